/*
 * Runs the demo OLAP cube with a minAmount request parameter and switches its view map by name and
 * then by index. It then publishes the result to the request. The show tag must print the cube's
 * records, HTML-escaped, inside a hidden textarea and leave no result data on the request.
 */
package com.calvevio.taglib;

import static org.junit.Assert.*;

import com.maxbase.MaxRuntimeException;
import com.nornedex.NorneDexEngine;

import javax.servlet.http.HttpServletRequest;

import org.junit.Test;

public class NorneDexShowTagTest {

	@Test
	public void norneDexShowPrintsThePublishedCube() throws Exception {
		Web.servlet();
		HttpServletRequest request = Web.request(Web.session(), "minAmount", "1000");
		NorneDexEngine engine = new NorneDexEngine();
		engine.setOLAP("demo", "salesCube");
		engine.loadParamsFromRequest(request);
		engine.execOLAPEngine();
		engine.setViewMap("By region");
		// The index call comes after the name call, and the published view map is byProduct.map.
		engine.setViewMap(1);
		engine.publishRequest(request);
		assertEquals("byProduct.map", request.getAttribute("max2005.olaprun.viewmap"));
		try {
			// An unknown map name must throw MaxRuntimeException. Reaching fail() means no
			// exception was thrown.
			engine.setViewMap("none");
			fail();
		} catch (MaxRuntimeException ex) {
		}

		StringBuilder out = new StringBuilder();
		NorneDexShowTag tag = new NorneDexShowTag();
		tag.setPageContext(Web.page(request, out));
		tag.setSwapMapVisible(false);
		tag.doStartTag();
		String page = out.toString();
		int data = page.indexOf("<textarea id=\"norneDexViewer_Data\" style=\"display:none\">");
		assertTrue(page, data >= 0);
		// one record per region and product; only amounts from 1000 are summed
		assertEquals(48, page.split("&lt;Record&gt;", -1).length - 1);
		assertTrue(page.indexOf("&lt;Field name=&quot;AMOUNT&quot;") > data);
		assertTrue(page.indexOf("&gt;1326.00&lt;") > data && page.indexOf("&gt;1930.50&lt;") > data);
		// 512.50 must not appear anywhere in the page.
		assertTrue(page.indexOf("&gt;512.50&lt;") < 0);
		assertTrue(page.indexOf("<param name=swapMapVisible value=\"false\">") >= 0);
		assertNull(request.getAttribute("max2005.olaprun.resultdata"));
	}
}
