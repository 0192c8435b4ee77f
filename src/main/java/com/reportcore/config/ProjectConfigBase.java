/*
 * Holds one project's name, path, path type and enabled flag and copies them to and from an XML
 * element.
 */
package com.reportcore.config;

import com.core.XmlTool;

import org.w3c.dom.Element;

/**
 * One project of the config (a Project element); path type 0: relative to the web application,
 * 1: absolute.
 */
public class ProjectConfigBase {
	private String name;
	private String path;
	private int pathType;
	/**
	 * A new project counts as enabled until something turns it off.
	 */
	private boolean enable = true;

	public String getName() {
		return name;
	}

	public void setName(String value) {
		name = value;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String value) {
		path = value;
	}

	public int getPathtype() {
		return pathType;
	}

	public void setPathType(int value) {
		pathType = value;
	}

	public void setEnable(boolean value) {
		enable = value;
	}

	public boolean getEnable() {
		return enable;
	}

	void read(Element e) {
		name = XmlTool.get(e, "Name");
		path = XmlTool.get(e, "Path");
		// The name here is Pathtype, not the PathType that ReportHistoryConfigBase uses, and it
		// must match the name in write.
		pathType = XmlTool.getInt(e, "Pathtype");
		// A missing Enable value keeps the project on, as the field default does; only a value
		// that is present is parsed by getBoolean.
		enable = XmlTool.get(e, "Enable") == null || XmlTool.getBoolean(e, "Enable");
	}

	void write(Element e) {
		XmlTool.set(e, "Name", name);
		XmlTool.set(e, "Path", path);
		XmlTool.set(e, "Pathtype", String.valueOf(pathType));
		XmlTool.set(e, "Enable", String.valueOf(enable));
	}
}
