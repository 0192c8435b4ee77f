/*
 * Report engine manager whose only own member is a serialization version id.
 */
package com.calvevio;

import com.runtime.report.BaseReportEngineManager;

public class MaxReportEngineManager extends BaseReportEngineManager {
	private static final long serialVersionUID  = -3648345949691525392L;
}
