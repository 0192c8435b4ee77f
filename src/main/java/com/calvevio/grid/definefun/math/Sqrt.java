/*
 * Pops one value, converts it to double and pushes its square root as a Double.
 */
package com.calvevio.grid.definefun.math;

import com.maxbase.ObjectConst;
import com.maxbase.VariableTool;
import com.calvevio.grid.evaluator.MathCommand;
import com.calvevio.grid.evaluator.ParseException;

import java.util.Stack;

public class Sqrt extends MathCommand {
	public Sqrt() {
		numberOfParameters = 1;
	}

	public void run(Stack inStack) throws ParseException {
		Object number = inStack.pop();
		// A conversion exception pushes Integer -1 rather than failing; a negative input is not an
		// exception and gives NaN.
		try {
			double value = VariableTool.doubleValue(number);
			double result = Math.sqrt(value);
			inStack.push(new Double(result));
		} catch (Exception e) {
			inStack.push(ObjectConst.getInteger(-1));
		}
	}
}
