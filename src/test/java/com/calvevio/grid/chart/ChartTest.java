/*
 * Builds charts through ChartManager without a grid. Properties go in a ShortMap, then initChart
 * runs, and an expression evaluator and warnings are set before values are added and build is
 * called. The first test exports a JPEG, checked by its FF D8 start bytes, whose HTML image map
 * links carry each category, and checks the warning colour. The second checks a 3D line renderer
 * with visible shapes and a dashed stroke after random row filtering meets an empty data set.
 */
package com.calvevio.grid.chart;

import static org.junit.Assert.*;

import com.calvevio.grid.MaxCellConstant;
import com.formula.evaluator.ExpressionEvaluator;
import com.maxbase.ShortMap;

import java.awt.BasicStroke;

import org.jfree.chart.renderer.category.LineAndShapeRenderer;
import org.junit.Test;

public class ChartTest {

	@Test
	public void barChartToJpegWithImageMap() throws Exception {
		AbstractChart chart = ChartManager.createChart(0);
		ShortMap props = new ShortMap((short) 4);
		props.put(MaxCellConstant.CELLCHART_MAPURL, "show.jsp");
		// bars above 15 in red (design color 255)
		props.put(MaxCellConstant.CELLCHART_OTHERCOLOR, "true");
		chart.setPropertys(props);
		chart.initChart();
		chart.setExpression(new ExpressionEvaluator());
		ChartWarings warnings = new ChartWarings();
		warnings.ParserString("WarnValue > 15,255", false);
		chart.setChartWarings(warnings);
		chart.addValue("Jan", null, 10, "sales");
		chart.addValue("Feb", null, 20, "sales");
		chart.addValue("Mar 1", null, 5, "sales");
		chart.build();
		byte[] jpeg = (byte[]) chart.exportChart(300, 200);
		assertEquals((byte) 0xFF, jpeg[0]);
		assertEquals((byte) 0xD8, jpeg[1]);
		assertTrue(chart.mapUrl, chart.mapUrl.indexOf("<map") >= 0);
		// Link parameters are joined with &amp; for HTML, and the space in Mar 1 is form-encoded
		// as +.
		assertTrue(chart.mapUrl, chart.mapUrl.indexOf("show.jsp?chartName=chart&amp;chartX=Feb") >= 0);
		assertTrue(chart.mapUrl, chart.mapUrl.indexOf("chartX=Mar+1&amp;") >= 0);
		// Feb's value of 20 passes WarnValue > 15 and is painted red; Jan's 10 does not and is
		// not.
		assertEquals(java.awt.Color.RED, chart.getItemPaint(0, 1, 1));
		assertNotEquals(java.awt.Color.RED, chart.getItemPaint(0, 0, 1));
	}

	@Test
	public void line3DChartWithRandomFillOfNoRows() throws Exception {
		AbstractChart chart = ChartManager.createChart(2);
		ShortMap props = new ShortMap((short) 4);
		props.put(MaxCellConstant.CELLCHART_3D, "true");
		props.put(MaxCellConstant.CELLCHART_DATAFILTER, "1"); // random rows
		props.put(MaxCellConstant.CELLCHART_DATAFILTER_NUM, "3");
		chart.setPropertys(props);
		chart.initChart();
		chart.setExpression(new ExpressionEvaluator());
		chart.setChartWarings(new ChartWarings());
		java.util.List none = new java.util.ArrayList();
		// Three empty lists are fed in and finishData runs, so the random filter of three rows has
		// nothing to pick; the chart must still build once a value is added.
		chart.addListValue(none, none, none);
		chart.finishData();
		chart.addValue("Jan", null, 10, "sales");
		chart.build();
		LineAndShapeRenderer renderer = (LineAndShapeRenderer) chart.chart.getCategoryPlot().getRenderer();
		assertTrue(renderer instanceof CustomLineRenderer3D);
		assertTrue(renderer.getItemShapeVisible(0, 0));
		assertNotNull(((BasicStroke) renderer.getSeriesStroke(0)).getDashArray());
	}
}
