package com.calvevio.datasource;

import com.reportdata.datasource.BaseDataSourceRecord;

/**
 * Запись в данных источника.
 * 
 * 
 */

public class MaxDataSourceRecord 
                    extends BaseDataSourceRecord
	                   implements MaxDataSourceRecordFace {

}
