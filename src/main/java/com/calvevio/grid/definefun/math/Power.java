/*
 * Raises the first argument to the power of the second with Math.pow, e.g. 2 and 10 give 1024.0.
 */
package com.calvevio.grid.definefun.math;

import com.maxbase.ObjectConst;
import com.maxbase.VariableTool;
import com.calvevio.grid.evaluator.MathCommand;
import com.calvevio.grid.evaluator.ParseException;

import java.util.Stack;

public class Power extends MathCommand{
  public Power() {
    this.numberOfParameters = 2;
  }
  public void run(Stack inStack) throws ParseException {
    this.checkStack(inStack);
    Object exponent = inStack.pop();
    Object base = inStack.pop();
    try {
      double x = VariableTool.doubleValue(base);
      double y = VariableTool.doubleValue(exponent);
      double result = Math.pow(x,y);
      inStack.push(new Double(result));
    }
    catch (Exception e ) {
      // Conversion failure gives the Integer 0, not a Double and not an error.
      inStack.push(ObjectConst.getInteger(0));
      return;
    }
  }
}
