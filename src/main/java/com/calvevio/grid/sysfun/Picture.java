/*
 * Adds nothing to BasePicture, so it behaves exactly as its parent.
 */
package com.calvevio.grid.sysfun;

import com.reportlib.sysfun.BasePicture;

public class Picture extends BasePicture{

}
