/*
 * Static helpers that convert strings between character encodings. Each names a fixed source and
 * target charset and hands the work to CharsetConverter.CodeTran.
 */
package com.calvevio.util;

import com.reportcore.support.CharsetConverter;

public class MaxReportsEncodeUtil {
	public final static String ISO = "ISO-8859-1";

	public final static String GB = "GB2312";

	public final static String GBK = "GBK";

	public final static String BIG5 = "Big5";

	/**
	 * "8859_1" is Java's legacy alias for ISO-8859-1, so S8859_1toGB and ISOtoGB name the same
	 * conversion.
	 */
	public final static String S8859_1 = "8859_1";

	public final static String UTF_8 = "utf-8";

	public static String S8859_1toGB(String str) {
		return CharsetConverter.CodeTran(str, S8859_1, GB);
	}

	public static String GBto8859_1(String str) {
		return CharsetConverter.CodeTran(str, GB, S8859_1);
	}

	public static String ISOtoGB(String str) {
		return CharsetConverter.CodeTran(str, ISO, GB);
	}

	public static String ISOtoUTF8(String str) {
		return CharsetConverter.CodeTran(str, ISO, UTF_8);
	}

	public static String GBtoISO(String str) {
		return CharsetConverter.CodeTran(str, GB, ISO);
	}

	public static String Big5ToGB(String str) {
		return CharsetConverter.CodeTran(str, BIG5, GB);
	}

	public static String GBtoBig5(String str) {
		return CharsetConverter.CodeTran(str, GB, BIG5);
	}

	/**
	 * General form for any pair of charset names; the named helpers are fixed instances of it.
	 */
	public static String CodeTran(String str, String inCode, String outCode) {
		return CharsetConverter.CodeTran(str, inCode, outCode);
	}

	/*********************************************************************************
	 * 从GB转换到UTF8编码格式
	 */
	public static String GBtoUTF8(String str) {
		return CharsetConverter.CodeTran(str, GB, UTF_8);
	}

	/*********************************************************************************
	 * 从UTF8转换到GB编码格式
	 */
	public static String UTF8toGB(String str) {
		return CharsetConverter.CodeTran(str, UTF_8, GB);
	}

	public static void EmptyMethod() {
	}

}
