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
		// p1 is the second argument (substring), p2 the first (main string); the result is
		// 0-based, so Pos("ABCd","d") is 3.
		Object p1 = inStack.pop();
		Object p2 = inStack.pop();
		if ((p1 != null) && (p2 != null)) {
			if ((p2 instanceof String) && (p1 instanceof String)) {
				String mainStr = p2.toString();
				String subStr = p1.toString();
				// An empty substring is found at 0.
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
