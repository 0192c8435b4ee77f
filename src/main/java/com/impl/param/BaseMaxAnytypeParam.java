package com.impl.param;

/**
 * A param of any type (ParamType Anytype).
 */
public class BaseMaxAnytypeParam extends BaseMaxParamBase {

	public BaseMaxAnytypeParam() throws Exception {
		paramType = "Anytype";
	}
}
