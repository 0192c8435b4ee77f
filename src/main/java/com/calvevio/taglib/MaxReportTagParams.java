/*
 * Holds the display settings for a report viewer tag as boolean flags plus background, width and
 * height strings, each with its own getter and setter. Callers create an instance, change only the
 * settings that differ from the field defaults, then call publishSession to put the whole object
 * in the HTTP session under a fixed attribute name. No value is checked: any string, including
 * null, is accepted for width, height and background. Setters may be called in any order, and
 * again after publishing.
 */
package com.calvevio.taglib;

import javax.servlet.http.HttpSession;

public class MaxReportTagParams {
	/**
	 * Leaves every setting at its field initializer, since no constructor takes values.
	 */
	public MaxReportTagParams() {

	}

	/**
	 * Every visibility flag starts true except serverInfoVisible, so a new object shows all
	 * controls except server info.
	 */
	private boolean toolBarVisible = true;
	private boolean zoomVisible = true;
	private boolean pageVisible = true;
	private boolean firstVisible = true;
	private boolean priorVisible = true;
	private boolean nextVisible = true;
	private boolean lastVisible = true;
	private boolean findVisible = true;
	private boolean findNextVisible = true;
	private boolean printVisible = true;
	private boolean pageSettingVisible = true;
	private boolean outlineVisible = true;
	private boolean handVisible = true;
	private boolean zoomToolVisible = true;
	private boolean fullScreenVisible = true;
	private boolean serverInfoVisible = false;
	private boolean exportVisible = true;
	private boolean refreshVisible = true;
	private boolean submitVisible = true;
	private boolean fielterVisible = true;
	private boolean closeVisible = true;
	/**
	 * disableWrite starts false, while reportTabModel, showBorder and showStatusBar start true.
	 */
	private boolean disableWrite = false;
	private boolean reportTabModel = true;
	private boolean showBorder = true;
	private boolean showStatusBar = true;

	/**
	 * A null background means none is set. Width and height default to "100%", and all three
	 * strings are stored as given, without parsing units.
	 */
	private String backGround = null;
	private String width = "100%";
	private String height = "100%";

	/**
	 * Both flags start false, so close confirmation and printing of all items stay off until set.
	 */
	private boolean confirmClosePage = false;
	private boolean printAllItem = false;

	public String getBackGround() {
		return backGround;
	}

	public boolean isCloseVisible() {
		return closeVisible;
	}

	public boolean isDisableWrite() {
		return disableWrite;
	}

	public boolean isExportVisible() {
		return exportVisible;
	}

	public boolean isFielterVisible() {
		return fielterVisible;
	}

	public boolean isFindNextVisible() {
		return findNextVisible;
	}

	public boolean isFindVisible() {
		return findVisible;
	}

	public boolean isFirstVisible() {
		return firstVisible;
	}

	public boolean isFullScreenVisible() {
		return fullScreenVisible;
	}

	public boolean isHandVisible() {
		return handVisible;
	}

	public String getHeight() {
		return height;
	}

	public boolean isLastVisible() {
		return lastVisible;
	}

	public boolean isNextVisible() {
		return nextVisible;
	}

	public boolean isOutlineVisible() {
		return outlineVisible;
	}

	public boolean isPageSettingVisible() {
		return pageSettingVisible;
	}

	public boolean isPageVisible() {
		return pageVisible;
	}

	public boolean isPrintVisible() {
		return printVisible;
	}

	public boolean isPriorVisible() {
		return priorVisible;
	}

	public boolean isRefreshVisible() {
		return refreshVisible;
	}

	public boolean isReportTabModel() {
		return reportTabModel;
	}

	public boolean isServerInfoVisible() {
		return serverInfoVisible;
	}

	public boolean isShowBorder() {
		return showBorder;
	}

	public boolean isShowStatusBar() {
		return showStatusBar;
	}

	public boolean isSubmitVisible() {
		return submitVisible;
	}

	public String getWidth() {
		return width;
	}

	public boolean isToolBarVisible() {
		return toolBarVisible;
	}

	public boolean isZoomToolVisible() {
		return zoomToolVisible;
	}

	public boolean isZoomVisible() {
		return zoomVisible;
	}

	public boolean isConfirmClosePage() {
		return confirmClosePage;
	}

	public boolean isPrintAllItem() {
		return printAllItem;
	}

	/**
	 * Setters overwrite the field without checks, so setWidth(null) replaces the default "100%"
	 * with null.
	 */
	public void setBackGround(String backGround) {
		this.backGround = backGround;
	}

	public void setCloseVisible(boolean closeVisible) {
		this.closeVisible = closeVisible;
	}

	public void setDisableWrite(boolean disableWrite) {
		this.disableWrite = disableWrite;
	}

	public void setExportVisible(boolean exportVisible) {
		this.exportVisible = exportVisible;
	}

	public void setFielterVisible(boolean fielterVisible) {
		this.fielterVisible = fielterVisible;
	}

	public void setFindNextVisible(boolean findNextVisible) {
		this.findNextVisible = findNextVisible;
	}

	public void setFindVisible(boolean findVisible) {
		this.findVisible = findVisible;
	}

	public void setFirstVisible(boolean firstVisible) {
		this.firstVisible = firstVisible;
	}

	public void setFullScreenVisible(boolean fullScreenVisible) {
		this.fullScreenVisible = fullScreenVisible;
	}

	public void setHandVisible(boolean handVisible) {
		this.handVisible = handVisible;
	}

	public void setHeight(String height) {
		this.height = height;
	}

	public void setLastVisible(boolean lastVisible) {
		this.lastVisible = lastVisible;
	}

	public void setNextVisible(boolean nextVisible) {
		this.nextVisible = nextVisible;
	}

	public void setOutlineVisible(boolean outlineVisible) {
		this.outlineVisible = outlineVisible;
	}

	public void setPageSettingVisible(boolean pageSettingVisible) {
		this.pageSettingVisible = pageSettingVisible;
	}

	public void setPageVisible(boolean pageVisible) {
		this.pageVisible = pageVisible;
	}

	public void setPrintVisible(boolean printVisible) {
		this.printVisible = printVisible;
	}

	public void setPriorVisible(boolean priorVisible) {
		this.priorVisible = priorVisible;
	}

	public void setRefreshVisible(boolean refreshVisible) {
		this.refreshVisible = refreshVisible;
	}

	public void setReportTabModel(boolean reportTabModel) {
		this.reportTabModel = reportTabModel;
	}

	public void setServerInfoVisible(boolean serverInfoVisible) {
		this.serverInfoVisible = serverInfoVisible;
	}

	public void setShowBorder(boolean showBorder) {
		this.showBorder = showBorder;
	}

	public void setShowStatusBar(boolean showStatusBar) {
		this.showStatusBar = showStatusBar;
	}

	public void setSubmitVisible(boolean submitVisible) {
		this.submitVisible = submitVisible;
	}

	public void setToolBarVisible(boolean toolBarVisible) {
		this.toolBarVisible = toolBarVisible;
	}

	public void setWidth(String width) {
		this.width = width;
	}

	public void setZoomToolVisible(boolean zoomToolVisible) {
		this.zoomToolVisible = zoomToolVisible;
	}

	public void setZoomVisible(boolean zoomVisible) {
		this.zoomVisible = zoomVisible;
	}

	public void setConfirmClosePage(boolean confirmClosePage) {
		this.confirmClosePage = confirmClosePage;
	}

	public void setPrintAllItem(boolean printAllItem) {
		this.printAllItem = printAllItem;
	}

	/**
	 * Stores this object under the key max2005.reportrun.useSessionParams. A second call on the
	 * same session replaces what was stored under that key, and a null session throws
	 * NullPointerException.
	 */
	public void publishSession(HttpSession session) {
		session.setAttribute("max2005.reportrun.useSessionParams", this);
	}
}
