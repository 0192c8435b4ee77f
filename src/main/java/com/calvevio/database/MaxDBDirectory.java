/*
 * Exposes the base database directory through the local directory interface; the constructor only
 * calls the base constructor.
 */
package com.calvevio.database;

import com.reportcore.database.DBDirectoryBase;

public class MaxDBDirectory extends
		DBDirectoryBase implements
		com.calvevio.database.MaxDBDirectoryFace {

	public MaxDBDirectory() throws Exception {
		super();

	}

}
