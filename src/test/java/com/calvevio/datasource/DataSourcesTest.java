/*
 * Exercises the data source kinds of one project against an in-memory H2 database and files in a
 * temporary directory. setUp runs once: it opens a connection kept in a static field, creates and
 * fills the EMP and DEPT tables, and registers empsOf as the EMPS_OF alias. It also writes a CSV
 * file and PROJECT_XML, adds a pool and a project config to the shared config, and loads the
 * project. Each test looks up sources by name through run, executes a fresh engine and reads its
 * records through rows as "a|b" texts. Expand and UserFactory are plugged in by class name from
 * the XML and the config, and leave what they saw in static fields for the tests to check.
 */
package com.calvevio.datasource;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.calvevio.MaxProjectFace;
import com.calvevio.MaxProjectsManager;
import com.calvevio.MaxReportCachedPool;
import com.calvevio.config.MaxDBConnectionConfigFace;
import com.calvevio.config.MaxProjectConfigFace;
import com.calvevio.config.MaxProjectsConfigFace;
import com.calvevio.database.MaxDBConnectionManage;
import com.calvevio.database.MaxUserConnFactory;
import com.calvevio.grid.MaxCells;
import com.calvevio.param.MaxParamEngine;
import com.calvevio.reader.CellsReaderFactory;
import com.calvevio.report.MaxReportEngine;
import com.calvevio.util.MaxReportsConstantsl;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;

/** Data sources of a project run against H2 and files. */
public class DataSourcesTest {
	/**
	 * DB_CLOSE_DELAY=-1 keeps the in-memory database open after its last connection closes, so
	 * pooled connections and UserFactory's own connections all see the same tables.
	 */
	private static final String URL = "jdbc:h2:mem:staff;DB_CLOSE_DELAY=-1";
	private static Connection keep;
	private static File dir;
	private static MaxProjectFace project;

	/** The procedure of the procedure source (an H2 Java alias). */
	public static ResultSet empsOf(Connection c, int dept) throws SQLException {
		// H2 passes the calling connection as the first argument of a Java alias; with procEmps'
		// default d=20 the result is bob and dan.
		PreparedStatement ps = c.prepareStatement("select ID, NAME from EMP where DEPT = ? order by ID");
		ps.setInt(1, dept);
		return ps.executeQuery();
	}

	/** An expand class: records its calls, narrows the SQL and upper-cases names. */
	public static class Expand extends MaxDataSourceUserExpand {
		/**
		 * Static, so it outlives each run and the test clears it before use.
		 */
		static List calls = new ArrayList();

		public void sourceBeforeRun() {
			// firstRecord is false before the run, because no records are loaded yet.
			calls.add("before " + (dataSourceEngine.getSourceMetaData().firstRecord() ? "loaded" : "empty"));
			// The appended clause turns 'select ID, NAME from EMP' into a query for IDs 1 and 2
			// only, in ID order.
			dataSourceEngine.setSQL(dataSourceEngine.getSQL() + " where ID < 3 order by ID");
			setRecordExpand(new MaxRecordUserExpand() {
				public void recordChang(MaxDataSourceRecordFace r) {
					// Each record's NAME is upper-cased as it is read, so ann becomes ANN.
					r.setFieldValue("NAME", r.getFieldValue("NAME").toUpperCase());
				}
			});
		}

		public void sourceAfterRun() {
			calls.add("after " + (dataSourceEngine.getSourceMetaData().firstRecord() ? "loaded" : "empty"));
		}
	}

	/** A user connection factory: sees the run params, opens its own connection. */
	public static class UserFactory extends MaxUserConnFactory {
		static String dept;

		public Connection getConnection(String key, MaxDBConnectionConfigFace db) throws Exception {
			// The run param value is kept in a static field so the test can check it after the
			// engine runs.
			dept = getrunParam("dept");
			// Opens a fresh connection rather than taking one from the pool; freeConnection closes
			// it again.
			return DriverManager.getConnection(URL, "sa", "");
		}

		public void freeConnection(String key, MaxDBConnectionConfigFace db, Connection c) throws Exception {
			c.close();
		}

		public Connection getConnection(String key, String name) {
			return null;
		}

		public void freeConnection(String key, String name, Connection c) {
		}
	}

	@BeforeClass
	public static void setUp() throws Exception {
		keep = DriverManager.getConnection(URL, "sa", "");
		Statement s = keep.createStatement();
		s.execute("create table EMP(ID int, NAME varchar(20), DEPT int)");
		s.execute("insert into EMP values (1,'ann',10),(2,'bob',20),(3,'cid',10),(4,'dan',20)");
		s.execute("create table DEPT(ID int, DNAME varchar(20))");
		s.execute("insert into DEPT values (10,'sales'),(20,'dev'),(30,'none')");
		// The alias points at the static empsOf method of this class by its full name.
		s.execute("create alias EMPS_OF for '" + DataSourcesTest.class.getName() + ".empsOf'");

		dir = Files.createTempDirectory("sources").toFile();
		// The blank line between the two rows yields no record in the CSV source.
		write("emps.csv", "CODE,LABEL\nx,Ex\n\ny,Why\n");
		write("project.xml", PROJECT_XML);
		MaxProjectsConfigFace config = MaxReportsConstantsl.maxProjectsConfig;
		// The pool is added before loadProject, because the project's DataBase 'main' names
		// staffpool.
		MaxDBConnectionConfigFace db = config.addNewDBConnectionConfig();
		db.setPoolName("staffpool");
		db.setDriver("org.h2.Driver");
		db.setURL(URL);
		db.setUser("sa");
		db.setPassword("");
		MaxProjectConfigFace pc = config.addNewProjectConfig();
		pc.setName("sources");
		pc.setPath(dir.getPath());
		// PathType 1 goes with the absolute path of the temporary directory.
		pc.setPathType(1);
		pc.setEnable(true);
		project = MaxProjectsManager.getInstance().loadProject(pc);
	}

	private static void write(String name, String text) throws Exception {
		FileOutputStream out = new FileOutputStream(new File(dir, name));
		out.write(text.getBytes("UTF-8"));
		out.close();
	}

	private static MaxDataSourceEngine run(String source) throws Exception {
		// The source name is also the assert message, so a missing source is named in the failure.
		MaxRootDataSourceFace def = project.getDataSourceList().findDataSource(source);
		assertNotNull(source, def);
		// A new engine per call keeps param values from one run out of the next.
		MaxDataSourceEngine e = new MaxDataSourceEngine(def);
		e.execDataSourceEngine();
		return e;
	}

	/** The values of the given fields, record by record, as "a|b" texts. */
	private static List rows(MaxDataSourceEngineFace e, String fields) {
		List out = new ArrayList();
		MaxDataMetaDataFace md = e.getSourceMetaData();
		for (boolean b = md.firstRecord(); b; b = md.nextRecord()) {
			StringBuffer t = new StringBuffer();
			String[] fs = fields.split(",");
			for (int i = 0; i < fs.length; i++) {
				// Field names are used as given; the empsOfDept test passes 'name' for the NAME
				// column.
				t.append(i > 0 ? "|" : "").append(md.getReccord().getFieldValue(fs[i]));
			}
			out.add(t.toString());
		}
		return out;
	}

	@Test
	public void databaseSourcesRun() throws Exception {
		// an SQL source: :dept is bound to the param's value, ':dept' in quotes stays text
		MaxDataSourceEngine q = run("empsOfDept");
		// The default dept 10 selects ann and cid; the ':dept' inside quotes is compared as text
		// and matches no name.
		assertEquals(Arrays.asList("1|ann", "3|cid"), rows(q, "ID,name"));
		MaxDataSourceFieldFace name = q.getSourceMetaData().getField("name");
		assertEquals("NAME", name.getFieldname());
		// The width is 20, from the column's varchar(20).
		assertEquals(20, name.getFieldwidth());
		assertTrue(name.isTextField());
		// The param is declared as 'dept', yet it is set here as "DEPT"; the rerun on the same
		// engine then returns dept 20's rows.
		q.setParamValue("DEPT", "20");
		q.execDataSourceEngine();
		assertEquals(Arrays.asList("2|bob", "4|dan"), rows(q, "ID,NAME"));
		// a table source and a procedure source with its param
		assertEquals(Arrays.asList("10|sales", "20|dev", "30|none"), rows(run("depts"), "ID,DNAME"));
		assertEquals(Arrays.asList("2|bob", "4|dan"), rows(run("procEmps"), "ID,NAME"));
		// the config's connection class gets the run params under upper-cased names
		MaxReportsConstantsl.maxProjectsConfig.setDBConnectionClassName(UserFactory.class.getName());
		try {
			q.execDataSourceEngine();
		} finally {
			// Reset in finally so the later sources go back to the pool even if the run throws.
			MaxReportsConstantsl.maxProjectsConfig.setDBConnectionClassName(null);
		}
		// The value is "20" because this engine still holds the value set earlier.
		assertEquals("20", UserFactory.dept);
		assertEquals(2, rows(q, "ID").size());
		// the pool's SQL encoding recodes the SQL, its result-set encoding the values
		MaxDBConnectionConfigFace pool = MaxReportsConstantsl.maxProjectsConfig.getDBConnectionConfig("staffpool");
		pool.setSQLEncoding("UTF-8,ISO-8859-1");
		// Recoding the SQL from UTF-8 to ISO-8859-1 turns the two UTF-8 bytes of é into two
		// characters, giving Ã©.
		assertEquals(Arrays.asList("Ã©"), rows(run("text"), "T"));
		pool.setResultsetEncoding("ISO-8859-1,UTF-8");
		// The result-set encoding recodes the value the other way, which restores é.
		assertEquals(Arrays.asList("é"), rows(run("text"), "T"));
		pool.setSQLEncoding(null);
		// Both encodings are cleared so later runs on staffpool read values unchanged.
		pool.setResultsetEncoding(null);
		// a source on a database no pool serves fails with its name
		try {
			run("lost");
			fail();
		} catch (Exception ex) {
			// DataBase 'nowhere' maps to no pool, and the error message carries that name.
			assertTrue(ex.getMessage(), ex.getMessage().contains("nowhere"));
		}
		assertNull(MaxDBConnectionManage.getInstance().getConnection("nopool"));
	}

	@Test
	public void arrayAndDateTimeParamsBind() throws Exception {
		// The Array default '1,2,4' fills the IN list, giving the names of IDs 1, 2 and 4.
		assertEquals(Arrays.asList("ann", "bob", "dan"), rows(run("someEmps"), "NAME"));
		// The DateTime default is parsed with its FormatString and bound as a date, so it equals
		// the SQL's DATE literal and ID 1's row comes back.
		assertEquals(Arrays.asList("ann"), rows(run("since"), "NAME"));
	}

	@Test
	public void clientFilesLoad() throws Exception {
		assertEquals(Arrays.asList("x|Ex", "y|Why"), rows(run("csvFile"), "CODE,LABEL"));
		// an XML data packet written from a query's records loads back as a client source
		FileOutputStream out = new FileOutputStream(new File(dir, "emps.xml"));
		// With its default dept 10, empsOfDept writes ann and cid into the file that xmlFile
		// reads.
		run("empsOfDept").getSourceMetaData().outRecordData(out);
		out.close();
		MaxDataSourceEngine x = run("xmlFile");
		assertEquals(Arrays.asList("1|ann", "3|cid"), rows(x, "ID,NAME"));
		// The field type stored in the packet is kept when the file loads back.
		assertEquals("INTEGER", x.getSourceMetaData().getField("ID").getFieldtype());
	}

	@Test
	public void masterAndDetail() throws Exception {
		// The result maps each master DEPT record to its list of EMP records matched on DEPT = ID,
		// in master order.
		Map details = (Map) run("deptEmps").getResultData();
		List got = new ArrayList();
		for (Object o : details.entrySet()) {
			Map.Entry en = (Map.Entry) o;
			got.add(((MaxDataSourceRecordFace) en.getKey()).getFieldValue("DNAME") + "=" + ((List) en.getValue()).size());
		}
		// DEPT 30 has no employees, so its list is empty.
		assertEquals(Arrays.asList("sales=2", "dev=2", "none=0"), got);
		List dev = (List) details.values().toArray()[1];
		// The second entry is dev's list, whose first record by ID is bob.
		assertEquals("bob", ((MaxDataSourceRecordFace) dev.get(0)).getFieldValue("NAME"));
		// in a report the detail uses the report's master, though listed before it
		MaxCells t = new MaxCells(2, 3);
		t.initProperties();
		t.newCell(1, 1).setExpression("=select(dept2.DNAME)");
		t.newCell(1, 2).setExpression("=count(select(empd2.NAME))");
		MaxReportEngine engine = new MaxReportEngine("sources", "byDept");
		CellsReaderFactory factory = new CellsReaderFactory();
		factory.setCells(t);
		engine.setReaderFactory(factory);
		engine.execReportEngine();
		// The finished cells are taken from the cache pool by the report's instance ID.
		MaxCells r = (MaxCells) MaxReportCachedPool.get(engine.getReportInfo().getInstanceID());
		assertEquals("dev", r.getCell(2, 1).getDispValue());
		// Row 2 shows dev and a count of 2, matching its employees bob and dan.
		assertEquals("2", r.getCell(2, 2).getDispValue());
	}

	@Test
	public void expandClassAndParamChoices() throws Exception {
		// Cleared because the list is static and outlives each run.
		Expand.calls.clear();
		assertEquals(Arrays.asList("1|ANN", "2|BOB"), rows(run("expanded"), "ID,NAME"));
		// The before-hook sees no records yet and the after-hook sees the loaded ones.
		assertEquals(Arrays.asList("before empty", "after loaded"), Expand.calls);

		MaxParamEngine pe = new MaxParamEngine(project.getParamList().findParam("deptChoice"));
		pe.cacheParamEngine();
		// The choice maps DataValueField ID to DataShowField DNAME, in the order of the depts
		// source.
		assertEquals("{10=sales, 20=dev, 30=none}", pe.getResultData().toString());
	}

	/**
	 * &lt;&gt; is the XML escape for the SQL <> operator. Inside the Report element, empd2 names
	 * dept2 as its master, though dept2 is listed after it.
	 */
	private static final String PROJECT_XML = "<Project><DataBase Name='main' PoolName='staffpool'/>"
			+ "<SQLQuerySource Name='empsOfDept' DataBase='main'"
			+ " SQL=\"select ID, NAME from EMP where DEPT = :dept and NAME &lt;&gt; ':dept' order by ID\">"
			+ " <Param Name='dept' ParamType='Number' DefValue='10'/></SQLQuerySource>"
			+ "<TableDataSource Name='depts' DataBase='main' TableName='DEPT'/>"
			+ "<ProcedureDataSource Name='procEmps' DataBase='main' ProcedureName='EMPS_OF'>"
			+ " <Param Name='d' ParamType='Number' DefValue='20'/></ProcedureDataSource>"
			+ "<ClientDataSource Name='csvFile' UserDataFileName='emps.csv'/>"
			+ "<ClientDataSource Name='xmlFile' UserDataFileName='emps.xml'/>"
			+ "<SQLQuerySource Name='deptEmps' DataBase='main' SQL='select * from EMP order by ID'"
			+ " MasterName='depts' MasterIndexName='ID' DetailIndexName='DEPT'/>"
			+ "<Report Name='byDept' ReportFileName='byDept.mrt'>"
			+ " <SQLQuerySource Name='empd2' DataBase='main' SQL='select * from EMP order by ID'"
			+ "  MasterName='dept2' MasterIndexName='ID' DetailIndexName='DEPT'/>"
			+ " <TableDataSource Name='dept2' DataBase='main' TableName='DEPT'/></Report>"
			+ "<SQLQuerySource Name='someEmps' DataBase='main' SQL='select NAME from EMP where ID in (:ids) order by ID'>"
			+ " <Param Name='ids' ParamType='Array' ArrayItemType='Number' DefValue='1,2,4'/></SQLQuerySource>"
			+ "<SQLQuerySource Name='since' DataBase='main' SQL=\"select NAME from EMP where ID = 1 and DATE '2021-01-01' = :day\">"
			+ " <Param Name='day' ParamType='DateTime' FormatString='dd.MM.yyyy' DefValue='01.01.2021'/></SQLQuerySource>"
			+ "<SQLQuerySource Name='expanded' DataBase='main' SQL='select ID, NAME from EMP'"
			+ " ExpandClass='" + Expand.class.getName() + "'/>"
			+ "<SQLQuerySource Name='text' DataBase='main' SQL=\"select 'é' as T\"/>"
			+ "<SQLQuerySource Name='lost' DataBase='nowhere' SQL='select 1'/>"
			+ "<Param Name='deptChoice' ParamType='Number' DataSourceName='depts' DataValueField='ID'"
			+ " DataShowField='DNAME'/></Project>";
}
