package com.calvevio.param;

import com.impl.param.BaseMaxDefParam;

/**
 * <p>
 * Title: MaxDefParam
 * </p>
 * <p>
 * Description: 表示一个默认参数实现类，用于描述未知类型的参数。
 * </p>
 */
public class MaxDefParam extends BaseMaxDefParam implements
        MaxDefParamFace {

	/**
	 * Declares throws Exception, so constructing one needs a catch or a throws clause.
	 */
	public MaxDefParam() throws Exception {
		super();

	}

}
