/*
 * Draws each category item as a 3D cylinder instead of a box, reusing BarRenderer3D's depth
 * offsets and bar-width calculations. drawItem turns the value into a screen span, outlines the
 * body as a closed path, and fills it and an end ellipse. It then adds an optional outline, item
 * label and entity. Colours come from the AbstractChart first through the overridden getItemPaint,
 * with inherited paints used when it returns null.
 */
package com.calvevio.grid.chart;

import java.awt.GradientPaint;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.geom.Arc2D;
import java.awt.geom.Ellipse2D;
import java.awt.geom.GeneralPath;
import java.awt.geom.Rectangle2D;

import org.jfree.chart.axis.CategoryAxis;
import org.jfree.chart.axis.ValueAxis;
import org.jfree.chart.entity.CategoryItemEntity;
import org.jfree.chart.entity.EntityCollection;
import org.jfree.chart.labels.CategoryItemLabelGenerator;
import org.jfree.chart.labels.CategoryToolTipGenerator;
import org.jfree.chart.plot.CategoryPlot;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.chart.renderer.category.BarRenderer3D;
import org.jfree.chart.renderer.category.CategoryItemRendererState;
import org.jfree.data.category.CategoryDataset;
import org.jfree.ui.RectangleEdge;

public class CustomCylinderRenderer extends BarRenderer3D {
	private static final long serialVersionUID = -8382206416302476095L;
	private AbstractChart chart = null;
	public CustomCylinderRenderer(AbstractChart chart) {
		this.chart = chart;
	}
	     

	    /** 
	     * Draws a cylinder to represent one data item.
	     * 
	     * @param g2  the graphics device.
	     * @param state  the renderer state.
	     * @param dataArea  the data plot area.
	     * @param plot  the plot.
	     * @param domainAxis  the domain (category) axis.
	     * @param rangeAxis  the range (value) axis.
	     * @param dataset  the data.
	     * @param row  the row index (zero-based).
	     * @param column  the column index (zero-based).
	     * @param pass  the pass index (ignored here, there is just one pass).
	     */
	    public void drawItem(Graphics2D g2, 
	                         CategoryItemRendererState state,
	                         Rectangle2D dataArea, 
	                         CategoryPlot plot,
	                         CategoryAxis domainAxis, 
	                         ValueAxis rangeAxis,
	                         CategoryDataset dataset, 
	                         int row, 
	                         int column,
	                         int pass) {
	          
	        // A missing value draws nothing and creates no entity, leaving a gap in the category.
	        Number dataValue = dataset.getValue(row, column);
	        if (dataValue == null) {
	            return;
	        }

	        double value = dataValue.doubleValue();
	              
	        // The plot area loses the 3D offsets at the right and top so the cylinder and its
	        // elliptical cap fit inside the data area.
	        Rectangle2D.Double bar = new Rectangle2D.Double(dataArea.getX(), dataArea.getY() + getYOffset(), dataArea.getWidth() - getXOffset(), dataArea.getHeight() - getYOffset());            
	        PlotOrientation orientation = plot.getOrientation();
	        // barW0 is the bar's starting coordinate along the category axis, worked out by the
	        // superclass from the row, column and bar width.
	        double barW0 = calculateBarW0(
	            plot, orientation, bar, domainAxis, state, row, column
	        );
	          
	              
	        // calculate L0 and L1 (the dataValues for the 'low' and 'high' ends of the bar)
	        double[] barL0L1 = calculateBarL0L1(value);
	        if (barL0L1 == null) {
	            return;  // the bar is not visible
	        }

	        RectangleEdge edge = plot.getRangeAxisEdge();
	        float transL0 = (float) rangeAxis.valueToJava2D(barL0L1[0], bar, edge);
	        float transL1 = (float) rangeAxis.valueToJava2D(barL0L1[1], bar, edge);
	        // Taking the minimum and the absolute difference keeps barL0 as the smaller screen
	        // coordinate whatever the axis direction or value sign, so the path below grows in the
	        // positive direction.
	        float barL0 = Math.min(transL0, transL1);
	        float barLength = Math.abs(transL1 - transL0);
	        GeneralPath path = new GeneralPath();
	        Ellipse2D.Double endEllipse = null;
	        if (orientation == PlotOrientation.HORIZONTAL) {
	            // Cylinder body lying along the x axis, capped by an ellipse at the far end

	            path.moveTo((float) (barL0 + getXOffset()/2.0), (float) barW0);
	            path.lineTo((float) (barL0 + barLength+getXOffset()/2.0), (float) barW0);
	            Arc2D.Double arc = new Arc2D.Double(barL0+barLength, barW0, getXOffset(),state.getBarWidth(), 90, 180, Arc2D.OPEN);
	            path.append(arc, true);
	            path.lineTo((float) (barL0 +getXOffset()/2.0), (float) (barW0+state.getBarWidth()));
	            arc = new Arc2D.Double(barL0,barW0, getXOffset(),state.getBarWidth(), 270, -180, Arc2D.OPEN);
	            path.append(arc, true);
	            path.closePath();

	            endEllipse = new Ellipse2D.Double(barL0 + barLength,barW0, getXOffset(), state.getBarWidth());

	        }
	        else { 

	            // Example: barW0 100, bar width 20, yOffset 8, barL0 50 and length 100 give a left
	            // edge from y 46 to 146, a lower half-ellipse in y 142 to 150 reaching x 120, a
	            // right edge back up to y 46, then a lower half-ellipse in y 42 to 50 back to the
	            // start.
	            path.moveTo((float) barW0, (float) (barL0-getYOffset()/2.0));
	            path.lineTo((float) barW0, (float) (barL0 + barLength-getYOffset()/2.0));
	            Arc2D.Double arc = new Arc2D.Double(barW0, barL0+barLength-getYOffset(),state.getBarWidth(), getYOffset(), 180, 180, Arc2D.OPEN);
	            path.append(arc, true);
	            path.lineTo((float) (barW0+state.getBarWidth()), (float) (barL0-getYOffset()/2.0));
	            arc = new Arc2D.Double(barW0, barL0-getYOffset(),state.getBarWidth(), getYOffset(), 0, -180, Arc2D.OPEN);
	            path.append(arc, true);
	            path.closePath();

	            // The cap is the full top ellipse centred on the body's top edge at barL0 -
	            // yOffset/2, so its lower half matches the path's upper arc.
	            endEllipse = new Ellipse2D.Double(barW0, barL0 - getYOffset(), state.getBarWidth(), getYOffset());

	        }
	              
	        Paint itemPaint = getItemPaint(row, column);
	        if (getGradientPaintTransformer() != null && itemPaint instanceof GradientPaint) {
	            GradientPaint gp = (GradientPaint) itemPaint;
	            // The transformer adapts the gradient to the cylinder's shape before filling.
	            itemPaint = getGradientPaintTransformer().transform(gp, path);
	        }
	        g2.setPaint(itemPaint);
	        g2.fill(path);
	        if (itemPaint instanceof GradientPaint) {
	            // The cap is filled with the gradient's second colour so the end face stands apart
	            // from the shaded body; a plain paint fills the cap with the same paint.
	            g2.setPaint(((GradientPaint)itemPaint).getColor2());
	        }
	        if (endEllipse != null) {
	            g2.fill(endEllipse);
	        }
	        if (isDrawBarOutline() 
	            && state.getBarWidth() > 3) {
	            g2.setStroke(getItemOutlineStroke(row, column));
	            g2.setPaint(getItemOutlinePaint(row, column));
	            g2.draw(path);
	            if (endEllipse != null) {
	                g2.draw(endEllipse);
	            }
	        }
	              
	        CategoryItemLabelGenerator generator 
	            = getItemLabelGenerator(row, column);
	        if (generator != null && isItemLabelVisible(row, column)) {
	            // The label is placed against the path's bounding box, and the negative flag tells
	            // the superclass the bar lies below zero.
	            drawItemLabel(g2, dataset, row, column, plot, generator, 
	                path.getBounds2D(), (value < 0.0));
	        }
	              
	        // collect entity and toolTip information...
	        if (state.getInfo() != null) {
	            // Each entity uses the path bounds as its hit area, with tooltip and URL left null
	            // when no generator is set.
	            EntityCollection entities = state.getEntityCollection();
	            if (entities != null) {
	                      
	                String tip = null;
	                CategoryToolTipGenerator tipster = getToolTipGenerator(row, column);
	                if (tipster != null) {
	                    tip = tipster.generateToolTip(dataset, row, column);
	                }
	                String url = null;
	                if (getItemURLGenerator(row, column) != null) {
	                    url = getItemURLGenerator(row, column).generateURL(dataset, row, column);
	                }
	                CategoryItemEntity entity = new CategoryItemEntity(
	                    path.getBounds2D(), tip, url, dataset, row, 
	                    dataset.getColumnKey(column), column
	                );
	                entities.add(entity);
	            }
	        }

	    }
	    public Paint getItemPaint(int row, int column) {
		// Because drawItem calls this method, a non-null chart colour overrides the renderer's own
		// per-item lookup; the renderer's row count goes along with the row and column.
		int rowsCount = this.getRowCount();
		Paint p =chart.getItemPaint(row, column, rowsCount);
		if(p==null)
			return super.getItemPaint(row, column);
		return p;
	}
	    public Paint getSeriesPaint(int series) {
			Paint p = chart.getSeriesPaint(series);
			if(p==null)
				p = super.getSeriesPaint(series);
			return p;
	    }
}
