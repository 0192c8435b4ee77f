/*
 * Groups start/end intervals into named task series and, when build runs, hands them to JFreeChart
 * as a Gantt chart. addValue keeps one TaskSeries per series name in a map, and buildDataset
 * gathers them into a fresh collection each time build runs, so tasks added after a build are not
 * in that chart.
 */
package com.calvevio.grid.chart;

import com.maxbase.ObjectConst;
import com.maxbase.VariableTool;
import com.calvevio.grid.evaluator.ParseException;

import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.jfree.chart.ChartFactory;
import org.jfree.data.category.IntervalCategoryDataset;
import org.jfree.data.gantt.Task;
import org.jfree.data.gantt.TaskSeries;
import org.jfree.data.gantt.TaskSeriesCollection;

public class GanttChart extends AbstractChart {

    /**
     * Maps series name to its TaskSeries; being a HashMap, it hands the series to the collection
     * in no fixed order.
     */
    private HashMap taskSeriesMap = null;

    public GanttChart() {
        this.taskSeriesMap = new HashMap();
    }

    public void addValue(Object startObj, Object endObj, Object name, Object seriesName) {
        String series = "";
        if (seriesName != ObjectConst.NULL_VALUE) {
            series = VariableTool.toString(seriesName);
        }
        // Calls with the same series name, or with none (the empty-string series), extend the same
        // TaskSeries instead of creating another.
        TaskSeries taskSeries = (TaskSeries)this.taskSeriesMap.get(series);
        if (taskSeries == null) {
            taskSeries = new TaskSeries(series);
            this.taskSeriesMap.put(series, taskSeries);
        }
        Date startDate = VariableTool.dateValue(startObj);
        Date endDate = VariableTool.dateValue(endObj);
        String valName = VariableTool.toString(name);
        // The task label comes from name; start and end are both converted to dates.
        Task task = new Task(valName, startDate, endDate);
        taskSeries.add(task);
    }

    private IntervalCategoryDataset buildDataset() {
        TaskSeriesCollection collection = new TaskSeriesCollection();

        Iterator i = this.taskSeriesMap.entrySet().iterator();
        while (i.hasNext()) {
            Map.Entry entry = (Map.Entry)i.next();
            TaskSeries taskSeries = (TaskSeries)entry.getValue();
            collection.add(taskSeries);
        }
        return collection;
    }

    public void build() throws ParseException {
        this.chart = ChartFactory.createGanttChart("", "", "", buildDataset(), isLegend(), true, false);

        this.setRenderer(new CustomGanttRenderer(this));
        this.setProperty();
    }
}
