package com.calvevio.param;

/**
 * <p>
 * Title: MaxDateTimeParamFace
 * </p>
 */

public interface MaxDateTimeParamFace extends MaxParamBaseFace {
	/**
	 * Returns the format string tied to this date-time parameter.
	 */
	public String getFormatString();
}
