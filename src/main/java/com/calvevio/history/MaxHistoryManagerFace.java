/*
 * Declares how histories are listed, created, looked up and removed, keyed by project name, report
 * name and history ID, or by a report object. The history configuration is loaded and saved
 * through two methods that both declare Exception.
 */
package com.calvevio.history;

import com.calvevio.report.MaxReportInfoFace;

/**
 * <p>
 * Title: MaxHistoryManagerFace
 * </p>
 */

public interface MaxHistoryManagerFace {
	public MaxHistoryFace[] getHistoryArray(String projectName, String reportName);

	public MaxHistoryFace[] getHistoryArray(MaxReportInfoFace report);

	public MaxHistoryFace[] getAllHistoryArray();

	public MaxHistoryFace[] getHistoryArray(String projectName,
			String reportName, String typeID);

	public MaxHistoryFace[] getHistoryArray(String projectName,
			String reportName, int type);

	public void loadHistorysConfig() throws Exception;

	public MaxHistoryFace addNewHistory(String projectName, String reportName);

	public MaxHistoryFace addNewHistory(MaxReportInfoFace report);

	/**
	 * This lookup takes only the history ID, while the overload below also takes the project and
	 * report names.
	 */
	public MaxHistoryFace getHistory(String historyID) ;
	
	public MaxHistoryFace getHistory(String projectName, String reportName, String historyID);

	public void saveHistorysConfig() throws Exception;

	public void removeHistory(String projectName,String reportName, String historyID);
	
	/**
	 * Without a history ID, this overload is keyed only by project and report.
	 */
	public void removeHistory(String projectName,String reportName);
}
