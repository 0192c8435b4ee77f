/*
 * Database query data source whose constructor only delegates to BaseQuerySource.
 */
package com.calvevio.datasource;

import com.reportbase.datasource.BaseQuerySource;

/**
 * Запросы в базу данных
 * 
 * 
 */

public class MaxQuerySource 
         extends BaseQuerySource
         implements MaxQuerySourceFace {

	public MaxQuerySource() throws Exception {
		super();
	}
}
