/*
 * Report cache pool with an empty body, taking all members from BaseReportCachedPool.
 */
package com.calvevio;

import com.runtime.BaseReportCachedPool;

public class MaxReportCachedPool  extends BaseReportCachedPool{
	
}
