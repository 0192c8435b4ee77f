package com.impl.param;

import com.core.XmlTool;

import org.w3c.dom.Element;

/**
 * An array param (ParamType Array) whose items are numbers or strings (ArrayItemType "Number" or
 * "String", the default).
 */
public class BaseMaxArrayParam extends BaseMaxParamBase {
	private String arrayItemType;

	public BaseMaxArrayParam() throws Exception {
		paramType = "Array";
	}

	public boolean itemIsNumber() {
		return "Number".equalsIgnoreCase(arrayItemType);
	}

	public boolean itemIsString() {
		return !itemIsNumber();
	}

	protected void readXML(Element e) throws Exception {
		super.readXML(e);
		arrayItemType = XmlTool.get(e, "ArrayItemType");
	}

	protected void writeXML(Element e) {
		super.writeXML(e);
		XmlTool.set(e, "ArrayItemType", arrayItemType);
	}
}
