/*
 * Exposes the inherited projects configuration through its local interface but blocks direct
 * construction. The constructor always throws once the base constructor has run.
 */
package com.calvevio.config;

import com.reportcore.config.ProjectsConfigBase;

public class MaxProjectsConfig extends
		ProjectsConfigBase implements
		com.calvevio.config.MaxProjectsConfigFace {

	public MaxProjectsConfig() throws Exception {
		super();
		throw new Exception(
				"can not use new MaxProjectsConfig(),please use MaxProjectsConfig.getInstance() or MaxReportsConstantsl.maxProjectsConfig;");

	}


}
