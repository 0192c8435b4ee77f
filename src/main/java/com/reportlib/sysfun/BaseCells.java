/*
 * Implements cells(ref) as a callback command that collects the value of each instance of a
 * referenced cell. There is no fallback to plain evaluation.
 */
package com.reportlib.sysfun;

import com.calvevio.grid.MaxCell;
import com.calvevio.grid.evaluator.CallbackFace;
import com.calvevio.grid.evaluator.EvaluatorFace;
import com.calvevio.grid.evaluator.MathCommand;
import com.calvevio.grid.evaluator.Node;
import com.calvevio.grid.evaluator.ParseException;
import com.reportlib.core.BaseReportBuilder;

import java.util.ArrayList;
import java.util.List;

/**
 * cells(ref): the values of all instances of the referenced cell.
 */
public class BaseCells extends MathCommand implements CallbackFace {

	public BaseCells() {
		numberOfParameters = 1;
	}

	public Object evaluate(Node node, EvaluatorFace evaluator) throws ParseException {
		List all = BaseReportBuilder.get(varTable).allInstances(BaseReportBuilder.nameOf(node.getChild(0)));
		// The list is sized to the instance count, and values keep instance order. For example,
		// three instances give a three-item list, and none gives an empty list.
		ArrayList values = new ArrayList(all.size());
		for (int i = 0; i < all.size(); i++) {
			values.add(BaseReportBuilder.cellValue((MaxCell) all.get(i)));
		}
		return values;
	}
}
