/*
 * Exposes the inherited data options through the local data options interface, adding no members.
 */
package com.calvevio.config;

import com.reportcore.config.DataOptionsConfigBase;

public class MaxDataOptionsConfig extends
		DataOptionsConfigBase implements
		com.calvevio.config.MaxDataOptionsConfigFace {

}
