/*
 * Database table data source whose constructor only delegates to BaseTableSource.
 */
package com.calvevio.datasource;

import com.reportbase.datasource.BaseTableSource;

/**
 * Таблицы в БД
 * 
 * 
 */
public class MaxTableSource 
               extends BaseTableSource 
               implements MaxTableSourceFace {

	public MaxTableSource() throws Exception {
		super();
	}
}
