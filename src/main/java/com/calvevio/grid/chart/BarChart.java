/*
 * Builds a 2D or 3D bar chart whose data arrive through addValue and are summed per series and
 * category in a category dataset. build then picks the orientation and the 3D variant from
 * inherited settings, creates the chart, sizes the export from the dataset's shape, installs a
 * renderer that asks this chart for its colours and finally applies the remaining properties.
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

/**
 * <p>Description:产生2D,3D的柱图</p>
 */
public class BarChart extends AbstractChart {

    private DefaultCategoryDataset dataset = null;


    public BarChart() {
        dataset = new DefaultCategoryDataset();
    }


    public void addValue(Object category, Object rowName, Object value, Object serName) {

        double dou = VariableTool.doubleValue(value);

        String categoryName = VariableTool.toString(category);


        String serName1 = "";

        // Points passed with ObjectConst.NULL_VALUE as series go into a series named "".
        if (serName!= ObjectConst.NULL_VALUE) {
           serName1 = VariableTool.toString(serName);
        }

        // A new (series, category) pair makes incrementValue throw UnknownKeyException, so the
        // value is added; an existing pair has the value added onto its total.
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


        if (is3D()) {
            chart = ChartFactory.createBarChart3D("", "", "", dataset,
                                                              po,
                                                              isLegend(), true, false);
        } else {
            chart = ChartFactory.createBarChart("", "", "", dataset, po, isLegend(), true, false);
        }


        // Rows are series and columns are categories, so 2 series over 4 categories pass (2, 4).
        calcExportSize(dataset.getRowCount(), dataset.getColumnCount());



        // The renderer matches the 3D choice made above; each one receives this chart so it can
        // ask for series and item paints.
        if (is3D()) {
            setRenderer(new CustomBarRenderer3D(this));
        } else {
            setRenderer(new CustomBarRenderer(this));
        }

        setProperty();






    }
}
