/*
 * A directory of OLAP info that can also find one entry by its id.
 */
package com.nornedex.info;

public interface NorneDexInfoListFace extends NorneDexInfoDirectoryFace {
  public NorneDexInfoFace findOLAPInfo(String sOLAPInfoId) throws Exception;

}
