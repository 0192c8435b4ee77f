package com.calvevio.grid.definefun.string;

import com.calvevio.grid.evaluator.MathCommand;
import com.calvevio.grid.evaluator.ParseException;

import java.util.Stack;

/**
 * 判断一个字串是否含有另一个字串的功能，参数个数为2
 * 例如Contains（“AX",”ABCd"）返回的是false
 * 
 */
public class Contains extends MathCommand {
	public Contains() {
		numberOfParameters = 2;
	}

	public void run(Stack inStack) throws ParseException {
		checkStack(inStack);
		// Arguments pop in reverse order: the text looked for is the second argument and comes off
		// first.
		Object sought = inStack.pop();
		Object text = inStack.pop();
		if ((sought != null) && (text != null)) {
			if ((sought instanceof String) && (text instanceof String)) {
				boolean flag = false;
				String compare = text.toString();
				String search = sought.toString();
				 
				// An empty search string matches at index 0, so it always yields true.
				if (compare.indexOf(search)>=0){
					flag=true;
				}
				inStack.push(new Boolean(flag));
			} else {
				throw new ParseException("Contains()参数类型不正确");
			}
		} else {
			throw new ParseException("Contains()用法不正确");
		}
	}
}
