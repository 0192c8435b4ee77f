/*
 * Adds nothing to BaseCell2, so it behaves exactly as its parent.
 */
package com.calvevio.grid.sysfun;

import com.reportlib.sysfun.BaseCell2;

public class Cell2 extends BaseCell2 {

	
}
