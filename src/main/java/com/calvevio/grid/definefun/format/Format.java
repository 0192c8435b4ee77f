/*
 * Substitutes values into a pattern string as an expression function. run pops up to four
 * arguments: the pattern, a value or list of values, an optional placeholder character and a
 * default result. It pushes the formatted string. Each lone placeholder takes the next value in
 * order, a doubled placeholder yields one literal placeholder, and once the values run out the
 * rest of the pattern is copied unchanged.
 */
package com.calvevio.grid.definefun.format;

import com.maxbase.VariableTool;
import com.calvevio.grid.evaluator.MathCommand;
import com.calvevio.grid.evaluator.ParseException;

import java.util.Stack;
import java.util.Vector;

/**
 * 格式化表达式字符串
 */
public class Format extends MathCommand {

  /**
   * Placeholder for the current call; run resets it to '%' before reading the third argument, so a
   * custom one never carries over to the next call.
   */
  private char PLACEHOLDER = '%';

  public Format() {
    // run takes the actual count from curNumberOfParameters and rejects more than four itself.
    numberOfParameters = -1;
  }

  public void run(Stack inStack) throws ParseException {
    this.checkStack(inStack);
    if (curNumberOfParameters > 4) throw new ParseException("函数：Format的参数个数必须在1到4个之间。");
    Object[] params = new Object[4];
    // Pops in reverse so params[0] holds the first argument; slots for arguments not passed stay
    // null.
    for (int i = 0; i < this.curNumberOfParameters; i++)
      params[this.curNumberOfParameters - i - 1] = inStack.pop();
    //格式或参数为空时返回默认值
    if ( (params[0] == null) || (params[1] == null) || (params[0].equals("") || params[1].equals(""))) {
      inStack.push(VariableTool.toString(params[3]));
      return;
    }

    Vector vars = new Vector();
    String style = VariableTool.toString(params[0]);
    PLACEHOLDER = '%';
    if (params[2] != null) {
      String ph = VariableTool.toString(params[2]);
      if (ph.length() > 0) {
        PLACEHOLDER = ph.charAt(0);
      }
    }
    if (!(params[1] instanceof java.util.List)) {
      vars.add(VariableTool.toString(params[1]));
    } else {
      vars.addAll((java.util.List) params[1]);
    }
    StringBuffer returnValue = new StringBuffer("");
    try {
      // Example with pattern "%-%%" and values [1, 2]: the first % becomes 1, '-' is copied and
      // the %% pair becomes one %, giving "1-%"; value 2 is left unused.
      for (int i = 0, varsIndex = 0; i < style.length(); i++) {
        if (style.charAt(i) == PLACEHOLDER) {
          if ( (i != style.length() - 1) && (style.charAt(i + 1) == PLACEHOLDER)) {
            i++;
          }
          else {
            if (varsIndex < vars.size()) {
              String tmp = VariableTool.toString(vars.get(varsIndex++));
              returnValue.append(tmp);
              // Steps past the placeholder so the character after it is copied below without being
              // examined.
              i++;
            }
            else { //如果参数没有了
              // Out of values: this placeholder and the rest of the pattern are copied as they
              // are.
              returnValue.append(style.substring(i));
              break;
            }
          }
          // Reached when a placeholder was the last character, since i has moved past the end.
          if (i == style.length()) break;
        }
        returnValue.append(style.charAt(i));
      }
    }
    catch (Exception e) {
      // Any failure while converting values is reported as this one ParseException.
      throw new ParseException("函数：Format 格式化错误!");
    }
    inStack.push(returnValue.toString());
  }
}
