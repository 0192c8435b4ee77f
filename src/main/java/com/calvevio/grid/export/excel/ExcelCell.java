/*
 * Builds HSSF fonts and cell styles for one grid cell at a time, and reuses an existing style when
 * every setting matches. The constructor reads a table of number formats from the workbook's first
 * sheet and then removes that sheet, so it must run before any export sheet is added. Callers move
 * to a cell with setCell and then call generateStyle. generateStyle maps the cell's frame,
 * alignment, colours, font and format to HSSF values, finds or creates the font through getFont,
 * and then finds or creates the style.
 */
package com.calvevio.grid.export.excel;

import com.maxbase.ObjectConst;
import com.maxbase.collections.ReferenceMap;
import com.calvevio.grid.MaxCell;
import com.calvevio.grid.MaxCellConstant;
import com.calvevio.grid.MaxCells;

import java.awt.Color;
import java.util.HashMap;
import java.util.Map;

import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFCellStyle;
import org.apache.poi.hssf.usermodel.HSSFFont;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.hssf.util.HSSFColor;

public class ExcelCell {

    /**
     * Holds the styles created so far, keyed by Integer 0, 1, 2… in creation order so
     * generateStyle can scan them by index. Reuse matters because the xls format caps the number
     * of cell styles.
     */
    private Map hssfStyleCache = new ReferenceMap();
    /**
     * Holds fonts keyed the same way; getFont scans them.
     */
    private Map hssfFontCache = new ReferenceMap();
    /**
     * Maps the format text in column A of the template's first sheet to the data-format index of
     * the cell beside it in column B.
     */
    private Map hssfDataFormatCache = new HashMap();

    private HSSFWorkbook workBook = null;
    private MaxCells cells = null;
    /**
     * The current grid position and cell start at 0,0 and are moved by setCell. getFont and
     * generateStyle read only the cell held here.
     */
    private int row = 0;
    private int col = 0;
    private MaxCell cell = null;

    public ExcelCell() {

    }

    /**
     * Each row whose column A holds a string and whose column B exists adds one entry; other rows
     * are skipped. Any exception, such as one from a workbook without sheets, ends the scan and is
     * ignored, which leaves the entries added so far.
     */
    private void fillDataFormatCache() {
        try {

            HSSFSheet sheet = workBook.getSheetAt(0);
            if (sheet == null) {
                return;
            }
            int rowCount = sheet.getLastRowNum() + 1;
            for (int row = 0; row < rowCount; row++) {
                HSSFRow hssfRow = sheet.getRow(row);
                if (hssfRow != null) {
                    HSSFCell col1 = hssfRow.getCell((short) 0);
                    HSSFCell col2 = hssfRow.getCell((short) 1);
                    if ((col1 != null) && (col2 != null) && (col1.getCellType() == HSSFCell.CELL_TYPE_STRING)) {
                        String key = col1.getRichStringCellValue().toString();
                        HSSFCellStyle cellStyle = col2.getCellStyle();
                        short dataFormat = cellStyle.getDataFormat();

                        hssfDataFormatCache.put(key, ObjectConst.getInteger(dataFormat));
                    }
                }
            }
            // Drops the lookup sheet so it is not part of the exported file. This is not reached
            // when an exception ends the scan earlier.
            workBook.removeSheetAt(0);

        } catch (Exception ex) {
        }
    }

    /**
     * Keeps the workbook and grid, points at cell 0,0 and loads the format table, which consumes
     * the workbook's first sheet.
     */
    public ExcelCell(HSSFWorkbook workBook, MaxCells cells) {
        this.workBook = workBook;
        this.cells = cells;
        this.cell = this.cells.getCell(this.row, this.col);
        this.fillDataFormatCache();
    }

    /**
     * Call this before generateStyle for each cell, because the style is built only from the cell
     * chosen here.
     */
    public void setCell(int row, int col) {
        this.row = row;
        this.col = col;
        this.cell = cells.getCell(this.row, this.col);
    }

    private HSSFFont getFont() {
        String fontName = "宋体";
        short fontSize = 9;
        short fontColor = HSSFColor.BLACK.index;
        short fontBold = HSSFFont.BOLDWEIGHT_NORMAL;
        boolean fontItalic = false;
        byte fontUnderline = HSSFFont.U_NONE;

        fontName = (String) cell.getProperty(MaxCellConstant.CELL_FONTNAME);
        if (fontName == null || fontName.length() <= 0) {
            fontName = "宋体";
        }

        // Converts the pixel size to points in integer arithmetic at 72 points per 96 pixels. For
        // example, 16 gives 12, and 13 gives 9 because 936 / 96 truncates before rounding. A
        // negative size counts by its magnitude.
        fontSize = (short) Math.round((Math.abs(cell.getIntProperty(MaxCellConstant.CELL_FONTSIZE)) * 72 / 96));

        // Grid colours are RGB ints; xls fonts take palette indexes, so the nearest palette colour
        // is used.
        fontColor = ExcelNearestColor.getNearestColor(new Color(cell.getIntProperty(MaxCellConstant.CELL_FONTCOLOR))).getIndex();

        // Bit 1 is bold, bit 2 italic and bit 4 underline. For example, 5 gives bold underlined
        // text.
        int fontStyle = cell.getIntProperty(MaxCellConstant.CELL_FONTSTYLE);
        if ((fontStyle & 0x1) == 1) {
            fontBold = HSSFFont.BOLDWEIGHT_BOLD;
        }
        if ((fontStyle & 0x2) == 2) {
            fontItalic = true;
        }
        if ((fontStyle & 0x4) == 4) {
            fontUnderline = HSSFFont.U_SINGLE;
        }
        // A linear search over the cached fonts. The font name compares without case; every other
        // setting compares exactly.
        for (int i = 0, n = hssfFontCache.size(); i < n; i++) {
            HSSFFont font = (HSSFFont) hssfFontCache.get(ObjectConst.getInteger(i));
            if (font.getFontName().equalsIgnoreCase(fontName) && (font.getFontHeightInPoints() == fontSize)
                    && (font.getColor() == fontColor) && (font.getBoldweight() == fontBold) && (font.getItalic() == fontItalic)
                    && (font.getUnderline() == fontUnderline)) {
                return font;
            }
        }
        HSSFFont font = workBook.createFont();
        font.setFontName(fontName);
        font.setFontHeightInPoints(fontSize);
        font.setColor(fontColor);
        font.setBoldweight(fontBold);
        font.setItalic(fontItalic);
        font.setUnderline(fontUnderline);
        // A new font gets the next index, which keeps the keys contiguous for the scan above.
        hssfFontCache.put(ObjectConst.getInteger(hssfFontCache.size()), font);
        return font;
    }

    /**
     * Wrap text is always off and the fill is always solid foreground. Settings absent from the
     * cell keep the defaults set below.
     */
    public HSSFCellStyle generateStyle() {

        short horzAlign = HSSFCellStyle.ALIGN_LEFT;
        short vertAlign = HSSFCellStyle.VERTICAL_CENTER;
        boolean wordwrap = false;
        short borderLeft = HSSFCellStyle.BORDER_NONE;
        short borderRight = HSSFCellStyle.BORDER_NONE;
        short borderTop = HSSFCellStyle.BORDER_NONE;
        short borderBottom = HSSFCellStyle.BORDER_NONE;
        short borderColor = HSSFColor.BLACK.index;
        short backColor = HSSFColor.WHITE.index;

        // Frame bits are 1 left, 2 top, 4 right and 8 bottom, each drawn as a thin line. For
        // example, 9 draws left and bottom. All four sides share one colour.
        int border = cell.getIntProperty(MaxCellConstant.CELL_FRAME);
        if ((border & 0x1) == 1) {
            borderLeft = HSSFCellStyle.BORDER_THIN;
        }
        if ((border & 0x2) == 2) {
            borderTop = HSSFCellStyle.BORDER_THIN;
        }
        if ((border & 0x4) == 4) {
            borderRight = HSSFCellStyle.BORDER_THIN;
        }
        if ((border & 0x8) == 8) {
            borderBottom = HSSFCellStyle.BORDER_THIN;
        }
        borderColor = ExcelNearestColor.getNearestColor(new Color(cell.getIntProperty(MaxCellConstant.CELL_FRAMECOLOR))).getIndex();

        // Codes 0, 1 and 2 map to left, right and centre; any other value leaves left.
        int align = this.cell.getIntProperty(MaxCellConstant.CELL_HORZALIGN);
        switch (align) {
            case 0: {
                horzAlign = HSSFCellStyle.ALIGN_LEFT;
                break;
            }
            case 1: {
                horzAlign = HSSFCellStyle.ALIGN_RIGHT;
                break;
            }
            case 2: {
                horzAlign = HSSFCellStyle.ALIGN_CENTER;
                break;
            }
        }

        // Codes 0, 1 and 2 map to top, bottom and centre; any other value leaves centre.
        align = this.cell.getIntProperty(MaxCellConstant.CELL_VERTALIGN);
        switch (align) {
            case 0: {
                vertAlign = HSSFCellStyle.VERTICAL_TOP;
                break;
            }
            case 1: {
                vertAlign = HSSFCellStyle.VERTICAL_BOTTOM;
                break;
            }
            case 2: {
                vertAlign = HSSFCellStyle.VERTICAL_CENTER;
                break;
            }
        }

        backColor = ExcelNearestColor.getNearestColor(new Color(cell.getIntProperty(MaxCellConstant.CELL_COLOR))).getIndex();
        // The font is fetched before the style search because a matching style must also carry an
        // equal font.
        HSSFFont font = getFont();

        // An empty format, or one absent from the template table, uses index 0, Excel's General
        // format.
        short dataFormatInt = 0;
        String dataFormat = cell.getFormat();
        if ((dataFormat != null) && (dataFormat.length() > 0)) {
            Integer format = ((Integer) hssfDataFormatCache.get(dataFormat));
            if (format != null) {
                dataFormatInt = format.shortValue();
            }
        }

        HSSFCellStyle hssfStyle = null;
        // A cached style is reused only when every setting above matches. Styles store only a font
        // index, so the font is then fetched from the workbook and compared field by field.
        for (int i = 0, n = hssfStyleCache.size(); i < n; i++) {
            hssfStyle = (HSSFCellStyle) hssfStyleCache.get(ObjectConst.getInteger(i));
            if ((hssfStyle.getAlignment() == horzAlign) && (hssfStyle.getVerticalAlignment() == vertAlign)
                    && (hssfStyle.getWrapText() == wordwrap) && (hssfStyle.getBorderLeft() == borderLeft)
                    && (hssfStyle.getBorderRight() == borderRight) && (hssfStyle.getBorderTop() == borderTop)
                    && (hssfStyle.getBorderBottom() == borderBottom) && (hssfStyle.getLeftBorderColor() == borderColor)
                    && (hssfStyle.getRightBorderColor() == borderColor) && (hssfStyle.getTopBorderColor() == borderColor)
                    && (hssfStyle.getBottomBorderColor() == borderColor)
                    && (hssfStyle.getFillForegroundColor() == backColor) && (hssfStyle.getDataFormat() == dataFormatInt)) {
                HSSFFont f = workBook.getFontAt(hssfStyle.getFontIndex());
                if (f.getFontName().equals(font.getFontName())
                        && (f.getFontHeightInPoints() == font.getFontHeightInPoints())
                        && (f.getColor() == font.getColor())
                        && (f.getBoldweight() == font.getBoldweight())
                        && (f.getItalic() == font.getItalic())
                        && (f.getUnderline() == font.getUnderline())) {
                    return hssfStyle;
                }
            }
        }

        hssfStyle = workBook.createCellStyle();
        hssfStyle.setAlignment(horzAlign);
        hssfStyle.setVerticalAlignment(vertAlign);
        hssfStyle.setWrapText(wordwrap);
        hssfStyle.setBorderLeft(borderLeft);
        hssfStyle.setBorderRight(borderRight);
        hssfStyle.setBorderTop(borderTop);
        hssfStyle.setBorderBottom(borderBottom);
        hssfStyle.setLeftBorderColor(borderColor);
        hssfStyle.setRightBorderColor(borderColor);
        hssfStyle.setTopBorderColor(borderColor);
        hssfStyle.setBottomBorderColor(borderColor);
        hssfStyle.setFillPattern(HSSFCellStyle.SOLID_FOREGROUND);
        hssfStyle.setFillForegroundColor(backColor);
        hssfStyle.setDataFormat(dataFormatInt);
        hssfStyle.setFont(font);
        // The new style gets the next index so later scans find it.
        hssfStyleCache.put(ObjectConst.getInteger(hssfStyleCache.size()), hssfStyle);
        return hssfStyle;
    }
}
