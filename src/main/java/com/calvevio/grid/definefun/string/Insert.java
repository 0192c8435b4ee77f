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

		// p1 is the position, p2 the string to insert, p3 the main string.
		Object p1 = inStack.pop();
		Object p2 = inStack.pop();
		Object p3 = inStack.pop();
		if ((p1 != null) && (p2 != null) && (p3 != null)) {
			if ((p1 instanceof Integer) && (p2 instanceof String)
					&& (p3 instanceof String)) {

				int numSub = Integer.parseInt(p1.toString());
				String main = p3.toString();
				String sub = p2.toString();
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
				p3 =  p2.toString();
				inStack.push(p3);
			}
			} else {
				throw new ParseException("Insert()参数类型不正确");
			}
		}else if ((p1 == null) && (p2 != null) && (p3 != null)) {
			    String main = p3.toString();
				String sub = p2.toString();
				String rr = main + sub;
				inStack.push(rr);
		}else if((p2 == null) && (p3 != null)){
			String main = p3.toString();
			inStack.push(main);
		}else if((p2 != null) && (p3 == null)){
				String sub = p2.toString();
				inStack.push(sub);
		}else{
			String str = new String("");
			inStack.push(str);
		}
			
	}
}
