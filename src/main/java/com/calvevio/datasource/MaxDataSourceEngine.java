package com.calvevio.datasource;

import com.reportdata.datasource.BaseDataSourceEngine;

/**
 * Вспомогательный класс для получения образа источника данных
 * 
 * 
 */
public class MaxDataSourceEngine extends BaseDataSourceEngine implements MaxDataSourceEngineFace {
	/**
	 * The source is passed unchanged to the base engine.
	 */
	public MaxDataSourceEngine(MaxRootDataSourceFace source) throws Exception {
		super(source);
	}
}
