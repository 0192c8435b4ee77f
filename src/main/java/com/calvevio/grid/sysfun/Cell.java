/*
 * Adds nothing to BaseCell, so it behaves exactly as its parent.
 */
package com.calvevio.grid.sysfun;

import com.reportlib.sysfun.BaseCell;

public class Cell extends BaseCell {
	
}
