package com.reportengine.functions;

import com.calvevio.grid.evaluator.MathCommand;
import com.calvevio.grid.evaluator.ParseException;
import com.calvevio.grid.util.CellPoint;
import com.maxbase.VariableTool;

import java.util.Stack;

/**
 * toexcel(row, col): the Excel-style name of a cell, e.g. toexcel(3, 2) gives "B3".
 */
public class BaseToExcel extends MathCommand {

	public BaseToExcel() {
		numberOfParameters = 2;
	}

	public void run(Stack inStack) throws ParseException {
		checkStack(inStack);
		int col = VariableTool.intValue(inStack.pop());
		int row = VariableTool.intValue(inStack.pop());
		inStack.push(CellPoint.toExcelName(row, col));
	}
}
