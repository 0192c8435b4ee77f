/*
 * Holds a name fixed at construction and a value that may be replaced; VariableTool unwraps it
 * with getValue before converting.
 */
package com.maxbase;

/**
 * A named value.
 */
public class Variable implements java.io.Serializable {

	private static final long serialVersionUID = 1L;

	private String name;
	private Object value;

	public Variable(String name, Object value) {
		this.name = name;
		this.value = value;
	}

	public String getName() {
		return name;
	}

	public Object getValue() {
		return value;
	}

	public void setValue(Object value) {
		this.value = value;
	}
}
