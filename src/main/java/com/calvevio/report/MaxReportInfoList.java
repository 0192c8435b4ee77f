package com.calvevio.report;

import com.impl.report.BaseMaxReportInfoList;

/**
 * <p>
 * Title: MaxReportInfoList
 * </p>
 * <p>
 * Description: 报表列表实现类，用于描述一个项目下的所有报表的集合。
 * </p>
 */

public class MaxReportInfoList extends BaseMaxReportInfoList implements
		MaxReportInfoListFace {
	public MaxReportInfoList() throws Exception {
		super();

		// Always throws after the base constructor runs, so direct instantiation never succeeds.
		throw new Exception("can not use new MaxReportInfoList().");
	}

}
