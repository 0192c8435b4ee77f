package com.impl.report;

import com.calvevio.report.MaxReportInfoFace;
import com.calvevio.report.MaxReportInfoListFace;

/**
 * The root directory of a project's reports; findReportInfo looks through the sub-directories too.
 */
public class BaseMaxReportInfoList extends BaseMaxReportDirectory implements MaxReportInfoListFace {

	public BaseMaxReportInfoList() throws Exception {
	}

	public MaxReportInfoFace findReportInfo(String findReportName) throws Exception {
		return (MaxReportInfoFace) findDeep(MaxReportInfoFace.class, findReportName);
	}
}
