/*
 * Contract for one record whose values are read and written by field name.
 */
package com.dorderix;

public interface MaxXmlRecordFace {
  public String getFiledValue(String sFieldName)throws Exception;
  public void setFieldValue(String sFieldName,String sFieldValue)throws Exception;
 
}
