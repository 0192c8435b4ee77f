/*
 * Declares nothing of its own; BaseSubmitValue supplies every MaxSubmitValueFace method.
 */
package com.calvevio.submitdata;

import com.maxbase.submitdata.BaseSubmitValue;

public class MaxSubmitValue extends BaseSubmitValue
		implements
			MaxSubmitValueFace
{

	public MaxSubmitValue()
	{
	}
	
}
