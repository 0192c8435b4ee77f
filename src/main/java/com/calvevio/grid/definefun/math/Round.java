/*
 * Rounds the first argument, with an optional second argument giving the number of decimal places,
 * and pushes a Double; a null for either argument yields null.
 */
package com.calvevio.grid.definefun.math;

import com.maxbase.VariableTool;
import com.calvevio.grid.evaluator.MathCommand;
import com.calvevio.grid.evaluator.ParseException;

import java.util.Stack;

/**
 *  round函数
 */
public class Round extends MathCommand {

	public Round() {
		numberOfParameters = -1;
	}

	public void run(Stack stack) throws ParseException {
		this.checkStack(stack);
		Object number = null;
		Object digits = null;
		if (curNumberOfParameters == 1) {
			number = stack.pop();
		} else if (curNumberOfParameters == 2) {
			digits = stack.pop();
			number = stack.pop();
		} else {
			throw new ParseException("round函数参数个数不正确");
		}
		stack.push(roundMath(number, digits));
	}

	/**
	 * round函数计算
	 * 
	 * @param number
	 *            数据
	 * @param digits
	 *            保留小数位数可为null
	 * @return round计算结果Double
	 * @throws ParseException
	 */
	private Object roundMath(Object number, Object digits)
			throws ParseException {
		Object data1 = VariableTool.getValue(number);
		if (data1 == null)
			return null;
		// Only Number values are accepted; other types throw rather than being converted.
		if (!(data1 instanceof Number))
			throw new ParseException("round函数第一个参数应为数字");
		if (digits == null) {
			return new Double(Math.round(VariableTool.doubleValue(data1)));
		} else {
			Object data2 = VariableTool.getValue(digits);
			if (data2 == null)
				return null;
			// The place count must be an Integer object; a Long or Double count is rejected.
			if (!(data2 instanceof Integer))
				throw new ParseException("round函数第二个参数应该为整数");
			// Scales by 10^n, rounds half up with Math.round and scales back: 3.14159 with 2 goes
			// 314.159, 314, 3.14, and a negative n rounds left of the point, 1234 with -1 giving
			// about 1230.
			double mulData = Math.pow(10.0, ((Integer) data2).intValue());
			return new Double(Math.round(VariableTool.doubleValue(data1)
					* mulData)
					/ mulData);
		}
	}
}
