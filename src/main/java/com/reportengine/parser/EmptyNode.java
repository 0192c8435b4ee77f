package com.reportengine.parser;

/**
 * An argument left empty, as in f(a,,b); its value is null.
 */
public class EmptyNode extends SimpleNode {

	public boolean isEmptyNode() {
		return true;
	}

	public int getNodeID() {
		return EMPTY;
	}

	public String toString() {
		return "";
	}
}
