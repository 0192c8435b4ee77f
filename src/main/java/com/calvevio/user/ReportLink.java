/*
 * Holds the settings of one report link: an ordered set of named parameters, plus whether the link
 * is active, its target window, a numeric link type and a style class. Parameters sit in two
 * parallel lists that setParam keeps in step, so index i in one matches index i in the other.
 */
package com.calvevio.user;

import com.calvevio.grid.IReportLink;

import java.util.ArrayList;
import java.util.List;

public class ReportLink implements IReportLink
{

	private static final long serialVersionUID = -4123575998594281117L;
	/**
	 * Names and values share indexes. Only setParam adds to them, and it always adds to both at
	 * once, so the two lists never differ in size.
	 */
	private List paramNames = new ArrayList(10);
	
	private List paramValues = new ArrayList(10);
	
	private boolean active = true;
	
	private String target = "_blank";
	
	private int linkType = 1;
	
	private String styleclass = "";
	
	
	public int getParamCount() {
		return paramNames.size();
	}
	
	public String getParamName(int i) {
		return (String)paramNames.get(i);
	}
	
	public Object getParamValue(int i) {
		return paramValues.get(i);
	}
	
	public Object getParamValue(String name) {
		if (name == null) return null;
		int i = paramNames.indexOf(name);
		if (i < 0) return null;
		return getParamValue(i);
	}
	
	/**
	 * Null or empty names are ignored. A repeated name overwrites its value in place and keeps its
	 * original position.
	 */
	public void setParam(String name, Object value) {
		if (name == null || name.length() <= 0)
			return;
		int i = paramNames.indexOf(name);
		if (i >= 0) {
			paramValues.set(i, value);
		} else {
			paramNames.add(name);
			paramValues.add(value);
		}
	}

	public boolean getActive() {
		return active;
	}

	public void setActive(boolean active) {
		this.active = active;
	}

	public String getTarget() {
		return target;
	}

	public void setTarget(String target) {
		this.target = target;
	}

	public int getLinkType() {
		return linkType;
	}

	public void setLinkType(int type) {
		this.linkType = type;
	}

	public String getStyle() {
		return styleclass;
	}

	public void setStyle(String style) {
		this.styleclass = style;
	}
	

}
