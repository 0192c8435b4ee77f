/*
 * Abstract callback that receives the current record through recordChang.
 */
package com.calvevio.datasource;

public abstract class MaxRecordUserExpand {
	public abstract void recordChang(MaxDataSourceRecordFace curRecord);
	
}
