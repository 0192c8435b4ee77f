/*
 * Wraps ExpressionParser with a DefaultFunctions set and a VariableTable. The no-argument
 * constructor creates fresh ones of both, and addVariable puts a name-value pair into the parser's
 * table.
 */
package com.formula.evaluator;

import com.calvevio.grid.VariableTable;
import com.reportengine.functiontable.DefaultFunctions;
import com.reportengine.parser.ExpressionParser;

/**
 * The expression engine of ExpressionParser, with its own variables.
 */
public class ExpressionEvaluator extends ExpressionParser {

	public ExpressionEvaluator() {
		this(new DefaultFunctions(), new VariableTable());
	}

	public ExpressionEvaluator(DefaultFunctions functions, VariableTable varTable) {
		super(functions, varTable);
	}

	public void addVariable(String name, Object value) {
		getVariableTable().putData(name, value);
	}
}
