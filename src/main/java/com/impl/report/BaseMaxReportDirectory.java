/*
 * Lists and finds the reports and sub-directories held in a report directory through the inherited
 * getItems and getItem, filtered by interface. It also tells the inherited loading which objects
 * to build: a MaxReportInfo for each Report element and a MaxReportDirectory as the nested
 * directory kind.
 */
package com.impl.report;

import com.core.BaseBaseComponent;
import com.core.BaseDirectoryInfo;
import com.calvevio.report.MaxReportDirectory;
import com.calvevio.report.MaxReportDirectoryFace;
import com.calvevio.report.MaxReportInfo;
import com.calvevio.report.MaxReportInfoFace;
import com.calvevio.util.MaxReportsConstantsl;

import org.w3c.dom.Element;

/**
 * A directory of reports.
 */
public class BaseMaxReportDirectory extends BaseDirectoryInfo implements MaxReportDirectoryFace {

	public BaseMaxReportDirectory() throws Exception {
	}

	public MaxReportInfoFace[] getReportInfoArray() throws Exception {
		return (MaxReportInfoFace[]) getItems(MaxReportInfoFace.class);
	}

	public MaxReportDirectoryFace[] getReportDirectoryArray() throws Exception {
		return (MaxReportDirectoryFace[]) getItems(MaxReportDirectoryFace.class);
	}

	public MaxReportInfoFace getReportInfo(String name) throws Exception {
		return (MaxReportInfoFace) getItem(MaxReportInfoFace.class, name);
	}

	/**
	 * Any tag other than the report item tag gives null, so only Report elements become report
	 * objects here.
	 */
	protected BaseBaseComponent newItem(Element e) throws Exception {
		return e.getTagName().equals(MaxReportsConstantsl.ProjectItem_Report) ? new MaxReportInfo()
				: null;
	}

	protected BaseDirectoryInfo newDirectory() throws Exception {
		return new MaxReportDirectory();
	}
}
