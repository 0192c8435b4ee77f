/*
 * Implements a three-argument test of whether a date lies between two bounds. Both ends are
 * inclusive and the bounds may come in either order. All three arguments are converted with
 * VariableTool.dateValue, and a Boolean is pushed back onto the evaluation stack.
 */
package com.calvevio.grid.definefun.datetime;

import com.maxbase.VariableTool;
import com.calvevio.grid.evaluator.MathCommand;
import com.calvevio.grid.evaluator.ParseException;

import java.util.Date;
import java.util.Stack;

public class IsRangeDate extends MathCommand
{
  public IsRangeDate()
  {
    this.numberOfParameters = 3; // 定义函数参数个数
  }

  // 单步执行，本函数最重要的方法
  public void run(Stack inStack)
     throws ParseException
  {
    checkStack(inStack); // 检查堆栈数据是否正确

    // Arguments come off the stack in reverse, so the last bound comes first and the date being
    // tested last.
    Object end = inStack.pop();
    Object begin = inStack.pop();
    Object date = inStack.pop();

    Date d3;
    Date d2;
    Date origin;

    try{
        d3 =VariableTool.dateValue(end);
        d2 =VariableTool.dateValue(begin);
        origin =VariableTool.dateValue(date);
        }catch(Exception e){
            // Any conversion failure is rethrown as a ParseException that carries the original
            // message.
            throw new ParseException(e.getMessage());
        }

    boolean retValue = false;
    // Equal bounds match only the identical millisecond instant. Reversed bounds, such as begin on
    // the 10th and end on the 1st, fall to the last branch, so the 5th still matches.
    if(d2.equals(d3)){
        if(origin.equals(d2)){retValue=true;}
    }else if( d2.before(d3)){
        if(!origin.before(d2) && !origin.after(d3)){retValue=true;}
    }else if(!origin.before(d3) && !origin.after(d2)) retValue=true;

    inStack.push(new Boolean(retValue));
  }
}
