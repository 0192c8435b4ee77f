package com.maxbase;

/**
 * Shared constant values.
 */
public class ObjectConst {

	/** Marks a value that is absent, where null would be taken as a value. */
	public static final Object NULL_VALUE = new Object() {
		public String toString() {
			return "";
		}
	};

	public static Integer getInteger(int value) {
		return Integer.valueOf(value);
	}
}
