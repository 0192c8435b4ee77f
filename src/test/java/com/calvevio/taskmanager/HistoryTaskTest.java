/*
 * Checks report history, the task schedule and automatic task runs against a temporary web root
 * and a named in-memory H2 database. Before each test, setUp rebuilds a two-row city table, writes
 * the config and a one-report project, serializes the report grid, and reloads the config and
 * project singletons. The tests share global state: those constants and singletons, the database,
 * and the static list that the configured Feedback hook fills.
 */
package com.calvevio.taskmanager;

import static org.junit.Assert.*;

import com.calvevio.MaxProjectsManager;
import com.calvevio.config.MaxProjectsConfig;
import com.calvevio.grid.MaxCell;
import com.calvevio.grid.MaxCells;
import com.calvevio.history.MaxHistoryFace;
import com.calvevio.history.MaxHistoryManager;
import com.calvevio.report.MaxReportEngine;
import com.calvevio.util.MaxReportsConstantsl;
import com.impl.taskmanager.TaskManagerBase;

import java.io.File;
import java.io.FileOutputStream;
import java.io.ObjectOutputStream;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.subethamail.wiser.Wiser;

public class HistoryTaskTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * DB_CLOSE_DELAY=-1 keeps the named in-memory database alive after its last connection closes,
	 * so the table made in setUp is still there for the engine's pool.
	 */
	private static final String DB = "jdbc:h2:mem:cities;DB_CLOSE_DELAY=-1";

	/** The feedback hook of the config: records what it hears. */
	public static class Feedback extends MaxTaskControl {
		/**
		 * Static because the config names the hook only by class. The due-task test clears it
		 * before running tasks and compares its text.
		 */
		static final List calls = new ArrayList();

		public void beginTask() {
			calls.add("begin " + taskInfo.getReportName());
		}

		public void endTask(boolean successOrFail, String message) {
			// The message argument is not recorded, so with Description 'nightly' a successful run
			// adds 'end true nightly'.
			calls.add("end " + successOrFail + " " + reportHistoryInfo.getDescriptionText());
		}
	}

	@Before
	public void setUp() throws Exception {
		// the schedule tests read the current minute: keep clear of its end
		while (Calendar.getInstance().get(Calendar.SECOND) >= 57) {
			// Polling every 200 ms waits past seconds 57 to 59, so a test that puts the current
			// hour and minute into a task checks it before the minute turns.
			Thread.sleep(200);
		}
		Connection c = DriverManager.getConnection(DB);
		// The named database outlives each test, so the table is dropped and rebuilt to hold
		// exactly Oslo and Rome every time.
		c.createStatement().execute("drop table if exists city");
		c.createStatement().execute("create table city(name varchar(10))");
		c.createStatement().execute("insert into city values ('Oslo'),('Rome')");
		c.close();
		// The config home is the relative folder that the next line writes maxreports.xml into,
		// under this temporary root.
		MaxReportsConstantsl.Max_REAL_WEB_PATH = tmp.getRoot().getPath() + "/";
		MaxReportsConstantsl.Max_CONFIG_HOME = "WEB-INF/config/";
		// History files go to the history folder checked after removal, the pool uses the same H2
		// URL, and Feedback becomes the task hook.
		write("WEB-INF/config/maxreports.xml", "<MaxReports TaskFeedBackClassName='" + Feedback.class.getName() + "'>"
				+ "<ReportServer ContextName='maxreports'/><ReportHistory Path='history' PathType='0'/>"
				+ "<DBConnection PoolName='cities' Driver='org.h2.Driver' URL='" + DB + "'/>"
				+ "<Project Name='demo' Path='projects/demo' Pathtype='0'/></MaxReports>");
		write("projects/demo/project.xml", "<Project><DataBase Name='main' PoolName='cities'/>"
				+ "<Report Name='cities' ReportFileName='cities.mrt'>"
				+ "<SQLQuerySource Name='c' DataBase='main' SQL='select name from city order by name'/></Report></Project>");
		MaxCells t = new MaxCells(2, 2);
		t.initProperties();
		MaxCell cell = t.newCell(1, 1);
		cell.setExpression("=select(c.name)");
		ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(new File(tmp.getRoot(), "projects/demo/cities.mrt")));
		out.writeObject(t);
		out.close();
		MaxProjectsConfig.getInstance().loadProjectsConfig();
		MaxProjectsManager.getInstance().loadProjects();
	}

	private void write(String name, String text) throws Exception {
		File f = new File(tmp.getRoot(), name);
		f.getParentFile().mkdirs();
		Files.write(f.toPath(), text.getBytes("UTF-8"));
	}

	@Test
	public void historySavedListedReplayedRemoved() throws Exception {
		MaxReportEngine engine = new MaxReportEngine();
		// The 3 is matched later: filtering the history by 3 finds this run, and filtering by 1
		// finds none.
		MaxHistoryFace saved = engine.execReportEngine("demo", "cities", 3, "monthly run");
		String result = engine.getResultData().toString("UTF-8");
		assertTrue(result, result.contains("Oslo") && result.contains("Rome"));

		MaxHistoryManager manager = new MaxHistoryManager();
		manager.loadHistorysConfig();
		assertEquals(1, manager.getHistoryArray("demo", "cities").length);
		assertEquals(1, manager.getHistoryArray("demo", "cities", 3).length);
		assertEquals(0, manager.getHistoryArray("demo", "cities", 1).length);
		MaxHistoryFace h = manager.getHistory(saved.getHistoryID());
		assertEquals("monthly run", h.getDescriptionText());
		h.execHistoryEngine();
		assertEquals(result, h.getHistoryData().toString("UTF-8"));

		// Removing, saving and reloading shows the removal reached the saved config, and the last
		// check shows the run's file left the history folder.
		manager.removeHistory("demo", "cities", h.getHistoryID());
		manager.saveHistorysConfig();
		manager.loadHistorysConfig();
		assertEquals(0, manager.getAllHistoryArray().length);
		assertFalse(new File(tmp.getRoot(), "history/" + h.getFileName()).exists());
	}

	@Test
	public void taskConfigAndSchedule() throws Exception {
		Calendar now = Calendar.getInstance();
		// t1 is due at the current hour and minute. t2 is an OLAP task, which the report-task list
		// leaves out, hence a count of 1.
		write("WEB-INF/config/task_manager.xml", "<TaskManager><ReportTask TaskID='t1' ProjectName='demo' ReportName='cities'"
				+ " Enable='true' DayType='1' Hour='" + now.get(Calendar.HOUR_OF_DAY) + "' Minute='" + now.get(Calendar.MINUTE) + "'/>"
				+ "<OLAPTask TaskID='t2' ProjectName='demo' OLAPName='cube' Enable='true' DayType='0'/></TaskManager>");
		TaskManagerBase tasks = TaskManagerBase.getInstance();
		tasks.loadTaskConfig();
		assertEquals(1, tasks.getReportTaskInfoArray().length);
		assertEquals("cube", tasks.getOLAPTaskInfo("t2").getOLAPName());
		MaxReportTaskInfoFace task = tasks.getReportTaskInfo("demo", "cities");
		assertTrue(tasks.checkAutoRunTime(task));
		// Adding one hour modulo 24 turns 23 into 0, so the hour differs from now in every case.
		task.setHour((now.get(Calendar.HOUR_OF_DAY) + 1) % 24);
		assertFalse(tasks.checkAutoRunTime(task));
		task.setHour(now.get(Calendar.HOUR_OF_DAY));
		task.setDayType(2); // weekly, on another day of the week
		// DAY_OF_WEEK runs 1 to 7, and % 7 + 1 gives the next day, turning 7 into 1, so it is
		// never today.
		task.setWeek(now.get(Calendar.DAY_OF_WEEK) % 7 + 1);
		assertFalse(tasks.checkAutoRunTime(task));
		task.setWeek(now.get(Calendar.DAY_OF_WEEK));
		task.setEnable(false);
		assertFalse(tasks.checkAutoRunTime(task));

		// After saving and reloading, one task remains and keeps its user ID and DayType 2.
		task.setUserID("ann");
		tasks.removeOLAPTask("t2");
		tasks.saveTaskManager();
		tasks.reloadTaskConfig();
		assertEquals(1, tasks.getTaskInfoArray().length);
		assertEquals(1, tasks.getReportTaskInfoArrayByUser("ann").length);
		assertEquals(2, tasks.getReportTaskInfo("t1").getDayType());
	}

	@Test
	public void dueTaskRunsItsReportSavesHistoryCallsTheHookAndMails() throws Exception {
		// Binding port 0 lets the system pick a free port, which is then released for Wiser to
		// listen on.
		ServerSocket free = new ServerSocket(0);
		int port = free.getLocalPort();
		free.close();
		Wiser smtp = new Wiser();
		smtp.setHostname("localhost");
		smtp.setPort(port);
		smtp.start();
		System.setProperty("mail.smtp.host", "127.0.0.1");
		System.setProperty("mail.smtp.port", String.valueOf(port));
		System.setProperty("mail.from", "reports@localhost");
		try {
			Calendar now = Calendar.getInstance();
			// The two addresses, split by ';', lead to two messages, and the Description is what
			// the hook's end entry shows.
			write("WEB-INF/config/task_manager.xml", "<TaskManager><ReportTask TaskID='t1' ProjectName='demo' ReportName='cities'"
					+ " Description='nightly' MailList='ann@localhost;bob@localhost' Enable='true' DayType='1' Hour='"
					+ now.get(Calendar.HOUR_OF_DAY) + "' Minute='" + now.get(Calendar.MINUTE) + "'/></TaskManager>");
			TaskManagerBase tasks = TaskManagerBase.getInstance();
			tasks.loadTaskConfig();
			Feedback.calls.clear();
			tasks.runAutoTasks();
			assertEquals("[begin cities, end true nightly]", Feedback.calls.toString());
			MaxHistoryManager manager = new MaxHistoryManager();
			manager.loadHistorysConfig();
			MaxHistoryFace[] runs = manager.getHistoryArray("demo", "cities", "t1");
			assertEquals(1, runs.length);
			assertEquals(2, smtp.getMessages().size());
			String mail = new String(smtp.getMessages().get(0).getData(), "UTF-8");
			assertTrue(mail, mail.contains("Oslo"));
		} finally {
			smtp.stop();
		}
	}
}
