/*
 * OLAP info list class whose only constructor is empty but declares Exception.
 */
package com.nornedex.info;

import com.core.olap.BaseOLAPInfoList;

public class NorneDexInfoList
    extends BaseOLAPInfoList
    implements NorneDexInfoListFace {
  public NorneDexInfoList() throws Exception {
  }
}
