/*
 * Declares an engine that builds a data source's image: its metadata can be filled from a JDBC
 * ResultSet, from an XML file or stream, or through loadFromcvsFile with a separator string. The
 * engine also holds SQL text, named parameter values, an execute flag, an expansion class given by
 * name or by object, and a result kept as a plain Object.
 */
package com.calvevio.datasource;

import java.io.InputStream;
import java.sql.ResultSet;

public interface MaxDataSourceEngineFace {
	MaxRootDataSourceFace getDataSourceInfo();
	
	String getSQL();
	void setSQL(String sql);
	
	void insertField(MaxDataSourceFieldFace field);
	void insertRecord(MaxDataSourceRecordFace record);
	
	String getParamValue(String nm, boolean canxml);
	
	void setParamValue(String nm, String value);

	void execDataSourceEngine() throws Exception;

	MaxDataMetaDataFace getSourceMetaData();

	boolean loadFromResultSet(ResultSet rs) throws Exception;

	boolean loadFromXmlFile(String fName) throws Exception;

	boolean loadFromXmlFile(InputStream fstream) throws Exception;

	boolean loadFromcvsFile(String fName, String separator) throws Exception;

	boolean loadFromcvsFile(InputStream in, String separator) throws Exception;

	boolean getCanexec();
	
	void setCanexec(boolean canexec);

	void setExpandClassName(String className);

	void setExpandClass(Object expClass);

	byte[] getCreateTable();

	Object getResultData();

	void setResultData(Object data);

}
