package com.expression.parser;

/**
 * A token of an expression: its kind (0 is the end), its text and where it starts.
 */
public class Token {

	public int kind;
	public String image;
	public int beginLine;
	public int beginColumn;
	public Token next;
}
