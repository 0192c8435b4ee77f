/*
 * Parse-tree node for either a call to a table function or an operator applied to its children.
 * setOperator marks the node as an operator and takes the operator's symbol as its name. For a
 * function, parse looks the name up in the function table passed as the reference, rejects unknown
 * names and wrong argument counts, and stores the command it found.
 */
package com.reportengine.parser;

import com.calvevio.grid.evaluator.FunctionNodeFace;
import com.calvevio.grid.evaluator.MathCommandFace;
import com.calvevio.grid.evaluator.ParseException;
import com.expression.parser.Operator;
import com.reportengine.functiontable.DefaultFunctions;

/**
 * A call name(args) of a function of the table, or an operator applied to its children.
 */
public class FunctionNode extends SimpleNode implements FunctionNodeFace {

	private String name;
	private MathCommandFace command;
	private Operator operator;

	public void setFunction(String name, MathCommandFace mathCommand) {
		this.name = name;
		this.command = mathCommand;
	}

	public void setOperator(Operator value) {
		operator = value;
		name = value.getSymbol();
	}

	public Operator getOperator() {
		return operator;
	}

	public boolean isOperator() {
		return operator != null;
	}

	public String getName() {
		return name;
	}

	public MathCommandFace getCommand() {
		return command;
	}

	/** Looks the function up in the table (the reference) and checks its argument count. */
	public void parse(Object reference) throws ParseException {
		// Operator nodes skip the lookup, so their command stays null.
		if (isOperator()) {
			return;
		}
		MathCommandFace cmd = ((DefaultFunctions) reference).getFunction(name);
		if (cmd == null) {
			throw new ParseException("未知函数: " + name);
		}
		// The count is of children already attached, so the arguments must be added before parse
		// runs; f(a,b) is checked with 2.
		if (!cmd.checkNumberOfParameters(getNumChildren())) {
			throw new ParseException("函数 " + name + " 的参数个数不正确: " + getNumChildren());
		}
		setFunction(name, cmd);
	}

	public int getNodeID() {
		return FUNCTION;
	}

	public boolean canExtend() {
		// False until parse or setFunction has set a command.
		return command != null && command.canExtend();
	}

	public String toString() {
		StringBuffer sb = new StringBuffer(name).append('(');
		for (int i = 0; i < getNumChildren(); i++) {
			sb.append(i > 0 ? "," : "").append(getChild(i));
		}
		return sb.append(')').toString();
	}
}
