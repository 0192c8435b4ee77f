package com.calvevio.param;

import com.impl.param.BaseMaxDateTimeParam;

/**
 * <p>
 * Title: MaxDateTimeParam
 * </p>
 * <p>
 * Description:时间参数类，用于描述一个时间参数的特征及存取值
 * </p>
 */

public class MaxDateTimeParam extends BaseMaxDateTimeParam implements
        MaxDateTimeParamFace {

	/**
	 * Declares throws Exception, so every caller of this constructor must handle it.
	 */
	public MaxDateTimeParam() throws Exception {
		super();

	}

}
