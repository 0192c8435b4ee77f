/*
 * Declares a serializable link holding an ordered list of named parameters, readable by index or
 * by name and settable by name, plus an active flag, target, integer link type and style string.
 */
package com.calvevio.grid;

import java.io.Serializable;

public interface IReportLink extends Serializable {
	 // 按顺序返回参数名
	 public String getParamName(int p_index);
	 // 按顺序返回参数
	 public Object getParamValue(int p_index);	 
	 // 按名称返回参数
	 public Object getParamValue(String p_paramName);
	 // 参数的个数
	 public int getParamCount();
	 // 设置参数的值
	 public void setParam(String p_paramName, Object p_paramValue);
	 public boolean getActive();
	 public void setActive(boolean p_active);
	 public String getTarget();
	 public void setTarget(String p_target);
	 public int getLinkType();
	 public void setLinkType(int p_linkType);
	 public void setStyle(String p_style);
	 public String  getStyle();
}
