package com.core.olap;

import com.core.BaseBaseComponent;
import com.core.XmlTool;

import org.w3c.dom.Element;

/**
 * An analysis view of an OLAP definition (an AnalyModel element): a file in the project folder.
 */
public class BaseAnalyModel extends BaseBaseComponent {
	public final static String ANALY_MODEL = "AnalyModel";

	private String analyFileName;

	public BaseAnalyModel() {
		itemType = ANALY_MODEL;
	}

	public String getAnalyFileName() {
		return analyFileName;
	}

	public String getABSFileName() {
		return project == null ? analyFileName : project.getRealPath() + analyFileName;
	}

	protected void readXML(Element e) throws Exception {
		super.readXML(e);
		analyFileName = XmlTool.get(e, "AnalyFileName");
	}

	protected void writeXML(Element e) {
		super.writeXML(e);
		XmlTool.set(e, "AnalyFileName", analyFileName);
	}
}
