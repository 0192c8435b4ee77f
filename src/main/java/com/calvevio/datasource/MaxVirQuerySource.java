/*
 * Data source whose constructor only delegates to BaseVirQuerySource, adding no behavior.
 */
package com.calvevio.datasource;

import com.reportbase.datasource.BaseVirQuerySource;

/**
 * Используется функциональность базового класса
 * 
 * 
 * 
 */
public class MaxVirQuerySource 
         extends BaseVirQuerySource
         implements MaxVirQuerySourceFace {

	public MaxVirQuerySource() throws Exception {
		super();
	}
}
