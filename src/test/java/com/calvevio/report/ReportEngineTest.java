/*
 * Runs MaxReportEngine end to end against an in-memory H2 database. setUp fills a five-row sales
 * table, writes the server and project XML into a temporary web root, and loads the projects
 * config before the projects. Each test supplies a template grid, through a CellsReaderFactory, an
 * Excel file or a serialized .mrt file, runs execReportEngine, and reads the filled grid from
 * MaxReportCachedPool by the engine's instance ID. The assertions pin how select, group, running
 * totals, charts, subreports and other functions expand template rows and columns. They also cover
 * request parameters, error messages and the combined result data of the engine manager.
 */
package com.calvevio.report;

import static org.junit.Assert.*;
import static org.mockito.Mockito.*;

import com.calvevio.MaxProjectsManager;
import com.calvevio.MaxReportCachedPool;
import com.calvevio.MaxReportEngineManager;
import com.calvevio.config.MaxProjectsConfig;
import com.calvevio.grid.MaxCell;
import com.calvevio.grid.MaxCellConstant;
import com.calvevio.grid.MaxCells;
import com.calvevio.reader.CellsReaderFactory;
import com.calvevio.reader.ExcelReaderFactory;
import com.calvevio.user.ReportLink;
import com.calvevio.util.MaxReportsConstantsl;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.ObjectOutputStream;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;

import javax.servlet.http.HttpServletRequest;

import org.apache.poi.hssf.usermodel.HSSFRichTextString;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ReportEngineTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * DB_CLOSE_DELAY=-1 keeps the in-memory database alive after the setup connection closes, so
	 * the engine's own pool still sees the table.
	 */
	private static final String DB = "jdbc:h2:mem:sales;DB_CLOSE_DELAY=-1";

	@Before
	public void setUp() throws Exception {
		Connection c = DriverManager.getConnection(DB);
		Statement st = c.createStatement();
		st.execute("drop table if exists sales");
		// Sorted by mon, region and city, the rows come out as Oslo 10, Rome 5, Bergen 20, Oslo
		// 30, Nice 7; the tests below count on this order.
		st.execute("create table sales(region varchar(10), city varchar(10), mon int, amount int)");
		st.execute("insert into sales values ('north','Oslo',1,10),('south','Rome',1,5),"
				+ "('north','Bergen',2,20),('south','Nice',2,7),('north','Oslo',2,30)");
		c.close();
		// These static paths point the config loaders at the temporary folder; they are global, so
		// each test sets them again.
		MaxReportsConstantsl.Max_REAL_WEB_PATH = tmp.getRoot().getPath() + "/";
		MaxReportsConstantsl.Max_CONFIG_HOME = "WEB-INF/config/";
		write("WEB-INF/config/maxreports.xml", "<MaxReports><ReportServer ContextName='maxreports'/>"
				+ "<DBConnection PoolName='sales' Driver='org.h2.Driver' URL='" + DB + "'/>"
				+ "<Project Name='demo' Path='projects/demo' Pathtype='0' Enable='true'/></MaxReports>");
		write("projects/demo/project.xml", "<Project><DataBase Name='main' PoolName='sales'/>"
				+ "<Report Name='sales' ReportFileName='sales.mrt'>"
				+ " <SQLQuerySource Name='s' DataBase='main' SQL='select * from sales where amount &gt;= :least order by mon, region, city'>"
				+ "  <Param Name='least' ParamType='Number' DefValue='0'/>"
				+ " </SQLQuerySource></Report>"
				+ "<Report Name='cities' ReportFileName='cities.mrt'>"
				+ " <SQLQuerySource Name='c' DataBase='main' SQL='select city from sales order by city'/></Report></Project>");
		// Projects are loaded after the config that lists them.
		MaxProjectsConfig.getInstance().loadProjectsConfig();
		MaxProjectsManager.getInstance().loadProjects();
	}

	private void write(String name, String text) throws Exception {
		File f = new File(tmp.getRoot(), name);
		f.getParentFile().mkdirs();
		Files.write(f.toPath(), text.getBytes("UTF-8"));
	}

	/** A template: rows of cell texts (row 1 first, column 1 first); null leaves a cell out. */
	private static MaxCells template(String[][] texts) {
		// One row and column more than the texts, for the header slots; the column count comes
		// from the first row, so no later row may be longer.
		MaxCells t = new MaxCells(texts.length + 1, texts[0].length + 1);
		t.initProperties();
		for (int r = 0; r < texts.length; r++) {
			for (int c = 0; c < texts[r].length; c++) {
				if (texts[r][c] != null) {
					MaxCell cell = t.newCell(r + 1, c + 1);
					// A leading = makes the text an expression; anything else becomes a fixed
					// display value.
					if (texts[r][c].startsWith("=")) {
						cell.setExpression(texts[r][c]);
					} else {
						cell.setDispValue(texts[r][c]);
					}
				}
			}
		}
		return t;
	}

	/**
	 * Runs report demo/sales with the given grid as its template in place of the project's
	 * template file, and returns the result grid from the cache.
	 */
	private MaxCells run(MaxCells template) throws Exception {
		MaxReportEngine engine = new MaxReportEngine("demo", "sales");
		CellsReaderFactory factory = new CellsReaderFactory();
		factory.setCells(template);
		engine.setReaderFactory(factory);
		engine.execReportEngine();
		return (MaxCells) MaxReportCachedPool.get(engine.getReportInfo().getInstanceID());
	}

	private static String text(MaxCells cells, int row, int col) {
		return cells.getCell(row, col).getDispValue();
	}

	@Test
	public void selectExpandsRowsWithOrderNoAndRunningTotal() throws Exception {
		MaxCells t = template(new String[][] { { "City", "Amount", "No", "Total" },
				{ "=select(s.city)", "=s.amount", "=orderno()", "=pre(D2) + B2" }, { "End", null, null, "=sum(B2)" } });
		t.getCell(2, 4).setFormat("0.00");
		// the reader factory's cells run: the report's template file does not exist
		MaxCells r = run(t);
		// Rows: header slot, City, five data rows and End make 8; columns: four plus the header
		// slot make 5.
		assertEquals(8, r.getRowCount());
		assertEquals(5, r.getColCount());
		String[] cities = { "Oslo", "Rome", "Bergen", "Oslo", "Nice" };
		// pre(D2) + B2 adds each amount to the previous total: 10, 10+5 = 15, 15+20 = 35, 35+30 =
		// 65, 65+7 = 72, each shown in the 0.00 format.
		String[] totals = { "10.00", "15.00", "35.00", "65.00", "72.00" };
		for (int i = 0; i < 5; i++) {
			assertEquals(cities[i], text(r, i + 2, 1));
			assertEquals(String.valueOf(i + 1), text(r, i + 2, 3));
			assertEquals(totals[i], text(r, i + 2, 4));
		}
		assertEquals(Integer.valueOf(20), r.getCell(4, 2).getValue());
		assertEquals("City", text(r, 1, 1));
		assertEquals("End", text(r, 7, 1));
		// sum(B2) in the End row gives 72 without decimals, because the format was set only on D2.
		assertEquals("72", text(r, 7, 4));
		// headers carried along: row heights and column widths of the template
		assertEquals(22, r.getCell(5, 0).getIntProperty(MaxCellConstant.CELL_HEIGHT));
		assertEquals(110, r.getCell(0, 4).getIntProperty(MaxCellConstant.CELL_WIDTH));
		assertEquals(761, r.getIntProperty(MaxCellConstant.CELLS_PAGEWIDTH));
	}

	@Test
	public void groupWithSumPerGroupAndGrandTotal() throws Exception {
		MaxCells t = template(new String[][] {
				{ "=group(s.region)", "=sum(select(s.amount))", "=count(select(s.city))", "=select(s.city)", "=s.amount" },
				{ "Total", "=sum(B1)", "=sum(C1)", null, "=sum(E1)" } });
		MaxCells r = run(t);
		// Header slot, three north rows, two south rows and the Total row make 7.
		assertEquals(7, r.getRowCount());
		// north: Oslo 10, Bergen 20, Oslo 30 in three rows under one group cell
		assertEquals("north", text(r, 1, 1));
		assertEquals(3, r.getCell(1, 1).getRowSpan());
		assertSame(r.getCell(1, 1), r.getCell(3, 1));
		// North sums 10+20+30 = 60 over 3 cities, south 5+7 = 12 over 2, and the Total row gives
		// 72 and 5.
		assertEquals("60", text(r, 1, 2));
		// a cell of one value per group spans its group too
		assertSame(r.getCell(1, 2), r.getCell(3, 2));
		assertEquals("3", text(r, 1, 3));
		assertEquals("Bergen", text(r, 2, 4));
		assertEquals("30", text(r, 3, 5));
		assertEquals("south", text(r, 4, 1));
		assertEquals("12", text(r, 4, 2));
		assertEquals("2", text(r, 4, 3));
		assertEquals("Nice", text(r, 5, 4));
		assertEquals("72", text(r, 6, 2));
		assertEquals("5", text(r, 6, 3));
		assertEquals("72", text(r, 6, 5));
	}

	@Test
	public void groupExpandsAcross() throws Exception {
		MaxCells t = template(new String[][] { { "Region", "Month", null }, { null, "=group(s.mon)", "Sum" },
				{ "=group(s.region)", "=sum(select(s.amount))", "=sum(B3)" } });
		// Horizontal access makes the month group expand into columns instead of rows.
		t.getCell(2, 2).setAccessType(MaxCellConstant.CELL_ACCESS_HORIZONTAL);
		MaxCells r = run(t);
		// Months 1 and 2 become columns 2 and 3, pushing Sum to column 4; north has 10 in month 1
		// and 20+30 = 50 in month 2.
		assertEquals(5, r.getRowCount());
		assertEquals(5, r.getColCount());
		// the title above the expanded column spans its two months
		assertEquals(2, r.getCell(1, 2).getColSpan());
		assertEquals("1", text(r, 2, 2));
		assertEquals("2", text(r, 2, 3));
		assertEquals("Sum", text(r, 2, 4));
		assertEquals("north", text(r, 3, 1));
		assertEquals("10", text(r, 3, 2));
		assertEquals("50", text(r, 3, 3));
		assertEquals("60", text(r, 3, 4));
		assertEquals("south", text(r, 4, 1));
		assertEquals("5", text(r, 4, 2));
		assertEquals("7", text(r, 4, 3));
		assertEquals("12", text(r, 4, 4));
	}

	@Test
	public void excelSheetRunsAsTemplate() throws Exception {
		HSSFWorkbook book = new HSSFWorkbook();
		HSSFSheet sheet = book.createSheet("s");
		book.createFont(); // ImportSheet reads one font more than a fresh workbook's four
		String[] texts = { "City", "Twice", "=select(s.city)", "=s.amount * 2" };
		for (int i = 0; i < texts.length; i++) {
			// Texts go alternately to columns 0 and 1: even indexes create row i/2 and odd ones
			// reuse it.
			HSSFRow row = i % 2 == 0 ? sheet.createRow(i / 2) : sheet.getRow(i / 2);
			row.createCell((short) (i % 2)).setCellValue(new HSSFRichTextString(texts[i]));
		}
		File xls = tmp.newFile("t.xls");
		FileOutputStream out = new FileOutputStream(xls);
		book.write(out);
		out.close();
		MaxReportEngine engine = new MaxReportEngine("demo", "sales");
		ExcelReaderFactory factory = new ExcelReaderFactory();
		factory.setFile(xls.getPath());
		engine.setReaderFactory(factory);
		engine.execReportEngine();
		MaxCells r = (MaxCells) MaxReportCachedPool.get(engine.getReportInfo().getInstanceID());
		assertEquals("Twice", text(r, 1, 2));
		assertEquals("Rome", text(r, 3, 1));
		assertEquals("10", text(r, 3, 2));
		// Header slot, title row and five data rows make 7; the second data row is Rome, with 5 *
		// 2 = 10.
		assertEquals(7, r.getRowCount());
	}

	@Test
	public void chartCellHoldsJpegAndImageMap() throws Exception {
		MaxCells t = template(new String[][] { { "=chart(select(s.city), select(s.amount))" } });
		MaxCell c = t.getCell(1, 1);
		// The chart cell is given room: a column 300 wide and a row 200 high.
		c.setIntProperty(MaxCellConstant.CELLCHART_TYPE, 0);
		c.setProperty(MaxCellConstant.CELLCHART_MAPURL, "show.jsp");
		t.setColWidth(1, 300);
		t.setRowHeight(1, 200);
		MaxCell r = run(t).getCell(1, 1);
		byte[] jpeg = (byte[]) r.getValue();
		// After the run the chart cell holds JPEG bytes, starting FF D8, as a byte picture, and
		// its map property holds an image map named by its map id.
		assertEquals((byte) 0xFF, jpeg[0]);
		assertEquals((byte) 0xD8, jpeg[1]);
		assertEquals(MaxCellConstant.CELL_TYPE_BYTEPICTURE, r.getType());
		String map = (String) r.getProperty(MaxCellConstant.CELLCHART_MAPURL);
		assertTrue(map, map.contains("<map") && map.contains("show.jsp"));
		assertTrue(map.contains("name=\"" + r.getProperty(MaxCellConstant.CELLCHART_MAPID) + "\""));
	}

	@Test
	public void otherSystemFunctions() throws Exception {
		// Writes the cities template as a serialized grid where the subreport call looks for it.
		ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(new File(tmp.getRoot(),
				"projects/demo/cities.mrt")));
		out.writeObject(template(new String[][] { { "=select(c.city)" } }));
		out.close();
		MaxCells t = template(new String[][] { { "=tree(s.region)", "=num(select(s.city))", null },
				{ "=row(2)", "=ele(cells(B1), A2)", null }, { "=cell2(B1)", "=num2(B1)", "=sum(range(A2, B2))" },
				{ "=picture(\"iVBOR\")", "=clicksort(\"Name\")", null }, { "=subreport(\"cities\")", null, null },
				{ "End", null, null } });
		MaxCells r = run(t);
		// tree(s.region) shows north first and flags the next row with the tree prepare property;
		// num gives 3 and 2, the city counts of north and south.
		assertEquals("north", text(r, 1, 1));
		assertTrue(r.getCell(2, 1).getBoolProperty(MaxCellConstant.CELL_TREE_PREPARE));
		assertEquals("3", text(r, 1, 2));
		assertEquals("2", text(r, 2, 2));
		// row(2) copies its row twice; ele takes the items of cells(B1) by a 1-based index
		assertEquals("2", text(r, 4, 1));
		assertEquals("3", text(r, 3, 2));
		assertEquals("2", text(r, 4, 2));
		assertEquals("3", text(r, 5, 1));
		assertEquals("2", text(r, 5, 2));
		assertEquals("8", text(r, 5, 3));
		assertEquals(MaxCellConstant.CELL_TYPE_PICTURE, r.getCell(6, 1).getType());
		assertEquals("iVBOR", r.getCell(6, 1).getValue());
		assertEquals("Name", text(r, 6, 2));
		assertTrue(r.getCell(6, 2).getBoolProperty(MaxCellConstant.CELL_COLCLICKSORT));
		assertEquals("asc", r.getCell(6, 2).getProperty(MaxCellConstant.CELL_COLSORTASC));
		assertTrue(r.getBoolProperty(MaxCellConstant.CELL_COLCLICKSORT));
		// the subreport's grid in rows after its cell
		assertEquals(14, r.getRowCount());
		// The subreport's five cities, sorted, fill rows 8 to 12 as child-band rows, which moves
		// End to row 13 and gives 14 rows in all.
		assertEquals("Bergen", text(r, 8, 1));
		assertEquals("Rome", text(r, 12, 1));
		assertEquals(MaxCellConstant.BAND_CHILD, r.getCell(8, 0).getRowColType());
		assertEquals("End", text(r, 13, 1));
	}

	@Test
	public void projectReportRunsItsTemplateFileWithParams() throws Exception {
		// This template is saved as sales.mrt, the project's template file, and is run without a
		// reader factory.
		MaxCells t = template(new String[][] { { "=select(s.city)", "=s.amount" } });
		t.getCell(1, 1).setReportLink(new ReportLink());
		ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(new File(tmp.getRoot(),
				"projects/demo/sales.mrt")));
		out.writeObject(t);
		out.close();
		MaxReportEngine engine = new MaxReportEngine("demo", "sales");
		HttpServletRequest request = mock(HttpServletRequest.class);
		// least=20 keeps only Bergen 20 and Oslo 30, both north in month 2, so the header slot
		// plus two rows gives 3.
		when(request.getParameter("least")).thenReturn("20");
		engine.loadParamsFromRequest(request, "ISO8859-1", "GB2312");
		engine.addControlParam("MAXCONTROL_PAGEURL", "p.jsp");
		assertEquals("Number", engine.getParamType("least"));
		// Read with false, the value is the declared default 0 rather than the request's 20.
		assertEquals("0", engine.getParamValue("least", false));
		engine.execReportEngine();
		String id = engine.getReportInfo().getInstanceID();
		MaxCells r = (MaxCells) MaxReportCachedPool.get(id);
		assertEquals(id, r.getInstanceID());
		assertEquals("sales", r.getProperty(MaxCellConstant.REPORT_NAME));
		assertEquals("demo", r.getProperty(MaxCellConstant.REPORT_ROJECTNAME));
		assertEquals(3, r.getRowCount());
		assertEquals("Bergen", text(r, 1, 1));
		assertEquals("30", text(r, 2, 2));
		// control params go to the cells' report links
		assertEquals("p.jsp", r.getCell(2, 1).getReportLink().getParamValue("MAXCONTROL_PAGEURL"));
		// The lookup by S succeeds although the source is declared as s.
		assertNotNull(engine.getDataSourceEngine("S"));
		String data = engine.getResultData().toString();
		// The result data starts with a fixed prefix followed by the instance id in angle
		// brackets, and carries cell texts such as <Bergen>.
		assertTrue(data, data.startsWith("1<3>2<3>10001<" + id + ">"));
		assertTrue(data.contains("<Bergen>"));
		engine.publishRequest(request);
		// publishRequest puts the result data on the request as an InputStream attribute.
		verify(request).setAttribute(eq("max2005.reportrun.resultdata"), any(InputStream.class));
	}

	@Test
	public void badExpressionReachesTheErrorMessage() throws Exception {
		MaxReportEngine engine = new MaxReportEngine("demo", "sales");
		CellsReaderFactory factory = new CellsReaderFactory();
		// One cell has an unclosed select and the other an unknown function; the error message
		// built from the exception begins with the cell name A1.
		factory.setCells(template(new String[][] { { "=select(s.nofield", "=nofun(1)" } }));
		engine.setReaderFactory(factory);
		try {
			engine.execReportEngine();
			fail();
		} catch (Exception ex) {
			engine.setErrorMessage(ex);
		}
		String data = engine.getResultData().toString();
		assertTrue(data, data.startsWith("A1: ") && data.contains("表达式错误"));
		// The same factory is reused, and a run with an unknown source name must throw with that
		// name in the message.
		factory.setCells(template(new String[][] { { "=nosource.x" } }));
		try {
			engine.execReportEngine();
			fail();
		} catch (Exception ex) {
			assertTrue(ex.getMessage(), ex.getMessage().contains("nosource.x"));
		}
	}

	@Test
	public void managerRunsTwoEnginesTogether() throws Exception {
		MaxReportEngineManager manager = new MaxReportEngineManager();
		// insertReport adds an engine under demo/sales with key 1; the second engine is then found
		// by the report name sales and the same key.
		manager.insertReport("demo/sales", "1");
		MaxReportEngine second = new MaxReportEngine("demo", "sales");
		manager.insertReportEngine(second);
		CellsReaderFactory a = new CellsReaderFactory();
		a.setCells(template(new String[][] { { "=\"first\"" } }));
		((MaxReportEngine) manager.getReportEngine("demo/sales", "1")).setReaderFactory(a);
		CellsReaderFactory b = new CellsReaderFactory();
		b.setCells(template(new String[][] { { "=count(select(s.city))" } }));
		second.setReaderFactory(b);
		assertSame(second, manager.getReportEngine("sales", "1"));
		assertTrue(manager.execReportEngineManager());
		String data = manager.getResultData().toString();
		// The combined data holds the first engine's first before the second engine's count of 5
		// cities.
		assertTrue(data, data.indexOf("10<first>") > 0 && data.indexOf("10<first>") < data.indexOf("10<5>"));
	}
}
