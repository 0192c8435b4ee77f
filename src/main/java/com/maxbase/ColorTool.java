package com.maxbase;

import java.awt.Color;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Design colours are 0x00BBGGRR codes; Java colours are 0xAARRGGBB.
 */
public class ColorTool {

	public static int javaColorToDesign(int javaColor) {
		int r = (javaColor >> 16) & 0xff;
		int g = (javaColor >> 8) & 0xff;
		int b = javaColor & 0xff;
		return (b << 16) | (g << 8) | r;
	}

	public static Color designColorToJava2(long designColor) {
		int c = (int) designColor;
		return new Color(c & 0xff, (c >> 8) & 0xff, (c >> 16) & 0xff);
	}

	/**
	 * The same keys with their design colour codes turned into colours; values that are no
	 * number are left out.
	 */
	public static HashMap colorMap(HashMap codes) {
		HashMap colors = new HashMap();
		if (codes == null) {
			return colors;
		}
		for (Iterator it = codes.entrySet().iterator(); it.hasNext();) {
			Map.Entry e = (Map.Entry) it.next();
			try {
				colors.put(e.getKey(), designColorToJava2(VariableTool.longValue(e.getValue())));
			} catch (RuntimeException ex) {
			}
		}
		return colors;
	}
}
