/*
 * Adds nothing to BaseNum2, so it behaves exactly as its parent.
 */
package com.calvevio.grid.sysfun;

import com.reportlib.sysfun.BaseNum2;

public class Num2 extends BaseNum2{

}
