/*
 * Formula function that pops blue, then green, then red, so the call order is red, green, blue. It
 * converts each to an int and pushes the packed colour integer from java.awt.Color.
 */
package com.calvevio.grid.definefun.convert;

import com.maxbase.ObjectConst;
import com.maxbase.VariableTool;
import com.calvevio.grid.evaluator.MathCommand;
import com.calvevio.grid.evaluator.ParseException;

import java.awt.Color;
import java.util.Stack;

/**
 * 由红、绿、蓝分量得到颜色的整数值
 */
public class RGB extends MathCommand {
	public RGB() {
		numberOfParameters = 3;
	}

	public void run(Stack inStack) throws ParseException {
		checkStack(inStack); // check the stack
		Object blue = inStack.pop();
		Object green = inStack.pop();
		Object red = inStack.pop();
		int numB,numG,numR;
		int returnValue;
		try {
			numB = VariableTool.intValue(blue);
			numG = VariableTool.intValue(green);
			numR = VariableTool.intValue(red);
		} catch (Exception e) {
			throw new ParseException(e.getMessage());
		}
		// A component outside 0–255 fails the whole call rather than being clamped.
		if((numB >= 0 && numB <= 255) &&
			(numG >= 0 && numG <= 255) &&
			(numR >= 0 && numR <= 255)
			){
			//返回整型
			Color c = new Color(numR, numG, numB);
			// getRGB includes an opaque alpha byte, so red 255, green 0, blue 0 gives 0xFFFF0000,
			// which is -65536.
			returnValue = c.getRGB();
			inStack.push(ObjectConst.getInteger(returnValue));	
		}else{
			throw new ParseException("函数RGB出错信息：颜色参数值超出范围,应该在 0到255之间");
		}
	}
}
