/*
 * Returns the week of the year, pushed as an Integer, either for the current moment or for one
 * argument converted to a date. Two or more arguments raise a ParseException.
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

public class WeekOfYear extends MathCommand
{

    public WeekOfYear()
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
            // WEEK_OF_YEAR follows the default locale's week rules, so days at the end of December
            // can report week 1 of the next year.
            int weekOfYear= gc.get(Calendar.WEEK_OF_YEAR);
            inStack.push(ObjectConst.getInteger(weekOfYear));
            return;

        }
        else if(this.curNumberOfParameters==1){

            Object value = inStack.pop();

             // No exception handling surrounds this conversion, so whatever dateValue throws
             // propagates out of run instead of producing null.
             value = VariableTool.dateValue(value);


            GregorianCalendar gc = new GregorianCalendar();
            gc.setTime((Date)value);
            int weekOfYear= gc.get(Calendar.WEEK_OF_YEAR);
            inStack.push(ObjectConst.getInteger(weekOfYear));
            return;

        }

        else{throw new ParseException("weekofyear函数参数个数不正确");}

   }

}
