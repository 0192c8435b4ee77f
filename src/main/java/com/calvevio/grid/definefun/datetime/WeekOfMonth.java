/*
 * Returns the week of the month, pushed as an Integer, either for the current moment or for one
 * argument converted to a date. Any exception from the conversion yields null, and two or more
 * arguments raise a ParseException.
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

public class WeekOfMonth extends MathCommand
{

    public WeekOfMonth()
    {
        this.numberOfParameters = -1; // 定义函数参数个数
    }

    // 单步执行，本函数最重要的方法
    public void run(Stack inStack)
       throws ParseException
    {
        checkStack(inStack); // 检查堆栈数据是否正确
        if(this.curNumberOfParameters==0){

            GregorianCalendar gc = new GregorianCalendar();
            Date date=new Date();
            gc.setTime(date);
            // WEEK_OF_MONTH depends on the default locale's first day of the week and its minimal
            // days in the first week, so the same date can give different numbers under different
            // locales.
            int weekOfMonth = gc.get(Calendar.WEEK_OF_MONTH);
            inStack.push(ObjectConst.getInteger(weekOfMonth));
            return;

        }
        else if(this.curNumberOfParameters==1){

            Object value = inStack.pop();
            // Catches Exception rather than only RuntimeException, so checked failures from the
            // conversion also produce null.
            try{value = VariableTool.dateValue(value);}catch(Exception re){
                inStack.push(null);
                return;
            }
            GregorianCalendar gc = new GregorianCalendar();
            gc.setTime((Date)value);
            int weekOfMonth = gc.get(Calendar.WEEK_OF_MONTH);
            inStack.push(ObjectConst.getInteger(weekOfMonth));
            return;

        }

        else{throw new ParseException("weekofmonth函数参数个数不正确");}

   }

}
