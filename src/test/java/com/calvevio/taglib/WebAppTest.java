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

import javax.imageio.ImageIO;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.junit.Test;

public class WebAppTest {

	@Test
	public void servletLoadsTheExampleAndDispatchesActions() throws Exception {
		Web.servlet();
		assertEquals("maxreports", MaxProjectsConfig.getInstance().getReportServerInfo().getContextName());
		assertNotNull(MaxProjectsManager.getInstance().getProject("demo").getReportInfoList()
				.findReportInfo("sales"));

		MaxCells cells = new MaxCells(3, 3);
		cells.initProperties();
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		ImageIO.write(new BufferedImage(4, 4, BufferedImage.TYPE_INT_RGB), "png", png);
		byte[] picture = png.toByteArray();
		MaxCell cell = cells.newCell(1, 1);
		cell.setType(MaxCellConstant.CELL_TYPE_BYTEPICTURE);
		cell.setValue(picture);
		cells.newCell(1, 2).setValue("12.5");
		cells.getCell(1, 2).setDispValue("12.5");
		cells.build();
		MaxReportCachedPool.put("web-t1", cells);

		byte[] pdf = get("id", "web-t1", "action", "com.calvevio.grid.export.pdf.ExportPdfAction");
		assertEquals("%PDF", new String(pdf, 0, 4, "ISO-8859-1"));
		assertArrayEquals(picture, get("id", "web-t1", "row", "1", "col", "1", "action",
				"com.calvevio.grid.sysfun.PictureAction"));
		// the sort icons of click-sortable headers come from the class path
		assertEquals("GIF", new String(get("action", "com.calvevio.grid.sysfun.PictureAction", "cd", "lf",
				"file", "com/calvevio/grid/export/html/asc.gif"), 0, 3, "ISO-8859-1"));

		// a class that is no action is refused
		HttpServletResponse response = Web.response(new ByteArrayOutputStream());
		Web.servlet().service(Web.request(Web.session(), "action", "java.lang.String"), response);
		verify(response).sendError(eq(400), anyString());
	}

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
		assertTrue(out.indexOf("_Data\" style=\"display:none\">error</textarea>") >= 0);

		// gridShow takes the session copy (an InputStream) when the request has none
		session.setAttribute("max2005.reportrun.resultdata", new ByteArrayInputStream("grid-data".getBytes()));
		out.setLength(0);
		MaxGridShowTag grid = new MaxGridShowTag();
		grid.setPageContext(Web.page(request, out));
		grid.doStartTag();
		assertTrue(out.toString(), out.indexOf("<textarea id=\"maxView_Data\" style=\"display:none\">grid-data") >= 0);
		assertNull(session.getAttribute("max2005.reportrun.resultdata"));
	}
}
