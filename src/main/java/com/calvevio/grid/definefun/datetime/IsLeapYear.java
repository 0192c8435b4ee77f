/*
 * Formula function that pushes a Boolean telling whether a year is a Gregorian leap year. The year
 * comes from the current date, from a String or Date argument converted to a date, or from an
 * Integer argument taken as the year itself.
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
 * 判断是否是闰年
 */
public class IsLeapYear extends MathCommand {
	public IsLeapYear() {
		numberOfParameters = -1;
	}

	public void run(Stack inStack) throws ParseException {
		checkStack(inStack);

		if (curNumberOfParameters == 1) {
			Object value = inStack.pop();
			int year ; 
			
			value = VariableTool.getValue(value);
			// The type is tested after getValue, so a String is read as a date, not as a year
			// number. Any type other than String, Date or Integer throws.
			if(value instanceof String || value instanceof Date){
				try {
					value = VariableTool.dateValue(value);
				} catch (RuntimeException e) {
					inStack.push(null);
					return;
				}
				GregorianCalendar gc = new GregorianCalendar(); 
				gc.setTime((Date)value);
				year = gc.get(Calendar.YEAR);
				// Leap when divisible by 400, or by 4 but not by 100: 2000 is leap, 1900 is not.
				boolean leap = (((year%400)==0)|( ((year%100)!=0)& ((year%4)==0)));
				inStack.push(new Boolean(leap));
				return;
			}else if(value instanceof Integer){
				year = ((Integer) value).intValue();
				boolean leap = (((year%400)==0)|( ((year%100)!=0)& ((year%4)==0)));
				inStack.push(new Boolean(leap));
				return;
			}else{
				throw new ParseException("isleapyear出错，参数类型不正确");
			}
		}

		if (curNumberOfParameters == 0){
			Date now = new Date();
			
			GregorianCalendar gcNow = new GregorianCalendar();
			gcNow.setTime(now);
			int year = gcNow.get(Calendar.YEAR);
			
			boolean leap = (((year%400)==0)|( ((year%100)!=0)& ((year%4)==0)));
			inStack.push(new Boolean(leap));
			return;
		}
		
		throw new ParseException("isleapyear出错，函数参数个数不正确");
	}
}
