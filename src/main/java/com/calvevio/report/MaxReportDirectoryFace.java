/*
 * Declares a report directory that lists its reports and nested report directories and finds one
 * report by name, with each method declaring Exception.
 */
package com.calvevio.report;

import com.calvevio.MaxDirectoryInfoFace;

/**
 * <p>
 * Title: MaxReportDirectoryFace
 * </p>
 * <p>
 * Description: 表示报表索引的接口，用于描述报表索引的规范
 * </p>
 */
public interface MaxReportDirectoryFace extends MaxDirectoryInfoFace {
	public MaxReportInfoFace[] getReportInfoArray() throws Exception;

	public MaxReportDirectoryFace[] getReportDirectoryArray() throws Exception;

	public MaxReportInfoFace getReportInfo(String name) throws Exception;
}
