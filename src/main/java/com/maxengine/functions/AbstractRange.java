/*
 * Implements range(A1, B3) as a callback function. The builder resolves both arguments to template
 * cell coordinates. Each cell of the rectangle is then visited row by row, left to right, and the
 * values of all its instances in the current context go into one list.
 */
package com.maxengine.functions;

import com.calvevio.grid.MaxCell;
import com.calvevio.grid.evaluator.CallbackFace;
import com.calvevio.grid.evaluator.EvaluatorFace;
import com.calvevio.grid.evaluator.MathCommand;
import com.calvevio.grid.evaluator.Node;
import com.calvevio.grid.evaluator.ParseException;
import com.calvevio.grid.util.CellPoint;
import com.reportlib.core.BaseReportBuilder;

import java.util.ArrayList;
import java.util.List;

/**
 * range(A1, B3): the values, row by row, of the cells of a rectangle of the template in the
 * current context.
 */
public class AbstractRange extends MathCommand implements CallbackFace {

	public AbstractRange() {
		numberOfParameters = 2;
	}

	public Object evaluate(Node node, EvaluatorFace evaluator) throws ParseException {
		BaseReportBuilder b = BaseReportBuilder.get(varTable);
		int[] from = b.cellRef(BaseReportBuilder.nameOf(node.getChild(0)));
		int[] to = b.cellRef(BaseReportBuilder.nameOf(node.getChild(1)));
		// An argument that does not name a cell raises a ParseException.
		if (from == null || to == null) {
			throw new ParseException("range的参数应该为单元格");
		}
		ArrayList values = new ArrayList();
		// min and max accept the corners in either order, so range(B3, A1) covers the same cells
		// as range(A1, B3).
		for (int r = Math.min(from[0], to[0]); r <= Math.max(from[0], to[0]); r++) {
			for (int c = Math.min(from[1], to[1]); c <= Math.max(from[1], to[1]); c++) {
				List scope = b.instances(CellPoint.toExcelName(r, c));
				for (int i = 0; i < scope.size(); i++) {
					values.add(BaseReportBuilder.cellValue((MaxCell) scope.get(i)));
				}
			}
		}
		return values;
	}
}
