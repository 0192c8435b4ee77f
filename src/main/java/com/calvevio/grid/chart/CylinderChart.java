/*
 * Collects category values into a JFreeChart category dataset and, when build runs, turns them
 * into a 3D bar chart drawn by a cylinder renderer. Values are summed per series and key, so build
 * should follow the last addValue call.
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

public class CylinderChart extends AbstractChart {

    private DefaultCategoryDataset categoryDataset = null;

    public CylinderChart() {
        this.categoryDataset = new DefaultCategoryDataset();
    }

    public void addValue(Object key, Object subKey, Object value, Object seriesName) {
        double dVal = VariableTool.doubleValue(value);
        String keyName = VariableTool.toString(key);
        String series = "";

        if (seriesName != ObjectConst.NULL_VALUE) {
            series = VariableTool.toString(seriesName);
        }
        // Repeated series/key pairs are summed: adding 2 then 3 for key "A" makes incrementValue
        // throw the first time, so addValue stores 2, and the second call raises the cell to 5.
        try {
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

        // The empty strings leave the title and axis labels blank; tooltips are on and URLs off.
        chart = ChartFactory.createBarChart3D("", "", "", this.categoryDataset, orientation, isLegend(), true, false);

        // The renderer is replaced before the inherited setProperty call runs.
        setRenderer(new CustomCylinderRenderer(this));
        setProperty();
    }
}
