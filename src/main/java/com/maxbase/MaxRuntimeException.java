/*
 * An unchecked exception whose four constructors pass message and cause straight to
 * RuntimeException.
 */
package com.maxbase;

public class MaxRuntimeException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	public MaxRuntimeException() {
		super();
	}

	public MaxRuntimeException(String message) {
		super(message);
	}

	public MaxRuntimeException(String message, Throwable cause) {
		super(message, cause);
	}

	public MaxRuntimeException(Throwable cause) {
		super(cause);
	}
}
