package com.runtime.report;

import com.calvevio.MaxReportEngineManagerFace;
import com.calvevio.report.MaxReportEngine;
import com.calvevio.report.MaxReportEngineFace;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.Serializable;
import java.util.Iterator;
import java.util.LinkedHashMap;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

/**
 * Several report engines, kept by (report name, index), run together; their results one after
 * the other in getResultData.
 */
public class BaseReportEngineManager implements MaxReportEngineManagerFace, Serializable {
	private static final long serialVersionUID = 1L;

	private LinkedHashMap engines = new LinkedHashMap();
	private ByteArrayOutputStream errorData;

	private static String key(String name, String index) {
		return name + "\u0000" + (index == null ? "" : index);
	}

	/** An engine of a report given as "project/report". */
	public void insertReport(String sReportName) throws Exception {
		insertReport(sReportName, "");
	}

	public void insertReport(String sReportName, String sReportIndex) throws Exception {
		engines.put(key(sReportName, sReportIndex), new MaxReportEngine(sReportName));
	}

	/** Kept under its report's name and the number of engines before it. */
	public void insertReportEngine(MaxReportEngineFace mReportEngine) {
		String name = mReportEngine.getReportInfo() == null ? mReportEngine.getEngineID()
				: mReportEngine.getReportInfo().getName();
		engines.put(key(name, String.valueOf(engines.size())), mReportEngine);
	}

	public MaxReportEngineFace getReportEngine(String sReportName, String sReportIndex) {
		return (MaxReportEngineFace) engines.get(key(sReportName, sReportIndex));
	}

	public boolean execReportEngineManager() throws Exception {
		errorData = null;
		for (Iterator it = engines.values().iterator(); it.hasNext();) {
			((MaxReportEngineFace) it.next()).execReportEngine();
		}
		return true;
	}

	public boolean execReportEngineManager(String sState, String sInfo) throws Exception {
		return execReportEngineManager();
	}

	public ByteArrayOutputStream getResultData() {
		if (errorData != null) {
			return errorData;
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			for (Iterator it = engines.values().iterator(); it.hasNext();) {
				((MaxReportEngineFace) it.next()).getResultData().writeTo(out);
			}
		} catch (IOException ex) {
			throw new RuntimeException(ex.getMessage(), ex);
		}
		return out;
	}

	public void setErrorMessage(Exception ex) {
		errorData = new ByteArrayOutputStream();
		PrintWriter w = new PrintWriter(errorData, true);
		w.print(ex.getMessage() != null ? ex.getMessage() : ex.toString());
		w.flush();
	}

	public void publishSession(HttpSession mSession) {
		mSession.setAttribute(MaxReportEngine.RESULT_NAME, new ByteArrayInputStream(getResultData().toByteArray()));
	}

	public void publishRequest(HttpServletRequest mRequest) {
		mRequest.setAttribute(MaxReportEngine.RESULT_NAME, new ByteArrayInputStream(getResultData().toByteArray()));
	}
}
