/*
 * Holds the settings that every data source kind shares: an expand class, a master/detail link and
 * the SQL text. It carries them to and from an XML element. readXML and writeXML call the
 * superclass first, so subclasses that also call them first keep the base values ahead of their
 * own. getMasterSource turns the stored master name into a source through lookupDataSource.
 */
package com.reportbase.datasource;

import com.core.BaseBaseComponent;
import com.core.XmlTool;
import com.calvevio.datasource.MaxRootDataSourceFace;

import org.w3c.dom.Element;

/**
 * The definition every data source kind shares: expand class, master/detail link and SQL.
 */
public class BaseRootDataSource extends BaseBaseComponent implements MaxRootDataSourceFace {
	private String expandClass;
	private String masterName;
	/**
	 * Both index-name arrays start empty rather than null until they are read or set.
	 */
	private String[] masterIndexName = new String[0];
	private String[] detailIndexName = new String[0];
	private boolean detailInMaster;
	private boolean largerData;
	private String sql;

	public BaseRootDataSource() throws Exception {
	}

	public String getExpandClass() {
		return expandClass;
	}

	public void setExpandClass(String value) {
		expandClass = value;
	}

	public String getMasterName() {
		return masterName;
	}

	public void setMasterName(String value) {
		masterName = value;
	}

	/**
	 * The source getMasterName names, looked up as params look up theirs.
	 */
	public MaxRootDataSourceFace getMasterSource() {
		// An unset or empty master name gives null without a lookup. Any exception from the lookup
		// also becomes null, so callers cannot tell a missing master from a failed lookup.
		try {
			return masterName == null || masterName.length() == 0 ? null
					: lookupDataSource(masterName);
		} catch (Exception ex) {
			return null;
		}
	}

	public String[] getMasterIndexName() {
		return masterIndexName;
	}

	public void setMasterIndexName(String[] value) {
		masterIndexName = value;
	}

	public String[] getDetailIndexName() {
		return detailIndexName;
	}

	public void setDetailIndexName(String[] value) {
		detailIndexName = value;
	}

	public boolean getDetailInMaster() {
		return detailInMaster;
	}

	public void setDetailInMaster(boolean value) {
		detailInMaster = value;
	}

	public boolean isLargerData() {
		return largerData;
	}

	public void setLargerData(boolean value) {
		largerData = value;
	}

	public String getSQL() {
		return sql;
	}

	public void setSQL(String value) {
		sql = value;
	}

	protected void readXML(Element e) throws Exception {
		super.readXML(e);
		expandClass = XmlTool.get(e, "ExpandClass");
		masterName = XmlTool.get(e, "MasterName");
		masterIndexName = XmlTool.getArray(e, "MasterIndexName");
		detailIndexName = XmlTool.getArray(e, "DetailIndexName");
		detailInMaster = XmlTool.getBoolean(e, "DetailInMaster");
		largerData = XmlTool.getBoolean(e, "LargerData");
		sql = XmlTool.get(e, "SQL");
	}

	protected void writeXML(Element e) {
		super.writeXML(e);
		XmlTool.set(e, "ExpandClass", expandClass);
		XmlTool.set(e, "MasterName", masterName);
		// Each array is joined into one string here and split back by XmlTool.getArray in readXML,
		// so the two calls must stay paired.
		XmlTool.set(e, "MasterIndexName", XmlTool.join(masterIndexName));
		XmlTool.set(e, "DetailIndexName", XmlTool.join(detailIndexName));
		// Booleans are written as text for XmlTool.getBoolean to read back.
		XmlTool.set(e, "DetailInMaster", String.valueOf(detailInMaster));
		XmlTool.set(e, "LargerData", String.valueOf(largerData));
		XmlTool.set(e, "SQL", sql);
	}
}
