/*
 * Joins BaseDesignerCommand with MaxDesignerCommandFace and declares no members of its own.
 */
package com.calvevio.designer;

import com.maxcommon.designer.BaseDesignerCommand;

public class MaxDesignerCommand extends BaseDesignerCommand implements MaxDesignerCommandFace {
	

}
