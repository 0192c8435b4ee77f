/*
 * Static helpers that translate MaxCell style properties into iText settings for PDFReport. They
 * cover alignment indexes as Element constants, pixel sizes as points, font face, size, colour and
 * style bits as a Font, frame bits as cell borders, and cell values as image bytes. Font lookup
 * joins the Windows directory, read from a shell command's output, with a file name chosen from
 * the face name. Apart from the two alignment tables filled once in the static block, the methods
 * keep no state.
 */
package com.calvevio.grid.export.pdf;

import com.lowagie.text.Chunk;
import com.lowagie.text.DocumentException;
import com.lowagie.text.Element;
import com.lowagie.text.Font;
import com.lowagie.text.Rectangle;
import com.lowagie.text.pdf.BaseFont;
import com.maxbase.Base64;
import com.calvevio.grid.MaxCell;
import com.calvevio.grid.MaxCellConstant;
import com.calvevio.grid.MaxCells;

import java.awt.Color;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;

public class PDFStyle {

	/**
	 * Indexed by the cell's alignment value: 0 left, 1 right, 2 centre horizontally; 0 top, 1
	 * bottom, 2 middle vertically. Values outside 0 to 2 throw ArrayIndexOutOfBoundsException.
	 */
	static final int[] hAligns = new int[3];
	static final int[] vAligns = new int[3];
	static {
		hAligns[0] = Element.ALIGN_LEFT;
		hAligns[1] = Element.ALIGN_RIGHT;
		hAligns[2] = Element.ALIGN_CENTER;

		vAligns[0] = Element.ALIGN_TOP;
		vAligns[1] = Element.ALIGN_BOTTOM;
		vAligns[2] = Element.ALIGN_MIDDLE;
	}

	public static int getHorAlign(MaxCell maxCell) {
		return hAligns[maxCell.getHorzAlign().intValue()];
	}

	public static int getVertAlign(MaxCell maxCell) {
		return vAligns[maxCell.getVertAlign().intValue()];
	}

	/**
	 * Multiplies by 0.75, e.g. 16 px gives 12 pt and 20 px gives 15 pt.
	 */
	public static float pelsToPound(float pel) {
		return (float) (pel * 0.75);
	}

	public static Font getFont(MaxCell maxCell) {
		BaseFont bf = null;
	    Font font = null;
		try {
		     // The font file is looked up by face name under the system fonts folder, without
		     // embedding. On any failure the STSongStd-Light CJK font is used instead, and when
		     // that fails too, Helvetica.
		     String fontFile = getFontPath();
		     // getFontFileName always returns a name; unknown faces get SIMFANG.TTF.
		     fontFile+=getFontFileName(fontFile,maxCell.getFontName());
			 bf = BaseFont.createFont(fontFile,"Identity-H", false);
			 font = new Font(bf, pelsToPound(maxCell.getFontSize()));
		} catch (Exception e) {
			try {
				BaseFont bfChinese = BaseFont.createFont("STSongStd-Light", "UniGB-UCS2-H", false);
				font = new Font(bfChinese, pelsToPound(maxCell.getFontSize()));
			} catch (DocumentException e1) {
				e1.printStackTrace();
			} catch (IOException e1) {
				e1.printStackTrace();
			}	
		}
		// Neither font could be had: one of iText's standard fonts is used.
		if (font == null) {
			font = new Font(Font.HELVETICA, pelsToPound(maxCell.getFontSize()));
		}

		// The int is taken as RGB; Color(int) ignores any alpha bits.
		font.setColor(new Color(maxCell.getFontColor()));
		// Style bits: 1 bold, 2 italic, 8 strikethrough; bit 4 (underline) is applied to the Chunk
		// by setUnderLine instead.
		if ((maxCell.getFontStyle() & 1) == 1) {
			font.setStyle(Font.BOLD);
		}
		if ((maxCell.getFontStyle() & 2) == 2) {
			font.setStyle(Font.ITALIC);
		}
		if ((maxCell.getFontStyle() & 8) == 8) {
			font.setStyle(Font.STRIKETHRU);
		}
		return font;
	}

	/**
	 * 添加下划线
	 * 
	 * @param c
	 * @param maxCell
	 */
	public static void setUnderLine(Chunk c, MaxCell maxCell) {
		// The text is raised by 1 point and a 0.5 point line is drawn 0.5 below the baseline.
		c.setTextRise(1.0f);
		c.setUnderline(0.5f, -0.5f);
	}

	/**
	 * Works for both text cells and images, since both extend Rectangle. A cell in the last
	 * column, other than the last row, only draws a left side styled from its left neighbour's
	 * right-frame bit 4. A cell in the last row draws only a top side from the cell above's
	 * bottom-frame bit 8. Every other cell uses its own bits: 1 left, 2 top, 4 right, 8 bottom.
	 */
	public static void setBorder(Rectangle rec, MaxCells cells, int row, int col) {

		float borderLine = cells.getCell(row, col).getFrameLine();
		if (col == cells.getColCount() - 1 && row != cells.getRowCount() - 1) {
			MaxCell pre = cells.getCell(row, col - 1);
			if ((pre.getFrame() & 4) == 4) {
				rec.enableBorderSide(Rectangle.LEFT);
				rec.setBorderWidth(pre.getFrameLine());
				rec.setBorderColor(new Color(pre.getFrameColor()));
			}
			return;
		}
		// The bottom-right corner cell also lands here, because the first branch excludes the last
		// row.
		if (row == cells.getRowCount() - 1) {
			MaxCell pre = cells.getCell(row - 1, col);
			if ((pre.getFrame() & 8) == 8) {
				rec.enableBorderSide(Rectangle.TOP);
				rec.setBorderWidth(pre.getFrameLine());
				rec.setBorderColor(new Color(pre.getFrameColor()));
			}
			return;
		}
		rec.setBorderWidth(borderLine);
		int borderType = cells.getCell(row, col).getIntProperty(
				MaxCellConstant.CELL_FRAME);
		if ((borderType & 1) == 1) {
			rec.enableBorderSide(Rectangle.LEFT);
		}
		if ((borderType & 2) == 2) {
			rec.enableBorderSide(Rectangle.TOP);
		}
		if ((borderType & 4) == 4) {
			rec.enableBorderSide(Rectangle.RIGHT);
		}
		if ((borderType & 8) == 8) {
			rec.enableBorderSide(Rectangle.BOTTOM);
		}
		rec.setBorderColor(new Color(cells.getCell(row, col).getFrameColor()));

	}

	/**
	 * A picture comes from a Base64 string, a raw byte[] value, or a file whose path is the
	 * display value; any other type, a failed read, or a non-byte[] value yields null.
	 */
	public static byte[] getImage(MaxCell maxCell) {
		Object value = maxCell.getValue();
		Integer cellType = maxCell.getType();
		boolean isFile = MaxCellConstant.CELL_TYPE_FILEPICTURE
				.equals(cellType);
		byte[] picture = null;
		if (MaxCellConstant.CELL_TYPE_PICTURE.equals(cellType)) {
			picture = Base64.decode((String) value);
		} else if (MaxCellConstant.CELL_TYPE_BYTEPICTURE.equals(cellType)) {
			if (!(value instanceof byte[])) {
				return null;
			}
			picture = (byte[]) value;
		}
		if (isFile) {
			String fileName = maxCell.getDispValue();
			try {
				FileInputStream file = new FileInputStream(fileName);

				// The file is copied in chunks of up to 1024 bytes until read returns -1.
				byte[] input = new byte[1024];

				ByteArrayOutputStream outStream = new ByteArrayOutputStream();
				boolean eof = false;
				while (!eof) {
					int length = file.read(input);
					if (length == -1) {
						eof = true;
					} else {
						outStream.write(input, 0, length);
					}
				}
				file.close();
				picture = outStream.toByteArray();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return picture;
	}
	
	
	//--------- 得到字体路径------------------------
	private static String getFontPath(){
		  try{
		   Process p = null;
		   Runtime r = Runtime.getRuntime();
		   String OS = System.getProperty("os.name").toLowerCase();
		   if (OS.indexOf("windows 9") > -1) {
		    p = r.exec(new String[]{"command.com", "/c", "echo", "%windir%"});
		   } else if((OS.indexOf("nt") > -1)||
		     (OS.indexOf("windows 20" )> -1)||
		     (OS.indexOf("windows vista") > -1)||
		     (OS.indexOf("windows xp" )> -1)){
		    p = r.exec(new String[]{"cmd.exe", "/c", "echo", "%windir%"});
		   } else{
		    p = r.exec(new String[]{"env"});
		   }
		   BufferedReader br = new BufferedReader(new InputStreamReader(p.getInputStream()));
		   String line = br.readLine();
		   // Only the first line is read; the reader and the process are released at once.
		   br.close();
		   p.destroy();
		   try{
		   // If the command printed nothing, line is null, the replace failure is swallowed and
		   // the path becomes "null/fonts/"; createFont then fails and getFont falls back.
		   line = line.replace('\\','/');
		   }catch(Exception e){
			   
		   }
		   return line+"/fonts/";
		  }catch(Exception e){
		   // Any failure to start the process or read its output gives this fixed fonts folder.
		   return "C:/Windows/fonts/";
		  }
		 }

	/**
	 * Face names are compared case-insensitively; 宋体, 新宋体 and 华文中宋 all map to STZHONGS.TTF, and
	 * any other name to SIMFANG.TTF.
	 */
	private static String getFontFileName(String fontPath,String faceName){
		 String fontName="";
		 if (faceName.equalsIgnoreCase("仿宋_GB2312")) {
			 fontName="simfang.TTF";
		 }else if (faceName.equalsIgnoreCase("华文中宋")) {
			 fontName="STZHONGS.TTF";
		 }else if (faceName.equalsIgnoreCase("华文彩云")) {
			 fontName="STCAIYUN.TTF";
		 }else if (faceName.equalsIgnoreCase("华文新魏")) {
			 fontName="STXINWEI.TTF";
		 }else if (faceName.equalsIgnoreCase("华文细黑")) {
			 fontName="STXIHEI.TTF";
		 }else if (faceName.equalsIgnoreCase("华文行楷")) {
			 fontName="STXINGKA.TTF";
		 }else if (faceName.equalsIgnoreCase("宋体")||
				 faceName.equalsIgnoreCase("新宋体")) {
			 fontName="STZHONGS.TTF";
		 }else if (faceName.equalsIgnoreCase("方正姚体")) {
			 fontName="FZYTK.TTF";
		 }else if (faceName.equalsIgnoreCase("方正舒体")) {
			 fontName="FZSTK.ttf";
		 }else if (faceName.equalsIgnoreCase("楷体_GB2312")) {
			 fontName="simkai.ttf";
		 }else if (faceName.equalsIgnoreCase("方正舒体")) {
			 fontName="FZSTK.ttf";
		 }else if (faceName.equalsIgnoreCase("隶书")) {
			 fontName="SIMLI.TTF";
		 }else if (faceName.equalsIgnoreCase("黑体")) {
			 fontName="simhei.ttf";
		 }else{
			 fontName="SIMFANG.TTF";
		 }
		 return fontName;
	}
	
	
}
