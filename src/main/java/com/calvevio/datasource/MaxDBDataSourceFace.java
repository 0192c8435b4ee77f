/*
 * Data source that also exposes its connection configuration and database name.
 */
package com.calvevio.datasource;

import com.calvevio.config.MaxDBConnectionConfigFace;

public interface MaxDBDataSourceFace extends 
         MaxRootDataSourceFace {

	MaxDBConnectionConfigFace getDBConnectionConfig() throws Exception;

	String getDataBase();

}
