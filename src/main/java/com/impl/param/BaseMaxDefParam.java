package com.impl.param;

/**
 * A param of unknown type (the default kind) (ParamType Def).
 */
public class BaseMaxDefParam extends BaseMaxParamBase {

	public BaseMaxDefParam() throws Exception {
		paramType = "Def";
	}
}
