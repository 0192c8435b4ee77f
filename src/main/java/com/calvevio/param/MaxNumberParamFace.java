package com.calvevio.param;

/**
 * <p>
 * Title: MaxNumberParamFace
 * </p>
 * <p>
 * Description: 表示一个数字参数实现接口，用于描述一个数字参数的规范
 * </p>
 */
public interface MaxNumberParamFace extends MaxParamBaseFace {

}
