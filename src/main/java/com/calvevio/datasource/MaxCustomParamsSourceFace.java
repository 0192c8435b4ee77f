package com.calvevio.datasource;

import com.calvevio.param.MaxParamBaseFace;

/**
 * Источник данных с произвольным набором возвращаемых колонок
 * 
 * 
 */
public interface MaxCustomParamsSourceFace extends MaxDBDataSourceFace {

	/**
	 * Looks up one parameter by name; getParamArray returns the full set.
	 */
	MaxParamBaseFace getParam(String nm) throws Exception;

	MaxParamBaseFace[] getParamArray() throws Exception;

}
