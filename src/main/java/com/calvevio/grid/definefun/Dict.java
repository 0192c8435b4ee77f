/*
 * Subclasses BaseDict without adding or overriding any members of its own.
 */
package com.calvevio.grid.definefun;

import com.reportengine.functions.BaseDict;

public class Dict extends BaseDict {
}
