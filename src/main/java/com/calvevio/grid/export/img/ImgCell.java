/*
 * Paints one report cell onto a shared Graphics2D: first a background fill, then wrapped text or a
 * decoded picture, then its frame lines. Its position comes from the cell's x point and the summed
 * heights of the rows above it. Its size comes from the span, stretched to the row height when
 * that is taller. It reads the font metrics and row heights that ImgReport computes, so those must
 * be set before drawCell runs.
 */
package com.calvevio.grid.export.img;

import com.calvevio.grid.MaxCell;
import com.calvevio.grid.MaxCellConstant;
import com.calvevio.grid.MaxCells;
import com.calvevio.grid.sysfun.PictureAction;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.font.LineBreakMeasurer;
import java.awt.font.TextAttribute;
import java.awt.font.TextLayout;
import java.io.ByteArrayInputStream;
import java.text.AttributedString;

/**
 * @title   图形单元格导出类
 */

public class ImgCell {

	private MaxCells maxCells = null;
	
	private Graphics2D graphic = null;
	
	public ImgCell(MaxCells maxCells,Graphics2D graphic){
		this.maxCells = maxCells;
		this.graphic = graphic;
	}
	
	/**
	 * 绘图
	 * @param x1
	 * @param y1
	 * @param x2
	 * @param y2
	 */
	private void drawLine(int x1,int y1,int x2,int y2){
		graphic.drawLine(x1, y1, x2, y2);
	}
	
	/**
	 * 判断前面是否有相连的单元格
	 * @param maxCell
	 * @param side
	 * @return
	 */
	private boolean preCell(MaxCell maxCell,int side){
		// side picks the neighbour to check: 2 is one row down, 1 one column right, 8 one row up, and
		// 4 one column left.
		int r = maxCell.getRow();
		int c = maxCell.getCol();
		
		if(side == 2){
			r ++;
		} else if(side == 1){
			c ++;
		} else if(side == 8){
			r --;
		} else if(side == 4){
			c --;
		}
		
		// Index 0 holds row and column settings rather than cells, so a neighbour there never
		// counts; a lookup that throws also yields false.
		if(r == 0 || c == 0){
			return false;
		}
		
		try{
			MaxCell pCell = maxCells.getCell(r, c);
			int border = pCell.getFrame();
			// True when the neighbour's frame has the bit named by side; for example, side 4 asks
			// whether the left neighbour draws its right edge.
			if((border & side) == side){
				return true;
			}
		}catch(Exception e){
			
		}
		return false;
	}
	
	/**
	 * 单元格起始Y坐标
	 * @param maxCell
	 * @return
	 */
	private int rowStartY(MaxCell maxCell){
		int marginTop = maxCells.getIntProperty(MaxCellConstant.CELLS_MARGINTOP);
		
		int heightTotal = 0;
		MaxCell cell = null;
		// Sums rows 0 to row-1, each as the larger of its set and measured height, skipping hidden
		// rows; for a cell in row 3 this adds rows 0, 1 and 2.
		for(int i=1;i<=maxCell.getRow();i++){
			cell = maxCells.getCell(i-1,0);
			if(null != cell && cell.getBoolProperty(MaxCellConstant.CELL_VISIBLE)){
				int h1 = cell.getIntProperty(MaxCellConstant.CELL_HEIGHT);
				int h2 = cell.getIntProperty(MaxCellConstant.CELLS_ROWHEIGHT);
				if(h1 < h2){
					h1 = h2;
				}
				heightTotal += h1;
			}
		}
		return marginTop + heightTotal;
	}
	
	/**
	 * 单元格所在行高度
	 * @param maxCell
	 * @return
	 */
	private int rowHeight(MaxCell maxCell){
		
		// Same per-row rule as rowStartY, but over the cell's own span, from property 6 to
		// getEndRow.
		int startRow = maxCell.getIntProperty(MaxCellConstant.CELL_ROW);
		int endRow = maxCell.getEndRow();
		int h = 0;
		MaxCell cell = null;
		for(int i=startRow;i<=endRow;i++){
			cell = maxCells.getCell(i,0);
			if(null != cell && cell.getBoolProperty(MaxCellConstant.CELL_VISIBLE)){
				int h1 = cell.getIntProperty(MaxCellConstant.CELL_HEIGHT);
				int h2 = cell.getIntProperty(MaxCellConstant.CELLS_ROWHEIGHT);
				if(h1 < h2){
					h1 = h2;
				}
				h += h1;
			}
		}
		
		return h;
	}
	
	public void drawCell(MaxCell maxCell){
		
		if(null == maxCell){
			return;
		}
		
		Integer cellType = maxCell.getType();
		
		int startX = maxCell.getPointX();
		int startY = rowStartY(maxCell);
		int width =  maxCells.getSpanWidth(maxCell);
		int height = maxCells.getSpanHeight(maxCell);
		int rowHeight = rowHeight(maxCell);
		
		// Fill, text placement and frame all use the taller of span height and row height, so the
		// cell covers its whole row.
		int maxHeight = height;
		if(height < rowHeight){
			maxHeight = rowHeight;
		}
		
		Color color = new Color(maxCell.getColor());
		
		graphic.setColor(color);
		
		graphic.fillRect(startX, startY, width, maxHeight);
		
		if(MaxCellConstant.CELL_TYPE_NORMAL.equals(cellType)){
			/*开始绘制文字*/
			int fontWidth = maxCell.getIntProperty(MaxCellConstant.CELL_FONTWIDTH);
			int fontHeight = maxCell.getIntProperty(MaxCellConstant.CELL_FONTHEIGHT);
			int lineCount = maxCell.getIntProperty(MaxCellConstant.CELL_FONTLINE);
			// Guards the divisions below when no line count was measured, as happens with empty
			// text.
			if (lineCount <= 0){
				lineCount = 1;
			}
			
			int style = 0;
			if((maxCell.getFontStyle()&1)==1){
				style = style | Font.BOLD;
			}
			if((maxCell.getFontStyle()&2)==2){
				style = style | Font.ITALIC;
			}
			Font font = new Font(maxCell.getFontName(),style,maxCell.getFontSize());
			
			/*标题正文*/
			String text = maxCell.getDispValue();
			// AttributedString.addAttribute rejects an empty string, so blank cells are laid out
			// as one space.
			if(null == text || text.length()<=0){
				text = " ";
			}
			
			
			AttributedString attString = new AttributedString(text);
			attString.addAttribute(TextAttribute.FONT, font);
			LineBreakMeasurer lineBreaker = new LineBreakMeasurer(attString.getIterator(), graphic.getFontRenderContext());
			
			int fontX = startX;
			int fontY = startY;
			
			// A value of 1 aligns right, 2 centres, and anything else is left with a one-pixel
			// inset; for example, startX 10, width 100 and fontWidth 40 give 68 when right-aligned
			// and 40 when centred.
			int h = maxCell.getHorzAlign();
			if(h == 1){
				fontX = startX + width - fontWidth - 2;
			} else if (h == 2){
				fontX = startX + (width - fontWidth)/2;
			} else {
				fontX = fontX + 1;
			}
			
			// fontY is the first baseline and fontHeight/lineCount the average line height. With
			// startY 0, maxHeight 50, fontHeight 30 and lineCount 2: bottom (1) gives 50-15-1=34,
			// centre (2) gives 65/2-15/2=25, and top gives 16.
			int v = maxCell.getVertAlign();
			if(v == 1){
				fontY = startY + maxHeight -(fontHeight - fontHeight / lineCount) - 1; 
			} else if(v == 2){
				fontY = startY + (maxHeight+fontHeight/lineCount)/2 - (fontHeight - fontHeight / lineCount)/2; 
			} else {
				fontY = startY + fontHeight / lineCount + 1; 
			}
			
			
			color = new Color(maxCell.getFontColor());
			graphic.setColor(color);
			
			TextLayout layout;
			// Text wraps at the cell width, and each further line moves down by its ascent plus
			// one pixel.
			while((layout = lineBreaker.nextLayout(width)) != null){
				layout.draw(graphic, fontX, fontY);
				fontY += layout.getAscent() + 1;
			}
			
		} else {
			//绘制图片
			try{
				// Any failure reading or decoding the picture is printed and skipped, leaving only
				// the background and frame.
				ByteArrayInputStream inStream = new ByteArrayInputStream(PictureAction.readPicture(maxCell).toByteArray());
			
				Image img = javax.imageio.ImageIO.read(inStream);
				
				graphic.drawImage(img, startX, startY, width, height, null);
			}catch(Exception e){
				e.printStackTrace();
			}
		}
		
		color = new Color(maxCell.getFrameColor());
		graphic.setColor(color);
		
		// Bits 1, 2, 4 and 8 mark the left, top, right and bottom edges. Left and top are also
		// drawn when the neighbour there has its facing edge set, since that neighbour was drawn
		// earlier and this cell's fill covers the shared line.
		int border = maxCell.getFrame();
		if(((border & 1) == 1) || preCell(maxCell,4)){
			drawLine(startX,startY,startX,startY+maxHeight);
		}
		if(((border & 2) == 2) || preCell(maxCell,8)){
			drawLine(startX,startY,startX+width,startY);
		}
		if((border & 4) == 4){
			drawLine(startX+width,startY,startX+width,startY+maxHeight);
		}
		if((border & 8) == 8){
			drawLine(startX,startY+maxHeight,startX+width,startY+maxHeight);
		}
		
	}
	
}
