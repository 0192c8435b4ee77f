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
      Object param1 = inStack.pop();
      // The argument is in radians; unlike Cos there is no default value to fall back on.
      double value = VariableTool.doubleValue(param1);
      double result = Math.sin(value);
      inStack.push(new Double(result));
  }
}
