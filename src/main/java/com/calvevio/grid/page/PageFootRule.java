/*
 * Copies the page-footer band of a source grid onto the bottom of a page grid. initialPart scans
 * the column-0 cell of each source row from row 1 for the page-footer band type. It stores the
 * begin row, end row, summed height and row count in the shared map. buildPart reads those entries
 * back, so initialPart must run first on the same map. The footer becomes one cell spanning every
 * page column after column 0, appended below the page grid's current rows, plus one copied
 * column-0 cell per footer row.
 */
package com.calvevio.grid.page;

import com.calvevio.grid.MaxCell;
import com.calvevio.grid.MaxCellConstant;
import com.calvevio.grid.MaxCells;

import java.util.HashMap;

public class PageFootRule extends PartRule{
    private MaxCells cells;
    private MaxCells pageCells;

    public PageFootRule(MaxCells cells ,MaxCells pageCells){
         this.cells = cells;
         this.pageCells = pageCells;
    }

    void buildPart(HashMap partInfo){
        int beginRow = ((Integer)partInfo.get("pageFootBeginRow")).intValue();
        // A begin row of -1 means initialPart found no footer rows, so the page grid is left
        // unchanged.
        if(beginRow==-1) return;
        
        int endRow  = ((Integer)partInfo.get("pageFootEndRow")).intValue();
        // Footer rows are counted inclusively, so rows 7 to 9 give a span of 3.
        int rowSpan = endRow-beginRow+1;

        MaxCell cell = (MaxCell)cells.getCell(beginRow,1).clone();
        // The current row count is the first free index, so the footer goes below whatever the
        // page already holds: a page with 12 rows gets the footer at row 12.
        int rowInNewCell = pageCells.getRowCount(); 
        
        cell.setRow(rowInNewCell);
        cell.setCol(1);
        // Spans every column except column 0, which keeps the per-row first cells added below.
        cell.setColSpan(pageCells.getColCount()-1);
        cell.setRowSpan(rowSpan); 
        pageCells.setCell(rowInNewCell,1,cell);   
        addFirstCellInRow(rowInNewCell ,beginRow, rowSpan);
        
    }

    private void copyToPages(int beginRow,int endRow){
        MaxCell oldCell = null ;
        MaxCell newCell = null ;
        int newStartRow = pageCells.getRowCount(); 
        for(int row=beginRow;row<=endRow;row++){
            newStartRow= pageCells.getRowCount(); 
            for(int col=1;col<cells.getColCount();col++){   
                oldCell = cells.getCell(row,col);        
                if(!cells.isMerged(row,col)){
                    newCell = (MaxCell)oldCell.clone(); 
                    newCell.setRow(newStartRow); 
                    pageCells.setCell(newStartRow,col,newCell);
                }
            }
        }      
        
    }
    /**
     * Clones the column-0 cell of each source footer row into the matching appended page row. Row
     * and column are rewritten to the new position, and each clone is cut to span one row and one
     * column.
     */
    private void addFirstCellInRow(int beginRowInNewCell,int beginRowInOrigin,int rowSpan){
        for(int i=0;i<rowSpan;i++){
            MaxCell firstCellInRow  = (MaxCell)cells.getCell(i+beginRowInOrigin,0).clone();
            firstCellInRow.setRow(beginRowInNewCell+i); 
            firstCellInRow.setCol(0);
            firstCellInRow.setRowSpan(1);
            firstCellInRow.setColSpan(1);
            pageCells.setCell(beginRowInNewCell+i,0,firstCellInRow);             
        }     

    }

    void initialPart(HashMap partInfo){

        // The marker key makes a repeated call on the same map do nothing, so the scan runs once
        // per map.
        if(partInfo.get("pageFootInitialed")==null){
            int beginRow=-1;
            int endRow=-1;
            boolean isPageFoot = false;
            int pageFootHeight = 0;
            boolean beginRowFound = false;

            for(int i=1;i<cells.getRowCount();i++){

                // property 18 of the row's first cell holds its band type
                isPageFoot = MaxCellConstant.BAND_PAGEFOOTER.equals(
                        cells.getCell(i,0).getProperty(MaxCellConstant.CELL_ROWCOLTYPE)); 
                // The first match fixes the begin row; each later match adds its height and moves
                // the end row up by one. For footer rows 7, 8 and 9 with heights 20, 20 and 15,
                // this stores begin 7, end 9, height 55 and 3 rows.
                if(isPageFoot && !beginRowFound){
                    pageFootHeight = cells.getSpanHeight(i,0); 
                    beginRow  = i ;
                    endRow = i;
                    beginRowFound = true;
                }else if(isPageFoot){
                    pageFootHeight = pageFootHeight + cells.getSpanHeight(i,0); 
                    endRow = endRow+1;
                 }
            }
            partInfo.put("pageFootBeginRow",new Integer(beginRow));
            partInfo.put("pageFootEndRow",new Integer(endRow));
            partInfo.put("pageFootHeight",new Integer(pageFootHeight));
            partInfo.put("pageFootRows",new Integer(endRow-beginRow+1));
            partInfo.put("pageFootInitialed",new Boolean(true));
            
        }
        

    }
   
}
