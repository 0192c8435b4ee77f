package com.expression.parser;

/**
 * The operator of a function node, by its symbol (+, -, *, /, %, =, <>, and, ...).
 */
public class Operator {

	private final String symbol;

	public Operator(String symbol) {
		this.symbol = symbol;
	}

	public String getSymbol() {
		return symbol;
	}

	public String toString() {
		return symbol;
	}
}
