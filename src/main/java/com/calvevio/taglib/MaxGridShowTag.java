/*
 * JSP tag that takes one report result stream from the request or the session and writes a page
 * that installs and starts an ActiveX report viewer. doStartTag stores scheme, host, port and
 * context path in fields, then calls showWithOCX, which reads those fields to build the installer
 * codebase URL. The page holds a hidden installer object, the viewer object whose id is the tag's
 * name, a hidden textarea with the escaped data, and a script that loads that data into the viewer
 * only when installation reported success.
 */
package com.calvevio.taglib;

import com.calvevio.config.MaxProjectsConfig;
import com.calvevio.config.MaxProjectsConfigFace;
import com.calvevio.config.MaxReportServerFace;
import com.calvevio.util.MaxReportsConstantsl;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspTagException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.tagext.TagSupport;

public class MaxGridShowTag extends TagSupport {
	private static final long serialVersionUID = 5983726131269956376L;
	/*
	 * 显示框显示属性
	 */
	private String width = "100%";
	private String name = "maxView";

	private String height = "100%";
	/**
	 * Placeholder only; doStartTag sets it to http or https before showWithOCX reads it.
	 */
	private String schaName = "http";

	/*
	 * 参数窗口是否确认
	 */
	private boolean confirmClosePage = false;

	/*
	 * 显示窗口名称
	 */
	public void setName(String name) {
		// The name becomes the viewer object's id, the textarea id prefix and the object reference
		// in the generated script; doStartTag trims it before use.
		this.name = name;
	}

	public String getName() {
		return name;
	}

	/*
	 * 设置窗口尺寸
	 */
	public void setWidth(String width) {
		// Written as given into the outer table's width attribute; the viewer object inside always
		// fills its cell at 100%.
		this.width = width;
	}

	public void setHeight(String height) {
		this.height = height;
	}

	public String getWidth() {
		return width;
	}

	public String getHeight() {
		return height;
	}

	/*
	 * 关闭防范
	 */
	public void setConfirmClosePage(boolean confirmClosePage) {
		// When true, the failure scripts ask with window.confirm and close the window only if the
		// user accepts; when false they show an alert and then always close it.
		this.confirmClosePage = confirmClosePage;
	}

	public boolean getConfirmClosePage() {
		return confirmClosePage;
	}

	/*
	 * OCX控件显示终端
	 */
	private void showWithOCX(InputStream engineData) throws JspException {
		JspWriter writer = pageContext.getOut();
		try {
			// Must run after doStartTag has filled schaName, HosAddress, Port and ContextPath,
			// since the codebase URL is built from those fields.
			MaxProjectsConfigFace max3Config = MaxProjectsConfig.getInstance();
			// 服务IP地址及端口号
			MaxReportServerFace config = max3Config.getReportServerInfo();
			String http = schaName + "://" + HosAddress;
			if (Port != 80)
				http += ":" + Port;
			http += ContextPath;
			StringBuffer outString = new StringBuffer("");
			outString.append("<table width='" + width + "' height='" + height
					+ "' border='0' cellPadding='0'" + " cellSpacing='0'>");

			// 报表控件安装标识
			outString.append("<tr height='0%'><td valign='top'> \n");
			outString
					.append("<DIV STYLE=\"position:absolute; visibility: hidden;\">\n");
			outString.append("<object id=\"maxInstall\" \n");
			outString.append("height=\"0\" width=\"0\" ");
			// Codebase is the base URL, then "/" and the configured viewer path, then
			// "/maxInstallViewer.ocx#version=" and the configured viewer version.
			String httpstr = " codebase=\"" + http + "/" + config.getViewerPath()
					+ "/maxInstallViewer.ocx#version="
					+ config.getViewerVersion() + "\"\n";
			outString.append(httpstr);
			outString
					.append("classid=\"clsid:C0E17059-A86D-4F4D-9D83-78161ECBCCDD\"> \n");
			// Context name from the server config: null or "/" becomes an empty string, any other
			// value gets a leading slash, so "report" becomes "/report".
			String outstr = config.getContextName();
			if (!(outstr == null || outstr.equalsIgnoreCase("/")))
				outstr = "/" + outstr;
			else
				outstr = "";
			// IP, Port and Context params come from the server config rather than from the
			// request, so they can differ from the host in the codebase URL.
			outString.append("<param name=\"IP\" value=\"" + config.getIP()
					+ "\"> \n");
			outString.append("<param name=\"Port\" value=\"" + config.getPort()
					+ "\"> \n");
			outString.append("<param name=\"Context\" value=\"" + outstr
					+ "\"> \n");
			outString.append("<param name=\"Services\" value=\""
					+ config.getMainServlet() + "\"> \n");
			outString.append("<param name=\"UpdateType\" value=\"3\"> \n");
			// 设置注册地址，并启动安装
			outString.append("</object> \n");
			// 自动注册调用
			outString.append("<script language=\"javascript\"> \n");
			// Sets a page-global installSucess that the closing script reads; an exception from
			// maxViewUpdate counts as a failed install.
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
			outString
					.append(" classid=\"clsid:F5B7247A-1D1D-4CCD-9031-E4ACBBC80341\" \n");
			outString.append(" width=\"100%\" ");
			outString.append(" height=\"100%\" ");
			outString.append("> \n ");
			outString.append("</OBJECT> \n");
			// The markup is written before the data is read, so a read failure leaves a partial
			// page already sent.
			writer.write(outString.toString());

			// The hidden textarea carries the data; the closing script reads its value by the id
			// name + "_Data", for example maxView_Data.
			String outPageString = "<textarea id=\"" + name
					+ "_Data\" style=\"display:none\">";
			writer.write(outPageString);
			// 处理报表数据
			try {
				// Data is read in 4096-byte chunks and decoded as one text with the platform
				// default charset, escaped as reportShow escapes it.
				byte[] byteData = new byte[1024 * 4];
				int count;
				ByteArrayOutputStream all = new ByteArrayOutputStream();
				try {
					// read returns -1 at end of stream; an empty stream leaves the textarea empty
					// and still reaches the closing script.
					while ((count = engineData.read(byteData)) != -1) {
						all.write(byteData, 0, count);
					}
					writer.write(MaxReportShowTag.escapeHtml(new String(all.toByteArray())));
				} finally {
					// 关闭流处理
					engineData.close();
				}
			} catch (Exception ex) {
				// The outer catch of this method passes it on, so doStartTag fails with it.
				throw new JspException(ex.getMessage());
			}
			outPageString = "</textarea> \n</td></tr></table>\n";
			writer.write(outPageString);
			outString = new StringBuffer("");
			outString.append("<script  LANGUAGE=\"JavaScript\">\n");
			outString.append("   try {\n");
			// The viewer is initialised and loaded only when installation succeeded; otherwise the
			// install-error message is shown and the window closed.
			outString.append("     if (installSucess) {\n");
			outString.append("      document." + name
					+ ".InitApplication(window,document); " + "\n");
			outString.append("      document." + name
					+ ".LoadDataFromPage(document.all['" + name
					+ "_Data'].value); " + "\n");
			outString.append("     } else  {\n");
			if (confirmClosePage) {
				outString.append("      if(window.confirm('"
						+ MaxReportsConstantsl.maxMessage
								.getMessage("viewertag.run.confirminstallerror")
						+ "'))\n");
			} else {
				outString.append("      alert('"
						+ MaxReportsConstantsl.maxMessage
								.getMessage("viewertag.run.installerror")
						+ "');" + "\n");
			}
			outString.append("      window.close();\n");
			outString.append("      };\n");
			// This catch covers errors from InitApplication or LoadDataFromPage and uses the
			// general error messages rather than the install ones.
			outString.append("   }catch(ex) {\n");
			if (confirmClosePage) {
				outString.append("      if(window.confirm('"
						+ MaxReportsConstantsl.maxMessage
								.getMessage("viewertag.run.confirmerror")
						+ "'))\n");
			} else {
				outString.append("      alert('"
						+ MaxReportsConstantsl.maxMessage
								.getMessage("viewertag.run.error") + "');"
						+ "\n");
			}
			outString.append("      window.close();\n");
			outString.append("   }\n");
			outString.append("</script>\n");

			writer.write(outString.toString());
		} catch (Exception e) {
			// Only the message is kept; the original exception is not attached as the cause.
			throw new JspException(e.getMessage());
		}
	}

	/**
	 * Request-derived values shared by doStartTag and showWithOCX; the defaults hold only until
	 * doStartTag overwrites them.
	 */
	private String HosAddress = "127.0.0.1";

	private int Port = 8080;

	private String ContextPath = "";

	private HttpServletRequest ReportResuest = null;

	public int doStartTag() throws JspException {
		ReportResuest = (HttpServletRequest) pageContext.getRequest();
		// Any scheme other than https, in any letter case, is written as http.
		schaName = ReportResuest.getScheme();
		if (!(schaName == null || (!schaName.equalsIgnoreCase("https"))))
			schaName = "https";
		else
			schaName = "http";
		HosAddress = ReportResuest.getServerName();
		Port = ReportResuest.getServerPort();
		String outstr = ReportResuest.getContextPath();
		// A context path of "/" is treated as the root and becomes empty, so URLs do not get a
		// double slash.
		if (outstr.equalsIgnoreCase("/"))
			outstr = "";
		if (outstr == null)
			outstr = "";
		ContextPath = outstr;
		try {
			// Trimmed in place, so the field itself keeps the trimmed value.
			name = name.trim();
			HttpServletRequest ReportResuest = (HttpServletRequest) pageContext
					.getRequest();
			String EngineName = "max2005.reportrun.resultdata";
			// The request attribute is checked first and removed, so each result is shown once;
			// the session is the fallback and is cleared the same way.
			Object engineData = ReportResuest.getAttribute(EngineName);
			ReportResuest.removeAttribute(EngineName);
			HttpSession Session = pageContext.getSession();
			if (engineData == null) {
				engineData = Session.getAttribute(EngineName);
				Session.removeAttribute(EngineName);
			}
			// No data in either place stops the tag; this JspException is caught below and
			// rethrown as a JspTagException.
			if (engineData == null) {
				throw new JspException("Report Data Error!");
			}
			// A value that is not an InputStream writes nothing, yet the tag still returns
			// EVAL_BODY_INCLUDE and the body is rendered.
			if (engineData instanceof InputStream)
				showWithOCX((InputStream) engineData);
			return EVAL_BODY_INCLUDE;
		} catch (Throwable ex) {
			throw new JspTagException(ex.getMessage());
		}
	}

}
