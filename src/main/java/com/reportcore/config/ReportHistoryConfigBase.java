/*
 * Holds where report histories are stored and turns that setting into a directory path that ends
 * with a separator.
 */
package com.reportcore.config;

import com.core.XmlTool;
import com.calvevio.util.MaxReportsConstantsl;

import java.io.File;

import org.w3c.dom.Element;

/**
 * Where the report histories live (a ReportHistory element); path type 0: relative to the web
 * application, 1: absolute.
 */
public class ReportHistoryConfigBase {
	private String path;
	private int pathType;

	public void setPath(String pathName) {
		path = pathName;
	}

	public void setPathType(int pathType) {
		this.pathType = pathType;
	}

	public String getPath() {
		return path;
	}

	public int getPathType() {
		return pathType;
	}

	public String getRealPath() {
		String p = path == null ? "" : path;
		// Type 0 puts the web application's real path in front; any other value uses the path as
		// given.
		if (pathType == 0) {
			p = MaxReportsConstantsl.Max_REAL_WEB_PATH + p;
		}
		// A separator is added when missing. For example, path "hist" with type 0 gives the web
		// path plus "hist/", and a null path with type 1 gives "/".
		return p.endsWith("/") || p.endsWith(File.separator) ? p : p + "/";
	}

	void read(Element e) {
		path = XmlTool.get(e, "Path");
		pathType = XmlTool.getInt(e, "PathType");
	}

	void write(Element e) {
		XmlTool.set(e, "Path", path);
		XmlTool.set(e, "PathType", String.valueOf(pathType));
	}
}
