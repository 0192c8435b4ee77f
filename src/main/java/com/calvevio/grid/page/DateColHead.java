/*
 * Given a page's first column, finds the header-band column, marked on row 0, nearest at or before
 * it, and records the header run's first column, column count, summed width and how many of its
 * columns lie before the page (headFromPrePage). initialHead should run once on a fresh instance,
 * since its first branches add onto the totals; the getters then give the result. A page starting
 * at column 1 or on a footer column, or with no header before it, leaves the defaults of -1 and 0.
 */
package com.calvevio.grid.page;

import com.calvevio.grid.MaxCellConstant;
import com.calvevio.grid.MaxCells;

/**
 * 说明:动态列头处理类
 * 
 * 应用规则：分页显示数据时，预先分析保存表页上动态列头的位置、结构和宽度，以便在数
 * 据较多的页面中添加列头。
 * 
 * 难点：连续性；易被打断：Max列头自动拆分；可能重复：表头可能处在页面上；数据量大：
 * 第一页不足、倒过来再取等；目标：尽量取完最后页的列头，少补。
 */
public class DateColHead {

	private MaxCells cells = null;

	private int headBeginCol = -1;
	private int headWidthTotal = 0;
	private int headColTotal = 0;
	
	private int headFromPrePage = 0;

	public DateColHead(MaxCells cells) {
		this.cells = cells;
	}

	public void initialHead(int beginCol) throws Exception {
		// 完整列头可以使用，第一列没有列头，最后列头区不需要处理
		if (beginCol == 1)
			return;
		if (MaxCellConstant.BAND_FOOTER.equals(cells.getCell(0, beginCol).getProperty(MaxCellConstant.CELL_ROWCOLTYPE))) {
			return;
		}

		// 从第一列头向前寻找最后的列头列
		for (int col = beginCol; col > 0; col--) {
			if (MaxCellConstant.BAND_HEADER.equals(cells.getCell(0, col).getProperty(MaxCellConstant.CELL_ROWCOLTYPE))) {
				headBeginCol = col;
				break;
			}
		}
		// 该报表没有列头
		if (headBeginCol == -1)
			return;

		// 起始列正好是第一列
		boolean isFirstColHead = headBeginCol == beginCol;

		// 起始第一列的前一列是列头
		boolean isFirstColHeadSplit = MaxCellConstant.BAND_HEADER.equals(
				cells.getCell(0, headBeginCol - 1).getProperty(MaxCellConstant.CELL_ROWCOLTYPE));

		// 非分页第一起始列：从最后列头向前处理如果不是凑齐最后列头，要不换页；要不重复组头。
		if (!isFirstColHead) {
			// Page starts past the run: count back over contiguous header columns, summing widths,
			// then move headBeginCol to the run's first column. Headers at 3-5 with page start 7
			// give headColTotal 3, headBeginCol 3 and headFromPrePage 3.
			for (int col = headBeginCol; col > 0; col--) {
				if (!MaxCellConstant.BAND_HEADER.equals(
						cells.getCell(0, col).getProperty(MaxCellConstant.CELL_ROWCOLTYPE))) {
					headFromPrePage = headColTotal;
					headBeginCol = headBeginCol - headColTotal + 1;
					return;
				}
				headWidthTotal += cells.getCell(0, col).getWidth();
				headColTotal++;
			}
			
			//一直到最前一列都是列头
			headFromPrePage = headColTotal;
			headBeginCol = headBeginCol - headColTotal + 1;
			return;		
		}

		// 分页起始列：最后列头完整，从该处向后寻找最后列头
		if (isFirstColHead && !isFirstColHeadSplit) {
			// Run starts on the page: count forward; if it ends before the grid's last column,
			// none of it lies before the page.
			for (int _col = headBeginCol; _col < cells.getColCount(); _col++) {
				if (!MaxCellConstant.BAND_HEADER.equals(
						cells.getCell(0, _col).getProperty(MaxCellConstant.CELL_ROWCOLTYPE))) {
					headFromPrePage = 0;
					return;
				}
				headWidthTotal += cells.getCell(0, _col).getWidth();
				headColTotal++;
			}
		}

		/*
		 * 问题：如果pagebreak原点在最后列头第一列？ 分页起始列：从该处前后寻找完整最后列头：但可能最后列头被打断，
		 * 会产生找不到最后列头的列，此时从该处向后找最后列头列：这里可能会被打断成为新的最后列头，
		 * 而后再向前找动态列头，直到找到真正的最后列头
		 */
		if (isFirstColHead && !isFirstColHeadSplit) {
			// Reached only when every column from headBeginCol to the last one is a header.
			// realBegin and realEnd are the non-header columns (or the grid's end) either side of the
			// run, which is summed afresh.
			int realBegin = -1;
			// Column headBeginCol-1 is not a header here, so realBegin is headBeginCol-1 and
			// headFromPrePage 0; with 10 grid columns and headBeginCol 7, headColTotal is 3.
			int realEnd = cells.getColCount();
			headWidthTotal = 0;
			for (int col = headBeginCol; col < cells.getColCount(); col++) {
				if (!MaxCellConstant.BAND_HEADER.equals(
						cells.getCell(0, col).getProperty(MaxCellConstant.CELL_ROWCOLTYPE))) {
					realEnd = col;
					break;
				}
				headWidthTotal += cells.getCell(0, col).getWidth();		
			}
			
			for (int col = headBeginCol - 1; col > 0; col--) {
				if (!MaxCellConstant.BAND_HEADER.equals(
						cells.getCell(0, col).getProperty(MaxCellConstant.CELL_ROWCOLTYPE))) {
					realBegin = col;
					break;
				}
				headWidthTotal += cells.getCell(0, col).getWidth();
			}
			
			headFromPrePage = headBeginCol - realBegin - 1;
			headColTotal = realEnd - realBegin - 1;
			return;
			
		}
		// Reached only when the page starts on a header column whose left neighbour is also a
		// header.
		throw new Exception("列头没找对");
	}

	
	public int getHeadFromPrePage() {
		return headFromPrePage;
	}

	public void setHeadFromPrePage(int headFromPrePage){
		this.headFromPrePage = headFromPrePage;
	}
	
	public int getHeadWidthTotal() {
		return headWidthTotal;
	}

	/**
	 * Sets headWidthTotal, the value getHeadWidthTotal returns.
	 */
	public void setHeadHeightTotal(int headWidthTotal) {
		this.headWidthTotal = headWidthTotal;
	}

	public int getHeadBeginCol() {
		return headBeginCol;
	}

	public void setHeadBeginCol(int headBeginCol) {
		this.headBeginCol = headBeginCol;
	}

	public int getHeadColTotal() {
		return headColTotal;
	}

	public void setHeadColTotal(int headColTotal){
		this.headColTotal = headColTotal;
	}
}
