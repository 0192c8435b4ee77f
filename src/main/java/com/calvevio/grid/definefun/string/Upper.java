/*
 * Implements Upper: pops one non-empty string and pushes its upper-case form, using
 * String.toUpperCase() and so the default locale.
 */
package com.calvevio.grid.definefun.string;

import com.calvevio.grid.evaluator.MathCommand;
import com.calvevio.grid.evaluator.ParseException;

import java.util.Stack;

/**
 * <p>Description: 将字符串转换成大写</p>
 */
public class Upper extends MathCommand {
	public Upper() {
		numberOfParameters = 1;
	}

	public void run(Stack inStack) throws ParseException {
		checkStack(inStack);// 检查堆栈
		Object objString = inStack.pop();
		if (objString instanceof String) {
			String strString = objString.toString();
			// Unlike SubString and ToCharArray, an empty string is an error here rather than being
			// passed through.
			if (!strString.equals("")) {
				strString = strString.toUpperCase();
				inStack.push(new String(strString));
			} else
				throw new ParseException("Upper()参数不能为空");
		} else
			throw new ParseException("Upper()数据类型不正确");
	}
}
