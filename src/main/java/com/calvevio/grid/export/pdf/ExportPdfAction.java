/*
 * Sends a cached report to the client as a PDF. processActionPerform gathers the request's id and
 * optional export name into Properties, sets the content type through the inherited helper, and
 * passes the servlet output stream to exportTo. exportTo first looks for paginated pages under the
 * id plus "_pages" in MaxReportCachedPool. If they are missing, it paginates the cached MaxCells
 * once and stores the result, so later exports of the same id skip pagination; PDFReport then
 * writes the document.
 */
package com.calvevio.grid.export.pdf;

import com.maxbase.ExportActionFace;
import com.calvevio.MaxReportCachedPool;
import com.calvevio.grid.MaxCells;
import com.calvevio.grid.export.ExportAction;
import com.calvevio.grid.page.PageBuilder;
import com.calvevio.grid.page.PageDirector;

import java.io.OutputStream;
import java.util.Properties;

import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * 将缓存的报表生成PDF,并导出。
 */

public class ExportPdfAction extends ExportAction implements ExportActionFace{
	/**
	 * 基类方法，导出内容类型。
	 */
	public void processActionPerform(HttpServletRequest request,
			HttpServletResponse response) throws Exception {

		String mrid=request.getParameter("id");
		String en=request.getParameter("exportname");
		Properties pars=new Properties();
		pars.put("id", mrid);
		// "et" is always pdf here; "en" is added only when present because Properties, being a
		// Hashtable, throws NullPointerException on a null value.
		pars.put("et", "pdf");
		if(en!=null){
			pars.put("en", en);
		}
		setResponseContentType(pars,response);
		ServletOutputStream out = response.getOutputStream();
        exportTo(pars, out);
        out.flush();
        out.close();
	}
	/**
	 * properties必须提供id属性，结果输出至outputStream
	 */
	public void exportTo(Properties pars,OutputStream out) throws Exception{
		// The id must be present: a null id fails at the concat below with NullPointerException.
		String mrid=(String)pars.get("id");
		/*先检查有没有分页好的缓存*/
		String key=mrid.concat("_pages");
		MaxCells[] pageCells=(MaxCells[])MaxReportCachedPool.get(key);
		MaxCells cells=(MaxCells)MaxReportCachedPool.get(mrid);
		// Pagination runs only when no paged entry exists but the raw cells do; if both are
		// missing, pageCells stays null and the check below throws.
		if(pageCells==null&&cells!=null){
			PageBuilder pb=new PageBuilder(cells);
			PageDirector dir=new PageDirector(pb);
			pageCells=dir.getPageCells();
			//分页后集合加入缓存
			MaxReportCachedPool.put(key, pageCells);
		}
		if(pageCells==null){
			throw new Exception("无法获取报表缓存:".concat(mrid));
		}
		//直接构回报表
		PDFReport report=new PDFReport(pageCells);
		//生成PDF
		report.generatePDF(out);
	}
}
