/*
 * Exposes the inherited report history settings through the local history interface, adding no
 * members.
 */
package com.calvevio.config;

import com.reportcore.config.ReportHistoryConfigBase;

public class MaxReportHistoryConfig extends
		ReportHistoryConfigBase implements
		com.calvevio.config.MaxReportHistoryConfigFace {

}
