/*
 * Copies the title band of a source grid into a page grid at the same row indices. initialPart
 * scans the column-0 cell of each source row from row 1 for the title band type. It records the
 * begin row, end row and summed height under title keys in the shared map. buildPart depends on
 * those keys, so initialPart must run on the same map first. The title becomes one cell spanning
 * every page column after column 0, with each row's column-0 cell copied alongside.
 */
package com.calvevio.grid.page;

import com.calvevio.grid.MaxCell;
import com.calvevio.grid.MaxCellConstant;
import com.calvevio.grid.MaxCells;

import java.util.HashMap;

public class TitleRule extends PartRule{
    private MaxCells cells;
    private MaxCells pageCells;

    public TitleRule(MaxCells cells ,MaxCells pageCells){
         this.cells = cells;
         this.pageCells = pageCells;
    }

    void buildPart(HashMap partInfo){
        int beginRow = ((Integer)partInfo.get("titleBeginRow")).intValue();

        // A stored begin row of -1 means no title rows exist, so nothing is copied.
        if(beginRow==-1) return;

        int endRow  = ((Integer)partInfo.get("titleEndRow")).intValue();
        int rowSpan = endRow-beginRow+1;

        MaxCell cell = (MaxCell)cells.getCell(beginRow,1).clone();
        cell.setColSpan(pageCells.getColCount()-1);
        cell.setRowSpan(rowSpan);
        // Placed at the source begin row, so the title keeps its original row indices.
        pageCells.setCell(beginRow,1,cell);
        addFirstCellInRow(beginRow,rowSpan);

    }

    /**
     * Source and page rows share indices here. Each copied column-0 cell is reduced to span one
     * row and one column.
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
        // The marker key makes the scan run only once per map.
        if(partInfo.get("titleInitialed")==null){
            int beginRow=-1;
            int endRow=-1;
            boolean isTitle = false;
            int titleHeight = 0;
            boolean beginRowFound = false;

            for(int i=1;i<cells.getRowCount();i++){

                // property 18 of the row's first cell holds its band type
                isTitle = MaxCellConstant.BAND_TITLE.equals(cells.getCell(i,0).getProperty(MaxCellConstant.CELL_ROWCOLTYPE));
                // With title rows 1 to 3 of heights 40, 20 and 20, this stores begin 1, end 3 and
                // height 80.
                if(isTitle && !beginRowFound){
                    titleHeight = cells.getSpanHeight(i,0);
                    beginRow  = i ;
                    endRow = i;
                    beginRowFound = true;
                }else if(isTitle){
                    titleHeight = titleHeight + cells.getSpanHeight(i,0);
                    endRow = endRow+1;
                 }
            }
            partInfo.put("titleBeginRow",new Integer(beginRow));
            partInfo.put("titleEndRow",new Integer(endRow));
            partInfo.put("titleHeight",new Integer(titleHeight));
            partInfo.put("titleInitialed",new Boolean(true));

        }

    }

}
