package com.calvevio.param;

import com.impl.param.BaseMaxStringParam;

/**
 * <p>
 * Title: MaxStringParam
 * </p>
 * <p>
 * Description: 字符串参数实现类，用于描述字符串类型的参数。
 * </p>
 */

public class MaxStringParam extends BaseMaxStringParam implements
        MaxStringParamFace {

	/**
	 * Declares throws Exception, so constructing one needs a catch or a throws clause.
	 */
	public MaxStringParam() throws Exception {
		super();

	}

}
