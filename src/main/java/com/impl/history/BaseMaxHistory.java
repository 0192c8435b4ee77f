/*
 * Holds one saved report run: the index fields, which BaseMaxHistoryManager reads and writes in
 * history.xml, and the result bytes, kept in a data file named by fileName under path.
 * setHistoryData writes the bytes to that file, execHistoryEngine reads them back, and the publish
 * methods expose the loaded bytes under the report engine's RESULT_NAME. path and fileName must be
 * set before either file method is called.
 */
package com.impl.history;

import com.calvevio.history.MaxHistoryFace;
import com.calvevio.report.MaxReportEngine;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

/**
 * One saved run of a report: its entry in the history index and its data file (the run's result
 * data) in the history folder.
 */
public class BaseMaxHistory implements MaxHistoryFace {

	private String name;
	private String descriptionText;
	private int type;
	private int hisType;
	private String fileName;
	private String historyID;
	private String typeID;
	private String projectName;
	private String reportName;
	private String dataFiles;
	/**
	 * Defaults to the moment of creation; the manager replaces it with the saved time when
	 * loading.
	 */
	private Calendar historyTime = Calendar.getInstance();
	private ByteArrayOutputStream historyData;
	/** The history folder, set by the manager. */
	String path;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDescriptionText() {
		return descriptionText;
	}

	public void setDescriptionText(String value) {
		this.descriptionText = value;
	}

	public int getType() {
		return type;
	}

	public void setType(int value) {
		this.type = value;
	}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String value) {
		this.fileName = value;
	}

	public String getHistoryID() {
		return historyID;
	}

	public void setHistoryID(String value) {
		this.historyID = value;
	}

	public String getProjectName() {
		return projectName;
	}

	/**
	 * Package-private, so only code in this package, such as the manager, sets the project and
	 * report names.
	 */
	void setProjectName(String projectName) {
		this.projectName = projectName;
	}

	public String getReportName() {
		return reportName;
	}

	void setReportName(String reportName) {
		this.reportName = reportName;
	}

	/** Loads the saved data file of this run. */
	public void execHistoryEngine() throws Exception {
		// The whole file is read into memory. A missing file throws and leaves historyData as it
		// was.
		InputStream in = new FileInputStream(new File(path, fileName));
		try {
			ByteArrayOutputStream data = new ByteArrayOutputStream();
			byte[] buf = new byte[8192];
			int n;
			while ((n = in.read(buf)) > 0) {
				data.write(buf, 0, n);
			}
			historyData = data;
		} finally {
			in.close();
		}
	}

	public ByteArrayOutputStream getHistoryData() {
		return historyData;
	}

	/** Writes data as this run's data file. */
	public void setHistoryData(ByteArrayOutputStream data) throws Exception {
		// The history folder is created if needed, and an existing file of the same name is
		// overwritten.
		new File(path).mkdirs();
		FileOutputStream out = new FileOutputStream(new File(path, fileName));
		try {
			data.writeTo(out);
		} finally {
			out.close();
		}
		// The caller's stream itself is kept, so later writes to it by the caller also show here.
		historyData = data;
	}

	public Calendar getHistoryTime() {
		return historyTime;
	}

	public void setHistoryTime(Calendar value) {
		this.historyTime = value;
	}

	public String getHistoryTimeString() {
		// Local time to the second, in 24-hour form.
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(historyTime.getTime());
	}

	public void setTypeID(String value) {
		this.typeID = value;
	}

	public String getTypeID() {
		return typeID;
	}

	public void publishRequest(HttpServletRequest request) {
		// Nothing is published until the data has been loaded or set.
		if (historyData != null) {
			request.setAttribute(MaxReportEngine.RESULT_NAME, new ByteArrayInputStream(historyData.toByteArray()));
		}
	}

	public void publishSession(HttpSession session) {
		if (historyData != null) {
			session.setAttribute(MaxReportEngine.RESULT_NAME, new ByteArrayInputStream(historyData.toByteArray()));
		}
	}

	public void setDataFiles(String value) {
		this.dataFiles = value;
	}

	public String getDataFiles() {
		return dataFiles;
	}

	public int getHisType() {
		return hisType;
	}

	public void setHisType(int value) {
		this.hisType = value;
	}
}
