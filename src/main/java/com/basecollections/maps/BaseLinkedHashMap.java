/*
 * A raw LinkedHashMap subclass; each constructor passes its arguments unchanged to the matching
 * LinkedHashMap constructor, and the class adds no state or behaviour of its own.
 */
package com.basecollections.maps;

import java.util.LinkedHashMap;
import java.util.Map;

public class BaseLinkedHashMap extends LinkedHashMap {

	private static final long serialVersionUID = 1L;

	public BaseLinkedHashMap() {
	}

	public BaseLinkedHashMap(Map map) {
		super(map);
	}

	/**
	 * With accessOrder true, iteration follows the order entries were last accessed instead of the
	 * order they were inserted.
	 */
	public BaseLinkedHashMap(int initialCapacity, float loadFactor, boolean accessOrder) {
		super(initialCapacity, loadFactor, accessOrder);
	}

	public BaseLinkedHashMap(int initialCapacity, float loadFactor) {
		super(initialCapacity, loadFactor);
	}

	public BaseLinkedHashMap(int initialCapacity) {
		super(initialCapacity);
	}
}
