package com.calvevio.param;

/**
 * <p>
 * Title: MaxDefParamFace
 * </p>
 * <p>
 * Description: 表示默认参数的接口，用于描述未知类型的参数。
 * </p>
 */
public interface MaxDefParamFace extends MaxParamBaseFace {

}
