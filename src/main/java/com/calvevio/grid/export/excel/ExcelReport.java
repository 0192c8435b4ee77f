/*
 * Renders a cached report grid into an xls workbook, starting from a template file when one can be
 * read. In the grid, row 0 and column 0 carry layout only: row 0 gives each column's width and
 * visibility, and column 0 gives each row's height, visibility and band. Data therefore starts at
 * grid row 1, column 1, and hidden rows and columns are dropped. generateExcel walks the rows,
 * opening sheets at break markers and repeating header rows on them. generateExcelRow writes each
 * row through ExcelCell styles, and writeTo runs this and then writes the workbook.
 */
package com.calvevio.grid.export.excel;

import com.maxbase.Base64;
import com.maxbase.VariableTool;
import com.calvevio.grid.MaxCell;
import com.calvevio.grid.MaxCellConstant;
import com.calvevio.grid.MaxCells;
import com.calvevio.util.MaxReportsConstantsl;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.OutputStream;

import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFCellStyle;
import org.apache.poi.hssf.usermodel.HSSFClientAnchor;
import org.apache.poi.hssf.usermodel.HSSFFooter;
import org.apache.poi.hssf.usermodel.HSSFHeader;
import org.apache.poi.hssf.usermodel.HSSFPatriarch;
import org.apache.poi.hssf.usermodel.HSSFRichTextString;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.hssf.util.Region;

public class ExcelReport {

    private MaxCells outCells = null;
    private HSSFWorkbook workBook = null;
    /**
     * The drawing layer of the current sheet. createSheet replaces it, and drawImage puts pictures
     * on it.
     */
    private HSSFPatriarch hssfPatriarch;
    private HSSFSheet currSheet = null;
    /**
     * Counts the sheets opened so far; it is also the suffix of the next sheet's name.
     */
    private int sheetNumber = 0;
    /**
     * Created at the start of generateExcel, after the template has been loaded.
     */
    private ExcelCell excelCell = null;

    /**
     * Loads format.xls from the configured web path. When it cannot be opened or parsed, an empty
     * workbook is used instead, and ExcelCell then finds no format table.
     */
    private void createWorkBook() {
        try {
            String formatPath = MaxReportsConstantsl.Max_REAL_WEB_PATH
                    + MaxReportsConstantsl.Max_CONFIG_HOME + "format.xls";
            this.workBook = new HSSFWorkbook(new FileInputStream(formatPath));
        } catch (Exception ex) {
            this.workBook = new HSSFWorkbook();
        }
    }

    public ExcelReport(MaxCells cells) {
        this.outCells = cells;
        createWorkBook();
    }

    /**
     * The anchor runs from the Excel cell's top-left corner to the start of the column and row
     * after its span. For example, a cell written at Excel row 1 spanning two rows covers Excel
     * rows 1 and 2. The bytes are always registered as JPEG.
     */
    private void drawImage(HSSFCell hssfCell, MaxCell maxCell, byte[] picture) {

        HSSFClientAnchor anchor = new HSSFClientAnchor(0, 0, 0, 0,
                hssfCell.getCellNum(), hssfCell.getRowIndex(),
                (short) (hssfCell.getCellNum() + maxCell.getColSpan()),
                hssfCell.getRowIndex() + maxCell.getRowSpan());
        hssfPatriarch.createPicture(anchor, workBook.addPicture(picture,
                HSSFWorkbook.PICTURE_TYPE_JPEG));
    }

    /**
     * For normal cells, a number is written as a number when the cell has a format, which the
     * style's data format then displays, or when its display text equals the value's string form.
     * Otherwise the display text is written. For example, 12.5 shown as "12.5" becomes numeric,
     * while "12.50" without a format stays text. Picture types draw an image instead, and any
     * other type writes nothing.
     */
    private void setValue(HSSFSheet sheet, HSSFCell hssfCell, MaxCell maxCell) {
        Integer cellType = maxCell.getType();
        if (MaxCellConstant.CELL_TYPE_NORMAL.equals(cellType)) {
            Object objValue = maxCell.getValue();
            String disValue = maxCell.getDispValue();

            if (objValue instanceof Number) {
                String objString = VariableTool.toString(objValue);
                String cellFmt = maxCell.getFormat();
                if (cellFmt != null && cellFmt.length() > 0) {
                    double dvalue = VariableTool.doubleValue(objValue);
                    hssfCell.setCellValue(dvalue);
                } else {
                    if (objString.equalsIgnoreCase(disValue)) {
                        double dvalue = VariableTool.doubleValue(objValue);
                        hssfCell.setCellValue(dvalue);
                    } else {
                        hssfCell.setCellValue(new HSSFRichTextString(disValue));
                    }
                }
            } else {
                hssfCell.setCellValue(new HSSFRichTextString(disValue));
            }

        } else {
            Object value = maxCell.getValue();
            boolean isFile = MaxCellConstant.CELL_TYPE_FILEPICTURE.equals(cellType);
            byte[] picture = null;

            if (MaxCellConstant.CELL_TYPE_PICTURE.equals(cellType)) {
                // PICTURE cells hold Base64 text. BYTEPICTURE cells must hold a byte array, or
                // nothing is drawn.
                picture = Base64.decode((String) value);
            } else if (MaxCellConstant.CELL_TYPE_BYTEPICTURE.equals(cellType)) {
                if (!(value instanceof byte[])) {
                    return;
                }
                picture = (byte[]) value;
            }

            if (!isFile) {

                if (picture == null) {
                    return;
                }
                drawImage(hssfCell, maxCell, picture);

            } else {
                // FILEPICTURE cells name an image file in their display value, and the file is
                // read whole in 1 KB chunks. A failed read is printed, and the cell stays empty.
                String fileName = maxCell.getDispValue();
                try {
                    FileInputStream file = new FileInputStream(fileName);

                    byte[] input = new byte[1024];
                    ByteArrayOutputStream outStream = new ByteArrayOutputStream();
                    boolean eof = false;
                    while (!eof) {
                        int length = file.read(input);
                        if (length == -1) {
                            eof = true;
                        } else {
                            outStream.write(input, 0, length);
                        }
                    }
                    picture = outStream.toByteArray();
                    drawImage(hssfCell, maxCell, picture);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
    }

    /**
     * Opens the next sheet, reusing a template sheet of that name if there is one. It then creates
     * a new drawing layer for pictures and sets the widths of the visible grid columns from 1
     * onward, packed to the left.
     */
    private void createSheet() {
        sheetNumber++;
        this.currSheet = workBook.getSheet("Sheet" + sheetNumber);
        if (this.currSheet == null) {
            this.currSheet = workBook.createSheet("Sheet" + sheetNumber);
        }

        hssfPatriarch = currSheet.createDrawingPatriarch();

        MaxCell maxCell = null;
        int excelCol = 0;
        for (int i = 1; i < outCells.getColCount(); i++) {
            maxCell = this.outCells.getCell(0, i);
            short colWidth = (short) maxCell.getWidth();
            // Converts pixels to 1/256 character units; for example, 27 px gives 1000. Hidden
            // columns are skipped, as generateExcelRow skips their data.
            short w = (short) (colWidth * 37.03703703703704);
            if (maxCell.isVisible() == false) {
                continue;
            }
            this.currSheet.setColumnWidth((short) excelCol++, w);//起点中间可能有Cells隐藏列
        }
    }

    /**
     * Each visible grid column fills the next Excel column. Every such cell gets a style, so cells
     * covered by a merge still show borders and fill. Only cells that are not covered by a merge
     * add the merged region, breaks, page header and footer, and a value.
     */
    private void generateExcelRow(int cellRow, int excelRow) {

        MaxCell maxCell = this.outCells.getCell(cellRow, 0);
        HSSFRow rowExcel = currSheet.createRow(excelRow);

        short rowHeight = (short) maxCell.getHeight();
        // The height is multiplied by 20 for 1/20-point units. For example, 18 becomes 360, an
        // 18-point row.
        rowHeight = (short) (rowHeight * 20.0);
        rowExcel.setHeight(rowHeight);

        int cellCol = 1,  excelCol = 0;
        int cellsColcount = this.outCells.getColCount();
        while (cellCol < cellsColcount) {

            maxCell = this.outCells.getCell(0, cellCol);
            if (maxCell.isVisible() == false) {
                cellCol++;
                continue;
            }

            maxCell = this.outCells.getCell(cellRow, cellCol);

            HSSFCell hssfCell = rowExcel.createCell((short) excelCol);

            excelCell.setCell(cellRow, cellCol);
            HSSFCellStyle excelStyle = excelCell.generateStyle();
            hssfCell.setCellStyle(excelStyle);

            if (this.outCells.isMerged(cellRow, cellCol) == false) {

                // The merged region runs from the current Excel position over the cell's spans.
                // For example, a cell spanning 2 rows and 3 columns at row 4, column 1 merges rows
                // 4 to 5 and columns 1 to 3.
                if ((maxCell.getRowSpan() > 1) || (maxCell.getColSpan() > 1)) {
                    int rowTo = excelRow + maxCell.getRowSpan() - 1;
                    int colTo = excelCol + maxCell.getColSpan() - 1;
                    currSheet.addMergedRegion(new Region(excelRow, (short) excelCol,
                            rowTo, (short) colTo));
                }

                try {
                    // Break code 1 puts a page break before this row, and code 2 puts it after the
                    // cell's last spanned row. For example, code 2 on row 5 with span 3 breaks
                    // after row 7. Errors from the property or the call are ignored.
                    int rowBreak = maxCell.getIntProperty(MaxCellConstant.CELL_ROWBREAK);

                    if (rowBreak == 1) {
                        rowBreak = excelRow - 1;
                        currSheet.setRowBreak(rowBreak);
                    } else if (rowBreak == 2) {
                        rowBreak = excelRow + maxCell.getRowSpan() - 1;
                        currSheet.setRowBreak(rowBreak);
                    }

                } catch (Exception ex) {
                }

                try {
                    // Column breaks follow the same codes, using the column span.
                    int colBreak = maxCell.getIntProperty(MaxCellConstant.CELL_COLBREAK);

                    if (colBreak == 1) {
                        colBreak = excelCol - 1;
                        currSheet.setColumnBreak((short) colBreak);
                    } else if (colBreak == 2) {
                        colBreak = excelCol + maxCell.getColSpan() - 1;
                        currSheet.setColumnBreak((short) colBreak);
                    }


                } catch (Exception ex) {
                }

                // The header text splits on #. One part goes to the centre; two go to left and
                // centre; three or more fill left, centre and right, and the rest is ignored. For
                // example, "A#B" gives left A and centre B. The footer below works the same way.
                Object text = this.outCells.getProperty(MaxCellConstant.CELLS_PAGEHEADER);

                if (text != null && String.valueOf(text).trim().length() > 0) {
                    String[] h = String.valueOf(text).split("#");
                    HSSFHeader header = currSheet.getHeader();
                    if (h.length == 1) {
                        header.setCenter(h[0]);
                    } else if (h.length == 2) {
                        header.setLeft(h[0]);
                        header.setCenter(h[1]);
                    } else {
                        header.setLeft(h[0]);
                        header.setCenter(h[1]);
                        header.setRight(h[2]);
                    }
                }


                text = this.outCells.getProperty(MaxCellConstant.CELLS_PAGEFOOTER);

                if (text != null && String.valueOf(text).trim().length() > 0) {
                    String[] h = String.valueOf(text).split("#");
                    HSSFFooter footer = currSheet.getFooter();
                    if (h.length == 1) {
                        footer.setCenter(h[0]);
                    } else if (h.length == 2) {
                        footer.setLeft(h[0]);
                        footer.setCenter(h[1]);
                    } else {
                        footer.setLeft(h[0]);
                        footer.setCenter(h[1]);
                        footer.setRight(h[2]);
                    }
                }
                setValue(currSheet, hssfCell, maxCell);
            }
            cellCol++;
            excelCol++;
        }
        // Adds an empty cell at index cellsColcount - 1. That index lies past every cell written
        // above, because grid column 0 produces no Excel column.
        rowExcel.createCell((short) (cellsColcount - 1));
    }

    /**
     * Copies the visible header-band rows above cellEndRow onto the top of the new sheet and
     * returns the Excel row the caller uses next. With break type 1 the caller writes the current
     * row at once, so the count is returned. With type 2 the caller increments before the next
     * row, so one less is returned: two header rows give 1, which becomes 2.
     */
    private int generateHeader(int cellEndRow, int sheetBreak) {
        MaxCell maxCell = null;

        int cellRow = 1,  excelRow = 0;
        while (cellRow < cellEndRow) {
            maxCell = this.outCells.getCell(cellRow, 0);

            if (maxCell.isVisible() == false) {
                cellRow++;
                continue;
            }
            if (!maxCell.getRowColType().equals(MaxCellConstant.BAND_HEADER)) {
                cellRow++;
                continue;
            }

            generateExcelRow(cellRow, excelRow);
            cellRow++;
            excelRow++;
        }
        if (sheetBreak == 1) {
            return excelRow;
        } else {
            return excelRow - 1;
        }
    }

    /**
     * Walks the grid rows from 1. In each row, the cells not covered by a merge are scanned for a
     * sheet marker. The last marker found sets the pending break type, name and header flags,
     * which stay pending until the target row is reached. Type 1 opens a sheet before the marker's
     * first row, and type 2 ends the sheet after its end row.
     */
    public void generateExcel() {
        excelCell = new ExcelCell(this.workBook, this.outCells);
        int cellRow = 1,  excelRow = 0,  cellsRowcount = this.outCells.getRowCount();
        MaxCell maxCell = null;

        int sheetRow = -1;
        int sheetBreak = 0;

        String sheetName = null;
        boolean isName = false;
        boolean isHeard = false; //标题

        while (cellRow < cellsRowcount) {

            for (int icol = 1; icol < this.outCells.getColCount(); icol++) {
                maxCell = this.outCells.getCell(cellRow, icol);
                if (this.outCells.isMerged(cellRow, icol) != false) {
                    continue;
                }

                if (maxCell.getIntProperty(MaxCellConstant.CELL_SHEET) == 0) {
                    continue;
                }
                sheetBreak = maxCell.getIntProperty(MaxCellConstant.CELL_SHEET);

                isName = maxCell.getBoolProperty(MaxCellConstant.CELL_SHEET_NAME);
                isHeard = maxCell.getBoolProperty(MaxCellConstant.CELL_SHEET_HEARD);

                if (sheetBreak == 1) {
                    sheetRow = maxCell.getRow();
                } else if (sheetBreak == 2) {
                    sheetRow = maxCell.getEndRow();
                }

                sheetName = String.valueOf(maxCell.getDispValue());

            }
            // A type 1 break is handled before the visibility check, so a hidden marker row still
            // opens the sheet. Header rows are copied first, and the marker row follows them.
            if (cellRow == sheetRow && sheetBreak == 1) {
                createSheet();
                if (isName) {
                    // Renames the sheet at index sheetNumber - 1 to the marker cell's display
                    // text.
                    workBook.setSheetName(sheetNumber - 1, sheetName);
                }


                if (isHeard) {
                    excelRow = generateHeader(cellRow, sheetBreak);
                } else {
                    excelRow = 0;
                }
                sheetRow = -1;
                sheetBreak = 0;
                isName = false;
                isHeard = false; //标题
            }

            maxCell = this.outCells.getCell(cellRow, 0);
            if (maxCell.isVisible() == false) {
                cellRow++;
                continue;
            }

            // The first visible row opens a sheet when no break has opened one yet.
            if (this.currSheet == null) {
                createSheet();
            }
            generateExcelRow(cellRow, excelRow);

            // A type 2 break names the sheet just filled and then opens the next one.
            if (cellRow == sheetRow && sheetBreak == 2) {
                if (isName) {
                    workBook.setSheetName(sheetNumber - 1, sheetName);
                }

                // Creates no empty trailing sheet, and so repeats no header, when the break falls on
                // the last row.
                if (cellRow + 1 < cellsRowcount) {
                    createSheet();
                }
                if (isHeard && cellRow + 1 < cellsRowcount) {
                    excelRow = generateHeader(cellRow, sheetBreak);
                } else {
                    // Set to -1 so that the increment below starts the next sheet at row 0.
                    excelRow = -1;
                }
                sheetRow = -1;
                sheetBreak = 0;
                isName = false;
                isHeard = false; //标题
            }
            cellRow++;
            excelRow++;
        }
    }

    /**
     * Failures are rethrown to the caller.
     */
    public void writeTo(OutputStream outStream) throws Exception {
        try {
            generateExcel();
            workBook.write(outStream);
        } catch (Exception ex) {
            throw ex;
        }
    }
}
