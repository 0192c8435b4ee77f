/*
 * Parameterised data source that also exposes its procedure name.
 */
package com.calvevio.datasource;

public interface MaxProcedureSourceFace extends MaxCustomParamsSourceFace 	{
	String getProcedureName();
}
