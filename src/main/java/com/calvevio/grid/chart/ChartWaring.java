/*
 * Parses one warning expression into either a warning line (name, value, colour) or a warning bar
 * (expression, colour), chosen by the isLine flag passed to the constructor. Fields are
 * comma-separated; getters expose the parsed parts and only the line name and value can be changed
 * afterwards.
 */
package com.calvevio.grid.chart;

import com.maxbase.ColorTool;
import com.maxbase.VariableTool;

import java.awt.Color;

public class ChartWaring {
	private String expression = "";

	private String lineName = "";
	private Object lineValue;
	private Color lineColor;

	private boolean isLine = false;
	private String barExpress = "";
	private Color barColor;
	
	/**
	 * Bar expressions write commas as "@;" so they survive the split on ","; "a@;b,123" gives
	 * barExpress "a,b" with colour from "123".
	 */
	private String restoreCommas(String str){
		str = VariableTool.replaceString(str,"@;",",");
		return str;
	}

	public ChartWaring(String expression, boolean isLine) {
		this.expression = expression;
		this.isLine = isLine;
		if (this.isLine) {
			parseLine();
		}
		else {
			parseBar();
		}

	}

	private void parseLine() {
		// Limit 4 keeps further commas inside the last part; "Target,100,255" gives name "Target",
		// value the String "100" and a colour from "255".
		String[] tmpStrArr = expression.split(",", 4);

		if (tmpStrArr.length > 0) {
			lineName = tmpStrArr[0];
		}
		if (tmpStrArr.length > 1) {
			lineValue = tmpStrArr[1];
		}
		// A failing colour conversion in the third field is ignored and leaves lineColor null; the
		// fourth field's conversion sits outside this try.
		try {
			if (tmpStrArr.length > 2) {
				lineColor = ColorTool.designColorToJava2(VariableTool.longValue(
						tmpStrArr[2], 255));
			}
		}
		catch (Exception ex) {
			;
		}
		if (tmpStrArr.length > 3) {
			lineColor = ColorTool.designColorToJava2(VariableTool.longValue(
					tmpStrArr[3], 255));
		}

	}

	private void parseBar() {
		String[] tmpStrArr = expression.split(",", 2);
		
		if (tmpStrArr.length > 0) {
			barExpress = restoreCommas(tmpStrArr[0]);
		}
		
		if (tmpStrArr.length > 1) {
			barColor = ColorTool.designColorToJava2(VariableTool.longValue(
					tmpStrArr[1], 255));
		}
	}

	public String getLineName() {
		return lineName;
	}

	/**
	 * Null is turned into "" so getLineName never returns null.
	 */
	public void setLineName(String lineName) {
		this.lineName = lineName;
		if (this.lineName == null) {
			this.lineName = "";
		}
	}

	public Object getLineValue() {
		return lineValue;
	}

	public void setLineValue(Object lineValue) {
		this.lineValue = lineValue;
	}

	public Color getLineColor() {
		return lineColor;
	}

	public String getBarExpress() {
		return barExpress;
	}

	public Color getBarColor() {
		return barColor;
	}

	public boolean isLine() {
		return isLine;
	}

}
