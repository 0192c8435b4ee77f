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
		// Only one or two arguments are accepted.
		checkStack(inStack);
		if(curNumberOfParameters == 0){
			throw new ParseException("函数参数个数不能为0");
		}

		if(curNumberOfParameters > 2){
			throw new ParseException("函数参数个数不能大于2");
		}

		if(curNumberOfParameters == 1){
			Object value = inStack.pop();
			
			// An unparsable date yields null rather than an error.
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
			
			// This is the date minus now. Integer division truncates toward zero, so 36 hours
			// ahead gives 1 and 36 hours behind gives -1.
			long num = (gc.getTimeInMillis() - gcNow.getTimeInMillis()) / (24 * 60 * 60 * 1000);
			
			inStack.push(new Integer((int)num));
			return;
		}

		if(curNumberOfParameters == 2){
			// param1 is the second argument, so the result is second minus first, in whole days
			// truncated toward zero.
			Object param1 = inStack.pop();
			Object param2 = inStack.pop();
	
			try {
				param1 = VariableTool.dateValue(param1);
				param2 = VariableTool.dateValue(param2);
			} catch (RuntimeException e) {
				inStack.push(null);
				return;
			}
			
			GregorianCalendar gcParam1 = new GregorianCalendar(); 
			gcParam1.setTime((Date)param1);
			
			GregorianCalendar gcParam2 = new GregorianCalendar(); 
			gcParam2.setTime((Date)param2);
			
			long num = (gcParam1.getTimeInMillis() - gcParam2.getTimeInMillis()) / (24 * 60 * 60 * 1000);
	
			inStack.push(new Integer((int)num));
			return;
		}
	}
}
