/*
 * Adds nothing to BaseCount, so it behaves exactly as its parent.
 */
package com.calvevio.grid.sysfun;

import com.reportlib.sysfun.BaseCount;

public class Count extends BaseCount{

}
