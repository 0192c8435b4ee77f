/*
 * Common contract for scheduled tasks, both report and NorneDex. It covers a task ID, display
 * name, description, enable flag and modify time, plus the schedule fields day, dayType, week,
 * month, year, hour and minute.
 */
package com.calvevio.taskmanager;

import java.util.Calendar;

public interface MaxTaskBaseInfoFace {

	/**
	 * The schedule values are plain ints with no stated range, so any bounds, and the meaning of
	 * dayType, are left to the implementing class.
	 */
	public abstract int getDay();

	public abstract void setDay(int day);

	public abstract int getDayType();

	public abstract void setDayType(int dayType);

	public abstract String getDescription();

	public abstract void setDescription(String description);

	public abstract int getHour();

	public abstract void setHour(int hour);

	public abstract int getMinute();

	public abstract void setMinute(int minute);

	public abstract Calendar getModifyTime();

	public abstract void setModifyTime(Calendar modifyTime);

	public abstract int getMonth();

	public abstract void setMonth(int month);

	public abstract String getTaskID();

	public abstract void setTaskID(String taskID);

	public abstract int getWeek();

	public abstract void setWeek(int week);

	public abstract int getYear();

	public abstract void setYear(int year);

	public abstract String getDisplayName();

	public abstract void setDisplayName(String displayName);

	public abstract void setEnable(boolean isEnable);

	public abstract boolean getEnable();
}
