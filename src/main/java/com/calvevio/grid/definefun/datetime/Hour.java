/*
 * Formula function that pushes the hour of day on a 24-hour clock, 0–23, in the default time zone.
 * It uses the current time with no arguments or a converted date with one; a failed conversion
 * pushes null, and any other argument count throws.
 */
package com.calvevio.grid.definefun.datetime;

import com.maxbase.ObjectConst;
import com.maxbase.VariableTool;
import com.calvevio.grid.evaluator.MathCommand;
import com.calvevio.grid.evaluator.ParseException;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Stack;

/**
 * 获取日期的小时数
 */
public class Hour extends MathCommand {
	public Hour() {
		numberOfParameters = -1;
	}

	public void run(Stack inStack) throws ParseException {
		checkStack(inStack);

		if (curNumberOfParameters == 0){
			GregorianCalendar gc = new GregorianCalendar();
			Date date = new Date();
			gc.setTime(date);
			int hours = gc.get(Calendar.HOUR_OF_DAY);
			inStack.push(ObjectConst.getInteger(hours));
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
			// HOUR_OF_DAY rather than HOUR, so 3 p.m. gives 15, not 3.
			int hours = gc.get(Calendar.HOUR_OF_DAY);
			inStack.push(ObjectConst.getInteger(hours));
			return;
		}

		throw new ParseException("hour函数参数个数不正确");
	}
}
