/*
 * Declares a field's name, type and width accessors plus subtype and field-kind checks.
 */
package com.calvevio.datasource;

public interface MaxDataSourceFieldFace{

	String getFieldname();

	void setFieldname(String fname);

	String getFieldtype();

	void setFieldtype(String ftype);

	int getFieldwidth();

	void setFieldwidth(int fwidth);

	boolean isBolbField();
	
	boolean isClobField();

	boolean isTextField();

	String getSubtype();

	boolean isBigField();

}
