package com.calvevio.report;

/**
 * <p>
 * Title: MaxReportInfoListFace
 * </p>
 * <p>
 * Description: 表示一个报表列表的接口，用于描述报表列表的规范。
 * </p>
 */
public interface MaxReportInfoListFace extends MaxReportDirectoryFace {
	/**
	 * Adds findReportInfo next to getReportInfo inherited from MaxReportDirectoryFace.
	 */
	public MaxReportInfoFace findReportInfo(String findReportName)
			throws Exception;
}
