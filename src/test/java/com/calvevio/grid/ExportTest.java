/*
 * Exercises the grid exporters and importers end to end: cached grids go out as PDF, PNG, Excel
 * and MHT, and an Excel workbook comes back in as a grid. serve drives a servlet action through
 * proxy request and response objects. It collects the body bytes and records the content type and
 * headers in the static headers map, which each serve call clears first, so headers must be read
 * before the next serve. Grids come from GridTest.grid and are put in MaxReportCachedPool under
 * the id that the request's id parameter names. The outputs are parsed back with iText, POI,
 * JavaMail and ImageIO to check texts, sizes, merges and pixels.
 */
package com.calvevio.grid;

import static org.junit.Assert.*;

import com.calvevio.MaxReportCachedPool;
import com.calvevio.grid.export.excel.ExportExcelAction;
import com.calvevio.grid.export.html.ExportHtmlAction;
import com.calvevio.grid.export.img.ExportImgAction;
import com.calvevio.grid.export.pdf.ExportPdfAction;
import com.calvevio.grid.sysfun.PictureAction;
import com.calvevio.reader.ExcelReaderFactory;
import com.lowagie.text.pdf.PdfReader;
import com.maxbase.MaxCommandAction;

import java.awt.image.BufferedImage;
import java.io.*;
import java.lang.reflect.*;
import java.util.*;
import java.util.regex.*;

import javax.imageio.ImageIO;
import javax.mail.BodyPart;
import javax.mail.Session;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;
import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.poi.hssf.usermodel.*;
import org.apache.poi.hssf.util.Region;
import org.junit.Test;

public class ExportTest {

	/** Headers and content type the response double was given. */
	static Map headers = new HashMap();

	/** Runs an action with the given request parameters through servlet doubles; returns the body. */
	static byte[] serve(MaxCommandAction action, String... params) throws Exception {
		// Parameters come as name, value pairs, and an odd count reads past the end of the array.
		final Map p = new HashMap();
		for (int i = 0; i < params.length; i += 2) {
			p.put(params[i], params[i + 1]);
		}
		final ByteArrayOutputStream body = new ByteArrayOutputStream();
		headers.clear();
		// The request proxy answers only getParameter, looking the name up in the map, and returns
		// null for every other call.
		HttpServletRequest request = (HttpServletRequest) Proxy.newProxyInstance(ExportTest.class.getClassLoader(),
				new Class[] { HttpServletRequest.class }, new InvocationHandler() {
					public Object invoke(Object proxy, Method m, Object[] a) {
						return m.getName().equals("getParameter") ? p.get(a[0]) : null;
					}
				});
		// The response proxy hands out a stream that appends each byte to body, records
		// setContentType under Content-Type and setHeader under its own name, and returns null for
		// other calls.
		HttpServletResponse response = (HttpServletResponse) Proxy.newProxyInstance(ExportTest.class.getClassLoader(),
				new Class[] { HttpServletResponse.class }, new InvocationHandler() {
					public Object invoke(Object proxy, Method m, Object[] a) {
						if (m.getName().equals("getOutputStream")) {
							return new ServletOutputStream() {
								public void write(int b) {
									body.write(b);
								}
							};
						}
						if (m.getName().equals("setContentType")) {
							headers.put("Content-Type", a[0]);
						} else if (m.getName().equals("setHeader")) {
							headers.put(a[0], a[1]);
						}
						return null;
					}
				});
		// The body is read only after the action returns, so it holds everything the action wrote
		// through getOutputStream.
		action.processActionPerform(request, response);
		return body.toByteArray();
	}

	/**
	 * A new TYPE_INT_RGB image is all black; the tests that use it only care about its size and
	 * bytes.
	 */
	static byte[] png(int w, int h) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB), "png", out);
		return out.toByteArray();
	}

	@Test
	public void pdfHasOnePagePerPageWithItsTexts() throws Exception {
		// grid(82, 3, true) gives title row 1 and data rows 2 to 81, too many for one page, so the
		// export must paginate.
		MaxCells cells = GridTest.grid(82, 3, true);
		MaxReportCachedPool.put("pdf-2", cells);
		byte[] pdf = serve(new ExportPdfAction(), "id", "pdf-2", "exportname", "sales");
		assertEquals("application/pdf", headers.get("Content-Type"));
		assertEquals("attachment; filename=sales.pdf", headers.get("Content-Disposition"));

		// The exporter leaves its page split in the cache under the id plus _pages, and the PDF
		// must have exactly that many pages.
		MaxCells[] pages = (MaxCells[]) MaxReportCachedPool.get("pdf-2_pages");
		assertTrue(pages.length > 1);
		PdfReader reader = new PdfReader(pdf);
		assertEquals(pages.length, reader.getNumberOfPages());
		String all = "";
		for (int p = 1; p <= reader.getNumberOfPages(); p++) {
			// PDF content streams hold text as parenthesised literals, so (TITLE) on each page
			// means the title band repeats; ISO-8859-1 maps each byte to one char.
			String content = new String(reader.getPageContent(p), "ISO-8859-1");
			assertTrue("title on page " + p, content.contains("(TITLE)"));
			all += content;
		}
		// Every data row from 2 to 81 must appear on some page, so no row is lost at a page break.
		for (int r = 2; r < 82; r++) {
			assertTrue("row " + r, all.contains("(r" + r + "c2)"));
		}
	}

	@Test
	public void imageHasTheGridSize() throws Exception {
		MaxCells cells = GridTest.grid(4, 3, false);
		cells.getCell(1, 1).setColor(0xFF0000);
		MaxReportCachedPool.put("img-1", cells);
		Properties props = new Properties();
		props.put("id", "img-1");
		props.put("t", "png");
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		new ExportImgAction().exportTo(props, out);
		BufferedImage img = ImageIO.read(new ByteArrayInputStream(out.toByteArray()));
		// margins 76 + 76 around two columns of 110; 100 + 100 around three rows of 22
		assertEquals(76 + 220 + 76, img.getWidth());
		assertEquals(100 + 66 + 100, img.getHeight());
		// Pixel (126, 110) lies in cell (1,1), which spans x 76 to 186 and y 100 to 122, and must
		// carry its red fill; pixel (236, 110) lies in the second column and stays white. The mask
		// drops the alpha byte.
		assertEquals(0xFF0000, img.getRGB(76 + 50, 100 + 10) & 0xFFFFFF);
		assertEquals(0xFFFFFF, img.getRGB(76 + 160, 100 + 10) & 0xFFFFFF);
	}

	@Test
	public void excelImportGivesTextsSpansWidthsAndFonts() throws Exception {
		HSSFWorkbook wb = new HSSFWorkbook(); // a new workbook holds exactly 4 fonts
		HSSFSheet sheet = wb.createSheet("s");
		for (int r = 0; r < 3; r++) {
			HSSFRow row = sheet.createRow(r);
			row.setHeight((short) 400);
			for (int c = 0; c < 3; c++) {
				row.createCell((short) c).setCellValue(new HSSFRichTextString("t" + r + c));
			}
		}
		sheet.getRow(2).getCell((short) 2).setCellValue(2.5);
		// The merge covers sheet rows 0-1 and columns 0-1; the grid shows it as cell (1,1) with
		// spans of 2, because the grid keeps row 0 and column 0 for header slots.
		sheet.addMergedRegion(new Region(0, (short) 0, 1, (short) 1));
		sheet.setColumnWidth((short) 2, (short) 3704);
		sheet.setColumnHidden((short) 1, true);
		File file = File.createTempFile("import", ".xls");
		file.deleteOnExit();
		FileOutputStream fo = new FileOutputStream(file);
		wb.write(fo);
		fo.close();

		ExcelReaderFactory factory = new ExcelReaderFactory();
		factory.setFile(file.getPath());
		MaxCells cells = (MaxCells) factory.readReport();
		// Those header slots turn the 3x3 sheet into a 4x4 grid.
		assertEquals(4, cells.getRowCount());
		assertEquals(4, cells.getColCount());
		assertEquals("t00", cells.getCell(1, 1).getDispValue());
		assertEquals(2, cells.getCell(1, 1).getRowSpan());
		assertEquals(2, cells.getCell(1, 1).getColSpan());
		assertTrue(cells.isMerged(2, 2));
		assertEquals("t02", cells.getCell(1, 3).getDispValue());
		assertEquals("2.5", cells.getCell(3, 3).getDispValue());
		// Sheet column 2's width of 3704 lands on header cell (0,3) as 100. The row height of 400,
		// in POI's twentieths of a point, lands on (2,0) as 20. Hidden sheet column 1 makes header
		// cell (0,2) invisible.
		assertEquals(100, cells.getCell(0, 3).getWidth());
		assertEquals(20, cells.getCell(2, 0).getHeight());
		assertFalse(cells.getCell(0, 2).isVisible());

		// a fifth font is stored at index 5 (BIFF has no font 4)
		HSSFFont bold = wb.createFont();
		bold.setBoldweight(HSSFFont.BOLDWEIGHT_BOLD);
		HSSFCellStyle style = wb.createCellStyle();
		style.setFont(bold);
		sheet.getRow(2).getCell((short) 0).setCellStyle(style);
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		wb.write(bytes);
		// ImportExcel reads the workbook bytes directly and takes sheet 0. The bold style on sheet
		// cell (2,0) shows in grid cell (3,1) as the low bit of getFontStyle, while the unstyled
		// cell keeps it clear.
		cells = new com.calvevio.grid.importer.ImportExcel(new ByteArrayInputStream(bytes.toByteArray())).getCells(0);
		assertEquals(1, cells.getCell(3, 1).getFontStyle() & 1);
		assertEquals(0, cells.getCell(3, 3).getFontStyle() & 1);
	}

	@Test
	public void pictureActionServesBytePictureCell() throws Exception {
		byte[] picture = png(8, 5);
		MaxCells cells = GridTest.grid(4, 3, false);
		cells.getCell(2, 1).setType(MaxCellConstant.CELL_TYPE_BYTEPICTURE);
		cells.getCell(2, 1).setValue(picture);
		MaxReportCachedPool.put("pic-1", cells);
		// cd=sp asks for a cell's picture by id, row and col; the served bytes equal the stored
		// PNG, and Content-Length gives their count.
		byte[] served = serve(new PictureAction(), "cd", "sp", "id", "pic-1", "row", "2", "col", "1");
		assertArrayEquals(picture, served);
		assertEquals(String.valueOf(picture.length), headers.get("Content-Length"));

		// with pages cached, the page parameter picks the page
		MaxCells second = GridTest.grid(3, 2, false);
		second.getCell(1, 1).setType(MaxCellConstant.CELL_TYPE_BYTEPICTURE);
		second.getCell(1, 1).setValue(png(3, 3));
		MaxReportCachedPool.put("pic-1_pages", new MaxCells[] { cells, second });
		// page is 1-based, so 2 picks the second cached page, whose 3x3 picture comes back.
		served = serve(new PictureAction(), "cd", "sp", "id", "pic-1", "row", "1", "col", "1", "page", "2");
		assertEquals(3, ImageIO.read(new ByteArrayInputStream(served)).getWidth());
		// a text cell serves nothing
		assertEquals(0, serve(new PictureAction(), "cd", "sp", "id", "pic-1", "row", "1", "col", "2", "page", "1").length);
		// cd=lf serves a classpath file, here the shipped sort icon
		served = serve(new PictureAction(), "cd", "lf", "file", "com/calvevio/grid/export/html/desc.gif");
		assertEquals(9, ImageIO.read(new ByteArrayInputStream(served)).getWidth());
		// and no other file of the class path
		assertEquals(0, serve(new PictureAction(), "cd", "lf", "file", "demo/demo.sql").length);
	}

	/**
	 * Reads a stream to its end one byte at a time and leaves it open.
	 */
	static byte[] bytes(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		for (int b; (b = in.read()) != -1;) {
			out.write(b);
		}
		return out.toByteArray();
	}

	/**
	 * Finds the td whose whole text equals the given text and returns its class; the text goes
	 * into the pattern as is, so it must hold no regex metacharacters.
	 */
	static String td(String html, String text) {
		Matcher m = Pattern.compile("<td class='(\\w+)'[^>]*>(" + text + ")</td>").matcher(html);
		assertTrue(text, m.find());
		return m.group(1);
	}

	@Test
	public void mhtHoldsTheHtmlAndPictureParts() throws Exception {
		// A 12x12 grid with one picture cell and one click-sort header cell, which the test
		// expects to give three MIME parts: the HTML and two pictures.
		MaxCells cells = GridTest.grid(12, 12, false);
		cells.getCell(1, 11).setColor(0xFF0000);
		cells.getCell(11, 1).setColor(0x0000FF);
		byte[] picture = png(6, 4);
		cells.getCell(2, 1).setType(MaxCellConstant.CELL_TYPE_BYTEPICTURE);
		cells.getCell(2, 1).setValue(picture);
		cells.getCell(1, 2).setBoolProperty(MaxCellConstant.CELL_COLCLICKSORT, true);
		cells.getCell(1, 2).setProperty(MaxCellConstant.CELL_COLSORTASC, "asc");
		String longText = "MMMMMMMMMMMMMMMMMMMMMMMMMMMMMM";
		cells.getCell(3, 1).setDispValue(longText);
		com.calvevio.user.ReportLink link = new com.calvevio.user.ReportLink();
		link.setParam("region", "north");
		cells.getCell(4, 4).setProperty(MaxCellConstant.CELL_LINK, link);
		cells.setProperty(MaxCellConstant.CELLS_PAGEURL, "rep.jsp");
		cells.setInstanceID("mht-1");
		MaxReportCachedPool.put("mht-1", cells);
		byte[] mht = serve(new ExportHtmlAction(), "id", "mht-1");
		assertEquals("text/mht", headers.get("Content-Type"));

		// The MHT body is a MIME message, so JavaMail parses it, and part 0 holds the HTML.
		MimeMessage msg = new MimeMessage(Session.getInstance(new Properties()), new ByteArrayInputStream(mht));
		MimeMultipart parts = (MimeMultipart) msg.getContent();
		assertEquals(3, parts.getCount());
		String html = (String) parts.getBodyPart(0).getContent();
		assertTrue(html.contains(">r5c7</td>"));
		// The link cell's href joins the grid's page URL with the link's own parameter.
		assertTrue(html.contains("href=\"rep.jsp?region=north\""));
		// cells (1,11) and (11,1) get classes of their own
		assertFalse(td(html, "r1c11").equals(td(html, "r11c1")));
		// wrapped lines are all kept apart: full lines, then the rest
		String[] lines = html.substring(html.indexOf(">M") + 1, html.indexOf("</td>", html.indexOf(">M"))).split("<br>");
		// The long text sits between the first >M and the next </td>. Split on <br>, its pieces
		// must rejoin to the original, and no later piece may be longer than the first.
		assertTrue(lines.length >= 3);
		assertEquals(longText, String.join("", lines));
		for (int i = 1; i < lines.length; i++) {
			assertTrue(lines[i].length() <= lines[0].length());
		}
		// Each picture part's Content-Location must appear in the HTML: the one naming cd=sp must
		// hold the cell's PNG, and the other must hold the classpath asc.gif sort icon.
		for (int i = 1; i < 3; i++) {
			BodyPart part = parts.getBodyPart(i);
			String location = part.getHeader("Content-Location")[0];
			assertTrue(html.contains(location));
			byte[] expected = location.contains("cd=sp") ? picture
					: bytes(getClass().getClassLoader().getResourceAsStream("com/calvevio/grid/export/html/asc.gif"));
			assertArrayEquals(location, expected, bytes(part.getInputStream()));
		}
	}

	@Test
	public void excelHoldsTextsMergeAndWidthsPastHiddenColumn() throws Exception {
		// Grid column 2 is hidden, so sheet columns 0, 1 and 2 carry grid columns 1, 3 and 4, and
		// grid row 1 becomes sheet row 0; r3c4 therefore lands at sheet (2,2).
		MaxCells cells = GridTest.grid(4, 5, false);
		cells.getCell(0, 2).setVisible(false);
		cells.setColWidth(3, 54);
		// The span of cell (1,3) over grid columns 3-4 becomes the sheet's only merge: row 0,
		// columns 1 to 2.
		cells.getCell(1, 3).setColSpan(2);
		cells.setProperty(MaxCellConstant.REPORT_DISPALYNAME, "sales");
		cells.build();
		MaxReportCachedPool.put("xls-1", cells);
		byte[] xls = serve(new ExportExcelAction(), "id", "xls-1");
		assertEquals("application/vnd.ms-excel", headers.get("Content-Type"));
		assertEquals("attachment; filename=sales.xls", headers.get("Content-Disposition"));

		HSSFSheet sheet = new HSSFWorkbook(new ByteArrayInputStream(xls)).getSheetAt(0);
		assertEquals("r1c1", sheet.getRow(0).getCell((short) 0).getRichStringCellValue().getString());
		assertEquals("r1c3", sheet.getRow(0).getCell((short) 1).getRichStringCellValue().getString());
		assertEquals("r3c4", sheet.getRow(2).getCell((short) 2).getRichStringCellValue().getString());
		assertEquals(1, sheet.getNumMergedRegions());
		Region merged = sheet.getMergedRegionAt(0);
		assertEquals(0, merged.getRowFrom());
		assertEquals(0, merged.getRowTo());
		assertEquals(1, merged.getColumnFrom());
		assertEquals(2, merged.getColumnTo());
		// the columns after the hidden one keep their own widths
		assertEquals(4074, sheet.getColumnWidth((short) 0));
		// Grid column 3's width of 54 becomes 2000, and the default width of 110 becomes 4074.
		assertEquals(2000, sheet.getColumnWidth((short) 1));
		assertEquals(4074, sheet.getColumnWidth((short) 2));
	}

	@Test
	public void excelPictureAndLastRowBreakKeepSheetRows() throws Exception {
		// Row 1 is hidden, row 3 is a header band, row 4 holds a picture, and the last row, 5,
		// carries the sheet break.
		MaxCells cells = GridTest.grid(6, 3, false);
		cells.getCell(1, 0).setVisible(false);
		cells.getCell(3, 0).setRowColType(MaxCellConstant.BAND_HEADER);
		cells.getCell(4, 1).setType(MaxCellConstant.CELL_TYPE_BYTEPICTURE);
		cells.getCell(4, 1).setValue(png(4, 4));
		cells.getCell(5, 1).setProperty(MaxCellConstant.CELL_SHEET, Integer.valueOf(2)); // break after the last row
		cells.getCell(5, 1).setBoolProperty(MaxCellConstant.CELL_SHEET_HEARD, true); // repeating the header
		cells.build();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		new com.calvevio.grid.export.excel.ExcelReport(cells).writeTo(out);
		HSSFWorkbook wb = new HSSFWorkbook(new ByteArrayInputStream(out.toByteArray()));
		HSSFSheet sheet = wb.getSheetAt(0);
		// A break after the last row opens no empty second sheet, and the hidden row 1 moves r2c1
		// up to sheet row 0.
		assertEquals(1, wb.getNumberOfSheets());
		assertEquals("r2c1", sheet.getRow(0).getCell((short) 0).getRichStringCellValue().getString());
		// the picture sits on its own Excel row, past the hidden grid row 1
		org.apache.poi.ddf.EscherClientAnchorRecord anchor = (org.apache.poi.ddf.EscherClientAnchorRecord) sheet
				.getDrawingEscherAggregate().findFirstWithId(org.apache.poi.ddf.EscherClientAnchorRecord.RECORD_ID);
		// Grid rows 2, 3 and 4 map to sheet rows 0, 1 and 2, so the picture's anchor runs from
		// sheet row 2 to the next row.
		assertEquals(2, anchor.getRow1());
		assertEquals(3, anchor.getRow2());
		// A stream that fails on every write must let its IOException out of writeTo with the
		// message unchanged.
		try {
			new com.calvevio.grid.export.excel.ExcelReport(cells).writeTo(new OutputStream() {
				public void write(int b) throws IOException {
					throw new IOException("disk full");
				}
			});
			fail();
		} catch (IOException e) {
			assertEquals("disk full", e.getMessage());
		}
	}

	@Test
	public void diagonalCellImagesPlaceTheirTexts() throws Exception {
		// Column 1 and row 1 are both 100, so cell (1,1) renders to a 100x100 image.
		MaxCells cells = GridTest.grid(3, 3, false);
		cells.setColWidth(1, 100);
		cells.setRowHeight(1, 100);
		cells.getCell(1, 1).setFrame(Integer.valueOf(0x70)); // three-line fan
		cells.getCell(1, 1).setDispValue("a,WW");
		// A second frame value, with no text before the comma; the cell must still build into a
		// byte picture.
		cells.getCell(1, 2).setFrame(Integer.valueOf(0x20));
		cells.getCell(1, 2).setDispValue(",b"); // no first text
		cells.build();
		// build replaces the diagonal cell's value with image bytes, which are read back here.
		BufferedImage img = ImageIO.read(new ByteArrayInputStream((byte[]) cells.getCell(1, 1).getValue()));
		int dark = 0;
		// Counts pixels whose low colour byte is dark in x 55-69, y 86-97; more than five means
		// the second text WW was drawn there.
		for (int x = 55; x < 70; x++) {
			for (int y = 86; y < 98; y++) {
				dark += (img.getRGB(x, y) & 0xFF) < 128 ? 1 : 0;
			}
		}
		assertTrue("second text right of the middle line, at the foot", dark > 5);
		assertEquals(MaxCellConstant.CELL_TYPE_BYTEPICTURE, cells.getCell(1, 2).getType());
	}
}
