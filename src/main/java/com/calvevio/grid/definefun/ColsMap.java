/*
 * Subclasses BaseColsMap without adding or overriding any members of its own.
 */
package com.calvevio.grid.definefun;

import com.reportengine.functions.BaseColsMap;

public class ColsMap extends BaseColsMap {
}
