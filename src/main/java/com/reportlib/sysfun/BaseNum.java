package com.reportlib.sysfun;

import com.maxbase.ObjectConst;
import com.maxbase.VariableTool;
import com.calvevio.grid.evaluator.MathCommand;
import com.calvevio.grid.evaluator.ParseException;

import java.util.List;
import java.util.Stack;

/**
 * num(list): how many items a list holds (1 for a single value, 0 for null).
 */
public class BaseNum extends MathCommand {

	public BaseNum() {
		numberOfParameters = 1;
	}

	public void run(Stack inStack) throws ParseException {
		checkStack(inStack);
		Object value = VariableTool.getValue(inStack.pop());
		inStack.push(ObjectConst.getInteger(value instanceof List ? ((List) value).size() : value == null ? 0 : 1));
	}
}
