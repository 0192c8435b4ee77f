/*
 * Renders one grid cell, possibly spanning several rows and columns, into an in-memory JPEG. The
 * constructor copies the cell's size, colours, font and frame flags. createImage then fills the
 * background, draws the diagonals selected by the frame bits, and places the cell's
 * comma-separated text segments in the areas those lines cut out. Each segment after the first is
 * positioned by intersecting a horizontal baseline with a diagonal.
 */
package com.calvevio.grid.export.html;

import com.calvevio.grid.MaxCell;
import com.calvevio.grid.MaxCells;
import com.sun.image.codec.jpeg.JPEGCodec;
import com.sun.image.codec.jpeg.JPEGEncodeParam;
import com.sun.image.codec.jpeg.JPEGImageEncoder;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.RenderingHints;
import java.awt.font.FontRenderContext;
import java.awt.font.LineMetrics;
import java.awt.font.TextLayout;
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class ImageGenerater {
    private final int textMargin = 5;

	  private String content;
	  private BufferedImage bi;
	  private Graphics2D graphic;
	  
	  private int fontStyle; 
	  private int fontSize;
	  private Color fontColor; 
	  private Color bkColor;
	  private Color borderColor;
	  private String fontName;
	  private int width; 
	  private int height; 
	  /**
	   * Frame bit flags: 0x20, 0x10, 0x40 and 0x80 each select one diagonal in drawBias, and
	   * together they also choose the text layout in drawText.
	   */
	  private int borderType; 

	  public ImageGenerater(MaxCell cell,MaxCells cells) {
	    width = cells.getSpanWidth(cell);
	    height = cells.getSpanHeight(cell);
	    borderType = cell.getFrame();
	    // The image is one pixel larger than the span in each direction, so lines ending at
	    // (width, height) still land inside the raster.
	    bi = new BufferedImage(width+1, height+1,BufferedImage.TYPE_INT_RGB);
	    graphic = bi.createGraphics();
	    content = cell.getDispValue();  //逗号分隔的多段文本
	    fontSize = Math.abs(cell.getFontSize());
	    fontColor = new Color(cell.getFontColor());
	    bkColor = new Color(cell.getColor());
	    fontName = cell.getFontName();
	    fontStyle = cell.getFontStyle();
	    this.borderColor = new Color(cell.getFrameColor());
	  }

	  /**
	   * Draws, with antialiasing, every diagonal whose bit is set, in the colour createImage sets
	   * beforehand. Several bits may combine, and each adds its own line.
	   */
	  private void drawBias() {
		  graphic.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);//抗锯齿
	     int x1 = 0;
	     int y1 = 0;
	     int x2 = 0;
	     int y2 = 0;
	     if ((borderType & 0x20) == 0x20) { // 左上到右下对角线
	      x1 = 0;
	      y1 = 0;
	      x2 = width;
	      y2 = height;
	      graphic.drawLine(x1, y1, x2, y2);
	    }
	    if ((borderType & 0x10) == 0x10) { // |=\在左上边,结束点在x中间
	      x1 = 0;
	      y1 = 0;
	      x2 = Math.round(width / 2);
	      y2 = height;
	      graphic.drawLine(x1, y1, x2, y2);
	    }
	    if ((borderType & 0x40) == 0x40) { // =\在左上边,结束点在y中间
	      x1 = 0;
	      y1 = 0;
	      x2 = width;
	      y2 = Math.round(height / 2);
	      graphic.drawLine(x1, y1, x2, y2);
	    }
	     if ((borderType & 0x80) == 0x80) { // 左下到右上对角线
			   x1 = width;
			   y1 = 0;
			  x2 = 0;
			  y2 = height;
			   graphic.drawLine(x1, y1, x2, y2);
	     }

		//检查是否需要加入文字
		if (content == null || content.length() <= 0) {
			return;
		}

		this.drawText();

	  }
  
  	/**
  	 * Returns the 1-based segment, or an empty string when index falls outside 1..length. Callers
  	 * stop drawing at the first empty result.
  	 */
  	private String getDrawTxt(String[] outTxt,int index)
	{
		if(index<1) return "";
		if(index>outTxt.length) return "";
		return outTxt[index-1];
	}
  private void drawText() {
	  graphic.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF); //抗锯齿
	  String [] outTxt;
	  // split drops trailing empty strings, so "a,b," gives two segments while ",b" gives an empty
	  // first one.
	  outTxt = this.content.split(",");
	  int style=0;
	  if((fontStyle & 0x01)==0x01) style|=Font.BOLD;
	  if((fontStyle & 0x02)==0x02) style|=Font.ITALIC;
	  Font font = new Font(this.fontName, style, fontSize);
	  graphic.setColor(fontColor);
	  FontRenderContext frc = graphic.getFontRenderContext();
	  // dt is 1 for a single full diagonal, 2 for the 0x10+0x40 fan, and 3 when 0x10, 0x20 and
	  // 0x40 are all set. With no diagonal nothing is drawn, not even the first segment.
	  int dt = 0;
	  if (((this.borderType & 0x20) == 0x20) || ((this.borderType & 0x80) == 0x80))  {
	   dt = 1;
	  }
	  if ((this.borderType & 0x70) == 0x70)
	   dt = 3;
	  // Both 0x10 and 0x40 without 0x20 give the two-line fan.
	  else if ((this.borderType & 0x50) == 0x50)
	   dt = 2;
	  if(dt==0) return ;
	  
	  TextLayout layout=null;
	  LineMetrics fm=null;
	  String text;
	  text = getDrawTxt(outTxt,1);
	  // An empty first segment (text starting with a comma) is laid out as a space.
	  layout = new TextLayout(text.equals("") ? " " : text, font, frc);
	  fm = font.getLineMetrics(text, frc);
	  // The first segment goes at the bottom-left, textMargin in from each edge. With 0x80 it
	  // moves to the top. A lone segment is centred vertically instead: height 40 and line height
	  // 14 give a baseline at 27.
	  float doY=this.height-textMargin,doX=textMargin;
	  if((borderType & 0x80)==0x80)
	  {
		  doX=textMargin;
		  doY=fm.getHeight();
	  }
	  if((outTxt !=null)&&(outTxt.length==1)) //只有一段文本时垂直居中
	  {
		  doY=(this.height+fm.getHeight())/2;
		  doX=2;
	  }
	  layout.draw(graphic, doX, doY);
	  Line2D.Double line1=new Line2D.Double();
	  Line2D.Double line2=new Line2D.Double();
	  Point2D crossPoint=null;
	  
	  if(dt==1){
		  text = getDrawTxt(outTxt,2);
		  if(text.equals("")) return;
		  layout = new TextLayout(text, font, frc);
		  fm = font.getLineMetrics(text, frc);
		  // The second segment sits where the baseline y = line height meets the main diagonal;
		  // for width 100, height 50 and line height 10, getCrossPoint gives (20, 10).
		  line1.setLine(0,fm.getHeight(),this.width,fm.getHeight());
		  line2.setLine(0, 0, this.width,this.height);
		  crossPoint=getCrossPoint(line1,line2);
		  doX=(float) crossPoint.getX();
		  doY=(float) crossPoint.getY();
		  // With the 0x80 diagonal the segment moves down so that its baseline lands exactly on
		  // the bottom edge (line height + height - line height).
		  if((borderType & 0x80)==0x80)
		  {
			  doY+=this.height-fm.getHeight();
		  }
		  layout.draw(graphic, doX, doY);
	  }
	  if (dt==2)
	   {
		  text = getDrawTxt(outTxt,2);
		  if(text.equals("")) return;
		  layout = new TextLayout(text, font, frc);
		  fm = font.getLineMetrics(text, frc);
		  // Both diagonals cross at the cell centre, and the second segment is drawn one line
		  // height below that point.
		  line1.setLine(0,0,this.width,this.height);
		  line2.setLine(0, this.height, this.width,0);
		  
		  crossPoint=getCrossPoint(line1,line2);
		  layout.draw(graphic,(float)crossPoint.getX(),(float)crossPoint.getY()+fm.getHeight());
		  
		  text = getDrawTxt(outTxt,3);
		  if(text.equals("")) return;
		  layout = new TextLayout(text, font, frc);
		  fm = font.getLineMetrics(text, frc);
		  // The third segment follows the half-height line from (0,0) to (width, height/2); for
		  // width 100, height 60 and line height 12 the crossing is (40, 12).
		  line1.setLine(0,fm.getHeight(),this.width,fm.getHeight());
		  line2.setLine(0, 0, this.width,this.height/2);
		  
		  crossPoint=getCrossPoint(line1,line2);
		  layout.draw(graphic,(float)crossPoint.getX(),(float)crossPoint.getY());
		  
	  }
	  if (dt==3)
	   {
		  text = getDrawTxt(outTxt,2);
		  if(text.equals("")) return;
		  layout = new TextLayout(text, font, frc);
		  layout.draw(graphic,(this.width/2)+2, this.height-2); //do line1
		  text = getDrawTxt(outTxt,3);
		  if(text.equals("")) return;
		  layout = new TextLayout(text, font, frc);
		  fm = font.getLineMetrics(text, frc);
		  //do line2
		  line1.setLine(0,(this.height/2)+fm.getHeight(),this.width,(this.height/2)+fm.getHeight());
		  line2.setLine(0, 0, this.width,this.height);
		  crossPoint=getCrossPoint(line1,line2);
		  layout.draw(graphic,(float)crossPoint.getX(),(float)crossPoint.getY());
		  
		  text = getDrawTxt(outTxt,4);
		  if(text.equals("")) return;
		  layout = new TextLayout(text, font, frc);
		  fm = font.getLineMetrics(text, frc);
		  //do line3
		  line1.setLine(0,fm.getHeight(),this.width,fm.getHeight());
		  line2.setLine(0, 0, this.width,this.height/2);
		  crossPoint=getCrossPoint(line1,line2);
		  layout.draw(graphic,(float)crossPoint.getX(),(float)crossPoint.getY());
	   }	  
  }

  /**
   * Background and border colour must be set before drawBias, which draws in the current colour.
   * The only Graphics2D is disposed before encoding, so one image comes from each instance.
   */
  public ByteArrayOutputStream createImage() {
    graphic.setBackground(bkColor);
    graphic.clearRect(0, 0, width+1, height+1);
    graphic.setColor(borderColor);
    drawBias();
    graphic.dispose();
    bi.flush();
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    JPEGImageEncoder encoder = JPEGCodec.createJPEGEncoder(out);
    JPEGEncodeParam param = encoder.getDefaultJPEGEncodeParam(bi);

    //修改压缩比例
    param.setQuality(1, true);
    encoder.setJPEGEncodeParam(param);
    try {
      encoder.encode(bi);
      out.flush();
      out.close();
    }
    catch (IOException ioe) {
      ioe.printStackTrace();
    }

    return out;
  }

  /**
   * Intersects the infinite lines through both segments using their slopes and returns the point
   * rounded to whole pixels, since java.awt.Point holds ints. Returns null only when both lines
   * are vertical.
   */
  private Point2D getCrossPoint(Line2D.Double line1,Line2D.Double line2)
  {
		Point p=new Point();
		double slope1=(line1.getP2().getY()-line1.getP1().getY())/(line1.getP2().getX()-line1.getP1().getX());
		double slope2=(line2.getP2().getY()-line2.getP1().getY())/(line2.getP2().getX()-line2.getP1().getX());
		double y,x;
		//如果第一条直线是竖线
		if(Double.isInfinite(slope1)&&!Double.isInfinite(slope2)){
			y=line1.getP1().getY();
			x=(y-line2.getP2().getY())/slope2+line2.getP2().getX();
			p.setLocation(x,y);
			return p;
		}
		//如果第二条直线是竖线
		if(Double.isInfinite(slope2)&&!Double.isInfinite(slope1)){
			y=line2.getP1().getY();
			x=(y-line1.getP2().getY())/slope2+line1.getP2().getX();
			p.setLocation(x,y);
			return p;
		}
		//如果两条直线都是竖线，则没有交叉点
		if(Double.isInfinite(slope2)&&Double.isInfinite(slope1)) return null;
		x=(-line1.getP2().getY()+line2.getP1().getY()-slope2*line2.getP1().getX()+slope1*line2.getP2().getX())/(slope1-slope2);
		y=slope1*(x-line1.getP2().getX())+line1.getP2().getY();
		p.setLocation(x,y);
		return p;
		
  }
}
