/*
 * Produces a random number whose kind depends on the argument count. No arguments give a Double in
 * [0, 1). Two give an Integer between the bounds. Three give a Double between the bounds, rounded
 * to the given number of decimal places. Null bounds count as 0, and the bounds may come in either
 * order.
 */
package com.calvevio.grid.definefun.math;

import com.maxbase.VariableTool;
import com.calvevio.grid.evaluator.MathCommand;
import com.calvevio.grid.evaluator.ParseException;

import java.math.BigDecimal;
import java.util.Random;
import java.util.Stack;

/**
 * 产生随机数
 */
public class Rdom extends MathCommand{


	public Rdom() {
		numberOfParameters = -1;
	}
    public void run(Stack inStack) throws ParseException {
    	this.checkStack(inStack);
    	if(curNumberOfParameters==0){
    		inStack.push(new Double(Math.random()));
    	}
    	else if(curNumberOfParameters==2){
    		Object secondArg=inStack.pop();
    		Object firstArg=inStack.pop();
    		Object second = VariableTool.getValue(secondArg);
    		Object first = VariableTool.getValue(firstArg);
    		int ceil = VariableTool.intValue(nullToInt(second));
    		int floor= VariableTool.intValue(nullToInt(first));
    		// The upper bound is excluded: bounds 1 and 6, in either order, give 1 to 5, and equal
    		// bounds give that value.
    		if(ceil!=floor){
    			Random r = new Random();
    			int base = Math.abs(ceil-floor);
    			inStack.push(new Integer(r.nextInt(base) + (ceil>floor?floor:ceil)));
    		}
    		else
    			inStack.push(new Integer(ceil));
    	}
    	else if(curNumberOfParameters==3){
    		Object scaleArg=inStack.pop();
    		Object secondArg=inStack.pop();
    		Object firstArg=inStack.pop();
    		Object scaleValue = VariableTool.getValue(scaleArg);
    		Object second = VariableTool.getValue(secondArg);
    		Object first = VariableTool.getValue(firstArg);
    		int scale = VariableTool.intValue(scaleValue);
    		// A negative place count is rejected before the bounds are converted.
    		if (scale < 0){
    		      throw new ParseException("位数不能小于0");
    		}
    		double ceil = VariableTool.doubleValue(nullToInt(second));
    		double floor= VariableTool.doubleValue(nullToInt(first));
    		// Picks from the lower bound up to just below the upper; rounding afterwards can still
    		// reach the upper bound, e.g. bounds 1 and 2 with scale 0 can give 2.0.
    		double random = Math.random() * Math.abs(ceil-floor) + (ceil>floor?floor:ceil);
            inStack.push(new Double(doubleFormat(random,scale)));
    	}
    	else
    		throw new ParseException("参数位数不正确");
    }
    
    /**
     * 格式化double类型
     * @param v double值
     * @param scale 保留位数
     * @return 格式化后的double类型值
     */
    private double doubleFormat(double v, int scale) {
        // Building from Double.toString keeps the digits as printed, so 2.675 rounds as 2.675 and
        // not as its longer binary expansion; dividing by 1 at the given scale applies the HALF_UP
        // rounding.
        java.math.BigDecimal b = new java.math.BigDecimal(Double.toString(v));
        java.math.BigDecimal one = new java.math.BigDecimal("1");
        return b.divide(one, scale, java.math.BigDecimal.ROUND_HALF_UP).doubleValue();
    }
    
    private Object nullToInt(Object o){
    	if(o==null)
    		return new Integer(0);
    	return o;
    }

}
