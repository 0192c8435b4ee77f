/*
 * Exposes the inherited report server settings through the local report server interface, adding
 * no members.
 */
package com.calvevio.config;

import com.reportcore.config.ReportServerBase;

public class MaxReportServer extends
		ReportServerBase implements
		com.calvevio.config.MaxReportServerFace {

}
