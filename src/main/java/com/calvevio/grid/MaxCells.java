/*
 * Keeps a spreadsheet-like grid of MaxCell objects in a MaxMatrix, plus a map of sheet-level page
 * settings keyed by short codes. Row 0 holds column header cells that carry each column's width
 * and visibility, and column 0 holds row header cells that carry each row's height and visibility.
 * A merged range stores the same cell object in every slot it covers, and only the origin slot
 * matches the cell's own CELL_ROW and CELL_COL. After the cells are loaded or edited, build()
 * fills in span references, creates missing cells and can grow the page size to fit the grid.
 */
package com.calvevio.grid;

import com.maxbase.ObjectConst;
import com.maxbase.ShortMap;
import com.maxbase.VariableTool;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

public class MaxCells implements Externalizable, com.cellgrid.model.Table
{

  /**
   * Cells are placed here by newCell and setCell, and build() or exchangeRow rearranges them; the
   * size is read back through getRowCount and getColCount.
   */
  private MaxMatrix		matrix;
  private String		instanceID	= null;

  // cells property
  // 单元格属性
  private ShortMap		properties	= null;

  private static final long	serialVersionUID	= 7933632860526029273L;

  public MaxCells()
  {
	// A 20 by 10 grid gives 19 data rows and 9 data columns, because the header row and header
	// column take one each.
	matrix = new MaxMatrix(20, 10);
	properties = new ShortMap((short) 10);
  }

  public MaxCells(int rowCount, int colCount)
  {
	this.matrix = new MaxMatrix(rowCount, colCount);
	this.properties = new ShortMap((short) 10);
  }

  public void initProperties()
  {
	// 初始化cells属性
	setIntProperty(MaxCellConstant.CELLS_ORIENTATION, 0);
	// Page defaults; build() later compares the page size and margins against the summed row
	// heights and column widths.
	setIntProperty(MaxCellConstant.CELLS_PAPERSIZE, 9);
	setIntProperty(MaxCellConstant.CELLS_PAGEWIDTH, 761);
	setIntProperty(MaxCellConstant.CELLS_PAGEHEIGHT, 1090);
	setIntProperty(MaxCellConstant.CELLS_MARGINLEFT, 76);
	setIntProperty(MaxCellConstant.CELLS_MARGINTOP, 100);
	setIntProperty(MaxCellConstant.CELLS_MARGINRIGHT, 76);
	setIntProperty(MaxCellConstant.CELLS_MARGINBOTTOM, 100);
	// 初始化Cell Properties

	MaxCell cell = null;
	// 1.第一个单元格
	cell = this.getCell(0, 0);
	if (cell == null)
	{
	  cell = this.newCell(0, 0);
	  cell.initProperties();
	}

	// 2.所有行标题的属性
	for (int r = 1; r < this.getRowCount(); r++)
	{
	  cell = this.getCell(r, 0);
	  if (cell == null)
	  {
		cell = this.newCell(r, 0);
		cell.initProperties();
	  }
	  // Heights are set only on row header cells, so rows 1 and up get 22 and the corner cell
	  // keeps its own value.
	  this.setRowHeight(r, 22);
	}

	// 3.所有列标题属性
	for (int c = 1; c < this.getColCount(); c++)
	{
	  cell = this.getCell(0, c);
	  if (cell == null)
	  {
		cell = this.newCell(0, c);
		cell.initProperties();
	  }
	  this.setColWidth(c, 110);
	}
  }

  public MaxCell newCell(int row, int col)
  {
	MaxCell cell = getCell(row, col);
	if (cell != null)
	  return cell;

	// The matrix grows one axis at a time; from 20x10, newCell(25, 12) resizes to 26x10 and then
	// to 26x13.
	if (row >= getRowCount())
	  matrix.setSize(row + 1, this.getColCount());
	if (col >= this.getColCount())
	  matrix.setSize(this.getRowCount(), col + 1);

	// The new cell records its own slot, which makes it an origin for isMerged.
	cell = new MaxCell(this);
	cell.setIntProperty(MaxCellConstant.CELL_ROW, row);
	cell.setIntProperty(MaxCellConstant.CELL_COL, col);
	this.matrix.set(row, col, cell);
	return cell;
  }

  public MaxCell getCell(int row, int col)
  {
	return (MaxCell) matrix.get(row, col);
  }

  public int getWidth()
  {
	int w = 0;
	MaxCell cell = null;
	// Column 0 is skipped, and a missing or hidden header adds nothing; with three 110-wide
	// columns and one of them hidden, the result is 220.
	for (int c = 1; c < matrix.getColCount(); c++)
	{
	  cell = (MaxCell) (matrix.get(0, c));
	  if (cell == null)
		continue;
	  if (!cell.getBoolProperty(MaxCellConstant.CELL_VISIBLE))
		continue;
	  w += cell.getIntProperty(MaxCellConstant.CELL_WIDTH);
	}
	return w;
  }

  public int getHeight()
  {
	int h = 0;
	MaxCell cell = null;
	for (int r = 1; r < matrix.getRowCount(); r++)
	{
	  cell = (MaxCell) (matrix.get(r, 0));
	  if (cell == null)
		continue;
	  if (!cell.getBoolProperty(MaxCellConstant.CELL_VISIBLE))
		continue;
	  h += cell.getIntProperty(MaxCellConstant.CELL_HEIGHT);
	}
	return h;
  }

  public int getRowCount()
  {
	return matrix.getRowCount();
  }

  public int getColCount()
  {
	return matrix.getColCount();
  }

  public void setCell(int r, int c, MaxCell cell)
  {
	if (r >= getRowCount())
	  matrix.setSize(r + 1, this.getColCount());
	if (c >= this.getColCount())
	  matrix.setSize(this.getRowCount(), c + 1);
	// The cell's CELL_ROW and CELL_COL are left as they are, so a cell whose stored position
	// differs from (r, c) reads as merged at that slot.
	cell.setCells(this);
	matrix.set(r, c, cell);
  }

  // 可以用于复制单元格属性
  public void setCell(int r, int c, MaxCell cell, boolean includePosition)
  {
	setCell(r, c, cell);
	// Rewriting the position makes the cell an origin at its new slot.
	if (includePosition)
	{
	  // 如果需要复制行列位置属性
	  cell.setIntProperty(MaxCellConstant.CELL_ROW, r);
	  cell.setIntProperty(MaxCellConstant.CELL_COL, c);
	}
  }

  public void setSize(int rCount, int cCount)
  {
	matrix.setSize(rCount, cCount);
  }

  public String getInstanceID()
  {
	return instanceID;
  }

  public void setInstanceID(String instanceID)
  {
	this.instanceID = instanceID;
  }

  public boolean isMerged(int row, int col)
  {
	// An empty slot and an origin slot both give false; only a slot whose cell names a different
	// position counts as merged.
	MaxCell cell = getCell(row, col);
	if (cell == null)
	  return false;
	int r = cell.getIntProperty(MaxCellConstant.CELL_ROW);
	int c = cell.getIntProperty(MaxCellConstant.CELL_COL);
	if (r == row && c == col)
	  return false;
	return true;
  }

  private void propagateSpan(MaxCell cell)
  {
	// The origin comes from the cell's stored position, not from the slot it was found in.
	int r1 = cell.getIntProperty(MaxCellConstant.CELL_ROW);
	int c1 = cell.getIntProperty(MaxCellConstant.CELL_COL);
	// clamp the end row and the end column to the last row and column of the grid
	// The spans are capped before getEndRow and getEndCol are read, so the loops stay inside the
	// grid.
	if (cell.getEndRow() >= this.getRowCount())
	  cell.setIntProperty(MaxCellConstant.CELL_ROWSPAN, this.getRowCount() - r1);
	if (cell.getEndCol() >= this.getColCount())
	  cell.setIntProperty(MaxCellConstant.CELL_COLSPAN, this.getColCount() - c1);
	int r2 = cell.getEndRow();
	int c2 = cell.getEndCol();

	try{
		// Every covered slot except the origin is pointed at the same cell object, so edits to the
		// cell show across the whole range.
		for (int r = r1; r <= r2; r++)
		{
		  for (int c = c1; c <= c2; c++)
		  {
			if (r == r1 && c == c1)
			  continue;
			matrix.set(r, c, cell);
		  }
		}
	}catch(IndexOutOfBoundsException e){
		throw e;
	}
  }

  private void propagateSpans()
  {
	// The loops start at 1, so spans placed on header cells are never spread; covered slots are
	// skipped so each range is spread only from its origin.
	for (int row = 1; row < this.getRowCount(); row++)
	{
	  for (int col = 1; col < this.getColCount(); col++)
	  {
		MaxCell cell = this.getCell(row, col);
		if (cell == null)
		  continue;
		if (isMerged(row, col))
		  continue;
		propagateSpan(cell);
	  }
	}
  }

  public int getSpanHeight(int row, int col)
  {
	// The slot may be covered by a span, in which case the span is measured from its origin, not
	// from the slot that was passed in.
	MaxCell cell = (MaxCell) matrix.get(row, col);
	if (cell == null)
	  return 0;
	int r1 = cell.getIntProperty(MaxCellConstant.CELL_ROW);
	int r2 = cell.getEndRow();
	int result = 0;
	for (int r = r1; r <= r2; r++)
	{
	  // Heights come from the row header cells; a missing header or a hidden row adds nothing.
	  cell = (MaxCell) matrix.get(r, 0);
	  if (cell == null)
		continue;
	  if (!cell.getBoolProperty(MaxCellConstant.CELL_VISIBLE))
		continue;
	  result += cell.getIntProperty(MaxCellConstant.CELL_HEIGHT);
	}
	return result;
  }

  public int getSpanWidth(int row, int col)
  {
	MaxCell cell = (MaxCell) matrix.get(row, col);
	if (cell == null)
	  return 0;
	int c1 = cell.getIntProperty(MaxCellConstant.CELL_COL);
	int c2 = cell.getEndCol();
	int result = 0;
	for (int c = c1; c <= c2; c++)
	{
	  cell = (MaxCell) matrix.get(0, c);
	  if (cell == null)
		continue;
	  if (!cell.getBoolProperty(MaxCellConstant.CELL_VISIBLE))
		continue;
	  result += cell.getIntProperty(MaxCellConstant.CELL_WIDTH);
	}
	return result;
  }

  public int getSpanHeight(MaxCell cell)
  {
	// Unlike the slot-based overload, this one takes the cell directly and checks visibility with
	// isVisibleRow; both skip a row whose header cell is missing.
	int r1 = cell.getIntProperty(MaxCellConstant.CELL_ROW);
	int r2 = cell.getEndRow();
	int result = 0;
	for (int r = r1; r <= r2; r++)
	{
	  MaxCell m = (MaxCell) matrix.get(r, 0);
	  if (m == null)
		continue;
	  if (!isVisibleRow(r))
		continue;
	  result += m.getIntProperty(MaxCellConstant.CELL_HEIGHT);
	}
	return result;
  }

  public int getSpanWidth(MaxCell cell)
  {
	int c1 = cell.getIntProperty(MaxCellConstant.CELL_COL);
	int c2 = cell.getEndCol();
	int result = 0;
	for (int c = c1; c <= c2; c++)
	{
	  MaxCell m = (MaxCell) matrix.get(0, c);
	  if (m == null)
		continue;
	  if (!isVisibleCol(c))
		continue;
	  result += m.getIntProperty(MaxCellConstant.CELL_WIDTH);
	}
	return result;
  }

  public void setRowHeight(int row, int height)
  {
	// A row with no header cell keeps no height, so the call has no effect.
	MaxCell cell = (MaxCell) matrix.get(row, 0);
	if (cell == null)
	  return;
	cell.setIntProperty(MaxCellConstant.CELL_HEIGHT, height);
  }

  public void setColWidth(int col, int width)
  {
	MaxCell cell = (MaxCell) matrix.get(0, col);
	if (cell == null)
	  return;
	cell.setIntProperty(MaxCellConstant.CELL_WIDTH, width);
  }

  public void cloneProperties(ShortMap other)
  {
	if (other == null)
	  return;
	// Entries are read by index, and non-null values overwrite any existing entry under the same
	// key.
	for (int i = 0; i < other.size(); i++)
	{
	  short k = other.getKey(i);
	  Object v = other.getValue(i);
	  if (v == null)
		continue;
	  this.setProperty(k, v);
	}
  }

  // properties manager functions
  // 单元格属性管理
  public void setProperty(short property, Object value)
  {
	// A null value is ignored, so a property cannot be cleared through this setter.
	if (value == null)
	  return;
	properties.put(property, value);
  }

  public void setIntProperty(short property, int value)
  {
	Object v = ObjectConst.getInteger(value);
	setProperty(property, v);
  }

  public void setBoolProperty(short property, boolean value)
  {
	Object v = value ? Boolean.TRUE : Boolean.FALSE;
	setProperty(property, v);
  }

  public Object getProperty(short property)
  {
	Object v = properties.get(property);
	return v;
  }

  public int getIntProperty(short property)
  {
	Object v = getProperty(property);
	// A missing int property reads as -1 and a missing boolean reads as false, so callers cannot
	// tell unset from these values.
	if (v == null)
	  return -1;
	return VariableTool.intValue(v);
  }

  public boolean getBoolProperty(short property)
  {
	Object v = getProperty(property);
	if (v == null)
	  return false;
	return VariableTool.booleanValue(v);
  }

  public ShortMap getProperties()
  {
	return this.properties;
  }

  public void readExternal(ObjectInput in)
	  throws IOException, ClassNotFoundException
  {
	// CellsIOStream fills this grid and its properties; build() then restores the span references
	// and derived cell state.
	CellsIOStream cellIO = new CellsIOStream(this, in);
	cellIO.readCells();
	cellIO = null;

	this.build();
  }

  public void writeExternal(ObjectOutput out) throws IOException
  {
	// Serialization is left to CellsIOStream, which writes this grid's cells and properties.
	CellsIOStream cellIO = new CellsIOStream(this, out);
	cellIO.writeCells();
	cellIO = null;
  }

  // 判断某一行是否是整行显示全汇总
  public boolean isTotalMix(int row)
  {
	int ei = this.getCell(row, 1).getIntProperty(MaxCellConstant.CELL_ROWSPAN);
	for (int i = 2; i < this.getColCount(); i++)
	{
	  MaxCell cell = this.getCell(row, i);
	  if (cell.getIntProperty(MaxCellConstant.CELL_ROWSPAN) == ei)
	  {
		// 维度相同
		ei = cell.getIntProperty(MaxCellConstant.CELL_ROWSPAN);
	  }
	}
	return true;
  }

  public void build()
  {
	// 1.解决spans的问题
	this.propagateSpans();
	// 2.重新构造所有的单元格
	MaxCell cell = null;
	for (int r = 0; r < this.getRowCount(); r++)
	{
	  for (int c = 0; c < this.getColCount(); c++)
	  {
		if (isMerged(r, c))
		  continue; // 如果该单元格已经merge了，则不必再次构造
		cell = this.getCell(r, c);
		if (cell == null)
		{
		  // Each gap in the grid gets a fresh cell with default properties, so after build() every
		  // slot is filled.
		  cell = this.newCell(r, c);
		  cell.initProperties();
		}
		cell.buildProperties();
	  }
	}

	// 3.调整横竖轴的长度
	// 调整高度
	if (this.getBoolProperty(MaxCellConstant.CELLS_AUTOHEIGHT))
	{
	  // 需要调整纵坐标长度
	  int minHeight = this.getIntProperty(MaxCellConstant.CELLS_MARGINTOP)
		  + this.getIntProperty(MaxCellConstant.CELLS_MARGINBOTTOM)
		  + this.getHeight();

	  int height = this.getIntProperty(MaxCellConstant.CELLS_PAGEHEIGHT);
	  if (minHeight <= height)
	  {
		// 实际高度满足高度需求
		// do nothing
	  }
	  else
	  {
		// 实际长度小于所需长度，需要调整
		this.setIntProperty(MaxCellConstant.CELLS_PAGEHEIGHT, minHeight);
	  }
	}

	// 调整宽度
	if (this.getBoolProperty(MaxCellConstant.CELLS_AUTOWIDTH))
	{
	  // 需要调整横坐标长度
	  int minWidth = this.getIntProperty(MaxCellConstant.CELLS_MARGINLEFT)
		  + this.getIntProperty(MaxCellConstant.CELLS_MARGINRIGHT)
		  + this.getWidth();
	  int width = this.getIntProperty(MaxCellConstant.CELLS_PAGEWIDTH);
	  if (minWidth <= width)
	  {
		// 实际宽度满足宽度需求
		// do nothing
	  }
	  else
	  {
		// 实际长度小于所需长度，需要调整
		this.setIntProperty(MaxCellConstant.CELLS_PAGEWIDTH, minWidth);
	  }
	}
  }

  // 重新激活计算pivotcell
  public void build2()
  {
	MaxCell cell = null;
	// Only origin cells whose property 30025 equals 100 are reset; empty slots and covered slots
	// are passed over.
	for (int row = 0; row < this.getRowCount(); row++)
	  for (int col = 0; col < this.getColCount(); col++)
	  {
		if (this.isMerged(row, col))
		  continue; // 如果该单元格已经merge了，则不必再次构造
		cell = this.getCell(row, col);
		if (cell == null)
		  continue;

		int iV = cell.getIntProperty((short) 30025);
		if (!(iV == 100))
		  continue;
		cell.reset();
	  }
  }

  public boolean isFixTitle()
  {
	boolean isVerTitleBand = true;
	// The first row header marked as a title band decides the result; if no row is marked, the
	// result is false.
	for (int r = 1; r < this.getRowCount(); r++)
	{
	  if (MaxCellConstant.BAND_TITLE.equals(this.getCell(r, 0).getProperty(
		  MaxCellConstant.CELL_ROWCOLTYPE)))
	  {
		isVerTitleBand = this.getCell(r, 0).getBoolProperty(
			MaxCellConstant.CELL_FIXTITLE);
		return isVerTitleBand;
	  }
	}
	return false;
  }

  // 以下是判断行列显示
  public boolean isVisibleCol(int col)
  {
	// A column with no header cell counts as visible, but a header whose visibility property is
	// unset counts as hidden.
	MaxCell cell = this.getCell(0, col);
	if (cell == null)
	  return true;
	return cell.getBoolProperty(MaxCellConstant.CELL_VISIBLE);
  }

  public boolean isVisibleRow(int row)
  {
	MaxCell cell = this.getCell(row, 0);
	if (cell == null)
	  return true;
	return cell.getBoolProperty(MaxCellConstant.CELL_VISIBLE);
  }

  public void exchangeRow(int row1, int row2)
  {
	if (row1 == row2)
	  return;
	MaxCell cell1 = null;
	MaxCell cell2 = null;
	int colCount = this.getColCount();
	// The whole row is swapped, including the column 0 header, so row heights and visibility move
	// along with the data.
	for (int c = 0; c < colCount; c++)
	{
	  cell1 = this.getCell(row1, c);
	  cell2 = this.getCell(row2, c);
	  // Only a cell's own slot moves its row; a slot a span covers keeps the cell as it is, and an
	  // empty slot stays empty.
	  boolean origin1 = cell1 != null && !isMerged(row1, c);
	  boolean origin2 = cell2 != null && !isMerged(row2, c);
	  // For example, swapping rows 3 and 5 moves an origin at (3, 2) to (5, 2) and sets its
	  // CELL_ROW to 5.
	  matrix.set(row2, c, cell1);
	  matrix.set(row1, c, cell2);
	  if (origin1)
		cell1.setIntProperty(MaxCellConstant.CELL_ROW, row2);
	  if (origin2)
		cell2.setIntProperty(MaxCellConstant.CELL_ROW, row1);
	}
	cell1 = null;
	cell2 = null;
  }
}
