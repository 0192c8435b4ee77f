package com.maxengine.functions;

import com.maxbase.ObjectConst;
import com.calvevio.grid.MaxCell;
import com.calvevio.grid.evaluator.CallbackFace;
import com.calvevio.grid.evaluator.EvaluatorFace;
import com.calvevio.grid.evaluator.MathCommand;
import com.calvevio.grid.evaluator.Node;
import com.calvevio.grid.evaluator.ParseException;
import com.reportlib.core.BaseReportBuilder;

import java.util.List;

/**
 * pre(ref): the value of the instance of the referenced cell made before the one of the current
 * context (before the cell being made, for a reference to itself); 0 for the first.
 */
public class AbstractPreCell extends MathCommand implements CallbackFace {

	public AbstractPreCell() {
		numberOfParameters = 1;
	}

	public Object evaluate(Node node, EvaluatorFace evaluator) throws ParseException {
		BaseReportBuilder b = BaseReportBuilder.get(varTable);
		String name = BaseReportBuilder.nameOf(node.getChild(0));
		List all = b.allInstances(name);
		List scope = b.instances(name);
		int i = scope.isEmpty() ? all.size() : all.indexOf(scope.get(0));
		return i > 0 ? BaseReportBuilder.cellValue((MaxCell) all.get(i - 1)) : ObjectConst.getInteger(0);
	}
}
