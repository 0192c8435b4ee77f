/*
 * Holds the settings of one JDBC connection pool and copies them to and from an XML element, with
 * read and write handling the same names in the same order. Each encoding string holds a pair, and
 * the indexed getters pick one half through part, which DataOptionsConfigBase also uses. read and
 * write are package-private, so only the config classes of this package move values in and out.
 */
package com.reportcore.config;

import com.core.XmlTool;

import org.w3c.dom.Element;

/**
 * One JDBC pool of the config (a DBConnection element).
 */
public class DBConnectionConfigBase {
	private String poolName;
	private String connectionClassName;
	private String driver;
	private String url;
	private int maxConn;
	private int minConn;
	private String user;
	private String password;
	private int queryTimeOut;
	/**
	 * Each encoding keeps a "from,to" pair in one string: index 0 is the first half and index 1
	 * the second.
	 */
	private String sqlEncoding;
	private String resultsetEncoding;

	public String getPoolName() {
		return poolName;
	}

	public void setPoolName(String value) {
		poolName = value;
	}

	public String getConnectionClassName() {
		return connectionClassName;
	}

	public void setConnectionClassName(String value) {
		connectionClassName = value;
	}

	public String getDriver() {
		return driver;
	}

	public void setDriver(String value) {
		driver = value;
	}

	public String getURL() {
		return url;
	}

	public void setURL(String value) {
		url = value;
	}

	public int getMaxConn() {
		return maxConn;
	}

	public void setMaxConn(int value) {
		maxConn = value;
	}

	public int getMinConn() {
		return minConn;
	}

	public void setMinConn(int value) {
		minConn = value;
	}

	public String getUser() {
		return user;
	}

	public void setUser(String value) {
		user = value;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String value) {
		password = value;
	}

	public int getQueryTimeOut() {
		return queryTimeOut;
	}

	public void setQueryTimeOut(int value) {
		queryTimeOut = value;
	}

	public String getSQLEncoding(int index) {
		return part(sqlEncoding, index);
	}

	public void setSQLEncoding(String value) {
		sqlEncoding = value;
	}

	public String getSQLEncoding() {
		return sqlEncoding;
	}

	public String getResultsetEncoding(int index) {
		return part(resultsetEncoding, index);
	}

	public String getResultsetEncoding() {
		return resultsetEncoding;
	}

	public void setResultsetEncoding(String value) {
		resultsetEncoding = value;
	}

	/**
	 * Part i of a "from,to" pair; null when there is none.
	 */
	static String part(String pair, int i) {
		// A negative index or one past the split parts gives null. For example, "A,B" with index 1
		// gives "B", and with index 2 gives null.
		String[] a = XmlTool.split(pair);
		return i >= 0 && i < a.length ? a[i] : null;
	}

	void read(Element e) {
		poolName = XmlTool.get(e, "PoolName");
		connectionClassName = XmlTool.get(e, "ConnectionClassName");
		driver = XmlTool.get(e, "Driver");
		url = XmlTool.get(e, "URL");
		// What a missing or non-numeric value reads as is decided by XmlTool.getInt.
		maxConn = XmlTool.getInt(e, "MaxConn");
		minConn = XmlTool.getInt(e, "MinConn");
		user = XmlTool.get(e, "User");
		password = XmlTool.get(e, "Password");
		queryTimeOut = XmlTool.getInt(e, "QueryTimeOut");
		sqlEncoding = XmlTool.get(e, "SQLEncoding");
		resultsetEncoding = XmlTool.get(e, "ResultsetEncoding");
	}

	void write(Element e) {
		XmlTool.set(e, "PoolName", poolName);
		XmlTool.set(e, "ConnectionClassName", connectionClassName);
		XmlTool.set(e, "Driver", driver);
		XmlTool.set(e, "URL", url);
		// Ints are written as decimal text so read can parse them back with XmlTool.getInt.
		XmlTool.set(e, "MaxConn", String.valueOf(maxConn));
		XmlTool.set(e, "MinConn", String.valueOf(minConn));
		XmlTool.set(e, "User", user);
		XmlTool.set(e, "Password", password);
		XmlTool.set(e, "QueryTimeOut", String.valueOf(queryTimeOut));
		XmlTool.set(e, "SQLEncoding", sqlEncoding);
		XmlTool.set(e, "ResultsetEncoding", resultsetEncoding);
	}
}
