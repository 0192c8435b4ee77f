/*
 * Adds nothing to BaseGroup, so it behaves exactly as its parent.
 */
package com.calvevio.grid.sysfun;

import com.reportlib.sysfun.BaseGroup;

public class Group extends BaseGroup{

}
