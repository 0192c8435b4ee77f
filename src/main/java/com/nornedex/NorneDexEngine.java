/*
 * OLAP engine that is built either empty or from an OLAP info object, which is passed straight to
 * the base class.
 */
package com.nornedex;

import com.nornedex.info.NorneDexInfoFace;
import com.runtime.olap.BaseOLAPEngine;

public class NorneDexEngine extends BaseOLAPEngine implements NorneDexEngineFace{
	/**
	 *  NorneDexEngine
	 */
	public NorneDexEngine(){
	}
	/**
	 * NorneDexEngine创建
	 * @param oi  NorneDexInfoFace
	 */
	public NorneDexEngine(NorneDexInfoFace oi){
	   super(oi);
	}
}
