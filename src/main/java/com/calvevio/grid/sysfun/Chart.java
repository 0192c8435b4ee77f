/*
 * Adds nothing to BaseChart, so it behaves exactly as its parent.
 */
package com.calvevio.grid.sysfun;

import com.reportlib.sysfun.BaseChart;

public class Chart extends BaseChart {

}
