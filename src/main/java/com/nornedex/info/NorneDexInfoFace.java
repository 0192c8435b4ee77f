/*
 * Contract for one OLAP definition: cube and file names, run, append and create flags, and the
 * parameters, analysis models, and dimension and measure data sources it uses. Only the cube name
 * can be changed.
 */
package com.nornedex.info;

import com.calvevio.MaxBaseComponentFace;
import com.calvevio.datasource.MaxRootDataSourceFace;
import com.calvevio.param.MaxParamBaseFace;

import java.util.Map;

public interface NorneDexInfoFace extends MaxBaseComponentFace{
	public boolean getAppend();
	public boolean getInstantRun();
	public String  getCubFileName();
	public String  getCubName();
	public void setCubName(String sCubeName);
	public boolean getCreateCub();
	public String  getOLAPFileName();
	public String  getABSFileName();
	public MaxParamBaseFace[]  getParamArray() throws Exception ;
	public MaxAnalyModelFace[] getAnalyModelArray() throws Exception ;
	public MaxRootDataSourceFace[] getDimSourceArray() throws Exception ;
	public MaxRootDataSourceFace[] getMeasSourceArray() throws Exception ;
	/**
	 * Despite its name, this returns the dimension parameters as a raw Map rather than an array.
	 */
	public Map	getDimParamArray() throws Exception ;
	
}
