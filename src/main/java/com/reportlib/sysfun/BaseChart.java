/*
 * Implements chart by popping one to four arguments as lists and building a chart from the current
 * cell's chart properties and warning settings. It exports the image at the template cell's span
 * size, turns the cell into a byte picture and pushes the image as the result.
 */
package com.reportlib.sysfun;

import com.maxbase.VariableTool;
import com.calvevio.grid.MaxCell;
import com.calvevio.grid.MaxCellConstant;
import com.calvevio.grid.chart.AbstractChart;
import com.calvevio.grid.chart.ChartManager;
import com.calvevio.grid.chart.ChartWarings;
import com.calvevio.grid.evaluator.MathCommand;
import com.calvevio.grid.evaluator.ParseException;
import com.formula.evaluator.ExpressionEvaluator;
import com.reportengine.functiontable.DefaultFunctions;
import com.reportlib.core.BaseReportBuilder;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

/**
 * chart(categories[, values[, series]]) or chart(x, y, z, series) (a gantt chart: starts, ends,
 * task names, series): the chart of the cell's chart properties (kind: prop 11000) over the
 * lists, as JPEG bytes at the cell's span size (type CELL_TYPE_BYTEPICTURE); its image map goes
 * to prop 11087 and the map's name to 11092.
 */
public class BaseChart extends MathCommand {

	public BaseChart() {
		numberOfParameters = -1;
	}

	/**
	 * Together with the count of -1 set above, this accepts one to four arguments.
	 */
	public boolean checkNumberOfParameters(int num) {
		return num >= 1 && num <= 4;
	}

	/**
	 * Unwraps a variable first. A list passes as is, a single value becomes a one-item list (5
	 * gives [5]), and null becomes an empty list.
	 */
	private static List list(Object value) {
		value = VariableTool.getValue(value);
		if (value instanceof List) {
			return (List) value;
		}
		ArrayList items = new ArrayList();
		if (value != null) {
			items.add(value);
		}
		return items;
	}

	public void run(Stack inStack) throws ParseException {
		checkStack(inStack);
		List[] args = { new ArrayList(), new ArrayList(), new ArrayList(), new ArrayList() };
		// The stack holds the last argument on top, so slots are filled from the end. Slots with
		// no argument stay empty lists; for example, chart(a) leaves args[1] and args[2] empty.
		for (int i = curNumberOfParameters - 1; i >= 0; i--) {
			args[i] = list(inStack.pop());
		}
		BaseReportBuilder builder = BaseReportBuilder.get(varTable);
		MaxCell cell = builder.getCurrentCell();
		AbstractChart chart = ChartManager.createChart(VariableTool.intValue(cell.getProperty(MaxCellConstant.CELLCHART_TYPE)));
		if (chart == null) {
			// An unsupported chart kind stops evaluation here with a ParseException naming the
			// kind.
			throw new ParseException("不支持的图表类型: " + cell.getProperty(MaxCellConstant.CELLCHART_TYPE));
		}
		chart.setPropertys(cell.getProperties());
		chart.initChart();
		chart.setExpression(new ExpressionEvaluator(new DefaultFunctions(), varTable));
		ChartWarings warings = new ChartWarings();
		warings.ParserString((String) cell.getProperty(MaxCellConstant.CELLCHART_WARINGBAR), false);
		warings.ParserString((String) cell.getProperty(MaxCellConstant.CELLCHART_WARING), true);
		chart.setChartWarings(warings);
		// The instance count makes each generated instance's name distinct; for example, a cell
		// named A1 at count 2 gives "chart_A1_2".
		chart.chartName = "chart_" + cell.getName() + "_" + builder.currentInstanceCount();
		// Four arguments take the gantt path, which has no finishData call. Other counts pass
		// three lists and then finish the data.
		if (curNumberOfParameters == 4) {
			chart.addListValue2(args[0], args[1], args[2], args[3]);
		} else {
			chart.addListValue(args[0], args[1], args[2]);
			chart.finishData();
		}
		chart.build();
		// The size comes from the template cell's span, not from the generated cell.
		MaxCell templateCell = builder.getCurrentTemplateCell();
		Object jpeg = chart.exportChart(builder.getTemplate().getSpanWidth(templateCell),
				builder.getTemplate().getSpanHeight(templateCell));
		cell.setType(MaxCellConstant.CELL_TYPE_BYTEPICTURE);
		// The map properties are set only when the chart produced a map URL.
		if (chart.mapUrl != null) {
			cell.setProperty(MaxCellConstant.CELLCHART_MAPURL, chart.mapUrl);
			cell.setProperty(MaxCellConstant.CELLCHART_MAPID, chart.chartName);
		}
		inStack.push(jpeg);
	}
}
