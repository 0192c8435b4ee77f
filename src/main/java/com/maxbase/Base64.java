package com.maxbase;

public class Base64 {

	public static byte[] decode(String text) {
		return java.util.Base64.getMimeDecoder().decode(text);
	}

	/** options 8: no line breaks (the only form used). */
	public static String encodeBytes(byte[] bytes, int options) {
		return java.util.Base64.getEncoder().encodeToString(bytes);
	}
}
