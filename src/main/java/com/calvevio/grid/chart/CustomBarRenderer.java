/*
 * Bar renderer that takes series and item colours from the owning chart, falling back to the
 * standard BarRenderer paints whenever the chart returns null.
 */
package com.calvevio.grid.chart;

import java.awt.Paint;

import org.jfree.chart.renderer.category.BarRenderer;

public class CustomBarRenderer extends BarRenderer {
    private static final long serialVersionUID = -7653172792198971776L;
    private AbstractChart      chart = null;

    public CustomBarRenderer(AbstractChart chart) {
        this.chart = chart;
    }

    public Paint getSeriesPaint(int series) {
        Paint retval = chart.getSeriesPaint(series);
        if (retval == null) {
            retval = super.getSeriesPaint(series);
        }
        return retval;
    }

    public Paint getItemPaint(int row, int column) {
        int rowCount = this.getRowCount();

        // The renderer's row count is passed along so the chart can choose a colour per item.
        Paint retval = chart.getItemPaint(row, column, rowCount);

        if (retval == null) {
            retval = super.getItemPaint(row, column);
        }
        return retval;
    }
}
