package com.runtime;

import com.maxbase.MaxCommandAction;
import com.calvevio.MaxProjectsManager;
import com.calvevio.MaxProjectFace;
import com.calvevio.config.MaxProjectsConfig;
import com.calvevio.designer.MaxDesignerCommand;
import com.calvevio.designer.MaxDesignerFactory;
import com.calvevio.submitdata.MaxSubmitDataControl;
import com.calvevio.submitdata.MaxSubmitDataManager;
import com.calvevio.taskmanager.MaxTaskManager;
import com.calvevio.util.MaxReportsConstantsl;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * The main servlet: loads the config and the projects on start, and runs the MaxCommandAction
 * named by the action parameter (exports, pictures). A POST without action carries a command
 * packet of the designer/viewer channel (or a submit) and is answered with a packet.
 */
public class BaseReportsServices extends HttpServlet {
	private static final long serialVersionUID = 1L;

	private Timer taskTimer;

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
			MaxTaskManager.getInstance().loadTaskConfig();
		} catch (Exception ex) {
			throw new ServletException(ex);
		}
		// once a minute, at the minute's start, the due tasks run
		taskTimer = new Timer(true);
		taskTimer.schedule(new TimerTask() {
			public void run() {
				MaxTaskManager.getInstance().runAutoTasks();
			}
		}, 60000 - System.currentTimeMillis() % 60000, 60000);
	}

	public void destroy() {
		taskTimer.cancel();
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
		if (action == null && "POST".equals(request.getMethod())) {
			processCommand(request, response);
			return;
		}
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

	/**
	 * Runs the posted command packet through the config's designer command class, or through the
	 * config's submit class when the command is $submit_Report, and answers with the packet.
	 */
	protected void processCommand(HttpServletRequest request, HttpServletResponse response)
			throws ServletException, IOException {
		try {
			MaxDesignerCommand command = new MaxDesignerCommand();
			command.loadCommandData(request.getInputStream());
			if ("$submit_Report".equalsIgnoreCase(command.getCommand())) {
				processSubmit(command);
			} else {
				String name = MaxProjectsConfig.getInstance().getDesignerCommandClassName();
				if (name == null || name.length() == 0) {
					name = MaxDesignerFactory.class.getName();
				}
				MaxDesignerFactory factory = (MaxDesignerFactory) Class.forName(name, true,
						getClass().getClassLoader()).newInstance();
				if (factory.checkUserLogin(command)) {
					factory.doMaxDesignerCommand(command);
				} else {
					command.clearCommandData();
				}
			}
			response.setContentType("application/octet-stream");
			command.resultCommandData(response.getOutputStream());
		} catch (Exception ex) {
			throw new ServletException(ex);
		}
	}

	/**
	 * Hands the packet's submitted records (file Report_Control_SubmitData) and its report (params
	 * projectName, reportName) to the config's MaxSubmitDataControl subclass.
	 */
	protected void processSubmit(MaxDesignerCommand command) throws Exception {
		MaxSubmitDataManager data = new MaxSubmitDataManager();
		ByteArrayOutputStream file = command.getFileData("Report_Control_SubmitData");
		if (file != null) {
			data.loadSubmitData(file);
		}
		MaxSubmitDataControl control = (MaxSubmitDataControl) Class.forName(
				MaxProjectsConfig.getInstance().getSubmitClassName(), true,
				getClass().getClassLoader()).newInstance();
		control.submitCommand = command;
		control.submitData = data;
		MaxProjectFace project = MaxProjectsManager.getInstance().getProject(
				(String) command.getCommandParamValue("projectName"));
		if (project != null) {
			control.submitReport = project.getReportInfoList().findReportInfo(
					(String) command.getCommandParamValue("reportName"));
		}
		command.setCommandResult(true);
		try {
			control.DoReportSubmitData();
		} catch (Exception ex) {
			command.setCommandMessage(false, ex.getMessage());
		}
	}
}
