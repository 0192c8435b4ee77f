/*
 * Holds the debug file name and an integer debug level, copied to and from an XML element by the
 * package's config reader and writer.
 */
package com.reportcore.config;

import com.core.XmlTool;

import org.w3c.dom.Element;

/**
 * The debug settings of the config (a Debug element).
 */
public class DebugConfigBase {
	private String debugFile;
	private int debug;

	public void setDebugFile(String value) {
		debugFile = value;
	}

	public String getDebugFile() {
		return debugFile;
	}

	public void setDebug(int value) {
		debug = value;
	}

	public int getDebug() {
		return debug;
	}

	void read(Element e) {
		debugFile = XmlTool.get(e, "DebugFile");
		// The level is read as an int, matching the decimal text that write produces.
		debug = XmlTool.getInt(e, "Debug");
	}

	void write(Element e) {
		XmlTool.set(e, "DebugFile", debugFile);
		XmlTool.set(e, "Debug", String.valueOf(debug));
	}
}
