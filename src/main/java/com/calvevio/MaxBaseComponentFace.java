/*
 * Contract for a named project item. It has a read-only name, item type and tag, an editable
 * display name, description and instance ID, and links back to its owning project and parent
 * directory.
 */
package com.calvevio;

public interface MaxBaseComponentFace extends MaxComponentFace {
  public String getName();
  public String getDisplayname();
  public void setDisplayname(String sDisplayname);
  public String getDescriptiontext();
  public void setDescriptiontext(String sDescriptiontext);
  public void setInstanceID(String sInstanceID);
  public String getInstanceID();
  public String getItemType();
  public int getTag();
  public MaxProjectFace getProject();
  public MaxDirectoryInfoFace getParentDirectory();

  
}
