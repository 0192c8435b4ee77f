/*
 * Declares a callback that computes a node's value, given the evaluator to use.
 */
package com.calvevio.grid.evaluator;

public interface CallbackFace {

	public Object evaluate(Node node, EvaluatorFace evaluator) throws ParseException;
}
