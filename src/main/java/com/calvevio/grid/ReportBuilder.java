/*
 * Adds nothing to BaseReportBuilder and only exposes it in this package.
 */
package com.calvevio.grid;

import com.reportlib.core.BaseReportBuilder;

public class ReportBuilder extends BaseReportBuilder
{
}
