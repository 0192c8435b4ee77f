package com.maxengine.functions;

import com.maxbase.ObjectConst;
import com.maxbase.VariableTool;
import com.calvevio.grid.evaluator.CallbackFace;
import com.calvevio.grid.evaluator.EvaluatorFace;
import com.calvevio.grid.evaluator.MathCommand;
import com.calvevio.grid.evaluator.Node;
import com.calvevio.grid.evaluator.ParseException;
import com.reportlib.core.BaseReportBuilder;

import java.util.List;

/**
 * sum(list) or sum(cell): the sum of a list, or of the instances of a template cell in the
 * current context; a whole sum is an Integer.
 */
public class AbstractSum extends MathCommand implements CallbackFace {

	public AbstractSum() {
		numberOfParameters = 1;
	}

	public Object evaluate(Node node, EvaluatorFace evaluator) throws ParseException {
		List values = BaseReportBuilder.get(varTable).argValues(node.getChild(0), evaluator);
		double total = 0;
		for (int i = 0; i < values.size(); i++) {
			Object v = VariableTool.getValue(values.get(i));
			if (v != null && !"".equals(v)) {
				total += VariableTool.doubleValue(v);
			}
		}
		if (total == Math.rint(total) && Math.abs(total) <= Integer.MAX_VALUE) {
			return ObjectConst.getInteger((int) total);
		}
		return new Double(total);
	}
}
