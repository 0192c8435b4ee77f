/*
 * A directory of OLAP info items that lists its entries, finds one by item name, and lists its
 * subdirectories.
 */
package com.nornedex.info;

import com.calvevio.MaxDirectoryInfoFace;

public interface NorneDexInfoDirectoryFace extends MaxDirectoryInfoFace {

  public NorneDexInfoFace[] getOLAPInfoArray() throws Exception;

  public NorneDexInfoFace getOLAPInfo(String sItemName) throws Exception;

  public NorneDexInfoDirectoryFace[] getOLAPInfoDirectoryArray() throws Exception;

}
