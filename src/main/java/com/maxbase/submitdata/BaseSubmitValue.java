package com.maxbase.submitdata;

import java.util.ArrayList;

/**
 * One submitted record: its key and its field values in the order they came.
 */
public class BaseSubmitValue {

	String key = null;

	ArrayList fields = new ArrayList();

	ArrayList values = new ArrayList();

	public String getKey() {
		return key;
	}

	public String[] getFields() {
		return (String[]) fields.toArray(new String[fields.size()]);
	}

	public String getValue(String field_name) {
		int i = fields.indexOf(field_name);
		return i < 0 ? null : (String) values.get(i);
	}

	public String[] getValues() {
		return (String[]) values.toArray(new String[values.size()]);
	}
}
