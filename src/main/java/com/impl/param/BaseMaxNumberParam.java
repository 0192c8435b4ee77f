package com.impl.param;

/**
 * A number param (ParamType Number).
 */
public class BaseMaxNumberParam extends BaseMaxParamBase {

	public BaseMaxNumberParam() throws Exception {
		paramType = "Number";
	}
}
