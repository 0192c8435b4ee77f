/*
 * Sums category values per series and key and draws them as a spider web plot, one web per series
 * with a spoke per key.
 */
package com.calvevio.grid.chart;

import com.maxbase.ObjectConst;
import com.maxbase.VariableTool;
import com.calvevio.grid.evaluator.ParseException;

import org.jfree.chart.JFreeChart;
import org.jfree.chart.plot.SpiderWebPlot;
import org.jfree.chart.title.TextTitle;
import org.jfree.data.UnknownKeyException;
import org.jfree.data.category.DefaultCategoryDataset;

public class SpiderWebChart extends AbstractChart {

    private DefaultCategoryDataset categoryDataset = null;

    public SpiderWebChart() {
        this.categoryDataset = new DefaultCategoryDataset();
    }

    public void addValue(Object key, Object subKey, Object value, Object seriesName) {
        double dVal = VariableTool.doubleValue(value);
        String keyName = VariableTool.toString(key);
        String series = "";

        // As in the other category charts, the first value for a series/key pair creates the cell
        // through the catch below, and later values for that pair are added to it.
        if (seriesName != ObjectConst.NULL_VALUE) {
            series = VariableTool.toString(seriesName);
        }
        try {
            this.categoryDataset.incrementValue(dVal, series, keyName);
        }
        catch (UnknownKeyException ex) {
            this.categoryDataset.addValue(dVal, series, keyName);
        }
    }

    public void build() throws ParseException {
        SpiderWebPlot plot = new SpiderWebPlot(this.categoryDataset);
        plot.setInteriorGap(0.4);

        // The legend flag is passed as true here rather than taken from isLegend().
        chart = new JFreeChart("", TextTitle.DEFAULT_FONT, plot, true);
        this.setSeriesPaint();
        this.setProperty();
    }
}
