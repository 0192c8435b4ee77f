package com.calvevio.grid.evaluator;

import com.expression.parser.Token;

/**
 * This exception is thrown when parse errors are encountered.
 */
public class ParseException extends Exception {

	/**
	 * Creates the exception with the fields "currentToken",
	 * "expectedTokenSequences", and "tokenImage" set. The boolean flag
	 * "specialConstructor" is also set to true to indicate that this
	 * constructor was used to create this object. This constructor calls its
	 * super class with the empty string so that the message is built by
	 * getMessage.
	 */
	public ParseException(Token currentTokenVal,
			int[][] expectedTokenSequencesVal, String[] tokenImageVal) {
		// The message is built in getMessage() from the token fields, so an empty message is
		// passed here.
		super("");
		specialConstructor = true;
		currentToken = currentTokenVal;
		expectedTokenSequences = expectedTokenSequencesVal;
		tokenImage = tokenImageVal;
	}

	/**
	 * Constructing the exception in this manner makes the exception behave in
	 * the normal way - i.e., as documented in the class "Throwable". The
	 * fields "currentToken", "expectedTokenSequences", and "tokenImage" do not
	 * contain relevant information.
	 */

	public ParseException() {
		super();
		specialConstructor = false;
	}

	/**
	 * A plain message, returned unchanged by getMessage().
	 */
	public ParseException(String message) {
		super(message);
		specialConstructor = false;
	}

	/**
	 * This variable determines which constructor was used to create this object
	 * and thereby affects the semantics of the "getMessage" method (see below).
	 */
	protected boolean specialConstructor;

	/**
	 * This is the last token that has been consumed successfully. If this
	 * object has been created due to a parse error, the token following this
	 * token will (therefore) be the first error token.
	 */
	public Token currentToken;

	/**
	 * Each entry in this array is an array of integers. Each array of integers
	 * represents a sequence of tokens (by their ordinal values) that is
	 * expected at this point of the parse.
	 */
	public int[][] expectedTokenSequences;

	/**
	 * The images of the tokens, indexed by token kind.
	 */
	public String[] tokenImage;

	/**
	 * It uses "currentToken" and "expectedTokenSequences" to generate a parse
	 * error message and returns it.
	 */
	public String getMessage() {
		if (!specialConstructor) {
			return super.getMessage();
		}
		// The longest expected sequence sets how many tokens after the last good token are echoed
		// back.
		int maxSize = 0;
		for (int i = 0; i < expectedTokenSequences.length; i++) {
			if (maxSize < expectedTokenSequences[i].length) {
				maxSize = expectedTokenSequences[i].length;
			}
		}
		String retval = "表达式错误:";
		// Echoing starts at the token after the last one consumed, because that is the first bad
		// token.
		Token tok = currentToken.next;
		for (int i = 0; i < maxSize; i++) {
			if (i != 0) {
				retval += " ";
			}
			// Kind 0 ends the token chain. Its image is printed and echoing stops there, so
			// tok.next is never read past it.
			if (tok.kind == 0) {
				retval += tokenImage[0];
				break;
			}
			retval += add_escapes(tok.image);
			tok = tok.next;
		}
		// The line and column point at the first bad token, not the last good one.
		retval += (" 行 " + currentToken.next.beginLine + ", 列 " + currentToken.next.beginColumn);
		retval += ("." + eol);
		
		return retval;
	}

	/**
	 * The end of line string for this machine.
	 */
	protected String eol = System.getProperty("line.separator", "\n");

	/**
	 * Used to convert raw characters to their escaped version when these raw
	 * version cannot be used as part of an ASCII string literal.
	 */
	protected String add_escapes(String str) {
		StringBuffer retval = new StringBuffer();
		char ch;
		for (int i = 0; i < str.length(); i++) {
			switch (str.charAt(i)) {
			// NUL characters are dropped from the output entirely.
			case 0:
				continue;
			case '\b':
				retval.append("\\b");
				continue;
			case '\t':
				retval.append("\\t");
				continue;
			case '\n':
				retval.append("\\n");
				continue;
			case '\f':
				retval.append("\\f");
				continue;
			case '\r':
				retval.append("\\r");
				continue;
			case '\"':
				retval.append("\\\"");
				continue;
			case '\'':
				retval.append("\\\'");
				continue;
			case '\\':
				retval.append("\\\\");
				continue;
			default:
				if ((ch = str.charAt(i)) < 0x20 || ch > 0x7e) {
					String s = "0000" + Integer.toString(ch, 16);
					retval
							.append("\\u"
									+ s
											.substring(s.length() - 4, s
													.length()));
				} else {
					retval.append(ch);
				}
				continue;
			}
		}
		return retval.toString();
	}

	private static final long SERIAL_VERSION = -9008331002187663485L;
}
