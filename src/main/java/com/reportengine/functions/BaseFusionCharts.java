package com.reportengine.functions;

import com.calvevio.grid.MaxCell;
import com.calvevio.grid.MaxCellConstant;
import com.calvevio.grid.evaluator.MathCommand;
import com.calvevio.grid.evaluator.ParseException;
import com.maxbase.VariableTool;
import com.reportengine.parser.ExpressionParser;

import java.util.Stack;

/**
 * fusioncharts(chart, dataXML[, width, height]): the HTML embedding the Flash chart
 * FusionCharts/chart.swf of the web application with its data. It goes into the calling cell's
 * CELLCHART_FUSION_OUT, which HtmlReport prints with _HTTP_SERVER_ replaced; it is also the value.
 */
public class BaseFusionCharts extends MathCommand {

	public BaseFusionCharts() {
		numberOfParameters = -1;
	}

	public boolean checkNumberOfParameters(int num) {
		return num == 2 || num == 4;
	}

	public void run(Stack inStack) throws ParseException {
		checkStack(inStack);
		String height = "300";
		String width = "400";
		if (curNumberOfParameters == 4) {
			height = VariableTool.toString(inStack.pop());
			width = VariableTool.toString(inStack.pop());
		}
		String data = VariableTool.toString(inStack.pop());
		String chart = VariableTool.toString(inStack.pop());
		data = VariableTool.replaceString(VariableTool.replaceString(VariableTool.replaceString(data,
				"&", "&amp;"), "\"", "&quot;"), "<", "&lt;");
		String html = "<embed src=\"_HTTP_SERVER_FusionCharts/" + chart + ".swf\" flashVars=\"dataXML="
				+ data + "\" width=\"" + width + "\" height=\"" + height
				+ "\" quality=\"high\" wmode=\"transparent\" type=\"application/x-shockwave-flash\"></embed>";
		MaxCell cell = (MaxCell) varTable.getObject(ExpressionParser.CURRENT_CELL);
		if (cell != null) {
			cell.setProperty(MaxCellConstant.CELLCHART_FUSION_OUT, html);
		}
		inStack.push(html);
	}
}
