/*
 * Turns one grid cell at a time into a CSS class and lets cells with the same look share a class.
 * A caller places the object with setCell, asks exist whether the cell's fingerprint is already
 * registered, calls generateCss only if it is not, and then reads the class name with getStyleKey.
 * The row, col and maxCell fields form that shared cursor, and styleHash keeps growing across
 * cells for the life of the object. Border widths depend on neighbouring cells, so both the
 * fingerprint and the class read the grid, not just the cell.
 */
package com.calvevio.grid.export.html;

import com.maxbase.MD5;
import com.calvevio.grid.MaxCell;
import com.calvevio.grid.MaxCellConstant;
import com.calvevio.grid.MaxCells;
import com.calvevio.grid.evaluator.ParseException;

import java.awt.Color;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Builds CSS classes for cells and shares them. styleHash maps a class selector such as ".s3_5" to
 * an MD5 fingerprint of the cell's look.
 */
public class HtmlCell {
	/**
	 * Both entries are the same; generateCss reads only index 1.
	 */
	private final String[] borderStyle = {"border-style: solid;", "border-style: solid;"};
    private final String[] vAligns = {"top;", "bottom;", "middle;"}; //0上，1下，2居中
    private final String[] hAligns = {"left;", "right;", "center;"}; //0左，1右，2居中
	/**
	 * Indexed by getFontStyle() as a 4-bit set: 1 bold, 2 italic, 4 underline, 8 line-through. For
	 * example, 5 gives bold plus underline; values outside 0..15 throw.
	 */
	private final String[] fontStyleArray = {
		"font-style: normal;",
		"font-weight: bolder;",
		"font-style: italic;",
		"font-weight: bolder;font-style: italic;",
		"text-decoration: underLine;",
		"font-weight: bolder;text-decoration: underLine;",
		"font-style: italic;text-decoration: underLine;",
		"font-weight: bolder;font-style: italic;text-decoration: underLine;",
		"text-decoration: line-through;",
		"font-weight: bolder;text-decoration: line-through;",
		"font-style: italic;text-decoration: line-through;",
		"font-weight: bolder;font-style: italic;text-decoration: line-through;",
		"text-decoration: underLine line-through;",
		"font-weight: bolder;text-decoration:underLine line-through;",
		"font-style: italic;text-decoration:underLine line-through;",
		"font-weight: bolder;font-style: italic;text-decoration: underLine line-through;"};
	private HashMap styleHash = new HashMap();
    private MaxCells maxCells = null;
    private int row = 0;
    private int col = 0;
    private MaxCell maxCell = null;
	
    public HtmlCell(MaxCells maxCells) {
        this.maxCells = maxCells;
    }
    
    /**
     * exist, generateCss and getStyleKey read maxCell, which stays null until this runs;
     * getBorderType uses row and col directly.
     */
    public void setCell(int row, int col) {
        this.row = row;
        this.col = col;
        maxCell = maxCells.getCell(this.row, this.col);
    }
	
    public boolean exist(){
        // A linear scan over all registered fingerprints, so its cost grows with the number of
        // distinct styles.
        if (styleHash.containsValue(createStyleValue(maxCell))){
            return true;
        } else {
			return false;
		}
    }
	
	/**
	 * Returns the selector without its leading dot, for example ".s3_5" becomes "s3_5". Throws when
	 * generateCss has not yet registered a matching style.
	 */
	public String getStyleKey() throws ParseException{
		Iterator it = styleHash.entrySet().iterator();
		Map.Entry entry;
		while (it.hasNext()){
			entry = (Map.Entry)it.next();
			// The first entry whose fingerprint matches wins. In HtmlDivReport each fingerprint is
			// registered once, because generateCss runs only when exist is false.
			if (((String)entry.getValue()).equals(createStyleValue(maxCell))){
				return entry.getKey().toString().substring(1);
			}		  		
		} 
		throw new ParseException("试图得到一个不存在的样式单");
	}
    
    private String javaColorToHtml(int dcolor) {
    	// Color(int) keeps the low 24 bits as red, green and blue in 0..255, so each hex part has
    	// one or two digits and one-digit parts get a leading zero. Example: 0x0A10FF gives "a",
    	// "10", "ff" and then "#0A10FF".
    	Color tmpColor = new Color(dcolor);
        String red = Integer.toHexString(tmpColor.getRed());
        if (red.length() > 2) {
            red = red.substring(0, 2);
        }
        if (red.length() < 2) {
            red = new StringBuffer("0").append(red).toString();
        }
        String green = Integer.toHexString(tmpColor.getGreen());
        if (green.length() > 2) {
            green = green.substring(0, 2);
        }
        if (green.length() < 2) {
            green = new StringBuffer("0").append(green).toString();
        }
        String blue = Integer.toHexString(tmpColor.getBlue());
        if (blue.length() > 2) {
            blue = blue.substring(0, 2);
        }
        if (blue.length() < 2) {
            blue = new StringBuffer("0").append(blue).toString();
        }
        StringBuffer color = new StringBuffer();
        color.append("#");
        color.append(red);
        color.append(green);
        color.append(blue);
        return color.toString().toUpperCase();
    }

    public String generateCss() {
        int frameLine = maxCell.getFrameLine();
        // Indexed by getBorderType: bit 1 left, 2 top, 4 right, 8 bottom. CSS border-width lists
        // top, right, bottom, left. Example: type 9 with frameLine 1 gives "border-width:0px 0px
        // 1px 1px;".
        String[] border = {
            "border-width:0px 0px 0px 0px;",
            new StringBuffer("border-width:0px 0px 0px ").append(frameLine).append("px;").toString(),
            new StringBuffer("border-width:").append(frameLine).append("px 0px 0px 0px;").toString(),
            new StringBuffer("border-width:").append(frameLine).append("px 0px 0px ").append(frameLine).append("px;").toString(),
            new StringBuffer("border-width:0px ").append(frameLine).append("px 0px 0px;").toString(),
            new StringBuffer("border-width:0px ").append(frameLine).append("px 0px ").append(frameLine).append("px;").toString(),
            new StringBuffer("border-width:").append(frameLine).append("px ").append(frameLine).append("px 0px 0px;").toString(),
            new StringBuffer("border-width:").append(frameLine).append("px ").append(frameLine).append("px 0px ").append(frameLine).append("px;").toString(),
            new StringBuffer("border-width:0px 0px ").append(frameLine).append("px 0px;").toString(),
            new StringBuffer("border-width:0px 0px ").append(frameLine).append("px ").append(frameLine).append("px;").toString(),
            new StringBuffer("border-width:").append(frameLine).append("px 0px ").append(frameLine).append("px 0px;").toString(),
            new StringBuffer("border-width:").append(frameLine).append("px 0px ").append(frameLine).append("px ").append(frameLine).append("px;").toString(),
            new StringBuffer("border-width:0px ").append(frameLine).append("px ").append(frameLine).append("px 0px;").toString(),
            new StringBuffer("border-width:0px ").append(frameLine).append("px ").append(frameLine).append("px ").append(frameLine).append("px;").toString(),
            new StringBuffer("border-width:").append(frameLine).append("px ").append(frameLine).append("px ").append(frameLine).append("px 0px;").toString(),
            new StringBuffer("border-width:").append(frameLine).append("px ").append(frameLine).append("px ").append(frameLine).append("px ").append(frameLine).append("px;").toString()
        };
    	StringBuffer clz = new StringBuffer();
		clz.append(".s");
        clz.append(maxCell.getRow());
		clz.append("_");
		clz.append(maxCell.getCol());
		// The selector is stored before " {" is appended, so the key is just ".s<row>_<col>",
		// built from the cell's own row and column.
		styleHash.put(clz.toString(), createStyleValue(maxCell));
        clz.append(" {\n");
        clz.append("background-color: ");
		// Hidden cells get a fixed gray background whatever getColor returns; createStyleValue
		// matches this by leaving their colour out of the fingerprint.
		if (!maxCell.isVisible()) {
			clz.append("#999999;");
		} else {
			clz.append(new StringBuffer(String.valueOf(javaColorToHtml(
					maxCell.getColor()))).append(";").toString());
		}
        clz.append("color: ");
        clz.append(new StringBuffer(String.valueOf(javaColorToHtml(
            maxCell.getFontColor()))).append(";").toString());
        clz.append("border-color: ");
        clz.append(new StringBuffer(String.valueOf(javaColorToHtml(
            maxCell.getFrameColor()))).append(";").toString());
        clz.append("font-family: ");
        clz.append(new StringBuffer(String.valueOf(maxCell.getFontName())).append(";").toString());
        clz.append("font-size: ");
        clz.append(new StringBuffer(String.valueOf(maxCell.getFontSize())).append("px;").toString());
		clz.append(fontStyleArray[maxCell.getFontStyle()]);
        clz.append("text-indent: ");
        // A negative indent is written as its absolute value.
        clz.append(Math.abs(maxCell.getIndent()));
        clz.append("px;");
        clz.append(border[getBorderType()]);
        clz.append(borderStyle[1]);
        clz.append("text-align: ");
        // Alignment codes must be 0..2; any other value throws ArrayIndexOutOfBoundsException.
        clz.append(hAligns[maxCell.getHorzAlign().intValue()]);
        clz.append("vertical-align: ");
        clz.append(vAligns[maxCell.getVertAlign().intValue()]);
        clz.append("}\n");
		return clz.toString();
    }

    public String generateMap() {
    	String map = (String)maxCell.getProperty(MaxCellConstant.CELLCHART_MAPURL);
    	// A missing CELLCHART_MAPURL property yields an empty string, so callers can append the
    	// result without a null check.
    	if (map==null) return "";
 
    	return map; 
    }

    //0=public,1=left,2=top,3=leftTop,4=right,5=rightLeft,6=rightTop,7=rightTopLeft
	//8=bottom,9=bottomLeft,10=bottomTop,11=bottomTopLeft,12=bottomRight,13=bottomRightLeft
	//14=bottomRightTop,15=bottomRightTopLeft
    public int getBorderType() {
        int borderType = 0;
    	// Row 0 and column 0 never get borders. For other cells, a top edge (bit 2) is drawn only
    	// if the cell above does not already draw its bottom (bit 8). A left edge (bit 1) is drawn
    	// only if the cell to the left does not draw its right (bit 4); row 1 and column 1 skip
    	// that neighbour check. Example: at (3,2) with frame 15, the cell above at 8 and the left
    	// cell at 0, the top is dropped and the result is 8+1+4 = 13.
    	if (row == 0) {
    		return 0;
        } else if (col == 0) {
            return 0;
        } else if (row == 1) {
			if ((maxCells.getCell(row, col).getFrame().intValue()&2) != 0) {
				borderType += 2;
			}
			if ((maxCells.getCell(row, col).getFrame().intValue()&8) != 0) {
				borderType += 8;
			} 
		} else {
			if ((maxCells.getCell(row - 1, col).getFrame().intValue()&8) == 0
				&&(maxCells.getCell(row, col).getFrame().intValue()&2) != 0) {
				borderType += 2;
			}
			if ((maxCells.getCell(row, col).getFrame().intValue()&8) != 0) {
				borderType += 8;
			} 
        }
		if (col == 1) {
			if ((maxCells.getCell(row, col).getFrame().intValue()&1) != 0) {
				borderType ++;
			}
			if ((maxCells.getCell(row, col).getFrame().intValue()&4) != 0) {
				borderType += 4;
			} 
		} else {
			if ((maxCells.getCell(row, col - 1).getFrame().intValue()&4) == 0
				&&(maxCells.getCell(row, col).getFrame().intValue()&1) != 0) {
				borderType ++;
			}
			if ((maxCells.getCell(row, col).getFrame().intValue()&4) != 0) {
				borderType += 4;
			} 
		}
        return borderType;
    }
    
    /**
     * Joins the look-related values that generateCss uses, without row or column, and hashes them
     * with MD5, so cells in different places with the same look share one class. The border part
     * comes from getBorderType, which reads the row and col set by setCell instead of the
     * argument, so the argument must be the current cell.
     */
    public String createStyleValue(MaxCell maxCell) {
		StringBuffer buff = new StringBuffer();
		if (maxCell.isVisible()) {
			buff.append(maxCell.getColor());
		}
		buff.append(javaColorToHtml(maxCell.getFontColor()));
		buff.append(javaColorToHtml(maxCell.getFrameColor()));
		buff.append(maxCell.getFontName());
		buff.append(fontStyleArray[maxCell.getFontStyle()]);
		buff.append(Math.abs(maxCell.getFontSize()));
		buff.append(String.valueOf(maxCell.getFrameLine()));
		buff.append(getBorderType());
		buff.append(hAligns[maxCell.getHorzAlign().intValue()]);
		buff.append(vAligns[maxCell.getVertAlign().intValue()]);
		buff.append(Math.abs(maxCell.getIndent()));
		return MD5.toMD5(buff.toString());
	}
}
