/*
 * Declares three overloads that load submitted data from a String, an InputStream or a
 * ByteArrayOutputStream, each allowed to throw, plus fistSubmitData, nextSubmitData,
 * getSubmitValue and hasmoreSubmitData for reading what was loaded.
 */
package com.calvevio.submitdata;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

public interface MaxSubmitDataManagerFace
{
	
//	 加载提交的报表逻辑
	public abstract void loadSubmitData(String submitData) throws Exception;

//	 加载提交的报表逻辑
	public abstract void loadSubmitData(InputStream inputStream)
			throws Exception;

//	 加载提交的报表逻辑
	public abstract void loadSubmitData(ByteArrayOutputStream data)
			throws Exception;

	
	
	public abstract void fistSubmitData();

	
	public abstract void nextSubmitData();
	
	public abstract MaxSubmitValueFace getSubmitValue();
	
	
	public abstract boolean hasmoreSubmitData();
}
