package com.reportbase.datasource;

/**
 * A client source whose data file the user names.
 */
public class BaseUserClientSource extends BaseClientSource {

	public BaseUserClientSource() throws Exception {
	}
}
