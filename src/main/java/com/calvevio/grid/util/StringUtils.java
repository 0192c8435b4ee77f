/*
 * Matches a string against a wildcard pattern where '*' stands for any run of characters and '?'
 * for exactly one character, with optional case folding. A null on either side never matches.
 */
package com.calvevio.grid.util;

public class StringUtils {
	
	private final static boolean matches(String s, int sOff, String p, int pOff, boolean ignoreCase) {
		if (s == null || p == null) {
			return false;
		}
		int sLen = s.length();
		int pLen = p.length();
		while (pOff < pLen) {
			char c = p.charAt(pOff++);
			if (c == '*') {
				if (sOff == sLen) {
					for (; pOff < pLen; pOff++) {
						if (p.charAt(pOff) != '*') {
							return false;
						}
                    }
					return true;
				}
				// Tries the rest of the pattern at each remaining start position, up to and
				// including the end. For example, "abc" against "a*c" fails at "bc" and succeeds
				// at "c".
				do {
					if (matches(s, sOff, p, pOff, ignoreCase)) {
						return true;
					}
				} while (sOff++ < sLen);
				return false;
			} else if (c == '?') {
				if (sOff == sLen) {
					return false;
				}
			} else if (ignoreCase) {
				if (sOff == sLen || Character.toUpperCase(c) != Character.toUpperCase(s.charAt(sOff))) {
					return false;
				}
			} else {
				if (sOff == sLen || c != s.charAt(sOff)) {
					return false;
				}
			}
			sOff++;
        }
		return (sOff == sLen);
	}
	
	public final static boolean matches(String s, String p, boolean ignoreCase) {
		return matches(s, 0, p, 0, ignoreCase);
	}
	
}
