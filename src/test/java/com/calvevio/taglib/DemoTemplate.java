package com.calvevio.taglib;

import com.calvevio.grid.MaxCell;
import com.calvevio.grid.MaxCellConstant;
import com.calvevio.grid.MaxCells;

import java.io.FileOutputStream;
import java.io.ObjectOutputStream;

/**
 * Writes the example's template, WEB-INF/projects/demo/sales.mord (run once by hand:
 * java -cp target/classes:target/test-classes com.calvevio.taglib.DemoTemplate).
 * Rows: title; a group of regions with their sums and a grand total; a click-sortable header
 * over one row per sale (a select column).
 */
public class DemoTemplate {

	public static void main(String[] args) throws Exception {
		MaxCells t = new MaxCells(8, 5);
		t.initProperties();
		int[] widths = { 0, 150, 110, 90, 110 };
		for (int c = 1; c < 5; c++) {
			t.setColWidth(c, widths[c]);
		}
		t.getCell(1, 0).setProperty(MaxCellConstant.CELL_ROWCOLTYPE, MaxCellConstant.BAND_TITLE);
		MaxCell title = text(t, 1, 1, "Sales by region", true);
		title.setColSpan(4);
		title.setFontSize(14);
		title.setHorzAlign(MaxCellConstant.HORZALIGN_CENTER);
		t.setRowHeight(1, 32);

		header(t, 2, new String[] { "Region", "Sales", "Quantity", "Amount" });
		expr(t, 3, 1, "=group(sales.REGION)", null);
		expr(t, 3, 2, "=count(select(sales.PRODUCT))", null);
		expr(t, 3, 3, "=sum(select(sales.QUANTITY))", "#,##0");
		expr(t, 3, 4, "=sum(select(sales.AMOUNT))", "#,##0.00");
		text(t, 4, 1, "Total", true);
		expr(t, 4, 2, "=sum(B3)", null);
		expr(t, 4, 3, "=sum(C3)", "#,##0");
		expr(t, 4, 4, "=sum(D3)", "#,##0.00");

		header(t, 6, new String[] { "=clicksort(\"Product\")", "=clicksort(\"Region\")",
				"=clicksort(\"Quantity\")", "=clicksort(\"Amount\")" });
		expr(t, 7, 1, "=select(sales.PRODUCT)", null);
		expr(t, 7, 2, "=sales.REGION", null);
		expr(t, 7, 3, "=sales.QUANTITY", "#,##0");
		expr(t, 7, 4, "=sales.AMOUNT", "#,##0.00");
		t.build();

		ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(
				args.length > 0 ? args[0] : "src/main/webapp/WEB-INF/projects/demo/sales.mord"));
		out.writeObject(t);
		out.close();
	}

	static MaxCell text(MaxCells t, int row, int col, String text, boolean bold) {
		MaxCell cell = t.newCell(row, col);
		cell.initProperties();
		cell.setValue(text);
		cell.setDispValue(text);
		if (bold) {
			cell.setFontStyle(1);
		}
		return cell;
	}

	static void header(MaxCells t, int row, String[] texts) {
		for (int c = 0; c < texts.length; c++) {
			MaxCell cell = texts[c].startsWith("=") ? expr(t, row, c + 1, texts[c], null)
					: text(t, row, c + 1, texts[c], true);
			cell.setFontStyle(1);
			cell.setColor(new java.awt.Color(0xDDE6F0).getRGB());
		}
	}

	static MaxCell expr(MaxCells t, int row, int col, String expression, String format) {
		MaxCell cell = t.newCell(row, col);
		cell.initProperties();
		cell.setExpression(expression);
		cell.setFrame(MaxCellConstant.FRAME_BIAS1);
		if (format != null) {
			cell.setFormat(format);
			cell.setHorzAlign(MaxCellConstant.HORZALIGN_RIGHT);
		}
		return cell;
	}
}
