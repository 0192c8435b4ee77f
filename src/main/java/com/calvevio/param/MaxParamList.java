package com.calvevio.param;

import com.impl.param.BaseMaxParamList;

/**
 * <p>
 * Title: MaxParamList
 * </p>
 * <p>
 * Description: 表示一个参数列表实现类，用于描述报表参数列表。
 * </p>
 */

public class MaxParamList extends BaseMaxParamList implements
        MaxParamListFace {

	/**
	 * Declares throws Exception, so every caller of this constructor must handle it.
	 */
	public MaxParamList() throws Exception {
		super();

	}

}
