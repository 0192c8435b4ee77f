package com.maxengine.functions;

import com.calvevio.grid.MaxCellConstant;
import com.calvevio.grid.evaluator.EvaluatorFace;
import com.calvevio.grid.evaluator.Node;
import com.calvevio.grid.evaluator.ParseException;
import com.reportlib.core.BaseReportBuilder;
import com.reportlib.sysfun.BaseGroup;

/**
 * tree(src.field): groups as group does; the rows after each group cell fold under it, so its
 * instances are marked CELL_TREE_PREPARE.
 */
public class AbstractTree extends BaseGroup {

	public Object evaluate(Node node, EvaluatorFace evaluator) throws ParseException {
		BaseReportBuilder.get(varTable).getCurrentCell().setBoolProperty(MaxCellConstant.CELL_TREE_PREPARE, true);
		return super.evaluate(node, evaluator);
	}
}
