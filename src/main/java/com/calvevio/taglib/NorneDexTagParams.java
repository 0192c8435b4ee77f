package com.calvevio.taglib;

import javax.servlet.http.HttpSession;

/**
 * Carries the six display flags of NorneDexShowTag, all true by default. Once stored in the
 * session, it overrides the tag's flags only when that tag has useSessionParams set.
 */
public class NorneDexTagParams {

	public NorneDexTagParams() {

	}

	/*
	 * 判断是否可以映射切换
	 */
	private boolean mapSelectVisible = true;

	public boolean isMapSelectVisible() {
		return mapSelectVisible;
	}

	public void setMapSelectVisible(boolean mapSelectVisible) {
		this.mapSelectVisible = mapSelectVisible;
	}

	/**
	 * 是否能执行olap操作
	 */
	private boolean olapTabModel = true;

	public boolean isOlapTabModel() {
		return olapTabModel;
	}

	public void setOlapTabModel(boolean olapTabModel) {
		this.olapTabModel = olapTabModel;
	}

	/*
	 * 判断是否可以打开映射图
	 */
	private boolean openMapVisible = true;

	public boolean isOpenMapVisible() {
		return openMapVisible;
	}

	public void setOpenMapVisible(boolean openMapVisible) {
		this.openMapVisible = openMapVisible;
	}

	/*
	 * 判断是否可以保存映射图
	 */
	private boolean saveMapVisible = true;

	public boolean isSaveMapVisible() {
		return saveMapVisible;
	}

	public void setSaveMapVisible(boolean saveMapVisible) {
		this.saveMapVisible = saveMapVisible;
	}

	/*
	 * 判断是否可以交换映射图纵坐标轴
	 */
	private boolean swapMapVisible = true;

	public boolean isSwapMapVisible() {
		return swapMapVisible;
	}

	public void setSwapMapVisible(boolean swapMapVisible) {
		this.swapMapVisible = swapMapVisible;
	}

	/*
	 * 判断是否可以导出数据
	 */
	private boolean exportVisible = true;

	public boolean isExportVisible() {
		return exportVisible;
	}

	public void setExportVisible(boolean exportVisible) {
		this.exportVisible = exportVisible;
	}

	/*
	 * 发布到会话
	 */
	public void publishSession(HttpSession session) {
		// Uses the session key NorneDexShowTag reads and then removes. Publishing replaces any
		// earlier object and must be repeated before each page that needs it.
		session.setAttribute("max2005.olaprun.useSessionParams",
				this);
	}

}
