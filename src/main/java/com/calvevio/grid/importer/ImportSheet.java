/*
 * Converts one HSSF sheet into a MaxCells grid that is one row and one column larger than the
 * sheet: row 0 carries each column's width and hidden flag, column 0 each row's height, and sheet
 * cell (r, c) lands at grid (r+1, c+1). The constructor sizes the grid, fills those edge cells and
 * caches the fonts and merged regions. importSheet then turns each present cell into a styled
 * MaxCell and builds the grid.
 */
package com.calvevio.grid.importer;

import com.maxbase.ObjectConst;
import com.calvevio.grid.MaxCell;
import com.calvevio.grid.MaxCellConstant;
import com.calvevio.grid.MaxCells;
import com.calvevio.grid.export.excel.ExcelNearestColor;

import java.awt.Color;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFCellStyle;
import org.apache.poi.hssf.usermodel.HSSFDateUtil;
import org.apache.poi.hssf.usermodel.HSSFFont;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.hssf.util.Region;

/*
 * 说明:取得工作薄中指定Sheet表页
 * 
 */
public class ImportSheet {
	private HSSFWorkbook workBook = null;
	private MaxCells maxCells = null;
	private HSSFSheet importSheet = null;
	private Region[] hsRegions = null;
	
	private HSSFFont[] hsFonts = null;
	
	public ImportSheet(){
		
	}
	
	public ImportSheet(HSSFWorkbook workBook, int index){
		this.workBook = workBook;
		this.importSheet = workBook.getSheetAt(index);
		this.initSheet();
	}
	
	private void initSheet(){
		// getLastRowNum is an index, hence the +1; getLastCellNum is already one past the last
		// index, so colCount is the widest row's column count.
		int rowCount = importSheet.getLastRowNum()+ 1;
		int colCount = 0;
		
		for(int i = 0; i < rowCount; i++){
			HSSFRow hsRow = importSheet.getRow(i);
			if(hsRow != null){
				int count = hsRow.getLastCellNum();
				if(count > colCount){
					colCount = count;
				}
			}
		}
		
		maxCells = new MaxCells(rowCount + 1, colCount + 1);
		
		MaxCell maxCell = new MaxCell(maxCells); //左上角Cell
		this.maxCells.setCell(0, 0, maxCell, true);
		
		for(int i = 1; i < maxCells.getRowCount(); i++){ //第一列Cell
			HSSFRow hsRow = importSheet.getRow(i-1);
			maxCell = new MaxCell(maxCells);
			this.maxCells.setCell(i, 0, maxCell, true);
			if(hsRow!=null){
				// Rows absent from the sheet get no height set; a stored height of 255 becomes
				// Math.round(12.75) = 13.
				int rowHeight = hsRow.getHeight();
				rowHeight = Math.round(rowHeight/20.0f);//POI行高单位为1/20点，转换为点
				maxCells.setRowHeight(i, rowHeight);
			}
			
		}
		
		for(int i = 1; i <maxCells.getColCount(); i++){
			 maxCell = new MaxCell(maxCells);
			this.maxCells.setCell(0, i, maxCell, true);
			
			int colWidth = importSheet.getColumnWidth((short)(i-1));//转换Excel列宽单位
			// A raw width of 8 is replaced by 0x900 (2304) before scaling, so it ends as
			// Math.round(2304 / 37.037) = 62.
			if(colWidth == 8){ //空列被设定为默认宽度
				colWidth = 0x900;
			}
			colWidth = Math.round(colWidth  / 37.037f);
			maxCells.setColWidth(i, colWidth);
			
			if(importSheet.isColumnHidden((short)(i-1))){
				maxCell.setVisible(false);
			}
		}
		
		// Font indices run 0 through the font count with no index 4, so the array holds one slot
		// more than the count and slot 4 stays empty. importCell indexes it by a style's font index.
		hsFonts = new HSSFFont[workBook.getNumberOfFonts() + 1];
		for(int i = 0; i < hsFonts.length; i++){
			if(i != 4) hsFonts[i] = workBook.getFontAt((short)i);
		}
		
		hsRegions = new Region[importSheet.getNumMergedRegions()];
		for(int i = 0; i < hsRegions.length; i++){
			hsRegions[i] = importSheet.getMergedRegionAt(i);
		}
		

	}
	
	/* 合并单元格：把右下角单元格的右边框和下边框并入MaxCell的外框。
	 */
	private void updateMaxCell(MaxCell maxCell, int endRow, int endCol){
		// endRow and endCol are grid coordinates, hence the minus 1; if the region's bottom-right
		// cell is absent, the frame stays as importCell set it.
		HSSFRow hsRow = importSheet.getRow(endRow -1);
		if (hsRow == null)
			return;
		HSSFCell hsCell = hsRow.getCell((short)(endCol-1));
		if (hsCell == null)
			return;
		
		int sides = maxCell.getFrame();
		HSSFCellStyle hsStyle = hsCell.getCellStyle();
		// Only thin borders count; OR keeps the top-left cell's own sides and adds right (4) and
		// bottom (8).
		if (hsStyle.getBorderRight()==HSSFCellStyle.BORDER_THIN){
			sides |= 4;
		}
		if (hsStyle.getBorderBottom()==HSSFCellStyle.BORDER_THIN){
			sides |= 8;
		}
		
		maxCell.setFrame(ObjectConst.getInteger(sides));
	}
	
	public MaxCells importSheet(){
		
		for(int i = 1; i< maxCells.getRowCount(); i++){
			HSSFRow hsRow = importSheet.getRow(i-1);
			if(hsRow != null){
				for(int j = 1; j < maxCells.getColCount(); j++){
					HSSFCell hsCell = hsRow.getCell((short)(j-1));
					
					MaxCell maxCell  = importCell(hsCell, i, j);
					// Only a merge's top-left cell can return a span above 1, and its frame then
					// takes the outer borders of the region's last cell.
					if (maxCell!=null && (maxCell.getRowSpan()>1 || maxCell.getColSpan() >1)){
						int endRow = maxCell.getEndRow();
						int endCol = maxCell.getEndCol();
						if (endRow > i || endCol > j)
							this.updateMaxCell(maxCell, endRow, endCol);
					}
				}
			}
		}
		
		maxCells.build();
		
		return maxCells;
	}
	
	/**
	 * Spans set by checkMerged at a region's origin; importCell resets them to 1 before each check
	 * so plain cells get spans of 1.
	 */
	private int mergedRow = 1;
	private int mergedCol = 1;
	
	/**
	 * Returns 0 at a region's top-left corner, setting the spans, 1 elsewhere inside a region and
	 * -1 outside all regions; the first match wins. Bounds shift by 1 into grid coordinates: sheet
	 * rows 2-3, columns 1-4 start at grid (3, 2) with spans 2 and 4.
	 */
	private int checkMerged(int row, int col){
		int rowFrom, rowTo, colFrom, colTo = 0;
		for(int i = 0; i < hsRegions.length; i++){
			rowFrom = hsRegions[i].getRowFrom() + 1;
			rowTo = hsRegions[i].getRowTo() + 1;
			colFrom = hsRegions[i].getColumnFrom() + 1;
			colTo = hsRegions[i].getColumnTo() + 1;
			
			if((row == rowFrom) && (col == colFrom)){
				
				mergedRow = rowTo - rowFrom + 1;
				mergedCol = colTo - colFrom + 1;
				return 0;
			}
			
			if(row >= rowFrom && row <= rowTo
					&& col >= colFrom && col <= colTo){
				return 1;
			}
		}
		return -1;
	}
	
	/**
	 * Maps a style's data-format index to a Java pattern: 0x12 to 0x15 give time only, 0x16 gives
	 * date and time, and every other index, custom ones included, gives date only.
	 */
	private String getDateFormat(int format){
		String result = "";
		switch(format){
			case 0x12:
			case 0x13:
			case 0x14:
			case 0x15: 
			{
				result = "HH:mm:ss"; 
				break;
			}
			
			case 0x16:{
				result = "yyyy-MM-dd HH:mm:ss";
				break;
			}
			default: result = "yyyy-MM-dd";break;	
		}
		
		return result;
	}
	
	/**
	 * Any other cell type, such as formula, blank or error, is shown as an empty string.
	 */
	private void setValue(MaxCell maxCell, HSSFCell hsCell){
		int celltype = hsCell.getCellType();
		String value = "";
		switch(celltype){
			
			case HSSFCell.CELL_TYPE_NUMERIC:{
				double dvalue = hsCell.getNumericCellValue();
				//为了解决日期格式的问题，先用POI判断再用#格式。
				if(HSSFDateUtil.isCellDateFormatted(hsCell)){
					Date dateValue = HSSFDateUtil.getJavaDate(dvalue);//得到实际的时间
					SimpleDateFormat sdf = new SimpleDateFormat(getDateFormat(hsCell.getCellStyle().getDataFormat()));
					value = sdf.format(dateValue);
				}else{
					// Up to six decimals with no trailing zeros: 3.14159265 gives "3.141593" and
					// 2.0 gives "2".
					DecimalFormat numberFormat = new DecimalFormat("0.######");
					value = numberFormat.format(dvalue);
				}
				break;
			}
			
			case HSSFCell.CELL_TYPE_BOOLEAN:{
				value = Boolean.toString(hsCell.getBooleanCellValue());
				break;
			}
			
			case HSSFCell.CELL_TYPE_STRING:{
			
				value = hsCell.getRichStringCellValue().getString();
				break;
				
			}
			default:
				break;
		}
		maxCell.setDispValue(value);
	}
	
	/**
	 * Returns null for an absent cell and for a cell covered by, but not starting, a merge, so
	 * neither gets a MaxCell.
	 */
	private MaxCell importCell(HSSFCell hsCell, int row, int col){
		if(hsCell == null)
			return null;
		
		MaxCell maxCell = null;
		
		mergedRow = 1;
		mergedCol = 1;
		
		int intMerged = checkMerged(row, col);
		
		if(intMerged == 0 || intMerged == -1){
			maxCell = new MaxCell(maxCells);
			maxCell.setVisible(true);
			maxCells.setCell(row, col, maxCell, true);
			maxCell.setRowSpan(mergedRow);
			maxCell.setColSpan(mergedCol);
			
			setValue(maxCell, hsCell);
			HSSFCellStyle hsStyle = hsCell.getCellStyle();
			short horzAlign = hsStyle.getAlignment();
			// Any horizontal alignment other than right or center, such as general or justify,
			// falls back to left; vertically, anything but bottom or top becomes center.
			if(horzAlign == HSSFCellStyle.ALIGN_RIGHT){
				maxCell.setHorzAlign(MaxCellConstant.HORZALIGN_RIGHT);
			}else if(horzAlign == HSSFCellStyle.ALIGN_CENTER){
				maxCell.setHorzAlign(MaxCellConstant.HORZALIGN_CENTER); 
			}else{
				maxCell.setHorzAlign(MaxCellConstant.HORZALIGN_LEFT);
			}
			
			short vertAlign = hsStyle.getVerticalAlignment();
			if(vertAlign == HSSFCellStyle.VERTICAL_BOTTOM){
				maxCell.setVertAlign(MaxCellConstant.VERTALIGN_BOTTOM);
			}else if(vertAlign == HSSFCellStyle.VERTICAL_TOP){
				maxCell.setVertAlign(MaxCellConstant.VERTALIGN_TOP);
			}else{
				maxCell.setVertAlign(MaxCellConstant.VERTALIGN_CENTER);
			}
			
			HSSFFont hsFont = hsFonts[hsStyle.getFontIndex()];
			maxCell.setFontName(hsFont.getFontName());
			// The point size becomes pixels at 96 per 72 and is stored negated, so 12 pt gives
			// -16.
			maxCell.setFontSize(-Math.round(hsFont.getFontHeightInPoints() * 96 / 72.0f)); //点转换成像素
			//利用接近颜色转换类ExcelNearestColor
			Color javaColor = ExcelNearestColor.getJavaColor(hsFont.getColor(), Color.BLACK);
			maxCell.setFontColor(javaColor.getRGB());
			
			int fontStyle = 0;
			if (hsFont.getBoldweight() == HSSFFont.BOLDWEIGHT_BOLD)
				fontStyle |= 1;
			
			if (hsFont.getItalic())
				fontStyle |= 2;
			
			if (hsFont.getUnderline() == HSSFFont.U_SINGLE)
				fontStyle |= 4;
			
			maxCell.setFontStyle(fontStyle);
			
			// Frame bits: 1 left, 2 top, 4 right, 8 bottom, each set only for a thin border.
			int sides = 0;
			if (hsStyle.getBorderLeft()==HSSFCellStyle.BORDER_THIN)
				sides |= 1;
			if (hsStyle.getBorderTop()==HSSFCellStyle.BORDER_THIN)
				sides |= 2;
			if (hsStyle.getBorderRight()==HSSFCellStyle.BORDER_THIN)
				sides |= 4;
			if (hsStyle.getBorderBottom()==HSSFCellStyle.BORDER_THIN)
				sides |= 8;
			
			maxCell.setFrame(ObjectConst.getInteger(sides));
			//利用接近颜色转换类ExcelNearestColor
			javaColor = ExcelNearestColor.getJavaColor(hsStyle.getBottomBorderColor(), Color.BLACK);
			// One frame colour, read from the bottom border colour, is applied to every side; the
			// fill below comes from the fill foreground colour.
			maxCell.setFrameColor(javaColor.getRGB());
			
			javaColor = ExcelNearestColor.getJavaColor(hsStyle.getFillForegroundColor(), Color.WHITE);
			maxCell.setColor(javaColor.getRGB());
			
			maxCell.setFrameLine(1);
		}
		
		return maxCell;
	}
}
