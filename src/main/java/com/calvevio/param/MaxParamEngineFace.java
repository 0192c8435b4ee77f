/*
 * Declares an engine bound to one parameter that can be cached and executed, exposes a data source
 * engine, and returns its outcome as an untyped Map.
 */
package com.calvevio.param;

import com.calvevio.datasource.MaxDataSourceEngineFace;

import java.util.Map;

/**
 * <p>
 * Title: MaxParamEngineFace
 * </p>
 * <p>
 * Description: 表示一个参数执行引擎接口，用于描述参数执行的规范
 * </p>
 */

public interface MaxParamEngineFace {
	public MaxParamBaseFace getParamInfo();

	public void cacheParamEngine() throws Exception;

	public MaxDataSourceEngineFace getDataSourceEngine();

	public void execParamEngine() throws Exception;

	public Map getResultData();
}
