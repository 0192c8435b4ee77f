package com.core.data;

/**
 * A field of a data packet: a name and a type text.
 */
public class BaseXmlField {
	private String fieldName;
	private String fieldType;

	public String getFieldName() {
		return fieldName;
	}

	public String getFieldType() {
		return fieldType;
	}

	public void setFieldName(String sName) {
		fieldName = sName;
	}

	public void setFieldType(String sType) {
		fieldType = sType;
	}
}
