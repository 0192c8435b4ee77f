/*
 * Declares the report engine contract: a report is chosen with one of the setReport overloads,
 * parameters are set directly or loaded from an HTTP request, execReportEngine runs it, and
 * getResultData returns the output as an in-memory byte stream. The two execReportEngine overloads
 * that take a project and report name return a MaxHistoryFace instead.
 */
package com.calvevio.report;

import com.calvevio.datasource.MaxDataSourceEngineFace;
import com.calvevio.history.MaxHistoryFace;

import java.io.ByteArrayOutputStream;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

/**
 * <p>
 * Title: MaxReportEngineFace
 * </p>
 * <p>
 * Description: 表示一个报表执行引擎的接口，用于描述报表执行引擎的规范
 * </p>
 */

public interface MaxReportEngineFace {
	public void setReport(MaxReportInfoFace report) throws Exception;

	public void setReport(String project, String reportName) throws Exception;

	/**
	 * This overload takes one string that names a report directory.
	 */
	public void setReport(String reportDirName) throws Exception;

	public String getEngineID();

	public MaxDataSourceEngineFace[] getDataSourceEngineArray();

	public MaxDataSourceEngineFace getDataSourceEngine(String dsourceName);

	public MaxReportInfoFace getReportInfo();

	public void addControlParam(String paramName, String paramValue);

	public void setParamValue(String paramName, String value);

	/**
	 * runScope is a flag with the same name as the one passed to MaxParamBaseFace.getValue.
	 */
	public String getParamValue(String paramName, boolean runScope);

	public String getParamType(String paramName);

	public void execReportEngine() throws Exception;

	public MaxHistoryFace execReportEngine(String project, String reportName,
			int type, String descText) throws Exception;

	public MaxHistoryFace execReportEngine(String project, String reportName)
			throws Exception;

	public ByteArrayOutputStream getResultData();

	public void setErrorMessage(Exception ex);

	public void loadParamsFromRequest(HttpServletRequest request);

	public void loadParamsFromRequest(HttpServletRequest request,
			String project, String report);

	public void publishSession(HttpSession session);

	public void publishRequest(HttpServletRequest request);

	/**
	 * The factory is typed as Object, so the compiler does not check what is passed.
	 */
	public void setReaderFactory(Object factory);
}
