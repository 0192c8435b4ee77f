/*
 * Reader factory that builds a MaxCells object from one sheet of an Excel file. setFile, and
 * setSheetIndex when the sheet is not 0, must be called before readReport, which opens the named
 * file with ImportExcel.
 */
package com.calvevio.reader;

import com.calvevio.grid.MaxCells;
import com.calvevio.grid.importer.ImportExcel;

/**
 * <p>
 * Title: ExcelReaderFactory
 * </p>
 * <p>
 * Description: MaxReport的Excel读取工厂，用来从Excel文件中
 * 生成MaxCells对象
 * </p>
 */
public class ExcelReaderFactory extends ReaderFactory {
	private String excelFile = null;

	/**
	 * Defaults to 0 and is passed unchanged to ImportExcel.getCells.
	 */
	private int sheetIndex = 0;

	public ExcelReaderFactory() {
		super();
	}

	public Object readReport() {
		// With no file set, the result is null rather than an error.
		if (excelFile == null) {
			return null;
		}
		MaxCells rtn_cells = null;

		try {
			ImportExcel imp_excel = new ImportExcel(excelFile);
			rtn_cells = imp_excel.getCells(sheetIndex);
		} catch (Exception ex) {
			ex.printStackTrace();
			// The failure is printed and rethrown unchecked, because readReport declares no
			// exceptions.
			throw new RuntimeException(ex);
		}
		return rtn_cells;
	}

	public void setSheetIndex(int idx) {
		sheetIndex = idx;
	}

	public void setFile(String fileName) {
		excelFile = fileName;
	}
}
