/*
 * Evaluates an AST node to a result object, or fails with ParseException.
 */
package com.calvevio.grid.evaluator;

public interface EvaluatorFace {
	public Object eval(Node node) throws ParseException;
}
