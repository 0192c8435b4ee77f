/*
 * Implements cell2(ref) as a callback command that resolves a cell reference through the report
 * builder. Unlike cell, it yields the display text, not the value.
 */
package com.reportlib.sysfun;

import com.maxbase.VariableTool;
import com.calvevio.grid.MaxCell;
import com.calvevio.grid.evaluator.CallbackFace;
import com.calvevio.grid.evaluator.EvaluatorFace;
import com.calvevio.grid.evaluator.MathCommand;
import com.calvevio.grid.evaluator.Node;
import com.calvevio.grid.evaluator.ParseException;
import com.reportlib.core.BaseReportBuilder;

import java.util.List;

/**
 * cell2(ref): the display text of the referenced cell in the current context.
 */
public class BaseCell2 extends MathCommand implements CallbackFace {

	public BaseCell2() {
		numberOfParameters = 1;
	}

	public Object evaluate(Node node, EvaluatorFace evaluator) throws ParseException {
		BaseReportBuilder builder = BaseReportBuilder.get(varTable);
		String name = BaseReportBuilder.nameOf(node.getChild(0));
		if (builder.cellRef(name) == null) {
			// A name that is no cell reference is evaluated as an expression, and that value is
			// turned into text.
			return VariableTool.toString(evaluator.eval(node.getChild(0)));
		}
		List scope = builder.instances(name);
		// An empty scope gives the empty string, so the caller gets text on every path except an
		// unexpected display value.
		return scope.isEmpty() ? "" : ((MaxCell) scope.get(0)).getDispValue();
	}
}
