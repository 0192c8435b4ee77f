/*
 * Implements select(src.field). The argument is split into a source and a field, and the source's
 * records in the current context are fetched. For each record, the field value goes into an item
 * list, paired with the context narrowed to that record alone.
 */
package com.maxengine.functions;

import com.calvevio.datasource.MaxDataSourceRecordFace;
import com.calvevio.grid.evaluator.CallbackFace;
import com.calvevio.grid.evaluator.EvaluatorFace;
import com.calvevio.grid.evaluator.MathCommand;
import com.calvevio.grid.evaluator.Node;
import com.calvevio.grid.evaluator.ParseException;
import com.reportlib.core.BaseReportBuilder;

import java.util.Collections;
import java.util.List;

/**
 * select(src.field): the field's values over the records of the context, each item in the
 * context of its record.
 */
public class AbstractSelect extends MathCommand implements CallbackFace {

	public AbstractSelect() {
		numberOfParameters = 1;
	}

	public Object evaluate(Node node, EvaluatorFace evaluator) throws ParseException {
		BaseReportBuilder b = BaseReportBuilder.get(varTable);
		String[] sf = b.sourceField(node.getChild(0));
		List recs = b.records(sf[0]);
		BaseReportBuilder.ItemList list = new BaseReportBuilder.ItemList();
		for (int i = 0; i < recs.size(); i++) {
			MaxDataSourceRecordFace rec = (MaxDataSourceRecordFace) recs.get(i);
			// narrow gets a one-element list, so each item carries the context of just its own
			// record.
			list.add(b.fieldValue(sf[0], rec, sf[1]), b.narrow(sf[0], Collections.singletonList(rec)));
		}
		return list;
	}

	public boolean canExtend() {
		return true;
	}
}
