package com.reportengine.functions;

import com.calvevio.grid.evaluator.MathCommand;
import com.calvevio.grid.evaluator.ParseException;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Stack;

/**
 * colsmap(keys, values): a Map of the i-th key to the i-th value (a missing value is null).
 */
public class BaseColsMap extends MathCommand {

	public BaseColsMap() {
		numberOfParameters = 2;
	}

	public void run(Stack inStack) throws ParseException {
		checkStack(inStack);
		ArrayList values = new ArrayList();
		BaseMax.flatten(inStack.pop(), values);
		ArrayList keys = new ArrayList();
		BaseMax.flatten(inStack.pop(), keys);
		LinkedHashMap map = new LinkedHashMap();
		for (int i = 0; i < keys.size(); i++) {
			map.put(keys.get(i), i < values.size() ? values.get(i) : null);
		}
		inStack.push(map);
	}
}
