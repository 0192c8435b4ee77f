/*
 * Finds where one string first occurs in another with String.indexOf and pushes that index as an
 * Integer, or -1 when absent; null or non-string arguments throw.
 */
package com.calvevio.grid.definefun.string;

import com.maxbase.ObjectConst;
import com.calvevio.grid.evaluator.MathCommand;
import com.calvevio.grid.evaluator.ParseException;

import java.util.Stack;

/**
 * 返回一个字串在另一个字串中位置的功能，参数个数为2
 * 例如Pos("ABCd","d")的返回值是3， 
 * Pos（"ABCd","WX"）的返回值是-1
 * 
 */
public class Pos extends MathCommand {
	public Pos() {
		numberOfParameters = 2;
	}

	public void run(Stack inStack) throws ParseException {
		checkStack(inStack);
		// The substring is the second argument and comes off first; the result is 0-based, so
		// Pos("ABCd","d") is 3.
		Object sub = inStack.pop();
		Object main = inStack.pop();
		if ((sub != null) && (main != null)) {
			if ((main instanceof String) && (sub instanceof String)) {
				String mainStr = main.toString();
				String subStr = sub.toString();
				// An empty search string matches at index 0, so Pos("ABCd","") gives 0; the search
				// is case-sensitive.
				int subBeginIndex = mainStr.indexOf(subStr);
				if (subBeginIndex >= 0) {
					inStack.push(ObjectConst.getInteger(subBeginIndex));
				} else {
					inStack.push(ObjectConst.getInteger(-1));
				}
			} else {
				throw new ParseException("Pos()参数类型不正确");
			}
		} else {
			throw new ParseException("Pos()参数对象不能为空");
		}
	}
}
