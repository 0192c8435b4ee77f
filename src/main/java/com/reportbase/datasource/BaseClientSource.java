package com.reportbase.datasource;

import com.core.XmlTool;
import com.calvevio.util.MaxReportsConstantsl;

import org.w3c.dom.Element;

/**
 * A source read from a data file (a ClientDataSource element); the file name is relative to the
 * project folder.
 */
public class BaseClientSource extends BaseRootDataSource {
	private String userDataFileName;

	public BaseClientSource() throws Exception {
		itemType = MaxReportsConstantsl.ProjectItem_ClientDataSource;
	}

	public String getUserDataFileName() throws Exception {
		return userDataFileName;
	}

	public void setUserDataFileName(String value) {
		userDataFileName = value;
	}

	protected void readXML(Element e) throws Exception {
		super.readXML(e);
		userDataFileName = XmlTool.get(e, "UserDataFileName");
	}

	protected void writeXML(Element e) {
		super.writeXML(e);
		XmlTool.set(e, "UserDataFileName", userDataFileName);
	}
}
