/*
 * Cell properties keyed by short codes, with object, int and boolean variants, plus a value read
 * that takes a display flag.
 */
package com.cellgrid.model;

/**
 * One cell of a Table (com.calvevio.grid.MaxCell).
 */
public interface Cell {

	public void setProperty(short key, Object value);

	public void setIntProperty(short key, int value);

	public void setBoolProperty(short key, boolean value);

	public Object getProperty(short key);

	public int getIntProperty(short key);

	public boolean getBoolProperty(short key);

	public Object getValue(boolean display);
}
