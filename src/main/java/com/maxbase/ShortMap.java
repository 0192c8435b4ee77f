/*
 * Keeps short keys and their values in two parallel arrays, filled from index 0 up to count in
 * insertion order. Lookups scan linearly, and both arrays double when full.
 */
package com.maxbase;

/**
 * A map of short keys kept in insertion order; entries are reached by key or by index.
 */
public class ShortMap implements java.io.Serializable {

	private static final long serialVersionUID = 1L;

	private short[] keys;
	private Object[] values;
	private int count;

	public ShortMap(short capacity) {
		reset(capacity);
	}

	public void reset(short capacity) {
		// A capacity below 1 becomes 1, so the doubling in put never starts from zero; for example
		// 0 gives 1, then 2, then 4 as the third key arrives.
		keys = new short[Math.max(capacity, 1)];
		values = new Object[keys.length];
		count = 0;
	}

	public void clear() {
		// Keeps the current, possibly grown, array size.
		reset((short) keys.length);
	}

	private int indexOf(short key) {
		for (int i = 0; i < count; i++) {
			if (keys[i] == key) {
				return i;
			}
		}
		return -1;
	}

	public void put(short key, Object value) {
		int i = indexOf(key);
		if (i >= 0) {
			// A repeated key replaces its value and keeps its place in the order.
			values[i] = value;
			return;
		}
		if (count == keys.length) {
			short[] k = new short[count * 2];
			Object[] v = new Object[count * 2];
			System.arraycopy(keys, 0, k, 0, count);
			System.arraycopy(values, 0, v, 0, count);
			keys = k;
			values = v;
		}
		keys[count] = key;
		values[count++] = value;
	}

	public Object get(short key) {
		int i = indexOf(key);
		// A missing key and a key stored with null both give null.
		return i < 0 ? null : values[i];
	}

	public int size() {
		return count;
	}

	public short getKey(int i) {
		// Valid indexes run from 0 to size() - 1, in insertion order.
		return keys[i];
	}

	public Object getValue(int i) {
		return values[i];
	}
}
