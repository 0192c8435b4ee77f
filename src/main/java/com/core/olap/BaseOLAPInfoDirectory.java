/*
 * A directory in the OLAP tree: OLAP child elements become NorneDexInfo items and DirectoryInfo
 * children become NorneDexInfoDirectory entries, with typed lookups over the loaded items.
 */
package com.core.olap;

import com.core.BaseBaseComponent;
import com.core.BaseDirectoryInfo;
import com.nornedex.info.NorneDexInfo;
import com.nornedex.info.NorneDexInfoDirectory;
import com.nornedex.info.NorneDexInfoDirectoryFace;
import com.nornedex.info.NorneDexInfoFace;

import org.w3c.dom.Element;

/**
 * A directory of OLAP definitions.
 */
public class BaseOLAPInfoDirectory extends BaseDirectoryInfo {

	public BaseOLAPInfoDirectory() {
	}

	public NorneDexInfoFace[] getOLAPInfoArray() throws Exception {
		// getItems creates an array of the requested class, so the cast to NorneDexInfoFace[]
		// holds.
		return (NorneDexInfoFace[]) getItems(NorneDexInfoFace.class);
	}

	public NorneDexInfoFace getOLAPInfo(String sItemName) throws Exception {
		return (NorneDexInfoFace) getItem(NorneDexInfoFace.class, sItemName);
	}

	public NorneDexInfoDirectoryFace[] getOLAPInfoDirectoryArray() throws Exception {
		return (NorneDexInfoDirectoryFace[]) getItems(NorneDexInfoDirectoryFace.class);
	}

	protected BaseBaseComponent newItem(Element e) throws Exception {
		// Any other tag gives null, and the directory loader skips that element.
		return e.getTagName().equals(BaseOLAPInfo.OLAP) ? new NorneDexInfo() : null;
	}

	protected BaseDirectoryInfo newDirectory() throws Exception {
		return new NorneDexInfoDirectory();
	}
}
