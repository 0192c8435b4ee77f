/*
 * Tests the OLAP engine over a five-row SALES table in a named in-memory H2 database. Once per
 * class, setUp saves the global paths, points them at a temporary folder and writes a project with
 * two OLAP definitions from olap(). The first, 'sales', runs at once for 2025 and writes its cube
 * file. The second, 'stored', is not instant and appends, for 2023. Both share sales.cub, and each
 * test rewrites it before reading it. The row the second test inserts is for 2023 with an existing
 * region and product, so the first test's sums hold in either order.
 */
package com.nornedex;

import static org.junit.Assert.*;

import com.calvevio.MaxProjectsManager;
import com.calvevio.config.MaxProjectsConfig;
import com.calvevio.taskmanager.NorneDexTaskInfoFace;
import com.calvevio.util.MaxReportsConstantsl;
import com.dorderix.MaxDataPacket;
import com.dorderix.MaxXmlRecordFace;
import com.maxbase.MaxRuntimeException;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class NorneDexEngineTest {
	@ClassRule
	public static TemporaryFolder tmp = new TemporaryFolder();

	static final String URL = "jdbc:h2:mem:olaptest;DB_CLOSE_DELAY=-1";
	static String webPath, configHome;

	/** An OLAP element over SALES: dimensions REGION and PRODUCT, measure AMOUNT of the year yr. */
	static String olap(String attrs, String year) {
		// The dimension sources list every region and product regardless of year, while the
		// measure SQL binds :yr from the yr param. A combination with no sales that year therefore
		// still appears, with amount 0.
		return "<OLAP " + attrs + " CubFileName='sales.cub'><Param Name='yr' ParamType='Number' DefValue='" + year + "'/>"
				+ "<AnalyModel Name='byRegion' Displayname='By region' AnalyFileName='region.map'/>"
				+ "<AnalyModel Name='byProduct' AnalyFileName='product.map'/><DimSources>"
				+ "<SQLQuerySource Name='region' DataBase='db' SQL='select distinct REGION from SALES order by REGION'/>"
				+ "<SQLQuerySource Name='product' DataBase='db' SQL='select distinct PRODUCT from SALES order by PRODUCT'/>"
				+ "</DimSources><MeasSources><SQLQuerySource Name='amount' DataBase='db'"
				+ " SQL='select REGION, PRODUCT, AMOUNT from SALES where YR = :yr'><Param Name='yr' ParamType='Number'/>"
				+ "</SQLQuerySource></MeasSources></OLAP>";
	}

	@BeforeClass
	public static void setUp() throws Exception {
		Connection c = DriverManager.getConnection(URL, "sa", "");
		Statement st = c.createStatement();
		st.execute("create table SALES (REGION varchar(10), PRODUCT varchar(10), YR int, AMOUNT decimal(10,2))");
		// Sums per year: 2025 gives East/Bolts 10.50 + 4.50 = 15.00, East/Nuts 7.00, West/Nuts
		// 5.25 and no West/Bolts. 2024 has only West/Nuts 100.00. 2023 has no rows until the task
		// inserts one.
		st.execute("insert into SALES values ('East','Bolts',2025,10.50), ('East','Bolts',2025,4.50),"
				+ " ('East','Nuts',2025,7.00), ('West','Nuts',2025,5.25), ('West','Nuts',2024,100.00)");
		c.close();
		webPath = MaxReportsConstantsl.Max_REAL_WEB_PATH;
		configHome = MaxReportsConstantsl.Max_CONFIG_HOME;
		MaxReportsConstantsl.Max_REAL_WEB_PATH = tmp.getRoot().getPath() + "/";
		MaxReportsConstantsl.Max_CONFIG_HOME = "config/";
		write("config/maxreports.xml", "<MaxReports><ReportServer IP='localhost' Port='8080' ContextName='maxreports'"
				+ " MainServlet='MaxReportsServices' ViewerPath='viewer'/><DBConnection PoolName='olap' Driver='org.h2.Driver'"
				+ " URL='" + URL + "' User='sa' Password=''/><Project Name='olap' Path='olap' Pathtype='0' Enable='true'/></MaxReports>");
		write("olap/project.xml", "<Project Name='olap'><DataBase Name='db' PoolName='olap'/>"
				+ olap("Name='sales' InstantRun='true' CreateCub='true'", "2025")
				+ olap("Name='stored' InstantRun='false' Append='true'", "2023") + "</Project>");
		MaxProjectsConfig.getInstance().loadProjectsConfig();
		MaxProjectsManager.getInstance().loadProjects();
	}

	/** Gives the config and projects loaded before back to the tests that follow. */
	@AfterClass
	public static void tearDown() throws Exception {
		MaxReportsConstantsl.Max_REAL_WEB_PATH = webPath;
		MaxReportsConstantsl.Max_CONFIG_HOME = configHome;
		// With an empty saved web path, only the constants are restored and no config is reloaded.
		if (webPath.length() > 0) {
			MaxProjectsConfig.getInstance().loadProjectsConfig();
			MaxProjectsManager.getInstance().loadProjects();
		}
	}

	static void write(String name, String text) throws Exception {
		File f = new File(tmp.getRoot(), name);
		f.getParentFile().mkdirs();
		Files.write(f.toPath(), text.getBytes("UTF-8"));
	}

	/** The packet's records as "REGION/PRODUCT=AMOUNT" joined by spaces. */
	static String cube(MaxDataPacket p) throws Exception {
		// Records are read from first() through next(), with a space put only between entries.
		StringBuffer b = new StringBuffer();
		p.first();
		while (p.next()) {
			MaxXmlRecordFace r = p.getRecord();
			b.append(b.length() > 0 ? " " : "").append(r.getFiledValue("REGION")).append('/')
					.append(r.getFiledValue("PRODUCT")).append('=').append(r.getFiledValue("AMOUNT"));
		}
		return b.toString();
	}

	static MaxDataPacket result(NorneDexEngineFace e) throws Exception {
		MaxDataPacket p = new MaxDataPacket();
		// The engine's result bytes are read back as packet XML.
		p.loadXmlData(new ByteArrayInputStream(e.getResultData().toByteArray()));
		return p;
	}

	static Object proxy(Class c, final Map answers) {
		// Each call looks up the method name. A Map answer is keyed by the first argument, so
		// getParameter("yr") gives "2024", and a name not in the map gives null.
		return Proxy.newProxyInstance(c.getClassLoader(), new Class[] { c }, (o, m, args) -> {
			Object v = answers.get(m.getName());
			return v instanceof Map ? ((Map) v).get(args[0]) : v;
		});
	}

	@Test
	public void cubeSumsTheMeasureOverEachDimensionCombination() throws Exception {
		NorneDexEngine e = new NorneDexEngine();
		e.setOLAP("olap", "sales");
		e.execOLAPEngine();
		MaxDataPacket p = result(e);
		assertEquals(3, p.getFieldArray().length);
		// These are the 2025 sums. West/Bolts has no sale and shows 0.
		assertEquals("East/Bolts=15.00 East/Nuts=7.00 West/Bolts=0 West/Nuts=5.25", cube(p));

		// the year from the request reaches the measure source's SQL
		Map params = new HashMap();
		params.put("yr", "2024");
		Map answers = new HashMap();
		answers.put("getParameter", params);
		e.loadParamsFromRequest((HttpServletRequest) proxy(HttpServletRequest.class, answers));
		// The param declared as yr is found when asked for as YR.
		assertEquals("2024", e.getParamValue("YR", false));
		e.execOLAPEngine();
		// In 2024 only West/Nuts has a sale, 100.00.
		assertEquals("East/Bolts=0 East/Nuts=0 West/Bolts=0 West/Nuts=100.00", cube(result(e)));
		// CreateCub: the run also writes the cube file
		MaxDataPacket f = new MaxDataPacket();
		f.loadXmlData(new File(tmp.getRoot(), "olap/sales.cub").getPath());
		assertEquals(cube(result(e)), cube(f));

		// An unknown OLAP name raises an exception whose message names it.
		try {
			e.setOLAP("olap", "none");
			fail();
		} catch (Exception ex) {
			assertTrue(ex.getMessage().contains("none"));
		}
	}

	@Test
	public void cubeFileIsWrittenAppendedAndRead() throws Exception {
		NorneDexEngine e = new NorneDexEngine();
		e.setOLAP("olap", "sales");
		// The name given here becomes the OLAP info's cube name, and the file holds the same
		// records as the result.
		e.CreateCube("salesCube");
		assertEquals("salesCube", e.getOLAPInfo().getCubName());
		File f = new File(tmp.getRoot(), "olap/sales.cub");
		MaxDataPacket p = new MaxDataPacket();
		p.loadXmlData(f.getPath());
		assertEquals(cube(result(e)), cube(p));
		assertEquals("East/Bolts=15.00 East/Nuts=7.00 West/Bolts=0 West/Nuts=5.25", cube(p));

		// a task runs its update SQL, then its OLAP (not instant, appending) adds its cube to the file
		NorneDexEngine s = new NorneDexEngine(MaxProjectsManager.getInstance().getProject("olap")
				.getOLAPInfoList().getOLAPInfo("stored"));
		Map answers = new HashMap();
		answers.put("getTaskOlap", s.getOLAPInfo());
		// This insert stays in SALES for the rest of the class.
		answers.put("getUpdateSQL", "insert into SALES values ('West','Bolts',2023,2.00)");
		s.CreateTaskCube((NorneDexTaskInfoFace) proxy(NorneDexTaskInfoFace.class, answers));
		// The first four records are the file as CreateCube left it. The appended four are the
		// 2023 cube, where only West/Bolts has 2.00.
		String both = "East/Bolts=15.00 East/Nuts=7.00 West/Bolts=0 West/Nuts=5.25"
				+ " East/Bolts=0 East/Nuts=0 West/Bolts=2.00 West/Nuts=0";
		p.loadXmlData(f.getPath());
		assertEquals(both, cube(p));

		// not instant: the run reads the cube file; created by the engine itself: computed
		s.execOLAPEngine();
		assertEquals(both, cube(result(s)));
		s.setSelfCreate(true);
		s.execOLAPEngine();
		assertEquals("East/Bolts=0 East/Nuts=0 West/Bolts=2.00 West/Nuts=0", cube(result(s)));

		// a failing update SQL: no cube, the message is the result data
		answers.put("getUpdateSQL", "update NOSUCHTABLE set A = 1");
		try {
			s.CreateTaskCube((NorneDexTaskInfoFace) proxy(NorneDexTaskInfoFace.class, answers));
			fail();
		} catch (MaxRuntimeException ex) {
			// The failed update leaves the database error, naming the table, in the result data,
			// and the file stays as it was.
			assertTrue(s.getResultData().toString().contains("NOSUCHTABLE"));
		}
		p.loadXmlData(f.getPath());
		assertEquals(both, cube(p));
	}
}
