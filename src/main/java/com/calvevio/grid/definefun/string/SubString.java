/*
 * Implements the SubString function for the expression evaluator: it pops a string and one or two
 * index arguments off the evaluation stack and pushes the resulting substring back. The branch
 * taken depends on curNumberOfParameters, which must be set through setCurNumberOfParameters
 * before run. A null index stands for the string's start or end. An empty source string yields an
 * empty result without any check of the indices.
 */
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
	public SubString() {
		// -1 makes checkNumberOfParameters accept any count, so the rule of two or three arguments
		// is enforced inside run instead.
		numberOfParameters = -1;
	}

	public void run(Stack inStack) throws ParseException {
		checkStack(inStack);// 检查堆栈
		if (curNumberOfParameters > 3) {
			throw new ParseException("SubString()参数个数不能大于3");
		} else if (curNumberOfParameters < 2) {
			throw new ParseException("SubString()参数个数不能小于2");
		} else if (curNumberOfParameters == 2) {
			// Arguments sit on the stack in call order, so the last argument is popped first.
			Object objBegin = inStack.pop();// 第二个参数
			Object objString = inStack.pop();// 第一个参数
			// A null source string always ends in the usage error below, whatever the start index
			// is.
			if (objBegin != null && objString != null) {
				if (objBegin instanceof Integer && objString instanceof String) {
					String strRet = objString.toString();
					if (!strRet.equals("")) {
						// Parsing the Integer's own text just yields its int value.
						int c = Integer.parseInt(objBegin.toString());
						// The start must be the index of an existing character: ("abcdef", 2)
						// gives "cdef", while ("abc", 3) fails rather than giving an empty string.
						if (c < strRet.length() && c >= 0) {
							strRet = strRet.substring(c);
							inStack.push(new String(strRet));
						} else
							throw new ParseException("SubString()数组下标超界");
					} else
						inStack.push(new String(""));
				} else
					throw new ParseException("SubString()数据类型不正确");
			} else if (objBegin == null && objString != null) {
				// A null start returns the whole string unchanged, e.g. ("abc", null) gives "abc".
				if (objString instanceof String) {
					String strRet = objString.toString();
					inStack.push(strRet);
				} else
					throw new ParseException("SubString()数据类型不正确");
			} else
				throw new ParseException("SubString()用法错误");
		} else if (curNumberOfParameters == 3) {
			// The end index is on top of the stack.
			Object objEnd = inStack.pop();
			Object objBegin = inStack.pop();
			Object objString = inStack.pop();
			// Only three null patterns are accepted: none null, null start, or null end. Any other
			// mix, including both indices null or a null string, reaches the usage error at the
			// end.
			if (objEnd != null && objBegin != null && objString != null) {
				if (objEnd instanceof Integer && objBegin instanceof Integer && objString instanceof String) {
					String strRet = objString.toString();
					int end = Integer.parseInt(objEnd.toString());
					int begin = Integer.parseInt(objBegin.toString());
					// An empty source gives an empty result even when the indices are out of
					// range.
					if (!strRet.equals("")) {
						// Start must be in 0..length-1 and strictly below end, and end at most length.
						// For example, ("abcdef", 1, 4) gives "bcd".
						if (begin < strRet.length() && begin >= 0 && end > begin && end <= strRet.length()) {
							strRet = strRet.substring(begin, end);
							inStack.push(strRet);
						} else
							throw new ParseException("SubString()数组下标超界");
					} else
						inStack.push(new String(""));
				} else
					throw new ParseException("SubString()数据类型不正确");
			} else if (objBegin == null && objEnd != null && objString != null) {
				if (objEnd instanceof Integer && objString instanceof String) {
					String strRet = objString.toString();
					if (!strRet.equals("")) {
						int end = Integer.parseInt(objEnd.toString());
						int begin = 0;
						// With no start, the end must lie in 1..length: ("abcdef", null, 3) gives
						// "abc".
						if (end > begin && end <= strRet.length()) {
							strRet = strRet.substring(begin, end);
							inStack.push(strRet);
						} else
							throw new ParseException("SubString()数组下标超界");
					} else
						inStack.push(new String(""));
				} else
					throw new ParseException("SubString()数据类型不正确");
			} else if (objBegin != null && objEnd == null && objString != null) {
				if (objBegin instanceof Integer && objString instanceof String) {
					String strRet = objString.toString();
					if (!strRet.equals("")) {
						int end = strRet.length();
						int begin = Integer.parseInt(objBegin.toString());
						// With no end, the end is the length and the start must lie in
						// 0..length-1: ("abcdef", 4, null) gives "ef".
						if (end > begin && begin >= 0) {
							strRet = strRet.substring(begin, end);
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
