/*
 * Reader factory that hands back a MaxCells object set beforehand through setCells, without
 * reading any file.
 */
package com.calvevio.reader;

import com.calvevio.grid.MaxCells;

/**
 * <p>
 * Title: CellsReaderFactory
 * </p>
 */

public class CellsReaderFactory extends ReaderFactory {
	private MaxCells maxCells = null;

	public CellsReaderFactory() {
		super();
	}

	/**
	 * Returns null until setCells has been called.
	 */
	public Object readReport() {
		return maxCells;
	}

	// 设置要返回的MaxCells
	public void setCells(MaxCells value) {
		maxCells = value;
	}

}
