/*
 * Base for running a scheduled task. Subclasses implement beginTask, and endTask, which receives
 * success or failure and a message. They work through the public fields, which stay null until a
 * caller assigns the task info, engine and history objects.
 */
package com.calvevio.taskmanager;

import com.nornedex.NorneDexEngineFace;
import com.calvevio.history.MaxHistoryFace;
import com.calvevio.report.MaxReportEngineFace;

public abstract class MaxTaskControl {

	public MaxReportTaskInfoFace taskInfo = null;
	public MaxReportEngineFace reportEngine = null;
	public MaxHistoryFace reportHistoryInfo = null;
	public NorneDexTaskInfoFace olaptaskInfo = null;
	public NorneDexEngineFace olapEngine = null;

	/**
	 * 开始运行任务
	 */
	public abstract void beginTask();

	/**
	 * 运行任务结束
	 * 
	 * @param successOrFail
	 *            boolean
	 * @param message
	 *            String
	 */
	public abstract void endTask(boolean successOrFail, String message);
}
