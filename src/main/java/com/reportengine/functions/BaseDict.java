package com.reportengine.functions;

import com.calvevio.grid.evaluator.MathCommand;
import com.calvevio.grid.evaluator.ParseException;
import com.maxbase.StringHelper;
import com.maxbase.VariableTool;

import java.util.HashMap;
import java.util.Stack;

/**
 * dict(code, "code,label;code,label"[, default]): the label of the code; an unknown code gives
 * the default, or the code itself when no default is given.
 */
public class BaseDict extends MathCommand {

	public BaseDict() {
		numberOfParameters = -1;
	}

	public boolean checkNumberOfParameters(int num) {
		return num == 2 || num == 3;
	}

	public void run(Stack inStack) throws ParseException {
		checkStack(inStack);
		Object defValue = curNumberOfParameters == 3 ? inStack.pop() : null;
		String text = VariableTool.toString(inStack.pop());
		Object code = VariableTool.getValue(inStack.pop());
		HashMap map = StringHelper.splitToHashMap(text, null, new String[] { ";", "," });
		String key = VariableTool.toString(code).trim();
		if (map.containsKey(key)) {
			inStack.push(map.get(key));
		} else {
			inStack.push(curNumberOfParameters == 3 ? defValue : code);
		}
	}
}
