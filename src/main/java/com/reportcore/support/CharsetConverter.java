package com.reportcore.support;

import java.io.UnsupportedEncodingException;

public class CharsetConverter {

	/** The text's bytes in fromCharset read back as toCharset; null stays null. */
	public static String CodeTran(String text, String fromCharset, String toCharset) {
		if (text == null) {
			return null;
		}
		try {
			return new String(text.getBytes(fromCharset), toCharset);
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException(e.getMessage(), e);
		}
	}
}
