/*
 * Client data source that exposes the name of its user data file.
 */
package com.calvevio.datasource;

public interface MaxClientSourceFace extends MaxRootDataSourceFace {

	String getUserDataFileName() throws Exception;

}
