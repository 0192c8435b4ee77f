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
	private boolean enable = true;

	public String getName() {
		return name;
	}

	public void setName(String m) {
		name = m;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String m) {
		path = m;
	}

	public int getPathtype() {
		return pathType;
	}

	public void setPathType(int m) {
		pathType = m;
	}

	public void setEnable(boolean v) {
		enable = v;
	}

	public boolean getEnable() {
		return enable;
	}

	void read(Element e) {
		name = XmlTool.get(e, "Name");
		path = XmlTool.get(e, "Path");
		pathType = XmlTool.getInt(e, "Pathtype");
		enable = XmlTool.get(e, "Enable") == null || XmlTool.getBoolean(e, "Enable");
	}

	void write(Element e) {
		XmlTool.set(e, "Name", name);
		XmlTool.set(e, "Path", path);
		XmlTool.set(e, "Pathtype", String.valueOf(pathType));
		XmlTool.set(e, "Enable", String.valueOf(enable));
	}
}
