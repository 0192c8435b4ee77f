/*
 * Keeps the whole report configuration in one shared object: plug-in class names, allowed IPs, the
 * project list, the connection-pool list and one object per settings section. loadProjectsConfig
 * reads the config file and rebuilds every part from scratch. saveProjectsConfig builds a new
 * document from the current state and writes it over the same file. Callers get the single
 * instance through getInstance and must call loadProjectsConfig before the values mean anything.
 * The list and load/save methods are synchronized on the instance, while the section getters and
 * the class-name accessors are not.
 */
package com.reportcore.config;

import com.core.XmlTool;
import com.calvevio.config.MaxDBConnectionConfig;
import com.calvevio.config.MaxDBConnectionConfigFace;
import com.calvevio.config.MaxDataOptionsConfig;
import com.calvevio.config.MaxDataOptionsConfigFace;
import com.calvevio.config.MaxDebugConfig;
import com.calvevio.config.MaxDebugConfigFace;
import com.calvevio.config.MaxProjectConfig;
import com.calvevio.config.MaxProjectConfigFace;
import com.calvevio.config.MaxProjectsConfigFace;
import com.calvevio.config.MaxReportHistoryConfig;
import com.calvevio.config.MaxReportHistoryConfigFace;
import com.calvevio.config.MaxReportServer;
import com.calvevio.config.MaxReportServerFace;
import com.calvevio.config.MaxReportToolsConfig;
import com.calvevio.config.MaxReportToolsConfigFace;
import com.calvevio.util.MaxReportsConstantsl;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * The root config, maxreports.xml in the config home: the plug-in class names and access IPs as
 * attributes of the root element, one child element per part, one DBConnection element per pool
 * and one Project element per project.
 */
public class ProjectsConfigBase implements MaxProjectsConfigFace {
	public final static String CONFIG_FILE = "maxreports.xml";

	/**
	 * Created lazily by getInstance and never reset, so every caller shares one object.
	 */
	private static ProjectsConfigBase instance;

	private String dbConnectionClassName;
	private String designerCommandClassName;
	private String taskFeedBackClassName;
	private String submitClassName;
	private String accessIPs;
	/**
	 * These raw lists are filled only through the addNew methods; the casts in load and save rely
	 * on their entries also being ProjectConfigBase and DBConnectionConfigBase.
	 */
	private List projects = new ArrayList();
	private List dbConnections = new ArrayList();
	/**
	 * Each section starts as a fresh object so the getters have something to return before any
	 * load.
	 */
	private DataOptionsConfigBase dataOptions = new MaxDataOptionsConfig();
	private ReportToolsConfigBase reportTools = new MaxReportToolsConfig();
	private DebugConfigBase debug = new MaxDebugConfig();
	private ReportHistoryConfigBase reportHistory = new MaxReportHistoryConfig();
	private ReportServerBase reportServer = new MaxReportServer();

	protected ProjectsConfigBase() {
	}

	/**
	 * The one config; it reads no file until loadProjectsConfig is called.
	 */
	public static synchronized MaxProjectsConfigFace getInstance() {
		// This check runs under the class lock, so two threads cannot create two instances.
		if (instance == null) {
			instance = new ProjectsConfigBase();
		}
		return instance;
	}

	private File getConfigFile() {
		// The path is built by plain string joining, so the config-home constant must end with a
		// separator for the file to land inside it.
		return new File(MaxReportsConstantsl.Max_REAL_WEB_PATH + MaxReportsConstantsl.Max_CONFIG_HOME
				+ CONFIG_FILE);
	}

	public synchronized void loadProjectsConfig() throws Exception {
		// A read failure throws before any field changes, so a bad file leaves the previous values
		// in place.
		Element root = XmlTool.read(getConfigFile()).getDocumentElement();
		dbConnectionClassName = XmlTool.get(root, "DBConnectionClassName");
		designerCommandClassName = XmlTool.get(root, "DesignerCommandClassName");
		taskFeedBackClassName = XmlTool.get(root, "TaskFeedBackClassName");
		submitClassName = XmlTool.get(root, "SubmitClassName");
		accessIPs = XmlTool.get(root, "AccessIPs");
		// Lists and sections are reset before the children are read, so a section missing from the
		// file ends up with fresh defaults rather than the values of the last load.
		projects.clear();
		dbConnections.clear();
		dataOptions = new MaxDataOptionsConfig();
		reportTools = new MaxReportToolsConfig();
		debug = new MaxDebugConfig();
		reportHistory = new MaxReportHistoryConfig();
		reportServer = new MaxReportServer();
		// Children are dispatched by tag and unknown tags are skipped. A repeated section tag is
		// read into the same object again, and the last one wins.
		List list = XmlTool.children(root);
		for (int i = 0; i < list.size(); i++) {
			Element e = (Element) list.get(i);
			String tag = e.getTagName();
			// Each Project or DBConnection element adds a new entry, so duplicate names are kept
			// as separate entries and the lookups return the first match.
			if (tag.equals("Project")) {
				((ProjectConfigBase) addNewProjectConfig()).read(e);
			} else if (tag.equals("DBConnection")) {
				((DBConnectionConfigBase) addNewDBConnectionConfig()).read(e);
			} else if (tag.equals("DataOptions")) {
				dataOptions.read(e);
			} else if (tag.equals("ReportTools")) {
				reportTools.read(e);
			} else if (tag.equals("Debug")) {
				debug.read(e);
			} else if (tag.equals("ReportHistory")) {
				reportHistory.read(e);
			} else if (tag.equals("ReportServer")) {
				reportServer.read(e);
			}
		}
	}

	/**
	 * This method takes no lock itself; loadProjectsConfig does.
	 */
	public void reloadProjectsConfig() throws Exception {
		loadProjectsConfig();
	}

	/**
	 * The document is rebuilt from the current state, not merged with the file, so anything in the
	 * file that this class does not hold is lost on save.
	 */
	public synchronized void saveProjectsConfig() throws Exception {
		Document doc = XmlTool.newDocument();
		Element root = doc.createElement("MaxReports");
		doc.appendChild(root);
		XmlTool.set(root, "DBConnectionClassName", dbConnectionClassName);
		XmlTool.set(root, "DesignerCommandClassName", designerCommandClassName);
		XmlTool.set(root, "TaskFeedBackClassName", taskFeedBackClassName);
		XmlTool.set(root, "SubmitClassName", submitClassName);
		XmlTool.set(root, "AccessIPs", accessIPs);
		// toXML appends its own ReportServer element to root; the other sections get an element
		// appended here and write into it.
		reportServer.toXML(root);
		reportTools.write(XmlTool.append(root, "ReportTools"));
		dataOptions.write(XmlTool.append(root, "DataOptions"));
		debug.write(XmlTool.append(root, "Debug"));
		reportHistory.write(XmlTool.append(root, "ReportHistory"));
		// Pools and then projects are written in list order, so loading after a save gives back
		// the same order.
		for (int i = 0; i < dbConnections.size(); i++) {
			((DBConnectionConfigBase) dbConnections.get(i)).write(XmlTool.append(root, "DBConnection"));
		}
		for (int i = 0; i < projects.size(); i++) {
			((ProjectConfigBase) projects.get(i)).write(XmlTool.append(root, "Project"));
		}
		XmlTool.write(doc, getConfigFile(), true);
	}

	/**
	 * The new project is empty but already in the list; callers fill it in, and it persists only
	 * after a save.
	 */
	public synchronized MaxProjectConfigFace addNewProjectConfig() {
		MaxProjectConfig pc = new MaxProjectConfig();
		projects.add(pc);
		return pc;
	}

	public synchronized boolean removeProjectConfig(String projectName) throws Exception {
		// An unknown name gives null from getProjectConfig, and the list holds no nulls, so
		// nothing is removed and the result is false.
		return projects.remove(getProjectConfig(projectName));
	}

	/**
	 * The array is new on each call, but its elements are the live entries, so changes to them
	 * show up in the next save.
	 */
	public synchronized MaxProjectConfigFace[] getProjectConfigArray() {
		return (MaxProjectConfigFace[]) projects.toArray(new MaxProjectConfigFace[projects.size()]);
	}

	public synchronized MaxProjectConfigFace getProjectConfig(String projectName) throws Exception {
		for (int i = 0; i < projects.size(); i++) {
			MaxProjectConfigFace pc = (MaxProjectConfigFace) projects.get(i);
			// Entries with a null name never match, so passing null finds nothing; matching is
			// case-sensitive.
			if (pc.getName() != null && pc.getName().equals(projectName)) {
				return pc;
			}
		}
		return null;
	}

	public synchronized MaxDBConnectionConfigFace[] getDBConnectionConfigArray() {
		return (MaxDBConnectionConfigFace[]) dbConnections
				.toArray(new MaxDBConnectionConfigFace[dbConnections.size()]);
	}

	public synchronized MaxDBConnectionConfigFace getDBConnectionConfig(String name) {
		for (int i = 0; i < dbConnections.size(); i++) {
			MaxDBConnectionConfigFace c = (MaxDBConnectionConfigFace) dbConnections.get(i);
			if (c.getPoolName() != null && c.getPoolName().equals(name)) {
				return c;
			}
		}
		return null;
	}

	public synchronized MaxDBConnectionConfigFace addNewDBConnectionConfig() {
		MaxDBConnectionConfig c = new MaxDBConnectionConfig();
		dbConnections.add(c);
		return c;
	}

	public synchronized boolean removeDBConnectionConfig(String value) {
		// An unknown pool name removes nothing and gives false, as with projects.
		return dbConnections.remove(getDBConnectionConfig(value));
	}

	public MaxDataOptionsConfigFace getDataOptionsConfig() {
		// These getters are unsynchronized and return whatever section object the last load
		// installed; a reload replaces it, so a held reference goes stale.
		return (MaxDataOptionsConfigFace) dataOptions;
	}

	public MaxReportToolsConfigFace getReportToolsConfig() {
		return (MaxReportToolsConfigFace) reportTools;
	}

	public MaxDebugConfigFace getReportDebugConfig() {
		return (MaxDebugConfigFace) debug;
	}

	public MaxReportHistoryConfigFace getReportHistoryConfig() {
		return (MaxReportHistoryConfigFace) reportHistory;
	}

	public MaxReportServerFace getReportServerInfo() {
		return (MaxReportServerFace) reportServer;
	}

	public String getDBConnectionClassName() {
		return dbConnectionClassName;
	}

	public void setDBConnectionClassName(String value) {
		dbConnectionClassName = value;
	}

	public String getDesignerCommandClassName() {
		return designerCommandClassName;
	}

	public void setDesignerCommandClassName(String value) {
		designerCommandClassName = value;
	}

	public String getTaskFeedBackClassName() {
		return taskFeedBackClassName;
	}

	public void setTaskFeedBackClassName(String value) {
		taskFeedBackClassName = value;
	}

	public String getSubmitClassName() {
		return submitClassName;
	}

	public void setSubmitClassName(String value) {
		submitClassName = value;
	}

	/**
	 * The comma-separated IPs of the one AccessIPs string.
	 */
	public String[] getAccessIPs() {
		// The stored string is split on each call; the setter takes the whole comma-separated list
		// as one value.
		return XmlTool.split(accessIPs);
	}

	public void setAccessIPs(String value) {
		accessIPs = value;
	}
}
