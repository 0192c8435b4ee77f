/*
 * Turns a "|"-separated string into a list of warnings and walks them with a cursor: first resets
 * it, hasMoreTokens checks it and nextToken returns the current warning and advances.
 */
package com.calvevio.grid.chart;

import java.util.ArrayList;
import java.util.StringTokenizer;

public class ChartWarings {
	private ArrayList warings = new ArrayList(2);
	private int index = 0;

	public ChartWarings() {
		index = 0;
	}

	/**
	 * Repeated calls append to the list and leave the cursor where it is; StringTokenizer skips
	 * empty pieces between "|" marks.
	 */
	public void ParserString(String WarningStr,boolean isLine){
		if (WarningStr != null && WarningStr.length() > 0){
			StringTokenizer ST = new StringTokenizer(WarningStr,"|");
			while(ST.hasMoreTokens()){
				String str = ST.nextToken();
				if (str != null && str.length() > 0){
					warings.add(new ChartWaring(str,isLine));
				}
			}
		}
	}

	public boolean hasMoreTokens(){
		if (index < warings.size()) {
			return true;
		}
		else {
			return false;
		}
	}

	public void first(){
		index = 0;
	}

	/**
	 * Call only while hasMoreTokens is true; past the end ArrayList.get throws
	 * IndexOutOfBoundsException.
	 */
	public ChartWaring nextToken(){
		ChartWaring retval = (ChartWaring)warings.get(index);
		index++;
		return retval;
	}

}
