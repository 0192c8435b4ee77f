/*
 * Natural logarithm of one argument as a Double; per Math.log, 0 gives negative infinity and a
 * negative number gives NaN.
 */
package com.calvevio.grid.definefun.math;

import com.maxbase.VariableTool;
import com.calvevio.grid.evaluator.MathCommand;
import com.calvevio.grid.evaluator.ParseException;

import java.util.Stack;

public class Log extends MathCommand{
  public Log() {
    numberOfParameters = 1;
  }

  public void run(Stack inStack) throws ParseException {
    Object number = inStack.pop();
    double value = VariableTool.doubleValue(number);
    double result = Math.log(value);
    inStack.push(new Double(result));
  }
}
