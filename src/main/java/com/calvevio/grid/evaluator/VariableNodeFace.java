/*
 * Gives a node get and set access to a Variable object and its name.
 */
package com.calvevio.grid.evaluator;

import com.maxbase.Variable;

public interface VariableNodeFace {

	/** 指定变量对象 **/
	public void setVar(Variable var);

	/** 取得变量对象 **/
	public Variable getVar();

	/** 取得变量对象的名称 **/
	public String getName();
}
