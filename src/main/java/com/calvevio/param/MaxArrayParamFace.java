package com.calvevio.param;

/**
 * <p>
 * Title: MaxArrayParamFace
 * </p>
 * <p>
 * Description: 数组参数接口。
 * </p>
 */

public interface MaxArrayParamFace extends MaxParamBaseFace {
	/**
	 * Number and string item checks are separate methods, queried independently.
	 */
	public boolean itemIsNumber();

	public boolean itemIsString();
}
