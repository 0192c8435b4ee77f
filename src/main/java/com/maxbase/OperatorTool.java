package com.maxbase;

public class OperatorTool {

	/** Numbers add (null counts as nothing); when a side is a String the two texts are joined. */
	public static Object add(Object value1, Object value2) {
		value1 = VariableTool.getValue(value1);
		value2 = VariableTool.getValue(value2);
		if (value1 == null) {
			return value2;
		}
		if (value2 == null) {
			return value1;
		}
		if (value1 instanceof String || value2 instanceof String) {
			return VariableTool.toString(value1) + VariableTool.toString(value2);
		}
		if (value1 instanceof Integer && value2 instanceof Integer) {
			long l = ((Integer) value1).longValue() + ((Integer) value2).longValue();
			if (l == (int) l) {
				return ObjectConst.getInteger((int) l);
			}
			return new Long(l);
		}
		return new Double(VariableTool.doubleValue(value1) + VariableTool.doubleValue(value2));
	}
}
