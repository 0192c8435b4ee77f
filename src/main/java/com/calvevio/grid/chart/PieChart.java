/*
 * Sums values per key into a pie dataset and draws it as a flat or 3D pie chart, chosen by is3D
 * when build runs.
 */
package com.calvevio.grid.chart;

import com.maxbase.OperatorTool;
import com.maxbase.VariableTool;
import com.calvevio.grid.evaluator.ParseException;

import org.jfree.chart.ChartFactory;
import org.jfree.data.general.DefaultPieDataset;

public class PieChart extends AbstractChart {

    private DefaultPieDataset pieDataset = null;

    public PieChart() {
        this.pieDataset = new DefaultPieDataset();
    }

    public void addValue(Object key, Object subKey, Object value, Object seriesName) {
        String keyName = VariableTool.toString(key);
        int keyIndex = this.pieDataset.getIndex(keyName);
        double dVal = 0;
        // getIndex is negative for a key not yet in the dataset, so the first value is stored as
        // given; later ones are added to the stored value, e.g. 2 then 3 for key "A" gives 5.
        if (keyIndex < 0) {
            dVal = VariableTool.doubleValue(value);
        }
        else {
            dVal = VariableTool.doubleValue(OperatorTool.add(this.pieDataset.getValue(keyName), value));
        }
        this.pieDataset.setValue(keyName, dVal);
    }

    public void build() throws ParseException {
        if (is3D()) {
            chart = ChartFactory.createPieChart3D("", this.pieDataset, isLegend(), true, false);
        }
        else {
            chart = ChartFactory.createPieChart("", this.pieDataset, isLegend(), true, false);
        }
        this.setSeriesPaint();
        this.setProperty();
    }
}
