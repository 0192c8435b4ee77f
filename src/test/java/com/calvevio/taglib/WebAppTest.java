/*
 * Drives the servlet and the grid tags end to end against the example web application. Grids are
 * put into MaxReportCachedPool under an id, and actions are then requested by class name and their
 * response bodies checked. Viewer tags get result data through request or session attributes, and
 * their printed HTML is searched for it. The last test runs the demo sales report once, then
 * reuses the returned id in later requests on the same session to page, sort and re-render the
 * cached grid.
 */
package com.calvevio.taglib;

import static org.junit.Assert.*;
import static org.mockito.Mockito.*;

import com.calvevio.MaxProjectsManager;
import com.calvevio.MaxReportCachedPool;
import com.calvevio.config.MaxProjectsConfig;
import com.calvevio.grid.MaxCell;
import com.calvevio.grid.MaxCellConstant;
import com.calvevio.grid.MaxCells;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.imageio.ImageIO;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;
import javax.servlet.jsp.JspTagException;

import org.junit.Test;

public class WebAppTest {

	@Test
	public void servletLoadsTheExampleAndDispatchesActions() throws Exception {
		Web.servlet();
		// The context name matches the /maxreports context path that Web.request reports.
		assertEquals("maxreports", MaxProjectsConfig.getInstance().getReportServerInfo().getContextName());
		assertNotNull(MaxProjectsManager.getInstance().getProject("demo").getReportInfoList()
				.findReportInfo("sales"));

		// A 3-by-3 grid holding a picture at (1,1) and a number as text at (1,2). It is cached as
		// web-t1 so that the actions can find it by id.
		MaxCells cells = new MaxCells(3, 3);
		cells.initProperties();
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		// A 4-by-4 image encoded as PNG gives real picture bytes. PictureAction must return
		// exactly these bytes.
		ImageIO.write(new BufferedImage(4, 4, BufferedImage.TYPE_INT_RGB), "png", png);
		byte[] picture = png.toByteArray();
		MaxCell cell = cells.newCell(1, 1);
		cell.setType(MaxCellConstant.CELL_TYPE_BYTEPICTURE);
		cell.setValue(picture);
		cells.newCell(1, 2).setValue("12.5");
		cells.getCell(1, 2).setDispValue("12.5");
		cells.build();
		MaxReportCachedPool.put("web-t1", cells);

		// The action parameter names the class to run. A PDF export of the cached grid starts with
		// the %PDF signature.
		byte[] pdf = get("id", "web-t1", "action", "com.calvevio.grid.export.pdf.ExportPdfAction");
		assertEquals("%PDF", new String(pdf, 0, 4, "ISO-8859-1"));
		assertArrayEquals(picture, get("id", "web-t1", "row", "1", "col", "1", "action",
				"com.calvevio.grid.sysfun.PictureAction"));
		// the sort icons of click-sortable headers come from the class path
		assertEquals("GIF", new String(get("action", "com.calvevio.grid.sysfun.PictureAction", "cd", "lf",
				"file", "com/calvevio/grid/export/html/asc.gif"), 0, 3, "ISO-8859-1"));

		// a class that is no action is refused
		HttpServletResponse response = Web.response(new ByteArrayOutputStream());
		// The refusal must reach the client as an HTTP 400 through sendError rather than as an
		// exception.
		Web.servlet().service(Web.request(Web.session(), "action", "java.lang.String"), response);
		verify(response).sendError(eq(400), anyString());
	}

	/**
	 * Each call uses a fresh session and request and returns all bytes the servlet wrote to its
	 * output stream.
	 */
	static byte[] get(String... params) throws Exception {
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		Web.servlet().service(Web.request(Web.session(), params), Web.response(body));
		return body.toByteArray();
	}

	@Test
	public void viewerTagsShowThePublishedData() throws Exception {
		Web.servlet();
		HttpSession session = Web.session();
		HttpServletRequest request = Web.request(session);
		// The tag must escape the data into the textarea, turning & into &amp; and < into &lt;.
		request.setAttribute("max2005.reportrun.resultdata",
				new ByteArrayInputStream("<cell>a&b</cell>".getBytes("UTF-8")));
		StringBuilder out = new StringBuilder();
		MaxReportShowTag show = new MaxReportShowTag();
		show.setPageContext(Web.page(request, out));
		show.setToolBarVisible(false);
		show.doStartTag();
		assertTrue(out.toString(), out.indexOf(
				"<textarea id=\"maxReportsView_Data\" style=\"display:none\">&lt;cell&gt;a&amp;b&lt;/cell&gt;</textarea>") >= 0);
		assertTrue(out.indexOf("<param name=toolBarVisible value=\"false\">") >= 0);
		assertTrue(out.indexOf("<param name=\"Services\" value=\"MaxReportsServices\">") >= 0);
		// shown once: the next page finds no data
		out.setLength(0);
		show.doStartTag();
		// Once the attribute is consumed, the textarea holds the literal text error.
		assertTrue(out.indexOf("_Data\" style=\"display:none\">error</textarea>") >= 0);

		// a character across the 4096-byte chunk end stays whole
		StringBuilder big = new StringBuilder();
		// Under a UTF-8 default charset, 4095 single-byte x's put the first CJK character at bytes
		// 4095 to 4097. That straddles the end of the first 4096-byte chunk.
		while (big.length() < 4095) {
			big.append('x');
		}
		request.setAttribute("max2005.reportrun.resultdata", new ByteArrayInputStream((big + "宋体").getBytes()));
		out.setLength(0);
		show.doStartTag();
		assertTrue(out.indexOf(big + "宋体</textarea>") >= 0);
		// session params of one request are not kept for the next one
		MaxReportTagParams params = new MaxReportTagParams();
		// The first run after publishSession prints exportVisible but not toolBarVisible, and the
		// second run prints the reverse. This shows the session params were applied to one run
		// only.
		params.setToolBarVisible(true);
		params.setExportVisible(false);
		params.publishSession(session);
		show.setUseSessionParams(true);
		out.setLength(0);
		show.doStartTag();
		assertTrue(out.indexOf("<param name=toolBarVisible") < 0 && out.indexOf("<param name=exportVisible") >= 0);
		out.setLength(0);
		show.doStartTag();
		assertTrue(out.indexOf("<param name=toolBarVisible") >= 0 && out.indexOf("<param name=exportVisible") < 0);

		// gridShow takes the session copy (an InputStream) when the request has none
		session.setAttribute("max2005.reportrun.resultdata", new ByteArrayInputStream("grid-data R&D <east>".getBytes()));
		out.setLength(0);
		MaxGridShowTag grid = new MaxGridShowTag();
		grid.setPageContext(Web.page(request, out));
		grid.doStartTag();
		assertTrue(out.toString(), out.indexOf("<textarea id=\"maxView_Data\" style=\"display:none\">grid-data R&amp;D &lt;east&gt;<") >= 0);
		// The codebase comes from the mocked scheme, host, port and context path.
		assertTrue(out.indexOf("codebase=\"http://localhost:8080/maxreports/") >= 0);
		// After reading it, the tag removes the session copy.
		assertNull(session.getAttribute("max2005.reportrun.resultdata"));
		// a failing read of the data fails the tag
		session.setAttribute("max2005.reportrun.resultdata", new InputStream() {
			public int read() throws IOException {
				throw new IOException("gone");
			}
		});
		try {
			grid.doStartTag();
			fail();
		} catch (JspTagException expected) {
		}
	}

	@Test
	public void gridHtmlShowsPagesSortsAndExportsTheDemoReport() throws Exception {
		Web.servlet();
		HttpSession session = Web.session();
		MaxGridHtmlTag tag = new MaxGridHtmlTag();
		// With page cut "1" the demo report renders as two pages.
		tag.setPageCut("1");
		String html = run(tag, Web.request(session, "projectName", "demo", "reportName", "sales", "minAmount", "20"));
		// rows from the database for the request's param: no sale under 20 (Washers)
		assertTrue(html.contains(">Chains<") && html.contains(">East<") && !html.contains("Washers"));
		assertTrue(html.contains(" function maxView_totalPage() {\n  return 2"));
		// The id of the cached report is read from the hidden maxView_id field and drives every
		// later request.
		String id = between(html, "name=\"maxView_id\" value=\"", "\"");
		assertTrue(html.contains("/maxreports/MaxReportsServices?id=" + id
				+ "&action=com.calvevio.grid.export.pdf.ExportPdfAction\" + params"));
		assertTrue(between(html, "name=\"maxView_clickForm\"", "</form>").contains("name=\"maxView_currPage\""));

		// page 2 of the cached report, on a page served over https: its forms post to its own URL
		HttpServletRequest secure = Web.request(session, "cd", "pages", "maxView_id", id, "maxView_currPage", "2");
		// Only the URL changes. The forms must use this https URL plus the cd parameter.
		when(secure.getRequestURL()).thenReturn(new StringBuffer("https://localhost/maxreports/report.jsp"));
		html = run(tag, secure);
		assertTrue(html.contains(" function maxView_currPage() {\n  return 2") && html.contains(">West<"));
		assertTrue(html.contains(" action=\"https://localhost/maxreports/report.jsp?cd=pages\""));

		// a click on the Amount header (row 9, column 4) sorts the rows after it, descending first
		run(tag, Web.request(session, "cd", "click", "maxView_id", id, "maxView_crow", "9", "maxView_ccol", "4"));
		MaxCells sorted = (MaxCells) MaxReportCachedPool.get(id);
		// The first click on the header sets its sort property to desc.
		assertEquals("desc", sorted.getCell(9, 4).getProperty(MaxCellConstant.CELL_COLSORTASC));
		// r runs from 11 to 47, comparing each row with the one above. That covers rows 10 to 47,
		// 38 rows, which must be non-increasing by amount.
		for (int r = 11; r < 10 + 38; r++) {
			assertTrue(((Number) sorted.getCell(r - 1, 4).getValue()).doubleValue() >= ((Number) sorted
					.getCell(r, 4).getValue()).doubleValue());
		}

		// a pooled handler keeps no report names of an earlier request
		try {
			// The same tag object, given a request with no report names and no id, must throw
			// JspTagException.
			run(tag, Web.request(session));
			fail();
		} catch (JspTagException expected) {
		}

		// the CSS of a normal run, printed by a CSS-only tag
		MaxGridHtmlTag css = new MaxGridHtmlTag();
		// Normal mode and the HTML run are off and CSS output is on. The printed CSS must contain
		// the style class .s1_1 from the run earlier in this session.
		css.setUseNormal(false);
		css.setRunHtml(false);
		css.setOutCss(true);
		assertTrue(run(css, Web.request(session)).contains(".s1_1"));

		// split mode on one tag: body and CSS both printed
		MaxGridHtmlTag split = new MaxGridHtmlTag();
		split.setUseNormal(false);
		split.setOutBody(true);
		split.setOutCss(true);
		// The split tag renders the cached id with body and CSS together. Afterwards the session
		// key max_html_css_report_maxView must be absent.
		html = run(split, Web.request(session, "maxView_id", id));
		assertTrue(html.contains(">Chains<") && html.contains(".s1_1"));
		assertNull(session.getAttribute("max_html_css_report_maxView"));
	}

	static String run(MaxGridHtmlTag tag, HttpServletRequest request) throws Exception {
		StringBuilder out = new StringBuilder();
		tag.setPageContext(Web.page(request, out));
		tag.doStartTag();
		return out.toString();
	}

	static String between(String s, String from, String to) {
		// Returns the text after the first match of from up to the next match of to. For example,
		// between("v=\"x\"", "v=\"", "\"") gives "x".
		int i = s.indexOf(from) + from.length();
		return s.substring(i, s.indexOf(to, i));
	}
}
