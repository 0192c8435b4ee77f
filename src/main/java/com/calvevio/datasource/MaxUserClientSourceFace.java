/*
 * Standalone contract exposing the name of the user's data file.
 */
package com.calvevio.datasource;

public interface MaxUserClientSourceFace{

	String getUserDataFileName() throws Exception;
}
