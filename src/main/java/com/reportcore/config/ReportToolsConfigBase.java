/*
 * Holds the host and port of the report tools and copies them to and from an XML element; the port
 * is read with getInt and written back as decimal text.
 */
package com.reportcore.config;

import com.core.XmlTool;

import org.w3c.dom.Element;

/**
 * Address of the report tools (a ReportTools element).
 */
public class ReportToolsConfigBase {
	private int port;
	private String ip;

	public int getPort() {
		return port;
	}

	public void setPort(int value) {
		port = value;
	}

	public String getIP() {
		return ip;
	}

	public void setIP(String value) {
		ip = value;
	}

	void read(Element e) {
		port = XmlTool.getInt(e, "Port");
		ip = XmlTool.get(e, "IP");
	}

	void write(Element e) {
		XmlTool.set(e, "Port", String.valueOf(port));
		XmlTool.set(e, "IP", ip);
	}
}
