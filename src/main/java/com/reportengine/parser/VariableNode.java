package com.reportengine.parser;

import com.calvevio.grid.evaluator.LeftValueFace;
import com.calvevio.grid.evaluator.VariableNodeFace;
import com.maxbase.Variable;

/**
 * A name: a variable, source.field or a cell reference such as A1. A Variable set with setVar
 * gives the value; otherwise the name is looked up at each evaluation.
 */
public class VariableNode extends SimpleNode implements VariableNodeFace, LeftValueFace {

	private String name;
	private Variable var;

	public VariableNode(String name) {
		this.name = name;
	}

	public void setVar(Variable var) {
		this.var = var;
	}

	public Variable getVar() {
		return var;
	}

	public String getName() {
		return name;
	}

	public int getNodeID() {
		return VARIABLE;
	}

	public String toString() {
		return name;
	}
}
