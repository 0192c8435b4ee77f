/*
 * Database data source that also exposes the name of its table.
 */
package com.calvevio.datasource;

public interface MaxTableSourceFace extends MaxDBDataSourceFace {
	
	String getTableName();
}
