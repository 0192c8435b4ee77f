/*
 * Base class for evaluator functions: subclasses set numberOfParameters in their constructor and
 * override run, which pops arguments from the stack and pushes the result. For a variable count
 * (-1), the actual count arrives through setCurNumberOfParameters before run.
 * checkNumberOfParameters compares a call's count with the declared one.
 */
package com.calvevio.grid.evaluator;

import com.calvevio.grid.VariableTable;

import java.util.Stack;

public class MathCommand implements MathCommandFace {
	/**
	 * 参数个数
	 */
	protected int numberOfParameters;

	/**
	 * 当前表达式可能的参数个数
	 */
	protected int curNumberOfParameters;

	/**
	 * 变量表
	 */
	protected VariableTable varTable;

	/**
	 * Defaults to true, so arguments are evaluated before run unless a subclass clears the flag.
	 */
	private boolean nowRun = true;

	/**
	 * Subclass constructors run after this one, so their numberOfParameters assignment replaces
	 * the 0 set here.
	 */
	public MathCommand() {
		numberOfParameters = 0;
		curNumberOfParameters = 0;
	}

	/**
	 * Only a null stack is rejected here; each run still checks argument counts and types itself.
	 */
	protected void checkStack(Stack inStack) throws ParseException {
		if (inStack == null)
			throw new ParseException("堆栈为空");
	}

	public int getNumberOfParameters() {
		return numberOfParameters;
	}

	public void setCurNumberOfParameters(int curNumberOfParameters) {
		this.curNumberOfParameters = curNumberOfParameters;
	}

	/**
	 * For example, SubString declares -1 and accepts any num, while ToCharArray declares 1 and
	 * accepts only 1.
	 */
	public boolean checkNumberOfParameters(int num) {
		if (numberOfParameters == -1) // 函数的参数个数不固定
			return true;
		else {
			if (numberOfParameters == num) // 函数的参数个数固定，且与参数相同
				return true;
			else
				return false;
		}
	}

	/**
	 * Subclasses that do not override run fail here on every call.
	 */
	public void run(Stack inStack) throws ParseException {
		throw new ParseException("run() 方法必须被函数重载");
	}

	public void setVariableTable(VariableTable varTable) {
		this.varTable = varTable;
	}

	/**
	 * 是否立即计算参数值
	 * @return true表示立即计算函数的参数值
	 */
	public boolean isNowRun() {
		return nowRun;
	}

	/**
	 * 对于函数默认立即计算参数的值，但有可能有一些特殊函数，需要在函数内部计算结点的值，放到栈内是已经是计算完毕的结果<br>
	 * 只需要针对特殊函数设置nowRun即可，nowRun默认为true
	 * @param nowRun true表示立即计算函数的参数值
	 */
	public void setNowRun(boolean nowRun) {
		this.nowRun = nowRun;
	}

	public boolean canExtend() {
		return false;
	}
}
