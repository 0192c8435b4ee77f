/*
 * Contract for an XML-backed table. It loads XML from a file or stream, saves it to a file or
 * stream, or creates it empty. Fields are defined and records added, and records are walked with
 * first, next and getRecord.
 */
package com.dorderix;

import java.io.InputStream;
import java.io.OutputStream;

public interface MaxDataPacketFace {
   public void loadXmlData(String sFileName)throws Exception;
   public void loadXmlData(InputStream iIn)throws Exception;
   public void  saveXmlData(String sFileName)throws Exception;
   public void  saveXmlData(OutputStream sOut)throws Exception;
   public void  createNewXmlData();
  
   public MaxXmlFieldFace  addNewField();
   public MaxXmlRecordFace addNewRecord();
   public MaxXmlFieldFace  getField(String sFiledName);
   public MaxXmlFieldFace[] getFieldArray();
   public void first();
   public boolean next();
   public MaxXmlRecordFace getRecord();
}
