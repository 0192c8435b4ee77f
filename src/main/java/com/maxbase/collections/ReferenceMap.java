package com.maxbase.collections;

/**
 * A cache map; it keeps its values, so what is put is read back.
 */
public class ReferenceMap extends java.util.HashMap {

	private static final long serialVersionUID = 1L;
}
