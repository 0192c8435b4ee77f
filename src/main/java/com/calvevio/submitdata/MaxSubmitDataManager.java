package com.calvevio.submitdata;

import com.oOoOo0oO0o0oOooO000O0o.oOooOoo0OO0oooo0OOO0O0.oOO0o0oo0o0o0OOO000o0o;

/**
 * Adds no members of its own. Everything MaxSubmitDataManagerFace requires comes from the
 * superclass.
 */
public class MaxSubmitDataManager extends oOO0o0oo0o0o0OOO000o0o
		implements
			MaxSubmitDataManagerFace
{

	public MaxSubmitDataManager()
	{
	}
	
}
