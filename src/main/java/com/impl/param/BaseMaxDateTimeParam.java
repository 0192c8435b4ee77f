package com.impl.param;

import com.core.XmlTool;

import org.w3c.dom.Element;

/**
 * A date-time param (ParamType DateTime) with the format string of its values.
 */
public class BaseMaxDateTimeParam extends BaseMaxParamBase {
	private String formatString;

	public BaseMaxDateTimeParam() throws Exception {
		paramType = "DateTime";
	}

	public String getFormatString() {
		return formatString;
	}

	protected void readXML(Element e) throws Exception {
		super.readXML(e);
		formatString = XmlTool.get(e, "FormatString");
	}

	protected void writeXML(Element e) {
		super.writeXML(e);
		XmlTool.set(e, "FormatString", formatString);
	}
}
