/*
 * Lets a node be bound either to a named function with its command object or to an operator, and
 * reports which one.
 */
package com.calvevio.grid.evaluator;

import com.expression.parser.Operator;

public interface FunctionNodeFace {
	public void setFunction(String name, MathCommandFace mathCommand);

	public void setOperator(Operator value);

	public Operator getOperator();

	public boolean isOperator();

	public String getName();

	public MathCommandFace getCommand();
}
