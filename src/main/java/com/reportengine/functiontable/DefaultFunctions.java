package com.reportengine.functiontable;

import com.calvevio.grid.FunctionManager;
import com.calvevio.grid.evaluator.MathCommandFace;

/**
 * The function table of expressions: a new instance of the FunctionManager registry's function
 * per lookup, by name without regard to case.
 */
public class DefaultFunctions {

	public MathCommandFace getFunction(String name) {
		return FunctionManager.getFunction(name);
	}
}
