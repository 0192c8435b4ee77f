/*
 * Gives the report kind of task its project, report, user, extend, mail list and error flag, all
 * as string properties in the record kept by TaskInfoBase. The mail list decides canMail, and
 * getTaskReport looks the report up by name through the project's report list.
 */
package com.impl.taskmanager;

import com.calvevio.MaxProjectsManager;
import com.calvevio.report.MaxReportInfoFace;
import com.calvevio.taskmanager.MaxReportTaskInfoFace;
import com.maxbase.StringHelper;
import com.maxbase.VariableTool;
import com.maxcontrol.maxtaskmanager.TmaxReportTaskInfo;

/**
 * A report task: which report of which project runs, for whom, and to whom its result is mailed
 * (MailList, addresses separated by ";").
 */
public class ReportTaskInfoBase extends TaskInfoBase implements MaxReportTaskInfoFace {

	public ReportTaskInfoBase(TmaxReportTaskInfo taskInfo) {
		super(taskInfo);
	}

	public String getExtend() {
		return get("Extend");
	}

	public void setExtend(String extend) {
		set("Extend", extend);
	}

	public String getProjectName() {
		return get("ProjectName");
	}

	public void setProjectName(String projectName) {
		set("ProjectName", projectName);
	}

	public String getReportName() {
		return get("ReportName");
	}

	public void setReportName(String reportName) {
		set("ReportName", reportName);
	}

	public String getUserID() {
		return get("UserID");
	}

	public void setUserID(String userID) {
		set("UserID", userID);
	}

	public String[] getMailList() {
		String list = get("MailList");
		// A missing or blank list gives an empty array, so canMail is false; "x; y" splits into
		// "x" and " y", and the spaces are left for the caller to trim.
		if (list == null || list.trim().length() == 0) {
			return new String[0];
		}
		return StringHelper.split(list.trim(), ";");
	}

	public boolean canMail() {
		return getMailList().length > 0;
	}

	public boolean errorContinue() {
		// false is the fallback passed for the ErrorContinue property.
		return VariableTool.booleanValue(get("ErrorContinue"), false);
	}

	public MaxReportInfoFace getTaskReport() {
		// Any exception along the chain, including a NullPointerException from a missing project,
		// gives null.
		try {
			return MaxProjectsManager.getInstance().getProject(getProjectName()).getReportInfoList()
					.findReportInfo(getReportName());
		} catch (Exception e) {
			return null;
		}
	}
}
