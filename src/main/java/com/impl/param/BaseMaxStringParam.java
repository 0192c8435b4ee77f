package com.impl.param;

/**
 * A text param (ParamType String).
 */
public class BaseMaxStringParam extends BaseMaxParamBase {

	public BaseMaxStringParam() throws Exception {
		paramType = "String";
	}
}
