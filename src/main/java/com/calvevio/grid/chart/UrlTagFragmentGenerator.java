/*
 * Writes the href attribute, plus a target attribute when one was given, for each area of a
 * JFreeChart image map.
 */
package com.calvevio.grid.chart;

import org.jfree.chart.imagemap.URLTagFragmentGenerator;

public class UrlTagFragmentGenerator implements URLTagFragmentGenerator {

    private String target = null;

    public UrlTagFragmentGenerator(String target) {
        super();
        this.target = target;
    }

    /**
     * @see org.jfree.chart.imagemap.URLTagFragmentGenerator#generateURLFragment(java.lang.String)
     */
    public String generateURLFragment(String url) {
        String result = " href=\"" + url + "\"";
        if (target != null) {
            // With target "_blank" and URL "/a" the result is  href="/a" target="_blank" with a
            // trailing space.
            result = result.concat(" target=\"" + target).concat("\" ");
        }
        return result;
    }
}
