/*
 * Pops one argument and pushes the numeric code of its single character as an Integer, rejecting
 * anything else with a ParseException.
 */
package com.calvevio.grid.definefun.string;

import com.maxbase.ObjectConst;
import com.calvevio.grid.evaluator.MathCommand;
import com.calvevio.grid.evaluator.ParseException;

import java.util.Stack;

/**
 * 从一个单字符字符串到其ASCII码值转换功能，参数个数为1
 * 例如ASII（“A”）返回的值是65.
 * 
 */
public class ASII extends MathCommand {
	public ASII() {
		numberOfParameters = 1;
	}

	public void run(Stack inStack) throws ParseException {
		checkStack(inStack);
		Object value = inStack.pop();
		if (value instanceof String && !value.toString().equals("")
				&& value.toString().length() == 1) {
			char c = value.toString().charAt(0);
			// The char widens to its UTF-16 code unit, so characters outside ASCII give values
			// above 127.
			int ASIIValue = c;
			inStack.push(ObjectConst.getInteger(ASIIValue));
		} else {
			throw new ParseException("ASII()参数类型不正确");
		}

	}
}
