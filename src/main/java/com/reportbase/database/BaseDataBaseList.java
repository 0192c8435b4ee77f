package com.reportbase.database;

import com.reportcore.database.DBDirectoryBase;

/**
 * The root directory of a project's databases.
 */
public class BaseDataBaseList extends DBDirectoryBase {

	public BaseDataBaseList() throws Exception {
	}
}
