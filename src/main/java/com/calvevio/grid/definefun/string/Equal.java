/*
 * Compares two string arguments and pushes a Boolean; an optional third Integer argument selects
 * case-insensitive comparison. The argument count is variable and checked inside run, and counts
 * outside 2 and 3 are rejected.
 */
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
		if (curNumberOfParameters == 2) {
			Object second = inStack.pop();
			Object first = inStack.pop();
			// Only the both-null case is caught here; a single null fails the instanceof test
			// below and throws the type error.
			if ((second == null) && (first == null)) {
				throw new ParseException("Equal()参数不能为空");
			}
			if ((second instanceof String) && (first instanceof String)) {// 类型正确
				String str1 = second.toString();
				String str2 = first.toString();
                // The comparison is case-sensitive; String.equals is symmetric, so the reversed
                // pop order does not affect the result.
                boolean flag = str2.equals(str1);
				inStack.push(new Boolean(flag));
			} else {
				throw new ParseException("Equal()参数类型不正确");
			}
		} else if (curNumberOfParameters == 3) {
			// Pop order is reversed: the third argument, the case flag, comes first.
			Object caseFlag = inStack.pop();
			Object second = inStack.pop();
			Object first = inStack.pop();
			if ((second != null) && (first != null) && (caseFlag != null)) {
				if ((caseFlag instanceof Integer) && (second instanceof String)
						&& (first instanceof String)) {
					String str1 = second.toString();
					String str2 = first.toString();
					// Only 0 and 1 are accepted; any other flag value throws.
					int ignoreCase = Integer.parseInt(caseFlag.toString());
					if (ignoreCase == 0) {//判断是否区分大小写 0 代表区分 1 代表不区分
					boolean flag = str2.equals(str1);
					inStack.push(new Boolean(flag));
					} else if(ignoreCase == 1) {	
		            boolean flag = str2.equalsIgnoreCase(str1);
					inStack.push(new Boolean(flag));
					}else {
						throw new ParseException("Equal()参数赋值不正确");
					}
				} else {
					throw new ParseException("Equal()参数类型不正确");
				}
			} else if ((second != null) && (first != null) && (caseFlag == null)) {
				if ((second instanceof String) && (first instanceof String)) {//区分大小写比较
					String str1 = second.toString();
					String str2 = first.toString();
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
