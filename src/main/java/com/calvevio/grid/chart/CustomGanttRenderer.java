/*
 * Gantt bars here take their series and item paints from the AbstractChart, keeping
 * GanttRenderer's own paint whenever the chart answers null.
 */
package com.calvevio.grid.chart;

import java.awt.Paint;

import org.jfree.chart.renderer.category.GanttRenderer;

public class CustomGanttRenderer extends GanttRenderer {
	private static final long serialVersionUID = -1325169005726874387L;
private AbstractChart chart = null;
public CustomGanttRenderer(AbstractChart chart) {
this.chart = chart;
}
public Paint getItemPaint(int row, int column) {
int rowsCount = this.getRowCount();
// The item lookup also passes the renderer's row count.
Paint p =chart.getItemPaint(row, column, rowsCount);
if(p==null)
return super.getItemPaint(row, column);
return p;
}
public Paint getSeriesPaint(int series) {
Paint p = chart.getSeriesPaint(series);
if(p==null)
p = super.getSeriesPaint(series);
return p;
}
}
