/*
 * Keeps an in-memory list of report histories and persists it as history.xml under the configured
 * ReportHistory folder. loadHistorysConfig replaces the list from the file, and saveHistorysConfig
 * rewrites the whole index from the list. addNewHistory and removeHistory change only the list,
 * though removal also deletes the data file at once. Lookups filter the list by project, report,
 * type id or type. Callers load before making changes and save afterwards, or the index on disk
 * falls out of step with the list.
 */
package com.impl.history;

import com.calvevio.config.MaxProjectsConfig;
import com.calvevio.history.MaxHistory;
import com.calvevio.history.MaxHistoryFace;
import com.calvevio.history.MaxHistoryManagerFace;
import com.calvevio.report.MaxReportInfoFace;
import com.core.XmlTool;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.UUID;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * The report histories under the config's ReportHistory folder: the index history.xml, one
 * History element per run, and one data file per run beside it.
 */
public class BaseMaxHistoryManager implements MaxHistoryManagerFace {

	static final String INDEX_FILE = "history.xml";

	/**
	 * Histories in load and add order; every lookup returns them in that order.
	 */
	private final ArrayList histories = new ArrayList();
	private final String path;

	public BaseMaxHistoryManager() {
		// The folder is fixed when the manager is made, and every history created here carries the
		// same path.
		path = MaxProjectsConfig.getInstance().getReportHistoryConfig().getRealPath();
	}

	private MaxHistoryFace[] select(String projectName, String reportName, String typeID,
			Integer type) {
		ArrayList found = new ArrayList();
		for (Iterator it = histories.iterator(); it.hasNext();) {
			MaxHistoryFace h = (MaxHistoryFace) it.next();
			// A null filter matches everything; the others compare exactly, so project and report
			// names are case-sensitive. For example, select("p", null, null, 2) gives project p's
			// histories of type 2.
			if ((projectName == null || projectName.equals(h.getProjectName()))
					&& (reportName == null || reportName.equals(h.getReportName()))
					&& (typeID == null || typeID.equals(h.getTypeID()))
					&& (type == null || type.intValue() == h.getType())) {
				found.add(h);
			}
		}
		return (MaxHistoryFace[]) found.toArray(new MaxHistoryFace[found.size()]);
	}

	public MaxHistoryFace[] getHistoryArray(String projectName, String reportName) {
		return select(projectName, reportName, null, null);
	}

	public MaxHistoryFace[] getHistoryArray(MaxReportInfoFace report) {
		return getHistoryArray(report.getProject().getName(), report.getName());
	}

	public MaxHistoryFace[] getAllHistoryArray() {
		return select(null, null, null, null);
	}

	public MaxHistoryFace[] getHistoryArray(String projectName, String reportName, String typeID) {
		return select(projectName, reportName, typeID, null);
	}

	public MaxHistoryFace[] getHistoryArray(String projectName, String reportName, int type) {
		return select(projectName, reportName, null, Integer.valueOf(type));
	}

	public void loadHistorysConfig() throws Exception {
		// Loading discards any unsaved additions, and a missing index leaves the list empty rather
		// than failing.
		histories.clear();
		File index = new File(path, INDEX_FILE);
		if (!index.exists()) {
			return;
		}
		Document doc = XmlTool.read(index);
		NodeList list = doc.getElementsByTagName("History");
		for (int i = 0; i < list.getLength(); i++) {
			Element e = (Element) list.item(i);
			BaseMaxHistory h = newHistory(e.getAttribute("ProjectName"), e.getAttribute("ReportName"));
			h.setHistoryID(e.getAttribute("HistoryID"));
			h.setName(e.getAttribute("Name"));
			h.setDescriptionText(e.getAttribute("DescriptionText"));
			// Type, HisType and HistoryTime must be numbers. saveHistorysConfig always writes
			// them, and a History element without them makes the parse throw.
			h.setType(Integer.parseInt(e.getAttribute("Type")));
			h.setHisType(Integer.parseInt(e.getAttribute("HisType")));
			h.setTypeID(e.getAttribute("TypeID"));
			h.setFileName(e.getAttribute("FileName"));
			h.setDataFiles(e.getAttribute("DataFiles"));
			Calendar time = Calendar.getInstance();
			// HistoryTime holds epoch milliseconds, as written by saveHistorysConfig.
			time.setTimeInMillis(Long.parseLong(e.getAttribute("HistoryTime")));
			h.setHistoryTime(time);
			histories.add(h);
		}
	}

	private BaseMaxHistory newHistory(String projectName, String reportName) {
		// The new MaxHistory is held as a BaseMaxHistory so that path and the package-private
		// setters can be set.
		BaseMaxHistory h = new MaxHistory();
		h.path = path;
		h.setProjectName(projectName);
		h.setReportName(reportName);
		return h;
	}

	public MaxHistoryFace addNewHistory(String projectName, String reportName) {
		BaseMaxHistory h = newHistory(projectName, reportName);
		// The dashed UUID serves as the id and, with ".his" added, as the data file name, so each
		// run gets its own file.
		String id = UUID.randomUUID().toString();
		h.setHistoryID(id);
		h.setName(reportName);
		h.setFileName(id.concat(".his"));
		// The new history lives only in memory until saveHistorysConfig runs.
		histories.add(h);
		return h;
	}

	public MaxHistoryFace addNewHistory(MaxReportInfoFace report) {
		return addNewHistory(report.getProject().getName(), report.getName());
	}

	public MaxHistoryFace getHistory(String historyID) {
		for (Iterator it = histories.iterator(); it.hasNext();) {
			MaxHistoryFace h = (MaxHistoryFace) it.next();
			// Ids compare exactly, and the first match wins.
			if (h.getHistoryID().equals(historyID)) {
				return h;
			}
		}
		return null;
	}

	public MaxHistoryFace getHistory(String projectName, String reportName, String historyID) {
		MaxHistoryFace h = getHistory(historyID);
		if (h != null && h.getProjectName().equals(projectName)
				&& h.getReportName().equals(reportName)) {
			return h;
		}
		return null;
	}

	public void saveHistorysConfig() throws Exception {
		Document doc = XmlTool.newDocument();
		Element root = doc.createElement("Historys");
		doc.appendChild(root);
		for (Iterator it = histories.iterator(); it.hasNext();) {
			MaxHistoryFace h = (MaxHistoryFace) it.next();
			Element e = doc.createElement("History");
			e.setAttribute("HistoryID", h.getHistoryID());
			// Null text fields are written as empty strings, so after a reload they read back as
			// "" rather than null.
			e.setAttribute("Name", nvl(h.getName()));
			e.setAttribute("ProjectName", nvl(h.getProjectName()));
			e.setAttribute("ReportName", nvl(h.getReportName()));
			e.setAttribute("DescriptionText", nvl(h.getDescriptionText()));
			e.setAttribute("Type", String.valueOf(h.getType()));
			e.setAttribute("HisType", String.valueOf(h.getHisType()));
			e.setAttribute("TypeID", nvl(h.getTypeID()));
			e.setAttribute("FileName", nvl(h.getFileName()));
			e.setAttribute("DataFiles", nvl(h.getDataFiles()));
			e.setAttribute("HistoryTime", String.valueOf(h.getHistoryTime().getTimeInMillis()));
			root.appendChild(e);
		}
		// The folder is created if needed, and the index is rewritten in full from the list.
		new File(path).mkdirs();
		XmlTool.write(doc, new File(path, INDEX_FILE), true);
	}

	private static String nvl(String s) {
		return s == null ? "" : s;
	}

	public void removeHistory(String projectName, String reportName, String historyID) {
		MaxHistoryFace h = getHistory(projectName, reportName, historyID);
		if (h != null) {
			histories.remove(h);
			// The data file goes at once, while the index on disk keeps the entry until the next
			// save.
			new File(path, h.getFileName()).delete();
		}
	}

	public void removeHistory(String projectName, String reportName) {
		// The matches are copied into an array first, so removing them from the list does not
		// disturb this loop.
		MaxHistoryFace[] found = getHistoryArray(projectName, reportName);
		for (int i = 0; i < found.length; i++) {
			removeHistory(projectName, reportName, found[i].getHistoryID());
		}
	}
}
