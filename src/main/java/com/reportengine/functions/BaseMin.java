package com.reportengine.functions;

/**
 * min(a, b, ...): the smallest argument, lists flattened, nulls skipped.
 */
public class BaseMin extends BaseMax {

	public BaseMin() {
		sign = -1;
	}
}
