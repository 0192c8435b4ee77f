/*
 * Cosine of the first argument in radians, pushed as a Double; the second argument is a fallback
 * result.
 */
package com.calvevio.grid.definefun.math;

import com.maxbase.VariableTool;
import com.calvevio.grid.evaluator.MathCommand;
import com.calvevio.grid.evaluator.ParseException;

import java.util.Stack;

public class Cos extends MathCommand{
  public Cos() {
    numberOfParameters = 2;
  }

  public void run(Stack inStack) throws ParseException {
    this.checkStack(inStack);
    Object defaultValue = inStack.pop();
    Object radians = inStack.pop();
    try{
      double value = VariableTool.doubleValue(radians);
      double cosValue = Math.cos(value);
      inStack.push(new Double(cosValue));
    }
    catch (RuntimeException e) {
      // Used only when converting the angle fails; it is pushed as is, not passed through cosine,
      // and a null fallback lets the error propagate.
      if(defaultValue != null){
        double defValue = VariableTool.doubleValue(defaultValue);
        inStack.push(new Double(defValue));
      }
      else
        throw e;
    }
  }
}
