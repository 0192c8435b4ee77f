/*
 * Adds no behaviour or state of its own: each constructor passes its arguments unchanged to the
 * matching BaseLinkedHashMap constructor, so instances act exactly as the parent map does.
 */
package com.calvevio.util;

import com.basecollections.maps.BaseLinkedHashMap;

import java.util.Map;

public class MaxLinkedHashMap extends BaseLinkedHashMap {

	private static final long serialVersionUID = -7174654632751999715L;

	public MaxLinkedHashMap() {
	}

	public MaxLinkedHashMap(Map map) {
		super(map);
	}

	public MaxLinkedHashMap(int initialCapacity, float loadFactor,
			boolean accessOrder) {
		super(initialCapacity, loadFactor, accessOrder);
	}

	public MaxLinkedHashMap(int initialCapacity, float loadFactor) {
		super(initialCapacity, loadFactor);
	}

	public MaxLinkedHashMap(int initialCapacity) {
		super(initialCapacity);
	}
}
