/*
 * Concrete report engine whose four constructors pass straight to BaseMaxReportEngine: no report,
 * a report object, a single report name, or a project name plus a report name.
 */
package com.calvevio.report;

import com.engine.report.BaseMaxReportEngine;

/**
 * <p>
 * Title: MaxReportEngine
 * </p>
 * <p>
 * Description: 表示一个报表执行引擎的实现类
 * </p>
 */

public class MaxReportEngine extends BaseMaxReportEngine {
    /**
     * Fixed serial version ID, so serialized forms stay compatible as long as the value is kept.
     */
    private static final long serialVersionUID = 5319146759118668398L;

    public MaxReportEngine() {
	super();
    }

    public MaxReportEngine(MaxReportInfoFace report) throws Exception {
	super(report);
    }

    public MaxReportEngine(String reportName) throws Exception {
	super(reportName);
    }

    public MaxReportEngine(String projectName, String reportName)
	    throws Exception {
	super(projectName, reportName);
    }

}
