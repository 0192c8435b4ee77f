package com.calvevio.param;

import com.impl.param.BaseMaxParamDirectory;

/**
 * <p>
 * Title: MaxParamDirectory
 * </p>
 * <p>
 * Description: 参数索引实现类，用于描述一个报表的参数集合
 * </p>
 */
public class MaxParamDirectory extends BaseMaxParamDirectory implements
		MaxParamDirectoryFace {

	/**
	 * Declares throws Exception, so constructing one needs a catch or a throws clause.
	 */
	public MaxParamDirectory() throws Exception {
		super();

	}

}
