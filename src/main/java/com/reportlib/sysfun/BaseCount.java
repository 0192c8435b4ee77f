package com.reportlib.sysfun;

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
 * count(list) or count(cell): how many non-empty values a list, or the instances of a template
 * cell in the current context, hold.
 */
public class BaseCount extends MathCommand implements CallbackFace {

	public BaseCount() {
		numberOfParameters = 1;
	}

	public Object evaluate(Node node, EvaluatorFace evaluator) throws ParseException {
		List values = BaseReportBuilder.get(varTable).argValues(node.getChild(0), evaluator);
		int count = 0;
		for (int i = 0; i < values.size(); i++) {
			Object value = VariableTool.getValue(values.get(i));
			if (value != null && !"".equals(value)) {
				count++;
			}
		}
		return ObjectConst.getInteger(count);
	}
}
