/*
 * Renders 3D lines with the AbstractChart deciding the wall paint and, where it returns non-null,
 * the item and series colours.
 */
package com.calvevio.grid.chart;

import java.awt.Paint;

import org.jfree.chart.renderer.category.LineRenderer3D;

public class CustomLineRenderer3D extends LineRenderer3D {
	private static final long serialVersionUID = -1058820404736522940L;
	private AbstractChart chart = null;
	public CustomLineRenderer3D(AbstractChart chart) {
		this.chart = chart;
	}
	
	public Paint getWallPaint()
    {
        // The wall paint is taken from the chart without any fallback to the inherited value.
        return chart.getWallPaint();
    }
	public Paint getItemPaint(int row, int column) {
		int rowsCount = this.getRowCount();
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
