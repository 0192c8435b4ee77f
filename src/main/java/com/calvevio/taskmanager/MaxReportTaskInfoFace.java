/*
 * Contract for a scheduled report task. It adds project, report, user and extend strings, a mail
 * list with canMail and errorContinue checks, and getTaskReport to the shared scheduling fields.
 */
package com.calvevio.taskmanager;

import com.calvevio.report.MaxReportInfoFace;

public interface MaxReportTaskInfoFace extends MaxTaskBaseInfoFace {

	public String getExtend();

	public void setExtend(String extend);

	public String getProjectName();

	public void setProjectName(String projectName);

	public String getReportName();

	public void setReportName(String reportName);

	public String getUserID();

	public void setUserID(String userID);

	public String[] getMailList();

	public boolean canMail();

	public boolean errorContinue();

	public MaxReportInfoFace getTaskReport();

}
