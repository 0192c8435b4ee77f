package com.calvevio.grid.definefun.string;

import com.calvevio.grid.evaluator.MathCommand;
import com.calvevio.grid.evaluator.ParseException;

import java.util.Stack;

/**
 * <p>Description: 指定子字符串</p>
 * 参数格式为 ：
 * SubString(c,[b],a) c表示字符串，b表示起始下标，a表示结束下标，b和a不能同时为空
 * 只有两个参数时，第二个参数为起始下标，为空时返回原字符串
 */
public class SubString extends MathCommand {
	/**
	 * -1 marks a variable parameter count, so checkNumberOfParameters accepts any count and run()
	 * checks it itself.
	 */
	public SubString() {
		numberOfParameters = -1;
	}

	/**
	 * Arguments come off the stack last-first: the top is the final argument and the string is
	 * popped last.
	 */
	public void run(Stack inStack) throws ParseException {
		checkStack(inStack);// 检查堆栈
		if (curNumberOfParameters > 3) {
			throw new ParseException("SubString()参数个数不能大于3");
		} else if (curNumberOfParameters < 2) {
			throw new ParseException("SubString()参数个数不能小于2");
		} else if (curNumberOfParameters == 2) {
			Object objEnd = inStack.pop();// 第二个参数
			Object objString = inStack.pop();// 第一个参数
			// With two arguments the second is the start index and runs to the end. A null index
			// returns the string unchanged.
			if (objEnd != null && objString != null) {
				if (objEnd instanceof Integer && objString instanceof String) {
					String strRet = objString.toString();
					// An empty string yields "" whatever the index, so the range check below
					// applies only to non-empty input.
					if (!strRet.equals("")) {
						int c = Integer.parseInt(objEnd.toString());
						// The start must lie in 0..length-1. For example, ("abcdef", 2) gives
						// "cdef".
						if (c < strRet.length() && c >= 0) {
							strRet = strRet.substring(c);
							inStack.push(new String(strRet));
						} else
							throw new ParseException("SubString()数组下标超界");
					} else
						inStack.push(new String(""));
				} else
					throw new ParseException("SubString()数据类型不正确");
			} else if (objEnd == null && objString != null) {
				if (objString instanceof String) {
					String strRet = objString.toString();
					inStack.push(strRet);
				} else
					throw new ParseException("SubString()数据类型不正确");
			} else
				throw new ParseException("SubString()用法错误");
		} else if (curNumberOfParameters == 3) {
			// objB holds the end index (top of stack) and objA the start, so below a is the end
			// and b is the start.
			Object objB = inStack.pop();
			Object objA = inStack.pop();
			Object objString = inStack.pop();
			if (objB != null && objA != null && objString != null) {
				if (objB instanceof Integer && objA instanceof Integer && objString instanceof String) {
					String strRet = objString.toString();
					int a = Integer.parseInt(objB.toString());
					int b = Integer.parseInt(objA.toString());
					if (!strRet.equals("")) {
						// Start must be in 0..length-1 and strictly below end, and end at most length.
						// For example, ("abcdef", 1, 4) gives "bcd".
						if (b < strRet.length() && b >= 0 && a > b && a <= strRet.length()) {
							strRet = strRet.substring(b, a);
							inStack.push(strRet);
						} else
							throw new ParseException("SubString()数组下标超界");
					} else
						inStack.push(new String(""));
				} else
					throw new ParseException("SubString()数据类型不正确");
			} else if (objA == null && objB != null && objString != null) {
				if (objB instanceof Integer && objString instanceof String) {
					String strRet = objString.toString();
					if (!strRet.equals("")) {
						int a = Integer.parseInt(objB.toString());
						int b = 0;
						if (a > b && a <= strRet.length()) {
							strRet = strRet.substring(b, a);
							inStack.push(strRet);
						} else
							throw new ParseException("SubString()数组下标超界");
					} else
						inStack.push(new String(""));
				} else
					throw new ParseException("SubString()数据类型不正确");
			} else if (objA != null && objB == null && objString != null) {
				if (objA instanceof Integer && objString instanceof String) {
					String strRet = objString.toString();
					if (!strRet.equals("")) {
						int a = strRet.length();
						int b = Integer.parseInt(objA.toString());
						if (a > b && b >= 0) {
							strRet = strRet.substring(b, a);
							inStack.push(strRet);
						} else
							throw new ParseException("SubString()数组下标超界");
					} else
						inStack.push(new String(""));
				} else
					throw new ParseException("SubString()数据类型不正确");
			} else
				throw new ParseException("SubString()使用错误");
		}
	}
}
