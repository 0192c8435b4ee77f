/*
 * Renders a cached report grid (MaxCells) into a JSP page as an HTML table, together with export,
 * paging and click-to-sort scripts and the hidden forms those scripts post back. doStartTag picks
 * one of two paths. The direct path finds a result key, or runs the report to get one, and writes
 * straight to the page. The split path renders into a buffer kept in the session, so later uses of
 * the tag with the same name can print the body and the CSS separately. Both paths read the full
 * grid from MaxReportCachedPool under the key and the per-page array under the key plus "_pages";
 * a sort click drops that array so it is rebuilt from the re-sorted grid.
 */
package com.calvevio.taglib;

import com.maxbase.VariableTool;
import com.calvevio.MaxProjectFace;
import com.calvevio.MaxProjectsManager;
import com.calvevio.MaxProjectsManagerFace;
import com.calvevio.MaxReportCachedPool;
import com.calvevio.config.MaxProjectsConfig;
import com.calvevio.config.MaxProjectsConfigFace;
import com.calvevio.config.MaxReportServerFace;
import com.calvevio.grid.MaxCell;
import com.calvevio.grid.MaxCellConstant;
import com.calvevio.grid.MaxCells;
import com.calvevio.grid.export.html.HtmlReport;
import com.calvevio.grid.page.PageBuilder;
import com.calvevio.grid.page.PageDirector;
import com.calvevio.report.MaxReportEngine;
import com.calvevio.report.MaxReportInfoFace;
import com.calvevio.report.MaxReportInfoListFace;

import java.io.ByteArrayOutputStream;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspTagException;
import javax.servlet.jsp.tagext.TagSupport;

/**
 * <p>
 * 采用Html输出报表格式, 使用时,只需给定Cells标识(id).
 * </p>
 */
public class MaxGridHtmlTag extends TagSupport {

  private static final long serialVersionUID = -5072758620301637365L;

  /**
   * Prefix for this tag's parameters (name_id, name_currPage, name_crow, name_ccol), form names,
   * export and paging functions and session keys; the cd, projectName and reportName parameters,
   * the exportframe iframe and the _ClickSort_ function carry no prefix. doStartTag trims it
   * before any use.
   */
  private String name = "maxView";

  /**
   * Only the value "0" (the default) turns paging off; any other non-null value, whatever its
   * text, makes the grid be split into pages by PageDirector whenever no page array is cached for
   * the key.
   */
  private String pageCut = "0"; // 是否分页切割字符

  /**
   * Handed to the renderer unchanged: it is stored on the grid under property key 30001 just
   * before HTML generation.
   */
  private String align = "left";// 对齐方式 left,right,center等

  private boolean useCache = false;// 是否使用缓存

  private String pageURL = null;

  private String projectName = null; // 项目名称

  private String reportName = null; // 报表名称

  /**
   * When set, it wins over every other source of the key, so the tag never runs the report itself.
   */
  private String runID = null; // 报表结果集标识

  /**
   * True sends doStartTag to doNormal, which renders straight to the page; false switches to the
   * runHtml, outBody and outCss steps.
   */
  private boolean useNormal = true; // 使用原来的运行模式

  /**
   * Split path only: render into a session buffer, writing nothing to the page.
   */
  private boolean runHtml = true;

  /**
   * Split path only: print the buffered body, then remove both the body and the CSS session
   * entries.
   */
  private boolean outBody = false;

  /**
   * Split path only: print the CSS held in the session from the last render under this name.
   */
  private boolean outCss = false;

  public void setName(String s) {
    name = s;
  }

  public String getName() {
    return name;
  }

  public void setUseCache(boolean b) {
    useCache = b;
  }

  public boolean getUseCache() {
    return useCache;
  }

  public void setPageCut(String s) {
    pageCut = s;
  }

  public String getPageCut() {
    return pageCut;
  }

  public void setprojectName(String s) {
    projectName = s;
  }

  public String getProjectName() {
    return projectName;
  }

  public void setReportName(String s) {
    reportName = s;
  }

  public String getReportName() {
    return reportName;
  }

  public void setPageURL(String s) {
    pageURL = s;
  }

  public String getPageURL() {
    return pageURL;
  }

  public void setRunID(String s) {
    runID = s;
  }

  public String getRunID() {
    return runID;
  }

  /**
   * <p>
   * 当用户点击标题后,进行排序
   * </p>
   */
  private final MaxCells clickSort(int crow, int ccol, MaxCells maxCells,
      boolean desc) {
    // Every row after the clicked header row crow is treated as data: with crow = 0 and 4 rows,
    // rows 1 to 3 are sorted and row 0 stays on top. The grid is changed in place and the same
    // object is returned.
    int rowCount = maxCells.getRowCount();
    ArrayList rowList = new ArrayList(rowCount);
    // Collects the column's cells, not whole rows; each cell still knows its own row, which is how
    // the second loop finds the row to move.
    for (int row = crow + 1; row < rowCount; row++) {        // 点击行之后为数据行
      rowList.add(maxCells.getCell(row, ccol));
    }
    // desc true gives descending order by cell value; see ClickComparator.
    Collections.sort(rowList, new ClickComparator(desc));
    // Walks the target rows from top to bottom. Slot row - crow - 1 of the sorted list (row 1 maps
    // to slot 0 when crow = 0) holds the cell that belongs at this row. exchangeRow swaps that
    // cell's current row with whatever row currently sits at the target, which is re-read on each
    // pass after the earlier swaps.
    for (int row = crow + 1; row < rowCount; row++) {
      MaxCell maxCell1 = maxCells.getCell(row, ccol);
      MaxCell maxCell2 = (MaxCell) rowList.get(row - crow - 1);
      maxCells.exchangeRow(maxCell2.getRow(), maxCell1.getRow());
    }
    return maxCells;
  }

  /**
   * Escapes the five HTML-special characters so the key can sit inside a double-quoted attribute
   * or an error message; null passes through as null. Example: a"b<c becomes a&quot;b&lt;c.
   */
  private static String escapeHtml(String s) {
    if (s == null) {
      return null;
    }
    // The sixteen spare characters leave room for a few entity expansions before the buffer has to
    // grow.
    StringBuffer sb = new StringBuffer(s.length() + 16);
    for (int i = 0; i < s.length(); i++) {
      char c = s.charAt(i);
      switch (c) {
      case '&': sb.append("&amp;"); break;
      case '<': sb.append("&lt;"); break;
      case '>': sb.append("&gt;"); break;
      case '"': sb.append("&quot;"); break;
      case '\'': sb.append("&#39;"); break;
      default: sb.append(c);
      }
    }
    return sb.toString();
  }

  /**
   * Writes the export, paging and sorting scripts, the hidden forms and the grid HTML for the
   * result keyed by engData straight to the JSP output. It then saves the generated CSS in the
   * session under max_html_css_report_ plus name. Any exception along the way is rethrown as a
   * JspTagException that carries only the original message.
   */
  private void showWithHtml(String engData) throws JspException {
    try {
      HttpServletRequest reportRequest = (HttpServletRequest) pageContext
          .getRequest();
      // The page array is cached beside the full grid under the same key plus "_pages": key R1
      // pairs with R1_pages.
      String newKey = engData.concat("_pages");
      // Autoflush is on, so each println is pushed to the JSP writer at once.
      PrintWriter writer = new PrintWriter(pageContext.getOut(), true);
      String cd = reportRequest.getParameter("cd");
      MaxCells maxCells = null;
      // cd=click comes from the click form written below. The page form posts cd=pages, which,
      // like a missing cd, just selects a page.
      if (cd != null && cd.equalsIgnoreCase("click")) {
        maxCells = (MaxCells) MaxReportCachedPool.get(engData);
        try {
          // A missing or non-numeric row or column, a missing cached grid or any failure in the
          // sort lands in the empty catch, and the request then falls through to normal page
          // rendering.
          int crow = Integer.parseInt(reportRequest.getParameter(name.concat("_crow")));
          int ccol = Integer.parseInt(reportRequest.getParameter(name.concat("_ccol")));
          MaxCell cell = maxCells.getCell(crow, ccol);
          // A header with no sort property yet yields the text "null", which is not "asc". So the
          // first click stores "asc" and sorts ascending; the next click sees "asc", stores "desc"
          // and sorts descending.
          String colasc = String.valueOf(cell
              .getProperty(MaxCellConstant.CELL_COLSORTASC));
          boolean isasc = colasc.equalsIgnoreCase("asc");
          if (isasc) {
            cell.setProperty(MaxCellConstant.CELL_COLSORTASC, "desc");
          } else {
            cell.setProperty(MaxCellConstant.CELL_COLSORTASC, "asc");
          }
          // isasc doubles as the descending flag: a column last sorted ascending is now sorted
          // descending.
          maxCells = clickSort(crow, ccol, maxCells, isasc);
          // Dropping the cached pages forces them to be rebuilt below from the re-sorted grid,
          // which also sends the view back to page 1.
          MaxReportCachedPool.remove(newKey);
          MaxReportCachedPool.put(engData, maxCells);
        } catch (Exception e1) {
        }
      }
      MaxCells[] pagesCells = (MaxCells[]) MaxReportCachedPool.get(newKey);
      int currPage = 1;
      String currPageName = name.concat("_currPage");
      // Page numbers are 1-based; a missing or unparsable name_currPage gives page 1.
      try {
        currPage = Integer.parseInt(reportRequest.getParameter(currPageName));
      } catch (Exception e1) {
        currPage = 1;
      }
      // With no cached pages, pages are built only when the grid is cached and pageCut is not "0";
      // otherwise maxCells stays the whole grid and nothing is paged.
      if (pagesCells == null) {
        maxCells = (MaxCells) MaxReportCachedPool.get(engData);
        if (maxCells != null && pageCut != null && !"0".equals(pageCut)) {
          PageBuilder pb = new PageBuilder(maxCells);
          PageDirector dir = new PageDirector(pb);
          pagesCells = dir.getPageCells();
          MaxReportCachedPool.put(newKey, pagesCells);
          // A freshly split grid always opens on its first page, whatever page was requested.
          currPage = 1;
        }
      }
      // Zero or negative page numbers become 1; page n is array slot n - 1, so page 3 reads
      // pagesCells[2].
      if (pagesCells != null) {
        if (currPage <= 0)
          currPage = 1;
        maxCells = pagesCells[currPage - 1];
      }
      // Reached when neither a page nor the full grid could be found under the key; the message
      // tells the user the cached result has expired and the report must be browsed again.
      if (maxCells == null) {
        throw new javax.servlet.jsp.JspTagException(
            "缓存已经过期，请重新浏览报表: " + escapeHtml(engData));
      }
      MaxProjectsConfigFace max3Config = MaxProjectsConfig.getInstance();
      MaxReportServerFace config = max3Config.getReportServerInfo();
      String servlet = config.getMainServlet();
      String http = config.getHttp();
      // The prefix actually used is "/" plus context name plus "/": context report gives /report/.
      // Export URLs and relative page URLs hang off it.
      http = "/".concat(config.getContextName()).concat("/");
      String newpageURL = pageURL;
      if (newpageURL == null) {
        newpageURL = reportRequest.getRequestURL().toString();
      }
      // getRequestURL already returns an absolute URL, so only a relative pageURL attribute gets
      // the prefix: view.jsp becomes /report/view.jsp.
      if (!newpageURL.startsWith("http://") && !newpageURL.startsWith("https://")) {
        newpageURL = http.concat(newpageURL);
      }
      /* 输出JavaScript脚本与表单信息 */
      writer
          .println("<iframe name=\"exportframe\" id=\"exportframe\" style=\"display:none\"></iframe>");
      // Every export function points the hidden exportframe iframe at this shared prefix (context
      // prefix, main servlet, then ?id= and the grid's instance ID) plus its own action class and
      // the caller's params string, so the download happens without leaving the page.
      StringBuffer urlBuffer = new StringBuffer();
      urlBuffer.append("  document.exportframe.location=\"");
      urlBuffer.append(http);
      urlBuffer.append(servlet);
      urlBuffer.append("?");
      urlBuffer.append("id=".concat(maxCells.getInstanceID()));
      writer.println("<script language=javascript>");
      // Function names carry the tag name, such as maxView_exportPDF, so several grids on one page
      // get separate functions.
      writer.println(" function ".concat(name).concat("_exportPDF(params) {"));
      writer
          .println(urlBuffer
              .toString()
              .concat(
                  "&action=com.calvevio.grid.export.pdf.ExportPdfAction\" + params"));
      writer.println(" }");
      writer.println(" function ".concat(name).concat("_exportExcel(params) {"));
      writer
          .println(urlBuffer
              .toString()
              .concat(
                  "&action=com.calvevio.grid.export.excel.ExportExcelAction\" + params"));
      writer.println(" }");
      writer.println(" function ".concat(name).concat("_exportHtml(params) {"));
      writer
          .println(urlBuffer
              .toString()
              .concat(
                  "&action=com.calvevio.grid.export.html.ExportHtmlAction\" + params;"));
      writer.println(" }");
      writer.println(" function ".concat(name).concat("_exportImg(params) {"));
      writer
          .println(urlBuffer
              .toString()
              .concat(
                  "&action=com.calvevio.grid.export.img.ExportImgAction\" + params;"));
      writer.println(" }");
      // Page state for page scripts: name_currPage returns the page rendered now, and
      // name_totalPage returns the CELLS_TOTALPAGE property of the rendered grid.
      writer.println(" function ".concat(name).concat("_currPage() {"));
      writer.println("  return ".concat(String.valueOf(currPage)));
      writer.println(" }");
      writer.println(" function ".concat(name).concat("_totalPage() {"));
      writer.println("  return ".concat(String.valueOf(maxCells
          .getProperty(MaxCellConstant.CELLS_TOTALPAGE))));
      writer.println(" }");
      // name_goPage ignores numbers outside 1 to total; otherwise it writes the number into the
      // page form's hidden name_currPage field and posts the form.
      writer.println(" function ".concat(name).concat("_goPage(pageNo) {"));
      writer.println("  if( pageNo < 1 || pageNo > ".concat(name).concat(
          "_totalPage() ) return;"));
      writer.println(String.valueOf(new StringBuffer().append("  document.")
          .append(name).append("_pageForm.").append(currPageName).append(
              ".value=pageNo;")));
      writer.println("  document.".concat(name).concat("_pageForm.submit();"));
      writer.println(" }");
      // The sorting function and form are emitted only when the grid has CELL_COLCLICKSORT set.
      // Unlike the other functions, _ClickSort_ has no name prefix.
      if (maxCells.getBoolProperty(MaxCellConstant.CELL_COLCLICKSORT)) {
        writer.println(" function ".concat("_ClickSort_(crow, ccol) {"));
        writer
            .println(String
                .valueOf(new StringBuffer().append("  document.").append(name)
                    .append("_clickForm.").append(name).append("_crow").append(
                        ".value=crow;")));
        writer
            .println(String
                .valueOf(new StringBuffer().append("  document.").append(name)
                    .append("_clickForm.").append(name).append("_ccol").append(
                        ".value=ccol;")));
        writer.println("  document.".concat(name).concat("_clickForm.submit();"));
        writer.println(" }");
      }
      writer.println("</script>");
      /* 输出JavaScript脚本与表单信息 */
      StringBuffer pageForm = new StringBuffer(200);
      pageForm.append("<form name=\"");
      pageForm.append(name);
      pageForm.append("_pageForm\"");
      pageForm.append(" method=\"post\" ");
      pageForm.append(" action=\"");
      pageForm.append(newpageURL);
      pageForm.append("?cd=pages");
      pageForm.append("\">\n");
      pageForm.append("<input type=\"hidden\" name=\""
          .concat(currPageName)
          .concat("\"")
          .concat(" value=\"")
          .concat(String.valueOf(currPage))
          .concat("\">\n"));
      pageForm.append("<input type=\"hidden\" name=\""
          .concat(name)
          .concat("_id\"")
          .concat(" value=\"")
          .concat(escapeHtml(engData))
          .concat("\">\n"));
      pageForm.append("");
      pageForm.append("</form>");
      writer.println(pageForm.toString());
      // The click form carries the current page, the clicked row and column (both -1 until
      // _ClickSort_ fills them in) and the key.
      if (maxCells.getBoolProperty(MaxCellConstant.CELL_COLCLICKSORT)) {
        StringBuffer clickForm = new StringBuffer(200);
        clickForm.append("<form name=\"");
        clickForm.append(name);
        clickForm.append("_clickForm\"");
        clickForm.append(" method=\"post\" ");
        clickForm.append(" action=\"");
        clickForm.append(newpageURL);
        clickForm.append("?cd=click");
        clickForm.append("\">\n");
        clickForm.append("<input type=\"hidden\" name=\""
            .concat(currPageName)
            .concat("\"")
            .concat(" value=\"")
            .concat(String.valueOf(currPage))
            .concat("\">\n"));
        clickForm.append("<input type=\""
            .concat("hidden")
            .concat("\" name=\"")
            .concat(name)
            .concat("_crow")
            .concat("\"")
            .concat(" value=\"-1\">\n"));
        clickForm.append("<input type=\""
            .concat("hidden")
            .concat("\" name=\"")
            .concat(name)
            .concat("_ccol")
            .concat("\"")
            .concat(" value=\"-1\">\n"));
        clickForm.append("<input type=\"hidden\" name=\""
            .concat(name)
            .concat("_id\"")
            .concat(" value=\"")
            .concat(escapeHtml(engData))
            .concat("\">\n"));
        clickForm.append("");
        clickForm.append("</form>");
        writer.println(clickForm.toString());
      }
      // The page URL and the alignment reach the renderer as grid properties, set before
      // generateHtml runs.
      maxCells.setProperty(MaxCellConstant.CELLS_PAGEURL, newpageURL);
      maxCells.setProperty((short) 30001, align);
      HtmlReport htmlReport = new HtmlReport(maxCells);
      htmlReport.setWriter(writer);
      htmlReport.generateHtml();

      // Kept in the session so a later tag with outCss and the same name can print the styles; on
      // the split path only an outBody step removes it.
      pageContext.getSession().setAttribute("max_html_css_report_".concat(name),
          htmlReport.cssBuffer());
    } catch (Exception ex2) {
      throw new javax.servlet.jsp.JspTagException(ex2.getMessage());
    }
  }

  /**
   * Finds the result key and renders it directly through showWithHtml, running the report first
   * when no key is found. Sources are tried in order and the first non-null wins: runID, request
   * parameter name_id, request attribute name_id, session attribute name_id, then request
   * attribute max2005.reportrun.resultdata when it is a String.
   */
  private void doNormal() throws JspException {
    Object keyID = runID;
    HttpServletRequest reportRequest = (HttpServletRequest) pageContext
        .getRequest();
    String keyName = name.concat("_id");
    if (keyID == null) {
      keyID = reportRequest.getParameter(keyName);
    }
    // Attributes are consumed: each is removed after reading, so a key handed over by request or
    // session serves one render only.
    if (keyID == null) {
      keyID = reportRequest.getAttribute(keyName);
      reportRequest.removeAttribute(keyName);
    }
    if (keyID == null) {
      HttpSession session = pageContext.getSession();
      keyID = session.getAttribute(keyName);
      session.removeAttribute(keyName);
    }
    // The engine attribute is removed even when it is not a String and so goes unused.
    if (keyID == null) {
      String engineName = "max2005.reportrun.resultdata";
      Object engineData = reportRequest.getAttribute(engineName);
      reportRequest.removeAttribute(engineName);
      if (engineData instanceof String) {
        keyID = engineData;
      }
    }
    // Running the report here is the last resort. The key it yields is the run's instance ID,
    // which showWithHtml then looks up in the cache pool.
    if (keyID == null) { // or run report in currpage;
      MaxReportEngine reportEngine = new MaxReportEngine();
      reportEngine.reportEngineLog = reportEngine;
      // locals: a pooled handler must not keep one request's names for the next
      String projectName = this.projectName;
      String reportName = this.reportName;
      try {
        // Tag attributes take precedence; the request parameters projectName and reportName fill
        // only the ones left unset, and both must end up non-null.
        if (projectName == null) {
          projectName = reportRequest.getParameter("projectName");
        }
        if (reportName == null) {
          reportName = reportRequest.getParameter("reportName");
        }
        if (projectName == null || reportName == null) {
          throw new JspTagException("项目：" + projectName + " 报表:" + reportName
              + "  错误");
        }
        MaxProjectsManagerFace projects = MaxProjectsManager
            .getInstance();
        MaxProjectFace project = projects.getProject(projectName);
        MaxReportInfoListFace reportList = project.getReportInfoList();
        MaxReportInfoFace reportInfo = reportList.findReportInfo(reportName);
        reportInfo.setrunType(0);
        reportEngine.setReport(reportInfo);
        String charSetName = "ISO8859-1";
        String serverCharSetName = "GB2312";
        reportEngine.loadParamsFromRequest(reportRequest, charSetName,
            serverCharSetName);
        reportEngine.execReportEngine();
        // Read after execReportEngine so the key names the result of this run.
        keyID = reportInfo.getInstanceID();
      } catch (Exception ex) {
        // Any exception, including the missing-name one thrown just above or a failed project or
        // report lookup, is printed, recorded on the engine through setErrorMessage and rethrown
        // as a JspTagException with only its message.
        ex.printStackTrace();
        reportEngine.setErrorMessage(ex);
        throw new JspTagException(ex.getMessage());
      }
    }
    showWithHtml((String) keyID);
  }

  /**
   * Split-path counterpart of doNormal. It resolves or produces the result key the same way, then
   * renders the same scripts, forms and grid into an in-memory buffer instead of the page. The
   * buffer goes into the session as max_html_body_report_ plus name and the CSS as
   * max_html_css_report_ plus name, for _outBody and _outCss to print.
   */
  private void _runHtml() throws JspException {
    Object keyID = runID;
    HttpServletRequest reportRequest = (HttpServletRequest) pageContext
        .getRequest();
    String keyName = name.concat("_id");
    // Same key order as doNormal: runID, parameter, request attribute, session attribute, engine
    // attribute; the attribute sources are removed after reading.
    if (keyID == null) {
      keyID = reportRequest.getParameter(keyName);
    }
    if (keyID == null) {
      keyID = reportRequest.getAttribute(keyName);
      reportRequest.removeAttribute(keyName);
    }
    if (keyID == null) {
      HttpSession session = pageContext.getSession();
      keyID = session.getAttribute(keyName);
      session.removeAttribute(keyName);
    }
    if (keyID == null) {
      String engineName = "max2005.reportrun.resultdata";
      Object engineData = reportRequest.getAttribute(engineName);
      reportRequest.removeAttribute(engineName);
      if (engineData instanceof String) {
        keyID = engineData;
      }
    }
    // Same fallback report run as doNormal, with the same name rules and error handling.
    if (keyID == null) { // or run report in currpage;
      MaxReportEngine reportEngine = new MaxReportEngine();
      reportEngine.reportEngineLog = reportEngine;
      // locals: a pooled handler must not keep one request's names for the next
      String projectName = this.projectName;
      String reportName = this.reportName;
      try {
        if (projectName == null) {
          projectName = reportRequest.getParameter("projectName");
        }
        if (reportName == null) {
          reportName = reportRequest.getParameter("reportName");
        }
        if (projectName == null || reportName == null) {
          throw new JspTagException("项目：" + projectName + " 报表:" + reportName
              + "  错误");
        }
        MaxProjectsManagerFace projects = MaxProjectsManager
            .getInstance();
        MaxProjectFace project = projects.getProject(projectName);
        MaxReportInfoListFace reportList = project.getReportInfoList();
        MaxReportInfoFace reportInfo = reportList.findReportInfo(reportName);
        reportInfo.setrunType(0);
        reportEngine.setReport(reportInfo);
        String charSetName = "ISO8859-1";
        String serverCharSetName = "GB2312";
        reportEngine.loadParamsFromRequest(reportRequest, charSetName,
            serverCharSetName);
        reportEngine.execReportEngine();
        keyID = reportInfo.getInstanceID();
      } catch (Exception ex) {
        ex.printStackTrace();
        reportEngine.setErrorMessage(ex);
        throw new JspTagException(ex.getMessage());
      }
    }

    try {
      String engData = (String) keyID;
      String newKey = engData.concat("_pages");
      // Nothing reaches the page here; output collects in this byte buffer until it is stored in
      // the session.
      ByteArrayOutputStream outStream = new ByteArrayOutputStream();
      PrintWriter writer = new PrintWriter(outStream, true);
      String cd = reportRequest.getParameter("cd");
      MaxCells maxCells = null;
      // Click sorting, page selection and cache handling below match showWithHtml step for step.
      if (cd != null && cd.equalsIgnoreCase("click")) {
        maxCells = (MaxCells) MaxReportCachedPool.get(engData);
        try {
          int crow = Integer.parseInt(reportRequest.getParameter(name.concat("_crow")));
          int ccol = Integer.parseInt(reportRequest.getParameter(name.concat("_ccol")));
          MaxCell cell = maxCells.getCell(crow, ccol);
          String colasc = String.valueOf(cell
              .getProperty(MaxCellConstant.CELL_COLSORTASC));
          boolean isasc = colasc.equalsIgnoreCase("asc");
          if (isasc) {
            cell.setProperty(MaxCellConstant.CELL_COLSORTASC, "desc");
          } else {
            cell.setProperty(MaxCellConstant.CELL_COLSORTASC, "asc");
          }
          maxCells = clickSort(crow, ccol, maxCells, isasc);
          MaxReportCachedPool.remove(newKey);
          MaxReportCachedPool.put(engData, maxCells);
        } catch (Exception e1) {
        }
      }
      MaxCells[] pagesCells = (MaxCells[]) MaxReportCachedPool.get(newKey);
      int currPage = 1;
      String currPageName = name.concat("_currPage");
      try {
        currPage = Integer.parseInt(reportRequest.getParameter(currPageName));
      } catch (Exception e1) {
        currPage = 1;
      }
      if (pagesCells == null) {
        maxCells = (MaxCells) MaxReportCachedPool.get(engData);
        if (maxCells != null && pageCut != null && !"0".equals(pageCut)) {
          PageBuilder pb = new PageBuilder(maxCells);
          PageDirector dir = new PageDirector(pb);
          pagesCells = dir.getPageCells();
          MaxReportCachedPool.put(newKey, pagesCells);
          currPage = 1;
        }
      }
      if (pagesCells != null) {
        if (currPage <= 0)
          currPage = 1;
        maxCells = pagesCells[currPage - 1];
      }
      // Same expired-cache message as showWithHtml when no grid or page is cached under the key.
      if (maxCells == null) {
        throw new javax.servlet.jsp.JspTagException(
            "缓存已经过期，请重新浏览报表: " + escapeHtml(engData));
      }
      MaxProjectsConfigFace max3Config = MaxProjectsConfig.getInstance();
      MaxReportServerFace config = max3Config.getReportServerInfo();
      String servlet = config.getMainServlet();
      String http = config.getHttp();
      http = "/".concat(config.getContextName()).concat("/");
      // Same page URL rule as showWithHtml: the attribute, else the request URL, with the context
      // prefix added to relative values.
      String newpageURL = pageURL;
      if (newpageURL == null) {
        newpageURL = reportRequest.getRequestURL().toString();
      }
      if (!newpageURL.startsWith("http://") && !newpageURL.startsWith("https://")) {
        newpageURL = http.concat(newpageURL);
      }
      /* 输出JavaScript脚本与表单信息 */
      writer
          .println("<iframe name=\"exportframe\" id=\"exportframe\" style=\"display:none\"></iframe>");
      // The export, paging and sort scripts and the two forms match the direct path exactly, but
      // go into the buffer.
      StringBuffer urlBuffer = new StringBuffer();
      urlBuffer.append("  document.exportframe.location=\"");
      urlBuffer.append(http);
      urlBuffer.append(servlet);
      urlBuffer.append("?");
      urlBuffer.append("id=".concat(maxCells.getInstanceID()));
      writer.println("<script language=javascript>");
      writer.println(" function ".concat(name).concat("_exportPDF(params) {"));
      writer
          .println(urlBuffer
              .toString()
              .concat(
                  "&action=com.calvevio.grid.export.pdf.ExportPdfAction\" + params"));
      writer.println(" }");
      writer.println(" function ".concat(name).concat("_exportExcel(params) {"));
      writer
          .println(urlBuffer
              .toString()
              .concat(
                  "&action=com.calvevio.grid.export.excel.ExportExcelAction\" + params"));
      writer.println(" }");
      writer.println(" function ".concat(name).concat("_exportHtml(params) {"));
      writer
          .println(urlBuffer
              .toString()
              .concat(
                  "&action=com.calvevio.grid.export.html.ExportHtmlAction\" + params;"));
      writer.println(" }");
      writer.println(" function ".concat(name).concat("_exportImg(params) {"));
      writer
          .println(urlBuffer
              .toString()
              .concat(
                  "&action=com.calvevio.grid.export.img.ExportImgAction\" + params;"));
      writer.println(" }");
      writer.println(" function ".concat(name).concat("_currPage() {"));
      writer.println("  return ".concat(String.valueOf(currPage)));
      writer.println(" }");
      writer.println(" function ".concat(name).concat("_totalPage() {"));
      writer.println("  return ".concat(String.valueOf(maxCells
          .getProperty(MaxCellConstant.CELLS_TOTALPAGE))));
      writer.println(" }");
      writer.println(" function ".concat(name).concat("_goPage(pageNo) {"));
      writer.println("  if( pageNo < 1 || pageNo > ".concat(name).concat(
          "_totalPage() ) return;"));
      writer.println(String.valueOf(new StringBuffer().append("  document.")
          .append(name).append("_pageForm.").append(currPageName).append(
              ".value=pageNo;")));
      writer.println("  document.".concat(name).concat("_pageForm.submit();"));
      writer.println(" }");
      if (maxCells.getBoolProperty(MaxCellConstant.CELL_COLCLICKSORT)) {
        writer.println(" function ".concat("_ClickSort_(crow, ccol) {"));
        writer
            .println(String
                .valueOf(new StringBuffer().append("  document.").append(name)
                    .append("_clickForm.").append(name).append("_crow").append(
                        ".value=crow;")));
        writer
            .println(String
                .valueOf(new StringBuffer().append("  document.").append(name)
                    .append("_clickForm.").append(name).append("_ccol").append(
                        ".value=ccol;")));
        writer.println("  document.".concat(name).concat("_clickForm.submit();"));
        writer.println(" }");
      }
      writer.println("</script>");
      /* 输出JavaScript脚本与表单信息 */
      StringBuffer pageForm = new StringBuffer(200);
      pageForm.append("<form name=\"");
      pageForm.append(name);
      pageForm.append("_pageForm\"");
      pageForm.append(" method=\"post\" ");
      pageForm.append(" action=\"");
      pageForm.append(newpageURL);
      pageForm.append("?cd=pages");
      pageForm.append("\">\n");
      pageForm.append("<input type=\"hidden\" name=\""
          .concat(currPageName)
          .concat("\"")
          .concat(" value=\"")
          .concat(String.valueOf(currPage))
          .concat("\">\n"));
      pageForm.append("<input type=\"hidden\" name=\""
          .concat(name)
          .concat("_id\"")
          .concat(" value=\"")
          .concat(escapeHtml(engData))
          .concat("\">\n"));
      pageForm.append("");
      pageForm.append("</form>");
      writer.println(pageForm.toString());
      if (maxCells.getBoolProperty(MaxCellConstant.CELL_COLCLICKSORT)) {
        StringBuffer clickForm = new StringBuffer(200);
        clickForm.append("<form name=\"");
        clickForm.append(name);
        clickForm.append("_clickForm\"");
        clickForm.append(" method=\"post\" ");
        clickForm.append(" action=\"");
        clickForm.append(newpageURL);
        clickForm.append("?cd=click");
        clickForm.append("\">\n");
        clickForm.append("<input type=\"hidden\" name=\""
            .concat(currPageName)
            .concat("\"")
            .concat(" value=\"")
            .concat(String.valueOf(currPage))
            .concat("\">\n"));
        clickForm.append("<input type=\""
            .concat("hidden")
            .concat("\" name=\"")
            .concat(name)
            .concat("_crow")
            .concat("\"")
            .concat(" value=\"-1\">\n"));
        clickForm.append("<input type=\""
            .concat("hidden")
            .concat("\" name=\"")
            .concat(name)
            .concat("_ccol")
            .concat("\"")
            .concat(" value=\"-1\">\n"));
        clickForm.append("<input type=\"hidden\" name=\""
            .concat(name)
            .concat("_id\"")
            .concat(" value=\"")
            .concat(escapeHtml(engData))
            .concat("\">\n"));
        clickForm.append("");
        clickForm.append("</form>");
        writer.println(clickForm.toString());
      }
      // Same grid properties as the direct path, set before rendering.
      maxCells.setProperty(MaxCellConstant.CELLS_PAGEURL, newpageURL);
      maxCells.setProperty((short) 30001, align);
      HtmlReport htmlReport = new HtmlReport(maxCells);
      htmlReport.setWriter(writer);
      // Calling generateHtml2 instead of generateHtml is where rendering differs from the direct
      // path.
      htmlReport.generateHtml2();
      // Flushing and closing before the buffer is stored makes it hold the complete output;
      // closing a ByteArrayOutputStream keeps its bytes.
      writer.flush();
      writer.close();
      // The PrintWriter writes with the platform default charset, and _outBody reads the buffer
      // back with toString, which uses the same default, so the two stay in step.
      pageContext.getSession().setAttribute("max_html_body_report_".concat(name),
          outStream);
      pageContext.getSession().setAttribute("max_html_css_report_".concat(name),
          htmlReport.cssBuffer());
    } catch (Exception ex2) {
      throw new javax.servlet.jsp.JspTagException(ex2.getMessage());
    }
  }

  /**
   * Prints the body buffered by _runHtml under this name. Does nothing when no buffer is stored,
   * for example when no earlier tag in this session ran runHtml with the same name, or when the
   * body was already printed and removed.
   */
  private void _outBody() throws JspException {
    ByteArrayOutputStream outStream = (ByteArrayOutputStream) pageContext
        .getSession().getAttribute("max_html_body_report_".concat(name));
    if (outStream == null) {
      return;
    }
    PrintWriter writer = new PrintWriter(pageContext.getOut(), true);
    writer.print(outStream.toString());
  }

  /**
   * Prints the CSS string left in the session by either render path; returns quietly when none is
   * stored.
   */
  private void _outCss() throws JspException {
    String outStream = (String) pageContext.getSession().getAttribute(
        "max_html_css_report_".concat(name));
    if (outStream == null) {
      return;
    }
    PrintWriter writer = new PrintWriter(pageContext.getOut(), true);
    writer.print(outStream);
  }

  /**
   * Dispatches on useNormal. On the split path the steps run in the order render, body, CSS, and
   * an outBody step also clears both session entries. Example: one tag set to runHtml and outCss,
   * followed by a tag with runHtml false and outBody true. The first renders and prints the CSS;
   * the second prints the body and removes both entries.
   */
  public int doStartTag() throws JspException {
    try {
      // Trimming keeps stray spaces in the attribute out of parameter, function, form and session
      // key names.
      name = name.trim();
      if (useNormal) {
        doNormal();
      } else {
        if (runHtml) {
          _runHtml();
        }
        if (outBody) {
          _outBody();
          // The body is removed right after printing, so it serves one page view.
          pageContext.getSession().removeAttribute(
              "max_html_body_report_".concat(name));
        }
        if (outCss) {
          _outCss();
        }
        // The CSS entry is cleared only on an outBody step, and only after outCss has had its
        // chance, so a tag printing both still outputs the CSS.
        if (outBody) {
          pageContext.getSession().removeAttribute(
              "max_html_css_report_".concat(name));
        }
      }
    } catch (Throwable ex) {
      // Any Throwable, errors included, becomes a JspTagException that keeps only the message.
      throw new JspTagException(ex.getMessage());
    }
    // EVAL_BODY_INCLUDE: the tag's body content is evaluated and included after the grid output.
    return EVAL_BODY_INCLUDE;
  }

  /**
   * Orders cells by their values through VariableTool.compareTo; declared as an inner class of the
   * tag.
   */
  class ClickComparator implements Comparator {

    /**
     * When true, the comparison result is negated, reversing the order.
     */
    private boolean desc;

    public ClickComparator(boolean desc) {
      this.desc = desc;
    }

    public int compare(Object o1, Object o2) {
      MaxCell row1 = (MaxCell) o1;
      MaxCell row2 = (MaxCell) o2;
      Object value1 = null;
      Object value2 = null;
      // If getValue throws, the value stays null and is compared as null; when the first call
      // throws, the second is not attempted, so both are null.
      try {
        value1 = row1.getValue();
        value2 = row2.getValue();
      } catch (Exception e) {
      }
      int result = VariableTool.compareTo(value1, value2);
      // Negation flips the order: comparing 5 with 3 gives a positive result, which becomes
      // negative and puts 5 first.
      if (desc) {
        result = -result;
      }
      return result;
    }

  }

  public String getAlign() {
    return align;
  }

  public void setAlign(String align) {
    this.align = align;
  }

  public boolean getOutBody() {
    return outBody;
  }

  public void setOutBody(boolean outBody) {
    this.outBody = outBody;
  }

  public boolean getOutCss() {
    return outCss;
  }

  public void setOutCss(boolean outCss) {
    this.outCss = outCss;
  }

  public boolean getRunHtml() {
    return runHtml;
  }

  public void setRunHtml(boolean runHtml) {
    this.runHtml = runHtml;
  }

  /**
   * Restores the fields listed here to the same defaults as their initializers, so a pooled
   * handler reused for another tag starts from those values.
   */
  public void release() {
    super.release();
    this.name = "maxView";
    this.pageCut = "0"; // 是否分页切割字符
    this.align = "left";// 对齐方式 left,right,center等
    this.useCache = false;// 是否使用缓存
    this.pageURL = null;
    this.projectName = null; // 项目名称
    this.reportName = null; // 报表名称
    this.runID = null; // 报表结果集标识
    this.runHtml = true;
    this.outBody = false;
    this.outCss = false;
  }

  public boolean getUseNormal() {
    return useNormal;
  }

  public void setUseNormal(boolean useNormal) {
    this.useNormal = useNormal;
  }

}
