package com.calvevio.config;

import com.calvevio.MaxComponentFace;

/**
 * Declares report server settings on top of the shared component interface: IP, port, context
 * name, main servlet, and the viewer's version, path and language. getHttp is read-only here and
 * has no matching setter.
 */
public interface MaxReportServerFace extends
		MaxComponentFace {
	public String getIP();

	public void setIP(String value);

	public String getContextName();

	public void setContextName(String value);

	public String getMainServlet();

	public void setMainServlet(String value);

	public int getPort();

	public void setPort(int value);

	public String  getViewerVersion();
	public void  setViewerVersion(String viewerVersion);
	
	public String  getViewerPath();
	public void  setViewerPath(String viewerPath);
	
	public String getViewerLanguage();
	public void setViewerLanguage(String viewerLanguage);
	
	public String getHttp();
}
