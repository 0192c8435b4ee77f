/*
 * Implements group(src.field) as a callback command. It resolves the source and field, buckets
 * that source's records by the field's value, and returns an ItemList. Each distinct value in that
 * list is paired with the builder's context narrowed to the records holding it.
 */
package com.reportlib.sysfun;

import com.calvevio.datasource.MaxDataSourceRecordFace;
import com.calvevio.grid.evaluator.CallbackFace;
import com.calvevio.grid.evaluator.EvaluatorFace;
import com.calvevio.grid.evaluator.MathCommand;
import com.calvevio.grid.evaluator.Node;
import com.calvevio.grid.evaluator.ParseException;
import com.reportlib.core.BaseReportBuilder;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * group(src.field): the field's distinct values in order of first appearance, each item in the
 * context of the records holding it.
 */
public class BaseGroup extends MathCommand implements CallbackFace {

	public BaseGroup() {
		numberOfParameters = 1;
	}

	public Object evaluate(Node node, EvaluatorFace evaluator) throws ParseException {
		BaseReportBuilder builder = BaseReportBuilder.get(varTable);
		String[] sourceField = builder.sourceField(node.getChild(0));
		List recs = builder.records(sourceField[0]);
		// The LinkedHashMap keeps the order of first appearance and merges equal values into one
		// bucket. For example, field values A, B, A give A with records 1 and 3, then B with
		// record 2.
		LinkedHashMap groups = new LinkedHashMap();
		for (int i = 0; i < recs.size(); i++) {
			MaxDataSourceRecordFace rec = (MaxDataSourceRecordFace) recs.get(i);
			Object value = builder.fieldValue(sourceField[0], rec, sourceField[1]);
			List group = (List) groups.get(value);
			if (group == null) {
				group = new ArrayList();
				groups.put(value, group);
			}
			group.add(rec);
		}
		BaseReportBuilder.ItemList list = new BaseReportBuilder.ItemList();
		for (Iterator it = groups.entrySet().iterator(); it.hasNext();) {
			Map.Entry e = (Map.Entry) it.next();
			// Each item's context is the builder's narrowing of the source to that bucket's
			// records.
			list.add(e.getKey(), builder.narrow(sourceField[0], (List) e.getValue()));
		}
		return list;
	}

	public boolean canExtend() {
		return true;
	}
}
