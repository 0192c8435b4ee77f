package com.maxbase;

import java.util.ArrayList;
import java.util.HashMap;

public class StringHelper {

	/**
	 * Splits on a literal separator; null text gives null, an empty separator gives the whole text.
	 */
	public static String[] split(String text, String separator) {
		if (text == null) {
			return null;
		}
		if (separator == null || separator.length() == 0) {
			return new String[] { text };
		}
		ArrayList parts = new ArrayList();
		int start = 0;
		int i;
		while ((i = text.indexOf(separator, start)) >= 0) {
			parts.add(text.substring(start, i));
			start = i + separator.length();
		}
		parts.add(text.substring(start));
		return (String[]) parts.toArray(new String[parts.size()]);
	}

	/**
	 * "k1,v1;k2,v2" with separators {";", ","} puts k1 -> v1 and k2 -> v2 into map (a new map when
	 * null); a pair without a value is skipped.
	 */
	public static HashMap splitToHashMap(String text, HashMap map, String[] separators) {
		if (map == null) {
			map = new HashMap();
		}
		if (text == null || text.length() == 0) {
			return map;
		}
		String[] pairs = split(text, separators[0]);
		for (int i = 0; i < pairs.length; i++) {
			String[] kv = split(pairs[i], separators[1]);
			if (kv.length > 1) {
				map.put(kv[0].trim(), kv[1].trim());
			}
		}
		return map;
	}
}
