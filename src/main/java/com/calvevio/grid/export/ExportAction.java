/*
 * Base class for report export actions: it fetches a cached report grid by the request's id and
 * sets the download headers for it. setResponseContentType calls getReportCached first, so a
 * missing cache entry throws before any header is written. Subclasses then stream the exported
 * file. The static table maps a file extension to the MIME type sent as Content-Type.
 */
package com.calvevio.grid.export;

import com.maxbase.MaxCommandAction;
import com.calvevio.MaxReportCachedPool;
import com.calvevio.grid.MaxCellConstant;
import com.calvevio.grid.MaxCells;

import java.util.HashMap;
import java.util.Properties;

import javax.servlet.http.HttpServletResponse;

public abstract class ExportAction extends MaxCommandAction {

    /**
     * Maps a file extension to its MIME type. It is filled once in the static block and only read
     * afterwards. Several extensions share a type, as jpg, jpeg and jpe do.
     */
    private static HashMap _MIME_TYPE_MAP = new HashMap();

    static {
        _MIME_TYPE_MAP.put("bin", "application/octet-stream");
        _MIME_TYPE_MAP.put("pdf", "application/pdf");
        _MIME_TYPE_MAP.put("xls", "application/vnd.ms-excel");
        _MIME_TYPE_MAP.put("xhtml", "application/xhtml+xml");
        _MIME_TYPE_MAP.put("gif", "image/gif");
        _MIME_TYPE_MAP.put("jpeg", "image/jpeg");
        _MIME_TYPE_MAP.put("jpg", "image/jpeg");
        _MIME_TYPE_MAP.put("jpe", "image/jpeg");
        _MIME_TYPE_MAP.put("png", "image/png");
        _MIME_TYPE_MAP.put("tiff", "image/tiff");
        _MIME_TYPE_MAP.put("tif", "image/tiff");
        _MIME_TYPE_MAP.put("html", "text/html");
        _MIME_TYPE_MAP.put("htm", "text/html");
        _MIME_TYPE_MAP.put("mht", "text/mht");
        _MIME_TYPE_MAP.put("txt", "text/plain");
    }

    /**
     * Looks the grid up in the shared pool under the "id" argument. An absent entry becomes an
     * exception that carries the key, so callers never receive null.
     */
    public MaxCells getReportCached(Properties args) throws Exception {
        String key = (String) args.get("id");
        MaxCells cells = (MaxCells) MaxReportCachedPool.get(key);
        if (cells == null) {
            throw new Exception("无法获取报表缓存:".concat(key));
        } else {
            return cells;
        }
    }

    public void setResponseContentType(Properties args, HttpServletResponse response) throws Exception {
        MaxCells cells = getReportCached(args);
        String et = (String) args.get("et");
        if (et == null) {
            et = "other";
        }
        // An unknown or missing extension falls back to the "bin" type. For example, a null et
        // becomes "other", finds no entry, and sends application/octet-stream with a file name
        // ending in .other.
        String contentType = (String) _MIME_TYPE_MAP.get(et);
        if (contentType == null) {
            contentType = (String) _MIME_TYPE_MAP.get("bin");
        }
        String en = (String) args.get("en");

        if (en == null || en.length() <= 0) {
            en = (String) cells.getProperty(MaxCellConstant.REPORT_DISPALYNAME);
            if (en != null) {
                // Each GBK byte of the display name becomes one ISO-8859-1 char, so the header
                // text holds the title's GBK bytes.
                en = new String(en.getBytes("GBK"), "iso-8859-1");
            }
        }
        if (en == null) {
            en = "export";
        }
        // line breaks would split the header
        en = en.replaceAll("[\\r\\n]", "");
        // The extension gets the same stripping because it also lands in the header.
        et = et.replaceAll("[\\r\\n]", "");
        response.setContentType(contentType);
        response.setHeader("Content-Disposition", "attachment; filename=" + en + "." + et);
    }
}
