package com.reportbase.datasource;

import com.calvevio.util.MaxReportsConstantsl;

/**
 * An SQL query source (an SQLQuerySource element).
 */
public class BaseQuerySource extends BaseCustomParamsSource {

	public BaseQuerySource() throws Exception {
		itemType = MaxReportsConstantsl.ProjectItem_SQLQuerySource;
	}
}
