package com.calvevio.param;

import com.engine.param.BaseMaxParamEngine;

/**
 * <p>
 * Title: MaxParamEngine
 * </p>
 * <p>
 * Description: 表示一个参数执行引擎，用于执行参数以获取参数值
 * </p>
 */

public class MaxParamEngine extends BaseMaxParamEngine implements
		MaxParamEngineFace {
	/**
	 * Takes the parameter this engine executes and hands it to the base engine.
	 */
	public MaxParamEngine(MaxParamBaseFace param) {
		super(param);
	}
}
