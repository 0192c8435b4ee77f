/*
 * Declares a parameter directory that returns its parameters, one parameter by name, and nested
 * parameter directories, so directories can form a tree.
 */
package com.calvevio.param;

import com.calvevio.MaxDirectoryInfoFace;

/**
 * <p>
 * Title: MaxParamDirectoryFace
 * </p>
 * <p>
 * Description: 表示一个报表的参数索引接口，用于描述参数索引的规范
 * </p>
 */
public interface MaxParamDirectoryFace extends MaxDirectoryInfoFace {
	public MaxParamBaseFace[] getParamArray() throws Exception;

	public MaxParamBaseFace getParam(String name) throws Exception;

	public MaxParamDirectoryFace[] getParamDirectoryArray() throws Exception;
}
