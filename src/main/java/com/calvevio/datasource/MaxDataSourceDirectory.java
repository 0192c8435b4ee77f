/*
 * Data source directory whose constructor only delegates to BaseDataSourceDirectory.
 */
package com.calvevio.datasource;

import com.reportbase.datasource.BaseDataSourceDirectory;

public class MaxDataSourceDirectory
        extends BaseDataSourceDirectory
        implements MaxDataSourceDirectoryFace{
	
	public MaxDataSourceDirectory() throws Exception {
		super();
	}
}
