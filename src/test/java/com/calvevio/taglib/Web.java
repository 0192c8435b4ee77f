/*
 * Supplies Mockito mocks for the servlet API, backed by plain maps so that attributes and
 * parameters round-trip as in a container. servlet() starts one shared MaxReportsServices on
 * src/main/webapp. A request is bound to a given session, and page wraps that request with a
 * JspWriter that collects all output into a StringBuilder. Tests call servlet() first, then make a
 * session, a request on it, and a page context or response for that request.
 */
package com.calvevio.taglib;

import static org.mockito.ArgumentMatchers.*;
import static org.mockito.Mockito.*;

import com.calvevio.MaxReportsServices;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.*;

import javax.servlet.ServletConfig;
import javax.servlet.ServletContext;
import javax.servlet.ServletOutputStream;
import javax.servlet.http.*;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.PageContext;

/** Mock requests, sessions, responses and page contexts for the web tests. */
class Web {
	/**
	 * One instance is shared by every test in the JVM. The synchronized accessor ensures init runs
	 * only once.
	 */
	static MaxReportsServices servlet;

	/** The main servlet, started once on the example web application. */
	static synchronized MaxReportsServices servlet() throws Exception {
		if (servlet == null) {
			ServletConfig config = mock(ServletConfig.class);
			ServletContext context = mock(ServletContext.class);
			when(config.getServletContext()).thenReturn(context);
			// The web root is found relative to the working directory, so tests must run from the
			// project folder.
			when(context.getRealPath("/")).thenReturn(new File("src/main/webapp").getAbsolutePath());
			servlet = new MaxReportsServices();
			servlet.init(config);
		}
		return servlet;
	}

	static HttpSession session() {
		Map<String, Object> attrs = new HashMap<String, Object>();
		HttpSession s = mock(HttpSession.class);
		// Attributes live in a per-session HashMap, so set, get and remove agree with each other,
		// and an unknown name gives null.
		when(s.getAttribute(anyString())).thenAnswer(i -> attrs.get(i.getArgument(0)));
		doAnswer(i -> attrs.put(i.getArgument(0), i.getArgument(1))).when(s).setAttribute(anyString(), any());
		doAnswer(i -> attrs.remove(i.getArgument(0))).when(s).removeAttribute(anyString());
		return s;
	}

	/** A GET of report.jsp with the given name/value pairs. */
	static HttpServletRequest request(HttpSession session, String... params) {
		Map<String, String> p = new LinkedHashMap<String, String>();
		// Params are read in name, value pairs. For example, ("a", "1", "b", "2") gives {a=1,
		// b=2}. An odd count throws on the last name, and a repeated name keeps its last value.
		// The LinkedHashMap keeps the given order for getParameterNames.
		for (int i = 0; i < params.length; i += 2) {
			p.put(params[i], params[i + 1]);
		}
		Map<String, Object> attrs = new HashMap<String, Object>();
		HttpServletRequest r = mock(HttpServletRequest.class);
		when(r.getMethod()).thenReturn("GET");
		when(r.getParameter(anyString())).thenAnswer(i -> p.get(i.getArgument(0)));
		when(r.getParameterNames()).thenAnswer(i -> Collections.enumeration(p.keySet()));
		// Each name has exactly one value, so this returns a one-element array, or null for an
		// unknown name.
		when(r.getParameterValues(anyString())).thenAnswer(
				i -> p.containsKey(i.getArgument(0)) ? new String[] { p.get(i.getArgument(0)) } : null);
		when(r.getAttribute(anyString())).thenAnswer(i -> attrs.get(i.getArgument(0)));
		doAnswer(i -> attrs.put(i.getArgument(0), i.getArgument(1))).when(r).setAttribute(anyString(), any());
		doAnswer(i -> attrs.remove(i.getArgument(0))).when(r).removeAttribute(anyString());
		when(r.getSession()).thenReturn(session);
		when(r.getSession(anyBoolean())).thenReturn(session);
		when(r.getScheme()).thenReturn("http");
		when(r.getServerName()).thenReturn("localhost");
		when(r.getServerPort()).thenReturn(8080);
		when(r.getContextPath()).thenReturn("/maxreports");
		// A fresh StringBuffer is returned on each call, so a caller that appends to it does not
		// change later results.
		when(r.getRequestURL()).thenAnswer(i -> new StringBuffer("http://localhost:8080/maxreports/report.jsp"));
		return r;
	}

	/** A response whose body goes to the given stream. */
	static HttpServletResponse response(final ByteArrayOutputStream body) throws Exception {
		HttpServletResponse r = mock(HttpServletResponse.class);
		// Only write(int) is overridden. OutputStream's array writes fall back to it byte by byte.
		when(r.getOutputStream()).thenReturn(new ServletOutputStream() {
			public void write(int b) {
				body.write(b);
			}
		});
		return r;
	}

	/** A page context whose JspWriter appends all output to out. */
	static PageContext page(HttpServletRequest request, final StringBuilder out) {
		// One default answer handles every JspWriter call. The three-argument forms are
		// write(char[], off, len) and write(String, off, len). For the String form the end is off
		// + len, so ("hello", 1, 3) appends "ell". write(int) appends one char. A single-argument
		// print, println or write appends the text form of its argument. println then adds a
		// newline, so println() with no argument adds just "\n".
		JspWriter writer = mock(JspWriter.class, i -> {
			String m = i.getMethod().getName();
			Object[] a = i.getArguments();
			if (a.length == 3 && a[0] instanceof char[]) {
				out.append((char[]) a[0], (Integer) a[1], (Integer) a[2]);
			} else if (a.length == 3 && a[0] instanceof String) {
				out.append((String) a[0], (Integer) a[1], (Integer) a[1] + (Integer) a[2]);
			} else if (a.length == 1 && m.equals("write") && a[0] instanceof Integer) {
				out.append((char) ((Integer) a[0]).intValue());
			} else if (a.length == 1 && (m.startsWith("print") || m.equals("write"))) {
				out.append(a[0] instanceof char[] ? new String((char[]) a[0]) : String.valueOf(a[0]));
			}
			if (m.equals("println")) {
				out.append('\n');
			}
			return null;
		});
		// The page context shares the request's session. Its other methods return Mockito
		// defaults.
		HttpSession session = request.getSession();
		PageContext pc = mock(PageContext.class);
		when(pc.getRequest()).thenReturn(request);
		when(pc.getSession()).thenReturn(session);
		when(pc.getOut()).thenReturn(writer);
		return pc;
	}
}
