package com.core.olap;

import com.nornedex.info.NorneDexInfoFace;

/**
 * The root directory of a project's OLAP definitions; findOLAPInfo looks through the
 * sub-directories too.
 */
public class BaseOLAPInfoList extends BaseOLAPInfoDirectory {

	public BaseOLAPInfoList() {
	}

	public NorneDexInfoFace findOLAPInfo(String sOLAPInfoId) throws Exception {
		return (NorneDexInfoFace) findDeep(NorneDexInfoFace.class, sOLAPInfoId);
	}
}
