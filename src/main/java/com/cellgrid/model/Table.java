package com.cellgrid.model;

/**
 * A grid of cells (com.calvevio.grid.MaxCells).
 */
public interface Table {

	public Cell getCell(int row, int col);

	public int getColCount();
}
