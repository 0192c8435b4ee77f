package com.calvevio.datasource;

/**
 * Источник данных с произвольным набором колонок и их названий, заданных
 * пользователем
 * 
 * 
 * 
 */

public interface MaxCustomQuerySourceFace extends  MaxCustomParamsSourceFace {
 	
}
