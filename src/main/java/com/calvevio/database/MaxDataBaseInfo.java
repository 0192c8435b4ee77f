/*
 * Exposes the base database info class through its local interface; the constructor only calls the
 * base constructor and declares Exception.
 */
package com.calvevio.database;

import com.reportcore.database.DataBaseInfoBase;

public class MaxDataBaseInfo extends
		DataBaseInfoBase implements
		com.calvevio.database.MaxDataBaseInfoFace {

	public MaxDataBaseInfo() throws Exception {
		super();


	}
}
