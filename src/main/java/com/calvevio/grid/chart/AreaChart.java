/*
 * Builds an area chart from values added one at a time into a category dataset keyed by series and
 * category. Callers feed points through addValue, then call build, which reads the orientation and
 * legend settings inherited from AbstractChart, creates the chart over the filled dataset and
 * applies series colours and remaining properties.
 */
package com.calvevio.grid.chart;

import com.maxbase.ObjectConst;
import com.maxbase.VariableTool;
import com.calvevio.grid.MaxCellConstant;
import com.calvevio.grid.evaluator.ParseException;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.data.UnknownKeyException;
import org.jfree.data.category.DefaultCategoryDataset;

public class AreaChart extends AbstractChart {
    private DefaultCategoryDataset dataset = null;


    public AreaChart() {
        dataset = new DefaultCategoryDataset();
    }


    /**
     * Values for a repeated (series, category) pair are summed: incrementValue throws
     * UnknownKeyException when the pair is new, so the first value is added and later ones
     * accumulate, e.g. 3 then 4 for series "A", category "Q1" gives 7.
     */
    public void addValue(Object category, Object rowName, Object value, Object serName) {

        double dou = VariableTool.doubleValue(value);

        String categoryName = VariableTool.toString(category);


        String serName1 = "";

        // ObjectConst.NULL_VALUE leaves the series name "", so all such points share one series.
        if (serName!= ObjectConst.NULL_VALUE) {
           serName1 = VariableTool.toString(serName);
        }

        try {
            dataset.incrementValue(dou, serName1, categoryName);
        } catch (UnknownKeyException ex1) {
            dataset.addValue(dou, serName1, categoryName);
        }
    }


    public void build() throws ParseException {
        // horizontal orientation flag
        boolean isHorizontal = VariableTool.booleanValue(propMap.get(MaxCellConstant.CELLCHART_ORIENTATION));

        PlotOrientation po = null;

        if (isHorizontal) {
            po = PlotOrientation.HORIZONTAL;
        } else {
            po = PlotOrientation.VERTICAL;
        }

        chart = ChartFactory.createAreaChart("",  // title
            "",  // categoryAxisLabel
            "",  // valueAxisLabel
            dataset,  // dataset
           po, // orientation
           isLegend(),  // legend
           true,  // tooltips
             false  // urls
            );


        // These run after chart is assigned, so they work on the newly created chart.
        setSeriesPaint();

        setProperty();


    }

}
