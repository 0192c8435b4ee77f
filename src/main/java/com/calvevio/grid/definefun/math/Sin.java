/*
 * Sine of one argument in radians, pushed as a Double; unlike Cos there is no fallback argument,
 * so a conversion failure reaches the caller.
 */
package com.calvevio.grid.definefun.math;

import com.maxbase.VariableTool;
import com.calvevio.grid.evaluator.MathCommand;
import com.calvevio.grid.evaluator.ParseException;

import java.util.Stack;

public class Sin extends MathCommand{
  public Sin() {
    numberOfParameters = 1;
  }

  public void run(Stack inStack) throws ParseException {
      Object radians = inStack.pop();
      double value = VariableTool.doubleValue(radians);
      double result = Math.sin(value);
      inStack.push(new Double(result));
  }
}
