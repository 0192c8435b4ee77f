package com.calvevio.taskmanager;

import java.io.InputStream;

/**
 * Report and OLAP tasks are managed side by side. getTaskInfoArray and getTaskInfo return the
 * shared base type, which covers both kinds.
 */
public interface MaxTaskManagerFace {

	/**
	 * 载入配置文件
	 */
	public void loadTaskConfig() throws Exception;

	/**
	 * 指定一个路径载入配置文件
	 * 
	 * @param configString
	 *            String
	 */
	public void loadTaskConfig(String configString) throws Exception;

	/**
	 * 重新加载参数文件
	 * 
	 * @throws Exception
	 */
	public void reloadTaskConfig() throws Exception;

	/**
	 * 使用InputStream载入配置文件
	 * 
	 * @param input
	 *            InputStream
	 * @throws Exception
	 */
	public void loadTaskConfig(InputStream input) throws Exception;

	/**
	 * 添加一个新的Report计划任务
	 * 
	 * @return MaxReportTaskInfoFace
	 */
	public MaxReportTaskInfoFace addNewReportTaskInfo();

	public NorneDexTaskInfoFace addNewOLAPTaskInfo();

	/**
	 * 获得所有的报表任务信息
	 * 
	 * @return MaxReportTaskInfoFace[]
	 */
	public MaxReportTaskInfoFace[] getReportTaskInfoArray();


	/**
	 * 获取所有OLAP任务返回任务Array
	 */
	public NorneDexTaskInfoFace[] getOLAPTaskInfoArray();

	/**
	 * 获取所有的任务数组
	 */
	public MaxTaskBaseInfoFace[] getTaskInfoArray();

	/**
	 * 通过taskId查找任务
	 * 
	 * @param taskId
	 *            String
	 * @return MaxTaskBaseInfoFace
	 */
	public MaxTaskBaseInfoFace getTaskInfo(String taskId);

	/**
	 * 通过用户ID查找报表任务
	 * @param userID
	 */
	public MaxReportTaskInfoFace[] getReportTaskInfoArrayByUser(
			String userID);

	/**
	 * 通过project和reportName查找任务
	 * 
	 * @param projectName
	 *            String
	 * @param reportName
	 *            String
	 * @return MaxReportTaskInfoFace
	 */
	public MaxReportTaskInfoFace getReportTaskInfo(String projectName,
			String reportName);

	/**
	 * 通过taskID查找任务
	 * 
	 * @param taskID
	 *            String
	 * @return MaxReportTaskInfoFace
	 */
	public MaxReportTaskInfoFace getReportTaskInfo(String taskID);

	/**
	 * 获取olap任务
	 * 
	 * @param taskID
	 */
	public NorneDexTaskInfoFace getOLAPTaskInfo(String taskID);

	/**
	 * 删除一个任务
	 * 
	 * @param taskID
	 *            String
	 */
	public void removeReportTask(String taskID);

	public void removeOLAPTask(String taskID);

	/**
	 * 保存任务加载配置文件
	 * 
	 * @throws Exception
	 */
	public void saveTaskManager() throws Exception;

	/**
	 * 是否可以运行
	 * 
	 * @param taskInfo
	 *            MaxTaskBaseInfoFace
	 * @return boolean
	 */
	public boolean checkAutoRunTime(MaxTaskBaseInfoFace taskInfo);

	/**
	 * 通过用户ID获取所属的任务
	 * @param userID String
	 * @return MaxTaskBaseInfoFace[]
	 */
	public MaxTaskBaseInfoFace[] getTaskInfoArrayByUser(String userID);
}
