/*
 * Splits a string on a separator (a comma unless a second argument gives one) and joins the pieces
 * with newline characters, so "a,b,c" becomes three lines.
 */
package com.calvevio.grid.definefun.format;

import com.maxbase.StringHelper;
import com.maxbase.VariableTool;
import com.calvevio.grid.evaluator.MathCommand;
import com.calvevio.grid.evaluator.ParseException;

import java.util.Stack;

/**
 * 将字符串按分隔符拆分为多行
 */
public class MultiLines extends MathCommand {

    public MultiLines() {
        numberOfParameters = -1;
    }

    public void run(Stack inStack) throws ParseException {
        this.checkStack(inStack);
        if (curNumberOfParameters < 1) throw new ParseException("函数：MultiLines 至少需要一个参数");
        if (curNumberOfParameters > 2) throw new ParseException("函数：MultiLines 至多两个参数");
        String s1 = ",";
        if (curNumberOfParameters == 2) {
            // The separator is on top of the stack; a null separator keeps the comma.
            Object o1 = inStack.pop();
            if (o1 != null) s1 = VariableTool.toString(o1);
        }
        String s2 = VariableTool.toString(inStack.pop());
        String[] ss = StringHelper.split(s2, s1);
        // Nothing to join: pushes null rather than an empty string.
        if (ss == null || ss.length <= 0) {
            inStack.push(null);
            return;
        }
        String newValue = null;
        for (int i = 0; i < ss.length; i++) {
            if (newValue == null)
                newValue = ss[i];
            else {
                // Newlines go only between pieces, never after the last.
                newValue = newValue.concat("\n").concat(ss[i]);
            }
        }
        inStack.push(newValue);
    }

}
