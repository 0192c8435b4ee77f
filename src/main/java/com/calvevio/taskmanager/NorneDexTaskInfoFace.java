/*
 * Contract for a scheduled NorneDex task. It adds project name, OLAP name and update SQL strings,
 * and getTaskOlap for its NorneDexInfoFace.
 */
package com.calvevio.taskmanager;

import com.nornedex.info.NorneDexInfoFace;

public interface NorneDexTaskInfoFace extends MaxTaskBaseInfoFace {

	public String getProjectName();

	public void setProjectName(String projectName);

	public String getOLAPName();

	public void setOLAPName(String OLAPName);

	public String getUpdateSQL();

	public void setUpdateSQL(String updateSQL);

	public NorneDexInfoFace getTaskOlap();

}
