/*
 * Formula function that pushes the day of the year, which is 1 for the first of January. It uses
 * the current date with no arguments or a converted date with one; a date that cannot be converted
 * gives null, and any other argument count throws.
 */
package com.calvevio.grid.definefun.datetime;

import com.maxbase.VariableTool;
import com.calvevio.grid.evaluator.MathCommand;
import com.calvevio.grid.evaluator.ParseException;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Stack;

/**
 * 获取日期在一年中的第几天
 */
public class DayOfYear extends MathCommand {
	public DayOfYear() {
		numberOfParameters = -1;
	}

	public void run(Stack inStack) throws ParseException {
		checkStack(inStack);

		if (curNumberOfParameters == 0){
			GregorianCalendar gc = new GregorianCalendar();
			Date date = new Date();
			gc.setTime(date);
			int doy = gc.get(Calendar.DAY_OF_YEAR);
			inStack.push(new Integer(doy));
			return;
		}

		if (curNumberOfParameters == 1) {
			Object value = inStack.pop();
			
			try {
				value = VariableTool.dateValue(value);
			} catch (RuntimeException e) {
				inStack.push(null);
				return;
			}
			
			GregorianCalendar gc = new GregorianCalendar();
			gc.setTime((Date)value);
			int doy = gc.get(Calendar.DAY_OF_YEAR);
			inStack.push(new Integer(doy));
			return;
		}
		
		// Reached only when the count is neither 0 nor 1.
		throw new ParseException("dayofyear函数出错,参数个数不正确");
	}
}
