/*
 * Subclasses BaseUninonStr without adding or overriding any members of its own.
 */
package com.calvevio.grid.definefun;

import com.reportengine.functions.BaseUninonStr;

public class UninonStr extends BaseUninonStr{

}
