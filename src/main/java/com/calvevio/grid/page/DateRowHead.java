/*
 * Does for rows what DateColHead does for columns: from a page's first row it finds the nearest
 * header-band row at or above it, marked in column 0, and records the header run's first row, row
 * count, summed height and how many of its rows fall before the page. initialHead should run once
 * on a fresh instance. A page starting at row 1 or on a footer row, or with no header above,
 * leaves the defaults, as does a page starting on a header row with a header just above it, which
 * matches none of the branches.
 */
package com.calvevio.grid.page;

import com.calvevio.grid.MaxCellConstant;
import com.calvevio.grid.MaxCells;

/**
 * 说明:动态行头处理类
 * 
 * 应用规则：分页显示数据时，预先分析保存表页上动态行头的位置、结构和高度，以便在数
 * 据较多的页面中添加行头。
 * 
 * 难点：连续性；易被打断：Max行头自动拆分；可能重复：表头可能处在页面上；数据量大：
 * 第一页不足、倒过来再取等；目标：尽量取完最后页的行头，少补。
 */
public class DateRowHead {
	private MaxCells cells = null;

	private int headBeginRow = -1;
	private int headHeightTotal = 0;
	private int headRowTotal;
	private int headFromPrePage;

	public DateRowHead(MaxCells cells) {
		this.cells = cells;
	}

	public void initialHead(int beginRow) {
		if (beginRow == 1)
			return;
		if (MaxCellConstant.BAND_FOOTER.equals(cells.getCell(beginRow, 0).getProperty(MaxCellConstant.CELL_ROWCOLTYPE)))
			return;

		// 从第一行头向前寻找最后的行头行
		for (int row = beginRow; row > 0; row--) {
			if (MaxCellConstant.BAND_HEADER.equals(cells.getCell(row, 0).getProperty(MaxCellConstant.CELL_ROWCOLTYPE))) {
				headBeginRow = row;
				break;
			}
		}
		// 该报表没有行头
		if (headBeginRow == -1)
			return;

		// 起始行正好是第一行
		boolean isFirstRowHead = headBeginRow == beginRow;

		// 起始第一行的前一行是行头
		boolean isFirstRowHeadSplit = MaxCellConstant.BAND_HEADER.equals(
				cells.getCell(headBeginRow-1, 0).getProperty(MaxCellConstant.CELL_ROWCOLTYPE));

		// 非分页第一起始行：从最后行头向前处理如果不是凑齐最后行头，要不换页；要不重复组头。
		if (!isFirstRowHead) {
			// Page starts below the run: count up over contiguous header rows, summing heights,
			// and move headBeginRow to the run's top. Header rows 4-5 with page start 9 give
			// headRowTotal 2, headBeginRow 4 and headFromPrePage 2.
			for (int row = headBeginRow; row > 0; row--) {
				if (!MaxCellConstant.BAND_HEADER.equals(
						cells.getCell(row, 0).getProperty(MaxCellConstant.CELL_ROWCOLTYPE))) {
					headFromPrePage = headRowTotal;
					headBeginRow = headBeginRow - headRowTotal + 1;
					return;
				}
				headHeightTotal += cells.getCell(row, 0).getHeight();
				headRowTotal++;
			}
			
			//一直到最前一行都是行头
			headFromPrePage = headRowTotal;
			headBeginRow = headBeginRow - headRowTotal + 1;
			return;		
		}

		// 分页起始行：最后行头完整，从该处向后寻找最后行头
		if (isFirstRowHead && !isFirstRowHeadSplit) {
			// Run starts on the page: count down; if it ends before the grid's last row, none of
			// it lies before the page.
			for (int _row = headBeginRow; _row < cells.getRowCount(); _row++) {
				if (!MaxCellConstant.BAND_HEADER.equals(
						cells.getCell(_row, 0).getProperty(MaxCellConstant.CELL_ROWCOLTYPE))) {
					headFromPrePage = 0;
					return;
				}
				headHeightTotal += cells.getCell(_row, 0).getHeight();
				headRowTotal++;
			}
		}

		/*
		 * 问题：如果pagebreak原点在最后行头第一行？ 分页起始行：从该处前后寻找完整最后行头：但可能最后行头被打断，
		 * 会产生找不到最后行头的行，此时从该处向后找最后行头行：这里可能会被打断成为新的最后行头，
		 * 而后再向前找动态行头，直到找到真正的最后行头
		 */
		if (isFirstRowHead && !isFirstRowHeadSplit) {
			// Reached only when every row from headBeginRow to the last one is a header.
			// realBegin and realEnd are the non-header rows (or the grid's end) either side of the
			// run, which is summed afresh.
			int realBegin = -1;
			// Row headBeginRow-1 is not a header here, so realBegin is headBeginRow-1 and
			// headFromPrePage 0; with 12 grid rows and headBeginRow 9, headRowTotal is 3.
			int realEnd = cells.getRowCount();
			headHeightTotal = 0;
			for (int row = headBeginRow; row < cells.getRowCount(); row++) {
				if (!MaxCellConstant.BAND_HEADER.equals(
						cells.getCell(row, 0).getProperty(MaxCellConstant.CELL_ROWCOLTYPE))) {
					realEnd = row;
					break;
				}
				headHeightTotal += cells.getCell(row, 0).getHeight();		
			}
			
			for (int row = headBeginRow - 1; row > 0; row--) {
				if (!MaxCellConstant.BAND_HEADER.equals(
						cells.getCell(row, 0).getProperty(MaxCellConstant.CELL_ROWCOLTYPE))) {
					realBegin = row;
					break;
				}
				headHeightTotal += cells.getCell(row, 0).getHeight();
			}
			
			headFromPrePage = headBeginRow - realBegin - 1;
			headRowTotal = realEnd - realBegin - 1;
			return;
		}
	}

	public int getHeadFromPrePage() {
		return headFromPrePage;
	}
	
	public void setHeadFromPrePage(int headFromPrePage){
		this.headFromPrePage = headFromPrePage;
	}

	public int getHeadHeightTotal() {
		return headHeightTotal;
	}

	public void setHeadHeightTotal(int headHeightTotal) {
		this.headHeightTotal = headHeightTotal;
	}

	public int getHeadBeginRow() {
		return headBeginRow;
	}

	public void setHeadBeginRow(int headBeginRow) {
		this.headBeginRow = headBeginRow;
	}

	public int getHeadRowTotal() {
		return headRowTotal;
	}

	public void setHeadRowTotal(int headRowTotal){
		this.headRowTotal = headRowTotal;
	}
}
