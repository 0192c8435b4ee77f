/*
 * Shared constants for the reports code: type names for project items, two file names for task
 * records, and static handles to the message resources and the project configuration.
 */
package com.calvevio.util;

import com.calvevio.config.MaxProjectsConfig;
import com.calvevio.config.MaxProjectsConfigFace;
import com.reportcore.support.ReportResources;

public class MaxReportsConstantsl {
	
	public final static String ProjectItem_Directory="DirectoryInfo";
	public final static String ProjectItem_Report="Report";
	public final static String ProjectItem_ClientDataSource="ClientDataSource";
	public final static String ProjectItem_TableDataSource="TableDataSource";
	public final static String ProjectItem_ProcedureDataSource="ProcedureDataSource";
	public final static String ProjectItem_VirQuerySource="VirQuerySource";
	public final static String ProjectItem_SQLQuerySource="SQLQuerySource";
	
	/**
	 * These are non-final and empty when the class loads, so they read as "" until some code
	 * assigns them.
	 */
	public static String Max_REAL_WEB_PATH="";
	public static String Max_CONFIG_HOME="";
	
	public final static String Max_TASK_MANAGER = "task_manager.xml";
	public final static String Max_TASK_UNFINISHED = "unfinishedtask.xml";	

	/**
	 * Copies the reference held in ReportResources when this class initializes; reassigning that
	 * field later does not change this one.
	 */
	public static MaxMessageResources maxMessage = ReportResources.max_ResMessage;
	
	public static MaxProjectsConfigFace maxProjectsConfig = MaxProjectsConfig.getInstance();
}
