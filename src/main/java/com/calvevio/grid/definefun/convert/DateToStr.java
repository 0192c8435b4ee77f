/*
 * Formula function that converts its first argument to a date and, when a pattern is given as the
 * second argument, formats it with SimpleDateFormat; one result is pushed back. A null or empty
 * first argument pushes the third argument instead, or an empty string when there is no third.
 */
package com.calvevio.grid.definefun.convert;

import com.maxbase.VariableTool;
import com.calvevio.grid.evaluator.MathCommand;
import com.calvevio.grid.evaluator.ParseException;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Stack;

/**
 * 将日期按指定样式转换为字符串，日期为空时返回默认值
 */
public class DateToStr extends MathCommand {
	private String defaultValue = "";
	public DateToStr() {
		numberOfParameters = -1;
	}

	public void run(Stack inStack) throws ParseException {
		checkStack(inStack);
		if (curNumberOfParameters > 3) {
			throw new ParseException("函数：DateToStr参数个数必须在1到3个之间。");
		}
		Object[] prm = new Object[3];
		for (int i = 0; i < curNumberOfParameters; i++) {
			// Fills the array from the back, so prm[0] is the first argument; slots for arguments
			// not passed stay null.
			prm[curNumberOfParameters - i - 1] = inStack.pop();
		}
		if (prm[0] == null || prm[0].equals("")) {
			if(prm[2] == null){
				inStack.push(defaultValue);
				return;
			}else{
				inStack.push(prm[2]);
				return;
			}
		}

		Date date ;

		try {
			date = VariableTool.dateValue(prm[0]);
		} catch (Exception e) {
			throw new ParseException("函数：DateToStr出错，信息：" + e.getMessage());
		}

		// Without a pattern the Date itself is pushed, not a string.
		if(prm[1] == null){
			inStack.push(date);
			return;
		}

		try {
			SimpleDateFormat sdf = new SimpleDateFormat(VariableTool.toString(prm[1]));
			String ret = sdf.format(date);
			inStack.push(ret);
			return;
		} catch (Exception e) {
			throw new ParseException("函数：DateToStr格式化日期出错，请检查日期样式参数");
		}
	}
}
