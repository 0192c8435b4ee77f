/*
 * Renders already-paginated MaxCells pages into a PDF with iText. generatePDF sizes every page and
 * its margins from the first page's properties, opens a Document bound to the stream, and calls
 * buildPage once per page. buildPage turns the grid into one Table, where row 0 and column 0 carry
 * only sizing data (column widths, row heights), so content starts at index 1. addCell converts a
 * single grid cell into a text or image cell, reusing the pdfCell field; the document field must
 * be set by generatePDF before buildPage runs.
 */
package com.calvevio.grid.export.pdf;

import com.lowagie.text.BadElementException;
import com.lowagie.text.Chunk;
import com.lowagie.text.Document;
import com.lowagie.text.DocumentException;
import com.lowagie.text.Font;
import com.lowagie.text.Image;
import com.lowagie.text.Paragraph;
import com.lowagie.text.Rectangle;
import com.lowagie.text.Table;
import com.lowagie.text.pdf.PdfWriter;
import com.calvevio.grid.MaxCell;
import com.calvevio.grid.MaxCellConstant;
import com.calvevio.grid.MaxCells;

import java.awt.Color;
import java.io.OutputStream;

public class PDFReport {

    /**
     * Scratch cell, replaced on every addCell call and handed straight to the table.
     */
    private com.lowagie.text.Cell pdfCell = null;
	private MaxCells[] pageCells = null;
	Rectangle pageType = null;
	
	protected Document document = null;
	/**
	 * Only null is rejected; an empty array passes here but makes generatePDF fail when it reads
	 * pageCells[0].
	 */
	public PDFReport(MaxCells[] pageCells) throws Exception{
		if(pageCells==null){
			throw new Exception("错误：分页后结果为空");
		}
		this.pageCells=pageCells;
	}

	private void addCell(int i, int j, MaxCells cells, Table table) {
		
		MaxCell maxCell = cells.getCell(i, j);
		pdfCell = new com.lowagie.text.Cell();
		pdfCell.disableBorderSide(Rectangle.BOX);
		// The height is read from column 0 of the row, so every cell in a row shares it. iText
		// makes a row the leading plus three times the padding of 2, so six points are taken off,
		// e.g. 20 px to 15 pt to 9.
		float cellHeight = PDFStyle.pelsToPound(cells.getCell(i,0).getIntProperty(MaxCellConstant.CELL_HEIGHT))-6;
		pdfCell.setLeading(cellHeight);
		// Spans are copied so iText merges the area; the positions covered by a span are skipped
		// in buildPage through isMerged.
		pdfCell.setColspan(maxCell.getColSpan());
		pdfCell.setRowspan(maxCell.getRowSpan());
		pdfCell.setHorizontalAlignment(PDFStyle.getHorAlign(maxCell));
		pdfCell.setVerticalAlignment(PDFStyle.getVertAlign(maxCell));
		PDFStyle.setBorder(pdfCell, cells, i, j);
		Integer cellType = maxCell.getType();
		// Every type other than CELL_TYPE_NORMAL is treated as a picture and goes to the image
		// branch.
		if (MaxCellConstant.CELL_TYPE_NORMAL.equals(cellType)) {   //普通字符格式
			pdfCell.setBackgroundColor(new Color(maxCell.getColor()));//设置背景色
			Font fontChinese = PDFStyle.getFont(maxCell);
			Paragraph para = new Paragraph();
			para.setIndentationLeft(PDFStyle
					.pelsToPound(maxCell.getIndent()));
			String value = maxCell.getDispValue();
			if(value==null){
				value="";
			}
			Chunk chunk = new Chunk(value, fontChinese);
			// Bit 4 of the font style is underline; bits 1, 2 and 8 are applied in
			// PDFStyle.getFont.
			if ((maxCell.getFontStyle() & 4) == 4) { // 下划线
				PDFStyle.setUnderLine(chunk, maxCell);
			}
			para.add(chunk);

			try {
				pdfCell.addElement(para);
			} catch (BadElementException e1) {
				e1.printStackTrace();
			}
		} else {								//图片格式
			// This sets the inner spacing of the whole table to 5, not just of this cell.
			table.setSpaceInsideCell(5);
			// If the bytes are null or unreadable, the exception is printed and the cell is still
			// added, without an image.
			byte[] img = PDFStyle.getImage(maxCell);
			Image pdfImg = null;
			try {
				pdfImg = Image.getInstance(img);
				pdfImg.setDeflated(true);
				// 10 is taken off each dimension, matching the space of 5 on each side set above.
				pdfImg.scaleAbsolute(cells.getSpanWidth(i, j) - 10, cells
						.getSpanHeight(i, j) - 10);
				PDFStyle.setBorder(pdfImg, cells , i , j);
				pdfCell.addElement(pdfImg);
			} catch (Exception e1) {
				e1.printStackTrace();
			}
		}
		// Cells are added in row-major order, which is how Table places them into free positions.
		table.addCell(pdfCell);

	}

	/**
	 * Page size and margins come from page 0 and apply to all pages.
	 */
	public void generatePDF(OutputStream out) {
		document = new Document();
		float marginTop = PDFStyle.pelsToPound(pageCells[0].getIntProperty(MaxCellConstant.CELLS_MARGINTOP));//上跨度
		float marginBottom = PDFStyle.pelsToPound(pageCells[0].getIntProperty(MaxCellConstant.CELLS_MARGINBOTTOM));//下跨度
		float marginLeft = PDFStyle.pelsToPound(pageCells[0].getIntProperty(MaxCellConstant.CELLS_MARGINLEFT));//左跨度
		float marginRight = PDFStyle.pelsToPound(pageCells[0].getIntProperty(MaxCellConstant.CELLS_MARGINRIGHT));//右跨度
		// One point is added to each page dimension, e.g. a height of 800 px gives 600 + 1 = 601
		// pt.
		float pageHeight = PDFStyle.pelsToPound(pageCells[0].getIntProperty(MaxCellConstant.CELLS_PAGEHEIGHT))+1;
		float pageWidth = PDFStyle.pelsToPound(pageCells[0].getIntProperty(MaxCellConstant.CELLS_PAGEWIDTH))+1;
		Rectangle rtg = new Rectangle(pageWidth, pageHeight);
		document.setPageSize(rtg);
		document.setMargins(marginLeft, marginRight, marginTop, marginBottom);
		try {
			// If the writer cannot be created, the error is printed and the document is still
			// opened and filled.
			PdfWriter.getInstance(document, out);// Pdf接收文档对象
		} catch (DocumentException e1) {
			e1.printStackTrace();
		}
		document.open();
		for (int i = 0; i < this.pageCells.length; i++) {
			this.buildPage(pageCells[i]);
			// Each grid page ends with a page break, so each MaxCells starts on its own PDF page.
			document.newPage();
		}
		document.close();
	}

	/**
	 * One table per page: with getColCount 4, there are 3 data columns whose widths come from
	 * cells (0,1) to (0,3).
	 */
	private void buildPage(MaxCells cells) {
      /*
       *设置每列的宽度
       */
      float [] widths = new float[cells.getColCount()-1];
      for(int i = 1 ; i <= cells.getColCount()-1 ; i ++){			
			widths[i-1]=PDFStyle.pelsToPound(cells.getCell(0, i).getIntProperty(MaxCellConstant.CELL_WIDTH));
		}
		Table table = null;
		try {
			table = new Table(cells.getColCount()-1, cells.getRowCount()-1);
			table.setPadding(2);
			// The widths set next are relative, so the columns fill 100% of the available width in
			// the proportions of row 0's widths.
			table.setWidth(100);
            table.setWidths(widths);
            table.disableBorderSide(Rectangle.BOX);
		} catch (BadElementException e1) {
			e1.printStackTrace();
		}
		/* 构造表内容 */
		for (int i = 1; i <= cells.getRowCount()-1; i++) {
			for (int j = 1; j <= cells.getColCount()-1; j++) {
				// Positions covered by another cell's span are skipped; that cell's colspan and
				// rowspan already occupy them.
				if(cells.isMerged(i, j)){continue;}
				addCell(i,j,cells,table);
			}
		}
		try {
			document.add(table);
		} catch (DocumentException e) {
			e.printStackTrace();
		}
	}

}
