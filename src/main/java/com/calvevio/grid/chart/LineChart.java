/*
 * Collects category values, summed per series and key, and draws them as a 2D or 3D line chart.
 * build picks the factory method by is3D, colours the plot, gives it an integer range axis, swaps
 * in a custom line renderer, styles the first three series with dashed strokes, and only then
 * calls the inherited setProperty.
 */
package com.calvevio.grid.chart;

import com.maxbase.ObjectConst;
import com.maxbase.VariableTool;
import com.calvevio.grid.MaxCellConstant;
import com.calvevio.grid.evaluator.ParseException;

import java.awt.BasicStroke;
import java.awt.Color;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.plot.CategoryPlot;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.chart.renderer.category.LineAndShapeRenderer;
import org.jfree.data.UnknownKeyException;
import org.jfree.data.category.DefaultCategoryDataset;

public class LineChart extends AbstractChart {

    private DefaultCategoryDataset categoryDataset = null;

    public LineChart() {
        this.categoryDataset = new DefaultCategoryDataset();
    }

    public void addValue(Object key, Object subKey, Object value, Object seriesName) {
        double dVal = VariableTool.doubleValue(value);
        String keyName = VariableTool.toString(key);
        String series = "";

        // Without a series name the value goes to the series named by the empty string.
        if (seriesName != ObjectConst.NULL_VALUE) {
            series = VariableTool.toString(seriesName);
        }
        try {
            // incrementValue throws UnknownKeyException when the series or key is not in the
            // dataset yet, so the catch creates the cell with the first value; later values for
            // that pair are added to it.
            this.categoryDataset.incrementValue(dVal, series, keyName);
        }
        catch (UnknownKeyException ex) {
            this.categoryDataset.addValue(dVal, series, keyName);
        }
    }

    public void build() throws ParseException {
        // property 11036: horizontal orientation flag
        boolean isHorizontal = VariableTool.booleanValue(propMap.get(MaxCellConstant.CELLCHART_ORIENTATION));
        PlotOrientation orientation = isHorizontal ? PlotOrientation.HORIZONTAL : PlotOrientation.VERTICAL;
        if (is3D()) {
            chart = ChartFactory.createLineChart3D("", "", "", this.categoryDataset, orientation, isLegend(), true, false);
        }
        else {
            chart = ChartFactory.createLineChart("", "", "", this.categoryDataset, orientation, isLegend(), true, false);
        }
        CategoryPlot plot = (CategoryPlot)chart.getPlot();
        // Light gray background at 0.6 alpha behind data drawn at 0.9 alpha, with white range
        // gridlines.
        plot.setBackgroundPaint(Color.lightGray);
        plot.setRangeGridlinePaint(Color.white);
        plot.setBackgroundAlpha(0.6f);
        plot.setForegroundAlpha(0.9f);

        NumberAxis rangeAxis = (NumberAxis)plot.getRangeAxis();
        // Integer tick units keep axis labels at whole numbers, and the auto range always reaches
        // zero, so data running from 40 to 60 gives an axis that starts at 0.
        rangeAxis.setStandardTickUnits(NumberAxis.createIntegerTickUnits());
        rangeAxis.setAutoRangeIncludesZero(true);

        // The custom renderer goes in first, so the settings below are made on the renderer that
        // draws. Both custom renderers are LineAndShapeRenderers, so the cast holds.
        if (is3D()) {
            this.setRenderer(new CustomLineRenderer3D(this));
        }
        else {
            this.setRenderer(new CustomLineRenderer(this));
        }
        LineAndShapeRenderer renderer = (LineAndShapeRenderer)plot.getRenderer();
        renderer.setShapesVisible(true);
        // Dash arrays are on/off lengths: series 0 draws 10 on and 6 off, series 1 draws 6 on and
        // 6 off, and series 2 draws 2 on and 6 off; any further series keeps the renderer's
        // default stroke.
        renderer.setSeriesStroke(0, new BasicStroke(2f, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND, 1f, new float[] { 10f,6f }, 0f));
        renderer.setSeriesStroke(1, new BasicStroke(2f, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND, 1f, new float[] {6f, 6f}, 0f));
        renderer.setSeriesStroke(2, new BasicStroke(2f, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND, 1f, new float[] {2f, 6f}, 0f));

        this.setProperty();
    }
}
