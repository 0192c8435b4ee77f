/*
 * A directory that is itself a component and can list its child items or look one up by name.
 */
package com.calvevio;

public interface MaxDirectoryInfoFace extends MaxBaseComponentFace {
    public MaxBaseComponentFace findItem(String sItem) throws Exception;
    public MaxBaseComponentFace[]  getAllItem() throws Exception;
 
}
