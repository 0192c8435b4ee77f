package com.reportdata.datasource;

import java.util.HashMap;

/**
 * A record of a data source: text values by field name (names match ignoring case).
 */
public class BaseDataSourceRecord {
	private HashMap values = new HashMap();

	public void setFieldValue(String nm, String newval) {
		values.put(BaseDataMetaData.key(nm), newval);
	}

	public String getFieldValue(String nm) {
		return (String) values.get(BaseDataMetaData.key(nm));
	}

	public void clear() {
		values.clear();
	}
}
