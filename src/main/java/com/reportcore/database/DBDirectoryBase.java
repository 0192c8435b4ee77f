/*
 * Lists a project's databases and database sub-directories, and supplies the factories that build
 * a database item from an element and a new sub-directory.
 */
package com.reportcore.database;

import com.core.BaseBaseComponent;
import com.core.BaseDirectoryInfo;
import com.calvevio.database.MaxDBDirectory;
import com.calvevio.database.MaxDBDirectoryFace;
import com.calvevio.database.MaxDataBaseInfo;
import com.calvevio.database.MaxDataBaseInfoFace;

import org.w3c.dom.Element;

/**
 * A directory of a project's databases.
 */
public class DBDirectoryBase extends BaseDirectoryInfo {

	public DBDirectoryBase() {
	}

	public MaxDataBaseInfoFace[] getmaxDataBaseInfoArray() throws Exception {
		return (MaxDataBaseInfoFace[]) getItems(MaxDataBaseInfoFace.class);
	}

	public MaxDBDirectoryFace[] getDBDirectoryArray() throws Exception {
		return (MaxDBDirectoryFace[]) getItems(MaxDBDirectoryFace.class);
	}

	protected BaseBaseComponent newItem(Element e) throws Exception {
		// Only DataBase elements become items; any other tag gives null here.
		return e.getTagName().equals("DataBase") ? new MaxDataBaseInfo() : null;
	}

	protected BaseDirectoryInfo newDirectory() throws Exception {
		return new MaxDBDirectory();
	}
}
