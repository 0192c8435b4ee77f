package com.reportlib.sysfun;

import com.calvevio.grid.MaxCell;
import com.calvevio.grid.MaxCellConstant;
import com.calvevio.grid.evaluator.MathCommand;
import com.calvevio.grid.evaluator.ParseException;
import com.reportlib.core.BaseReportBuilder;

import java.util.Stack;

/**
 * clicksort([text]): the cell (and the table) offer click sorting, ascending first; the value is
 * the text given, if any.
 */
public class BaseClickSort extends MathCommand {

	public BaseClickSort() {
		numberOfParameters = -1;
	}

	public void run(Stack inStack) throws ParseException {
		checkStack(inStack);
		Object text = null;
		for (int i = 0; i < curNumberOfParameters; i++) {
			text = inStack.pop();
		}
		BaseReportBuilder builder = BaseReportBuilder.get(varTable);
		MaxCell cell = builder.getCurrentCell();
		cell.setBoolProperty(MaxCellConstant.CELL_COLCLICKSORT, true);
		cell.setProperty(MaxCellConstant.CELL_COLSORTASC, "asc");
		builder.setCellsProperty(MaxCellConstant.CELL_COLCLICKSORT, Boolean.TRUE);
		inStack.push(text);
	}
}
