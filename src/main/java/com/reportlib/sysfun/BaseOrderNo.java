package com.reportlib.sysfun;

import com.maxbase.ObjectConst;
import com.calvevio.grid.evaluator.MathCommand;
import com.calvevio.grid.evaluator.ParseException;
import com.reportlib.core.BaseReportBuilder;

import java.util.Stack;

/**
 * orderno(): the 1-based number of the instance of the cell being made.
 */
public class BaseOrderNo extends MathCommand {

	public void run(Stack inStack) throws ParseException {
		inStack.push(ObjectConst.getInteger(BaseReportBuilder.get(varTable).currentInstanceCount() + 1));
	}
}
