package com.engine.param;

import com.calvevio.datasource.MaxDataMetaDataFace;
import com.calvevio.datasource.MaxDataSourceEngine;
import com.calvevio.datasource.MaxDataSourceEngineFace;
import com.calvevio.datasource.MaxRootDataSourceFace;
import com.calvevio.param.MaxParamBaseFace;
import com.calvevio.param.MaxParamEngineFace;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Runs a param's data source into its choice list: a Map, in record order, of the
 * getDataValueField values to the getDataShowField values (empty when the param uses no source).
 */
public class BaseMaxParamEngine implements MaxParamEngineFace {
	private MaxParamBaseFace param;
	private MaxDataSourceEngineFace dataSourceEngine;
	private Map resultData;

	public BaseMaxParamEngine(MaxParamBaseFace param) {
		this.param = param;
	}

	public MaxParamBaseFace getParamInfo() {
		return param;
	}

	/** Runs the engine unless it already holds a result. */
	public void cacheParamEngine() throws Exception {
		if (resultData == null) {
			execParamEngine();
		}
	}

	public MaxDataSourceEngineFace getDataSourceEngine() {
		return dataSourceEngine;
	}

	public void execParamEngine() throws Exception {
		LinkedHashMap map = new LinkedHashMap();
		MaxRootDataSourceFace src = param.useDataSource() ? param.getDataSource() : null;
		if (src != null) {
			dataSourceEngine = new MaxDataSourceEngine(src);
			dataSourceEngine.execDataSourceEngine();
			MaxDataMetaDataFace md = dataSourceEngine.getSourceMetaData();
			for (boolean b = md.firstRecord(); b; b = md.nextRecord()) {
				map.put(md.getReccord().getFieldValue(param.getDataValueField()),
						md.getReccord().getFieldValue(param.getDataShowField()));
			}
		}
		resultData = map;
	}

	public Map getResultData() {
		return resultData;
	}
}
