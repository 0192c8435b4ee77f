/*
 * Keeps every field of a task as an entry in one map, the record, which the task wraps without
 * copying. A setter therefore writes straight into the data that TaskManagerBase saves as XML
 * attributes. Numbers, booleans and times are converted to and from text on each get and set, so
 * set only ever puts String values into the record.
 */
package com.impl.taskmanager;

import com.calvevio.taskmanager.MaxTaskBaseInfoFace;
import com.maxbase.VariableTool;

import java.util.Calendar;
import java.util.Map;

/**
 * The schedule fields both task kinds share, kept in the task's record under their property names.
 */
abstract class TaskInfoBase implements MaxTaskBaseInfoFace {

	/**
	 * TaskManagerBase.toElement reads this map directly and casts each value to String.
	 */
	final Map record;

	TaskInfoBase(Map record) {
		this.record = record;
	}

	String get(String name) {
		return (String) record.get(name);
	}

	void set(String name, Object value) {
		// null is stored as "" rather than removed, so the key still appears as an empty attribute
		// when saved.
		record.put(name, value == null ? "" : String.valueOf(value));
	}

	int getInt(String name) {
		// 0 is passed as the fallback, and checkAutoRunTime compares the result like any stored
		// value.
		return VariableTool.intValue(get(name), 0);
	}

	public int getDay() {
		return getInt("Day");
	}

	public void setDay(int day) {
		set("Day", Integer.valueOf(day));
	}

	public int getDayType() {
		return getInt("DayType");
	}

	public void setDayType(int dayType) {
		set("DayType", Integer.valueOf(dayType));
	}

	public String getDescription() {
		return get("Description");
	}

	public void setDescription(String description) {
		set("Description", description);
	}

	public int getHour() {
		return getInt("Hour");
	}

	public void setHour(int hour) {
		set("Hour", Integer.valueOf(hour));
	}

	public int getMinute() {
		return getInt("Minute");
	}

	public void setMinute(int minute) {
		set("Minute", Integer.valueOf(minute));
	}

	public Calendar getModifyTime() {
		Calendar c = Calendar.getInstance();
		// The time is kept as epoch milliseconds in text, as setModifyTime writes it.
		c.setTimeInMillis(VariableTool.longValue(get("ModifyTime"), 0));
		return c;
	}

	public void setModifyTime(Calendar modifyTime) {
		set("ModifyTime", Long.valueOf(modifyTime.getTimeInMillis()));
	}

	public int getMonth() {
		return getInt("Month");
	}

	public void setMonth(int month) {
		set("Month", Integer.valueOf(month));
	}

	public String getTaskID() {
		return get("TaskID");
	}

	public void setTaskID(String taskID) {
		set("TaskID", taskID);
	}

	public int getWeek() {
		return getInt("Week");
	}

	public void setWeek(int week) {
		set("Week", Integer.valueOf(week));
	}

	public int getYear() {
		return getInt("Year");
	}

	public void setYear(int year) {
		set("Year", Integer.valueOf(year));
	}

	public String getDisplayName() {
		return get("DisplayName");
	}

	public void setDisplayName(String displayName) {
		set("DisplayName", displayName);
	}

	public void setEnable(boolean isEnable) {
		set("Enable", Boolean.valueOf(isEnable));
	}

	public boolean getEnable() {
		return VariableTool.booleanValue(get("Enable"), false);
	}
}
