package com.calvevio.config;

/**
 * Declares the IP address and port settings for report tools.
 */
public interface MaxReportToolsConfigFace {
	public int getPort();

	public void setPort(int value);

	public String getIP();

	public void setIP(String value);
}
