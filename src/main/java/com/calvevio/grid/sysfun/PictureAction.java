/*
 * Serves picture bytes held in report grid cells, either as an in-memory stream through
 * readPicture or written straight to an HTTP response by processActionPerform. The cell's type
 * picks the source: for the picture type the string value is Base64-decoded, for the byte-picture
 * type the value must already be a byte array, and for the file-picture type the value is a file
 * path read from disk. processActionPerform also has a separate branch that streams a classpath
 * resource whose name matches a fixed pattern. Cells are found in the report cache pool, keyed by
 * the request's id.
 */
package com.calvevio.grid.sysfun;

import com.maxbase.Base64;
import com.maxbase.MaxCommandAction;
import com.calvevio.MaxReportCachedPool;
import com.calvevio.grid.MaxCell;
import com.calvevio.grid.MaxCellConstant;
import com.calvevio.grid.MaxCells;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.jsp.JspException;

/**
 * 图片读取
 */
public class PictureAction extends MaxCommandAction {
    /**
     * Throws "NONE PICTURE" for a null value, a byte-picture value that is not a byte array, a
     * missing file, or any other cell type. Closing a ByteArrayOutputStream has no effect, so
     * callers can still read the returned stream's bytes.
     */
    public static ByteArrayOutputStream readPicture(MaxCell cell) throws Exception {
        Object value = cell.getValue();
        if (value == null) {
            throw new Exception("NONE PICTURE");
        }
        Integer type = cell.getType();
        // For the file type, neither decode branch below runs, so bytes stays null and only the
        // file branch handles the value.
        boolean isFile = MaxCellConstant.CELL_TYPE_FILEPICTURE.equals(type);
        byte[] bytes = null;
        if (MaxCellConstant.CELL_TYPE_PICTURE.equals(type)) {
            bytes = Base64.decode((String) value);
        } else if (MaxCellConstant.CELL_TYPE_BYTEPICTURE.equals(type)) {
            if (!(value instanceof byte[])) {
                throw new Exception("NONE PICTURE");
            }
            bytes = (byte[]) value;
        }
        ByteArrayOutputStream byteArray = new ByteArrayOutputStream();
        if (isFile) {
            File file = new File((String) value);
            if (!file.exists()) {
                throw new Exception("NONE PICTURE");
            }
            BufferedInputStream bis = new BufferedInputStream(new FileInputStream(file));
            byte[] buff = new byte[1024];
            boolean eof = false;
            // Copies in 1024-byte chunks until read returns -1; a 2500-byte file is written as
            // 1024, 1024 and 452 bytes.
            while (!eof) {
                int readCount = bis.read(buff);
                if (readCount == -1) {
                    eof = true;
                } else {
                    byteArray.write(buff, 0, readCount);
                }
            }
            byteArray.flush();
            bis.close();
            byteArray.close();
            return byteArray;
        }
        // Reached for any type other than the three picture types; a plain text cell, for example,
        // ends here.
        if (bytes == null) {
            throw new Exception("NONE PICTURE");
        }
        byteArray.write(bytes);
        byteArray.flush();
        byteArray.close();
        return byteArray;
    }

    @Override
    public void processActionPerform(HttpServletRequest request, HttpServletResponse response) throws Exception {

        // A "cd" of "lf", compared ignoring case, selects the classpath-resource branch; any other
        // value, or none, goes on to the cell lookup.
        String cmd = request.getParameter("cd");
        if (cmd != null && cmd.equalsIgnoreCase("lf")) {
            String fileName = request.getParameter("file");
            // only the sort icons (asc.gif, desc.gif) of the html export's folder are served
            if (fileName == null || !fileName.matches("com/calvevio/grid/export/html/\\w+\\.gif")) {
                response.sendError(HttpServletResponse.SC_NOT_FOUND);
                return;
            }
            // The checked name is resolved as a classpath-relative resource path, which is why the
            // pattern is written in package-folder form.
            InputStream is = getClass().getClassLoader().getResourceAsStream(fileName);
            BufferedInputStream bis = new BufferedInputStream(is);
            response.setContentType("image/jpeg");
            BufferedOutputStream byteArray = new BufferedOutputStream(response.getOutputStream());
            byte[] buff = new byte[1024];
            boolean eof = false;
            try {
                while (!eof) {
                    int readCount = bis.read(buff);
                    if (readCount == -1) {
                        eof = true;
                    } else {
                        byteArray.write(buff, 0, readCount);
                    }
                }
                byteArray.flush();
            } finally {
                bis.close();
            }
            byteArray.close();
            return;
        }
        String rowParam = request.getParameter("row");
        // row and col must be present and numeric, otherwise parseInt throws
        // NumberFormatException.
        int row = Integer.parseInt(rowParam);
        String colParam = request.getParameter("col");
        int col = Integer.parseInt(colParam);
        //从报表id中加载页面
        int pageNumber = -1;
        try {
            // Any parse failure, including a missing page parameter, falls back to page 1.
            pageNumber = Integer.valueOf(request.getParameter("page"));
        } catch (Exception e) {
            pageNumber = 1;
        }

        MaxCells cells = null;
        String id = request.getParameter("id");
        if (id == null)
            return;
        // Paged reports are cached under id plus "_pages"; when that entry is absent, a single
        // MaxCells is looked up under the id itself.
        String pagesKey = id + "_pages";
        MaxCells[] pages = (MaxCells[]) MaxReportCachedPool.get(pagesKey);
        if (pages == null) {
            cells = (MaxCells) MaxReportCachedPool.get(id);
        } else {
            // Page numbers are 1-based: with 3 pages, page 3 reads pages[2], while page 4 leaves
            // cells null and triggers the JspException below.
            if (pages.length >= pageNumber) {
                cells = pages[pageNumber - 1];
            }
        }
        if (cells == null)
            throw new JspException("无法找到页面内容");
        MaxCell cell = cells.getCell(row, col);
        Object value = cell.getValue();
        // Unlike readPicture, this path returns silently with an empty body in each no-picture
        // case instead of throwing.
        if (value == null) {
            return;
        }
        Integer type = cell.getType();
        boolean isFile = MaxCellConstant.CELL_TYPE_FILEPICTURE.equals(type);
        byte[] bytes = null;
        if (MaxCellConstant.CELL_TYPE_PICTURE.equals(type)) {
            bytes = Base64.decode((String) value);
        } else if (MaxCellConstant.CELL_TYPE_BYTEPICTURE.equals(type)) {
            if (!(value instanceof byte[])) {
                return;
            }
            bytes = (byte[]) value;
        }
        if (isFile) {
            File file = new File((String) value);
            if (!file.exists()) {
                return;
            }
            // The length comes from the file size and is set before any body bytes are written,
            // because headers cannot change once the response is committed.
            response.setHeader("Content-Length", String.valueOf(file.length()));
            BufferedInputStream bis = new BufferedInputStream(new FileInputStream(file));
            BufferedOutputStream byteArray = new BufferedOutputStream(response.getOutputStream());
            byte[] buff = new byte[1024];
            boolean eof = false;
            try {
                while (!eof) {
                    int readCount = bis.read(buff);
                    if (readCount == -1) {
                        eof = true;
                    } else {
                        byteArray.write(buff, 0, readCount);
                    }
                }
                byteArray.flush();
            } finally {
                bis.close();
            }
            byteArray.close();
            return;
        }
        if (bytes == null) {
            return;
        }
        BufferedOutputStream byteArray = new BufferedOutputStream(response.getOutputStream());
        // Wrapping the output stream does not commit the response, so the header can still be set
        // here before the first write.
        response.setHeader("Content-Length", String.valueOf(bytes.length));
        byteArray.write(bytes);
        byteArray.flush();
        byteArray.close();
    }
}
