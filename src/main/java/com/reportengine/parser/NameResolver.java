package com.reportengine.parser;

import com.calvevio.grid.evaluator.ParseException;

/**
 * Gives the value of a name the VariableTable does not hold (source.field, a cell reference such
 * as A1, ...); ObjectConst.NULL_VALUE for a name it does not know.
 */
public interface NameResolver {
	public Object resolve(String name) throws ParseException;
}
