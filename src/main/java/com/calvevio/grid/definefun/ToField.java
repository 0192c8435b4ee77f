/*
 * Subclasses BaseToField without adding or overriding any members of its own.
 */
package com.calvevio.grid.definefun;

import com.reportengine.functions.BaseToField;

public class ToField extends BaseToField {
}
