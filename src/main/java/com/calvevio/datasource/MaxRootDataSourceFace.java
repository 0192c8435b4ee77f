package com.calvevio.datasource;

import com.calvevio.MaxBaseComponentFace;

/**
 * 
 * Корневой источник данных, от него наследут все типы источников данных
 * 
 * 
 */
public interface MaxRootDataSourceFace extends MaxBaseComponentFace {

	String getExpandClass();

	/**
	 * A source can refer to a master source both by name and by reference.
	 */
	String getMasterName();

	MaxRootDataSourceFace getMasterSource();

	String[] getMasterIndexName();

	String[] getDetailIndexName();

	boolean getDetailInMaster();

	boolean isLargerData();

	/**
	 * Part of the source definition, apart from the SQL that the engine holds.
	 */
	String getSQL();

}
