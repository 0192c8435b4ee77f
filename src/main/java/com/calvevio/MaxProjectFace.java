/*
 * Contract for one project: a component with a raw path, a resolved real path, a path type and an
 * enabled flag. It can be loaded or reloaded, and it exposes lists of its reports, data sources,
 * parameters, databases and OLAP info.
 */
package com.calvevio;

import com.nornedex.info.NorneDexInfoListFace;
import com.calvevio.database.MaxDataBaseListFace;
import com.calvevio.datasource.MaxDataSourceListFace;
import com.calvevio.param.MaxParamListFace;
import com.calvevio.report.MaxReportInfoListFace;

public interface MaxProjectFace extends MaxBaseComponentFace {

  public int getPathType();

  public String getPath();
  public String getRealPath();

  public boolean getEnable();

  public void loadProject() throws Exception ;
  public void reloadProject() throws Exception ;


  public MaxReportInfoListFace getReportInfoList() throws Exception;

  public MaxDataSourceListFace getDataSourceList()throws Exception  ;

  public MaxParamListFace getParamList()throws Exception  ;

  public MaxDataBaseListFace getDataBaseList()throws Exception  ;

  /**
   * The returned list holds NorneDexInfoFace entries, which can also be looked up by id.
   */
  public NorneDexInfoListFace getOLAPInfoList()throws Exception  ;


 }
