/*
 * Joins BaseCommandParam with the MaxCommandParamFace interface and declares no members of its
 * own.
 */
package com.calvevio.designer;

import com.maxcore.designer.BaseCommandParam;

public class MaxCommandParam extends BaseCommandParam implements MaxCommandParamFace{


}
