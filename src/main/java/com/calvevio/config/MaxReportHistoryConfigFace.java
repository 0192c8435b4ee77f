package com.calvevio.config;

/**
 * Declares where report history is kept: a path, its path type and a separate real-path getter.
 */
public interface MaxReportHistoryConfigFace {
	public void setPath(String pathName);

	public void setPathType(int pathType);

	public String getPath();

	public int getPathType();

	public String getRealPath();

}
