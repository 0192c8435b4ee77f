/*
 * Formula function that returns the signed number of whole days between two dates, or between a
 * date and the current time when given one argument. Both paths convert with
 * VariableTool.dateValue and push null if that throws. Otherwise they divide the millisecond
 * difference by 86,400,000.
 */
package com.calvevio.grid.definefun.datetime;

import com.maxbase.VariableTool;
import com.calvevio.grid.evaluator.MathCommand;
import com.calvevio.grid.evaluator.ParseException;

import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Stack;

/**
 * 计算两个日期相差的天数，只有一个参数时与当前时间比较
 */
public class DayDiffer extends MathCommand {
	public DayDiffer() {
		numberOfParameters = -1;
	}

	public void run(Stack inStack) throws ParseException {
		checkStack(inStack);
		if(curNumberOfParameters == 0){
			throw new ParseException("函数参数个数不能为0");
		}

		if(curNumberOfParameters > 2){
			throw new ParseException("函数参数个数不能大于2");
		}

		if(curNumberOfParameters == 1){
			Object value = inStack.pop();
			
			try {
				value = VariableTool.dateValue(value);
			} catch (RuntimeException e) {
				inStack.push(null);
				return;
			}
			
			Date now = new Date();
			GregorianCalendar gcNow = new GregorianCalendar();
			gcNow.setTime(now);
			
			GregorianCalendar gc = new GregorianCalendar();
			gc.setTime((Date)value);
			
			// The result is the date minus now, so future dates are positive. Integer division
			// truncates toward zero: a date 36 hours ahead gives 1, and one 36 hours back gives
			// -1.
			long num = (gc.getTimeInMillis() - gcNow.getTimeInMillis()) / (24 * 60 * 60 * 1000);
			
			inStack.push(new Integer((int)num));
			return;
		}

		if(curNumberOfParameters == 2){
			// The second argument is popped first; the result is second minus first, in whole days
			// truncated toward zero.
			Object second = inStack.pop();
			Object first = inStack.pop();
	
			try {
				second = VariableTool.dateValue(second);
				first = VariableTool.dateValue(first);
			} catch (RuntimeException e) {
				inStack.push(null);
				return;
			}
			
			GregorianCalendar gcSecond = new GregorianCalendar(); 
			gcSecond.setTime((Date)second);
			
			GregorianCalendar gcFirst = new GregorianCalendar(); 
			gcFirst.setTime((Date)first);
			
			long num = (gcSecond.getTimeInMillis() - gcFirst.getTimeInMillis()) / (24 * 60 * 60 * 1000);
	
			inStack.push(new Integer((int)num));
			return;
		}
	}
}
