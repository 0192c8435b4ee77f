package com.calvevio.datasource;

import com.reportdata.datasource.BaseDataSourceField;

public class MaxDataSourceField 
          extends BaseDataSourceField 
          implements MaxDataSourceFieldFace {
 
	/**
	 * Arguments go to the base constructor unchanged and in the same order.
	 */
	public  MaxDataSourceField(String name, String FType, int fWidth, String utype){
		super(name, FType, fWidth, utype);
	}
	
}
