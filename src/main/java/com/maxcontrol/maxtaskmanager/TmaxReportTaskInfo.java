package com.maxcontrol.maxtaskmanager;

/**
 * A report task as task_manager.xml holds it: the attributes of its ReportTask element, by name.
 */
public class TmaxReportTaskInfo extends java.util.LinkedHashMap {

	private static final long serialVersionUID = 1L;
}
