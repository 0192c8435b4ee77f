/*
 * Renders a MaxCells grid as an HTML table written to a PrintWriter, with one td per cell that is
 * not covered by a merge. Each cell's content is built from font-wrapped, escaped text or a
 * servlet picture URL, with optional link, sort-icon or chart-output handling applied on top. The
 * page numbers read in the constructor feed the picture URLs, and setWriter must be called before
 * either generate method because both write straight to the writer. HtmlCell supplies each cell's
 * style class, CSS rule and image map. The CSS collects in maxCssBuffer; generateHtml emits it
 * after the table, while generateHtml2 leaves it for the caller through cssBuffer.
 */
package com.calvevio.grid.export.html;

import com.maxbase.VariableTool;
import com.calvevio.config.MaxProjectsConfig;
import com.calvevio.config.MaxProjectsConfigFace;
import com.calvevio.config.MaxReportServerFace;
import com.calvevio.grid.IReportLink;
import com.calvevio.grid.MaxCell;
import com.calvevio.grid.MaxCellConstant;
import com.calvevio.grid.MaxCells;

import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;

public class HtmlReport {
	private MaxCells maxCells = null;
	/**
	 * Each generate call creates this buffer again, so it holds only the latest render's CSS; it
	 * is null until the first call.
	 */
	private StringBuffer maxCssBuffer = null;
	private PrintWriter writer;
	private int totalPage;
	private int curPage;
	
	public HtmlReport(MaxCells cells){
		maxCells = cells;
		// If reading either property throws, both page numbers fall back to 1, even when totalPage
		// had already been read.
		try{
			// total page count
			totalPage = VariableTool.intValue(maxCells.
					getProperty(MaxCellConstant.CELLS_TOTALPAGE));

			// current page
			curPage = VariableTool.intValue(maxCells.
					getProperty(MaxCellConstant.CELLS_CURRPAGE));
		}catch(Exception e){
			totalPage =1;
			curPage =1;
		}
	}
	
	/**
	 * Must be set before generateHtml or generateHtml2, since createColumn and both of them write
	 * to it without a null check.
	 */
	public void setWriter(PrintWriter writer){ this.writer = writer;}
	
	/**
	 * Escapes text for HTML content. Each space becomes &nbsp; so runs of spaces are kept, and
	 * CRLF, lone CR and LF each become one <br>. Null gives null.
	 */
	private String replaceTextTag(String text){
		if (text == null) { return null;}
	    int len = text.length();
	    StringBuffer sb = new StringBuffer(len+50);
	    for (int i = 0; i < len; i++) {
	    	char ch = text.charAt(i);
	    	switch (ch) {
	          case '&':	
	            sb.append("&amp;");
	            break;
	          case '\"':
	            sb.append("&quot;");
	            break;
	          case '<':
	            sb.append("&lt;");
	            break;
	          case '>':
	            sb.append("&gt;");
	            break;
	          case ' ':
	            sb.append("&nbsp;");
	            break;
	          case '\r':
	          	if( i+1 < len && text.charAt(i+1)=='\n'){
	          		sb.append("<br>");
	          		i++;
	          	}else{
	          		sb.append("<br>");
	          	}
	            break;
	          case '\n':
	          	sb.append("<br>");
	          	break;
	          default:
	            sb.append(ch);
	    	}
	    }
	    return sb.toString();
	}

	/**
	 * Escapes a value for a double-quoted attribute; unlike replaceTextTag it also escapes single
	 * quotes and keeps spaces and line breaks as they are. A null value throws, so callers pass
	 * String.valueOf results, which turn null into "null".
	 */
	private String escapeAttribute(String value){
		StringBuffer sb = new StringBuffer(value.length()+16);
		for (int i = 0; i < value.length(); i++) {
			char ch = value.charAt(i);
			switch (ch) {
			case '&': sb.append("&amp;"); break;
			case '\"': sb.append("&quot;"); break;
			case '\'': sb.append("&#39;"); break;
			case '<': sb.append("&lt;"); break;
			case '>': sb.append("&gt;"); break;
			default: sb.append(ch);
			}
		}
		return sb.toString();
	}

    /**
     * Greedy per-character wrapping: characters are added one at a time, and once the measured
     * width exceeds w the line closes without the last character, which then starts the next line.
     * With w=20 and 8 px characters, "abcd" gives "ab" (since "abc" is 24) and then "cd". A first
     * character wider than w yields an empty line before it.
     */
    private ArrayList wrapString(String text,FontMetrics fm,int w){
    	ArrayList lines = new ArrayList();
        int len = text.length();
        String tmp = "";
        char c ;
        for (int i = 0; i < len; i++) {
            c = text.charAt(i);
            tmp += String.valueOf(c);
            if (fm.stringWidth(tmp) > w) {
                lines.add(tmp.substring(0, tmp.length() - 1));
                tmp = String.valueOf(c);
            }
        }
        lines.add(tmp);
        return lines;
    }

	private String getText(MaxCell maxCell){
		String text = maxCell.getDispValue();
		if( text == null || text.length() == 0){ return "";}
		// The 2 px taken off the span width is the room left around the text inside the cell.
		int w = maxCells.getSpanWidth(maxCell) - 2;

		// bit 1 = bold, bit 2 = italic
		int style = Font.PLAIN;
		if ((maxCell.getFontStyle()&1) == 1) {
        	style |= Font.BOLD;
        }
        if ((maxCell.getFontStyle()&2) == 2) {
        	style |= Font.ITALIC;
        }
        
    	Font font = new Font(maxCell.getFontName(),style,maxCell.getFontSize());
		// The metrics come from the graphics of a small throwaway image, so text can be measured
		// with the cell's font without any on-screen component.
		FontMetrics fm = new BufferedImage(10,10,BufferedImage.TYPE_INT_ARGB).getGraphics().getFontMetrics(font);

		ArrayList lines = this.wrapString(text, fm,w);
        // The wrapped lines are joined with "\n" so that replaceTextTag turns each wrap point into
        // a <br>.
        text = "";
        for (int i = 0; i < lines.size(); i++) {
            if (i > 0) { text += "\n";}
            text += lines.get(i);
        }		
		return this.replaceTextTag(text);
	}
	
	/**
	 * Builds a cell's inner HTML in this order: content, optional link wrapper, then the sort icon
	 * appended. Property 11110, when set, replaces all of it. Hidden cells give &nbsp; and cells
	 * in row 0 or column 0 give "".
	 */
	private String setValue(MaxCell maxCell){
		if( !maxCell.isVisible()) {return "&nbsp;";}
		if( maxCell.getRow() == 0 || maxCell.getCol() == 0) {return "";}
		Integer cellType = maxCell.getType();
		String resultValue = null;
		// Only normal cells produce text. Types 1 to 4 produce a picture tag, and any other type
		// leaves resultValue null, so without a later wrapper the cell ends as &nbsp;.
		if (MaxCellConstant.CELL_TYPE_NORMAL.equals(cellType)) {
			resultValue = getText(maxCell);
		} else {
			MaxProjectsConfigFace max3Config = MaxProjectsConfig.getInstance();
			MaxReportServerFace config = max3Config.getReportServerInfo();
			String servlet = config.getMainServlet();
			String http = config.getHttp();

			// The value from getHttp is replaced here by a root-relative prefix. A null, empty or
			// "/" context gives "/", and a context "rpt" gives "/rpt/".
			String contextName = config.getContextName();
			if (contextName == null || contextName.equalsIgnoreCase("/")
					|| contextName.length() <= 0) {
				http = "/";
			} else {
				http = "/" + config.getContextName() + "/";
			}
			
			if( cellType.intValue() >= 1 && cellType.intValue() <= 4 ){
				StringBuffer buffer=new StringBuffer("<img ");
				buffer.append(" width=\"");
				buffer.append(String.valueOf(maxCells.getSpanWidth(maxCell)));
				buffer.append("\" height=\"");
				buffer.append(String.valueOf(maxCells.getSpanHeight(maxCell)));
				
				buffer.append("\" src=\"");
				StringBuffer urlBuffer = new StringBuffer("");
				urlBuffer.append(http);
				urlBuffer.append(servlet);
				urlBuffer.append("?");
				urlBuffer.append("action=com.calvevio.grid.sysfun.PictureAction");
				urlBuffer.append("&cd=sp");
				urlBuffer.append("&row="+String.valueOf(maxCell.getRow()));
				urlBuffer.append("&col="+String.valueOf(maxCell.getCol()));
				urlBuffer.append("&id="+maxCells.getInstanceID());
				// The page parameter is added only when both page numbers are positive.
				if( curPage > 0 && totalPage > 0){
					urlBuffer.append("&page="+String.valueOf(curPage));
				}
				// Storing the URL on the cell records which picture this cell uses, as a side
				// effect of rendering.
				maxCell.setBoolProperty(MaxCellConstant.CELL_PICTURE_USE,true);
		  maxCell.setProperty(MaxCellConstant.CELL_PICTURE_URL,urlBuffer.toString());
				buffer.append(urlBuffer);
				buffer.append("\" ");
				// usemap is written only when both the map URL and the map id are present; it
				// names a map that generateMap may emit after the table.
				if( maxCell.getProperty(MaxCellConstant.CELLCHART_MAPURL) != null 
						&& maxCell.getProperty(MaxCellConstant.CELLCHART_MAPID) != null ){
					buffer.append(" usemap=\"#");
					buffer.append(String.valueOf(maxCell.getProperty(MaxCellConstant.CELLCHART_MAPID)));
					buffer.append("\" border=\"0\" ");
				}
				buffer.append(" ></img>");
				
				resultValue = buffer.toString();
			}
		}
		
		// The href base is the grid's page URL, or for link type 2 the link's MAXCONTROL_PAGEURL
		// parameter. Parameters with a null name or a MAXCONTROL_ prefix are skipped, and "?" is
		// added whenever the count is positive. For example, a=1, MAXCONTROL_X, b=2 on base "p"
		// gives "p?a=1&b=2".
		IReportLink reportLink = (IReportLink)maxCell.getProperty(MaxCellConstant.CELL_LINK);
		if( reportLink != null && reportLink.getActive() ){
			StringBuffer buffer=new StringBuffer("<a ");
			if ( reportLink.getStyle() != null ){
				buffer.append(" class=\"");
				buffer.append(escapeAttribute(String.valueOf(reportLink.getStyle())));
				buffer.append("\" ");
			}
			buffer.append(" target=\"");
			buffer.append(escapeAttribute(String.valueOf(reportLink.getTarget())));
			buffer.append("\" href=\"");
			String url =VariableTool.toString(maxCells.getProperty(MaxCellConstant.CELLS_PAGEURL));
			if ( reportLink.getLinkType() == 2)
				url=VariableTool.toString(reportLink.getParamValue("MAXCONTROL_PAGEURL"));
			int count = reportLink.getParamCount();
			if( url != null && count > 0) url +="?";
			int nCount=0;
			for( int i=0; i < count; i++ ){
				String paramName = reportLink.getParamName(i);
				if ( paramName == null || paramName.startsWith("MAXCONTROL_") ) continue;
				if( nCount > 0 ) url +="&";
				url += paramName+"="+VariableTool.toString(reportLink.getParamValue(i));
				nCount ++;
			}
			buffer.append(escapeAttribute(String.valueOf(url)));
			buffer.append("\" >");
			buffer.append(resultValue);
			buffer.append("</a>");
			resultValue = buffer.toString();
		}

		// sortable column: append the sort icon link
		if( maxCell.getBoolProperty(MaxCellConstant.CELL_COLCLICKSORT) ){
			MaxProjectsConfigFace max3Config = MaxProjectsConfig.getInstance();
			MaxReportServerFace config = max3Config.getReportServerInfo();
			String servlet = config.getMainServlet();
			String http = config.getHttp();

			String contextName = config.getContextName();
			if (contextName == null || contextName.equalsIgnoreCase("/")
					|| contextName.length() <= 0) {
				http = "/";
			} else {
				http = "/" + config.getContextName() + "/";
			}
			
			StringBuffer buffer=new StringBuffer();
			if (resultValue!=null) buffer.append(resultValue);
			buffer.append("<a href=\"#\" onClick=\"_ClickSort_(");
			buffer.append(String.valueOf(maxCell.getRow()).concat(",").concat(
					String.valueOf(maxCell.getCol())));
			buffer.append(");return false;\">");
			buffer.append("<img src=\"");
			StringBuffer urlBuffer = new StringBuffer("");
			urlBuffer.append(http);
			urlBuffer.append(servlet);
			urlBuffer.append("?");
			urlBuffer.append("action=com.calvevio.grid.sysfun.PictureAction");
			urlBuffer.append("&cd=lf");
			urlBuffer.append("&file=com/calvevio/grid/export/html/");
			urlBuffer.append(String.valueOf( maxCell.getProperty(MaxCellConstant.CELL_COLSORTASC)));
			urlBuffer.append(".gif");
			maxCell.setBoolProperty(MaxCellConstant.CELL_PICTURE_USE,true);
	  maxCell.setProperty(MaxCellConstant.CELL_PICTURE_URL,urlBuffer.toString());
			buffer.append(urlBuffer);
			buffer.append("\" border=\"0\" />");
			buffer.append("</a>");
			resultValue = buffer.toString();
		}
		
		// Chart output, when present, replaces everything built above. If "://" is absent or at
		// index 0, each _HTTP_SERVER_ becomes the configured http value; when it appears later in
		// the string, the placeholders are removed.
		if( maxCell.getProperty(MaxCellConstant.CELLCHART_FUSION_OUT)!=null){
			resultValue = String.valueOf(maxCell.getProperty(MaxCellConstant.CELLCHART_FUSION_OUT));
			MaxProjectsConfigFace max3Config = MaxProjectsConfig.getInstance();
			MaxReportServerFace config = max3Config.getReportServerInfo(); 
			String http = config.getHttp();
			if( resultValue != null){
				String repStr ="";
				if( resultValue.indexOf("://") <= 0 ) repStr = http;
				resultValue = resultValue.replaceAll("_HTTP_SERVER_",repStr);
			}
		}
		// An empty result becomes &nbsp; so the td still has content.
		if( resultValue != null && resultValue.length() > 0) return resultValue;
		return "&nbsp;";
	}	
	
	/**
	 * Writes one td whose col and row spans let it cover the merged neighbours that the generate
	 * loops skip; its width and height are the span sizes from maxCells.
	 */
	private void createColumn(MaxCell maxCell,String styleClass) throws IOException{
		StringBuffer buffer = new StringBuffer();
		buffer.append("<td class='");
		buffer.append(styleClass);
		buffer.append("' colSpan='");
		buffer.append(String.valueOf(maxCell.getColSpan()));
		buffer.append("' rowSpan='");
		buffer.append(String.valueOf(maxCell.getRowSpan()));
		buffer.append("' width ='");
		buffer.append(String.valueOf(maxCells.getSpanWidth(maxCell)));
		buffer.append("' height ='");
		buffer.append(String.valueOf(maxCells.getSpanHeight(maxCell)));
		buffer.append("'>");
		buffer.append(this.setValue(maxCell));
		buffer.append("</td>");
		String result = buffer.toString();
		writer.write(result);
		buffer = null;
	}
	
	/**
	 * Writes the table, then the collected CSS in a style element, then the image maps. Cells
	 * covered by a merge are skipped because the anchor cell's spans cover them. An exception in
	 * one cell is rethrown as an IOException.
	 */
	public void generateHtml()  throws IOException{
		HtmlCell htmlCell = new HtmlCell(maxCells);
        maxCssBuffer = new StringBuffer(2000);
        this.generatePageCss(maxCssBuffer);
        StringBuffer mapBuffer = new StringBuffer(1000);
        
		writer.write("<table cellspacing='0'");
		// Property 30001 supplies the table's align attribute, which defaults to "left".
		String align = (String)maxCells.getProperty((short) 30001);
		if( align == null) align = "left";
		writer.write(" align='");
	    writer.write(align);
	    writer.write("'");
	    writer.write(" width='");
	    writer.write(String.valueOf(maxCells.getWidth()));
	    writer.write("px'>");

		for(int i=0;i< maxCells.getRowCount();i++){
			writer.write("<tr>");
			for(int j=0;j< maxCells.getColCount();j++){	
				if(maxCells.isMerged(i,j)) continue;
				MaxCell maxCell = maxCells.getCell(i,j);
				htmlCell.setCell(i,j);
				if( !htmlCell.exist()) maxCssBuffer.append(htmlCell.generateCss());
				mapBuffer.append(htmlCell.generateMap());
				// Only the style lookup and the cell output are wrapped, so exceptions from
				// generateCss or generateMap propagate unchanged.
				try{
					String styleClass = htmlCell.getStyleKey();
					this.createColumn(maxCell, styleClass);
		        }catch(Exception e){
		        	throw new IOException(e);
		        }
			}
			writer.write("</tr>");
		}
		writer.write("</table><style>");
		writer.write(maxCssBuffer.toString());
		writer.write("</style>");
		writer.write(mapBuffer.toString());
	}
	
	/**
	 * Same loop as generateHtml, but no style element is written; the collected CSS stays in
	 * maxCssBuffer for cssBuffer to return.
	 */
	public void generateHtml2()  throws IOException{
		HtmlCell htmlCell = new HtmlCell(maxCells);
        maxCssBuffer = new StringBuffer(2000);
        this.generatePageCss(maxCssBuffer);
        StringBuffer mapBuffer = new StringBuffer(1000);
        
		writer.write("<table cellspacing='0'");
		String align = (String)maxCells.getProperty((short) 30001);
		if( align == null) align = "left";
		writer.write(" align='");
	    writer.write(align);
	    writer.write("'");
	    writer.write(" width='");
	    writer.write(String.valueOf(maxCells.getWidth()));
	    writer.write("px'>");

		for(int i=0;i< maxCells.getRowCount();i++){
			writer.write("<tr>");
			for(int j=0;j< maxCells.getColCount();j++){	
				if(maxCells.isMerged(i,j)) continue;
				MaxCell maxCell = maxCells.getCell(i,j);
				htmlCell.setCell(i,j);
				if( !htmlCell.exist()) maxCssBuffer.append(htmlCell.generateCss());
				mapBuffer.append(htmlCell.generateMap());
				try{
					String styleClass = htmlCell.getStyleKey();
					this.createColumn(maxCell, styleClass);
		        }catch(Exception e){
		        	throw new IOException(e);
		        }
			}
			writer.write("</tr>");
		}
		writer.write("</table>");
		writer.write(mapBuffer.toString());
	}	
	
	/**
	 * Returns the CSS from the most recent generate call, or "" if none has run.
	 */
	public String cssBuffer(){
		if( maxCssBuffer == null) return "";
		return maxCssBuffer.toString();
	}
	
	/**
	 * Adds the .report page rule: a 1 px border, a white background, the page margins as padding
	 * and the page width and height, all in px.
	 */
	private void generatePageCss(StringBuffer cssBuffer){
		cssBuffer.append(".report{");
		cssBuffer.append("border:1px solid red;");
		cssBuffer.append("background-color:white;");
		
		// page margins
		cssBuffer.append("padding-left:");
		cssBuffer.append(maxCells.getIntProperty(MaxCellConstant.CELLS_MARGINLEFT));
		cssBuffer.append("px;");
		cssBuffer.append("padding-right:");
		cssBuffer.append(maxCells.getIntProperty(MaxCellConstant.CELLS_MARGINRIGHT));
		cssBuffer.append("px;");
		cssBuffer.append("padding-top:");
		cssBuffer.append(maxCells.getIntProperty(MaxCellConstant.CELLS_MARGINTOP));
		cssBuffer.append("px;");
		cssBuffer.append("padding-bottom:");
		cssBuffer.append(maxCells.getIntProperty(MaxCellConstant.CELLS_MARGINBOTTOM));
		cssBuffer.append("px;");
		
		// page content size
		cssBuffer.append("width:");
		cssBuffer.append(maxCells.getIntProperty(MaxCellConstant.CELLS_PAGEWIDTH));
		cssBuffer.append("px;");		
		cssBuffer.append("height:");
		cssBuffer.append(maxCells.getIntProperty(MaxCellConstant.CELLS_PAGEHEIGHT));
		cssBuffer.append("px;");
		cssBuffer.append("}");
	}
}
