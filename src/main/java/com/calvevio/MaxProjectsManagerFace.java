/*
 * Contract for the registry of projects. It loads them all, reaches one by name or index, loads
 * one from a configuration, toggles its enabled flag, and removes it by name.
 */
package com.calvevio;

import com.calvevio.config.MaxProjectConfigFace;

public interface MaxProjectsManagerFace {

  public void loadProjects();

  //----------------------- functions ------------------------------------
  // ---------------------------有关项目-----------------------------------
  public MaxProjectFace getProject(String sProjectName) throws Exception;
  public MaxProjectFace[] getProjectArray() throws Exception;
  public int sizeOfProjectArray();
  /**
   * Pairs with sizeOfProjectArray so callers can walk projects by position.
   */
  public MaxProjectFace getProject(int iIndex) throws Exception;
  public MaxProjectFace loadProject(MaxProjectConfigFace pc) throws Exception;
  public boolean setProjectEnable(String sProjectName, boolean mEnable);
  public void removeProject(String sProjectName);

}
