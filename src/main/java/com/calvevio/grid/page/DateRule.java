/*
 * Cuts one page out of the source grid: from a start row and column it finds how many data rows
 * and columns fit the page height and width, copies the row head, column head and data into the
 * page grid, pads the unused space with a filler row and column, and records where the next page
 * starts. buildPart is the entry point, because initialPart must set the layout fields before the
 * copy steps read them. Names ending InOrigin are source positions and names ending InNew are page
 * positions; row 0 and column 0 hold the cells whose widths and heights the sizing reads. Pages go
 * across first: the start row stays the same until the next column wraps to 1.
 */
package com.calvevio.grid.page;

import com.calvevio.grid.MaxCell;
import com.calvevio.grid.MaxCellConstant;
import com.calvevio.grid.MaxCells;

import java.awt.Color;
import java.util.HashMap;

public class DateRule {
	private MaxCells cells = null;
	private MaxCells pageCells = null;
	private int beginRowInNew = 1;
	private int beginColInNew = 1;
	private int beginRowInOrigin;
	private int beginColInOrigin;
	private int nextBeginRow;
	private int nextBeginCol;
	private int width;
	private int height;
	private int dataBeginRowInNew;
	private int dataBeginColInNew;
	private int dataRowBeginInOrigin;
	private int dataColBeginInOrigin;
	private int headRowBeginInNew;
	private int headColBeginInNew;
	private DateColHead colHead;
	private DateRowHead rowHead;
	/**
	 * Data rows and columns on this page, band rows not counted; their summed height and width go
	 * in dataRowHeightTotal and dataColWidthTotal.
	 */
	private int pageDataRowTotal;
	private int pageDataColTotal;
	private int dataColWidthTotal;
	/**
	 * Data width and height left unused on this page, given to the filler column and row.
	 */
	private int leftWidth;
	private int dataRowHeightTotal;
	private int leftHeight;

	public DateRule(MaxCells cells, MaxCells pageCells, int beginRow, int beginCol, int height,
			int width) {
		this.cells = cells;
		colHead = new DateColHead(this.cells);
		rowHead = new DateRowHead(this.cells);
		this.pageCells = pageCells;
		this.beginRowInOrigin = (beginRow);
		this.beginColInOrigin = (beginCol);
		this.width = width;
		this.height = height;
	}

	/**
	 * finish runs last because it overrides the next start that initialPart set, and fitToPage
	 * follows the copies because it appends after the page's current last row and column.
	 */
	void buildPart(HashMap partInfo) {
		initialPart(partInfo);
		buildRowHead();
		buildColHead();
		buildData();
		fitToPage(leftWidth, leftHeight);
		finish();
	}

	/**
	 * Example with columns 0 to 9: a next column of 10 wraps to 1 and the next row from sizing
	 * stands; a next column of 6 resets the row to this page's start, so the same rows go on with
	 * columns 6 onward.
	 */
	private void finish() {
		int nextBeginCol = getNextBeginCol();
		if (nextBeginCol > this.cells.getColCount() - 1) {
			nextBeginCol = 1;
		}
		int nextBeginRow = getNextBeginRow();
		if (nextBeginCol != 1) {
			nextBeginRow = beginRowInOrigin;
		}
		this.setNextBeginCol(nextBeginCol);
		this.setNextBeginRow(nextBeginRow);
	}

	private void buildData() {
		// pageDataRowTotal counts data rows only, so the walk goes on past the band rows it skips.
		int skipNum = 0;
		for (int rowStep = 0; rowStep - skipNum < pageDataRowTotal; rowStep++) {
			if (dataRowBeginInOrigin + rowStep > this.cells.getRowCount() - 1) {
				break;
			}
			if (needNeglect(dataRowBeginInOrigin + rowStep)) {
				skipNum++;
				continue;
			}
			for (int colStep = 0; colStep < pageDataColTotal; colStep++) {
				if (dataColBeginInOrigin + colStep > this.cells.getColCount() - 1) {
					break;
				}
				int rowInOrigin = dataRowBeginInOrigin + rowStep;
				int colInOrigin = dataColBeginInOrigin + colStep;
				// Subtracting skipNum closes the gap left by a skipped band row: with start 6, a
				// band row at 7 and dataBeginRowInNew 6, source row 6 lands at 6 and source row 8
				// at 7.
				int rowInNew = dataBeginRowInNew + rowStep - skipNum;
				int colInNew = dataBeginColInNew + colStep;
				int dataEndRowInNew = dataBeginRowInNew + pageDataRowTotal - 1;
				int dataEndColInNew = dataBeginColInNew + pageDataColTotal - 1;
				copyCell(rowInOrigin, colInOrigin, rowInNew, colInNew, dataBeginRowInNew,
						dataBeginColInNew, dataEndRowInNew, dataEndColInNew);
			}
		}
	}

	private void buildRowHead() {
		// A head begin row of -1 copies nothing; otherwise headRowTotal source rows from there
		// fill page rows from headRowBeginInNew.
		if (rowHead.getHeadBeginRow() == -1) {
			return;
		}
		int rowBegin = rowHead.getHeadBeginRow();
		int headRowTotal = rowHead.getHeadRowTotal();
		int beginInNew = dataBeginColInNew;
		int row = rowBegin;
		for (int rowStep = 0; rowStep < headRowTotal; rowStep++) {
			// The first loop copies the cells where the column head crosses the row head into the
			// page's head columns, as one part. The second copies head rows over this page's data
			// columns.
			int crossStart = colHead.getHeadBeginCol();
			int crossCount = colHead.getHeadColTotal();
			int col = crossStart;
			for (int colStep = 0; colStep < crossCount; colStep++) {
				int rowInNew = rowStep + headRowBeginInNew;
				// The part ends at the data block's last row and column, so a span starting in the
				// head may reach down into the data but is clipped there.
				int headEndRowInNew = dataBeginRowInNew + pageDataRowTotal - 1;
				int headEndColInNew = beginInNew + pageDataColTotal - 1;
				this.copyCell(row + rowStep, col + colStep, rowInNew, headColBeginInNew + colStep,
						headRowBeginInNew, headColBeginInNew, headEndRowInNew, headEndColInNew);
			}
			int col1 = dataColBeginInOrigin;
			for (int colStep = 0; colStep < pageDataColTotal; colStep++) {
				int rowInNew = rowStep + headRowBeginInNew;
				int colInNew = colStep + beginInNew;
				int headEndRowInNew = dataBeginRowInNew + pageDataRowTotal - 1;
				int headEndColInNew = beginInNew + pageDataColTotal - 1;
				this.copyCell(row + rowStep, col1 + colStep, rowInNew, colInNew, headRowBeginInNew,
						dataBeginColInNew, headEndRowInNew, headEndColInNew);
			}
		}
	}

	/**
	 * Copies the column head's source columns, for the source rows from dataRowBeginInOrigin, into
	 * page columns from headColBeginInNew; a head begin column of -1 copies nothing.
	 */
	private void buildColHead() {
		if (colHead.getHeadBeginCol() == -1) {
			return;
		}
		int begin = -1;
		int totalRow = -1;
		int beginInNew = -1;
		begin = dataRowBeginInOrigin;
		beginInNew = dataBeginRowInNew;
		totalRow = pageDataRowTotal;
		int row = begin;
		for (int rowStep = 0; rowStep < totalRow; rowStep++) {
			int col = colHead.getHeadBeginCol();
			for (int colStep = 0; colStep < colHead.getHeadColTotal(); colStep++) {
				int rowInNew = rowStep + beginInNew;
				int colInNew = colStep + headColBeginInNew;
				int colHeadEndRow = beginInNew + totalRow - 1;
				int colHeadEndCol = headColBeginInNew + colHead.getHeadColTotal() - 1;
				this.copyCell(row + rowStep, col + colStep, rowInNew, colInNew, beginInNew,
						headColBeginInNew, colHeadEndRow, colHeadEndCol);
			}
		}
	}

	/**
	 * Example: begin column 8, getHeadColTotal 3 and getHeadFromPrePage 1 give 8 + 2 = 10; at
	 * begin column 1, data starts at column 1.
	 */
	private int calDataColBeginInOrigin(int beginCol, DateColHead colHead) {
		if (beginColInOrigin == 1) {
			return 1;
		}
		return beginColInOrigin + (colHead.getHeadColTotal() - colHead.getHeadFromPrePage());
	}

	private int calDataBeginColInNew(DateColHead colHead) {
		return colHead.getHeadColTotal() + 1;
	}

	/**
	 * At row 1 this returns dataBeginRowInNew, so initialPart sets that first. Otherwise, e.g.
	 * begin row 20, getHeadRowTotal 2 and getHeadFromPrePage 0 give 22.
	 */
	private int calDataRowBeginInOrigin(int beginRowInOrigin, DateRowHead head) {
		if (beginRowInOrigin == 1) {
			return this.dataBeginRowInNew;
		}
		return this.beginRowInOrigin + (head.getHeadRowTotal() - head.getHeadFromPrePage());
	}

	private int calDataWidth(DateColHead colHead) {
		return width - colHead.getHeadWidthTotal();
	}

	/**
	 * A band's height counts only when its begin row in partInfo is above 0. Example: height 1000,
	 * title 60, page head 40, no foot and head 50 give 850. The begin-row entries must be
	 * Integers; a missing one throws NullPointerException on unboxing.
	 */
	private int calDataHeight(HashMap partInfo, int headHeight) {
		int titleHeight = 0;
		if (((Integer) partInfo.get("titleBeginRow")).intValue() > 0) {
			titleHeight = ((Integer) partInfo.get("titleHeight")).intValue();
		}
		int pageHeadHeight = 0;
		if (((Integer) partInfo.get("pageHeadBeginRow")).intValue() > 0) {
			pageHeadHeight = ((Integer) partInfo.get("pageHeadHeight")).intValue();
		}
		int pageFootHeight = 0;
		if (((Integer) partInfo.get("pageFootBeginRow")).intValue() > 0) {
			pageFootHeight = ((Integer) partInfo.get("pageFootHeight")).intValue();
		}
		int dataHeight = height - (titleHeight + pageHeadHeight + pageFootHeight) - headHeight;
		return dataHeight;
	}

	/**
	 * Band rows are those whose column-0 cell is typed title, page header or page footer; data
	 * sizing and buildData pass over them.
	 */
	private boolean needNeglect(int dataRowInOrigin) {
		boolean needNeglect = MaxCellConstant.BAND_TITLE.equals(this.cells.getCell(
				dataRowInOrigin, 0).getProperty(MaxCellConstant.CELL_ROWCOLTYPE))
				|| MaxCellConstant.BAND_PAGEHEADER.equals(this.cells.getCell(dataRowInOrigin, 0)
						.getProperty(MaxCellConstant.CELL_ROWCOLTYPE))
				|| MaxCellConstant.BAND_PAGEFOOTER.equals(this.cells.getCell(dataRowInOrigin, 0)
						.getProperty(MaxCellConstant.CELL_ROWCOLTYPE));
		return needNeglect;
	}

	/**
	 * Every copy also brings the source's row-0 cell of the column and column-0 cell of the row
	 * into the page's row 0 and column 0, carrying width and height. On the part's first row or
	 * column, a cell inside a merge becomes a clone of the merge's top-left cell with spans cut by
	 * the offset; elsewhere, merged cells are not copied. Spans are then clipped to the part end.
	 */
	private void copyCell(int rowInOrigin, int colInOrigin, int rowInNew, int colInNew,
			int partBeginRowInNew, int partBeginColInNew, int partEndRowInNew, int partEndColInNew) {
		MaxCell zeroRow = (MaxCell) this.cells.getCell(0, colInOrigin).clone();
		zeroRow.setCol(colInNew);
		zeroRow.setRow(0);
		this.pageCells.setCell(0, colInNew, zeroRow);

		MaxCell zeroCol = (MaxCell) this.cells.getCell(rowInOrigin, 0).clone();
		zeroCol.setRow(rowInNew);
		zeroCol.setCol(0);
		this.pageCells.setCell(rowInNew, 0, zeroCol);

		MaxCell newCell = null;
		if ((rowInNew == partBeginRowInNew) || (colInNew == partBeginColInNew)) {
			boolean isMerged = this.cells.isMerged(rowInOrigin, colInOrigin);
			if (isMerged) {
				MaxCell merged = this.cells.getCell(rowInOrigin, colInOrigin);
				MaxCell merger = this.cells.getCell(merged.getRow(), merged.getCol());
				// Example: a merge owner at (5, 3) with rowSpan 4 and colSpan 2, copied from (7,
				// 3), gets spans 4 - 2 = 2 and 2 - 0 = 2.
				int newRowSpan = merger.getRowSpan() - (rowInOrigin - merged.getRow());
				int newColSpan = merger.getColSpan() - (colInOrigin - merged.getCol());
				newCell = (MaxCell) merger.clone();
				newCell.setRowSpan(newRowSpan);
				newCell.setColSpan(newColSpan);
			} else {
				newCell = (MaxCell) this.cells.getCell(rowInOrigin, colInOrigin).clone();
			}

		} else {
			boolean isMerged = this.cells.isMerged(rowInOrigin, colInOrigin);
			if (isMerged) {
				return;
			}
			newCell = (MaxCell) this.cells.getCell(rowInOrigin, colInOrigin).clone();
		}
		newCell.setRow(rowInNew);
		newCell.setCol(colInNew);
		modifySpan(newCell, partEndRowInNew, partEndColInNew);
		this.pageCells.setCell(rowInNew, colInNew, newCell);
	}

	/**
	 * Example: a cell at page row 10 with rowSpan 5 and part end row 12 would reach row 14, so its
	 * rowSpan becomes 12 - 10 + 1 = 3; columns work the same way.
	 */
	private void modifySpan(MaxCell newCell, int partEndRowInNew, int partEndColInNew) {
		int rowSpan = newCell.getRowSpan();
		int colSpan = newCell.getColSpan();
		if (rowSpan + newCell.getRow() - 1 > partEndRowInNew) {
			newCell.setRowSpan(partEndRowInNew - newCell.getRow() + 1);
		}
		if (colSpan + newCell.getCol() - 1 > partEndColInNew) {
			newCell.setColSpan(partEndColInNew - newCell.getCol() + 1);
		}
	}

	/**
	 * Adds widths until they pass dataWidth; the overflowing column starts the next page. Example:
	 * widths 100,100,100, dataWidth 250, beginCol 1 give 2 columns, total 200, next column 3. A
	 * first column wider than dataWidth gives 0 columns and the same start column. A beginCol past
	 * the last column (head columns that run to the end) gives 0 columns and wraps to column 1.
	 */
	private void initialPageDataColInfo(int dataWidth, int beginCol) {
		int colWidthTotal = 0;
		int colPreWidthTotal = 0;
		int endCol = beginCol;
		while (endCol <= this.cells.getColCount() - 1) {
			colPreWidthTotal = colWidthTotal;
			colWidthTotal += this.cells.getCell(0, endCol).getWidth();
			if (colWidthTotal > dataWidth) {
				this.pageDataColTotal = endCol - 1 - beginCol + 1;
				this.dataColWidthTotal = colPreWidthTotal;
				setNextBeginCol(endCol);
				return;
			}
			endCol++;
		}
		this.pageDataColTotal = endCol - 1 - beginCol + 1;
		this.dataColWidthTotal = colWidthTotal;
		setNextBeginCol(1);
	}

	/**
	 * Works like the column sizing, but band rows add no height and are not counted. Example:
	 * start 6, rows 20 high, a band row at 7, data height 50: rows 6 and 8 make 40 and row 9 makes
	 * 60, so the page gets 9 - 6 - 1 = 2 rows, 40 high, and the next row is 9. Running off the
	 * grid sets the next row to the row count, which ends PageDirector's loop once the columns
	 * have wrapped. A first row taller than the data height gives 0 rows and the same next row.
	 */
	private void initialPageDataRowInfo(int dataHeightTotal, int dataRowBeginInOrigin) {
		int endRow = dataRowBeginInOrigin;
		int heightTotal = 0;
		int preHeightTotal = 0;
		int skipNum = 0;
		do {
			preHeightTotal = heightTotal;
			if (endRow > this.cells.getRowCount() - 1) {
				setNextBeginRow(endRow);
				this.pageDataRowTotal = endRow - dataRowBeginInOrigin - skipNum;
				this.dataRowHeightTotal = heightTotal;
				return;
			}
			if (needNeglect(endRow)) {
				endRow++;
				skipNum++;
				continue;
			}
			heightTotal += this.cells.getCell(endRow, 0).getHeight();
			if (heightTotal > dataHeightTotal) {
				setNextBeginRow(endRow);
				this.pageDataRowTotal = endRow - dataRowBeginInOrigin - skipNum;
				this.dataRowHeightTotal = preHeightTotal;
				return;
			}
			endRow++;
		} while (true);
	}

	/**
	 * The filler row takes leftHeight and the filler column takes leftWidth, both made of blank
	 * unframed cells. The row goes in first, so the column loop, which runs to the new last row,
	 * also fills the corner.
	 */
	private void fitToPage(int leftWidth, int leftHeight) {
		MaxCell cellRowHeadFake = new MaxCell(this.pageCells);
		cellRowHeadFake.setIntProperty(MaxCellConstant.CELL_FRAME, MaxCellConstant.FRAME_NONE);
		cellRowHeadFake.setRow(this.pageCells.getRowCount());
		cellRowHeadFake.setCol(0);
		cellRowHeadFake.setRowSpan(1);
		cellRowHeadFake.setColSpan(1);
		cellRowHeadFake.setIntProperty(MaxCellConstant.CELL_FRAME, MaxCellConstant.FRAME_NONE);
		this.pageCells.setCell(this.pageCells.getRowCount(), 0, cellRowHeadFake);
		this.pageCells.setRowHeight(this.pageCells.getRowCount() - 1, leftHeight);
		for (int col = this.beginColInNew; col <= this.pageCells.getColCount() - 1; col++) {
			MaxCell cellRowFake = new MaxCell(this.pageCells);
			cellRowFake.setRow(this.pageCells.getRowCount() - 1);
			cellRowFake.setCol(col);
			cellRowFake.setDispValue("");
			cellRowFake.setType(MaxCellConstant.CELL_TYPE_NORMAL);
			cellRowFake.setIntProperty(MaxCellConstant.CELL_FRAME, MaxCellConstant.FRAME_NONE);
			cellRowFake.setFrameColor(Color.BLACK.getRGB());
			cellRowFake.setRowSpan(1);
			cellRowFake.setColSpan(1);
			this.pageCells.setCell(this.pageCells.getRowCount() - 1, col, cellRowFake);
		}
		MaxCell cellColHeadFake = new MaxCell(this.pageCells);
		cellColHeadFake.setIntProperty(MaxCellConstant.CELL_FRAME, MaxCellConstant.FRAME_NONE);
		cellColHeadFake.setRow(0);
		cellColHeadFake.setCol(this.pageCells.getColCount());
		cellColHeadFake.setRowSpan(1);
		cellColHeadFake.setColSpan(1);
		this.pageCells.setCell(0, this.pageCells.getColCount(), cellColHeadFake);
		this.pageCells.setColWidth(this.pageCells.getColCount() - 1, leftWidth);
		for (int row = this.beginRowInNew; row <= this.pageCells.getRowCount() - 1; row++) {
			MaxCell cellColFake = new MaxCell(this.pageCells);
			cellColFake.setRow(row);
			cellColFake.setCol(this.pageCells.getColCount() - 1);
			cellColFake.setFrameColor(Color.BLACK.getRGB());
			cellColFake.setDispValue("");
			cellColFake.setType(MaxCellConstant.CELL_TYPE_NORMAL);
			cellColFake.setIntProperty(MaxCellConstant.CELL_FRAME, MaxCellConstant.FRAME_NONE);
			cellColFake.setRowSpan(1);
			cellColFake.setColSpan(1);
			this.pageCells.setCell(row, this.pageCells.getColCount() - 1, cellColFake);
		}
	}

	/**
	 * The +1 turns the count of rows above the data into the next row number. Example: title rows
	 * 1 to 2, page head row 3 and 2 head rows give 2 + 1 + 1 + 2 = 6, so the head rows are 4 to 5
	 * and the data starts at 6.
	 */
	private int calDataBeginRowInNew(HashMap partInfo, DateRowHead head) {
		int titleRow = 0;
		if (((Integer) partInfo.get("titleBeginRow")).intValue() > 0) {
			titleRow = ((Integer) partInfo.get("titleEndRow")).intValue()
					- ((Integer) partInfo.get("titleBeginRow")).intValue() + 1;
		}
		int pageHeadRow = 0;
		if (((Integer) partInfo.get("pageHeadBeginRow")).intValue() > 0) {
			pageHeadRow = ((Integer) partInfo.get("pageHeadEndRow")).intValue()
					- ((Integer) partInfo.get("pageHeadBeginRow")).intValue() + 1;
		}
		int dataBegin = titleRow + pageHeadRow + 1 + head.getHeadRowTotal();
		return dataBegin;
	}

	public int getNextBeginCol() {
		return this.nextBeginCol;
	}

	public void setNextBeginCol(int nextBeginCol) {
		this.nextBeginCol = nextBeginCol;
	}

	public int getNextBeginRow() {
		return this.nextBeginRow;
	}

	public void setNextBeginRow(int nextBeginRow) {
		this.nextBeginRow = nextBeginRow;
	}

	/**
	 * An exception from row sizing or column head setup is printed, and the build goes on with the
	 * field values held at that point.
	 */
	void initialPart(HashMap partInfo) {
		this.rowHead.initialHead(this.beginRowInOrigin);
		this.dataBeginRowInNew = calDataBeginRowInNew(partInfo, this.rowHead);
		this.dataRowBeginInOrigin = calDataRowBeginInOrigin(this.beginRowInOrigin, this.rowHead);
		this.headRowBeginInNew = this.dataBeginRowInNew - this.rowHead.getHeadRowTotal();

		int dataHeight = calDataHeight(partInfo, this.rowHead.getHeadHeightTotal());
		try {
			initialPageDataRowInfo(dataHeight, this.dataRowBeginInOrigin);
		} catch (Exception e) {
			e.printStackTrace();
		}
		this.leftHeight = (dataHeight - this.dataRowHeightTotal);
		try {
			this.colHead.initialHead(this.beginColInOrigin);
		} catch (Exception e) {
			e.printStackTrace();
		}
		this.dataBeginColInNew = calDataBeginColInNew(this.colHead);
		this.dataColBeginInOrigin = calDataColBeginInOrigin(this.beginColInOrigin, this.colHead);
		this.headColBeginInNew = this.dataBeginColInNew - this.colHead.getHeadColTotal();
		int dataWidth = calDataWidth(this.colHead);
		initialPageDataColInfo(dataWidth, this.dataColBeginInOrigin);
		this.leftWidth = (dataWidth - this.dataColWidthTotal);
	}
}
