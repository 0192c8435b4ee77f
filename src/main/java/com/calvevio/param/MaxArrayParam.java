package com.calvevio.param;

import com.impl.param.BaseMaxArrayParam;

/**
 * <p>
 * Title: MaxArrayParam
 * </p>
 * <p>
 * Description: 数组参数实现类，用于描述数组参数的特征与存取值。
 * </p>
 */

public class MaxArrayParam extends BaseMaxArrayParam implements
        MaxArrayParamFace {

	/**
	 * Declares throws Exception, so constructing one needs a catch or a throws clause.
	 */
	public MaxArrayParam() throws Exception {
		super();

	}

}
