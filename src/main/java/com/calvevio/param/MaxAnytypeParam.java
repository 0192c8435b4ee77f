package com.calvevio.param;

import com.impl.param.BaseMaxAnytypeParam;

/**
 * <p>
 * Title: MaxAnytypeParam
 * </p>
 * <p>
 * Description: 表示一个参数实现类，用于描述任意类型的参数的特征及值。
 * </p>
 */
public class MaxAnytypeParam extends BaseMaxAnytypeParam implements
        MaxAnytypeParamFace {

	/**
	 * Declares throws Exception, so every caller of this constructor must catch or propagate it.
	 */
	public MaxAnytypeParam() throws Exception {
		super();

	}

}
