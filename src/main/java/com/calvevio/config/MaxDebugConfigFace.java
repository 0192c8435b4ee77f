package com.calvevio.config;

/**
 * Declares a numeric debug level and the name of a debug file.
 */
public interface MaxDebugConfigFace {

	public void setDebugFile(String value);

	public String getDebugFile();

	public void setDebug(int value);

	public int getDebug();
}
