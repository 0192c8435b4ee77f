/*
 * Query data source that adds nothing to the custom query contract.
 */
package com.calvevio.datasource;

public interface MaxQuerySourceFace extends  MaxCustomQuerySourceFace{

}
