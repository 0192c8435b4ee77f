/*
 * Returns the month number 1 to 12, either of the current moment or of one argument converted to a
 * date, pushed as an Integer. An argument that cannot become a date yields null, and two or more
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

public class Month extends MathCommand
{

    public Month()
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
            Date date = new Date();
            gc.setTime(date);
            // Calendar.MONTH counts from 0, so March reads as 2 and adding one gives 3.
            int month = gc.get(Calendar.MONTH)+1;
            inStack.push(ObjectConst.getInteger(month));
            return;
        }
        else if(this.curNumberOfParameters==1){

            Object value = inStack.pop();
            // The popped value is resolved through getValue before the date conversion. A
            // RuntimeException from the conversion makes the result null.
            value=VariableTool.getValue(value);
             try { value = VariableTool.dateValue(value);  } catch(RuntimeException e) {
             	inStack.push(null);
                return;
            }
            GregorianCalendar gc = new GregorianCalendar();
            gc.setTime((Date) value);
            int month = gc.get(Calendar.MONTH)+1;
            inStack.push(ObjectConst.getInteger(month));
            return;
        }
        else{throw new ParseException("month函数参数个数不正确");}
    }

}
