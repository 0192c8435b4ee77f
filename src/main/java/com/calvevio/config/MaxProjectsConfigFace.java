package com.calvevio.config;

/**
 * Declares the root configuration, which loads, reloads and saves the list of project entries and
 * can add or remove entries by name. It also holds the named database connection settings, data
 * options, report tools, debug, history and report server settings, several class names, and the
 * list of allowed IPs. The connection manager walks getDBConnectionConfigArray to build pools when
 * it starts, and calls getDBConnectionConfig with a pool name when that pool is missing.
 */
public interface MaxProjectsConfigFace {
	public void loadProjectsConfig() throws Exception;

	public void reloadProjectsConfig() throws Exception;

	public MaxProjectConfigFace addNewProjectConfig();

	public void saveProjectsConfig() throws Exception;

	public boolean removeProjectConfig(String projectName) throws Exception;

	public MaxProjectConfigFace[] getProjectConfigArray();

	public MaxDBConnectionConfigFace[] getDBConnectionConfigArray();

	public MaxDBConnectionConfigFace getDBConnectionConfig(String name);

	public MaxDataOptionsConfigFace getDataOptionsConfig();

	public MaxReportToolsConfigFace getReportToolsConfig();

	public String getDBConnectionClassName();

	public void setDBConnectionClassName(String value);

	public String getDesignerCommandClassName();

	public void setDesignerCommandClassName(String value);

	public String getTaskFeedBackClassName();

	public void setTaskFeedBackClassName(String value);

	public String getSubmitClassName();

	public void setSubmitClassName(String value);

	public MaxDebugConfigFace getReportDebugConfig();

	public MaxProjectConfigFace getProjectConfig(String projectName)
			throws Exception;

	public MaxDBConnectionConfigFace addNewDBConnectionConfig();

	public boolean removeDBConnectionConfig(String value);

	public MaxReportHistoryConfigFace getReportHistoryConfig();

	public MaxReportServerFace getReportServerInfo();

	/**
	 * Access IPs are set as one string but read back as an array.
	 */
	public String[] getAccessIPs();

	public void setAccessIPs(String value);

}
