/*
 * Declares the shared contract of a report parameter: edit and hidden flags, default and run
 * values, a sort index, and an optional data source with value and display fields.
 */
package com.calvevio.param;

import com.calvevio.MaxBaseComponentFace;
import com.calvevio.datasource.MaxRootDataSourceFace;

/**
 * <p>
 * Title: MaxParamBaseFace
 * </p>
 * <p>
 * Description: 表示一个报表参数的基础接口
 * </p>
 */
public interface MaxParamBaseFace extends MaxBaseComponentFace {
	public boolean isNotEdit();

	public boolean isHiddenParam();

	public void setDefValue(String value);

	public void setrunValue(String value);

	public void setSortIndex(int sortIndex);

	public int getSortIndex();

	public boolean getUseDefValue();

	public boolean getFormatValue();

	public String getDataSourceName();

	public String getDataValueField();

	public String getDataShowField();

	public MaxRootDataSourceFace getDataSource();

	public boolean useDataSource();

	/**
	 * Takes a run-scope flag and a fallback default value.
	 */
	public String getValue(boolean runScope, String defValue);
}
