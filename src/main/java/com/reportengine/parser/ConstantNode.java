package com.reportengine.parser;

import com.calvevio.grid.evaluator.PrepareFace;

/**
 * A literal: Integer, Long, Double, String or Boolean, known at parse time.
 */
public class ConstantNode extends SimpleNode implements PrepareFace {

	private Object value;

	public ConstantNode(Object value) {
		this.value = value;
	}

	public Object getValue() {
		return value;
	}

	public int getNodeID() {
		return CONSTANT;
	}

	public String toString() {
		return value instanceof String ? "\"" + value + "\"" : String.valueOf(value);
	}
}
