/*
 * Line-and-shape renderer whose item and series colours are asked of the AbstractChart first, with
 * the inherited paint used when the chart gives null.
 */
package com.calvevio.grid.chart;

import java.awt.Paint;

import org.jfree.chart.renderer.category.LineAndShapeRenderer;

public class CustomLineRenderer extends LineAndShapeRenderer {
	private static final long serialVersionUID = 6563265547927625581L;
	private AbstractChart chart = null;
	public CustomLineRenderer(AbstractChart chart) {
		this.chart = chart;
	}
	
	public Paint getItemPaint(int row, int column) {
		// The row count comes from the renderer and is handed to the chart with the item's
		// position.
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
