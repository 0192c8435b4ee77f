/*
 * Takes no arguments and pushes the current moment as a java.util.Date, read from the system clock
 * each time run is called.
 */
package com.calvevio.grid.definefun.datetime;

import com.calvevio.grid.evaluator.MathCommand;
import com.calvevio.grid.evaluator.ParseException;

import java.util.Date;
import java.util.Stack;

public class Now extends MathCommand
{

  public Now()
  {
    this.numberOfParameters = 0; // 定义函数参数个数
  }

  // 单步执行，本函数最重要的方法
  public void run(Stack inStack)
     throws ParseException
  {
    checkStack(inStack); // 检查堆栈数据是否正确
    Date date=new Date();
    inStack.push(date);
  }
}
