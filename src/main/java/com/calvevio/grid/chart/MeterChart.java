/*
 * Shows a single value on a meter dial. The plot is bound to the dataset in the constructor, so
 * addValue only has to change the dataset's value.
 */
package com.calvevio.grid.chart;

import com.maxbase.VariableTool;
import com.calvevio.grid.evaluator.ParseException;

import org.jfree.chart.JFreeChart;
import org.jfree.chart.plot.MeterPlot;
import org.jfree.data.general.DefaultValueDataset;

public class MeterChart extends AbstractChart {

    private DefaultValueDataset dataset = null;

    private MeterPlot plot = null;

    public MeterChart() {
        this.dataset = new DefaultValueDataset();
        this.plot = new MeterPlot(this.dataset);
    }

    /**
     * Each call replaces the dataset's one value, so only the last value added is shown.
     */
    public void addValue(Object value, Object name, Object min_max, Object seriesName) {
        Double dVal = new Double(VariableTool.doubleValue(value, 0.0));
        this.dataset.setValue(dVal);
    }

    public void build() throws ParseException {
        this.chart = new JFreeChart("", JFreeChart.DEFAULT_TITLE_FONT, this.plot, isLegend());

        this.setProperty();
        this.buildMeter();
    }
}
