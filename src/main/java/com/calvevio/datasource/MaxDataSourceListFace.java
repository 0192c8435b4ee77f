/*
 * Data source directory that can also find a data source by name.
 */
package com.calvevio.datasource;

public interface MaxDataSourceListFace extends MaxDataSourceDirectoryFace {

	MaxRootDataSourceFace findDataSource(String nm) throws Exception;

}
