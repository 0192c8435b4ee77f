/*
 * Data source field that hands name, type, width and subtype unchanged to BaseDataSourceField.
 */
package com.calvevio.datasource;

import com.reportdata.datasource.BaseDataSourceField;

public class MaxDataSourceField 
          extends BaseDataSourceField 
          implements MaxDataSourceFieldFace {
 
	public  MaxDataSourceField(String name, String type, int width, String subtype){
		super(name, type, width, subtype);
	}
	
}
