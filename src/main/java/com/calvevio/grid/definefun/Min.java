package com.calvevio.grid.definefun;

import com.reportengine.functions.BaseMin;

/**
 * 求最小值
 */
public class Min extends BaseMin {
}
