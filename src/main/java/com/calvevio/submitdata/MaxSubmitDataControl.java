/*
 * Base for report submit handlers: a subclass implements DoReportSubmitData and reports back
 * through helpers that write a result, a message or control params onto the shared submitCommand
 * object. submitCommand, submitData and submitReport are public and start null, so a caller must
 * set them before the helpers or DoReportSubmitData can use them.
 */
package com.calvevio.submitdata;

import com.calvevio.designer.MaxDesignerCommandFace;
import com.calvevio.report.MaxReportInfoFace;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

/*
 * 提交控制
 */
public abstract class MaxSubmitDataControl
{
	public MaxSubmitDataControl()
	{

	}

	public MaxDesignerCommandFace submitCommand = null;


	/*
	 * 提交数据处理，错误请抛出异常
	 */
	public abstract void DoReportSubmitData() throws Exception;

	/*
	 * 设置提交结果
	 */
	public void setSubmitResult(boolean result)
	{
		// Every helper here catches and discards any exception, including the one from a null
		// submitCommand, so a failed call returns normally with no sign that nothing was set.
		try
		{
			submitCommand.setCommandResult(result);
		}
		catch (Exception e)
		{
		}
	}
	
	
	/*
	 * 设置提交结果及提示信息
	 */
	public void setSubmitResultMessage(boolean result,String message)
	{
		try
		{
			submitCommand.setCommandMessage(result, message);
		}
		catch (Exception e)
		{
		}
	}	

	/*
	 * 设置刷新报表体数据
	 */
	public void setRefshBody(ByteArrayOutputStream data)
	{
		try
		{
			// The refresh flag is set before the data is read; if data is null the flag stays set
			// but no file is added, because the exception comes after the first call and is
			// caught.
			submitCommand.setCommandParamValue(
					"Report_Control_RefshReport", Boolean.TRUE);
			ByteArrayInputStream inputStream = new ByteArrayInputStream(data
					.toByteArray());
			submitCommand.addFileData(
					"Report_Control_SubmitRefshData", inputStream);
		}
		catch (Exception e)
		{
		}

	}

	/*
	 * 设置是否显示提交按钮
	 */
	public void setShowSubmitButton(boolean show)
	{
		try
		{
			if (show)
			{
				submitCommand.setCommandParamValue(
						"Report_Control_SubmitButton", Boolean.TRUE);
			}
			else
			{
				submitCommand.setCommandParamValue(
						"Report_Control_SubmitButton", Boolean.FALSE);
			}
		}
		catch (Exception e)
		{
		}
	}

	/*
	 * 设置只读模式，用于相关报表参加写入
	 */
	public void setDisableWrite(boolean disable)
	{
		try
		{
			if (disable)
			{
				submitCommand.setCommandParamValue(
						"Report_Control_DisableWrite",
						Boolean.TRUE);
			}
			else
			{
				submitCommand.setCommandParamValue(
						"Report_Control_DisableWrite",
						Boolean.FALSE);
			}
		}
		catch (Exception e)
		{
		}
	}

	public MaxSubmitDataManagerFace submitData = null; // 数据列表

	public MaxReportInfoFace submitReport = null;

}
