/*
 * Implements num2(ref) as a callback command that counts every instance of a referenced cell via
 * allInstances. This differs from num, which counts list items. A cell with no instances gives 0.
 */
package com.reportlib.sysfun;

import com.maxbase.ObjectConst;
import com.calvevio.grid.evaluator.CallbackFace;
import com.calvevio.grid.evaluator.EvaluatorFace;
import com.calvevio.grid.evaluator.MathCommand;
import com.calvevio.grid.evaluator.Node;
import com.calvevio.grid.evaluator.ParseException;
import com.reportlib.core.BaseReportBuilder;

/**
 * num2(ref): how many instances of the referenced cell there are.
 */
public class BaseNum2 extends MathCommand implements CallbackFace {

	public BaseNum2() {
		numberOfParameters = 1;
	}

	public Object evaluate(Node node, EvaluatorFace evaluator) throws ParseException {
		return ObjectConst.getInteger(BaseReportBuilder.get(varTable)
				.allInstances(BaseReportBuilder.nameOf(node.getChild(0))).size());
	}
}
