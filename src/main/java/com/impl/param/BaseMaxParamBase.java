/*
 * Holds the settings that every param kind shares, read from and written to its Param element,
 * plus a run value that is set only in memory through setrunValue. getValue picks the value for a
 * run or for display, and getDataSource resolves the named choice-list source that
 * BaseMaxParamEngine turns into a value-to-text map.
 */
package com.impl.param;

import com.core.BaseBaseComponent;
import com.core.XmlTool;
import com.calvevio.datasource.MaxRootDataSourceFace;
import com.calvevio.param.MaxParamBaseFace;

import org.w3c.dom.Element;

/**
 * What the six param kinds share (a Param element; ParamType names the kind).
 */
public class BaseMaxParamBase extends BaseBaseComponent implements MaxParamBaseFace {
	public final static String PARAM = "Param";

	/**
	 * Set by each subclass constructor and written out as ParamType. readXML does not read it,
	 * because BaseMaxParamDirectory picks the class from ParamType.
	 */
	protected String paramType;
	private boolean notEdit;
	private boolean hiddenParam;
	private String defValue;
	/**
	 * Never read from or written to XML, so it lasts only as long as this object.
	 */
	private String runValue;
	private int sortIndex;
	private boolean useDefValue;
	private boolean formatValue;
	private String dataSourceName;
	private String dataValueField;
	private String dataShowField;

	public BaseMaxParamBase() throws Exception {
		itemType = PARAM;
	}

	public boolean isNotEdit() {
		return notEdit;
	}

	public boolean isHiddenParam() {
		return hiddenParam;
	}

	public void setDefValue(String value) {
		defValue = value;
	}

	public void setrunValue(String value) {
		runValue = value;
	}

	public void setSortIndex(int sortIndex) {
		this.sortIndex = sortIndex;
	}

	public int getSortIndex() {
		return sortIndex;
	}

	public boolean getUseDefValue() {
		return useDefValue;
	}

	public boolean getFormatValue() {
		return formatValue;
	}

	public String getDataSourceName() {
		return dataSourceName;
	}

	public String getDataValueField() {
		return dataValueField;
	}

	public String getDataShowField() {
		return dataShowField;
	}

	/**
	 * The choice-list source: one of the sources of the report the param belongs to, else one of
	 * the project's.
	 */
	public MaxRootDataSourceFace getDataSource() {
		try {
			return useDataSource() ? lookupDataSource(dataSourceName) : null;
		} catch (Exception ex) {
			// Any lookup failure gives null, the same result as a param with no source.
			return null;
		}
	}

	public boolean useDataSource() {
		// An empty name counts as no source.
		return dataSourceName != null && dataSourceName.length() > 0;
	}

	/**
	 * The run value when runScope and one is set, else the default value, else defValue.
	 */
	public String getValue(boolean runScope, String defValue) {
		if (runScope && runValue != null) {
			return runValue;
		}
		// With runValue "5" and default "1", getValue(true, "0") gives "5" and getValue(false,
		// "0") gives "1". With no default set, the argument "0" comes back.
		return this.defValue != null ? this.defValue : defValue;
	}

	protected void readXML(Element e) throws Exception {
		super.readXML(e);
		notEdit = XmlTool.getBoolean(e, "NotEdit");
		hiddenParam = XmlTool.getBoolean(e, "HiddenParam");
		defValue = XmlTool.get(e, "DefValue");
		sortIndex = XmlTool.getInt(e, "SortIndex");
		useDefValue = XmlTool.getBoolean(e, "UseDefValue");
		formatValue = XmlTool.getBoolean(e, "FormatValue");
		dataSourceName = XmlTool.get(e, "DataSourceName");
		dataValueField = XmlTool.get(e, "DataValueField");
		dataShowField = XmlTool.get(e, "DataShowField");
	}

	protected void writeXML(Element e) {
		super.writeXML(e);
		XmlTool.set(e, "ParamType", paramType);
		XmlTool.set(e, "NotEdit", String.valueOf(notEdit));
		XmlTool.set(e, "HiddenParam", String.valueOf(hiddenParam));
		XmlTool.set(e, "DefValue", defValue);
		XmlTool.set(e, "SortIndex", String.valueOf(sortIndex));
		XmlTool.set(e, "UseDefValue", String.valueOf(useDefValue));
		XmlTool.set(e, "FormatValue", String.valueOf(formatValue));
		XmlTool.set(e, "DataSourceName", dataSourceName);
		XmlTool.set(e, "DataValueField", dataValueField);
		XmlTool.set(e, "DataShowField", dataShowField);
	}
}
