/*
 * Serves an export of a cached grid report over HTTP. The request's id and optional exportname
 * become properties, the inherited helpers set the response type and fetch the report, and
 * MhtReport writes it straight into the servlet output stream.
 */
package com.calvevio.grid.export.html;

import com.maxbase.ExportActionFace;
import com.calvevio.grid.MaxCells;
import com.calvevio.grid.export.ExportAction;

import java.io.OutputStream;
import java.util.Properties;

import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class ExportHtmlAction  extends ExportAction implements ExportActionFace {

    public ExportHtmlAction() {
        super();
    }
    
    public void processActionPerform(HttpServletRequest request, HttpServletResponse response) throws Exception 
    {
        String    key =  request.getParameter("id");
        String    en =  request.getParameter("exportname");
        Properties prop = new Properties();
        prop.put("id",key);
        // en is set only when the request carries exportname, so a missing parameter leaves the
        // key absent instead of putting a null, which a Properties table rejects.
        prop.put("et","mht");
        if(en != null){
            prop.put("en",en);
        }
 
        setResponseContentType(prop,response);
        ServletOutputStream out = response.getOutputStream();
 
        // The stream is flushed and closed only after exportTo returns; an exception from the
        // export propagates before that point.
        exportTo(prop,out);
 
        out.flush();
        out.close();
    }
    
    public void exportTo(Properties prop,OutputStream out) throws Exception
    {
        MaxCells maxCells = getReportCached(prop);
 
        MhtReport report = new MhtReport(maxCells);
        report.generateMht(out);
    }
}
