/*
 * Stored-procedure data source whose constructor only delegates to BaseProcedureSource.
 */
package com.calvevio.datasource;

import com.reportbase.datasource.BaseProcedureSource;

/**
 * Поддержка хранимых процедур
 * 
 * 
 */
public class MaxProcedureSource
      extends BaseProcedureSource
	implements MaxProcedureSourceFace {

	public MaxProcedureSource() throws Exception {
		super();
	}
}
