/*
 * Declares a report definition: its data sources and parameters, each available as an array or by
 * name, its template and absolute file names, a run type, and creation and modification dates.
 */
package com.calvevio.report;

import com.calvevio.MaxBaseComponentFace;
import com.calvevio.datasource.MaxRootDataSourceFace;
import com.calvevio.param.MaxParamBaseFace;

import java.util.Date;

/**
 * <p>
 * Title: MaxReportInfoFace
 * </p>
 * <p>
 * Description:表示报表的接口，用于描述一个报表对象的规范
 * </p>
 */
public interface MaxReportInfoFace extends MaxBaseComponentFace {
	public MaxRootDataSourceFace[] getDataSourceArray() throws Exception;

	public MaxParamBaseFace[] getParamArray() throws Exception;

	// 得到参数（包含数据源参数）
	public MaxParamBaseFace[] getParamsArrayIncludeSource() throws Exception;

	public MaxRootDataSourceFace getDataSource(String name) throws Exception;

	public MaxParamBaseFace getParam(String name) throws Exception;

	public String getReportFileName();

	public String getABSFileName();

	/**
	 * The name starts with a capital I, so implementing classes must use that exact spelling.
	 */
	public boolean IsGridReport();

	public int getRunType();

	public void setrunType(int value);

	public void clear();

	public Date getCreateTime();

	public Date getModifyTime();
}
