package com.impl.param;

import com.calvevio.param.MaxParamBaseFace;

/**
 * The root directory of params; findParam looks through the sub-directories too.
 */
public class BaseMaxParamList extends BaseMaxParamDirectory {

	public BaseMaxParamList() throws Exception {
	}

	public MaxParamBaseFace findParam(String name) throws Exception {
		return (MaxParamBaseFace) findDeep(MaxParamBaseFace.class, name);
	}
}
