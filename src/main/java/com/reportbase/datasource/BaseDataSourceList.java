package com.reportbase.datasource;

import com.calvevio.datasource.MaxRootDataSourceFace;

/**
 * The root directory of data sources; findDataSource looks through the sub-directories too.
 */
public class BaseDataSourceList extends BaseDataSourceDirectory {

	public BaseDataSourceList() throws Exception {
	}

	public MaxRootDataSourceFace findDataSource(String nm) throws Exception {
		return (MaxRootDataSourceFace) findDeep(MaxRootDataSourceFace.class, nm);
	}
}
