/*
 * Implements subreport(name). It pops the report name and runs that report of the parent's project
 * in a new engine. For each of the child's params, sources included, it copies over the parent's
 * value when that value is not null. It then pushes the grid the pool holds for the child's
 * instance and sets the current cell to the child band.
 */
package com.maxengine.functions;

import com.maxbase.VariableTool;
import com.calvevio.MaxReportCachedPool;
import com.calvevio.grid.MaxCellConstant;
import com.calvevio.grid.evaluator.MathCommand;
import com.calvevio.grid.evaluator.ParseException;
import com.calvevio.param.MaxParamBaseFace;
import com.calvevio.report.MaxReportEngine;
import com.calvevio.report.MaxReportEngineFace;
import com.reportlib.core.BaseReportBuilder;

import java.util.Stack;

/**
 * subreport(name): runs another report of the project with the run's param values; the builder
 * places its grid in rows after the cell (band BAND_CHILD).
 */
public class AbstractSubReport extends MathCommand {

	public AbstractSubReport() {
		numberOfParameters = 1;
	}

	public void run(Stack inStack) throws ParseException {
		checkStack(inStack);
		String name = VariableTool.toString(inStack.pop());
		BaseReportBuilder b = BaseReportBuilder.get(varTable);
		MaxReportEngineFace parent = b.getReportEngine();
		Object grid;
		try {
			MaxReportEngine child = new MaxReportEngine(parent.getReportInfo().getProject().getName(), name);
			MaxParamBaseFace[] ps = child.getReportInfo().getParamsArrayIncludeSource();
			// Params the parent has no value for stay unset in the child.
			for (int i = 0; i < ps.length; i++) {
				String v = parent.getParamValue(ps[i].getName(), true);
				if (v != null) {
					child.setParamValue(ps[i].getName(), v);
				}
			}
			child.execReportEngine();
			grid = MaxReportCachedPool.get(child.getReportInfo().getInstanceID());
		} catch (Exception ex) {
			throw new ParseException("子报表 " + name + ": " + ex.getMessage());
		}
		b.getCurrentCell().setRowColType(MaxCellConstant.BAND_CHILD);
		inStack.push(grid);
	}
}
