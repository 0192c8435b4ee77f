/*
 * Client-file data source whose constructor only delegates to BaseUserClientSource, with no other
 * behavior.
 */
package com.calvevio.datasource;

import com.reportbase.datasource.BaseUserClientSource;

/**
 * Данные из файла на клиенте
 * 
 * 
 */
public class MaxUserClientSource 
          extends BaseUserClientSource 
          implements MaxUserClientSourceFace {

	public MaxUserClientSource() throws Exception {
		super();
	}
}
