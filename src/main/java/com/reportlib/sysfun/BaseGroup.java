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
		BaseReportBuilder b = BaseReportBuilder.get(varTable);
		String[] sf = b.sourceField(node.getChild(0));
		List recs = b.records(sf[0]);
		LinkedHashMap groups = new LinkedHashMap();
		for (int i = 0; i < recs.size(); i++) {
			MaxDataSourceRecordFace rec = (MaxDataSourceRecordFace) recs.get(i);
			Object v = b.fieldValue(sf[0], rec, sf[1]);
			List l = (List) groups.get(v);
			if (l == null) {
				l = new ArrayList();
				groups.put(v, l);
			}
			l.add(rec);
		}
		BaseReportBuilder.ItemList list = new BaseReportBuilder.ItemList();
		for (Iterator it = groups.entrySet().iterator(); it.hasNext();) {
			Map.Entry e = (Map.Entry) it.next();
			list.add(e.getKey(), b.narrow(sf[0], (List) e.getValue()));
		}
		return list;
	}

	public boolean canExtend() {
		return true;
	}
}
