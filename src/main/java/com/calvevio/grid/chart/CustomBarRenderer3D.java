/*
 * Lets the AbstractChart supply a 3D bar chart's wall, series and item paints, with the two colour
 * lookups falling back to the inherited paint when the chart returns null.
 */
package com.calvevio.grid.chart;

import java.awt.Paint;

import org.jfree.chart.renderer.category.BarRenderer3D;

public class CustomBarRenderer3D extends BarRenderer3D {
	private static final long serialVersionUID = 8285595975470721450L;
	private AbstractChart chart = null;
	public CustomBarRenderer3D(AbstractChart chart) {
		this.chart = chart;
	}
	
	public Paint getWallPaint()
    {
        // Unlike the colour lookups, the wall paint has no fallback, so whatever the chart returns
        // is used as is.
        return chart.getWallPaint();
    }
	
	public Paint getSeriesPaint(int series) {
		Paint p=chart.getSeriesPaint(series);
		if(p==null)
			p=super.getSeriesPaint(series);
		return p;
	}

	public Paint getItemPaint(int row, int column) {
		int rowsCount = this.getRowCount();
		Paint p =chart.getItemPaint(row, column, rowsCount);
		if(p==null)
			return super.getItemPaint(row, column);
		return p;
	}
}
