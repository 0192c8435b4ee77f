/*
 * Exposes the inherited report tools settings through the local tools interface, adding no
 * members.
 */
package com.calvevio.config;

import com.reportcore.config.ReportToolsConfigBase;

public class MaxReportToolsConfig extends
		ReportToolsConfigBase implements
		com.calvevio.config.MaxReportToolsConfigFace {

}
