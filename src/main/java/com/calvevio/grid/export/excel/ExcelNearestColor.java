package com.calvevio.grid.export.excel;

import java.awt.Color;
import java.util.Iterator;

import org.apache.poi.hssf.util.HSSFColor;

/**
 * Maps Java colours to and from the standard HSSF palette.
 */
public class ExcelNearestColor {

	/** The palette colour nearest to color (by RGB distance). */
	public static HSSFColor getNearestColor(Color color) {
		HSSFColor nearest = new HSSFColor.BLACK();
		long best = Long.MAX_VALUE;
		for (Iterator it = HSSFColor.getIndexHash().values().iterator(); it.hasNext();) {
			HSSFColor c = (HSSFColor) it.next();
			short[] t = c.getTriplet();
			long dr = t[0] - color.getRed();
			long dg = t[1] - color.getGreen();
			long db = t[2] - color.getBlue();
			long d = dr * dr + dg * dg + db * db;
			if (d < best || (d == best && c.getIndex() < nearest.getIndex())) {
				best = d;
				nearest = c;
			}
		}
		return nearest;
	}

	/** The colour of a palette index, or fallback for an index outside the palette. */
	public static Color getJavaColor(short index, Color fallback) {
		HSSFColor c = (HSSFColor) HSSFColor.getIndexHash().get(Integer.valueOf(index));
		if (c == null) {
			return fallback;
		}
		short[] t = c.getTriplet();
		return new Color(t[0], t[1], t[2]);
	}
}
