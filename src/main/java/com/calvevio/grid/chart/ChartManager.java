/*
 * Maps a numeric chart kind to a new chart object: 0 bar, 1 cylinder, 2 line, 3 pie, 4 Gantt, 5
 * area, 6 spider web, 7 meter.
 */
package com.calvevio.grid.chart;

public class ChartManager {
    public static AbstractChart createChart(int chartKind) {
        AbstractChart retval = null;


        switch (chartKind) {
            case 0:
                retval = new BarChart();
                break;
            case 1:
                retval = new CylinderChart();
                break;
            case 2:
                retval = new LineChart();
                break;
            case 3:
                retval = new PieChart();
                break;
            case 4:
                retval = new GanttChart();
                break;
            case 5:
                retval = new AreaChart();
                break;
            case 6:
                retval = new SpiderWebChart();
                break;
            case 7:
                retval = new MeterChart();
                break;
            // Any other kind falls through, so callers get null and must check for it.
            default:
        }
        return retval;
    }
}
