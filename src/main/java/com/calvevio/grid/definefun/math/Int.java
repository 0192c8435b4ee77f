/*
 * Rounds a number to an Integer. With one argument it rounds directly. With a second argument n
 * above 1 it rounds in successive steps of one decimal digit.
 */
package com.calvevio.grid.definefun.math;

import com.maxbase.ObjectConst;
import com.maxbase.VariableTool;
import com.calvevio.grid.evaluator.MathCommand;
import com.calvevio.grid.evaluator.ParseException;

import java.util.Stack;

public class Int extends MathCommand{
  public Int() {
    numberOfParameters = -1;
  }

  public void run(Stack inStack) throws ParseException {
    this.checkStack(inStack);
    // With two arguments the top of stack is the second, the digit count.
    if (curNumberOfParameters == 2) {
      Object digits = inStack.pop();
      Object number = inStack.pop();
      double value = 0;
      double index = 0;
      try{
        value = VariableTool.doubleValue(number);
        index = VariableTool.doubleValue(digits);
      }
      catch (Exception e) {
        // Either argument failing to convert gives 0 rather than an error.
        inStack.push(ObjectConst.getInteger(0));
        return;
      }
      if(index < 0){
        throw new ParseException("Int函数参数类型不正确，第二位不能为负数");
      }
      else if(index <= 1){
        // A count of 0 or 1 means plain rounding.
        long result = Math.round(value);
        inStack.push(new Integer((int)result));
        return;
      }
      else{
        double nTen = Math.floor(index);
        // Shifts left by floor(n) digits, then each pass divides by 10 and rounds: 4.46 with n = 2
        // becomes about 446, then 45, then 5, while plain rounding gives 4.
        double temp = value * Math.pow(10,nTen) ;
        // For a fractional n the loop runs one pass more than the shift, e.g. 2.5 shifts two
        // digits but makes three passes.
        for(double i=index;i > 0;i--){
          temp = temp/10;
          temp = Math.round(temp);
        }
        inStack.push(new Integer((int)temp));
      }
    }
    else if (curNumberOfParameters == 1) {
      Object number = inStack.pop();
      try {
        double value = VariableTool.doubleValue(number);
        // Math.round takes halves upward, so 2.5 gives 3 and -2.5 gives -2.
        inStack.push(new Integer( (int)Math.round(value)));
        return;
      }
      catch (Exception e) {
        inStack.push(ObjectConst.getInteger(0));
        return;
      }
    }
    else{
      throw new ParseException("Int参数个数不正确");
    }
  }

}
