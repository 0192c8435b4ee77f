/*
 * Writes the HTML that embeds an ActiveX report viewer in a JSP page and feeds it one report
 * result. doStartTag writes four parts in order. First, a hidden installer object and a script
 * that set installSucess. Next, the viewer object, with a param for each setting that is not at
 * its default. Then the result data, escaped inside a hidden textarea. Last, a script that starts
 * the viewer and loads that textarea's text, or warns and closes the window. The result stream and
 * an optional MaxReportTagParams are taken from request or session attributes and removed once
 * read. Settings come from the tag's attributes, or from those session params when
 * useSessionParams is set.
 */
package com.calvevio.taglib;

import com.calvevio.config.MaxProjectsConfig;
import com.calvevio.config.MaxProjectsConfigFace;
import com.calvevio.config.MaxReportServerFace;
import com.calvevio.util.MaxReportsConstantsl;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.tagext.TagSupport;

/**
 * The container fills the fields through the setters before doStartTag and may reuse one instance
 * for later uses of the tag, so per-request state is reset at the start of doStartTag.
 */
public class MaxReportShowTag extends TagSupport  {
	private static final long serialVersionUID = -2123680680418578450L;
	/**
	 * Used as the viewer object's id, as the prefix of the textarea id "<name>_Data", and as the
	 * property name in the script's document.<name> calls; it is written into HTML and script as
	 * given.
	 */
	private String name = "maxReportsView";
    /**
     * Each flag starts at the value appendParams treats as the default. Changing a default here
     * changes which flags reach the viewer as params.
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
    private boolean outlineVisible= true;
    private boolean handVisible= true;
    private boolean zoomToolVisible= true;
    private boolean fullScreenVisible= true;
    /**
     * The only visibility flag that defaults to false, so appendParams writes it when it is true,
     * not when it is false.
     */
    private boolean serverInfoVisible = false;
    private boolean exportVisible= true;
    private boolean refreshVisible= true;
    private boolean submitVisible= true;
    private boolean fielterVisible= true;
    private boolean closeVisible= true;
    /**
     * Like serverInfoVisible, disableWrite, confirmClosePage and printAllItem default to false and
     * are sent only when true.
     */
    private boolean disableWrite= false;
    private boolean reportTabModel=true;
    private boolean showBorder = true;
    private boolean showStatusBar = true;
    /**
     * null means no backGround param is written.
     */
    private String  backGround = null;
    /**
     * width and height go as given into the outer table's width and height attributes, for example
     * "100%" or "600". They are never taken from session params.
     */
    private String  width = "100%";
    private String  height = "100%";
    private boolean confirmClosePage = false;
    /**
     * When true, and the session holds a MaxReportTagParams, those values replace this tag's
     * settings for one rendering.
     */
    private boolean useSessionParams = false;
    private boolean printAllItem = false;
    /**
     * Set from the session in each doStartTag and cleared to null first, so an object from an
     * earlier request is never used again.
     */
    private MaxReportTagParams tagParams = null;  
    
    /**
     * Any IOException from the page writer becomes a JspException that keeps only the message
     * text; the original exception is not attached.
     */
    private void writeOut(String str) throws JspException {
        JspWriter out = pageContext.getOut();
        try {
            out.print(str);
        }
        catch (IOException ex) {
            throw new JspException(ex.getMessage());
        }
    }    
    
    private void writeBytes(byte[] data, int off, int len) throws JspException {
        // The data is decoded as one text with the platform default charset, so no character is
        // cut between the chunks it was read in.
        String str = new String(data, off, len);
        // Report data goes inside a textarea, so it is escaped to keep it from closing the element
        // early; the browser unescapes it again when the script reads .value. For example, "a<b"
        // is written as "a&lt;b" and read back as "a<b".
        writeOut(escapeHtml(str));
    }
    
    /**
     * This replaces the five HTML-special characters with entities and leaves all other characters
     * as they are. A null input returns null. gridShow and norneDexShow escape their data with it too.
     */
    static String escapeHtml(String str) {
        if (str == null) return null;
        StringBuffer buf = new StringBuffer(str.length());
        for (int i = 0; i < str.length(); i++) {
            char c = str.charAt(i);
            switch (c) {
                case '&': buf.append("&amp;"); break;
                case '<': buf.append("&lt;"); break;
                case '>': buf.append("&gt;"); break;
                case '"': buf.append("&quot;"); break;
                case '\'': buf.append("&#39;"); break;
                default: buf.append(c);
            }
        }
        return buf.toString();
    }
    
    /**
     * Copies every setting that appendParams or the closing script reads from tagParams,
     * overwriting this object's fields. name, width, height and useSessionParams are left alone.
     * tagParams must be non-null; the only caller checks that first.
     */
    private void loadParams(){
        toolBarVisible = tagParams.isToolBarVisible();
        zoomVisible = tagParams.isZoomVisible();
        pageVisible = tagParams.isPageVisible();
        firstVisible = tagParams.isFirstVisible();
        priorVisible = tagParams.isPriorVisible();
        nextVisible = tagParams.isNextVisible();
        lastVisible = tagParams.isLastVisible();
        findVisible = tagParams.isFindVisible();
        findNextVisible = tagParams.isFindNextVisible(); 
        printVisible = tagParams.isPrintVisible();
        pageSettingVisible = tagParams.isPageSettingVisible();
        outlineVisible = tagParams.isOutlineVisible();
        handVisible = tagParams.isHandVisible();
        zoomToolVisible = tagParams.isZoomToolVisible();
        fullScreenVisible = tagParams.isFullScreenVisible();
        serverInfoVisible = tagParams.isServerInfoVisible();
        exportVisible = tagParams.isExportVisible();
        refreshVisible = tagParams.isRefreshVisible();
        submitVisible = tagParams.isSubmitVisible();
        fielterVisible = tagParams.isFielterVisible();
        closeVisible = tagParams.isCloseVisible();
        disableWrite = tagParams.isDisableWrite();
        reportTabModel = tagParams.isReportTabModel();
        showBorder = tagParams.isShowBorder();
        showStatusBar = tagParams.isShowStatusBar();
        backGround = tagParams.getBackGround();
        confirmClosePage = tagParams.isConfirmClosePage();
        printAllItem = tagParams.isPrintAllItem();
    }
    
    // Only settings that differ from the viewer's defaults are written as params.
    private void appendParams(StringBuffer buf){
        // Loading happens before any check, so the session values, not the tag attributes, decide
        // which params are written.
        if ((tagParams!=null) && useSessionParams) loadParams();
        // For example, toolBarVisible false appends <param name=toolBarVisible value="false">.
        // With every flag at its default, nothing is appended.
        if (toolBarVisible==false)
            buf.append(new StringBuffer("<param name=toolBarVisible value=\"").append(toolBarVisible).append("\">").toString());
        if (zoomVisible==false)
            buf.append(new StringBuffer("<param name=zoomVisible value=\"").append(zoomVisible).append("\">").toString());
        if (pageVisible==false)
            buf.append(new StringBuffer("<param name=pageVisible value=\"").append(pageVisible).append("\">").toString());
        if (firstVisible==false)
            buf.append(new StringBuffer("<param name=firstVisible value=\"").append(firstVisible).append("\">").toString());  
        if (priorVisible==false)
            buf.append(new StringBuffer("<param name=priorVisible value=\"").append(priorVisible).append("\">").toString());
        if (nextVisible==false)
            buf.append(new StringBuffer("<param name=nextVisible value=\"").append(nextVisible).append("\">").toString());
        if (lastVisible==false)
            buf.append(new StringBuffer("<param name=lastVisible value=\"").append(lastVisible).append("\">").toString());
        if (findVisible==false)
            buf.append(new StringBuffer("<param name=findVisible value=\"").append(findVisible).append("\">").toString());
        if (findNextVisible==false)
            buf.append(new StringBuffer("<param name=findNextVisible value=\"").append(findNextVisible).append("\">").toString());
        if (printVisible==false)
            buf.append(new StringBuffer("<param name=printVisible value=\"").append(printVisible).append("\">").toString());
        if (pageSettingVisible==false)
            buf.append(new StringBuffer("<param name=pageSettingVisible value=\"").append(pageSettingVisible).append("\">").toString());  
        if (outlineVisible==false)
            buf.append(new StringBuffer("<param name=outlineVisible value=\"").append(outlineVisible).append("\">").toString());
        if (handVisible==false)
            buf.append(new StringBuffer("<param name=handVisible value=\"").append(handVisible).append("\">").toString());
        if (zoomToolVisible==false)
            buf.append(new StringBuffer("<param name=zoomToolVisible value=\"").append(zoomToolVisible).append("\">").toString());
        if (fullScreenVisible==false)
            buf.append(new StringBuffer("<param name=fullScreenVisible value=\"").append(fullScreenVisible).append("\">").toString());
        if (serverInfoVisible==true)
            buf.append(new StringBuffer("<param name=serverInfoVisible value=\"").append(serverInfoVisible).append("\">").toString());
        if (exportVisible==false)
            buf.append(new StringBuffer("<param name=exportVisible value=\"").append(exportVisible).append("\">").toString());
        if (refreshVisible==false)
            buf.append(new StringBuffer("<param name=refreshVisible value=\"").append(refreshVisible).append("\">").toString());  
        if (submitVisible==false)
            buf.append(new StringBuffer("<param name=submitVisible value=\"").append(submitVisible).append("\">").toString());
        if (fielterVisible==false)
            buf.append(new StringBuffer("<param name=fielterVisible value=\"").append(fielterVisible).append("\">").toString());
        if (closeVisible==false)
            buf.append(new StringBuffer("<param name=closeVisible value=\"").append(closeVisible).append("\">").toString());
        if (disableWrite==true)  
            buf.append(new StringBuffer("<param name=disableWrite value=\"").append(disableWrite).append("\">").toString());
        if (reportTabModel==false)
            buf.append(new StringBuffer("<param name=reportTabModel value=\"").append(reportTabModel).append("\">").toString());
        if (showBorder==false)
            buf.append(new StringBuffer("<param name=showBorder value=\"").append(showBorder).append("\">").toString());
        if (showStatusBar==false)
            buf.append(new StringBuffer("<param name=showStatusBar value=\"").append(showStatusBar).append("\">").toString());
        // Any non-null string is written as given, for example value="#FFFFFF".
        if (backGround!=null)
            buf.append(new StringBuffer("<param name=backGround value=\"").append(backGround).append("\">").toString());
        if (confirmClosePage==true)
            buf.append(new StringBuffer("<param name=confirmClosePage value=\"").append(confirmClosePage).append("\">").toString());
        if (printAllItem==true)
            buf.append(new StringBuffer("<param name=printAllItem value=\"").append(printAllItem).append("\">").toString());  
    }    
    
    /**
     * Returns EVAL_BODY_INCLUDE, so any body of the tag is rendered after the markup written here.
     * A JspException from reading the data or writing the page stops the method part way, with
     * earlier parts already written.
     */
    public int doStartTag() throws JspException {
        HttpServletRequest request = (HttpServletRequest)pageContext.getRequest();
        String httpSchema = request.getScheme();
        // Reduces the scheme to exactly "https" (any letter case) or "http". Anything else, or
        // null, becomes "http".
        if ((httpSchema!=null)&&(httpSchema.equalsIgnoreCase("https"))) httpSchema = "https"; else
            httpSchema = "http";
        // Escaped because the host name is placed inside the codebase attribute and the IP param.
        String serverName = escapeHtml(request.getServerName());
        int serverPort    = request.getServerPort(); 
        String contextPath = request.getContextPath();
        // A context path of "/" is reduced to empty, so URLs built from it do not get a double
        // slash.
        if (contextPath.equalsIgnoreCase("/")) contextPath=""; 
        if (contextPath==null) contextPath="";
        String context = contextPath;
        
        // The same key is read from the request first and from the session only if the request has
        // none.
        String attributeName = "max2005.reportrun.resultdata";
        InputStream data = (InputStream) request.getAttribute(attributeName);
        // Removing the attribute makes the data show once. A later rendering with no new data
        // finds nothing and shows the fallback text.
        request.removeAttribute(attributeName);
        HttpSession session = pageContext.getSession();
        if (data==null){
            data = (InputStream) session.getAttribute(attributeName);
            session.removeAttribute(attributeName);
        }   
        // Fallback text: the viewer then receives the word error as its data instead of a report.
        if (data==null)
            data = new ByteArrayInputStream("error".getBytes());
        // The session params object is removed only when it has the expected type. It is removed
        // even when useSessionParams is false, in which case it is dropped unused.
        attributeName = "max2005.reportrun.useSessionParams";
        Object sessionParams=session.getAttribute(attributeName);
        tagParams = null;
        if ((sessionParams!=null) && (sessionParams instanceof MaxReportTagParams)){
            tagParams = (MaxReportTagParams)sessionParams; 
            session.removeAttribute(attributeName);
        }    
        
        // The project configuration supplies the viewer download path, its version and the main
        // servlet name used below.
        MaxProjectsConfigFace  configFace = MaxProjectsConfig.getInstance();
        MaxReportServerFace config = configFace.getReportServerInfo();
        StringBuffer sb = new StringBuffer("");
        // A two-row table: a 0% row holding the hidden installer and a 100% row holding the viewer
        // and its data.
        sb.append(new StringBuffer("<table width='").append(width).append("' height='").append(height).append("' border='0' cellPadding='0'").append(" cellSpacing='0'>").toString());
        sb.append("<tr height='0%'><td valign='top'> \n");
        sb.append("<DIV STYLE=\"position:absolute; visibility: hidden;\">\n");         
        sb.append("<object id=\"maxInstall\" \n");
        sb.append("height=\"0\" width=\"0\" "); 
        String codeBase = new StringBuffer(httpSchema).append("://").append(serverName).toString();
        if (serverPort!=80)
             codeBase = new StringBuffer(codeBase).append(":").append(serverPort).toString();  
        codeBase = new StringBuffer(" codebase=\"").append(codeBase).append(context).append("/").append(config.getViewerPath()).append("/maxInstallViewer.ocx#version=").append(config.getViewerVersion()).append("\"\n").toString();
        sb.append(codeBase);
        sb.append("classid=\"clsid:C0E17059-A86D-4F4D-9D83-78161ECBCCDD\"> \n"); 
        // The installer is told the host, port, context and servlet name of this server.
        sb.append(new StringBuffer("<param name=\"IP\" value=\"").append(serverName).append("\"> \n").toString());
        sb.append(new StringBuffer("<param name=\"Port\" value=\"").append(serverPort).append("\"> \n").toString());
        sb.append(new StringBuffer("<param name=\"Context\" value=\"").append(context).append("\"> \n").toString());
        sb.append(new StringBuffer("<param name=\"Services\" value=\"").append(config.getMainServlet()).append("\"> \n").toString());
        sb.append("<param name=\"UpdateType\" value=\"1\"> \n");
        sb.append("</object> \n");
        // Sets the page-global installSucess to what maxViewUpdate returns, or false if the call
        // throws, for example when the object could not be created. The closing script reads this
        // value.
        sb.append("<script language=\"javascript\"> \n");
        sb.append("  try {\n");
        sb.append("       installSucess = document.maxInstall.maxViewUpdate(); \n");
        sb.append("      }catch(ex) {\n");
        sb.append("       installSucess = false;\n");
        sb.append("      };\n");
        sb.append("</script> \n");
        sb.append("</DIV> \n");
        sb.append("</td></tr> \n");
        sb.append(" <tr height='100%'><td valign='top'> \n");
        // The viewer object fills the second row. Its params depend on which object appendParams
        // runs on, chosen just below.
        sb.append("<OBJECT "); 
        sb.append(new StringBuffer(" id=\"").append(name).append("\" \n").toString());
        sb.append(" classid=\"clsid:F8C89A0F-6754-4C1F-86C4-A32B5BBE4AF4\" \n");
        sb.append(" width=\"100%\" ");
        sb.append(" height=\"100%\" ");
        sb.append("> \n ");
        // Session params apply to this rendering only: a copy of the tag takes them, so a pooled
        // tag keeps its own attributes for its next request.
        MaxReportShowTag shown = this;
        if ((tagParams!=null) && useSessionParams) {
            shown = new MaxReportShowTag();
            shown.tagParams = tagParams;
            shown.useSessionParams = true;
        }
        shown.appendParams(sb);
        sb.append("</OBJECT> \n");
        writeOut(sb.toString());
        // The textarea is hidden and is read by the closing script through document.all with this
        // same id.
        String text = new StringBuffer("<textarea id=\"").append(name).append("_Data\" style=\"display:none\">").toString();
        writeOut(text);
        try {
            // Reads in 4096-byte chunks.
            byte[] buffer = new byte[4096];
            int n = 0;
            // The loop copies the stream until read returns -1. The stream is closed also when a
            // read fails; any failure is rethrown as a JspException carrying the message text
            // only.
            ByteArrayOutputStream all = new ByteArrayOutputStream();
            try {
                while ((n=data.read(buffer))!=-1){
                    all.write(buffer, 0, n);
                };
            } finally {
                data.close();              
            }
            // The whole result is held in memory first, so writeBytes decodes and escapes it in a
            // single pass.
            writeBytes(all.toByteArray(), 0, all.size());
        }
        catch (Exception e) {
            throw new JspException(e.getMessage());
        } 
        // Closes the textarea, the cell, the row and the table opened above, in that order.
        text="</textarea> \n</td></tr></table>\n";
        writeOut(text);
        sb = new StringBuffer("");
        sb.append("<script  LANGUAGE=\"JavaScript\">\n");
        sb.append("   try {\n");
        // Depends on the installer script having run earlier in the same page.
        sb.append("     if (installSucess) {\n");
        sb.append(new StringBuffer("      document.").append(name).append(".InitApplication(window,document); ").append("\n").toString());
        // The viewer receives the textarea's value, which the browser has already unescaped back
        // to the original text.
        sb.append(new StringBuffer("      document.").append(name).append(".LoadDataFromPage(document.all['").append(name).append("_Data'].value); ").append("\n").toString());
        sb.append("     } else  {\n");
        // Taken from the copy when session params are used, so confirmClosePage can come from the
        // session. With it set, window.close runs only if the user confirms, because the if
        // governs the next statement. Without it, an alert is shown and the window closes in any
        // case.
        if (shown.confirmClosePage){
            // Each text comes from the message bundle by key and is placed as given between single
            // quotes in the script.
            sb.append(new StringBuffer("      if(window.confirm('").append(MaxReportsConstantsl.maxMessage.getMessage("viewertag.run.confirminstallerror")).append("'))\n").toString());
        } else {
            sb.append(new StringBuffer("      alert('").append(MaxReportsConstantsl.maxMessage.getMessage("viewertag.run.installerror")).append("');").append("\n").toString());   
        }
        sb.append("      window.close();\n");
        sb.append("      };\n");
        // Failures thrown inside InitApplication or LoadDataFromPage land here and use the
        // separate keys viewertag.run.confirmerror and viewertag.run.error.
        sb.append("   }catch(ex) {\n");
        if (shown.confirmClosePage){
            sb.append(new StringBuffer("      if(window.confirm('").append(MaxReportsConstantsl.maxMessage.getMessage("viewertag.run.confirmerror")).append("'))\n").toString());
        } else {
            sb.append(new StringBuffer("      alert('").append(MaxReportsConstantsl.maxMessage.getMessage("viewertag.run.error")).append("');").append("\n").toString());   
        }
        sb.append("      window.close();\n");
        sb.append("   }\n");
        sb.append("</script>\n");
        writeOut(sb.toString());
        return EVAL_BODY_INCLUDE;       
    }
    
    /**
     * The JSP container calls these setters for the attributes written on the tag. Each stores its
     * value as given, with no check.
     */
    public void setName(String name) {
        this.name = name; 
    }
    public void setToolBarVisible(boolean toolBarVisible){
        this.toolBarVisible=toolBarVisible;
    }
    public void setZoomVisible(boolean zoomVisible){
        this.zoomVisible = zoomVisible;
    }
    public void setPageVisible(boolean pageVisible){
        this.pageVisible = pageVisible;
    }
    public void setFirstVisible(boolean firstVisible){
        this.firstVisible = firstVisible;
    }
    public void setPriorVisible(boolean priorVisible){
        this.priorVisible = priorVisible;
    }
    public void setNextVisible(boolean nextVisible){
        this.nextVisible = nextVisible;
    }
    public void setLastVisible(boolean lastVisible){
        this.lastVisible = lastVisible;
    }
    public void setFindVisible(boolean findVisible){
        this.findVisible = findVisible;
    }
    public void setFindNextVisible(boolean findNextVisible){
        this.findNextVisible = findNextVisible;
    }
    public void setPrintVisible(boolean printVisible){
        this.printVisible = printVisible;
    }
    public void setPageSettingVisible(boolean pageSettingVisible){
        this.pageSettingVisible = pageSettingVisible;
    }
    public void setOutlineVisible(boolean outlineVisible){
        this.outlineVisible = outlineVisible;
    }
    public void setHandVisible(boolean handVisible){
        this.handVisible = handVisible;
    }
    public void setZoomToolVisible(boolean zoomToolVisible){
        this.zoomToolVisible = zoomToolVisible;
    }
    public void setFullScreenVisible(boolean fullScreenVisible){
        this.fullScreenVisible = fullScreenVisible;
    }
    public void setServerInfoVisible(boolean serverInfoVisible){
        this.serverInfoVisible = serverInfoVisible;
    }
    public void setExportVisible(boolean exportVisible){
        this.exportVisible = exportVisible;
    }
    public void setRefreshVisible(boolean refreshVisible){
        this.refreshVisible = refreshVisible;
    }
    public void setSubmitVisible(boolean submitVisible){
        this.submitVisible = submitVisible;
    }
    public void setFielterVisible(boolean fielterVisible){
        this.fielterVisible = fielterVisible;
    }
    public void setCloseVisible(boolean closeVisible){
        this.closeVisible = closeVisible;
    }
    public void setDisableWrite(boolean disableWrite){
        this.disableWrite = disableWrite;
    }
    public void setReportTabModel(boolean reportTabModel){
        this.reportTabModel = reportTabModel;
    }
    public void setShowBorder(boolean showBorder){
        this.showBorder = showBorder;
    }
    public void setShowStatusBar(boolean showStatusBar){
        this.showStatusBar = showStatusBar;
    }
    public void setBackGround(String backGround){
        this.backGround = backGround;
    }       
    public void setWidth(String width){
        this.width = width;
    }
    public void setHeight(String height){
        this.height = height;
    }
    /**
     * Only takes effect together with a MaxReportTagParams found in the session during doStartTag.
     */
    public void setUseSessionParams(boolean useSessionParams){
        this.useSessionParams = useSessionParams;
    }
    public void setConfirmClosePage(boolean confirmClosePage){
        this.confirmClosePage = confirmClosePage;
    }
    public void setPrintAllItem(boolean printAllItem){
        this.printAllItem = printAllItem;
    }
    
    /**
     * The getters return this tag's own attribute values. Values loaded from session params go
     * into a separate copy and never appear here.
     */
    public String getName(){
        return name;
    }
    public boolean getToolBarVisible(){
        return toolBarVisible;
    }
    public boolean getZoomVisible(){
        return zoomVisible;
    }
    public boolean getPageVisible(){
        return pageVisible;
    }
    public boolean getFirstVisible(){
        return firstVisible;
    }
    public boolean getPriorVisible(){
        return priorVisible;
    }
    public boolean getNextVisible(){
        return nextVisible;
    }
    public boolean getLastVisible(){
        return lastVisible;
    }
    public boolean getFindVisible(){
        return findVisible;
    }
    public boolean getFindNextVisible(){
        return findNextVisible;
    }
    public boolean getPrintVisible(){
        return printVisible;
    }
    public boolean getPageSettingVisible(){
        return pageSettingVisible;
    }
    public boolean getOutlineVisible(){
        return outlineVisible;
    }
    public boolean getHandVisible(){
        return handVisible;
    }
    public boolean getZoomToolVisible(){
        return zoomToolVisible;
    }
    public boolean getFullScreenVisible(){
        return fullScreenVisible;
    }
    public boolean getServerInfoVisible(){
        return serverInfoVisible;
    }
    public boolean getExportVisible(){
        return exportVisible;
    }
    public boolean getRefreshVisible(){
        return refreshVisible;
    }
    public boolean getSubmitVisible(){
        return submitVisible;
    }
    public boolean getFielterVisible(){
        return fielterVisible;
    }
    public boolean getCloseVisible(){
        return closeVisible;
    }
    public boolean getDisableWrite(){
        return disableWrite;
    }
    public boolean getReportTabModel(){
        return reportTabModel;
    }
    public boolean getShowBorder(){
        return showBorder;
    }
    public boolean getShowStatusBar(){
        return showStatusBar;
    }
    public String getBackGround(){
        return backGround;
    }
    public String getWidth(){
        return width;
    }
    public String getHeight(){
        return height;
    }
    public boolean getUseSessionParams(){
        return useSessionParams;
    }
    public boolean getConfirmClosePage(){
        return confirmClosePage;
    }  
    public boolean getPrintAllItem(){
        return printAllItem;
    }  
}
