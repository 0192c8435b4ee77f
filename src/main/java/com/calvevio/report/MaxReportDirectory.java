package com.calvevio.report;

import com.impl.report.BaseMaxReportDirectory;

/**
 * <p>
 * Title: MaxReportDirectory
 * </p>
 * <p>
 * Description: 报表索引类，用于描述一个项目下的报表的集合。
 * </p>
 */

public class MaxReportDirectory extends BaseMaxReportDirectory implements
		MaxReportDirectoryFace {

	/**
	 * Declares throws Exception, so every caller of this constructor must handle it.
	 */
	public MaxReportDirectory() throws Exception {
		super();

	}

}
