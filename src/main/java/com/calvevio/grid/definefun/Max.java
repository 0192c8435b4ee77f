package com.calvevio.grid.definefun;

import com.reportengine.functions.BaseMax;

/**
 * 求最大值
 */
public class Max extends BaseMax {
}
