/*
 * Builds the link for each pie section: the base URL plus chart name, section index, and the
 * URL-encoded key and value under configurable parameter names.
 */
package com.calvevio.grid.chart;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.jfree.chart.urls.PieURLGenerator;
import org.jfree.data.general.PieDataset;

public class PieUrlGenerator implements PieURLGenerator {

    private String baseUrl = null;

    private String chartName = null;
    
    /**
     * These defaults stay when the constructor gets a null or empty name.
     */
    private String xParamName = "chartX";
    private String yParamName = "chartY";
    
    public PieUrlGenerator(String chartName, String baseUrl, String xParamName, String yParamName) {
        this.chartName = chartName;
        this.baseUrl = baseUrl;
        if (xParamName != null && xParamName.length() > 0) {
            this.xParamName = xParamName;
        }
        if (yParamName != null && yParamName.length() > 0) {
            this.yParamName = yParamName;
        }
    }

    /**
     * @see org.jfree.chart.urls.PieURLGenerator#generateURL(org.jfree.data.general.PieDataset, java.lang.Comparable, int)
     */
    public String generateURL(PieDataset dataset, Comparable key, int pieIndex) {
        String url = baseUrl;
        // A base URL that already has a query string gets the chart name appended to it; otherwise
        // the chart name starts the query.
        if (url.indexOf("?") > -1) {
            // Separators are written as "&amp;" so the URL can sit inside an HTML attribute
            // unescaped.
            url += "&amp;chartName=" + chartName;
        }
        else {
            url += "?chartName=" + chartName;
        }
        url += "&amp;chartIndex="+pieIndex;
        // With base "/view", chart "c1", index 0, key "North" and value 12.5 the result is
        // "/view?chartName=c1&amp;chartIndex=0&amp;chartX=North&amp;chartY=12.5".
        url += "&amp;"+xParamName+"=" + encodeParam(key.toString());
        url += "&amp;"+yParamName+"=" + encodeParam(String.valueOf(dataset.getValue(key)));
        return url;
    }

    static String encodeParam(String value) {
        try {
            return URLEncoder.encode(value, "UTF-8");
        }
        catch (UnsupportedEncodingException ex) {
            // Every Java platform supports UTF-8, so this only turns a checked exception that
            // cannot occur into an unchecked one.
            throw new IllegalStateException(ex.getMessage());
        }
    }
}
