package com.calvevio.config;

/**
 * Declares data options: a query timeout and the SQL, result set and server encodings; the first
 * two are read back by index.
 */
public interface MaxDataOptionsConfigFace {
	public int getQueryTimeOut();

	public void setQueryTimeOut(int value);

	public String getSQLEncoding(int index);

	public void setSQLEncoding(String value);

	public String getResultsetEncoding(int index);

	public void setResultsetEncoding(String value);

	public String getServerEncoding();

	public void setServerEncoding(String value);
}
