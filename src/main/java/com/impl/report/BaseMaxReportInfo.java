/*
 * Holds one report: the template file name, a grid flag, a run type and its own lists of data
 * sources and params, read from and written back to its XML element. Params can be listed alone or
 * merged with those of data sources that carry custom params. clear resets the run values on both
 * sets and the run state after a run. The template's file times come from the file system through
 * getABSFileName.
 */
package com.impl.report;

import com.core.BaseBaseComponent;
import com.core.XmlTool;
import com.calvevio.datasource.MaxCustomParamsSourceFace;
import com.calvevio.datasource.MaxDataSourceList;
import com.calvevio.datasource.MaxRootDataSourceFace;
import com.calvevio.param.MaxParamBaseFace;
import com.calvevio.param.MaxParamList;
import com.calvevio.report.MaxReportInfoFace;
import com.calvevio.util.MaxReportsConstantsl;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.attribute.BasicFileAttributes;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.w3c.dom.Element;

/**
 * A report (a Report element): its template file in the project folder, and its own data sources
 * and params as child elements.
 */
public class BaseMaxReportInfo extends BaseBaseComponent implements MaxReportInfoFace {
	private String reportFileName;
	/**
	 * Stays true when the element has no GridReport attribute; see readXML.
	 */
	private boolean gridReport = true;
	/**
	 * Only set by setrunType and zeroed by clear; writeXML does not store it, so it lives only for
	 * a run.
	 */
	private int runType;
	private MaxDataSourceList dataSources = new MaxDataSourceList();
	private MaxParamList params = new MaxParamList();

	public BaseMaxReportInfo() throws Exception {
		itemType = MaxReportsConstantsl.ProjectItem_Report;
	}

	public MaxRootDataSourceFace[] getDataSourceArray() throws Exception {
		return dataSources.getDataSourceArray();
	}

	public MaxParamBaseFace[] getParamArray() throws Exception {
		return params.getParamArray();
	}

	/**
	 * The report's params followed by those of its sources that it does not have itself.
	 */
	public MaxParamBaseFace[] getParamsArrayIncludeSource() throws Exception {
		// names mirrors list so a name seen once is never added again; for example own params A
		// and B with a source holding B and C give A, B, C, with B taken from the report. Among
		// sources, the earliest in the array wins.
		List list = new ArrayList();
		List names = new ArrayList();
		MaxParamBaseFace[] own = getParamArray();
		for (int i = 0; i < own.length; i++) {
			list.add(own[i]);
			names.add(own[i].getName());
		}
		MaxRootDataSourceFace[] sources = getDataSourceArray();
		for (int i = 0; i < sources.length; i++) {
			if (sources[i] instanceof MaxCustomParamsSourceFace) {
				MaxParamBaseFace[] ps = ((MaxCustomParamsSourceFace) sources[i]).getParamArray();
				for (int j = 0; j < ps.length; j++) {
					if (!names.contains(ps[j].getName())) {
						list.add(ps[j]);
						names.add(ps[j].getName());
					}
				}
			}
		}
		return (MaxParamBaseFace[]) list.toArray(new MaxParamBaseFace[list.size()]);
	}

	public MaxRootDataSourceFace getDataSource(String name) throws Exception {
		return dataSources.getDataSource(name);
	}

	public MaxParamBaseFace getParam(String name) throws Exception {
		return params.getParam(name);
	}

	public String getReportFileName() {
		return reportFileName;
	}

	/**
	 * The template file in the project folder.
	 */
	public String getABSFileName() {
		// The real path and the file name are joined with no separator, so the real path must end
		// with one; for example "/p/" and "r.xml" give "/p/r.xml".
		return project == null ? reportFileName : project.getRealPath() + reportFileName;
	}

	public boolean IsGridReport() {
		return gridReport;
	}

	public int getRunType() {
		return runType;
	}

	public void setrunType(int value) {
		runType = value;
	}

	/**
	 * Drops the state of a run: the params' run values, the run type and the instance id.
	 */
	public void clear() {
		// Errors while reading the lists are swallowed so the run type and instance id below are
		// still reset.
		try {
			clearRunValues(getParamArray());
			MaxRootDataSourceFace[] sources = getDataSourceArray();
			for (int i = 0; i < sources.length; i++) {
				if (sources[i] instanceof MaxCustomParamsSourceFace) {
					clearRunValues(((MaxCustomParamsSourceFace) sources[i]).getParamArray());
				}
			}
		} catch (Exception ex) {
		}
		runType = 0;
		instanceID = null;
	}

	private static void clearRunValues(MaxParamBaseFace[] ps) {
		for (int i = 0; i < ps.length; i++) {
			ps[i].setrunValue(null);
		}
	}

	public Date getCreateTime() {
		try {
			// Any failure, such as a missing file or a file system without creation times, gives
			// null.
			return new Date(Files.readAttributes(new File(getABSFileName()).toPath(),
					BasicFileAttributes.class).creationTime().toMillis());
		} catch (Exception ex) {
			return null;
		}
	}

	public Date getModifyTime() {
		File f = new File(getABSFileName());
		return f.exists() ? new Date(f.lastModified()) : null;
	}

	protected void readXML(Element e) throws Exception {
		super.readXML(e);
		reportFileName = XmlTool.get(e, "ReportFileName");
		gridReport = XmlTool.get(e, "GridReport") == null || XmlTool.getBoolean(e, "GridReport");
		// Fresh lists replace the current ones so reading the same object twice does not add its
		// items twice.
		dataSources = new MaxDataSourceList();
		dataSources.load(project, null, this, e);
		params = new MaxParamList();
		params.load(project, null, this, e);
	}

	protected void writeXML(Element e) {
		super.writeXML(e);
		XmlTool.set(e, "ReportFileName", reportFileName);
		XmlTool.set(e, "GridReport", String.valueOf(gridReport));
		dataSources.writeItems(e);
		params.writeItems(e);
	}
}
