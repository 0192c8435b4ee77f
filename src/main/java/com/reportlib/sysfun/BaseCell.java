/*
 * Implements cell(ref) as a callback command, so it receives the argument node unevaluated. That
 * lets a cell reference be resolved through the report builder instead of being evaluated as an
 * ordinary expression first.
 */
package com.reportlib.sysfun;

import com.calvevio.grid.MaxCell;
import com.calvevio.grid.evaluator.CallbackFace;
import com.calvevio.grid.evaluator.EvaluatorFace;
import com.calvevio.grid.evaluator.MathCommand;
import com.calvevio.grid.evaluator.Node;
import com.calvevio.grid.evaluator.ParseException;
import com.reportlib.core.BaseReportBuilder;

import java.util.List;

/**
 * cell(ref): the value of the referenced cell in the current context.
 */
public class BaseCell extends MathCommand implements CallbackFace {

	public BaseCell() {
		numberOfParameters = 1;
	}

	public Object evaluate(Node node, EvaluatorFace evaluator) throws ParseException {
		BaseReportBuilder builder = BaseReportBuilder.get(varTable);
		String name = BaseReportBuilder.nameOf(node.getChild(0));
		// A name that is no known cell reference falls back to evaluating the argument as an
		// ordinary expression.
		if (builder.cellRef(name) == null) {
			return evaluator.eval(node.getChild(0));
		}
		List scope = builder.instances(name);
		// Only the first instance in scope counts, and an empty scope gives null instead of an
		// error.
		return scope.isEmpty() ? null : BaseReportBuilder.cellValue((MaxCell) scope.get(0));
	}
}
