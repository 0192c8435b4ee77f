package com.nornedex.info;

import com.core.olap.BaseOLAPInfo;

public class NorneDexInfo extends BaseOLAPInfo implements NorneDexInfoFace {
	  /**
	   * Declares throws Exception, so every new NorneDexInfo must be caught or rethrown.
	   */
	  public NorneDexInfo() throws  Exception {
	  }
}
