/*
 * Contract for a field definition with a name and a type, both readable and writable.
 */
package com.dorderix;

public interface MaxXmlFieldFace {
 public  String getFieldName();
 public  String getFieldType();
 public  void setFieldName(String sName);
 public  void setFieldType(String sType);

}
