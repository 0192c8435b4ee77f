/*
 * Adds no behavior; the constructor only delegates to BaseDataBaseList.
 */
package com.calvevio.database;

import com.reportbase.database.BaseDataBaseList;

public class MaxDataBaseList 
          extends BaseDataBaseList
          implements MaxDataBaseListFace{
	
	public MaxDataBaseList() throws Exception {
		super();
	}
}
