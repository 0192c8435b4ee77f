/*
 * Formula function that pops a day count and then a date and adds the days with GregorianCalendar,
 * so month and year roll over. It pushes the resulting Date, or null when the value cannot be
 * converted to a date.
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
 * 日期加上指定天数
 */
public class DayAdd extends MathCommand {
	public DayAdd() {
		numberOfParameters = 2;
	}

	public void run(Stack inStack) throws ParseException {
		Object count = inStack.pop();
		
		int day = VariableTool.intValue(count);

		Object date = inStack.pop();
		
		try {
			date = VariableTool.dateValue(date);
		} catch (RuntimeException e) {
			inStack.push(null);
			return;
		}
		
		GregorianCalendar gc = new GregorianCalendar(); 
		gc.setTime((Date)date);
		
		gc.add(Calendar.DATE , day);

		inStack.push(gc.getTime());
	}
}
