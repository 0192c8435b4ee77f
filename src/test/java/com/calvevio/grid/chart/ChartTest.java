package com.calvevio.grid.chart;

import static org.junit.Assert.*;

import com.formula.evaluator.ExpressionEvaluator;
import com.maxbase.ShortMap;

import org.junit.Test;

public class ChartTest {

	@Test
	public void barChartToJpegWithImageMap() throws Exception {
		AbstractChart chart = ChartManager.createChart(0);
		ShortMap props = new ShortMap((short) 4);
		props.put((short) 11087, "show.jsp");
		// bars above 15 in red (design color 255)
		props.put((short) 11038, "true");
		chart.setPropertys(props);
		chart.initChart();
		chart.setExpression(new ExpressionEvaluator());
		ChartWarings warnings = new ChartWarings();
		warnings.ParserString("WarnValue > 15,255", false);
		chart.setChartWarings(warnings);
		chart.addValue("Jan", null, 10, "sales");
		chart.addValue("Feb", null, 20, "sales");
		chart.build();
		byte[] jpeg = (byte[]) chart.exportChart(300, 200);
		assertEquals((byte) 0xFF, jpeg[0]);
		assertEquals((byte) 0xD8, jpeg[1]);
		assertTrue(chart.mapUrl, chart.mapUrl.indexOf("<map") >= 0);
		assertTrue(chart.mapUrl, chart.mapUrl.indexOf("show.jsp?chartName=chart&amp;chartX=Feb") >= 0);
		assertEquals(java.awt.Color.RED, chart.getItemPaint(0, 1, 1));
		assertNotEquals(java.awt.Color.RED, chart.getItemPaint(0, 0, 1));
	}
}
