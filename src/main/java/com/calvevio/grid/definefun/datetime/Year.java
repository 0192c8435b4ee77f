/*
 * Returns the calendar year, pushed as an Integer, either of the current moment or of one argument
 * converted to a date. A RuntimeException during conversion yields null, and two or more arguments
 * raise a ParseException.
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

public class Year extends MathCommand
{
  public Year()
  {
    this.numberOfParameters = -1; // 定义函数参数个数，-1表示可变，但最大为1个
  }

  // 单步执行，本函数最重要的方法
  public void run(Stack inStack)
     throws ParseException
  {

      // The no-argument case reads the system clock and interprets it in the default time zone.
      if(this.curNumberOfParameters==0){

          GregorianCalendar gc = new GregorianCalendar();
          gc.setTime(new Date());
          int year = gc.get(Calendar.YEAR);
          inStack.push(ObjectConst.getInteger(year));
          return;

      }
      else if(this.curNumberOfParameters==1){
          Object value = inStack.pop();

          try{value = VariableTool.dateValue(value);}catch(RuntimeException re){

                  inStack.push(null);
                  return;

          }
          GregorianCalendar gc = new GregorianCalendar();
          gc.setTime((Date)value);
          // Calendar.YEAR is taken in the default time zone, so an instant near midnight at the
          // turn of the year can give different years in different zones.
          int year = gc.get(Calendar.YEAR);
          inStack.push(ObjectConst.getInteger(year));
          return;

      }

      else{throw new ParseException("year函数参数不正确");}

  }
}
