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
		Object v = null;
		for (int i = 0; i < curNumberOfParameters; i++) {
			v = inStack.pop();
		}
		BaseReportBuilder b = BaseReportBuilder.get(varTable);
		MaxCell cell = b.getCurrentCell();
		cell.setBoolProperty(MaxCellConstant.CELL_COLCLICKSORT, true);
		cell.setProperty(MaxCellConstant.CELL_COLSORTASC, "asc");
		b.setCellsProperty(MaxCellConstant.CELL_COLCLICKSORT, Boolean.TRUE);
		inStack.push(v);
	}
}
