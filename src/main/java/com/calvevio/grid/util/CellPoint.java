/*
 * Converts between spreadsheet-style cell references such as "AB12" and a numeric row plus 1-based
 * column. toCellPoint fills the fields that Row and Col return, and the static methods rebuild the
 * text from numbers.
 */
package com.calvevio.grid.util;

public class CellPoint {
	
	private int row;
	private int col;
	
	public CellPoint() {
		
	}
	
	public CellPoint(int row, int col) {
		this.row = row;
		this.col = col;
	}
	
	public CellPoint(String excel) {
		toCellPoint(excel);
	}
	
	/**
	 * Both fields stay -100 unless at least one letter (or '@') and one digit are found. For
	 * example, "ab12" becomes AB, giving column (1*26+1)+1=28 and row 12.
	 */
	public void toCellPoint(String excel) {
		row = -100;
		col = -100;
		int y = -1;
		int x = -1;
		if (excel != null && excel.length() > 0) {
			excel = excel.toUpperCase();
			char[] chars = excel.toCharArray();
			int len = chars.length;
			// 求列，列用字母A~Z表示
			int i = 0;
			for (i = 0; i < len; i++) {
				char c = chars[i];
				// 非字母时：'@' 将列置为0并继续，其它字符结束列的解析。
				if (c < 'A' || c > 'Z') {
					if (c != '@') {
						break;
					}
					x = 0;
					continue;
				} // end of if
				if (x < 0) {
					x = 0;
				}
				x = (x * 26 + (c - 'A')) + 1;
			} // end of for

			// 求行，行用数字表示
			for (int k = i; k < len; k++) {
				char c = chars[k];
				if (c < '0' || c > '9') {
					continue;
				}
				if (y < 0) {
					y = 0;
				}
				y = y * 10 + (c - '0');
			} // end of for
			if (y >= 0 && x >= 0) {
				row = y;
				col = x;
			}
		}
	}
	
	public int Row() {
		return row;
	}
	
	public int Col() {
		return col;
	}
	
	/**
	 * Expects x >= 1. For 28, y=1 and z=1 give "B", and the recursive call on 1 prepends "A",
	 * giving "AB".
	 */
	public static String toExcelY(int x) {
		String excel = "";
		int y = (x - 1) / 26;
		int z = (x - 1) % 26;
		excel = (new StringBuffer().append((char) (z + 'A'))).toString();
		if (y > 0) {
			excel = toExcelY(y) + excel;
		}
		return excel;
	} // end of toExcelY

	public static String toExcelName(int row, int col) {
		String excel = toExcelY(col) + Integer.toString(row);
		return (new String(excel));
	} // end of toExcelName
}
