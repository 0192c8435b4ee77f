/*
 * Custom query data source that declares no members of its own.
 */
package com.calvevio.datasource;

public interface MaxVirQuerySourceFace 
                       extends MaxCustomQuerySourceFace{

}
