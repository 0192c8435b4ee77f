package com.runtime;

import com.maxbase.MaxCommandAction;
import com.calvevio.MaxProjectsManager;
import com.calvevio.config.MaxProjectsConfig;
import com.calvevio.util.MaxReportsConstantsl;

import java.io.File;
import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * The main servlet: loads the config and the projects on start, and runs the MaxCommandAction
 * named by the action parameter (exports, pictures).
 */
public class BaseReportsServices extends HttpServlet {
	private static final long serialVersionUID = 1L;

	public void init() throws ServletException {
		String path = getServletContext().getRealPath("/");
		if (path == null) {
			path = "";
		} else if (!path.endsWith("/") && !path.endsWith(File.separator)) {
			path = path + "/";
		}
		MaxReportsConstantsl.Max_REAL_WEB_PATH = path;
		String home = getInitParameter("configHome");
		MaxReportsConstantsl.Max_CONFIG_HOME = home == null ? "WEB-INF/config/" : home;
		try {
			MaxProjectsConfig.getInstance().loadProjectsConfig();
			MaxProjectsManager.getInstance().loadProjects();
		} catch (Exception ex) {
			throw new ServletException(ex);
		}
	}

	protected void doGet(HttpServletRequest request, HttpServletResponse response)
			throws ServletException, IOException {
		process(request, response);
	}

	protected void doPost(HttpServletRequest request, HttpServletResponse response)
			throws ServletException, IOException {
		process(request, response);
	}

	protected void process(HttpServletRequest request, HttpServletResponse response)
			throws ServletException, IOException {
		String action = request.getParameter("action");
		if (action == null) {
			response.sendError(HttpServletResponse.SC_BAD_REQUEST, "action");
			return;
		}
		processAction(action, request, response);
	}

	/**
	 * Creates the named MaxCommandAction and lets it answer the request.
	 */
	protected void processAction(String action, HttpServletRequest request,
			HttpServletResponse response) throws ServletException, IOException {
		Class c;
		try {
			c = Class.forName(action, false, getClass().getClassLoader());
		} catch (ClassNotFoundException ex) {
			c = null;
		}
		if (c == null || !MaxCommandAction.class.isAssignableFrom(c)) {
			response.sendError(HttpServletResponse.SC_BAD_REQUEST, "action");
			return;
		}
		try {
			((MaxCommandAction) c.newInstance()).processActionPerform(request, response);
		} catch (Exception ex) {
			throw new ServletException(ex);
		}
	}
}
