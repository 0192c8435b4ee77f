/*
 * Wraps one Cell and its owning Table so that callers can work with the cell's own properties and
 * with its whole row or column. Row and column indexes are read from the cell's CELL_ROW and
 * CELL_COL properties rather than stored here. Row visibility is written across every cell of the
 * row. Column settings live only on the column's row-0 cell. The remaining methods pass property
 * reads and writes straight through to the cell.
 */
package com.calvevio.grid;

import com.maxbase.VariableTool;
import com.cellgrid.model.Table;
import com.cellgrid.model.Cell;

import java.awt.Color;

public class MSCell {
	private Table table ;
	private Cell cell;
	
	/**
	 * Leaves table and cell null, and no setter fills them, so every other method throws
	 * NullPointerException on an instance made this way.
	 */
	public MSCell(){		
	}
	
	public MSCell(Table table , Cell cell){
		this.table = table ;
		this.cell =  cell;
	}
	
	public int Row(){
		return cell.getIntProperty(MaxCellConstant.CELL_ROW);
	}

	public int Col(){
		return cell.getIntProperty(MaxCellConstant.CELL_COL);
	}

	/**
	 * Sets CELL_VISIBLE on each existing cell of this cell's row and skips empty positions; for
	 * row 3 of a 5-column table it visits (3,0) through (3,4).
	 */
	public void setRowVisible(boolean visible){
		int row = this.Row();
		int colCount = table.getColCount();
		for(int i = 0; i< colCount ; i++){
			Cell cellv = table.getCell(row, i);
			if( cellv!= null)
				cellv.setBoolProperty(MaxCellConstant.CELL_VISIBLE,visible);
		}
	}
	
	/**
	 * Only the column-0 cell is read, so a row whose other cells were set differently still
	 * reports column 0's flag.
	 */
	public boolean getRowVisible(){
		int row = this.Row();
		int col = 0; 
		Cell cellv = table.getCell(row, col);
		// A row with no column-0 cell counts as visible, as in MaxCells.isVisibleRow.
		return cellv == null || cellv.getBoolProperty(MaxCellConstant.CELL_VISIBLE);

	}

	/**
	 * Column visibility and width are kept only on the row-0 cell of the column; a column without
	 * one is left as it is, as MaxCells.setColWidth does.
	 */
	public void setColVisible(boolean visible){
		int col = this.Col();
		int row = 0 ; 
		Cell cellv = table.getCell(row, col);
		if( cellv!= null)
			cellv.setBoolProperty(MaxCellConstant.CELL_VISIBLE,visible);

	}
	
	public void setColWidth(int width){
		int col = this.Col();
		int row = 0 ; 
		Cell cellv = table.getCell(row, col);
		if( cellv!= null)
			cellv.setIntProperty(MaxCellConstant.CELL_WIDTH,width);		
	}
	
	/**
	 * The display object is turned into a string through VariableTool before it is stored, so the
	 * cell keeps text rather than the original object.
	 */
	public void setDisplay( Object display){
		String strDisplay = VariableTool.toString(display);
		cell.setProperty(MaxCellConstant.CELL_DISPLAYVALUE, strDisplay);
	}
	
	public void setReportLink(IReportLink link){
		cell.setProperty(MaxCellConstant.CELL_LINK, link);
	}

	/**
	 * The cast throws ClassCastException if CELL_LINK holds something that is not an IReportLink.
	 */
	public IReportLink getReportLink(){
		return (IReportLink)cell.getProperty(MaxCellConstant.CELL_LINK);
	}
	
	/**
	 * Stores the packed ARGB int from Color.getRGB; a null color throws NullPointerException.
	 */
	public void setColor(Color color){
		cell.setIntProperty(MaxCellConstant.CELL_COLOR, color.getRGB());
	}

	public Object getValue(){
		return cell.getValue(false);
	}

	public void setFontColor(Color color) {
		cell.setIntProperty(MaxCellConstant.CELL_FONTCOLOR, color.getRGB());
	}

	/**
	 * Generic pass-throughs take raw property ids, such as the short constants in MaxCellConstant,
	 * and add no checks of their own.
	 */
	public void setProperty(short propId , Object value){
		cell.setProperty(propId, value);
	}
	public void setIntProperty(short propId , int value){
		cell.setIntProperty(propId, value);
	}
	public void setBoolProperty(short propId , boolean value){
		cell.setBoolProperty(propId, value);
	}
	public Object getProperty( short propId ){
		return cell.getProperty(propId);
	}
	public int getIntProperty( short propId ){
		return cell.getIntProperty(propId);
	}
	public boolean getBoolProperty( short propId ){
		return cell.getBoolProperty(propId);
	}	
	
}
