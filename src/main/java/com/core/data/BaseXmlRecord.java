package com.core.data;

import java.util.HashMap;

/**
 * A record of a data packet: text values by field name.
 */
public class BaseXmlRecord {
	private HashMap values = new HashMap();

	public String getFiledValue(String sFieldName) throws Exception {
		return (String) values.get(sFieldName);
	}

	public void setFieldValue(String sFieldName, String sFieldValue) throws Exception {
		values.put(sFieldName, sFieldValue);
	}
}
