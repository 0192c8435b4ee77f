package com.calvevio.datasource;

import com.reportdata.datasource.BaseDataMetaData;

/**
 * 
 * Структура источника данных
 * 
 * 
 */
public class MaxDataMetaData extends  BaseDataMetaData implements MaxDataMetaDataFace {

}
