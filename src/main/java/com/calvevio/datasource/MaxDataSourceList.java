/*
 * Data source list whose constructor only delegates to BaseDataSourceList.
 */
package com.calvevio.datasource;

import com.reportbase.datasource.BaseDataSourceList;

public class MaxDataSourceList 
         extends BaseDataSourceList
         implements MaxDataSourceListFace {

	public MaxDataSourceList() throws Exception {
		super();
	}
}
