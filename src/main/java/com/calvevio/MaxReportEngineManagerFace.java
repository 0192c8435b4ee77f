/*
 * Contract for running a set of reports together. Reports are added by name and optional index, or
 * as ready-made engines, and then the manager is executed, optionally with a state and info
 * string. Its output is read back as bytes, and error, session and request state can be passed in.
 */
package com.calvevio;

import com.calvevio.report.MaxReportEngineFace;

import java.io.ByteArrayOutputStream;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

public interface MaxReportEngineManagerFace {

  public void insertReport(String sReportName) throws Exception;
  public void insertReport(String sReportName, String sReportIndex) throws Exception;
  public void insertReportEngine(MaxReportEngineFace mReportEngine);
  /**
   * Looks an engine up by the same name and index pair used with insertReport.
   */
  public MaxReportEngineFace  getReportEngine(String sReportName, String sReportIndex);

  public boolean execReportEngineManager() throws Exception;
  public boolean execReportEngineManager(String sState, String sInfo)
     throws Exception;

  public ByteArrayOutputStream getResultData();
  public void setErrorMessage(Exception ex);
  public void publishSession(HttpSession mSession);
  public void publishRequest(HttpServletRequest mRequest);
}
