/*
 * Implements the Trim function, which pops a string and an optional mode from the stack and pushes
 * the trimmed string. With one argument it trims both ends through String.trim(). With two
 * arguments, mode 0 or a null mode strips only leading spaces, and mode 1 strips only trailing
 * spaces.
 */
package com.calvevio.grid.definefun.string;

import com.calvevio.grid.evaluator.MathCommand;
import com.calvevio.grid.evaluator.ParseException;

import java.util.Stack;

/**
 * <p>
 * Description: 去掉字符串两边的空白
 * </p>
 */
public class Trim extends MathCommand {
	public Trim() {
		numberOfParameters = -1;
	}

	public void run(Stack inStack) throws ParseException {
		checkStack(inStack);// 检查堆栈
		if (curNumberOfParameters == 1) {
			Object objString = inStack.pop();
			if (objString instanceof String) {
				String s = objString.toString();
				String strRet = s.trim();
				inStack.push(new String(strRet));
			} else
				throw new ParseException("Trim()参数数据类型不正确");
		} else if (curNumberOfParameters == 2) {
			Object objParam = inStack.pop();
			Object objString = inStack.pop();
			if (objParam != null) {
				if (objParam instanceof Integer && objString instanceof String) {
					int param = Integer.parseInt(objParam.toString());
					String s = objString.toString();
					String strRet = s;
					// Unlike String.trim(), modes 0 and 1 remove only the space character ' ', not
					// tabs or other control characters.
					if (param == 0) {
						// Each leading space moves the cut one place right, but i stops before the
						// last character, so "  ab" gives "ab" while "   " keeps one space.
						for (int i = 1; i < s.length() && s.substring(i - 1, i).equals(" "); i++) {
							strRet = s.substring(i);
						}
						inStack.push(strRet);
					} else if (param == 1) {
						// Walks back from the end while the character is a space and stops at
						// index 1, so "ab  " gives "ab" and "   " gives " ".
						for (int i = s.length() - 1; i > 0 && s.substring(i, i + 1).equals(" "); i--) {
							strRet = s.substring(0, i);
						}
						inStack.push(strRet);
					} else
						throw new ParseException("Trim()参数不正确");
				} else
					throw new ParseException("Trim()参数数据类型不正确");
			} else {
				// A null mode falls back to stripping leading spaces, the same as mode 0.
				if (objString instanceof String) {
					String s = objString.toString();
					String strRet = s;
					for (int i = 1; i < s.length() && s.substring(i - 1, i).equals(" "); i++) {
						strRet = s.substring(i);
					}
					inStack.push(strRet);
				} else
					throw new ParseException("Trim()参数不正确");
			}
		} else
			throw new ParseException("Trim()参数个数不正确");
	}
}
