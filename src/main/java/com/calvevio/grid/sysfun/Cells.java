/*
 * Adds nothing to BaseCells, so it behaves exactly as its parent.
 */
package com.calvevio.grid.sysfun;

import com.reportlib.sysfun.BaseCells;

public class Cells extends BaseCells{

}
