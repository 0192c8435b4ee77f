/*
 * Subclasses BaseToExcel without adding or overriding any members of its own.
 */
package com.calvevio.grid.definefun;

import com.reportengine.functions.BaseToExcel;

public class ToExcel extends BaseToExcel {
}
