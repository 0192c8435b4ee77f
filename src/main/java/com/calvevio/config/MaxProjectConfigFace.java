package com.calvevio.config;

/**
 * Declares one project entry: its name, a path, a numeric path type and an enabled flag.
 */
public interface MaxProjectConfigFace {
	public String getName();

	public void setName(String value);

	public String getPath();

	public void setPath(String value);

	public int getPathtype();

	public void setPathType(int value);

	public void setEnable(boolean value);

	public boolean getEnable();
}
