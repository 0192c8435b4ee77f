/*
 * JSP tag that renders an OLAP viewer page: a hidden installer object, the viewer object with
 * optional display params, a hidden textarea holding the escaped result data, and a script that
 * starts the viewer. doStartTag does all the work in one pass, taking the result stream from the
 * request or session and optional NorneDexTagParams from the session. The six display flags come
 * from tag attributes unless useSessionParams is set and session params were published, in which
 * case a fresh copy of the tag applies them.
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
 * Same page layout as MaxGridShowTag, with two differences. It writes display params into the
 * object and does not check installSucess before loading.
 */
public class NorneDexShowTag extends TagSupport {

	private static final long serialVersionUID = 5135029212010272599L;

	/*
	 * OLAP窗口名称
	 */
	private String name = "norneDexViewer";

	/*
	 * 判断是否可以映射切换
	 */
	private boolean mapSelectVisible = true;

	/*
	 * 判断是否可以打开映射图
	 */
	private boolean openMapVisible = true;

	/*
	 * 判断是否可以保存映射图
	 */
	private boolean saveMapVisible = true;

	/*
	 * 判断是否可以交换映射图纵坐标轴
	 */
	private boolean swapMapVisible = true;

	/*
	 * 判断是否可以导出数据
	 */
	private boolean exportVisible = true;

	/*
	 * 判断是否是标准OLAP模式
	 */
	private boolean olapTabModel = true;

	/*
	 * 使用会话参数控制
	 */
	private boolean useSessionParams = false;

	/*
	 * 用户参数设置
	 */
	private NorneDexTagParams userParams = null;

	/*
	 * 写入字符
	 */
	private void writePageData(String outString) throws JspException {
		// Writes through the page's JspWriter; an IOException becomes a JspException that carries
		// only its message.
		JspWriter writer = pageContext.getOut();
		try {
			writer.print(outString);
		} catch (IOException e) {
			throw new JspException(e.getMessage());
		}
	}

	/*
	 * 流写入数据
	 */
	private void writePageData(byte[] outData, int start, int count)
			throws JspException {
		// Bytes are decoded with the platform default charset and escaped as reportShow escapes them.
		String outString = MaxReportShowTag.escapeHtml(new String(outData, start, count));
		writePageData(outString);
	}

	/*
	 * 获得参数设置
	 */
	private void copyUserParams() {
		// Overwrites this instance's six flags with the session values; outParams calls it only
		// when userParams is non-null, and in doStartTag that happens only on the fresh copy, so
		// the tag's own attributes stay unchanged.
		mapSelectVisible = userParams.isMapSelectVisible();
		openMapVisible = userParams.isOpenMapVisible();
		saveMapVisible = userParams.isSaveMapVisible();
		swapMapVisible = userParams.isSwapMapVisible();
		exportVisible = userParams.isExportVisible();
		olapTabModel = userParams.isOlapTabModel();
	}

	/*
	 * 写参数
	 */
	private void outParams(StringBuffer outString) {
		// Session parameters replace this tag's flags only when a NorneDexTagParams was found and
		// useSessionParams is true.
		if (userParams != null && useSessionParams)
			copyUserParams();
		// Only flags set to false produce a param and a true flag writes nothing; with
		// exportVisible false and the rest true, the single output is <param name=exportVisible
		// value="false">.
		if (!mapSelectVisible)
			outString.append("<param name=mapSelectVisible value=\""
					+ mapSelectVisible + "\">");
		if (!openMapVisible)
			outString.append("<param name=openMapVisible value=\""
					+ openMapVisible + "\">");
		if (!saveMapVisible)
			outString.append("<param name=saveMapVisible value=\""
					+ saveMapVisible + "\">");
		if (!swapMapVisible)
			outString.append("<param name=swapMapVisible value=\""
					+ swapMapVisible + "\">");
		if (!exportVisible)
			outString.append("<param name=exportVisible value=\""
					+ exportVisible + "\">");
		if (!olapTabModel)
			outString.append("<param name=olapTabModel value=\"" + olapTabModel
					+ "\">");
	}

	/*
	 * IE图形创建与加载
	 */
	public int doStartTag() throws JspException {
		// Scheme, host, port and context path are read into locals here, unlike the grid tag's
		// fields, and feed both the codebase URL and the installer params.
		HttpServletRequest ReportResuest = (HttpServletRequest) pageContext
				.getRequest();

		String schaName = ReportResuest.getScheme();
		// Any scheme other than https, in any letter case, is written as http.
		if (!(schaName == null || (!schaName.equalsIgnoreCase("https"))))
			schaName = "https";
		else
			schaName = "http";
		String HosAddress = ReportResuest.getServerName();
		int Port = ReportResuest.getServerPort();
		String outstr = ReportResuest.getContextPath();
		// A context path of "/" becomes empty so the codebase URL does not get a double slash.
		if (outstr.equalsIgnoreCase("/"))
			outstr = "";
		if (outstr == null)
			outstr = "";
		String ContextPath = outstr;
		String EngineName = "max2005.olaprun.resultdata";
		InputStream engineData = (InputStream) ReportResuest
				.getAttribute(EngineName);
		// The request attribute is tried first and removed, then the session; both are cleared
		// after reading, so a result is used once.
		ReportResuest.removeAttribute(EngineName);
		HttpSession Session = pageContext.getSession();
		if (engineData == null) {
			engineData = (InputStream) Session.getAttribute(EngineName);
			Session.removeAttribute(EngineName);
		}
		// Missing data is not an error here: the literal text "error" is placed in the textarea
		// instead.
		if (engineData == null)
			engineData = new ByteArrayInputStream("error".getBytes());

		// 获得用户参数
		Object sessionParams = Session
				.getAttribute("max2005.olaprun.useSessionParams");
		// The session parameters are removed once read, so one published NorneDexTagParams applies
		// to a single page render.
		userParams = null;
		// An object of any other type under this key is ignored and left in the session.
		if (sessionParams != null && sessionParams instanceof NorneDexTagParams) {
			userParams = (NorneDexTagParams) sessionParams;
			Session
					.removeAttribute("max2005.olaprun.useSessionParams");
		}
		// Only the viewer path, viewer version and main servlet come from the server config; host,
		// port and context come from the request.
		MaxProjectsConfigFace max3Config = MaxProjectsConfig.getInstance();
		// 服务IP地址及端口号
		MaxReportServerFace config = max3Config.getReportServerInfo();
		StringBuffer outString = new StringBuffer("");

		outString
				.append("<table width='100%' height='100%' border='0' cellPadding='0' cellSpacing='0'>");
		// 报表控件安装标识
		outString.append("<tr height='0%'><td valign='top'> \n");
		outString
				.append("<DIV STYLE=\"position:absolute; visibility: hidden;\">\n");
		outString.append("<object id=\"maxInstall\" \n");
		outString.append("height=\"0\" width=\"0\" ");
		String httpstr = schaName + "://" + HosAddress;
		if (Port != 80)
			httpstr += ":" + Port;
		httpstr = " codebase=\"" + httpstr + ContextPath + "/"
				+ config.getViewerPath()
				+ "/maxInstallViewer.ocx#version="
				+ config.getViewerVersion() + "\"\n";
		outString.append(httpstr);
		outString.append("classid=\"clsid:C0E17059-A86D-4F4D-9D83-78161ECBCCDD\"> \n");
		// These params hold the same host, port and context path the page was requested with.
		outString.append("<param name=\"IP\" value=\"" + HosAddress + "\"> \n");
		outString.append("<param name=\"Port\" value=\"" + Port + "\"> \n");
		outString.append("<param name=\"Context\" value=\"" + ContextPath
				+ "\"> \n");
		outString.append("<param name=\"Services\" value=\""
				+ config.getMainServlet() + "\"> \n");
		outString.append("<param name=\"UpdateType\" value=\"2\"> \n");
		// 设置注册地址，并启动安装
		outString.append("</object> \n");
		// 自动注册调用
		outString.append("<script language=\"javascript\"> \n");
		outString.append("  try {\n");
		outString.append("       installSucess = document.maxInstall.maxViewUpdate(); \n");
		outString
				.append("      }catch(ex) {\n       installSucess = false;\n      };\n");
		outString.append("</script> \n");
		outString.append("</DIV> \n");
		outString.append("</td></tr> \n");
		outString.append(" <tr height='100%'><td valign='top'> \n");
		outString.append("<OBJECT ");
		outString.append(" id=\"" + name + "\" \n");
		outString.append(" classid=\"clsid:99DE5C7C-C382-4D3A-8541-9F336E7E4534\" \n");
		outString.append(" width=\"100%\" ");
		outString.append(" height=\"100%\" ");
		
		outString.append("> \n ");
		// Params go inside OBJECT, after its opening tag closes and before </OBJECT>.
		// Session params apply to this page only: a copy of the tag takes them, so a pooled tag
		// keeps its own attributes for its next request.
		NorneDexShowTag shown = this;
		if (userParams != null && useSessionParams) {
			shown = new NorneDexShowTag();
			shown.userParams = userParams;
			shown.useSessionParams = true;
		}
		shown.outParams(outString);
		outString.append("</OBJECT> \n");
		// Everything up to the closing OBJECT tag is written before the data stream is read.
		writePageData(outString.toString());

		// The textarea id is name + "_Data"; the closing script reads the data from it by that id.
		String outPageString = "<textarea id=\"" + name
				+ "_Data\" style=\"display:none\">";
		writePageData(outPageString);

		// 处理图形数据
		try {
			// The whole stream is buffered in memory before anything is written; read returns -1
			// at end of stream, and an empty stream gives an empty textarea.
			byte[] byteData = new byte[1024 * 4];
			int count;
			ByteArrayOutputStream all = new ByteArrayOutputStream();
			try {
				while ((count = engineData.read(byteData)) != -1) {
					all.write(byteData, 0, count);
				}
				// decoded as one text, so no character is cut between chunks
				writePageData(all.toByteArray(), 0, all.size());
			} finally {
				// 关闭流处理
				engineData.close();
			}
		} catch (Exception ex) {
			// A read failure reaches the caller as a JspException, after part of the page has
			// already been written.
			throw new JspException(ex.getMessage());
		}
		outPageString = "</textarea> \n</td></tr></table>\n";
		writePageData(outPageString);

		outString = new StringBuffer("");
		outString.append("<script  LANGUAGE=\"JavaScript\">\n");
		outString.append("   try {\n");
		// Init and load run without checking installSucess; any exception from them shows the
		// confirm-error message and closes the window only if the user accepts.
		outString.append("      document." + name
				+ ".InitApplication(window,document); " + "\n");
		outString.append("      document." + name
				+ ".LoadDataFromPage(document.all['" + name
				+ "_Data'].value); " + "\n");
		outString.append("   }catch(ex) {\n");
		// Always uses the confirm form; this tag has no setting for a plain alert.
		outString.append("      if(window.confirm('"
				+ MaxReportsConstantsl.maxMessage
						.getMessage("viewertag.run.confirmerror") + "'))\n");
		outString.append("      window.close();\n");
		outString.append("   }\n");
		outString.append("</script>\n");

		writePageData(outString.toString());

		// EVAL_BODY_INCLUDE lets the tag body render after the generated page.
		return EVAL_BODY_INCLUDE;
	}

	/*
	 * 设置名称
	 */
	public void setName(String name) {
		// Used as given, without trimming, as the object id, the textarea id prefix and in the
		// script references.
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public boolean getExportVisible() {
		return exportVisible;
	}

	public void setExportVisible(boolean exportVisible) {
		// Like the other flag setters, false here adds a param inside the viewer object unless
		// session params override the flags.
		this.exportVisible = exportVisible;
	}

	public boolean getMapSelectVisible() {
		return mapSelectVisible;
	}

	public void setMapSelectVisible(boolean mapSelectVisible) {
		this.mapSelectVisible = mapSelectVisible;
	}

	public boolean getOlapTabModel() {
		return olapTabModel;
	}

	public void setOlapTabModel(boolean olapTabModel) {
		this.olapTabModel = olapTabModel;
	}

	public boolean getOpenMapVisible() {
		return openMapVisible;
	}

	public void setOpenMapVisible(boolean openMapVisible) {
		this.openMapVisible = openMapVisible;
	}

	public boolean getSaveMapVisible() {
		return saveMapVisible;
	}

	public void setSaveMapVisible(boolean saveMapVisible) {
		this.saveMapVisible = saveMapVisible;
	}

	public boolean getSwapMapVisible() {
		return swapMapVisible;
	}

	public void setSwapMapVisible(boolean swapMapVisible) {
		this.swapMapVisible = swapMapVisible;
	}

	public void setUseSessionParams(boolean useSessionParams) {
		// Setting this alone changes nothing; a NorneDexTagParams must also be in the session
		// under max2005.olaprun.useSessionParams when the page renders.
		this.useSessionParams = useSessionParams;
	}

	public boolean getUseSessionParams() {
		return useSessionParams;
	}
}
