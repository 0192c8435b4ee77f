/*
 * Loads one project folder's item lists from the project.xml file there. The config constructor
 * copies the name, path, path type and enable flag. getRealPath turns these into a folder path,
 * and loadProject reads the file from that folder. Each of the five lists gets the same root
 * element and picks out its own items. Writing covers only the base properties plus path, path
 * type and enable flag.
 */
package com.core;

import com.calvevio.MaxProjectFace;
import com.calvevio.config.MaxProjectConfigFace;
import com.calvevio.database.MaxDataBaseList;
import com.calvevio.database.MaxDataBaseListFace;
import com.calvevio.datasource.MaxDataSourceList;
import com.calvevio.datasource.MaxDataSourceListFace;
import com.calvevio.param.MaxParamList;
import com.calvevio.param.MaxParamListFace;
import com.calvevio.report.MaxReportInfoListFace;
import com.calvevio.util.MaxReportsConstantsl;
import com.impl.report.BaseMaxReportInfoList;
import com.nornedex.info.NorneDexInfoList;
import com.nornedex.info.NorneDexInfoListFace;

import java.io.File;

import org.w3c.dom.Element;

/**
 * A project: a folder (path type 0: relative to the web application, 1: absolute) whose
 * project.xml holds its reports, data sources, params, databases and OLAP definitions.
 */
public class BaseProject extends BaseBaseComponent implements MaxProjectFace {
	public final static String PROJECT_FILE = "project.xml";

	protected String path;
	protected int pathType;
	protected boolean enable = true;
	private BaseMaxReportInfoList reportInfoList;
	private MaxDataSourceList dataSourceList;
	private MaxParamList paramList;
	private MaxDataBaseList dataBaseList;
	private NorneDexInfoList olapInfoList;

	public BaseProject() {
		itemType = "Project";
		// The project is its own project, so base lookups such as lookupDataSource reach this
		// instance's data source list.
		project = this;
	}

	public BaseProject(MaxProjectConfigFace pc) {
		this();
		name = pc.getName();
		path = pc.getPath();
		pathType = pc.getPathtype();
		enable = pc.getEnable();
	}

	public int getPathType() {
		return pathType;
	}

	public String getPath() {
		return path;
	}

	public String getRealPath() {
		String p = path == null ? "" : path;
		// Type 0 puts the web application's real path in front; any other value uses the path as
		// given. For example, "sales" with type 0 becomes that prefix plus "sales/".
		if (pathType == 0) {
			p = MaxReportsConstantsl.Max_REAL_WEB_PATH + p;
		}
		// A trailing separator is added only when it is missing, so a file name can be appended
		// directly, as loadProject does.
		return p.endsWith("/") || p.endsWith(File.separator) ? p : p + "/";
	}

	public boolean getEnable() {
		return enable;
	}

	public void loadProject() throws Exception {
		Element root = XmlTool.read(new File(getRealPath() + PROJECT_FILE)).getDocumentElement();
		BaseMaxReportInfoList reports = new BaseMaxReportInfoList();
		reports.load(this, null, null, root);
		MaxDataSourceList sources = new MaxDataSourceList();
		sources.load(this, null, null, root);
		MaxParamList params = new MaxParamList();
		params.load(this, null, null, root);
		MaxDataBaseList dataBases = new MaxDataBaseList();
		dataBases.load(this, null, null, root);
		NorneDexInfoList olaps = new NorneDexInfoList();
		olaps.load(this, null, null, root);
		// The fields are assigned only after all five loads succeed, so a failure keeps the
		// previously loaded lists in place.
		reportInfoList = reports;
		dataSourceList = sources;
		paramList = params;
		dataBaseList = dataBases;
		olapInfoList = olaps;
	}

	public void reloadProject() throws Exception {
		loadProject();
	}

	/**
	 * Null until loadProject has run; the same holds for the other list getters.
	 */
	public MaxReportInfoListFace getReportInfoList() throws Exception {
		return reportInfoList;
	}

	public MaxDataSourceListFace getDataSourceList() throws Exception {
		return dataSourceList;
	}

	public MaxParamListFace getParamList() throws Exception {
		return paramList;
	}

	public MaxDataBaseListFace getDataBaseList() throws Exception {
		return dataBaseList;
	}

	public NorneDexInfoListFace getOLAPInfoList() throws Exception {
		return olapInfoList;
	}

	protected void writeXML(Element e) {
		super.writeXML(e);
		XmlTool.set(e, "Path", path);
		XmlTool.set(e, "PathType", String.valueOf(pathType));
		XmlTool.set(e, "Enable", String.valueOf(enable));
	}
}
