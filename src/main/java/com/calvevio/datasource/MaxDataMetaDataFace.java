/*
 * Declares the structure and contents of a data source: fields are created with name, type, width
 * and subtype, then stored, looked up and removed by name, while records are created, stored,
 * stepped through with the boolean first and next calls, cleared, and written out to a stream.
 */
package com.calvevio.datasource;

import java.io.OutputStream;

public interface MaxDataMetaDataFace{

	MaxDataSourceRecordFace newRecord();
	
	boolean firstRecord();
	
	boolean nextRecord();
	
	MaxDataSourceRecordFace getReccord();
	
	void putReccord(MaxDataSourceRecordFace rec);
	
	void clearRecords();
	
	boolean nextField();

	MaxDataSourceFieldFace getField(String name);

	void putField(String nm, MaxDataSourceFieldFace fld);


	void putField(MaxDataSourceFieldFace fld);

	MaxDataSourceFieldFace newField(String name, String ftype, int fwidth, String subtype);


	void clearFields();


	void clear();

	void removeFiled(String name);

	void outRecordData(OutputStream out) throws Exception;

	boolean loadStructureFromXml() throws Exception;
	
}
