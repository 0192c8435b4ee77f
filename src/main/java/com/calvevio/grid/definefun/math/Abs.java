/*
 * Absolute value of the first argument, with the second argument as a fallback result when the
 * first cannot be converted.
 */
package com.calvevio.grid.definefun.math;

import com.maxbase.VariableTool;
import com.calvevio.grid.evaluator.MathCommand;
import com.calvevio.grid.evaluator.ParseException;

import java.util.Stack;

public class Abs extends MathCommand{
  public Abs() {
    numberOfParameters = 2;
  }

  public void run(Stack inStack) throws ParseException {
    // Top of stack is the second argument, a default.
    Object defaultValue = inStack.pop();
    Object number = inStack.pop();
    try {
      //如果第一个参数的值能转换为数字，则后一个参数不起作用
      double value = VariableTool.doubleValue(number);
      double result = Math.abs(value);
      inStack.push(new Double(result));
    }
    catch (RuntimeException e) {
      // The fallback is pushed as given, not made absolute, and is ignored whenever the first
      // argument converts; with a null fallback the conversion error propagates.
      if(defaultValue != null){
        double defValue = VariableTool.doubleValue(defaultValue);
        inStack.push(new Double(defValue));
      }
      else
        throw e;
    }
  }
}
