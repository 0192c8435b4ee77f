/*
 * Keeps the scheduled tasks in two in-memory lists, report tasks and OLAP tasks, inside one shared
 * instance from getInstance. loadTaskConfig fills the lists from the XML file and remembers its
 * path; the add methods create tasks with a fresh id; saveTaskManager writes both lists back to
 * that path, so changes stay in memory until saved. runAutoTasks checks each task against the
 * current time and runs the due ones. A run goes to the report or OLAP engine, reports to an
 * optional feedback object and, on failure, appends the task to a separate unfinished-task file.
 */
package com.impl.taskmanager;

import com.calvevio.config.MaxProjectsConfig;
import com.calvevio.history.MaxHistoryFace;
import com.calvevio.history.MaxHistoryManager;
import com.calvevio.report.MaxReportEngine;
import com.calvevio.taskmanager.MaxReportTaskInfo;
import com.calvevio.taskmanager.MaxReportTaskInfoFace;
import com.calvevio.taskmanager.MaxTaskBaseInfoFace;
import com.calvevio.taskmanager.MaxTaskControl;
import com.calvevio.taskmanager.MaxTaskManagerFace;
import com.calvevio.taskmanager.NorneDexTaskInfo;
import com.calvevio.taskmanager.NorneDexTaskInfoFace;
import com.calvevio.util.MaxReportsConstantsl;
import com.core.XmlTool;
import com.maxcontrol.maxtaskmanager.TmaxOLAPTaskInfo;
import com.maxcontrol.maxtaskmanager.TmaxReportTaskInfo;
import com.nornedex.NorneDexEngine;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.Map;
import java.util.UUID;

import javax.activation.DataHandler;
import javax.mail.Message;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;
import javax.mail.util.ByteArrayDataSource;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

/**
 * The scheduled tasks of task_manager.xml in the config home: ReportTask and OLAPTask elements
 * whose attributes are the tasks' properties. Day types: 0 once (year, month, day, hour, minute),
 * 1 daily (hour, minute), 2 weekly (week: 1 Sunday .. 7 Saturday, hour, minute), 3 monthly (day,
 * hour, minute), 4 yearly (month, day, hour, minute); months count from 1.
 */
public class TaskManagerBase implements MaxTaskManagerFace {

	public static final int DAY_ONCE = 0;
	public static final int DAY_DAILY = 1;
	public static final int DAY_WEEKLY = 2;
	public static final int DAY_MONTHLY = 3;
	public static final int DAY_YEARLY = 4;

	/** The history type of a run made by a task. */
	public static final int HISTORY_TASK = 1;

	/**
	 * Created lazily by getInstance, which is synchronized so concurrent first calls get the same
	 * object.
	 */
	private static TaskManagerBase instance;

	private final ArrayList reportTasks = new ArrayList();
	private final ArrayList olapTasks = new ArrayList();
	/**
	 * Set by the first load, or by the first save when nothing was loaded; reloadTaskConfig and
	 * saveTaskManager reuse it.
	 */
	private String configFile;

	public static synchronized TaskManagerBase getInstance() {
		if (instance == null) {
			instance = new TaskManagerBase();
		}
		return instance;
	}

	private static String configHome() {
		return MaxReportsConstantsl.Max_REAL_WEB_PATH + MaxReportsConstantsl.Max_CONFIG_HOME;
	}

	public void loadTaskConfig() throws Exception {
		loadTaskConfig(configHome() + MaxReportsConstantsl.Max_TASK_MANAGER);
	}

	public void loadTaskConfig(String configString) throws Exception {
		// The path is kept even when the file does not exist, so the lists stay empty and a later
		// save creates the file there.
		configFile = configString;
		reportTasks.clear();
		olapTasks.clear();
		if (new File(configString).exists()) {
			InputStream in = new FileInputStream(configString);
			try {
				loadTaskConfig(in);
			} finally {
				in.close();
			}
		}
	}

	public void reloadTaskConfig() throws Exception {
		if (configFile == null) {
			loadTaskConfig();
		} else {
			loadTaskConfig(configFile);
		}
	}

	public void loadTaskConfig(InputStream input) throws Exception {
		// Clearing again here matters when this overload is called directly with a stream.
		reportTasks.clear();
		olapTasks.clear();
		Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(input);
		for (Node n = doc.getDocumentElement().getFirstChild(); n != null; n = n.getNextSibling()) {
			if (!(n instanceof Element)) {
				continue;
			}
			// An OLAPTask element becomes an OLAP record; every other element name, not only
			// ReportTask, becomes a report record.
			Map record = "OLAPTask".equals(n.getNodeName()) ? new TmaxOLAPTaskInfo() : new TmaxReportTaskInfo();
			NamedNodeMap attrs = n.getAttributes();
			// Each attribute becomes one string entry, named exactly as in the XML, which the task
			// accessors read back by property name.
			for (int i = 0; i < attrs.getLength(); i++) {
				record.put(attrs.item(i).getNodeName(), attrs.item(i).getNodeValue());
			}
			if (record instanceof TmaxOLAPTaskInfo) {
				olapTasks.add(new NorneDexTaskInfo((TmaxOLAPTaskInfo) record));
			} else {
				reportTasks.add(new MaxReportTaskInfo((TmaxReportTaskInfo) record));
			}
		}
	}

	private static void initTask(MaxTaskBaseInfoFace task) {
		// A random UUID makes the id unique in practice; the new task is enabled and stamped with
		// the current time, but only reaches the file when saveTaskManager runs.
		task.setTaskID(UUID.randomUUID().toString());
		task.setEnable(true);
		task.setModifyTime(Calendar.getInstance());
	}

	public MaxReportTaskInfoFace addNewReportTaskInfo() {
		MaxReportTaskInfoFace task = new MaxReportTaskInfo(new TmaxReportTaskInfo());
		initTask(task);
		reportTasks.add(task);
		return task;
	}

	public NorneDexTaskInfoFace addNewOLAPTaskInfo() {
		NorneDexTaskInfoFace task = new NorneDexTaskInfo(new TmaxOLAPTaskInfo());
		initTask(task);
		olapTasks.add(task);
		return task;
	}

	public MaxReportTaskInfoFace[] getReportTaskInfoArray() {
		return (MaxReportTaskInfoFace[]) reportTasks.toArray(new MaxReportTaskInfoFace[reportTasks.size()]);
	}

	public NorneDexTaskInfoFace[] getOLAPTaskInfoArray() {
		return (NorneDexTaskInfoFace[]) olapTasks.toArray(new NorneDexTaskInfoFace[olapTasks.size()]);
	}

	public MaxTaskBaseInfoFace[] getTaskInfoArray() {
		// Report tasks come first and OLAP tasks after, which is also the order saveTaskManager
		// writes them in.
		ArrayList all = new ArrayList(reportTasks);
		all.addAll(olapTasks);
		return (MaxTaskBaseInfoFace[]) all.toArray(new MaxTaskBaseInfoFace[all.size()]);
	}

	public MaxTaskBaseInfoFace getTaskInfo(String taskId) {
		MaxTaskBaseInfoFace[] all = getTaskInfoArray();
		for (int i = 0; i < all.length; i++) {
			// The first task with a matching id wins, searching report tasks before OLAP tasks.
			if (all[i].getTaskID().equals(taskId)) {
				return all[i];
			}
		}
		return null;
	}

	public MaxReportTaskInfoFace[] getReportTaskInfoArrayByUser(String userID) {
		ArrayList found = new ArrayList();
		for (Iterator it = reportTasks.iterator(); it.hasNext();) {
			MaxReportTaskInfoFace task = (MaxReportTaskInfoFace) it.next();
			if (userID.equals(task.getUserID())) {
				found.add(task);
			}
		}
		return (MaxReportTaskInfoFace[]) found.toArray(new MaxReportTaskInfoFace[found.size()]);
	}

	public MaxReportTaskInfoFace getReportTaskInfo(String projectName, String reportName) {
		for (Iterator it = reportTasks.iterator(); it.hasNext();) {
			MaxReportTaskInfoFace task = (MaxReportTaskInfoFace) it.next();
			// Returns the first report task in list order with both names equal, even if more
			// match.
			if (projectName.equals(task.getProjectName()) && reportName.equals(task.getReportName())) {
				return task;
			}
		}
		return null;
	}

	public MaxReportTaskInfoFace getReportTaskInfo(String taskID) {
		MaxTaskBaseInfoFace task = getTaskInfo(taskID);
		// An id that belongs to an OLAP task gives null here, and getOLAPTaskInfo does the
		// reverse.
		return task instanceof MaxReportTaskInfoFace ? (MaxReportTaskInfoFace) task : null;
	}

	public NorneDexTaskInfoFace getOLAPTaskInfo(String taskID) {
		MaxTaskBaseInfoFace task = getTaskInfo(taskID);
		return task instanceof NorneDexTaskInfoFace ? (NorneDexTaskInfoFace) task : null;
	}

	public void removeReportTask(String taskID) {
		// An unknown id gives null from the lookup, so nothing is removed.
		reportTasks.remove(getReportTaskInfo(taskID));
	}

	public void removeOLAPTask(String taskID) {
		olapTasks.remove(getOLAPTaskInfo(taskID));
	}

	public void saveTaskManager() throws Exception {
		if (configFile == null) {
			configFile = configHome() + MaxReportsConstantsl.Max_TASK_MANAGER;
		}
		Document doc = XmlTool.newDocument();
		Element root = doc.createElement("TaskManager");
		doc.appendChild(root);
		// The whole file is rebuilt from memory, so tasks removed from the lists vanish from it
		// and the element order becomes report tasks then OLAP tasks.
		MaxTaskBaseInfoFace[] all = getTaskInfoArray();
		for (int i = 0; i < all.length; i++) {
			root.appendChild(toElement(doc, all[i]));
		}
		XmlTool.write(doc, new File(configFile), true);
	}

	private static Element toElement(Document doc, MaxTaskBaseInfoFace task) {
		Element e = doc.createElement(task instanceof NorneDexTaskInfoFace ? "OLAPTask" : "ReportTask");
		// The cast needs every task to extend TaskInfoBase, and each record value must be a
		// String, which TaskInfoBase.set ensures for values written through setters.
		for (Iterator it = ((TaskInfoBase) task).record.entrySet().iterator(); it.hasNext();) {
			Map.Entry a = (Map.Entry) it.next();
			e.setAttribute((String) a.getKey(), (String) a.getValue());
		}
		return e;
	}

	public boolean checkAutoRunTime(MaxTaskBaseInfoFace taskInfo) {
		if (!taskInfo.getEnable()) {
			return false;
		}
		Calendar now = Calendar.getInstance();
		// Only hour and minute are compared, not seconds, so every call made within the matching
		// minute returns true.
		boolean time = taskInfo.getHour() == now.get(Calendar.HOUR_OF_DAY)
				&& taskInfo.getMinute() == now.get(Calendar.MINUTE);
		boolean day = taskInfo.getDay() == now.get(Calendar.DAY_OF_MONTH);
		// Calendar.MONTH counts from 0, so in March it gives 2 and the +1 matches a stored Month
		// of 3.
		boolean month = taskInfo.getMonth() == now.get(Calendar.MONTH) + 1;
		switch (taskInfo.getDayType()) {
		case DAY_ONCE:
			return time && day && month && taskInfo.getYear() == now.get(Calendar.YEAR);
		case DAY_DAILY:
			return time;
		case DAY_WEEKLY:
			// DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday; a task with Week 2, Hour 9 and
			// Minute 30 is due each Monday at 09:30.
			return time && taskInfo.getWeek() == now.get(Calendar.DAY_OF_WEEK);
		case DAY_MONTHLY:
			// A Day of 31 only matches in months that have a 31st.
			return time && day;
		case DAY_YEARLY:
			return time && day && month;
		// An unknown day type never runs.
		default:
			return false;
		}
	}

	public MaxTaskBaseInfoFace[] getTaskInfoArrayByUser(String userID) {
		// Only report tasks carry a user id, so OLAP tasks never appear in this list.
		return getReportTaskInfoArrayByUser(userID);
	}

	/**
	 * Runs every task due this minute: the feedback class of the config (TaskFeedBackClassName)
	 * hears its begin and end, a report task saves its run as history and mails it when it can,
	 * an OLAP task makes its cube. A failed run is added to unfinishedtask.xml.
	 */
	public void runAutoTasks() {
		MaxTaskBaseInfoFace[] all = getTaskInfoArray();
		for (int i = 0; i < all.length; i++) {
			if (checkAutoRunTime(all[i])) {
				runTask(all[i]);
			}
		}
	}

	void runTask(MaxTaskBaseInfoFace task) {
		MaxTaskControl control = null;
		try {
			// When a feedback class is configured, a new instance is made for each run through its
			// no-argument constructor, and its fields are filled before beginTask so it sees the
			// task and engine.
			String feedBack = MaxProjectsConfig.getInstance().getTaskFeedBackClassName();
			if (feedBack != null && feedBack.length() > 0) {
				control = (MaxTaskControl) Class.forName(feedBack).newInstance();
			}
			if (task instanceof NorneDexTaskInfoFace) {
				NorneDexEngine engine = new NorneDexEngine();
				if (control != null) {
					control.olaptaskInfo = (NorneDexTaskInfoFace) task;
					control.olapEngine = engine;
					control.beginTask();
				}
				engine.CreateTaskCube((NorneDexTaskInfoFace) task);
			} else {
				MaxReportTaskInfoFace reportTask = (MaxReportTaskInfoFace) task;
				MaxReportEngine engine = new MaxReportEngine();
				if (control != null) {
					control.taskInfo = reportTask;
					control.reportEngine = engine;
					control.beginTask();
				}
				// The report runs with HISTORY_TASK as its history type and the task's
				// description, and the id of the resulting history is kept.
				String historyID = engine.execReportEngine(reportTask.getProjectName(),
						reportTask.getReportName(), HISTORY_TASK, reportTask.getDescription()).getHistoryID();
				// the run's history is marked with the task's id
				MaxHistoryManager histories = new MaxHistoryManager();
				// The history config is loaded here so the history of this run can be found by its
				// id before it is tagged and saved.
				histories.loadHistorysConfig();
				MaxHistoryFace history = histories.getHistory(historyID);
				history.setTypeID(task.getTaskID());
				histories.saveHistorysConfig();
				if (control != null) {
					control.reportHistoryInfo = history;
				}
				// The mail carries the engine's result data of this run; a mail failure still
				// lands in the catch below, after the history was saved.
				if (reportTask.canMail()) {
					mailResult(reportTask, history, engine.getResultData());
				}
			}
			if (control != null) {
				// Success ends the feedback with an empty message.
				control.endTask(true, "");
			}
		} catch (Exception e) {
			if (control != null) {
				// String.valueOf turns a missing message into the text "null".
				control.endTask(false, String.valueOf(e.getMessage()));
			}
			// A failure at any step, from loading the feedback class to mailing, records the task
			// as unfinished; nothing is rethrown, so runAutoTasks goes on to the next task.
			saveUnfinished(task, e);
		}
	}

	/** Mails the run's result data to the task's mail list, through the JVM's mail.smtp.host. */
	private static void mailResult(MaxReportTaskInfoFace task, MaxHistoryFace history,
			ByteArrayOutputStream result) throws Exception {
		Session session = Session.getInstance(System.getProperties());
		MimeMessage message = new MimeMessage(session);
		String[] to = task.getMailList();
		for (int i = 0; i < to.length; i++) {
			// Each part is trimmed, so spaces left by getMailList around ";" do not reach the
			// address.
			message.addRecipient(Message.RecipientType.TO, new InternetAddress(to[i].trim()));
		}
		message.setSubject(task.getDisplayName() == null ? task.getReportName() : task.getDisplayName(), "UTF-8");
		MimeMultipart body = new MimeMultipart();
		MimeBodyPart text = new MimeBodyPart();
		text.setText(task.getReportName() + " " + history.getHistoryTimeString(), "UTF-8");
		body.addBodyPart(text);
		MimeBodyPart data = new MimeBodyPart();
		// The result bytes are attached as a text/plain file named after the report with ".txt".
		data.setDataHandler(new DataHandler(new ByteArrayDataSource(result.toByteArray(), "text/plain")));
		data.setFileName(task.getReportName() + ".txt");
		body.addBodyPart(data);
		message.setContent(body);
		Transport.send(message);
	}

	/**
	 * Synchronized on the class so two failing runs in this JVM do not read and rewrite the file
	 * at the same time and lose an entry.
	 */
	private static synchronized void saveUnfinished(MaxTaskBaseInfoFace task, Exception cause) {
		try {
			String file = configHome() + MaxReportsConstantsl.Max_TASK_UNFINISHED;
			Document doc;
			// The first failure creates the file with a TaskManager root, the same root name as
			// the task file.
			if (new File(file).exists()) {
				doc = XmlTool.read(new File(file));
			} else {
				doc = XmlTool.newDocument();
				doc.appendChild(doc.createElement("TaskManager"));
			}
			Element e = toElement(doc, task);
			// RunTime holds the epoch milliseconds of the failure and Message the exception text,
			// beside the task's own attributes.
			e.setAttribute("RunTime", String.valueOf(System.currentTimeMillis()));
			e.setAttribute("Message", String.valueOf(cause.getMessage()));
			doc.getDocumentElement().appendChild(e);
			XmlTool.write(doc, new File(file), true);
		} catch (Exception e) {
			// Errors here are only printed so a failed write cannot break the caller's catch
			// block.
			e.printStackTrace();
		}
	}
}
