package com.calvevio.database;

import com.calvevio.MaxDirectoryInfoFace;

/**
 * Extends the directory info interface with accessors for the database entries it contains and its
 * nested database directories.
 */
public interface MaxDBDirectoryFace extends MaxDirectoryInfoFace {

	public MaxDataBaseInfoFace[] getmaxDataBaseInfoArray() throws Exception;

	public MaxDBDirectoryFace[] getDBDirectoryArray() throws Exception;
}
