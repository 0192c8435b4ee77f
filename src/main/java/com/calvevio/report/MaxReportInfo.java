package com.calvevio.report;

import com.impl.report.BaseMaxReportInfo;

/**
 * <p>
 * Title: MaxReportInfo
 * </p>
 * <p>
 * Description:报表类，用于描述报表模板文件及该文件生成所需要的所有数据及参数的集合对象。
 * </p>
 */
public class MaxReportInfo extends BaseMaxReportInfo {

	/**
	 * Declares throws Exception, so constructing one needs a catch or a throws clause.
	 */
	public MaxReportInfo() throws Exception {
		super();

	}

}
