package com.reportcore.support;

import com.calvevio.util.MaxMessageResources;

/**
 * The product's messages, from ReportResources.properties beside this class.
 */
public class ReportResources {

	public static MaxMessageResources max_ResMessage = MaxMessageResources
			.getMessageResources("com.reportcore.support.ReportResources");
}
