/*
 * Pops a separator and a string, splits the string and pushes the pieces as an ArrayList; empty,
 * null or non-string arguments throw.
 */
package com.calvevio.grid.definefun.string;

import com.calvevio.grid.evaluator.MathCommand;
import com.calvevio.grid.evaluator.ParseException;

import java.util.ArrayList;
import java.util.Stack;

/**
 * 分离宏函数，参数个数为2
 * 例如split("A,B,C", ","), 当中使用了一个逗号来定义分割符。 
 * split("A B C", " "), 当中使用了空格来分割，返回的结果可以作为数组使用。
 * 
 */
public class Split extends MathCommand {
	public Split() {
		numberOfParameters = 2;
	}

	public void run(Stack inStack) throws ParseException {
		checkStack(inStack);
		Object separator = inStack.pop();
		Object text = inStack.pop();
		if ((separator != null) && (text != null)) {
			if ((separator instanceof String) && (text instanceof String)) {
				String mainstr = text.toString();
				String substr = separator.toString();
				if (mainstr.equals("") || substr.equals("")) {
					throw new ParseException("Split()参数不能为空");
				}
				// String.split takes the separator as a regular expression, so characters such as
				// "." or "|" act as regex syntax. Trailing empty pieces are dropped:
				// split("A,B,,", ",") gives [A, B].
				String[] str = mainstr.split(substr);
				ArrayList list = new ArrayList();
				for (int i = 0; i < str.length; i++) {
					list.add(i, str[i]);
				}
				inStack.push(list);
			} else {
				throw new ParseException("Split()参数类型不正确");
			}
		} else {
			throw new ParseException("Split()参数对象不能为空");
		}
	}
}
