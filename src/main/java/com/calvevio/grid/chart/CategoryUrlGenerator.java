package com.calvevio.grid.chart;

import org.jfree.chart.urls.CategoryURLGenerator;
import org.jfree.data.category.CategoryDataset;

public class CategoryUrlGenerator implements CategoryURLGenerator {

    private String baseUrl = null;

    private String chartName = null;

	//表达式参数的名称
	private String columnParam = "chartX";
	private String valueParam = "chartY";
	private String rowParam = "chartZ";

	/**
	 *
	 * @param chartName String
	 * @param baseUrl String
	 * @param columnParam String 列参数的名称,为空时使用缺省名称
	 * @param valueParam String 值参数的名称,为空时使用缺省名称
	 * @param rowParam String 行参数的名称,为空时使用缺省名称
	 */
	public CategoryUrlGenerator(String chartName, String baseUrl, String columnParam, String valueParam,String rowParam) {
		// A null or empty parameter name keeps the default chartX, chartY or chartZ.
		this.chartName = chartName;
		this.baseUrl = baseUrl;
		if (columnParam != null && columnParam.length () > 0){
			this.columnParam = columnParam;
		}
		if (valueParam != null && valueParam.length () > 0){
			this.valueParam = valueParam;
		}
		if (rowParam != null && rowParam.length () > 0){
			this.rowParam = rowParam;
		}
	}

    /**
     * Example: baseUrl "show.jsp", chartName "c1", column "Q1", row "S", value 10.0 gives
     * show.jsp?chartName=c1&amp;chartX=Q1&amp;chartZ=S&amp;chartY=10.0. The column and row keys
     * are URL-encoded.
     */
    public String generateURL(CategoryDataset dataset, int row, int column) {
        String tmpUrl = baseUrl;

        Comparable rowValue = dataset.getRowKey(row);


        Comparable columnValue = dataset.getColumnKey(column);

        // If baseUrl already has a query part, every parameter is appended with a separator
        // instead of "?". baseUrl must not be null.
        boolean isStart = tmpUrl.indexOf("?") == -1;

        // The separator is written in its HTML-escaped form &amp;.
        tmpUrl = new StringBuffer(tmpUrl).append(isStart ? "?" : "&amp;").toString();

        tmpUrl = new StringBuffer(tmpUrl).append("chartName=").append(chartName).toString();

		tmpUrl = new StringBuffer(tmpUrl).append("&amp;").append(columnParam).append("=").append(PieUrlGenerator.encodeParam(columnValue.toString())).toString();

		tmpUrl = new StringBuffer(tmpUrl).append("&amp;").append(rowParam).append("=").append(PieUrlGenerator.encodeParam(rowValue.toString())).toString();

        tmpUrl = new StringBuffer(tmpUrl).append("&amp;").append(valueParam).append("=").append(dataset.getValue(rowValue,columnValue)).toString();

        return tmpUrl;
    }
}
