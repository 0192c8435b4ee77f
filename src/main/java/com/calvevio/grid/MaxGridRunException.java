/*
 * Formats a grid of cells as text for diagnostics. The exception carries the MaxCells it was
 * thrown for, and printCells walks every row and column, turning each cell into a bracketed label
 * padded to a fixed width. The static printCells wraps any grid in a throwaway instance with an
 * empty message, so the same printer can be used without throwing.
 */
package com.calvevio.grid;

import com.maxbase.MaxRuntimeException;

import java.io.PrintStream;

public class MaxGridRunException extends MaxRuntimeException
{
   private static final long serialVersionUID = 1L;
   private MaxCells cells = null;

   public MaxGridRunException(MaxCells cells,String errmessage)   {
      super(errmessage);
      this.cells    = cells;
   }

   public void printCells()  {
      printCells(System.out);
   }

   /**
    * Pads by the trimmed value's byte length in the platform charset, adding 16 minus that length
    * in spaces, so multibyte characters earn fewer spaces; "[-]" (3 bytes) gets 13 spaces plus the
    * three-space prefix, giving 19 characters.
    */
   private static String padCell(String value) {
      value = value.trim();
      int len = value.getBytes().length;
      String rs = new String(value);
      for(int i=len;i<=15;i++) rs+= " ";
      rs = "   "+rs;
      return rs;
   }

   public void printCells(PrintStream ps)  {
      try{
         ps.println("");
         for(int i=0;i<cells.getRowCount();i++) {
            ps.print(String.valueOf(i));
            for(int j=0;j<cells.getColCount();j++) {
               MaxCell cell = cells.getCell(i,j);
               if (cell==null) {
                  ps.print(padCell("[-]")); continue;
               }
               String line = "";
               line = String.valueOf(cell.getValue());
               if (cell.getValue()==null||line.length()<=0) line = "EMPTY";
               if (cell.getIntProperty(MaxCellConstant.CELL_TYPE)!=0) line = "PICTURE";
               // A merged cell shows the row and column stored in its own properties in place of
               // its value; other cells get their rowspan and colspan appended.
               if (cells.isMerged(i,j)) {
                 line = "<"+ String.valueOf(cell.getIntProperty(MaxCellConstant.CELL_ROW))+","+String.valueOf(cell.getIntProperty(MaxCellConstant.CELL_COL))+">";
               } else {
                 line += "{"+ cell.getIntProperty(MaxCellConstant.CELL_ROWSPAN)+","+cell.getIntProperty(MaxCellConstant.CELL_COLSPAN)+"}";
               }
               line = "["+line+"]";
               ps.print(padCell(line));
            }
            ps.println("");
         }
      }
      catch(Exception e) {
         e.printStackTrace();
      }
   }

   public static void printCells(MaxCells cells)  {
      MaxGridRunException ex = new MaxGridRunException(cells,"");
      ex.printCells();
   }
}
