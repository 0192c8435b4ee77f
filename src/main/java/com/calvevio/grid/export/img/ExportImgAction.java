/*
 * Serves a grid report as an image: processActionPerform turns request parameters into Properties,
 * sets the response type, then streams the output of exportTo. exportTo fetches the cached report,
 * has ImgReport measure and paint it, and encodes it, as jpg by default.
 */
package com.calvevio.grid.export.img;

import com.maxbase.ExportActionFace;
import com.calvevio.grid.MaxCells;

import java.util.Properties;

/**
 * @title   图形输出处理类
 */

public class ExportImgAction extends com.calvevio.grid.export.ExportAction implements ExportActionFace{

	public ExportImgAction(){
	}
	
	public void processActionPerform(javax.servlet.http.HttpServletRequest servletRequest,javax.servlet.http.HttpServletResponse servletResponse) throws Exception {
		
		String id = servletRequest.getParameter("id");
		String t = servletRequest.getParameter("t");
		if(null == t || t.length() <= 0){
			t = "jpg";
		}
		String en = servletRequest.getParameter("exportname");
		
		Properties p = new Properties();
		// Properties rejects null values, so a request without id fails here; en is guarded for
		// the same reason.
		p.put("id", id);
		p.put("t", t);
		p.put("et", t);
		if(null != en){
			p.put("en", en);
		}
		setResponseContentType(p,servletResponse);
		
		javax.servlet.ServletOutputStream out = servletResponse.getOutputStream();
		exportTo(p,out);
		out.flush();
		out.close();
		
	}

	public void exportTo(Properties p, java.io.OutputStream out) throws Exception {
		MaxCells maxCells = getReportCached(p);
		
		String type = (String) p.get("t");
		// The jpg default is repeated for callers that reach exportTo directly without t.
		if(null == type || type.length() <= 0){
			type = "jpg";
		}
		
		ImgReport report = new ImgReport(maxCells);
		
		report.generateImg();
		
		report.writeTo(out, type);
	}

}
