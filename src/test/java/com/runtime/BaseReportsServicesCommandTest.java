/*
 * Drives the report servlet in-process with command packets. post() serializes a packet as the
 * body of a proxy POST request, captures what the servlet writes to a proxy response, and parses
 * that into the answer packet. One test asks for the pages of a grid placed in the report cache.
 * The other sends submit data to a hook class set on the global config. Each test also checks a
 * failing answer.
 */
package com.runtime;

import static org.junit.Assert.*;

import com.calvevio.MaxReportCachedPool;
import com.calvevio.config.MaxProjectsConfig;
import com.calvevio.designer.MaxDesignerCommand;
import com.calvevio.designer.MaxDesignerCommandFace;
import com.calvevio.grid.MaxCell;
import com.calvevio.grid.MaxCells;
import com.calvevio.submitdata.MaxSubmitDataControl;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

import javax.servlet.ServletInputStream;
import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.junit.Test;

public class BaseReportsServicesCommandTest {

	/** Posts the packet without action to the servlet and loads the answer packet. */
	static MaxDesignerCommandFace post(MaxDesignerCommandFace packet) throws Exception {
		// The packet is serialized once, before the servlet reads it byte by byte.
		final ByteArrayInputStream in = new ByteArrayInputStream(packet.resultCommandData().toByteArray());
		final ByteArrayOutputStream out = new ByteArrayOutputStream();
		// One handler serves both proxies: it answers the method name, the request body and the
		// response stream, and every other call returns null.
		InvocationHandler handler = new InvocationHandler() {
			public Object invoke(Object proxy, Method m, Object[] args) {
				if (m.getName().equals("getMethod")) {
					return "POST";
				}
				if (m.getName().equals("getInputStream")) {
					return new ServletInputStream() {
						public int read() {
							// Gives -1 once the packet bytes run out.
							return in.read();
						}
					};
				}
				if (m.getName().equals("getOutputStream")) {
					return new ServletOutputStream() {
						public void write(int b) {
							out.write(b);
						}
					};
				}
				return null;
			}
		};
		ClassLoader cl = BaseReportsServicesCommandTest.class.getClassLoader();
		new BaseReportsServices().service(
				(HttpServletRequest) Proxy.newProxyInstance(cl, new Class[] {HttpServletRequest.class}, handler),
				(HttpServletResponse) Proxy.newProxyInstance(cl, new Class[] {HttpServletResponse.class}, handler));
		MaxDesignerCommandFace answer = new MaxDesignerCommand();
		// Everything the servlet wrote is parsed as one packet.
		answer.loadCommandData(out);
		return answer;
	}

	@Test
	public void pagesOfACachedReportComeBackAsText() throws Exception {
		MaxCells cells = new MaxCells(3, 3);
		cells.initProperties();
		MaxCell cell = cells.newCell(1, 1);
		cell.setValue("hello");
		cell.setDispValue("hello");
		// The grid is built before it is cached, and the instanceID below is its cache key.
		cells.build();
		MaxReportCachedPool.put("cmdtest", cells);

		MaxDesignerCommandFace packet = new MaxDesignerCommand();
		packet.setCommand("$run_GridPageReport");
		packet.setCommandParamValue("instanceID", "cmdtest");
		packet.setCommandParamValue("AllPage", Boolean.TRUE);
		packet.setCommandParamValue("PaperSize", new Integer(9));
		packet.setCommandParamValue("Orientation", new Integer(1));
		MaxDesignerCommandFace answer = post(packet);
		assertTrue(answer.getCommandResult());
		// The one-cell grid gives a single page, whose text comes back in GridPageReport_Result1.
		assertEquals(new Integer(1), answer.getCommandParamValue("PageCount"));
		assertTrue(answer.getFileData("GridPageReport_Result1").toString("UTF-8").indexOf("hello") >= 0);

		// The same packet with an unknown command fails, and the message names the command.
		packet.setCommand("$no_such_command");
		answer = post(packet);
		assertFalse(answer.getCommandResult());
		assertTrue(answer.getCommandMessage().indexOf("$no_such_command") >= 0);
	}

	/**
	 * Reads the first submitted record's name, returns "saved <name>" as the refresh body and
	 * reports success. With no record it throws, and the servlet turns that exception into a
	 * failed answer.
	 */
	public static class TestSubmit extends MaxSubmitDataControl {
		public void DoReportSubmitData() throws Exception {
			submitData.fistSubmitData();
			if (!submitData.hasmoreSubmitData()) {
				throw new Exception("nothing submitted");
			}
			String name = submitData.getSubmitValue().getValue("name");
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			body.write(("saved " + name).getBytes("UTF-8"));
			setRefshBody(body);
			setSubmitResultMessage(true, "saved");
		}
	}

	@Test
	public void submitReachesTheConfiguredHook() throws Exception {
		// The config singleton keeps this class name after the test.
		MaxProjectsConfig.getInstance().setSubmitClassName(TestSubmit.class.getName());
		MaxDesignerCommandFace packet = new MaxDesignerCommand();
		packet.setCommand("$submit_Report");
		packet.addFileData("Report_Control_SubmitData", ("<SubmitData><Record key=\"1\">"
				+ "<Field name=\"name\">Ann</Field></Record></SubmitData>").getBytes("UTF-8"));
		MaxDesignerCommandFace answer = post(packet);
		assertTrue(answer.getCommandResult());
		assertEquals("saved", answer.getCommandMessage());
		assertEquals(Boolean.TRUE, answer.getCommandParamValue("Report_Control_RefshReport"));
		assertEquals("saved Ann", answer.getFileData("Report_Control_SubmitRefshData").toString("UTF-8"));

		// An empty SubmitData under the same file name is what the next post delivers, so the hook
		// throws.
		packet.addFileData("Report_Control_SubmitData", "<SubmitData/>".getBytes("UTF-8"));
		answer = post(packet);
		assertFalse(answer.getCommandResult());
		assertEquals("nothing submitted", answer.getCommandMessage());
	}
}
