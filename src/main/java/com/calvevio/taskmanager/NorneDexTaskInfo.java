/*
 * NorneDex task info that takes all its behavior from OLAPTaskInfoBase, built around a
 * TmaxOLAPTaskInfo.
 */
package com.calvevio.taskmanager;

import com.maxcontrol.maxtaskmanager.TmaxOLAPTaskInfo;
import com.impl.taskmanager.OLAPTaskInfoBase;

public class NorneDexTaskInfo extends OLAPTaskInfoBase implements
		NorneDexTaskInfoFace {

	public NorneDexTaskInfo(TmaxOLAPTaskInfo taskInfo) {
		super(taskInfo);
	}
}
