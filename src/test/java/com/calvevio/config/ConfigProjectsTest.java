/*
 * Tests the project configuration, project loading and connection pooling against an XML config
 * written into a JUnit temporary folder. Before each test, setUp points the shared static web path
 * and config home at that folder, writes maxreports.xml with two H2 pools and one project, and
 * loads it into the singleton config, so every test starts from the same loaded file. The first
 * test round-trips added entries through save and reload. The second writes a project.xml under
 * the project's path and loads its tree through the projects manager. The third draws connections
 * from both the connection factory and the pool manager.
 */
package com.calvevio.config;

import static org.junit.Assert.*;

import com.calvevio.MaxProjectFace;
import com.calvevio.MaxProjectsManager;
import com.calvevio.MaxProjectsManagerFace;
import com.calvevio.database.MaxConnectionFactory;
import com.calvevio.database.MaxDBConnectionManage;
import com.calvevio.datasource.MaxDBDataSourceFace;
import com.calvevio.datasource.MaxQuerySourceFace;
import com.calvevio.param.MaxDateTimeParamFace;
import com.calvevio.param.MaxParamBaseFace;
import com.calvevio.report.MaxReportInfoFace;
import com.calvevio.util.MaxReportsConstantsl;

import java.io.File;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.ResultSet;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ConfigProjectsTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * The singleton is shared by setUp and every test; setUp reloads it from the rewritten file
	 * before each one.
	 */
	private MaxProjectsConfigFace config = MaxProjectsConfig.getInstance();

	@Before
	public void setUp() throws Exception {
		// These static paths are global and must be set before loadProjectsConfig, so the load
		// finds the file written below.
		MaxReportsConstantsl.Max_REAL_WEB_PATH = tmp.getRoot().getPath() + "/";
		MaxReportsConstantsl.Max_CONFIG_HOME = "WEB-INF/config/";
		// AccessIPs has a space after its comma, p1 lists two SQL encodings and p2 caps its pool
		// at 2 connections; the tests check each of these.
		write("WEB-INF/config/maxreports.xml", "<MaxReports SubmitClassName='a.Submit' AccessIPs='127.0.0.1, 10.0.0.2'>"
				+ "<ReportServer IP='localhost' Port='8080' ContextName='maxreports' MainServlet='MaxReportsServices'/>"
				+ "<DBConnection PoolName='p1' Driver='org.h2.Driver' URL='jdbc:h2:mem:p1' SQLEncoding='GBK,ISO-8859-1'/>"
				+ "<DBConnection PoolName='p2' Driver='org.h2.Driver' URL='jdbc:h2:mem:p2' MaxConn='2'/>"
				+ "<Project Name='demo' Path='projects/demo' Pathtype='0' Enable='true'/></MaxReports>");
		config.loadProjectsConfig();
	}

	private void write(String name, String text) throws Exception {
		File f = new File(tmp.getRoot(), name);
		// Parent folders are created because every written name is a nested path.
		f.getParentFile().mkdirs();
		Files.write(f.toPath(), text.getBytes("UTF-8"));
	}

	@Test
	public void configLoadsSavesAndLoadsBack() throws Exception {
		assertEquals(2, config.getDBConnectionConfigArray().length);
		assertEquals(2, config.getDBConnectionConfig("p2").getMaxConn());
		// Index 1 picks the second name of 'GBK,ISO-8859-1'; p1 sets no result-set encoding, so
		// index 0 of that gives null.
		assertEquals("ISO-8859-1", config.getDBConnectionConfig("p1").getSQLEncoding(1));
		assertNull(config.getDBConnectionConfig("p1").getResultsetEncoding(0));
		// The URL is built from IP, Port and ContextName, with a trailing slash.
		assertEquals("http://localhost:8080/maxreports/", config.getReportServerInfo().getHttp());
		// The space after the comma in AccessIPs is dropped from the second address.
		assertArrayEquals(new String[] { "127.0.0.1", "10.0.0.2" }, config.getAccessIPs());
		assertEquals("projects/demo", config.getProjectConfig("demo").getPath());

		MaxProjectConfigFace pc = config.addNewProjectConfig();
		pc.setName("abs");
		pc.setPath("/data/abs");
		pc.setPathType(1);
		pc.setEnable(false);
		MaxDBConnectionConfigFace db = config.addNewDBConnectionConfig();
		db.setPoolName("p3");
		db.setURL("jdbc:h2:mem:p3");
		db.setQueryTimeOut(30);
		// Saving and reloading reads the file back, so the asserts below show that new and
		// original entries both survive the round trip.
		config.saveProjectsConfig();
		config.reloadProjectsConfig();
		pc = config.getProjectConfig("abs");
		assertEquals("/data/abs", pc.getPath());
		assertEquals(1, pc.getPathtype());
		assertFalse(pc.getEnable());
		assertEquals(30, config.getDBConnectionConfig("p3").getQueryTimeOut());
		assertEquals("jdbc:h2:mem:p3", config.getDBConnectionConfig("p3").getURL());
		assertEquals("a.Submit", config.getSubmitClassName());
		assertEquals("maxreports", config.getReportServerInfo().getContextName());
		// The two pools from setUp plus p3 give 3.
		assertEquals(3, config.getDBConnectionConfigArray().length);
		assertTrue(config.removeProjectConfig("abs"));
		assertFalse(config.removeDBConnectionConfig("none"));
		// Only 'demo' is left once 'abs' is removed; removing the unknown pool 'none' returns
		// false.
		assertEquals(1, config.getProjectConfigArray().length);
		// the messages: a key of the properties file is present, an unknown one is not
		assertTrue(MaxReportsConstantsl.maxMessage.isPresent("viewertag.run.error"));
		assertFalse(MaxReportsConstantsl.maxMessage.isPresent("no.such.key"));
	}

	@Test
	public void projectTreesLoad() throws Exception {
		// 'orders' sits inside the 'sales' directory, and 'year' is declared both on its query
		// source (with default 2006) and on the report itself (with no default).
		write("projects/demo/project.xml", "<Project>"
				+ "<DataBase Name='main' PoolName='p1'/>"
				+ "<Param Name='region' ParamType='String' DefValue='north'/>"
				+ "<DirectoryInfo Name='sales'>"
				+ " <Report Name='orders' ReportFileName='orders.mrt'>"
				+ "  <SQLQuerySource Name='q' DataBase='main' SQL='select * from orders where year = :year'>"
				+ "   <Param Name='year' ParamType='Number' DefValue='2006'/>"
				+ "  </SQLQuerySource>"
				+ "  <Param Name='day' ParamType='DateTime' FormatString='yyyy-MM-dd' DataSourceName='q'/>"
				+ "  <Param Name='year' ParamType='Number'/>"
				+ " </Report>"
				+ "</DirectoryInfo></Project>");
		MaxProjectsManagerFace manager = MaxProjectsManager.getInstance();
		manager.loadProjects();
		MaxProjectFace project = manager.getProject("demo");
		assertSame(project, manager.getProject(0));

		MaxReportInfoFace report = project.getReportInfoList().findReportInfo("orders");
		assertEquals("sales", report.getParentDirectory().getName());
		// findReportInfo reaches the report inside the directory; getReportInfo returns null for
		// it.
		assertNull(project.getReportInfoList().getReportInfo("orders"));
		// The relative ReportFileName resolves under the project path in the temporary root; both
		// sides go through File so the separators match.
		assertEquals(new File(tmp.getRoot(), "projects/demo/orders.mrt").getPath(), new File(report.getABSFileName()).getPath());
		MaxQuerySourceFace q = (MaxQuerySourceFace) report.getDataSource("q");
		assertEquals("select * from orders where year = :year", q.getSQL());
		assertEquals("jdbc:h2:mem:p1", ((MaxDBDataSourceFace) q).getDBConnectionConfig().getURL());
		MaxParamBaseFace[] all = report.getParamsArrayIncludeSource();
		assertEquals(2, report.getParamArray().length);
		// The list including source params also has 2 entries, so the source's 'year' adds no
		// third entry beside the report's own 'year'.
		assertEquals(2, all.length);
		MaxDateTimeParamFace day = (MaxDateTimeParamFace) report.getParam("day");
		assertEquals("yyyy-MM-dd", day.getFormatString());
		// DataSourceName 'q' links the param to the report's own source object, which the
		// project-wide list does not hold.
		assertSame(q, day.getDataSource());
		assertNull(project.getDataSourceList().findDataSource("q"));
		assertEquals("p1", project.getDataBaseList().getmaxDataBaseInfoArray()[0].getPoolName());

		// getValue: the run value in run scope, else the default value, else the given one
		MaxParamBaseFace year = q.getParam("year");
		year.setrunValue("2007");
		// The run value 2007 wins in run scope; out of run scope the default 2006 is used.
		assertEquals("2007", year.getValue(true, "x"));
		assertEquals("2006", year.getValue(false, "x"));
		// The report's own 'year' has neither a run value nor a default, so the given "x" comes
		// back.
		assertEquals("x", report.getParam("year").getValue(true, "x"));
		report.clear();
		// clear() drops the run value, so even run scope falls back to the default.
		assertEquals("2006", year.getValue(true, "x"));
		assertEquals("north", project.getParamList().findParam("region").getValue(true, null));

		// A disabled project is no longer found by name; an unknown name returns false.
		assertTrue(manager.setProjectEnable("demo", false));
		assertNull(manager.getProject("demo"));
		assertFalse(manager.setProjectEnable("none", true));
	}

	@Test
	public void poolsServeH2Connections() throws Exception {
		MaxConnectionFactory factory = new MaxConnectionFactory();
		Connection c = factory.getConnection(null, config.getDBConnectionConfig("p1"));
		ResultSet rs = c.createStatement().executeQuery("select 1");
		assertTrue(rs.next());
		factory.freeConnection(null, "p1", c);
		// A freed connection is handed out again by pool name.
		assertSame(c, factory.getConnection(null, "p1"));

		// a capped pool: a closed idle connection is replaced and counted once
		MaxDBConnectionManage manage = MaxDBConnectionManage.getInstance();
		Connection a = manage.getConnection("p2");
		Connection b = manage.getConnection("p2");
		// p2 has MaxConn 2, so a third request gets null while two are out.
		assertNull(manage.getConnection("p2"));
		// The connection is closed before it is freed, and each round the pool still returns an
		// open one. The two gets at the end succeed at the cap of 2, which shows the replacements
		// did not use up the count.
		for (int i = 0; i < 3; i++) {
			a.close();
			manage.freeConnection("p2", a);
			a = manage.getConnection("p2");
			assertFalse(a.isClosed());
		}
		manage.freeConnection("p2", a);
		manage.freeConnection("p2", b);
		assertNotNull(manage.getConnection("p2"));
		assertNotNull(manage.getConnection("p2"));
	}
}
