/*
 * Floating-point remainder of the first argument divided by the second, pushed as a Double.
 */
package com.calvevio.grid.definefun.math;

import com.maxbase.VariableTool;
import com.calvevio.grid.evaluator.MathCommand;
import com.calvevio.grid.evaluator.ParseException;

import java.util.Stack;

public class Mod extends MathCommand{
  public Mod() {
    numberOfParameters = 2;
  }

  public void run(Stack inStack) throws ParseException {
    this.checkStack(inStack);
      Object divisorValue = inStack.pop();
      Object dividendValue = inStack.pop();
      double dividend = VariableTool.doubleValue(dividendValue);
      double divisor = VariableTool.doubleValue(divisorValue);
      // Java's % keeps the dividend's sign, so -7 mod 3 is -1.0, and a divisor of 0 gives NaN.
      double value = dividend % divisor;
      inStack.push(new Double(value));
  }
}
