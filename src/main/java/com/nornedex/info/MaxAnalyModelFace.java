/*
 * Read-only contract for an analysis model's file names, display name and description.
 */
package com.nornedex.info;

public interface MaxAnalyModelFace {
  public String getAnalyFileName();
  public String getABSFileName();
  public String getDescriptiontext();
  public String getDisplayname();

}
