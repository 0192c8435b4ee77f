/*
 * Converts loosely typed values (Variables, numbers, booleans, dates, text) into the types callers
 * need. Each converter first unwraps a Variable with getValue, then branches on the runtime type,
 * and parses text as a last resort. The numeric converters share numberValue and the date
 * converters share parseDate, which tries DATE_FORMATS in turn. The two-argument variants wrap the
 * one-argument ones and return the default both for null and for any RuntimeException. parse and
 * compareTo build on these conversions.
 */
package com.maxbase;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Conversions of cell and expression values. null converts to "", 0, false or null; a non-null
 * value that cannot be converted throws a RuntimeException.
 */
public class VariableTool {

	/**
	 * toString writes every Date with entry 0, so a formatted date parses back through the first
	 * pattern parseDate tries.
	 */
	private static final String[] DATE_FORMATS = { "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm",
			"yyyy-MM-dd", "yyyy/MM/dd HH:mm:ss", "yyyy/MM/dd", "HH:mm:ss" };

	public static Object getValue(Object value) {
		if (value instanceof Variable) {
			return ((Variable) value).getValue();
		}
		return value;
	}

	public static String toString(Object value) {
		value = getValue(value);
		if (value == null) {
			return "";
		}
		if (value instanceof Date) {
			return new SimpleDateFormat(DATE_FORMATS[0]).format((Date) value);
		}
		if (value instanceof Double || value instanceof Float) {
			double d = ((Number) value).doubleValue();
			// Whole values under 1e15 in magnitude print without a fraction: 3.0 gives "3", while
			// 2.5 falls through to "2.5". Infinities and NaN fail this test and keep their
			// toString form.
			if (d == Math.rint(d) && !Double.isInfinite(d) && Math.abs(d) < 1e15) {
				return String.valueOf((long) d);
			}
		}
		return value.toString();
	}

	public static String getShowValue(Object value) {
		return toString(value);
	}

	/**
	 * Callers screen out null first, because a null value would fail at value.toString(). Booleans
	 * give 1 or 0 and Dates give epoch milliseconds. Text is tried as a Long, then as a Double: "
	 * 12 " gives 12L, "1.5" gives 1.5, and "abc" throws NumberFormatException.
	 */
	private static Number numberValue(Object value) {
		value = getValue(value);
		if (value instanceof Number) {
			return (Number) value;
		}
		if (value instanceof Boolean) {
			return ObjectConst.getInteger(((Boolean) value).booleanValue() ? 1 : 0);
		}
		if (value instanceof Date) {
			return new Long(((Date) value).getTime());
		}
		String s = value.toString().trim();
		try {
			return new Long(s);
		} catch (NumberFormatException e) {
			return new Double(s);
		}
	}

	public static int intValue(Object value) {
		if (getValue(value) == null) {
			return 0;
		}
		// Narrowing follows Number.intValue, so "3.9" parses as the Double 3.9 and yields 3.
		return numberValue(value).intValue();
	}

	/**
	 * Any RuntimeException, such as a NumberFormatException from text that is not a number, yields
	 * defValue, just as null does.
	 */
	public static int intValue(Object value, int defValue) {
		try {
			return getValue(value) == null ? defValue : numberValue(value).intValue();
		} catch (RuntimeException e) {
			return defValue;
		}
	}

	public static long longValue(Object value) {
		if (getValue(value) == null) {
			return 0;
		}
		return numberValue(value).longValue();
	}

	public static long longValue(Object value, long defValue) {
		try {
			return getValue(value) == null ? defValue : numberValue(value).longValue();
		} catch (RuntimeException e) {
			return defValue;
		}
	}

	public static double doubleValue(Object value) {
		if (getValue(value) == null) {
			return 0;
		}
		return numberValue(value).doubleValue();
	}

	public static double doubleValue(Object value, double defValue) {
		try {
			return getValue(value) == null ? defValue : numberValue(value).doubleValue();
		} catch (RuntimeException e) {
			return defValue;
		}
	}

	public static float floatValue(Object value) {
		return (float) doubleValue(value);
	}

	public static boolean booleanValue(Object value) {
		value = getValue(value);
		if (value == null) {
			return false;
		}
		if (value instanceof Boolean) {
			return ((Boolean) value).booleanValue();
		}
		if (value instanceof Number) {
			// Any nonzero number is true, including 0.5 and NaN.
			return ((Number) value).doubleValue() != 0;
		}
		String s = value.toString().trim();
		if (s.equalsIgnoreCase("true") || s.equals("1")) {
			return true;
		}
		// Blank text counts as false; any other text, such as "yes", throws.
		if (s.equalsIgnoreCase("false") || s.equals("0") || s.length() == 0) {
			return false;
		}
		throw new RuntimeException("not a boolean: " + s);
	}

	public static boolean booleanValue(Object value, boolean defValue) {
		try {
			return getValue(value) == null ? defValue : booleanValue(value);
		} catch (RuntimeException e) {
			return defValue;
		}
	}

	public static Date dateValue(Object value) {
		value = getValue(value);
		if (value == null) {
			return null;
		}
		if (value instanceof Date) {
			return (Date) value;
		}
		// Numbers are read as epoch milliseconds, the same mapping numberValue uses for Dates.
		if (value instanceof Number) {
			return new Date(((Number) value).longValue());
		}
		Date d = parseDate(value.toString().trim());
		if (d == null) {
			throw new RuntimeException("not a date: " + value);
		}
		return d;
	}

	private static Date parseDate(String s) {
		for (int i = 0; i < DATE_FORMATS.length; i++) {
			SimpleDateFormat f = new SimpleDateFormat(DATE_FORMATS[i]);
			f.setLenient(false);
			try {
				java.text.ParsePosition pos = new java.text.ParsePosition(0);
				Date d = f.parse(s, pos);
				// Requiring the parse position to reach the end of the text rejects partial
				// matches, so "yyyy-MM-dd" does not cut "2020-01-02 10:00" down to a date.
				// Non-lenient parsing also rejects out-of-range fields such as month 13.
				if (d != null && pos.getIndex() == s.length()) {
					return d;
				}
			} catch (RuntimeException e) {
			}
		}
		return null;
	}

	/**
	 * Text that reads as a whole number gives an Integer (Long when too large), a decimal gives a
	 * Double, a date gives a Date; anything else is returned as it is.
	 */
	public static Object parse(Object value) {
		value = getValue(value);
		if (!(value instanceof String)) {
			return value;
		}
		String s = ((String) value).trim();
		try {
			// "42" becomes an Integer and "3000000000" a Long. "1.5" falls through to Double.
			// Other text is then tried as a date, and if nothing matches the original untrimmed
			// value is returned.
			long l = Long.parseLong(s);
			if (l >= Integer.MIN_VALUE && l <= Integer.MAX_VALUE) {
				return ObjectConst.getInteger((int) l);
			}
			return new Long(l);
		} catch (NumberFormatException e) {
		}
		try {
			return new Double(s);
		} catch (NumberFormatException e) {
		}
		Date d = parseDate(s);
		return d != null ? d : value;
	}

	/**
	 * Numbers compare as numbers, dates as dates, anything else as text; null is the smallest.
	 */
	public static int compareTo(Object value1, Object value2) {
		value1 = getValue(value1);
		value2 = getValue(value2);
		if (value1 == null || value2 == null) {
			// null sorts before any non-null value, and two nulls are equal.
			return value1 == value2 ? 0 : (value1 == null ? -1 : 1);
		}
		if (value1 instanceof Number && value2 instanceof Number) {
			return Double.compare(((Number) value1).doubleValue(), ((Number) value2).doubleValue());
		}
		// If either side is a Date, the other side goes through dateValue, so a number counts as
		// milliseconds and text that is not a date throws.
		if (value1 instanceof Date || value2 instanceof Date) {
			return dateValue(value1).compareTo(dateValue(value2));
		}
		// Any other mix compares as text: the number 10 against "9" compares "10" with "9" and
		// gives a negative result.
		return toString(value1).compareTo(toString(value2));
	}

	/**
	 * Replaces each non-overlapping match while scanning left to right, so "aa" in "aaa" replaced
	 * by "b" gives "ba". A null text or a null or empty pattern returns text as it is.
	 */
	public static String replaceString(String text, String from, String to) {
		if (text == null || from == null || from.length() == 0) {
			return text;
		}
		StringBuffer sb = new StringBuffer();
		int start = 0;
		int i;
		while ((i = text.indexOf(from, start)) >= 0) {
			sb.append(text, start, i).append(to);
			start = i + from.length();
		}
		return sb.append(text.substring(start)).toString();
	}
}
