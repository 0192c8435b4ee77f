/*
 * Adds the stored procedure's name to the custom-params source definition. It reads and writes
 * that name after the superclass has handled its own values, so the shared values come first in
 * the element.
 */
package com.reportbase.datasource;

import com.core.XmlTool;
import com.calvevio.util.MaxReportsConstantsl;

import org.w3c.dom.Element;

/**
 * A stored procedure source (a ProcedureDataSource element); its params are the procedure's.
 */
public class BaseProcedureSource extends BaseCustomParamsSource {
	private String procedureName;

	public BaseProcedureSource() throws Exception {
		// The item type marks which element kind this source is stored as.
		itemType = MaxReportsConstantsl.ProjectItem_ProcedureDataSource;
	}

	public String getProcedureName() {
		return procedureName;
	}

	public void setProcedureName(String value) {
		procedureName = value;
	}

	protected void readXML(Element e) throws Exception {
		super.readXML(e);
		procedureName = XmlTool.get(e, "ProcedureName");
	}

	protected void writeXML(Element e) {
		super.writeXML(e);
		XmlTool.set(e, "ProcedureName", procedureName);
	}
}
