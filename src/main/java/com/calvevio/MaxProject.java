/*
 * Project class whose only constructor always throws, so new cannot be used directly.
 */
package com.calvevio;

import com.core.BaseProject;

public class MaxProject extends BaseProject implements MaxProjectFace {
	public MaxProject()  throws  Exception{
		throw new Exception("can not use new MaxProjec().");
	}
}
