/*
 * Holds the state for cutting one page at a time from the source grid: the printable width and
 * height, the next source row and column to start from, the page grid being filled, and the
 * partInfo map shared by the part rules. initial must run first for each page, making an empty
 * page grid, copying the source grid's properties onto it and setting up the title, page head and
 * page foot rules. buildData then cuts the data part and moves the start on.
 */
package com.calvevio.grid.page;

import com.calvevio.grid.MaxCellConstant;
import com.calvevio.grid.MaxCells;

import java.util.HashMap;

public class PageBuilder {
	MaxCells maxCells;
	private int beginRow = 1;
	private int beginCol = 1;
	public MaxCells pageCells;
	private PartRule titleRule;
	private PartRule pageFootRule;
	private PartRule pageHeadRule;
	private final int width;
	private final int height;
	public HashMap partInfo = new HashMap();

	public PageBuilder(MaxCells maxCells) {
		this.maxCells = maxCells;

		int marginTop = maxCells.getIntProperty(MaxCellConstant.CELLS_MARGINTOP);
		int marginBottom = maxCells.getIntProperty(MaxCellConstant.CELLS_MARGINBOTTOM);
		int marginLeft = maxCells.getIntProperty(MaxCellConstant.CELLS_MARGINLEFT);
		int marginRight = maxCells.getIntProperty(MaxCellConstant.CELLS_MARGINRIGHT);

		int pageHeight = maxCells.getIntProperty(MaxCellConstant.CELLS_PAGEHEIGHT);
		int pageWidth = maxCells.getIntProperty(MaxCellConstant.CELLS_PAGEWIDTH);

		// Printable size is the page size less the margins; e.g. a page width of 800 with margins
		// 50 and 30 leaves 720.
		this.width = (pageWidth - marginLeft - marginRight);
		this.height = (pageHeight - marginTop - marginBottom);
	}

	public void buildData() {
		// A new DateRule per page writes into pageCells, so initial must have created it.
		DateRule rule = new DateRule(this.maxCells, this.pageCells, this.beginRow, this.beginCol, this.height,
				this.width);

		rule.buildPart(this.partInfo);
		// The next start comes from the rule, so the next page begins where this one ended.
		setBeginRow(rule.getNextBeginRow());
		setBeginCol(rule.getNextBeginCol());
	}

	void buildPageFoot() {
		this.pageFootRule.buildPart(this.partInfo);
	}

	void buildPageHead() {
		this.pageHeadRule.buildPart(this.partInfo);
	}

	void buildTitle() {
		this.titleRule.buildPart(this.partInfo);
	}

	MaxCells getPageCells() {
		return this.pageCells;
	}

	void initial(int row, int col) {
		this.pageCells = new MaxCells(0, 0);
		initialPageInfo();
		this.pageFootRule = new PageFootRule(this.maxCells, this.pageCells);
		this.pageFootRule.initialPart(this.partInfo);
		this.pageHeadRule = new PageHeadRule(this.maxCells, this.pageCells);
		this.pageHeadRule.initialPart(this.partInfo);
		this.titleRule = new TitleRule(this.maxCells, this.pageCells);
		this.titleRule.initialPart(this.partInfo);
		this.pageCells.setInstanceID((this.maxCells.getInstanceID()));
		this.beginRow = row;
		this.beginCol = col;

	}

	private void initialPageInfo() {
		this.pageCells.cloneProperties(this.maxCells.getProperties());
	}

	public int getBeginCol() {
		return this.beginCol;
	}

	public void setBeginCol(int beginCol) {
		this.beginCol = beginCol;
	}

	public int getBeginRow() {
		return this.beginRow;
	}

	public void setBeginRow(int beginRow) {
		this.beginRow = beginRow;
	}

	public void finishBuild() {
		this.pageCells.build();
	}
}
