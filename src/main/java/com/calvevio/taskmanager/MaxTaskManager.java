/*
 * Report task manager that adds nothing of its own to TaskManagerBase.
 */
package com.calvevio.taskmanager;

import com.impl.taskmanager.TaskManagerBase;

public class MaxTaskManager extends TaskManagerBase
{

	/**
	 * Because the constructor is private, only code inside this class can create an instance.
	 */
	private MaxTaskManager() {

	}
}
