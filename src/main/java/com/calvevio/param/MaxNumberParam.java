package com.calvevio.param;

import com.impl.param.BaseMaxNumberParam;

/**
 * <p>
 * Title: MaxNumberParam
 * </p>
 * <p>
 * Description:数字参数类，用于描述一个数字参数的特征及存取值。
 * </p>
 */

public class MaxNumberParam extends BaseMaxNumberParam implements
        MaxNumberParamFace {

	/**
	 * Declares throws Exception, so every caller of this constructor must handle it.
	 */
	public MaxNumberParam() throws Exception {
		super();

	}

}
