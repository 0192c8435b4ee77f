/*
 * Extends the database source definition with the name of the table it reads, saved under
 * TableName beside the values the superclass writes.
 */
package com.reportbase.datasource;

import com.core.XmlTool;
import com.calvevio.util.MaxReportsConstantsl;

import org.w3c.dom.Element;

/**
 * A table source (a TableDataSource element).
 */
public class BaseTableSource extends BaseDBDataSource {
	private String tableName;

	public BaseTableSource() throws Exception {
		itemType = MaxReportsConstantsl.ProjectItem_TableDataSource;
	}

	public String getTableName() {
		return tableName;
	}

	public void setTableName(String value) {
		tableName = value;
	}

	protected void readXML(Element e) throws Exception {
		// The superclass reads first, so the shared values are in place before the table name.
		super.readXML(e);
		tableName = XmlTool.get(e, "TableName");
	}

	protected void writeXML(Element e) {
		super.writeXML(e);
		XmlTool.set(e, "TableName", tableName);
	}
}
