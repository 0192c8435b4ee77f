/*
 * Joins all arguments into one comma-separated String, flattening list arguments in order through
 * BaseMax.flatten.
 */
package com.reportengine.functions;

import com.calvevio.grid.evaluator.MathCommand;
import com.calvevio.grid.evaluator.ParseException;
import com.maxbase.VariableTool;

import java.util.ArrayList;
import java.util.Stack;

/**
 * uninonstr(a, b, ...): the arguments, lists flattened, joined with "," into one String.
 */
public class BaseUninonStr extends MathCommand {

	public BaseUninonStr() {
		numberOfParameters = -1;
	}

	public void run(Stack inStack) throws ParseException {
		checkStack(inStack);
		Object[] args = new Object[curNumberOfParameters];
		// Pops from the last argument back so args keeps call order, e.g. uninonstr("a", a list of
		// 1 and 2) gives "a,1,2".
		for (int i = curNumberOfParameters - 1; i >= 0; i--) {
			args[i] = inStack.pop();
		}
		ArrayList values = new ArrayList();
		for (int i = 0; i < args.length; i++) {
			BaseMax.flatten(args[i], values);
		}
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < values.size(); i++) {
			sb.append(i > 0 ? "," : "").append(VariableTool.toString(values.get(i)));
		}
		inStack.push(sb.toString());
	}
}
