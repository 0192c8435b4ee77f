/*
 * Implements max for the expression evaluator: it pops every argument, flattens lists and keeps
 * the extreme non-null value. sign flips the comparison, which is how BaseMin gets min. flatten is
 * shared with BaseColsMap and BaseUninonStr.
 */
package com.reportengine.functions;

import com.calvevio.grid.evaluator.MathCommand;
import com.calvevio.grid.evaluator.ParseException;
import com.maxbase.VariableTool;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

/**
 * max(a, b, ...): the largest argument, lists flattened, nulls skipped (VariableTool.compareTo).
 */
public class BaseMax extends MathCommand {

	// 1 keeps the largest, -1 the smallest
	protected int sign = 1;

	public BaseMax() {
		numberOfParameters = -1;
	}

	public void run(Stack inStack) throws ParseException {
		checkStack(inStack);
		ArrayList values = new ArrayList();
		for (int i = 0; i < curNumberOfParameters; i++) {
			flatten(inStack.pop(), values);
		}
		Object result = null;
		for (int i = 0; i < values.size(); i++) {
			Object value = values.get(i);
			// Ties keep the value seen first. No argument or only nulls give null; e.g. max(1, a
			// list of 5 and 3, null) gives 5.
			if (value != null && (result == null || VariableTool.compareTo(value, result) * sign > 0)) {
				result = value;
			}
		}
		inStack.push(result);
	}

	static void flatten(Object value, List into) {
		// Unwraps the value first, then recurses into nested lists, so depth does not matter; an
		// empty list adds nothing.
		value = VariableTool.getValue(value);
		if (value instanceof List) {
			List list = (List) value;
			for (int i = 0; i < list.size(); i++) {
				flatten(list.get(i), into);
			}
		} else {
			into.add(value);
		}
	}
}
