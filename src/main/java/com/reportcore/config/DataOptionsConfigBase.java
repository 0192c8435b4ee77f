/*
 * Holds the config-wide query timeout and encoding settings and copies them to and from an XML
 * element. The SQL and result-set encodings are "from,to" pairs read by index through
 * DBConnectionConfigBase.part, while the server encoding is a single value.
 */
package com.reportcore.config;

import com.core.XmlTool;

import org.w3c.dom.Element;

/**
 * The data options of the config (a DataOptions element).
 */
public class DataOptionsConfigBase {
	private int queryTimeOut;
	private String sqlEncoding;
	private String resultsetEncoding;
	private String serverEncoding;

	public int getQueryTimeOut() {
		return queryTimeOut;
	}

	public void setQueryTimeOut(int value) {
		queryTimeOut = value;
	}

	public String getSQLEncoding(int index) {
		// Index 0 is the first half of the pair and index 1 the second; any other index, or a pair
		// with too few parts, gives null.
		return DBConnectionConfigBase.part(sqlEncoding, index);
	}

	public void setSQLEncoding(String value) {
		sqlEncoding = value;
	}

	public String getResultsetEncoding(int index) {
		return DBConnectionConfigBase.part(resultsetEncoding, index);
	}

	public void setResultsetEncoding(String value) {
		resultsetEncoding = value;
	}

	public String getServerEncoding() {
		return serverEncoding;
	}

	public void setServerEncoding(String value) {
		serverEncoding = value;
	}

	void read(Element e) {
		queryTimeOut = XmlTool.getInt(e, "QueryTimeOut");
		sqlEncoding = XmlTool.get(e, "SQLEncoding");
		resultsetEncoding = XmlTool.get(e, "ResultsetEncoding");
		serverEncoding = XmlTool.get(e, "ServerEncoding");
	}

	void write(Element e) {
		XmlTool.set(e, "QueryTimeOut", String.valueOf(queryTimeOut));
		XmlTool.set(e, "SQLEncoding", sqlEncoding);
		XmlTool.set(e, "ResultsetEncoding", resultsetEncoding);
		XmlTool.set(e, "ServerEncoding", serverEncoding);
	}
}
