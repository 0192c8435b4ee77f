/*
 * Renders a whole grid report into one RGB image. generateImg first measures every cell's wrapped
 * text on a throwaway 1x1 image and stores font metrics on each cell and a measured height on each
 * row's column-0 cell. It then sizes the real image from the grid width, the summed row heights
 * and the margins, clears it white and has ImgCell paint each unmerged cell. writeTo must come
 * after generateImg, which creates the image it encodes.
 */
package com.calvevio.grid.export.img;

import com.calvevio.grid.MaxCell;
import com.calvevio.grid.MaxCellConstant;
import com.calvevio.grid.MaxCells;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.font.LineBreakMeasurer;
import java.awt.font.TextAttribute;
import java.awt.font.TextLayout;
import java.awt.image.BufferedImage;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.text.AttributedString;

/**
 * @title   图形报表导出类
 */

public class ImgReport {

	private BufferedImage bufferImg = null;
	private Graphics2D graphic = null;
	private MaxCells maxCells = null;
	
	private ImgCell imgCell = null;
	
	public ImgReport(MaxCells maxCells){
		
		this.maxCells = maxCells;
		
	}
	
	/**
	 * 计算单元格文字所占高度
	 * @param tarCell
	 * @return
	 */
	private int fontHeight(MaxCell tarCell){
		if(null == tarCell){
			return 0;
		}
		String dispValue = tarCell.getDispValue();
		if(null!=dispValue && dispValue.length()>0){
			
			int style = 0;
			if((tarCell.getFontStyle()&1)==1){
				style = style | Font.BOLD;
			}
			if((tarCell.getFontStyle()&2)==2){
				style = style | Font.ITALIC;
			}
			Font font = new Font(tarCell.getFontName(),style,tarCell.getFontSize());
			
			AttributedString attString = new AttributedString(dispValue);
			attString.addAttribute(TextAttribute.FONT, font);
			LineBreakMeasurer lineBreaker = new LineBreakMeasurer(attString.getIterator(), graphic.getFontRenderContext());
			TextLayout layout = null;
			
			int width = maxCells.getSpanWidth(tarCell);
			int height = 0,lineCount = 0;
			
			while((layout = lineBreaker.nextLayout(width)) != null){
				if (height==0){
					int fontWidth = new BigDecimal(layout.getBounds().getWidth()).setScale(0,BigDecimal.ROUND_HALF_UP).intValue();
					tarCell.setIntProperty(MaxCellConstant.CELL_FONTWIDTH, fontWidth);
				}
				height += new BigDecimal(layout.getBounds().getHeight()).setScale(0,BigDecimal.ROUND_HALF_UP).intValue();
				height++;
				lineCount ++;
			}
			// Metrics are stored only for non-empty text; other cells keep whatever values they
			// had and count as 0.
			tarCell.setIntProperty(MaxCellConstant.CELL_FONTHEIGHT, height);
			tarCell.setIntProperty(MaxCellConstant.CELL_FONTLINE, lineCount);
			
			return height;
		}
		return 0;
	}
	
	/**
	 * 计算行高
	 * @param row
	 */
	private void calcLineHeight(int row){
		MaxCell sourceCell = maxCells.getCell(row, 0);
		int fontHeight = 0;
		// Row height is the tallest cell text in the row plus 2, kept on column 0, where
		// rowStartY, rowHeight and pageHeight weigh it against the set height.
		for(int col=1;col<maxCells.getColCount();col++){
			MaxCell tarCell = maxCells.getCell(row, col);
			int tarHeight = fontHeight(tarCell);
			if(tarHeight > fontHeight){
				fontHeight = tarHeight;
			}
		}
		fontHeight = fontHeight + 2;
		sourceCell.setIntProperty(MaxCellConstant.CELLS_ROWHEIGHT, fontHeight);
	}

	/**
	 * 计算页面高度
	 * @return
	 */
	private int pageHeight() {
		
		int h = 0;
		MaxCell cell = null;
		// Sums visible rows from 1 onward, each as the larger of its set and measured height, so
		// hidden rows take no page space.
		for(int i=1;i<maxCells.getRowCount();i++){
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
	
	/**
	 * 生成图片
	 */
	public void generateImg(){
		
		int marginTop = maxCells.getIntProperty(MaxCellConstant.CELLS_MARGINTOP);
		int marginLeft = maxCells.getIntProperty(MaxCellConstant.CELLS_MARGINLEFT);
		int marginRight = maxCells.getIntProperty(MaxCellConstant.CELLS_MARGINRIGHT);
		int marginBottom = maxCells.getIntProperty(MaxCellConstant.CELLS_MARGINBOTTOM);
		
		// The 1x1 image only supplies a font render context for measuring, because the final size
		// is unknown until row heights exist.
		bufferImg = new BufferedImage(1,1,BufferedImage.TYPE_INT_RGB);
		graphic = bufferImg.createGraphics();
		for(int row=1;row<maxCells.getRowCount();row++){
			calcLineHeight(row);
		}
		
		int width = marginLeft + maxCells.getWidth() + marginRight;
		int height = marginTop + pageHeight() + marginBottom;

		// TYPE_INT_RGB has no alpha, and clearRect with a white background paints the whole page
		// before any cells go on top.
		bufferImg = new BufferedImage(width,height,BufferedImage.TYPE_INT_RGB);
		graphic = bufferImg.createGraphics();
		graphic.setBackground(Color.WHITE);
		graphic.clearRect(0, 0, width, height);
		
		imgCell = new ImgCell(maxCells,graphic);
		
		for(int row=1;row<maxCells.getRowCount();row++){
			for(int col=1;col<maxCells.getColCount();col++){
				// Cells for which isMerged is true are skipped, and each drawn cell's extent comes
				// from getSpanWidth and getSpanHeight.
				if(maxCells.isMerged(row, col)){
					continue;
				}
				MaxCell maxCell = maxCells.getCell(row, col);
				imgCell.drawCell(maxCell);
			}
		}
		
	}

	/**
	 * 图片输出
	 * @param out
	 * @throws Exception
	 */
	public void writeTo(OutputStream out,String type) throws Exception{
		// ImageIO.write returns false and writes nothing when it has no writer for type.
		javax.imageio.ImageIO.write(bufferImg, type, out);
	}
	
}
