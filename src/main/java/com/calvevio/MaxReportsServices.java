/*
 * Report services class that only adds a serialization version id to BaseReportsServices.
 */
package com.calvevio;

import com.runtime.BaseReportsServices;

public class MaxReportsServices extends BaseReportsServices {
	private static final long serialVersionUID  = -2386922326450140389L;

}
