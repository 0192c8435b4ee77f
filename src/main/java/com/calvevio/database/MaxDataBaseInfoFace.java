/*
 * Declares a database entry's pool name and connection string.
 */
package com.calvevio.database;

import com.calvevio.MaxBaseComponentFace;

public interface MaxDataBaseInfoFace extends MaxBaseComponentFace {

	String getPoolName();

	String getConnString();
}
