/*
 * Abstract connection base that keeps run parameters in a public map.
 */
package com.calvevio.database;

import java.util.HashMap;

public abstract class MaxUserConnFactory implements MaxDBConnectionFace {

	public HashMap runParamsMap = new HashMap();

	public String getrunParam(String nm) {
		if (nm != null && nm.length() > 0) {
			// Keys must be stored upper-case to match; null or empty names return null.
			nm = nm.toUpperCase();
			return (String) (runParamsMap.get(nm));
		} else {
			return null;
		}
	}

}
