package com.reportcore.database;

import com.core.BaseBaseComponent;
import com.core.XmlTool;

import org.w3c.dom.Element;

/**
 * A database of a project (a DataBase element): a name for a JDBC pool of the config.
 */
public class DataBaseInfoBase extends BaseBaseComponent {
	private String poolName;
	private String connString;

	public DataBaseInfoBase() {
		itemType = "DataBase";
	}

	public String getPoolName() {
		return poolName;
	}

	public String getConnString() {
		return connString;
	}

	protected void readXML(Element e) throws Exception {
		super.readXML(e);
		poolName = XmlTool.get(e, "PoolName");
		connString = XmlTool.get(e, "ConnString");
	}

	protected void writeXML(Element e) {
		super.writeXML(e);
		XmlTool.set(e, "PoolName", poolName);
		XmlTool.set(e, "ConnString", connString);
	}
}
