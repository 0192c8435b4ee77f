/*
 * Directory of data sources that lists its sources and subdirectories and finds a source by name.
 */
package com.calvevio.datasource;

import com.calvevio.MaxDirectoryInfoFace;

public interface MaxDataSourceDirectoryFace extends  MaxDirectoryInfoFace{

	MaxRootDataSourceFace[] getDataSourceArray() throws Exception;

	MaxDataSourceDirectoryFace[] getDataSourceDirectoryArray() throws Exception;

	MaxRootDataSourceFace getDataSource(String name) throws Exception;

}
