/*
 * Contract for running an OLAP analysis. The engine is pointed at its OLAP info directly, by path
 * and name, or by id, then given a view map, control parameters and parameter values, optionally
 * read from an HTTP request. After execOLAPEngine runs, its output is read back as bytes, and
 * cubes can be created from a task info or by name.
 */
package com.nornedex;

import com.nornedex.info.NorneDexInfoFace;
import com.calvevio.taskmanager.NorneDexTaskInfoFace;

import java.io.ByteArrayOutputStream;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

public interface NorneDexEngineFace {
  public void execOLAPEngine() throws Exception;
  public void setErrorMessage(Exception ex);
  public void publishRequest(HttpServletRequest mHttpServletRequest);
  public void publishSession(HttpSession mHttpSession);

  public NorneDexInfoFace getOLAPInfo();
  public void setOLAP(NorneDexInfoFace oi) throws Exception;
  public void setOLAP(String sPath,String sName) throws Exception;
  public void setOLAP(String sOLAPInfoId) throws Exception;

  public ByteArrayOutputStream getResultData();

  /**
   * The view map can be chosen either by name or by position.
   */
  public void setViewMap(String sMapName);
  public void setViewMap(int iMapIndex);

  public void addControlParam(String sName,String sValue);
  public void setParamValue(String sName,String sValue);
  public String getParamValue(String sName,boolean bCFG);

  public void loadParamsFromRequest(HttpServletRequest mHttpServletRequest,String sHeader,String sFooter);
  public void loadParamsFromRequest(HttpServletRequest mHttpServletRequest);

  public void CreateTaskCube(NorneDexTaskInfoFace oti);
  public void CreateCube(String sCubeName);
  public void setSelfCreate(boolean bSelf);
}
