/*
 * Adds nothing to BaseOrderNo, so it behaves exactly as its parent.
 */
package com.calvevio.grid.sysfun;

import com.reportlib.sysfun.BaseOrderNo;

public class OrderNo extends BaseOrderNo{

}
