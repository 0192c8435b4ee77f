/*
 * Declares the contract for one saved report history: a name, description, type and file name, an
 * ID and time, and read-only project and report names. execHistoryEngine declares Exception, and
 * getHistoryData returns its bytes as an in-memory stream. An HTTP request and session can be
 * passed in through the two publish methods.
 */
package com.calvevio.history;

import java.io.ByteArrayOutputStream;
import java.util.Calendar;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

/**
 * <p>
 * Title: MaxHistoryFace
 * </p>
 */

public interface MaxHistoryFace {
	public String getName();

	public void setName(String name);

	public String getDescriptionText();

	public void setDescriptionText(String value);

	public int getType();

	public void setType(int value);

	public String getFileName();

	public void setFileName(String value);

	public String getHistoryID();

	public void setHistoryID(String value);

	/**
	 * Project and report names have getters only, so they cannot be changed through this
	 * interface.
	 */
	public String getProjectName();

	public String getReportName();

	public void execHistoryEngine() throws Exception;

	public ByteArrayOutputStream getHistoryData();

	public Calendar getHistoryTime();

	public void setHistoryTime(Calendar value);

	public String getHistoryTimeString();

	public void setTypeID(String value);

	public String getTypeID();

	public void publishRequest(HttpServletRequest request);

	public void publishSession(HttpSession session);

	public void setDataFiles(String value);

	public String getDataFiles();

	/**
	 * This is a second int alongside getType and setType, and the interface does not link the two.
	 */
	public int getHisType();

	public void setHisType(int value);
}
