package com.nokia.widgets.chart.renderers;

import com.nokia.laf.util.GradientUtils;
import com.nokia.laf.util.NetUtils;
import com.nokia.widgets.chart.Chart;
import com.nokia.widgets.chart.ChartConstants;
import com.nokia.widgets.chart.LegendAreaRenderer;

import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.font.GlyphVector;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * An implementation of {@link com.nokia.widgets.chart.LegendAreaRenderer} that paints color gradient legend.
 * 
 */
public class ColorGradientLegendAreaRenderer implements LegendAreaRenderer {
	private static final int BAR_WIDTH = 15;	
	private static final int LEGEND_DISTANCE = 22;
	private static final int STRING_DISTANCE = 6;
	private static final int NAME_DISTANCE = 12;
	
	/**
	 * Paints the color bar with its labels and the legend title.
	 * Each map entry gets its own section of the bar, filled with a gradient from
	 * its color to the color of the next entry.
	 */
	@Override
	public void paintLegendArea(Graphics2D graphics, Rectangle graphBorder, Chart chart, Object dataObject, String name) {
		if(!isValidDataObject(dataObject)) {
			return;
		}
		
		@SuppressWarnings("unchecked")
		Map<String, Color> legendMap = (Map<String, Color>) dataObject;
		drawBarAndLabel(graphics, graphBorder, chart, legendMap);
		drawLegendTitle(graphics, graphBorder, name, legendMap);
	}
	

	
	private void drawBarAndLabel(Graphics2D graphics, Rectangle graphBorder, Chart chart, Map legendMap)
	{
		final int size = legendMap.size();
		
		List<Map.Entry<String,Color>> entryList = new ArrayList<Map.Entry<String,Color>>(legendMap.entrySet());
		for(int i = 0; i < size; ++i) {
			Map.Entry<String, Color> entry = entryList.get(i);
			Rectangle rectangle = createBarPortion(graphBorder, i, size);
			
			//Gradient from this entry's color to the next entry's color
			final Color col1 = entry.getValue();
			// The section's gradient runs from its own color to the next entry's color, so how the
			// map orders its entries sets the color order down the bar.
			final Color col2 = i + 1 == size ? Color.BLACK : entryList.get(i + 1).getValue(); // The last section fades to black
			final Color[] gradient = new Color[]{col1, col2};
			
			GradientUtils.drawVerticalGradient(chart.getView(), graphics, gradient, rectangle);
			
			graphics.setColor(ChartConstants.DEFAULT_CHART_AXIS_VALUE_LABEL_COLOR); // Label color is fixed
			int x = rectangle.x + rectangle.width + STRING_DISTANCE; // Position text to the right of the bar
			// Text is shifted down by half the font height so it sits about at the middle of its
			// section, since drawString takes the baseline.
			int y = rectangle.y + graphics.getFontMetrics().getHeight() / 2 + rectangle.height / 2; // Place halfway onto the section bar, pushed by font's height
			
			graphics.drawString(entry.getKey(), x, y);
		}
	}
	
	private Rectangle createBarPortion(Rectangle graphBorder, int index, int size)
	{
		int x = graphBorder.x + graphBorder.width + LEGEND_DISTANCE;
		// The section top comes from multiplying before dividing, so sections cover the full
		// height without drift; e.g. height 100 with 3 entries gives tops at 0, 33 and 66. It is
		// then offset by graphBorder.y.
		int y = graphBorder.y + graphBorder.height * index / size;
		int w = BAR_WIDTH;
		// The extra pixel overlaps the next section and hides the gaps left by integer division.
		int h = (graphBorder.height / size) + 1; // adds one to avoid round off errors
		
		return new Rectangle(x, y, w, h);
	}
	
	private void drawLegendTitle(Graphics2D graphics, Rectangle graphBorder, String name, Map<String, Color> legendMap) // Paints name of legend
	{
		// Glyph vector lets the title be drawn rotated
		final GlyphVector glyphVector = graphics.getFont().createGlyphVector(graphics.getFontRenderContext(), name);
		
		// The title sits at the far edge of the legend bounds, to the right of the labels.
		float xLabel = graphBorder.x + graphBorder.width + getBounds(graphBorder, legendMap, graphics.getFontMetrics()).width;
		// Subtracting half the string width centres the title vertically once it has been turned
		// 90 degrees.
		float yLabel = graphBorder.y + (graphBorder.height / 2) - (graphics.getFontMetrics().stringWidth(name) / 2);
		// The rotation stays on the passed graphics after this call, so anything the caller draws
		// afterwards is also rotated.
		graphics.rotate(Math.toRadians(90), xLabel, yLabel);
		graphics.drawGlyphVector(glyphVector, xLabel, yLabel);
	}

	@SuppressWarnings("unchecked")
	@Override
	public Rectangle getBounds(Rectangle graphBorder, Object dataObject,	FontMetrics fontMetrics) {
		if (isValidDataObject(dataObject)) {
			Map<String, Color> dataMap = (Map<String, Color>)dataObject;
			// The width adds up the gap, the bar, the label spacing, the widest label and the
			// title spacing; only width and height are set, so x and y stay 0.
			int width = LEGEND_DISTANCE + BAR_WIDTH + STRING_DISTANCE
					+ NAME_DISTANCE + NetUtils.getLongestStringLength(dataMap.keySet(), fontMetrics);

			int height = graphBorder.height;
			return new Rectangle(width, height);
		
		}
		// Invalid data takes no space at all.
		return new Rectangle();
	}
	
	@Override
	/**
	 * @param dataObject
	 * @return true if dataObject is a map it and its elements are color/string pairs all the way down.
	 */
	public boolean isValidDataObject(Object dataObject) {
		if(!(dataObject instanceof Map)) {
			return false;
		}
		
		@SuppressWarnings("unchecked")
		Map<String, Object> legendValueMap = (Map<String, Object>) dataObject;
		Iterator iterator = legendValueMap.entrySet().iterator();
		while(iterator.hasNext()){
			// The cast throws before the instanceof check can run, so that check never fails here.
			Object entry = (Map.Entry) iterator.next();
			if(!(entry instanceof Map.Entry)) {
				return false;
			}
			
			@SuppressWarnings("unchecked")
			Map.Entry<String,Object> mapEntry = (Map.Entry<String, Object>)entry;
			// A map with no entries passes every check and counts as valid.
			if(!(mapEntry.getKey() instanceof String)) {
				return false;
			}
			
			if(!(mapEntry.getValue() instanceof Color)) {
				return false;
			}
		}
		
		// Object was properly formed if none of the loop got a false and it passed through
		return true;
	}

}
