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
		Object p1 = inStack.pop();
		Object p2 = inStack.pop();
		if ((p1 != null) && (p2 != null)) {
			if ((p1 instanceof String) && (p2 instanceof String)) {
				String mainstr = p2.toString();
				String substr = p1.toString();
				if (mainstr.equals("") || substr.equals("")) {
					throw new ParseException("Split()参数不能为空");
				}
				// String.split treats substr as a regular expression, so delimiters like "." or
				// "|" need escaping; trailing empty fields are dropped: Split("A,B,", ",") gives
				// [A, B].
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
