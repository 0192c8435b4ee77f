package com.reportbase.datasource;

import com.calvevio.util.MaxReportsConstantsl;

/**
 * A virtual query source (a VirQuerySource element).
 */
public class BaseVirQuerySource extends BaseCustomParamsSource {

	public BaseVirQuerySource() throws Exception {
		itemType = MaxReportsConstantsl.ProjectItem_VirQuerySource;
	}
}
