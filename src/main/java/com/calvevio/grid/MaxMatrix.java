/*
 * Stores objects in a rows-by-columns array; both the constructor and any resize go through
 * setSize, which builds a new array and copies over the overlapping top-left block.
 */
package com.calvevio.grid;

/**
 * A two-dimensional store of objects; setSize keeps the contents that still fit.
 */
public class MaxMatrix {

	private Object[][] data;
	private int rowCount;
	private int colCount;

	public MaxMatrix(int rowCount, int colCount) {
		setSize(rowCount, colCount);
	}

	public Object get(int row, int col) {
		return data[row][col];
	}

	public void set(int row, int col, Object value) {
		data[row][col] = value;
	}

	public void setSize(int rows, int cols) {
		Object[][] newData = new Object[rows][cols];
		// During construction rowCount is 0, so nothing is copied while data is still null. For
		// example, resizing 3x4 to 2x5 copies 2 rows of 4 cells each.
		for (int r = 0; r < Math.min(rows, rowCount); r++) {
			System.arraycopy(data[r], 0, newData[r], 0, Math.min(cols, colCount));
		}
		data = newData;
		rowCount = rows;
		colCount = cols;
	}

	public int getRowCount() {
		return rowCount;
	}

	public int getColCount() {
		return colCount;
	}
}
