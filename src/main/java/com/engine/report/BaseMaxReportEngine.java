/*
 * Runs one report into cells and publishes the result. A report is chosen by info, by project and
 * name, or by a path, and its param values come from setParamValue, control params or an HTTP
 * request. execReportEngine reads the template, runs every data source of the report with the
 * current param values (a master before its detail), and hands the params, control params and
 * source engines to ReportBuilder. It then stores the built cells in MaxReportCachedPool under a
 * fresh id. getResultData renders those cells as text, unless setErrorMessage has stored an error,
 * and the publish methods put that text under RESULT_NAME.
 */
package com.engine.report;

import com.maxbase.MaxRuntimeException;
import com.maxbase.VariableTool;
import com.calvevio.MaxProjectFace;
import com.calvevio.MaxProjectsManager;
import com.calvevio.MaxReportCachedPool;
import com.calvevio.datasource.MaxDataSourceEngine;
import com.calvevio.datasource.MaxDataSourceEngineFace;
import com.calvevio.datasource.MaxRootDataSourceFace;
import com.calvevio.grid.CellsTextWriter;
import com.calvevio.grid.MaxCells;
import com.calvevio.grid.ReportBuilder;
import com.calvevio.history.MaxHistoryFace;
import com.calvevio.history.MaxHistoryManager;
import com.impl.history.BaseMaxHistory;
import com.calvevio.param.MaxAnytypeParamFace;
import com.calvevio.param.MaxArrayParamFace;
import com.calvevio.param.MaxDateTimeParamFace;
import com.calvevio.param.MaxNumberParamFace;
import com.calvevio.param.MaxParamBaseFace;
import com.calvevio.param.MaxStringParamFace;
import com.calvevio.reader.ReaderFactory;
import com.calvevio.report.MaxReportEngineFace;
import com.calvevio.report.MaxReportInfoFace;
import com.calvevio.util.MaxReportsEncodeUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.ObjectInputStream;
import java.io.PrintWriter;
import java.io.Serializable;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

/**
 * Runs a report: the template (the report's file, or the cells of a
 * ReaderFactory), its data sources with the run's params, ReportBuilder; the result goes to
 * MaxReportCachedPool under a new instanceID, which the report info gets too.
 */
public class BaseMaxReportEngine implements MaxReportEngineFace, Serializable {
	private static final long serialVersionUID = 1L;
	public static final String RESULT_NAME = "max2005.reportrun.resultdata";

	/** The engine that logs this run; MaxGridHtmlTag sets the engine itself. */
	public MaxReportEngineFace reportEngineLog = null;

	private transient MaxReportInfoFace reportInfo;
	/**
	 * Thirty-two hex characters: a random UUID with its dashes removed. It stays fixed for the
	 * life of the engine, unlike the instance id that each run makes.
	 */
	private String engineID = UUID.randomUUID().toString().replace("-", "");
	/** Run values by upper-cased param name. */
	private LinkedHashMap paramValues = new LinkedHashMap();
	/**
	 * Control params are keyed by the name exactly as given, so these keys are case-sensitive,
	 * unlike paramValues. getParamValue checks them before anything else.
	 */
	private LinkedHashMap controlParams = new LinkedHashMap();
	/**
	 * Source engines of the last run, keyed by source name in registration order. This field is
	 * transient, as are reportInfo and readerFactory, so a deserialized engine holds null here
	 * until setReport or execReportEngine creates a new map.
	 */
	private transient LinkedHashMap dataSourceEngines = new LinkedHashMap();
	private transient Object readerFactory;
	private MaxCells resultCells;
	private ByteArrayOutputStream errorData;

	public BaseMaxReportEngine() {
	}

	public BaseMaxReportEngine(MaxReportInfoFace report) throws Exception {
		setReport(report);
	}

	public BaseMaxReportEngine(String reportDirName) throws Exception {
		setReport(reportDirName);
	}

	public BaseMaxReportEngine(String project, String report) throws Exception {
		setReport(project, report);
	}

	public void setReport(MaxReportInfoFace report) throws Exception {
		reportInfo = report;
		// A new report starts with no source engines, so getDataSourceEngine cannot return one
		// left over from an earlier report.
		dataSourceEngines = new LinkedHashMap();
	}

	public void setReport(String project, String reportName) throws Exception {
		MaxProjectFace p = MaxProjectsManager.getInstance().getProject(project);
		if (p == null) {
			throw new Exception("项目不存在: " + project);
		}
		MaxReportInfoFace r = p.getReportInfoList().findReportInfo(reportName);
		if (r == null) {
			throw new Exception("报表不存在: " + project + "/" + reportName);
		}
		setReport(r);
	}

	/** "project/report" (a path of the report under its project), or a report name found in any project. */
	public void setReport(String reportDirName) throws Exception {
		// Backslashes count as slashes. With a slash after the first character, the text before
		// the first slash is the project and the text after the last slash is the report:
		// "sales\\2024/q1" gives project "sales" and report "q1". A leading slash falls through to
		// the search of all projects.
		String name = reportDirName.replace('\\', '/');
		int slash = name.indexOf('/');
		if (slash > 0) {
			setReport(name.substring(0, slash), name.substring(name.lastIndexOf('/') + 1));
			return;
		}
		// Projects are searched in getProjectArray order and the first match wins, so a name used
		// in two projects picks the earlier project.
		MaxProjectFace[] ps = MaxProjectsManager.getInstance().getProjectArray();
		for (int i = 0; i < ps.length; i++) {
			MaxReportInfoFace r = ps[i].getReportInfoList().findReportInfo(name);
			if (r != null) {
				setReport(r);
				return;
			}
		}
		throw new Exception("报表不存在: " + reportDirName);
	}

	public String getEngineID() {
		return engineID;
	}

	public MaxDataSourceEngineFace[] getDataSourceEngineArray() {
		return (MaxDataSourceEngineFace[]) dataSourceEngines.values().toArray(
				new MaxDataSourceEngineFace[dataSourceEngines.size()]);
	}

	public MaxDataSourceEngineFace getDataSourceEngine(String dsourceName) {
		for (Iterator it = dataSourceEngines.entrySet().iterator(); it.hasNext();) {
			Map.Entry e = (Map.Entry) it.next();
			// Source names match ignoring case, which also stops runSource from running a source a
			// second time under a name that differs only in case.
			if (((String) e.getKey()).equalsIgnoreCase(dsourceName)) {
				return (MaxDataSourceEngineFace) e.getValue();
			}
		}
		return null;
	}

	public MaxReportInfoFace getReportInfo() {
		return reportInfo;
	}

	public void addControlParam(String paramName, String paramValue) {
		controlParams.put(paramName, paramValue);
	}

	public void setParamValue(String paramName, String value) {
		paramValues.put(paramName.toUpperCase(), value);
	}

	/** The run value (runScope) or the param's default; a control param's value. */
	public String getParamValue(String paramName, boolean runScope) {
		// Control params win over run values and defaults, and they are looked up by the exact
		// name, not upper-cased.
		if (controlParams.containsKey(paramName)) {
			return (String) controlParams.get(paramName);
		}
		String k = paramName.toUpperCase();
		// Run values are keyed upper-case, so "Region" and "REGION" share one value.
		if (runScope && paramValues.containsKey(k)) {
			return (String) paramValues.get(k);
		}
		MaxParamBaseFace p = findParam(paramName);
		// A declared param answers with its own run value (when runScope is true) or its default.
		// An undeclared name still gets a value stored by setParamValue, even when runScope is
		// false.
		return p == null ? (String) paramValues.get(k) : p.getValue(runScope, null);
	}

	/** The kind of a param: String, Number, DateTime, Array, Anytype or Def; null for no param. */
	public String getParamType(String paramName) {
		MaxParamBaseFace p = findParam(paramName);
		if (p == null) {
			return null;
		}
		// The interfaces are checked in this order, so the first one the param implements decides
		// the kind.
		return p instanceof MaxStringParamFace ? "String" : p instanceof MaxNumberParamFace ? "Number"
				: p instanceof MaxDateTimeParamFace ? "DateTime" : p instanceof MaxArrayParamFace ? "Array"
						: p instanceof MaxAnytypeParamFace ? "Anytype" : "Def";
	}

	private MaxParamBaseFace[] params() {
		try {
			// With no report there are no params. A checked failure of the lookup is rethrown
			// unchecked, so findParam and getParamValue need not declare it.
			return reportInfo == null ? new MaxParamBaseFace[0] : reportInfo.getParamsArrayIncludeSource();
		} catch (Exception ex) {
			throw new MaxRuntimeException(ex.getMessage(), ex);
		}
	}

	private MaxParamBaseFace findParam(String name) {
		MaxParamBaseFace[] ps = params();
		for (int i = 0; i < ps.length; i++) {
			if (ps[i].getName().equalsIgnoreCase(name)) {
				return ps[i];
			}
		}
		return null;
	}

	public void execReportEngine() throws Exception {
		// The template is read before the previous result is cleared, so when reading fails the
		// engine keeps its last result or error.
		MaxCells template = readTemplate();
		errorData = null;
		resultCells = null;
		// Each run starts with no source engines, and runSource fills the map.
		dataSourceEngines = new LinkedHashMap();
		MaxParamBaseFace[] ps = params();
		MaxRootDataSourceFace[] sources = reportInfo == null ? new MaxRootDataSourceFace[0]
				: reportInfo.getDataSourceArray();
		for (int i = 0; i < sources.length; i++) {
			// runSource skips any source that already ran as another source's master.
			runSource(sources, sources[i], ps);
		}
		// Each run gets a new id. It keys the cache and is copied into the report info only once
		// the build succeeds.
		String id = UUID.randomUUID().toString().replace("-", "");
		ReportBuilder builder = new ReportBuilder();
		builder.setReportEngine(this);
		builder.setReportInfo(reportInfo);
		builder.setInstanceID(id);
		for (int i = 0; i < ps.length; i++) {
			String v = getParamValue(ps[i].getName(), true);
			// Number params are handed over parsed by VariableTool.parse; params of the other
			// kinds stay strings.
			builder.setParamValue(ps[i].getName(), ps[i] instanceof MaxNumberParamFace ? VariableTool.parse(v) : v);
		}
		for (Iterator it = controlParams.entrySet().iterator(); it.hasNext();) {
			Map.Entry e = (Map.Entry) it.next();
			builder.addControlParam((String) e.getKey(), e.getValue());
		}
		for (Iterator it = dataSourceEngines.entrySet().iterator(); it.hasNext();) {
			Map.Entry e = (Map.Entry) it.next();
			builder.addDataSourceEngine((String) e.getKey(), (MaxDataSourceEngineFace) e.getValue());
		}
		MaxCells result = builder.build(template);
		if (reportInfo != null) {
			reportInfo.setInstanceID(id);
		}
		// The cells are cached and resultCells is set only after build returns.
		MaxReportCachedPool.put(id, result);
		resultCells = result;
	}

	/** Runs a source of the report once, its master source first wherever the report lists it. */
	private void runSource(MaxRootDataSourceFace[] sources, MaxRootDataSourceFace source, MaxParamBaseFace[] ps)
			throws Exception {
		// A source already in the map has run or is running. This check also ends a loop of
		// sources that name each other as master.
		if (getDataSourceEngine(source.getName()) != null) {
			return;
		}
		MaxDataSourceEngine e = new MaxDataSourceEngine(source);
		e.reportEngine = this;
		// Only params that have a value are passed to the source engine.
		for (int j = 0; j < ps.length; j++) {
			String v = getParamValue(ps[j].getName(), true);
			if (v != null) {
				e.setParamValue(ps[j].getName(), v);
			}
		}
		// The source is registered before its master runs and before it executes itself, so a
		// cycle back to it stops at the check above. For the list [A, B] where B is A's master, A
		// is registered, then B is registered and run, then A executes, which leaves the map in
		// the order A, B.
		dataSourceEngines.put(source.getName(), e);
		// Each source whose name matches the master name, ignoring case, runs first. A null master
		// name matches no source.
		for (int i = 0; i < sources.length; i++) {
			if (sources[i].getName().equalsIgnoreCase(source.getMasterName())) {
				runSource(sources, sources[i], ps);
			}
		}
		e.execDataSourceEngine();
	}

	/** The template: the cells of the reader factory (built when it needs a rebuild), else the report's file. */
	private MaxCells readTemplate() throws Exception {
		// A reader factory, when set, replaces the report's file as the template, so a run then
		// needs no report info to read its template.
		if (readerFactory != null) {
			ReaderFactory f = (ReaderFactory) readerFactory;
			MaxCells cells = (MaxCells) f.readReport();
			if (cells == null) {
				throw new Exception("ReaderFactory没有返回报表");
			}
			if (f.needReBuild()) {
				cells.build();
			}
			return cells;
		}
		if (reportInfo == null) {
			throw new Exception("没有指定报表");
		}
		// The report's file holds a Java-serialized MaxCells, and the stream is closed even when
		// reading fails.
		ObjectInputStream in = new ObjectInputStream(new FileInputStream(reportInfo.getABSFileName()));
		try {
			return (MaxCells) in.readObject();
		} finally {
			in.close();
		}
	}

	/** Runs the report and saves the run as a history in the config's ReportHistory folder. */
	public MaxHistoryFace execReportEngine(String project, String reportName, int type, String descText)
			throws Exception {
		// Selecting the report resets the source engines, and the run must succeed before any
		// history is created.
		setReport(project, reportName);
		execReportEngine();
		MaxHistoryManager manager = new MaxHistoryManager();
		// The index is reloaded so that the save below writes back the histories already on disk
		// plus the new one.
		manager.loadHistorysConfig();
		BaseMaxHistory history = (BaseMaxHistory) manager.addNewHistory(project, reportName);
		history.setType(type);
		history.setDescriptionText(descText);
		// This writes the data file now; the index entry is written afterwards by
		// saveHistorysConfig.
		history.setHistoryData(getResultData());
		manager.saveHistorysConfig();
		return history;
	}

	public MaxHistoryFace execReportEngine(String project, String reportName) throws Exception {
		// Type 0 and no description.
		return execReportEngine(project, reportName, 0, null);
	}

	/** The result in CellsTextWriter text, or the text of the error message set. */
	public ByteArrayOutputStream getResultData() {
		// An error set after the last run started wins over the cells. With neither an error nor
		// cells, the stream is empty.
		if (errorData != null) {
			return errorData;
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		if (resultCells != null) {
			new CellsTextWriter(resultCells).write(out);
		}
		return out;
	}

	public void setErrorMessage(Exception ex) {
		errorData = new ByteArrayOutputStream();
		PrintWriter w = new PrintWriter(errorData, true);
		// The message is used, or toString when the exception has no message.
		w.print(ex.getMessage() != null ? ex.getMessage() : ex.toString());
		w.flush();
	}

	public void loadParamsFromRequest(HttpServletRequest request) {
		loadParamsFromRequest(request, null, null);
	}

	/** The request parameters named like the report's params, recoded from one charset to the other. */
	public void loadParamsFromRequest(HttpServletRequest request, String fromCharset, String toCharset) {
		MaxParamBaseFace[] ps = params();
		for (int i = 0; i < ps.length; i++) {
			String v = request.getParameter(ps[i].getName());
			if (v != null) {
				// With no fromCharset the value is taken as it is. Request names are looked up
				// exactly as the params are declared, and an absent request param leaves the
				// earlier value in place.
				setParamValue(ps[i].getName(),
						fromCharset == null ? v : MaxReportsEncodeUtil.CodeTran(v, fromCharset, toCharset));
			}
		}
	}

	public void publishSession(HttpSession session) {
		// Each call renders a fresh copy of the result text, so the session holds the bytes, not
		// the engine.
		session.setAttribute(RESULT_NAME, new ByteArrayInputStream(getResultData().toByteArray()));
	}

	public void publishRequest(HttpServletRequest request) {
		request.setAttribute(RESULT_NAME, new ByteArrayInputStream(getResultData().toByteArray()));
	}

	public void setReaderFactory(Object factory) {
		readerFactory = factory;
	}
}
