/*
 * Subclasses BaseFusionCharts without adding or overriding any members of its own.
 */
package com.calvevio.grid.definefun;

import com.reportengine.functions.BaseFusionCharts;

public class FusionCharts extends BaseFusionCharts {
}
