/*
 * Factorial of one argument as a BigDecimal, e.g. 5 gives 120; BigDecimal keeps results from 21!
 * on, which would overflow a long, exact.
 */
package com.calvevio.grid.definefun.math;

import com.maxbase.ObjectConst;
import com.maxbase.VariableTool;
import com.calvevio.grid.evaluator.MathCommand;
import com.calvevio.grid.evaluator.ParseException;

import java.math.BigDecimal;
import java.util.Stack;

/**
 * 阶乘计算
 */
public class Fact extends MathCommand {

  public Fact() {
    this.numberOfParameters = 1;
  }

  public void run(Stack inStack) throws ParseException {
    Object number = inStack.pop();
    try {
      int value = VariableTool.intValue(number);
      BigDecimal product = new BigDecimal(1);
      if (value < 0) {
        throw new ParseException("fact函数出错阶乘参数不能为负数");
      }
      for (int i = 1; i <= value; i++) {
        BigDecimal factor = new BigDecimal(i);
        product = product.multiply(factor);
      }
      inStack.push(product);
    } catch (RuntimeException e) {
      // A conversion failure pushes the Integer -1 instead of throwing.
      inStack.push(ObjectConst.getInteger(-1));
    }
  }

}
