/*
 * Formula function that pushes the number of days in a month, read from getActualMaximum of
 * DAY_OF_MONTH so a leap-year February gives 29. With no arguments it uses the current month, and
 * with one argument the month of a converted date, or null if conversion fails. With two Integer
 * arguments they are taken as a month and a year.
 */
package com.calvevio.grid.definefun.datetime;

import com.maxbase.ObjectConst;
import com.maxbase.VariableTool;
import com.calvevio.grid.evaluator.MathCommand;
import com.calvevio.grid.evaluator.ParseException;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Stack;

/**
 * 获取月份的天数
 */
public class DaysOfMonth extends MathCommand {
	public DaysOfMonth() {
		numberOfParameters = -1;
	}

	public void run(Stack inStack) throws ParseException {
		checkStack(inStack);

		if (curNumberOfParameters == 0){
			GregorianCalendar gc = new GregorianCalendar();
			Date date = new Date();
			gc.setTime(date);
			int maxDays = gc.getActualMaximum(Calendar.DAY_OF_MONTH); 
			inStack.push(new Integer(maxDays));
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
			int maxDays = gc.getActualMaximum(Calendar.DAY_OF_MONTH); 
			inStack.push(ObjectConst.getInteger(maxDays));
			return;
		}else if(curNumberOfParameters == 2){
			// Year is popped first because it is the last argument, so the call order is month,
			// then year.
			Object year = inStack.pop();
			Object month = inStack.pop();
			year = VariableTool.getValue(year);
			month = VariableTool.getValue(month);
			// Both values must already be Integer after getValue; other numeric types throw
			// instead of being converted.
			if(month instanceof Integer && year instanceof Integer){
				
				SimpleDateFormat sdf = new SimpleDateFormat("MM/yyyy");
				StringBuffer sf = new StringBuffer();
				String r = sf.append(((Integer) month).intValue()).append("/").append(((Integer) year).intValue()).toString();
				try {
					// Parsing is lenient by default, so month 13 rolls into January of the next
					// year and gives 31 rather than throwing.
					Date d =sdf.parse(r);
					GregorianCalendar gc = new GregorianCalendar();
					gc.setTime(d);
					int maxDays = gc.getActualMaximum(Calendar.DAY_OF_MONTH); 
					inStack.push(new Integer(maxDays));
				} catch (java.text.ParseException e) {
					throw new ParseException("daysofmonth函数出错，转换出错请检查输入值");
				}
				return;
			}else{
				throw new ParseException("daysofmonth双参数的时候。2个参数类型都需为整数");
			}
				
		}else{
			throw new ParseException("daysofmonth函数出错，参数个数不正确");
		}
	}
}
