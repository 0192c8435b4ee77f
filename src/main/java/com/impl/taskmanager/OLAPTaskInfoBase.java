/*
 * Gives the OLAP kind of task its project, OLAP name and update SQL, each kept as a string
 * property in the record held by TaskInfoBase. It resolves the task's OLAP definition through the
 * project manager by project name and OLAP name.
 */
package com.impl.taskmanager;

import com.calvevio.MaxProjectsManager;
import com.calvevio.taskmanager.NorneDexTaskInfoFace;
import com.maxcontrol.maxtaskmanager.TmaxOLAPTaskInfo;
import com.nornedex.info.NorneDexInfoFace;

/**
 * An OLAP task: the OLAP definition of a project whose cube is made, after its update SQL.
 */
public class OLAPTaskInfoBase extends TaskInfoBase implements NorneDexTaskInfoFace {

	public OLAPTaskInfoBase(TmaxOLAPTaskInfo taskInfo) {
		super(taskInfo);
	}

	public String getProjectName() {
		return get("ProjectName");
	}

	public void setProjectName(String projectName) {
		set("ProjectName", projectName);
	}

	public String getOLAPName() {
		return get("OLAPName");
	}

	public void setOLAPName(String OLAPName) {
		set("OLAPName", OLAPName);
	}

	public String getUpdateSQL() {
		return get("UpdateSQL");
	}

	public void setUpdateSQL(String updateSQL) {
		set("UpdateSQL", updateSQL);
	}

	public NorneDexInfoFace getTaskOlap() {
		// Any exception on the way, including a NullPointerException from a missing project, gives
		// null.
		try {
			return MaxProjectsManager.getInstance().getProject(getProjectName()).getOLAPInfoList()
					.getOLAPInfo(getOLAPName());
		} catch (Exception e) {
			return null;
		}
	}
}
