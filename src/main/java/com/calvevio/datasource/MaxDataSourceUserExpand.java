package com.calvevio.datasource;

import com.calvevio.report.MaxReportEngineFace;

/**
 * Класс для создания пользовательского объекта с дополнительными свойствами для
 * источника данных
 * 
 * 
 */

public abstract class MaxDataSourceUserExpand  {
	/**
	 * Stays null until setRecordExpand is called, so getRecordExpand may return null.
	 */
	private MaxRecordUserExpand recordExpand = null;
	/**
	 * Public and null by default; subclasses need them assigned before they use them.
	 */
	public	MaxDataSourceEngineFace  dataSourceEngine = null;
	public  MaxReportEngineFace reportEngine = null;
	
	/** 
	 * Вызывается перед открытием исходных данных; здесь можно добавить параметры
	 */
	public abstract void sourceBeforeRun();

	/**
	 * Вызывается после открытия исходных данных
	 */

	public abstract void sourceAfterRun();
	
	/*
	 *  Пользовательский расширенный метод добавления записи в источник данных
	 */

 	public void setRecordExpand(MaxRecordUserExpand  recInterface) {
		recordExpand  = recInterface;
	}

	public MaxRecordUserExpand getRecordExpand() {
	   return recordExpand;
	}


}
