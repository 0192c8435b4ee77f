package com.calvevio.grid.definefun.datetime;

import com.maxbase.VariableTool;
import com.calvevio.grid.evaluator.MathCommand;
import com.calvevio.grid.evaluator.ParseException;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Stack;

/**
 * 获取月中的日
 */
public class DayOfMonth extends MathCommand {
	public DayOfMonth() {
		numberOfParameters = -1;
	}

	public void run(Stack inStack) throws ParseException {
		checkStack(inStack);

		// With no arguments, the result is today's day of the month.
		if (curNumberOfParameters == 0) {
			Date date = new Date();

			GregorianCalendar gc = new GregorianCalendar();
			gc.setTime(date);
			int day = gc.get(Calendar.DAY_OF_MONTH);
			inStack.push(new Integer(day));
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
			gc.setTime((Date) value);
			int day = gc.get(Calendar.DAY_OF_MONTH);
			inStack.push(new Integer(day));
			return;
		} else if (curNumberOfParameters == 2) {

			// The pattern is the second argument and sits on top of the stack.
			Object format = inStack.pop();
			Object value = inStack.pop();
			try {
				value = VariableTool.dateValue(value);
			} catch (RuntimeException e) {
				inStack.push(null);
				return;
			}
			// The pattern must already be a String, because it is cast, not converted.
			SimpleDateFormat sdf = new SimpleDateFormat((String) format);
			try {
				// The date is written and read back with the pattern, and the day of that date is
				// pushed: a pattern without the day, such as "yyyy-MM", gives 1.
				Date result = sdf.parse(sdf.format((Date) value));
				GregorianCalendar gc = new GregorianCalendar();
				gc.setTime(result);
				inStack.push(new Integer(gc.get(Calendar.DAY_OF_MONTH)));
				return;
			} catch (java.text.ParseException e) {
				throw new ParseException("dayofmonth函数出错，转换出错请检查输入值");
			}

		} else {
			throw new ParseException("dayofmonth函数出错，参数个数不正确");
		}

	}
}
