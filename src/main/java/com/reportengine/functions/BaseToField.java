package com.reportengine.functions;

import com.calvevio.grid.evaluator.EvaluatorFace;
import com.calvevio.grid.evaluator.MathCommand;
import com.calvevio.grid.evaluator.ParseException;
import com.maxbase.VariableTool;
import com.reportengine.parser.ExpressionParser;
import com.reportengine.parser.VariableNode;

import java.util.Stack;

/**
 * tofield(text): the value of the field (variable, source.field or cell) the text names, as if
 * the name were written in the expression, e.g. tofield("emp." + col).
 */
public class BaseToField extends MathCommand {

	public BaseToField() {
		numberOfParameters = 1;
	}

	public void run(Stack inStack) throws ParseException {
		checkStack(inStack);
		String name = VariableTool.toString(inStack.pop()).trim();
		EvaluatorFace evaluator = (EvaluatorFace) varTable.getObject(ExpressionParser.EVALUATOR);
		inStack.push(evaluator.eval(new VariableNode(name)));
	}
}
