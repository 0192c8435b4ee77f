package com.reportengine.functiontable;

import com.calvevio.grid.FunctionManager;
import com.calvevio.grid.evaluator.MathCommandFace;

/**
 * The function table of expressions: the shared instances of the FunctionManager registry, by
 * name without regard to case.
 */
public class DefaultFunctions {

	public MathCommandFace getFunction(String name) {
		return FunctionManager.getFunction(name);
	}

	public boolean isFunction(String name) {
		return getFunction(name) != null;
	}
}
