/*
 * Declares the settings for one database connection pool: pool name, connection class, driver
 * class, JDBC URL, user and password, minimum and maximum connection counts, query timeout and
 * text encodings. The connection manager reads the driver, URL, user, password, maximum count and
 * pool name from it when it registers a pool.
 */
package com.calvevio.config;

public interface MaxDBConnectionConfigFace {
	public String getPoolName();

	public void setPoolName(String value);

	public String getConnectionClassName();

	public void setConnectionClassName(String value);

	public String getDriver();

	public void setDriver(String value);

	public String getURL();

	public void setURL(String value);

	public int getMaxConn();

	public void setMaxConn(int value);

	public int getMinConn();

	public void setMinConn(int value);

	public String getUser();

	public void setUser(String value);

	public String getPassword();

	public void setPassword(String value);

	public int getQueryTimeOut();

	public void setQueryTimeOut(int value);

	/**
	 * Each encoding has indexed and plain getters but only one setter, which takes a single
	 * string.
	 */
	public String getSQLEncoding(int index);

	public void setSQLEncoding(String value);

	public String getSQLEncoding();

	public String getResultsetEncoding(int index);

	public String getResultsetEncoding();

	public void setResultsetEncoding(String value);
}
