/*
 * Pops one value as radians and pushes its tangent as a Double.
 */
package com.calvevio.grid.definefun.math;

import com.maxbase.VariableTool;
import com.calvevio.grid.evaluator.MathCommand;
import com.calvevio.grid.evaluator.ParseException;

import java.util.Stack;

public class Tg extends MathCommand {
	public Tg() {
		numberOfParameters = 1;
	}

	public void run(Stack inStack) throws ParseException {
		Object radians = inStack.pop();
		// There is no try block here, so anything thrown by the conversion reaches the caller.
		double value = VariableTool.doubleValue(radians);
		double result = Math.tan(value);
		inStack.push(new Double(result));
	}
}
