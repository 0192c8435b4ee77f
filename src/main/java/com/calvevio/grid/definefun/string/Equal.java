package com.calvevio.grid.definefun.string;

import com.calvevio.grid.evaluator.MathCommand;
import com.calvevio.grid.evaluator.ParseException;

import java.util.Stack;

/**
 * 检查两个字串是否相等的功能，参数个数为2或者3
 * Equal（"ABC","abc"）返回的结果为false
 * Equal("ABC","abc",1)返回的结果为true
 * 
 * 
 */
public class Equal extends MathCommand {
	public Equal() {
		this.numberOfParameters = -1;
	}

	public void run(Stack inStack) throws ParseException {
		checkStack(inStack);
		// With two arguments, a single null fails the instanceof test and throws the type error.
		if (curNumberOfParameters == 2) {
			Object p1 = inStack.pop();
			Object p2 = inStack.pop();
			if ((p1 == null) && (p2 == null)) {
				throw new ParseException("Equal()参数不能为空");
			}
			if ((p1 instanceof String) && (p2 instanceof String)) {// 类型正确
				String str1 = p1.toString();
				String str2 = p2.toString();
                boolean flag = str2.equals(str1);
				inStack.push(new Boolean(flag));
			} else {
				throw new ParseException("Equal()参数类型不正确");
			}
		} else if (curNumberOfParameters == 3) {
			// Pop order is reversed: p1 is the third argument (case flag), p2 the second string,
			// p3 the first.
			Object p1 = inStack.pop();
			Object p2 = inStack.pop();
			Object p3 = inStack.pop();
			if ((p2 != null) && (p3 != null) && (p1 != null)) {
				if ((p1 instanceof Integer) && (p2 instanceof String)
						&& (p3 instanceof String)) {
					String str1 = p2.toString();
					String str2 = p3.toString();
					// The flag must be exactly 0 or 1; any other integer throws.
					int subEndIndex = Integer.parseInt(p1.toString());
					if (subEndIndex == 0) {//判断是否区分大小写 0 代表区分 1 代表不区分
					boolean flag = str2.equals(str1);
					inStack.push(new Boolean(flag));
					} else if(subEndIndex == 1) {	
		            boolean flag = str2.equalsIgnoreCase(str1);
					inStack.push(new Boolean(flag));
					}else {
						throw new ParseException("Equal()参数赋值不正确");
					}
				} else {
					throw new ParseException("Equal()参数类型不正确");
				}
			} else if ((p2 != null) && (p3 != null) && (p1 == null)) {
				if ((p2 instanceof String) && (p3 instanceof String)) {//区分大小写比较
					String str1 = p2.toString();
					String str2 = p3.toString();
                    boolean flag = str2.equals(str1);
					inStack.push(new Boolean(flag));
				}
			} else {
				throw new ParseException("Equal()函数没有正确的使用");
			}
		} else if (curNumberOfParameters > 3) {
			throw new ParseException("Equal()参数个数不能大于3");
		} else if (curNumberOfParameters < 2) {
			throw new ParseException("Equal()参数个数不能小于2");
		}
	}
}
