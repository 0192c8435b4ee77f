/*
 * Client-file data source whose constructor only delegates to BaseClientSource.
 */
package com.calvevio.datasource;

import com.reportbase.datasource.BaseClientSource;

/**
 * Данные из файла на клиенте
 * 
 * 
 */
public class MaxClientSource extends BaseClientSource implements MaxClientSourceFace {

	public MaxClientSource() throws Exception {
		super();
	}
}
