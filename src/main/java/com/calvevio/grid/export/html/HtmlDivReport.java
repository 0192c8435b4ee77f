/*
 * Lays out a grid report as absolutely positioned DIVs, splitting cells into four layers so that
 * fixed-title rows and columns sit apart from the one scrolling layer, layout3. generateHtml does
 * all the work. It sorts the non-merged cells into layers, has one HtmlCell build a shared CSS
 * class per distinct look, and writes one DIV per cell into content. It then appends the style
 * block and a script tag and sends everything to the writer in a single write. setWriter must be
 * called first, and content and css are never cleared.
 */
package com.calvevio.grid.export.html;

import com.maxbase.VariableTool;
import com.calvevio.config.MaxProjectsConfig;
import com.calvevio.config.MaxProjectsConfigFace;
import com.calvevio.config.MaxReportServerFace;
import com.calvevio.grid.MaxCell;
import com.calvevio.grid.MaxCellConstant;
import com.calvevio.grid.MaxCells;
import com.calvevio.grid.evaluator.ParseException;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.List;

public class HtmlDivReport
{

	private MaxCells maxCells = null;

	private PrintWriter writer;
	
	private int totalPage;
	
	private int curPage;
    
    private StringBuffer content = new StringBuffer();
    
    private StringBuffer css = new StringBuffer();

	public HtmlDivReport(MaxCells cells)
	{
		this.maxCells = cells;
        // If reading or converting either page property throws, both counts fall back to 1, which
        // later makes image URLs carry page=1.
        try{
            totalPage = VariableTool.intValue(this.maxCells.getProperty(MaxCellConstant.CELLS_TOTALPAGE));
            curPage = VariableTool.intValue(this.maxCells.getProperty(MaxCellConstant.CELLS_CURRPAGE));
        }catch(Exception e){
            totalPage = 1;
            curPage = 1;
        }
	}

	public void setWriter(PrintWriter writer)
	{
		this.writer = writer;
	}

	public void generateHtml() throws IOException
	{
        HtmlCell htmlCell =new HtmlCell(maxCells);
        css.append("<style type=\"text/css\">");
        appendPageCss();
        
        // When both are -1, no title is fixed and every cell lands in layer 3.
        int fixRowIndex = fixRow();
        int fixColIndex = fixCol();
        //获取固定标题头所占高度和所占宽度
        int headCoverHeight = 0,leftCoverWidth = 0;
        // The position of cell (1,1) gives the size of the header row and column area. Grids with
        // nothing beyond index 0 keep both sizes at 0.
        if(maxCells.getRowCount() > 1 && maxCells.getColCount() > 1){
            MaxCell cornerCell = maxCells.getCell(1, 1);
            headCoverHeight = cornerCell.getPointY();
            leftCoverWidth = cornerCell.getPointX();
        }
        // Layer 0 holds cells that are in both fixed rows and fixed columns, layer 1 fixed rows
        // only, layer 2 fixed columns only, and layer 3 the rest. Example: with fixRowIndex 2 and
        // fixColIndex 1, cell (2,1) goes to 0, (2,3) to 1, (5,1) to 2 and (5,3) to 3.
        List[] layoutDivs = new ArrayList[4];
        for(int i = 0 ; i < layoutDivs.length ; i++){
            layoutDivs[i] = new ArrayList();
        }
        // Indices start at 1, so row 0 and column 0 are never drawn; positions for which isMerged
        // is true are left out.
        for (int row = 1; row <= maxCells.getRowCount() - 1; row++)
        {
            for (int col = 1; col <= maxCells.getColCount() - 1; col++)
            {   
                if(maxCells.isMerged(row, col)){
                    continue;
                }
                MaxCell maxCell = maxCells.getCell(row, col);
                if(row <= fixRowIndex && col <= fixColIndex){
                    layoutDivs[0].add(maxCell);
                }else if(row <= fixRowIndex){
                    layoutDivs[1].add(maxCell);
                }else if(col <= fixColIndex){
                    layoutDivs[2].add(maxCell);
                }else{
                    layoutDivs[3].add(maxCell);
                }
           }
        }
        String clz = null;
        for(int i = 0 ; i < layoutDivs.length ; i++){
            // Layers 1 and 2 start with inline sizes of 0%; layers 0 and 3 rely only on the
            // #layout rules added to css later.
            if(1 == i){
                content.append("<DIV id=layout1 style=\"LEFT: 0px;WIDTH: 0%;HEIGHT: 100%; \">");
            }else if(2 == i){
                content.append("<DIV id=layout2 style=\"TOP: 0px; HEIGHT: 0%;WIDTH: 100%;\">");
            }else{
                content.append(new StringBuffer("\r\n<div id=\"layout").append(i).append("\">").toString());
            }
            for(int j = 0 ; j < layoutDivs[i].size() ; j++){
                MaxCell cell = (MaxCell)layoutDivs[i].get(j);
                htmlCell.setCell(cell.getRow(),cell.getCol());
                // CSS is generated only for a look not seen before, so cells with the same
                // fingerprint share one class and the style block holds one rule per look.
                if (!htmlCell.exist()) {
                    appendContentCss(htmlCell);
                }
                try {
                    clz = htmlCell.getStyleKey();
                    // Each DIV gets an id such as "row3col5", built from the cell's own row and
                    // column.
                    createDiv(cell,clz,new StringBuffer("row").append(cell.getRow()).append("col").append(cell.getCol()).toString());
                } catch (ParseException e) {
                    // The style was registered just above, so getStyleKey finds it; a
                    // ParseException would still surface as an IOException with it as the cause.
                    throw new IOException(e);
                }
            }
            content.append("\r\n</div>");
        }
        content.append("<div id=\"headCover\" style=\"WIDTH: 0%;\"></div><div id=\"leftCover\" style=\"HEIGHT: 0%; \"></div>");
        // Only layout3 scrolls. The other layers and the two covers hide overflow, and the covers
        // are sized from the corner cell's position found earlier.
        css.append(new StringBuffer("\r\n #layout0 {\r\n LEFT: 0px; OVERFLOW: hidden; WIDTH: 100%; TOP: 0px; HEIGHT: 100%;\r\n z-index:2;\r\n }\r\n #layout1 {\r\n LEFT: 0px; OVERFLOW: hidden;  TOP: 0px; HEIGHT: 100%;\r\n z-index:1;\r\n }\r\n #layout2 {\r\n LEFT: 0px; OVERFLOW: hidden; WIDTH: 100%; TOP: 0px; \r\n z-index:1;\r\n }\r\n #layout3 {\r\n LEFT: 0px; OVERFLOW: scroll; WIDTH: 100%; TOP: 0px; HEIGHT: 100%\r\n }\r\n #headCover {\r\n LEFT: 0px; OVERFLOW: hidden; TOP: 0px; HEIGHT: ")
           .append(headCoverHeight).append("px;")
           .append("\r\n z-index:1;")
           .append("\r\n background-color:white;").append("\r\n }")
           .append("\r\n #leftCover {").append("\r\n LEFT: 0px; OVERFLOW: hidden; WIDTH: ")
           .append(leftCoverWidth).append("px; TOP: 0px; ")
           .append("\r\n z-index:1;")
           .append("\r\n background-color:white;").append("\r\n }")
           .append("*{").append("-moz-box-sizing: border-box;").append("}")
           .toString());        
        css.append("</style>");
        // The style block goes after every DIV in the output.
        content.append(css);
        appendScript(headCoverHeight,leftCoverWidth);
        // Nothing is flushed or closed here; the writer stays with the caller.
        writer.write(content.toString());
    }

    
    private void appendContentCss(HtmlCell htmlCell){
        css.append(htmlCell.generateCss());
    }
    
    /**
     * LEFT and TOP come from the cell's own point, and WIDTH and HEIGHT from its span in the grid,
     * all in pixels.
     */
    private void createDiv(MaxCell maxCell, String clz, String id)
    {
        content.append("\r\n");    
        content.append(new StringBuffer("<DIV id=\"").append(id).append("\" class=\"").append(
            clz).append("\"").toString());
        content.append(new StringBuffer(" style=\"LEFT:").append(
            maxCell.getPointX()).toString());
        content.append(new StringBuffer("px; WIDTH: ").append(maxCells.getSpanWidth(maxCell)).toString());
        content.append(new StringBuffer("px; TOP:").append(
            maxCell.getPointY()).toString());
        content.append(new StringBuffer("px; HEIGHT: ").append(maxCells.getSpanHeight(maxCell)).toString());
        content.append("px\">");
        content.append(setValue(maxCell));
        content.append("</DIV>");
        content.append("\r\n");
    }
    
    private void appendPageCss(){
        css.append("html,body{height:100%; overflow:hidden;}");
        css.append("#frame{OVERFLOW: hidden;background-color:white;position:absolute;");
        css.append("height:100%;width:100%");
        css.append(";border:1px solid red");
        css.append(";}");
        css.append("#frame div{POSITION: absolute; word-break: break-all;}");
    }

    /**
     * Invisible cells render as a non-breaking space. Normal text has only < and > escaped. Types
     * 1..4 render as an image sized to the cell's span. Any other type gives a non-breaking space.
     */
    private String setValue(MaxCell maxCell){
        if(!maxCell.isVisible()){
            return "&nbsp;";
        }
        Integer cellType = maxCell.getType();
        
        if (MaxCellConstant.CELL_TYPE_NORMAL.equals(cellType))
        {
            return  replaceTextTag(maxCell.getDispValue());
        }
        else
        {
            MaxProjectsConfigFace max3Config = MaxProjectsConfig.getInstance();
            MaxReportServerFace config = max3Config.getReportServerInfo();
            String servlet = config.getMainServlet();
            String http = config.getHttp();
            // The link is root-relative: a context name of "report" gives "/report/", followed by
            // the main servlet name and the PictureAction query.
            http = "/".concat(config.getContextName()).concat("/");
            
            if (cellType.intValue() >= 1 && cellType.intValue() <= 4){
            	StringBuffer buffer = new StringBuffer("<img ");
            	// 图片按单元格跨度的宽高输出
				buffer.append(" width=\"");
				buffer.append(String.valueOf(maxCells.getSpanWidth(maxCell)));
				buffer.append("\" height=\"");
				buffer.append(String.valueOf(maxCells.getSpanHeight(maxCell)));
				buffer.append("\" src=\"");
                buffer.append(http);
                buffer.append(servlet);
				buffer.append("?");
				buffer.append("action=com.calvevio.grid.sysfun.PictureAction");
				buffer.append("&cd=sp");
				buffer.append("&row=".concat(String.valueOf(maxCell.getRow())));
				buffer.append("&col=".concat(String.valueOf(maxCell.getCol())));
				buffer.append("&id=".concat(this.maxCells.getInstanceID()));
                // The page parameter is added only when both counts are positive.
                if(curPage > 0 && totalPage > 0){
                    buffer.append("&page=".concat(String.valueOf(this.curPage)));
                }
				buffer.append("\">");
				return buffer.toString();
            }
        } 
        return "&nbsp;";
    }
    
    private String replaceTextTag(String value)
    {
        value = VariableTool.replaceString(value,"<","&lt;");
        value = VariableTool.replaceString(value,">","&gt;");
        return value;
    }
    
    /**
     * Returns the first row index, from 0 to getRowCount()-2, whose column-0 cell is flagged as a
     * fixed title, or -1 if none is. Example: if only row 2 is flagged, the result is 2, so rows 1
     * and 2 become fixed.
     */
    private int fixRow(){
        int fixRow = -1;
        for(int i = 0 ; i < maxCells.getRowCount() - 1 ; i++){
            if(maxCells.getCell(i, 0).getFixTitle()){
                fixRow = i;
                break;
            }
        }
        return fixRow;
    }
    
    /**
     * Unlike fixRow, this returns the end of the first run of flagged row-0 cells: the first
     * flagged i whose right neighbour is not flagged. Example: flags on columns 1 and 2 but not 3
     * give 2. A run that reaches the last column gives -1.
     */
    private int fixCol(){
        int fixCol = -1;
        for(int i = 0 ; i < maxCells.getColCount() - 1 ; i++){
            if(!maxCells.getCell(0, i).getFixTitle()){
                continue;
            }
            if(i < maxCells.getColCount() - 1){
                if(!maxCells.getCell(0, i + 1).getFixTitle()){
                    fixCol = i;
                    break;
                }
            }
        }
        return fixCol;
    }

    private void appendScript(int top,int left){
        
        content.append("<script src=\"../public/scroll/scroll.js\"></script>");
    }

}
