/*
 * Report task info that takes all its behavior from ReportTaskInfoBase, built around a
 * TmaxReportTaskInfo.
 */
package com.calvevio.taskmanager;

import com.maxcontrol.maxtaskmanager.TmaxReportTaskInfo;
import com.impl.taskmanager.ReportTaskInfoBase;

public class MaxReportTaskInfo extends ReportTaskInfoBase implements
		MaxReportTaskInfoFace {

	public MaxReportTaskInfo(TmaxReportTaskInfo taskInfo) {
		super(taskInfo);

	}
}
