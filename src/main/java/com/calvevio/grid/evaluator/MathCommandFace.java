/*
 * Contract for evaluator functions, which MathCommand implements with defaults: argument-count
 * checks, the actual count, a variable table, a run step working on the evaluation stack, and
 * flags for immediate argument evaluation and extension.
 */
package com.calvevio.grid.evaluator;

import com.calvevio.grid.VariableTable;

import java.util.Stack;

public interface MathCommandFace {
	/**
	 * 函数具体执行的内容
	 * 
	 * @param inStack
	 * @throws ParseException
	 */
	public void run(Stack inStack) throws ParseException;
	
	public int getNumberOfParameters();
	
	public void setCurNumberOfParameters(int curNumberOfParameters);
	
	public boolean checkNumberOfParameters(int num);

	public void setVariableTable(VariableTable varTable);
	
	/**
	 * 是否立即计算参数值
	 * @return true表示立即计算函数的参数值
	 */
	public boolean isNowRun();

	/**
	 * 对于函数默认立即计算参数的值，但有可能有一些特殊函数，需要在函数内部计算结点的值，放到栈内是已经是计算完毕的结果<br>
	 * 只需要针对特殊函数设置nowRun即可，nowRun默认为true
	 * @param nowRun true表示立即计算函数的参数值
	 */
	public void setNowRun(boolean nowRun);
	
	public boolean canExtend();
}
