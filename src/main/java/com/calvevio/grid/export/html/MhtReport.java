/*
 * Packages the grid as an MHT web archive. generateMht renders the page through HtmlReport into a
 * memory buffer wrapped in html and body tags, and getFileList gathers the cells that use a
 * picture. createArchive then writes a multipart/related MIME message holding the page plus one
 * part per picture. The message is only serialized with writeTo, never sent, so the session and
 * sender values only fill headers.
 */
package com.calvevio.grid.export.html;

import com.calvevio.grid.MaxCell;
import com.calvevio.grid.MaxCellConstant;
import com.calvevio.grid.MaxCells;
import com.calvevio.grid.sysfun.PictureAction;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Properties;

import javax.activation.DataHandler;
import javax.activation.DataSource;
import javax.mail.Session;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;
import javax.mail.internet.MimeUtility;

public class MhtReport {
    private MaxCells maxCells;
    /**
     * Holds picture cells in row-major order. Entries are only appended, and archive part i+1
     * comes from entry i.
     */
    private ArrayList urlList;
    public MhtReport(MaxCells maxcells) {
    	maxCells=maxcells;
    	urlList=new ArrayList(10);
    }
    public void generateMht(OutputStream outputStream) throws Exception {
    	ByteArrayOutputStream aout=new ByteArrayOutputStream();
    	PrintWriter pw=new PrintWriter(aout,true);
    	pw.println("<html>");
    	pw.println("<body  Leftmargin=\"0\" topmargin=\"0\"  rightmargin=\"0\" bottommargin=\"0\">");
    	HtmlReport htmlReport=new HtmlReport(maxCells);
    	htmlReport.setWriter(pw);
	    htmlReport.generateHtml();
    	pw.println("</body>");
    	pw.println("</html>");
    	aout.close();
    	getFileList();
    	createArchive(outputStream,aout.toString());
    }

    private void getFileList()
    {
    	int rowCount=maxCells.getRowCount();
    	int colCount=maxCells.getColCount();
    	int row,col;
    	MaxCell maxCell;
    	boolean pictureUsed;
    	for(row=0;row<rowCount;row++)
    	{
    		for(col=0;col<colCount;col++)
    		{
    			// Positions reported as merged are skipped, so pictures are collected only from
    			// unmerged cells.
    			if(!maxCells.isMerged(row, col)){
    				maxCell=maxCells.getCell(row, col);
    				pictureUsed=maxCell.getBoolProperty(MaxCellConstant.CELL_PICTURE_USE);
    				if(pictureUsed){
    					urlList.add(maxCell);
    				}
    			}
    		}    		
    	}

    }

    private void createArchive(OutputStream outputStream,String html) throws Exception{
        MimeMultipart mp = new MimeMultipart("related");
        Properties props = new Properties();
        props.put("mail.smtp.host", "report.example");
        Session session = Session.getDefaultInstance(props, null);
   	    MimeMessage msg = new MimeMessage(session);
        msg.setHeader("X-Mailer", "www.report.example");
   	    msg.setFrom(new InternetAddress("support@report.example"));
  	    msg.setSubject(MimeUtility.decodeText("report export to mht"));
        //创建网页文件体	
        MimeBodyPart contentbp = new MimeBodyPart();
        contentbp.setText(html, "GBK");
        contentbp.addHeader("Content-Type", "text/html;charset=GBK");
        // The page is the first part, with Content-ID bg 0; images follow as bg 1, bg 2 and so on,
        // in urlList order.
        int tag=0;
        contentbp.setHeader("Content-ID ", "bg "+(tag));
        mp.addBodyPart(contentbp);   
        //创建附件体数据
        MaxCell maxCell;
        MimeBodyPart imgbp;
        DataSource source;
        String absoluteURL;
        for(int i=0;i<urlList.size();i++){
        	maxCell=(MaxCell) urlList.get(i);
        	absoluteURL=(String)maxCell.getProperty(MaxCellConstant.CELL_PICTURE_URL);
        	imgbp=new MimeBodyPart();
        	// Content-Location carries the picture's URL so the page's references to that URL
        	// resolve to this part of the archive.
        	imgbp.addHeader("Content-Location", absoluteURL);
        	// A sort icon's URL names a classpath file (cd=lf); other flagged cells hold their picture.
        	int lf=absoluteURL.indexOf("&cd=lf&file=");
        	// 12 is the length of "&cd=lf&file=", so a URL ending in that marker followed by
        	// img/up.gif reads the classpath resource img/up.gif.
        	byte[] bytes=lf<0?PictureAction.readPicture(maxCell).toByteArray():readResource(absoluteURL.substring(lf+12));
        	source = new AttachmentDataSource(new Attachment(absoluteURL,bytes));
       	    imgbp.setDataHandler(new DataHandler(source));
            //确定网页中对应的ID
            imgbp.setHeader("Content-ID ", "bg "+(i+1));		
            mp.addBodyPart(imgbp);
        }

        msg.setContent(mp);
        msg.writeTo(outputStream);
    }	

    /**
     * Reads a classpath resource fully in 1 KB chunks. A missing resource yields a null stream,
     * and the first read then throws.
     */
    private byte[] readResource(String name) throws Exception{
    	InputStream in=getClass().getClassLoader().getResourceAsStream(name);
    	ByteArrayOutputStream out=new ByteArrayOutputStream();
    	byte[] buff=new byte[1024];
    	for(int n;(n=in.read(buff))!=-1;) out.write(buff,0,n);
    	in.close();
    	return out.toByteArray();
    }
}
