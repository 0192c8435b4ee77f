/*
 * Implements ToCharArray: pops one string and pushes an ArrayList holding each of its characters
 * as a one-character string, in order.
 */
package com.calvevio.grid.definefun.string;

import com.calvevio.grid.evaluator.MathCommand;
import com.calvevio.grid.evaluator.ParseException;

import java.util.ArrayList;
import java.util.Stack;

/**
 * <p>Description: 将字符串转换成单个字符数组</p>
 */
public class ToCharArray extends MathCommand {
	public ToCharArray() {
		numberOfParameters = 1;
	}

	public void run(Stack inStack) throws ParseException {
		checkStack(inStack);// 检查堆栈
		Object objString = inStack.pop();
		if (objString instanceof String) {
			String strString = objString.toString();
			// An empty string is pushed back as an empty string, not as an empty list.
			if (!strString.equals("")) {
				ArrayList list = new ArrayList();
				// Element i-1 is the char at i-1, so "abc" gives ["a","b","c"]. A surrogate pair
				// becomes two elements.
				for (int i = 1; i <= strString.length(); i++) {
					list.add(i - 1, strString.substring(i - 1, i));
				}
				inStack.push(list);
			} else
				inStack.push(new String(""));
		} else
			throw new ParseException("ToCharArray()参数类型不正确");
	}
}
