/*
 * Pops one string and pushes its length as an Integer; non-string arguments throw.
 */
package com.calvevio.grid.definefun.string;

import com.maxbase.ObjectConst;
import com.calvevio.grid.evaluator.MathCommand;
import com.calvevio.grid.evaluator.ParseException;

import java.util.Stack;

/**
 * 返回字符串长度的功能，参数只有一个，例如len（"ABCd"）返回值为4
 * 
 */
public class Len extends MathCommand {
	public Len() {
		numberOfParameters = 1;
	}

	public void run(Stack inStack) throws ParseException {
		checkStack(inStack);
		Object value = inStack.pop();
		if (value instanceof String) {
			String s1 = value.toString();
			// An empty string gives -1, not 0, so len("") never coincides with a real length.
			if (!s1.equals("")) {
				int strLength = s1.length();
				inStack.push(ObjectConst.getInteger(strLength));
			} else {
				inStack.push(ObjectConst.getInteger(-1));
			}
		} else {
			throw new ParseException("run()参数类型不正确");
		}
	}
}
