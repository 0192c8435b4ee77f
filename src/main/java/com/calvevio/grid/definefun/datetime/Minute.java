/*
 * Returns the minute of the hour, 0 to 59. With no arguments it uses the current moment; with one
 * argument it uses that value converted to a date. The result is pushed as an Integer, and an
 * argument that cannot be converted yields null.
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

public class Minute extends MathCommand
{

    public Minute()
    {
        this.numberOfParameters = -1; // 定义函数参数个数
    }

    // 单步执行，本函数最重要的方法
    public void run(Stack inStack)
       throws ParseException
    {
        checkStack(inStack); // 检查堆栈数据是否正确
        // Branches on the argument count actually supplied for this call, because the declared
        // count is variable.
        if(this.curNumberOfParameters==0){

            GregorianCalendar gc = new GregorianCalendar();
            Date date=new Date();
            gc.setTime(date);
            int minute = gc.get(Calendar.MINUTE);
            inStack.push(ObjectConst.getInteger(minute));
            return;

        }
        else if(this.curNumberOfParameters==1){

            Object value = inStack.pop();

              // A RuntimeException from the conversion pushes null in place of a result instead of
              // raising a ParseException, so the surrounding formula keeps evaluating.
              try{value = VariableTool.dateValue(value);}catch(RuntimeException re){
                  inStack.push(null);
                  return;
              }

            GregorianCalendar gc = new GregorianCalendar();
            gc.setTime((Date)value);
            int minute = gc.get(Calendar.MINUTE);
            inStack.push(ObjectConst.getInteger(minute));
            return;

        }

        else{throw new ParseException("minute函数参数个数不正确");}

   }

}
