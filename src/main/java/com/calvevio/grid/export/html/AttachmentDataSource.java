/*
 * Wraps an Attachment as a JavaBeans Activation DataSource. Its bytes are read back through an
 * in-memory stream, and its content type is guessed from the file name. getContentType passes
 * getName to getMimeType, which checks a small per-instance image table before the system
 * MimetypesFileTypeMap.
 */
package com.calvevio.grid.export.html;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

import javax.activation.DataSource;
import javax.activation.MimetypesFileTypeMap;

public class AttachmentDataSource implements DataSource
{
  private Attachment attachment;
  private MimetypesFileTypeMap map = new MimetypesFileTypeMap();
  /**
   * Maps a lower-case extension to a type. The constructor fills it, so each instance holds its
   * own copy of the five image entries.
   */
  private Map normalMap = new HashMap();

  public AttachmentDataSource(Attachment attachment)
  {
    normalMap.put("jpeg","image/jpeg");
    normalMap.put("jpg","image/jpeg");
    normalMap.put("gif","image/gif");
    normalMap.put("png","image/png");
    normalMap.put("bmp","image/bmp");
    this.attachment = attachment;
  }

  public AttachmentDataSource(String fileName)
  {
    this(new Attachment(fileName));
  }

  public String getContentType()
  {
    return getMimeType(getName());
  }

  public Attachment getAttachment()
  {
    return attachment;
  }

  public InputStream getInputStream() throws IOException
  {
    // A null byte array is replaced on the attachment itself, so later callers also see an empty
    // array and the stream yields zero bytes.
    if(getAttachment().getFileData() == null){
      getAttachment().setFileData(new byte[0]);
    }

    return new ByteArrayInputStream(getAttachment().getFileData());
  }

  public String getName()
  {
      return getAttachment().getFileName();

  }

  public OutputStream getOutputStream() throws IOException
  {
    return new ByteArrayOutputStream();
  }

  /**
   * The type comes from the file name alone: the image extensions of normalMap first, then the
   * system map. A lookup that throws or finds nothing falls back to application/octet-stream, so
   * the result is never null.
   */
  private String getMimeType(String fileName)
  {
    String type = null;
    try
    {
      // The key is everything after the last dot, lower-cased: "photo.JPG" gives "jpg" and then
      // image/jpeg. With no dot, lastIndexOf returns -1, so the whole name becomes the key.
      type = (String) normalMap.get(fileName.substring(fileName.lastIndexOf('.') + 1).toLowerCase());
      if (type == null) type = map.getContentType(fileName);
    }
    catch (Exception ignore)
    {

    }
    if (type == null)
    {
      type = "application/octet-stream";
    }
    return type;
  }

}
