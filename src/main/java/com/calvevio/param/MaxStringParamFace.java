package com.calvevio.param;

/**
 * <p>
 * Title: MaxStringParamFace
 * </p>
 * <p>
 * Description: 表示一个字符串参数接口，用于描述字符串参数的规范
 * </p>
 */
public interface MaxStringParamFace extends MaxParamBaseFace {

}
