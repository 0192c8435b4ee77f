package com.calvevio.param;

/**
 * <p>
 * Title: MaxParamListFace
 * </p>
 * <p>
 * Description: 表示一个参数列表接口，用于描述参数列表的规范
 * </p>
 */

public interface MaxParamListFace extends MaxParamDirectoryFace {
	/**
	 * Adds findParam next to getParam inherited from MaxParamDirectoryFace.
	 */
	public MaxParamBaseFace findParam(String name) throws Exception;
}
