/*
 * Runs PageBuilder page by page until the start row passes the source grid's last row, then
 * returns the pages in order, each stamped with its page number and the total. construct runs
 * initial, then the data, title, page head and page foot builds, then finishBuild, in that order,
 * and keeps the page grid.
 */
package com.calvevio.grid.page;

import com.calvevio.grid.MaxCellConstant;
import com.calvevio.grid.MaxCells;

import java.util.ArrayList;

public class PageDirector {
	private PageBuilder builder;
	private ArrayList pageCells = new ArrayList();

	public PageDirector(PageBuilder builder) {
		this.builder = builder;
	}

	private void construct(int row, int col) {
		this.builder.initial(row, col);
		this.builder.buildData();
		this.builder.buildTitle();
		this.builder.buildPageHead();
		this.builder.buildPageFoot();
		this.builder.finishBuild();

		combine();
	}

	public MaxCells[] getPageCells() throws Exception {
		int loop = 0;
		do {
			boolean finished = this.builder.getBeginRow() > this.builder.maxCells.getRowCount() - 1;
			if (finished) {
				// With no page built, the source grid itself is returned as page 1 of 1.
				MaxCells[] pageCels = { this.builder.maxCells };
				if (this.pageCells.size() > 0) {
					pageCels = new MaxCells[this.pageCells.size()];
					this.pageCells.toArray(pageCels);
				}
				for (int i = 0; i < pageCels.length; i++) {
					pageCels[i].setIntProperty(MaxCellConstant.CELLS_CURRPAGE, i + 1);
					pageCels[i].setIntProperty(MaxCellConstant.CELLS_TOTALPAGE, pageCels.length);
				}
				return pageCels;
			}
			loop++;
			construct(this.builder.getBeginRow(), this.builder.getBeginCol());
			// The check above runs again after the 200th page, so a grid of 200 pages is returned.
		} while (loop <= 200);
		throw new Exception("death loop in getpagecells");
	}

	private void combine() {
		MaxCells page = this.builder.getPageCells();
		if (page != null)
			this.pageCells.add(page);
	}
}
