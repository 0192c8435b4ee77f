/*
 * Marks database lists as directories, adding no members of its own.
 */
package com.calvevio.database;

public interface MaxDataBaseListFace extends MaxDBDirectoryFace{

}
