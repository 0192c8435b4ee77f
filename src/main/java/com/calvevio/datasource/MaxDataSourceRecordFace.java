/*
 * Declares a record whose string values are set and read by field name.
 */
package com.calvevio.datasource;

/**
 * Запись в данных источника.
 * 
 * 
 */

public interface MaxDataSourceRecordFace{

	void setFieldValue(String nm, String newval);

	String getFieldValue(String nm);

	void clear();

}
