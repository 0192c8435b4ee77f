/*
 * Adds nothing to BaseEle, so it behaves exactly as its parent.
 */
package com.calvevio.grid.sysfun;

import com.reportlib.sysfun.BaseEle;

public class Ele extends BaseEle {
	
}
