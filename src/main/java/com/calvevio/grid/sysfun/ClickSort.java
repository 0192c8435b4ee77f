/*
 * Adds nothing to BaseClickSort, so it behaves exactly as its parent.
 */
package com.calvevio.grid.sysfun;

import com.reportlib.sysfun.BaseClickSort;

public class ClickSort extends BaseClickSort{


}
