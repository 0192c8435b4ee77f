/*
 * Copies the page-header band of a source grid into a page grid at the same row indices.
 * initialPart scans the column-0 cell of each source row from row 1 for the page-header band type.
 * It stores the begin row, end row and summed height in the shared map. buildPart needs those
 * entries, so initialPart must run first on the same map. The band becomes one cell spanning every
 * page column after column 0, with the column-0 cells copied row by row.
 */
package com.calvevio.grid.page;

import com.calvevio.grid.MaxCell;
import com.calvevio.grid.MaxCellConstant;
import com.calvevio.grid.MaxCells;

import java.util.HashMap;

public class PageHeadRule extends PartRule{
    private MaxCells cells;
    private MaxCells pageCells;

    public PageHeadRule(MaxCells cells,MaxCells pageCells){
         this.cells = cells;   
         this.pageCells = pageCells;
    }

    void buildPart(HashMap partInfo){
        int beginRow = ((Integer)partInfo.get("pageHeadBeginRow")).intValue();
        // -1 from initialPart means no header rows were found, and nothing is written.
        if(beginRow==-1) return;
        
        int endRow  = ((Integer)partInfo.get("pageHeadEndRow")).intValue();
        int rowSpan = endRow-beginRow+1;

        MaxCell cell = (MaxCell)cells.getCell(beginRow,1).clone();
        cell.setColSpan(pageCells.getColCount()-1);
        cell.setRowSpan(rowSpan); 
        // The clone is placed at the source begin row, so header rows keep the same indices in the
        // page grid.
        pageCells.setCell(beginRow,1,cell);   
        addFirstCellInRow(beginRow,rowSpan);  
    }

    
    /**
     * The page row index doubles as the source row index because header rows are not shifted. Each
     * column-0 clone is cut to a one-by-one span.
     */
    private void addFirstCellInRow(int beginRowInNewCell,int rowSpan){
        for(int i=0;i<rowSpan;i++){
            MaxCell firstCellInRow  = (MaxCell)cells.getCell(i+beginRowInNewCell,0).clone();
            firstCellInRow.setRowSpan(1);
            firstCellInRow.setColSpan(1);
            pageCells.setCell(i+beginRowInNewCell,0,firstCellInRow);             
        }     

    }

    void initialPart(HashMap partInfo){

        // The guard key stops a second call from rescanning or overwriting the stored values.
        if(partInfo.get("pageHeadInitialed")==null){
            int beginRow=-1;
            int endRow=-1;
            boolean isPageHead = false;
            int pageHeadHeight = 0;
            boolean beginRowFound = false;

            for(int i=1;i<cells.getRowCount();i++){

                // property 18 of the row's first cell holds its band type
                isPageHead = MaxCellConstant.BAND_PAGEHEADER.equals(
                        cells.getCell(i,0).getProperty(MaxCellConstant.CELL_ROWCOLTYPE)); 
                // Heights add up over matching rows: header rows 1 and 2 with heights 30 and 25
                // store begin 1, end 2, height 55.
                if(isPageHead && !beginRowFound){
                    pageHeadHeight = cells.getSpanHeight(i,0); 
                    beginRow  = i ;
                    endRow = i;
                    beginRowFound = true;
                }else if(isPageHead){
                    pageHeadHeight = pageHeadHeight + cells.getSpanHeight(i,0); 
                    endRow = endRow+1;
                 }
            }
            partInfo.put("pageHeadBeginRow",new Integer(beginRow));
            partInfo.put("pageHeadEndRow",new Integer(endRow));
            partInfo.put("pageHeadHeight",new Integer(pageHeadHeight));
            partInfo.put("pageHeadInitialed",new Boolean(true));
        }
        

    }

    
}
