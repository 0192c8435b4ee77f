package com.maxbase;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * An action the main servlet runs for its action parameter.
 */
public abstract class MaxCommandAction {

	public abstract void processActionPerform(HttpServletRequest request,
			HttpServletResponse response) throws Exception;
}
