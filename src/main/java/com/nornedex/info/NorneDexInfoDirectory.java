/*
 * Directory of OLAP info entries whose constructor does nothing but declares Exception.
 */
package com.nornedex.info;

import com.core.olap.BaseOLAPInfoDirectory;

public class NorneDexInfoDirectory
    extends BaseOLAPInfoDirectory
    implements NorneDexInfoDirectoryFace {
  public NorneDexInfoDirectory() throws Exception {
  }
}
