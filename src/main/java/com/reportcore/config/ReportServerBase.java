/*
 * Holds the report server's address and viewer settings, copies them to and from an XML element
 * and builds the server's base URL from the address parts. toXML is the only member that creates
 * its own element: ProjectsConfigBase calls it with the root element when saving, while loading
 * goes through read.
 */
package com.reportcore.config;

import com.core.XmlTool;

import org.w3c.dom.Element;

/**
 * The report server's address and viewer settings (a ReportServer element).
 */
public class ReportServerBase {
	private String ip;
	private String contextName;
	private String mainServlet;
	private int port;
	private String viewerVersion;
	private String viewerPath;
	private String viewerLanguage;

	public String getIP() {
		return ip;
	}

	public void setIP(String value) {
		ip = value;
	}

	public String getContextName() {
		return contextName;
	}

	public void setContextName(String value) {
		contextName = value;
	}

	public String getMainServlet() {
		return mainServlet;
	}

	public void setMainServlet(String value) {
		mainServlet = value;
	}

	public int getPort() {
		return port;
	}

	public void setPort(int value) {
		port = value;
	}

	public String getViewerVersion() {
		return viewerVersion;
	}

	public void setViewerVersion(String viewerVersion) {
		this.viewerVersion = viewerVersion;
	}

	public String getViewerPath() {
		return viewerPath;
	}

	public void setViewerPath(String viewerPath) {
		this.viewerPath = viewerPath;
	}

	public String getViewerLanguage() {
		return viewerLanguage;
	}

	public void setViewerLanguage(String viewerLanguage) {
		this.viewerLanguage = viewerLanguage;
	}

	public String getHttp() {
		return "http://" + ip + ":" + port + "/" + contextName + "/";
	}

	public StringBuffer toXML(Object oDOMDocument) {
		// Appends a new ReportServer element under the given node on each call, so calling it
		// twice adds two elements.
		Element e = XmlTool.append(oDOMDocument, "ReportServer");
		write(e);
		// The save path ignores this text and keeps the element already appended.
		return XmlTool.toText(e);
	}

	void read(Element e) {
		ip = XmlTool.get(e, "IP");
		contextName = XmlTool.get(e, "ContextName");
		mainServlet = XmlTool.get(e, "MainServlet");
		port = XmlTool.getInt(e, "Port");
		viewerVersion = XmlTool.get(e, "ViewerVersion");
		viewerPath = XmlTool.get(e, "ViewerPath");
		viewerLanguage = XmlTool.get(e, "ViewerLanguage");
	}

	void write(Element e) {
		XmlTool.set(e, "IP", ip);
		XmlTool.set(e, "ContextName", contextName);
		XmlTool.set(e, "MainServlet", mainServlet);
		XmlTool.set(e, "Port", String.valueOf(port));
		XmlTool.set(e, "ViewerVersion", viewerVersion);
		XmlTool.set(e, "ViewerPath", viewerPath);
		XmlTool.set(e, "ViewerLanguage", viewerLanguage);
	}
}
