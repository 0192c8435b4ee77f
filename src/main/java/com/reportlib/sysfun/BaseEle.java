package com.reportlib.sysfun;

import com.maxbase.VariableTool;
import com.calvevio.grid.evaluator.MathCommand;
import com.calvevio.grid.evaluator.ParseException;

import java.util.List;
import java.util.Stack;

/**
 * ele(list, index): the item of a list at a 1-based index; null past its ends.
 */
public class BaseEle extends MathCommand {

	public BaseEle() {
		numberOfParameters = 2;
	}

	public void run(Stack inStack) throws ParseException {
		checkStack(inStack);
		int index = VariableTool.intValue(inStack.pop());
		Object list = VariableTool.getValue(inStack.pop());
		if (!(list instanceof List)) {
			throw new ParseException("ele的第一个参数应该为列表");
		}
		List items = (List) list;
		inStack.push(index >= 1 && index <= items.size() ? items.get(index - 1) : null);
	}
}
