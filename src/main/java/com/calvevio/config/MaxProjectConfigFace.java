package com.calvevio.config;

/**
 * One project entry; getPathtype and setPathType differ in case, so implementations must keep both
 * spellings.
 */
public interface MaxProjectConfigFace {
	public String getName();

	public void setName(String m);

	public String getPath();

	public void setPath(String m);

	public int getPathtype();

	public void setPathType(int m);

	public void setEnable(boolean v);

	public boolean getEnable();
}
