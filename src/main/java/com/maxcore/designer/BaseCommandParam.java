package com.maxcore.designer;

/**
 * One typed parameter of a command packet: its value travels as text, its type says how to read it.
 */
public class BaseCommandParam {

	public static final int TYPE_STRING = 0;

	public static final int TYPE_INTEGER = 1;

	public static final int TYPE_BOOLEAN = 2;

	private String paramName = null;

	private int paramType = TYPE_STRING;

	private String paramValue = null;

	public String getParamName() {
		return paramName;
	}

	public int getParamType() {
		return paramType;
	}

	public String getParamValue() {
		return paramValue;
	}

	public void setParam(String name, int type, String value) {
		paramName = name;
		paramType = type;
		paramValue = value;
	}
}
