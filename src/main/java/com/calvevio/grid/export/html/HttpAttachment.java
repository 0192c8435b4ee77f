/*
 * Downloads an attachment's content from a URL. setUrl reads the whole response into memory, then
 * stores the bytes as the file data and the text after the last '/' as the file name.
 */
package com.calvevio.grid.export.html;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

public class HttpAttachment extends Attachment {
	private static final long serialVersionUID = 7752296980585294795L;
	private String url;
	
	public HttpAttachment(){
		
	}
	
	public HttpAttachment(String url){
		setUrl(url);
	}
	
	/**
	 * The download runs on every call, including the one made by the constructor. On any failure
	 * the stack trace is printed and the file data and name are left unchanged, but the url is
	 * still stored.
	 */
	public void setUrl(String url){
		this.url = url;
		if( url != null ){
			try {
				URL downURL = new URL(url);
				URLConnection conn = downURL.openConnection(); 				
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				InputStream in = conn.getInputStream();
				int data;
				while((data = in.read())!=-1){
					out.write(data);
				}
				out.close();
				in.close();
				setFileData(out.toByteArray());
				// For example, ".../png/a.png" gives "a.png", and a URL ending in '/' gives "".
				setFileName(url.substring(url.lastIndexOf('/')+1,url.length()));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}		
	}
	
	public String getUrl(){
		return url;
	}
	
	/**
	 * Builds one attachment from a fixed URL and discards it.
	 */
	public static void main(String[] args ){
		new HttpAttachment("http://203.0.113.10:8000/pic2/download/pic/13/128x128/png/LXS_40427_48.png");
 	}
}
