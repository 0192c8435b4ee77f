package com.calvevio.param;

/**
 * <p>
 * Title:MaxAnytypeParamFace
 * </p>
 * <p>
 * Description: 表示一个报表参数接口，用于描述任意类型参数的规范
 * </p>
 */
public interface MaxAnytypeParamFace extends MaxParamBaseFace {

}
