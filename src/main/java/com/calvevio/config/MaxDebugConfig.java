/*
 * Exposes the inherited debug settings through the local debug interface, adding no members.
 */
package com.calvevio.config;

import com.reportcore.config.DebugConfigBase;

public class MaxDebugConfig extends
		DebugConfigBase implements com.calvevio.config.MaxDebugConfigFace {



}
