/*
 * A directory of params and nested param directories. newItem maps a Param element to the class of
 * its ParamType, newDirectory gives the class used for nested directories, and the getters return
 * the items filtered by interface.
 */
package com.impl.param;

import com.core.BaseBaseComponent;
import com.core.BaseDirectoryInfo;
import com.core.XmlTool;
import com.calvevio.param.MaxAnytypeParam;
import com.calvevio.param.MaxArrayParam;
import com.calvevio.param.MaxDateTimeParam;
import com.calvevio.param.MaxDefParam;
import com.calvevio.param.MaxNumberParam;
import com.calvevio.param.MaxParamBaseFace;
import com.calvevio.param.MaxParamDirectory;
import com.calvevio.param.MaxParamDirectoryFace;
import com.calvevio.param.MaxStringParam;

import org.w3c.dom.Element;

/**
 * A directory of params.
 */
public class BaseMaxParamDirectory extends BaseDirectoryInfo {

	public BaseMaxParamDirectory() throws Exception {
	}

	public MaxParamBaseFace[] getParamArray() throws Exception {
		return (MaxParamBaseFace[]) getItems(MaxParamBaseFace.class);
	}

	public MaxParamBaseFace getParam(String name) throws Exception {
		return (MaxParamBaseFace) getItem(MaxParamBaseFace.class, name);
	}

	public MaxParamDirectoryFace[] getParamDirectoryArray() throws Exception {
		return (MaxParamDirectoryFace[]) getItems(MaxParamDirectoryFace.class);
	}

	/**
	 * A Param element becomes the param of its ParamType (Def when unknown).
	 */
	protected BaseBaseComponent newItem(Element e) throws Exception {
		// The tag must be exactly "Param"; any other element gets null here.
		if (!e.getTagName().equals(BaseMaxParamBase.PARAM)) {
			return null;
		}
		// ParamType is matched ignoring case, so "number" gives MaxNumberParam. A missing or
		// unknown type gives MaxDefParam.
		String type = XmlTool.get(e, "ParamType");
		if ("String".equalsIgnoreCase(type)) {
			return new MaxStringParam();
		} else if ("Number".equalsIgnoreCase(type)) {
			return new MaxNumberParam();
		} else if ("DateTime".equalsIgnoreCase(type)) {
			return new MaxDateTimeParam();
		} else if ("Array".equalsIgnoreCase(type)) {
			return new MaxArrayParam();
		} else if ("Anytype".equalsIgnoreCase(type)) {
			return new MaxAnytypeParam();
		}
		return new MaxDefParam();
	}

	protected BaseDirectoryInfo newDirectory() throws Exception {
		return new MaxParamDirectory();
	}
}
