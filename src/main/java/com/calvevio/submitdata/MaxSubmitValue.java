package com.calvevio.submitdata;

import com.oOoOo0oO0o0oOooO000O0o.oOooOoo0OO0oooo0OOO0O0.oOoO0o00O0oO00O0OOOo00;

/**
 * Adds no members of its own. MaxSubmitValueFace is implemented entirely by the superclass.
 */
public class MaxSubmitValue extends oOoO0o00O0oO00O0OOOo00
		implements
			MaxSubmitValueFace
{

	public MaxSubmitValue()
	{
	}
	
}
