/*
 * Visitor with one visit method that takes a node and an extra data object and returns a result.
 */
package com.calvevio.grid.evaluator;

public interface ParserVisitor {
	public Object visit(Node node, Object data) throws ParseException;
}
