/*
 * Pops one non-empty string and pushes its lower-case form; empty or non-string arguments throw a
 * ParseException.
 */
package com.calvevio.grid.definefun.string;

import com.calvevio.grid.evaluator.MathCommand;
import com.calvevio.grid.evaluator.ParseException;

import java.util.Stack;

/**
 * 将字符串转换为小写的函数，参数个数为1
 * 举例 lower("ABcDe")返回的是"abcde"
 * 
 *
 */
public class Lower extends MathCommand{
	public Lower(){
		numberOfParameters = 1;
	}
	public void run(Stack  inStack)throws  ParseException{
		checkStack(inStack);
		Object value=inStack.pop();
		if(value instanceof String){
			String s1 = value.toString();
			if(!s1.equals("")){
			// toLowerCase without a Locale uses the JVM default locale, so results for some
			// letters can differ between locales.
			String newS =s1.toLowerCase();
			  inStack.push(new String(newS));			
			} else {
				throw new ParseException("Lower()参数不能为空");	
			}
		} else {
			throw new ParseException("Lower()参数类型不正确");	
		}
	}
}
