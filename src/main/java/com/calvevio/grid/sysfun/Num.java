/*
 * Adds nothing to BaseNum, so it behaves exactly as its parent.
 */
package com.calvevio.grid.sysfun;

import com.reportlib.sysfun.BaseNum;

public class Num extends BaseNum{

}
