/*
 * Inserts one string into another at a 0-based position and pushes the result. Null arguments
 * select fallbacks that concatenate or pass through whichever strings are present.
 */
package com.calvevio.grid.definefun.string;

import com.calvevio.grid.evaluator.MathCommand;
import com.calvevio.grid.evaluator.ParseException;

import java.util.Stack;

/**
 * 插入功能，参数个数为3
 * Insert(主串, 插入串, 位置)，位置超出主串长度时用空格补齐
 * 
 */
public class Insert extends MathCommand {

	public Insert() {
		numberOfParameters = 3;
	}

	public void run(Stack inStack) throws ParseException {
		checkStack(inStack);

		// The position comes off first, then the string to insert and the main string.
		Object position = inStack.pop();
		Object insertion = inStack.pop();
		Object text = inStack.pop();
		if ((position != null) && (insertion != null) && (text != null)) {
			if ((position instanceof Integer) && (insertion instanceof String)
					&& (text instanceof String)) {

				// Position 0 prepends, positions inside the string split it, and a negative
				// position throws.
				int numSub = Integer.parseInt(position.toString());
				String main = text.toString();
				String sub = insertion.toString();
				if (!main.equals("")) {
				if (numSub<0){
					throw new ParseException("Insert()i插入位置从0开始");
				}else if (numSub == 0) {
					String rr = sub + main;
					inStack.push(rr);
				} else if (numSub > 0 && numSub < main.length()) {
					String rr = main.substring(0, numSub) + sub
							+ main.substring(numSub);
					inStack.push(rr);
				} else if (numSub >= main.length()) {
					// Padding fills the gap with spaces: Insert("ab","X",4) pads two spaces and
					// gives "ab  X". A position equal to the length appends directly.
					int cost = numSub - main.length();
					String temp = main;
					while (cost > 0) {
						temp = temp + " ";
						cost--;
					}
					temp += sub;
					inStack.push(temp);
				}
			}else {
				// An empty main string ignores the position and yields the insertion alone.
				inStack.push(insertion.toString());
			}
			} else {
				throw new ParseException("Insert()参数类型不正确");
			}
		}else if ((position == null) && (insertion != null) && (text != null)) {
			    String main = text.toString();
				String sub = insertion.toString();
				String rr = main + sub;
				inStack.push(rr);
		}else if((insertion == null) && (text != null)){
			String main = text.toString();
			inStack.push(main);
		}else if((insertion != null) && (text == null)){
				String sub = insertion.toString();
				inStack.push(sub);
		}else{
			String str = new String("");
			inStack.push(str);
		}
			
	}
}
