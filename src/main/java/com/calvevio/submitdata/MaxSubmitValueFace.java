/*
 * Declares getKey, getFields, getValue by field name and getValues, returning strings or string
 * arrays.
 */
package com.calvevio.submitdata;

public interface MaxSubmitValueFace
{
	public abstract String getKey();

	public abstract String[] getFields();

	public abstract String getValue(String field_name);

	public abstract String[] getValues();

}
