/*
 * Implements row(n) as a stack function: it pops the argument, converts it with
 * VariableTool.intValue and pushes the list 1..n; canExtend returns true for it.
 */
package com.maxengine.functions;

import com.maxbase.ObjectConst;
import com.maxbase.VariableTool;
import com.calvevio.grid.evaluator.MathCommand;
import com.calvevio.grid.evaluator.ParseException;

import java.util.ArrayList;
import java.util.Stack;

/**
 * row(n): the numbers 1 to n, so the cell's row is copied n times.
 */
public class AbstractRow extends MathCommand {

	public AbstractRow() {
		numberOfParameters = 1;
	}

	public void run(Stack inStack) throws ParseException {
		checkStack(inStack);
		int n = VariableTool.intValue(inStack.pop());
		ArrayList rows = new ArrayList();
		// An n of 0 or below, including a null argument, gives an empty list; "3" gives [1, 2, 3].
		for (int i = 1; i <= n; i++) {
			rows.add(ObjectConst.getInteger(i));
		}
		inStack.push(rows);
	}

	public boolean canExtend() {
		return true;
	}
}
