/*
 * Adds a list of its own params to a database source. readXML loads the list after the inherited
 * fields, writeXML writes it after them, and getParam and getParamArray read from it.
 */
package com.reportbase.datasource;

import com.calvevio.datasource.MaxCustomParamsSourceFace;
import com.calvevio.param.MaxParamBaseFace;
import com.calvevio.param.MaxParamList;

import org.w3c.dom.Element;

/**
 * A database source with params of its own (Param child elements).
 */
public class BaseCustomParamsSource extends BaseDBDataSource implements MaxCustomParamsSourceFace {
	private MaxParamList params = new MaxParamList();

	public BaseCustomParamsSource() throws Exception {
	}

	public MaxParamBaseFace getParam(String nm) throws Exception {
		return params.getParam(nm);
	}

	public MaxParamBaseFace[] getParamArray() throws Exception {
		return params.getParamArray();
	}

	protected void readXML(Element e) throws Exception {
		super.readXML(e);
		// A fresh list on each read, so loading again does not keep params from the earlier
		// element.
		params = new MaxParamList();
		params.load(project, null, this, e);
	}

	protected void writeXML(Element e) {
		super.writeXML(e);
		params.writeItems(e);
	}
}
