package com.runtime;

import java.util.HashMap;
import java.util.Map;

/**
 * The results of report runs, kept by id for the pages, exports and viewers that ask for them.
 */
public class BaseReportCachedPool {

	private static final Map pool = new HashMap();

	public static Object get(String id) {
		if (id == null) {
			return null;
		}
		synchronized (pool) {
			return pool.get(id);
		}
	}

	public static void put(String id, Object value) {
		synchronized (pool) {
			pool.put(id, value);
		}
	}

	public static void remove(String id) {
		synchronized (pool) {
			pool.remove(id);
		}
	}
}
