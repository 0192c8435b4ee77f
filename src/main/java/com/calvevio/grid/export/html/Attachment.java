/*
 * A serializable holder that pairs a file name with its byte content; either part may be left null
 * by the shorter constructors and set later.
 */
package com.calvevio.grid.export.html;

/**
 * A file of a MHT document: its name and bytes.
 */
public class Attachment implements java.io.Serializable {

	private static final long serialVersionUID = 1L;

	private String fileName;
	private byte[] fileData;

	public Attachment() {
	}

	public Attachment(String fileName) {
		this.fileName = fileName;
	}

	public Attachment(String fileName, byte[] fileData) {
		this.fileName = fileName;
		// The array reference is stored as given, so later changes the caller makes to the array
		// show through here.
		this.fileData = fileData;
	}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public byte[] getFileData() {
		return fileData;
	}

	public void setFileData(byte[] fileData) {
		this.fileData = fileData;
	}
}
