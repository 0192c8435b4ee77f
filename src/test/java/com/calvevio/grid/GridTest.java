/*
 * Unit tests of the grid model. They cover building, span capping and Java serialization of
 * MaxCells; pagination by PageDirector over PageBuilder, with repeated title and head bands; row
 * exchange; a few formula functions run on a stack; and a PDF export from the cache. grid is the
 * shared fixture, used by ExportTest as well. It leaves row 0 and column 0 for header slots, fills
 * every other cell with its r<row>c<col> text as both value and display, and calls build so spans
 * and bands are settled before a test starts.
 */
package com.calvevio.grid;

import static org.junit.Assert.*;

import com.calvevio.MaxReportCachedPool;
import com.calvevio.grid.definefun.convert.RMB;
import com.calvevio.grid.definefun.datetime.DayAdd;
import com.calvevio.grid.definefun.math.Round;
import com.calvevio.grid.definefun.string.Len;
import com.calvevio.grid.evaluator.MathCommand;
import com.calvevio.grid.export.pdf.ExportPdfAction;
import com.calvevio.grid.page.PageBuilder;
import com.calvevio.grid.page.PageDirector;

import java.io.*;
import java.text.SimpleDateFormat;
import java.util.*;

import org.junit.Test;

public class GridTest {

	/** A grid of rows x cols with "r<row>c<col>" texts; row 1 is a title band when title is set. */
	static MaxCells grid(int rows, int cols, boolean title) {
		MaxCells cells = new MaxCells(rows, cols);
		cells.initProperties();
		// Loops start at 1 so that row 0 and column 0 stay free for the header slots.
		for (int r = 1; r < rows; r++) {
			for (int c = 1; c < cols; c++) {
				MaxCell cell = cells.newCell(r, c);
				cell.setDispValue("r" + r + "c" + c);
				cell.setValue("r" + r + "c" + c);
			}
		}
		if (title) {
			cells.getCell(1, 0).setProperty(MaxCellConstant.CELL_ROWCOLTYPE, MaxCellConstant.BAND_TITLE);
			cells.getCell(1, 1).setDispValue("TITLE");
		}
		cells.build();
		return cells;
	}

	@Test
	public void cellsStreamRoundTrip() throws Exception {
		MaxCells cells = grid(5, 4, false);
		cells.getCell(2, 1).setColSpan(5); // past the edge: capped by build
		cells.getCell(2, 1).setRowSpan(9);
		cells.setInstanceID("id-1");
		cells.build();
		// Data columns run from 1 to 3 and rows from 2 to 4 starting at row 2, so both spans cap
		// at 3 and the far corner (4,3) is merged.
		assertEquals(3, cells.getCell(2, 1).getColSpan());
		assertEquals(3, cells.getCell(2, 1).getRowSpan());
		assertTrue(cells.isMerged(4, 3));

		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		ObjectOutputStream out = new ObjectOutputStream(bytes);
		// A Java serialization round trip; texts and spans must match cell by cell, header slots
		// included.
		out.writeObject(cells);
		out.close();
		MaxCells back = (MaxCells) new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();

		assertEquals(cells.getRowCount(), back.getRowCount());
		assertEquals(cells.getColCount(), back.getColCount());
		for (int r = 0; r < cells.getRowCount(); r++) {
			for (int c = 0; c < cells.getColCount(); c++) {
				assertEquals(cells.getCell(r, c).getDispValue(), back.getCell(r, c).getDispValue());
				assertEquals(cells.getCell(r, c).getRowSpan(), back.getCell(r, c).getRowSpan());
				assertEquals(cells.getCell(r, c).getColSpan(), back.getCell(r, c).getColSpan());
			}
		}
	}

	@Test
	public void paginationKeepsTitleAndEveryDataRow() throws Exception {
		MaxCells cells = grid(82, 3, true);
		// a page-footer row among the data rows
		cells.getCell(20, 0).setProperty(MaxCellConstant.CELL_ROWCOLTYPE, MaxCellConstant.BAND_PAGEFOOTER);
		cells.getCell(20, 1).setDispValue("FOOT");
		// PageDirector over PageBuilder splits the grid into separate page grids.
		MaxCells[] pages = new PageDirector(new PageBuilder(cells)).getPageCells();
		assertTrue(pages.length > 1);
		Set seen = new HashSet();
		for (int p = 0; p < pages.length; p++) {
			boolean titled = false;
			// Each page must show TITLE, and each data text is added to the set once, so a row
			// printed on two pages fails the add.
			for (int r = 1; r < pages[p].getRowCount(); r++) {
				MaxCell cell = pages[p].getCell(r, 1);
				String text = cell == null ? null : cell.getDispValue();
				if ("TITLE".equals(text)) {
					titled = true;
				} else if (text != null && text.endsWith("c1")) {
					assertTrue(text, seen.add(text));
				}
			}
			assertTrue("title on page " + (p + 1), titled);
		}
		for (int r = 2; r < 82; r++) {
			// Row 20 is the page footer and is left out of the data-row check.
			if (r != 20) {
				assertTrue("row " + r, seen.contains("r" + r + "c1"));
			}
		}
	}

	@Test
	public void headBandsOnLaterPages() throws Exception {
		// header rows 41-44 start page 2, header columns 11-13 start page 3
		MaxCells cells = grid(45, 3, false);
		for (int r = 41; r < 45; r++) {
			cells.getCell(r, 0).setProperty(MaxCellConstant.CELL_ROWCOLTYPE, MaxCellConstant.BAND_HEADER);
		}
		MaxCells[] pages = new PageDirector(new PageBuilder(cells)).getPageCells();
		// Rows up to 40 fill page 1 and the four head rows open page 2; these rows take 4 x 22 =
		// 88, so the filler row gets 890 - 88 = 802.
		assertEquals(2, pages.length);
		assertEquals("r44c1", pages[1].getCell(4, 1).getDispValue());
		// the filler row takes the page height (890) less the four head rows
		assertEquals(802, pages[1].getCell(pages[1].getRowCount() - 1, 0).getHeight());

		cells = grid(5, 14, false);
		for (int c = 11; c < 14; c++) {
			cells.getCell(0, c).setProperty(MaxCellConstant.CELL_ROWCOLTYPE, MaxCellConstant.BAND_HEADER);
		}
		pages = new PageDirector(new PageBuilder(cells)).getPageCells();
		assertEquals(3, pages.length);
		assertEquals("r1c13", pages[2].getCell(1, 3).getDispValue());
		// The three head columns of 110 take 330 of the 609 page width, and the filler column at
		// index 4 takes the rest.
		assertEquals(609 - 330, pages[2].getCell(0, 4).getWidth());

		// head rows 1-2 and head columns 2-3 cross on the page of rows 41-44 and columns 6-8
		cells = grid(45, 12, false);
		for (int i = 1; i <= 2; i++) {
			cells.getCell(i, 0).setProperty(MaxCellConstant.CELL_ROWCOLTYPE, MaxCellConstant.BAND_HEADER);
			cells.getCell(0, i + 1).setProperty(MaxCellConstant.CELL_ROWCOLTYPE, MaxCellConstant.BAND_HEADER);
		}
		pages = new PageDirector(new PageBuilder(cells)).getPageCells();
		// Six pages in all; the fifth page (index 4) holds the crossing head rows and columns,
		// with r41c6 after them.
		assertEquals(6, pages.length);
		assertEquals("r1c2", pages[4].getCell(1, 1).getDispValue());
		assertEquals("r2c3", pages[4].getCell(2, 2).getDispValue());
		assertEquals("r41c6", pages[4].getCell(3, 3).getDispValue());
	}

	@Test
	public void exchangeRowKeepsSpansAndEmptySlots() {
		MaxCells cells = grid(4, 5, false);
		cells.getCell(1, 1).setColSpan(3);
		cells.build();
		// Cell (1,1) spans columns 1-3. After the exchange the span is anchored at (2,1) and
		// covers (2,3), so its width is three columns of 110.
		cells.exchangeRow(1, 2);
		assertEquals("r1c1", cells.getCell(2, 1).getDispValue());
		assertFalse(cells.isMerged(2, 1));
		assertTrue(cells.isMerged(2, 3));
		assertEquals(3, cells.getSpanWidth(2, 1) / 110);
		assertEquals("r2c2", cells.getCell(1, 2).getDispValue());
		assertFalse(cells.isMerged(1, 2));

		cells = new MaxCells(3, 3); // body slots not yet filled by build
		cells.initProperties();
		MaxCell cell = cells.newCell(1, 1);
		// Without build only (1,1) exists; the exchange moves that same object, updates its row
		// and leaves null behind.
		cells.exchangeRow(1, 2);
		assertSame(cell, cells.getCell(2, 1));
		assertEquals(2, cell.getRow());
		assertNull(cells.getCell(1, 1));
	}

	/**
	 * Pushes the arguments in order, tells the function how many there are, runs it, and expects
	 * exactly one result left on the stack.
	 */
	private static Object run(MathCommand f, Object[] args) throws Exception {
		Stack stack = new Stack();
		for (int i = 0; i < args.length; i++) {
			stack.push(args[i]);
		}
		f.setCurNumberOfParameters(args.length);
		f.run(stack);
		assertEquals(1, stack.size());
		return stack.pop();
	}

	@Test
	public void functionsRun() throws Exception {
		assertEquals(Integer.valueOf(4), run(new Len(), new Object[] { "ABCd" }));
		assertEquals(3.14, ((Number) run(new Round(), new Object[] { new Double(3.14159), Integer.valueOf(2) })).doubleValue(), 1e-9);
		// Adding one day on a month's last day rolls into the next month.
		Date d = (Date) run(new DayAdd(), new Object[] { "2006-01-31", Integer.valueOf(1) });
		assertEquals("2006-02-01", new SimpleDateFormat("yyyy-MM-dd").format(d));
		// RMB writes the amount 123 out as currency text.
		assertEquals("壹佰贰拾叁圆整", run(new RMB(), new Object[] { Integer.valueOf(123) }));
	}

	@Test
	public void pdfExportOfCachedGrid() throws Exception {
		MaxReportCachedPool.put("pdf-1", grid(6, 3, false));
		Properties props = new Properties();
		props.put("id", "pdf-1");
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		new ExportPdfAction().exportTo(props, out);
		// A PDF file opens with the %PDF header.
		assertTrue(new String(out.toByteArray(), 0, 5, "ISO-8859-1").startsWith("%PDF"));
	}
}
