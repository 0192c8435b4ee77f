/*
 * Serves a cached report as an xls download. The request's id and optional exportname become
 * properties, and the download headers are set from them. The workbook is then written to the
 * servlet output stream, which is flushed and closed.
 */
package com.calvevio.grid.export.excel;

import com.maxbase.ExportActionFace;
import com.calvevio.grid.MaxCells;
import com.calvevio.grid.export.ExportAction;

import java.io.OutputStream;
import java.util.Properties;

import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class ExportExcelAction extends ExportAction implements ExportActionFace {

    public void processActionPerform(HttpServletRequest request, HttpServletResponse response) throws Exception {
        String key = request.getParameter("id");
        String en = request.getParameter("exportname");
        Properties properties = new Properties();
        properties.put("et", "xls");
        properties.put("id", key);
        if (en != null) {
            properties.put("en", en);
        }
        // Headers are set first. This step also throws when the id has no cached report, before
        // any output is written.
        this.setResponseContentType(properties, response);
        ServletOutputStream outStream = response.getOutputStream();
        exportTo(properties, outStream);
        outStream.flush();
        outStream.close();
    }

    /**
     * Looks the report up again and writes it to any stream, so it also works outside a servlet
     * response.
     */
    public void exportTo(Properties properties, OutputStream outStream) throws Exception {
        MaxCells cells = getReportCached(properties);
        ExcelReport report = new ExcelReport(cells);
        report.writeTo(outStream);
    }
}
