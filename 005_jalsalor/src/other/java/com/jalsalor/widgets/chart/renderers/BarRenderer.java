/*
 * Paints bars whose fill colour depends on which value band each point falls in. prepare runs once
 * per renderer: it takes the smallest minimum and the largest maximum across all series and has
 * buildRanges cut that span into equal bands, one per colour. The colours are customColors if set,
 * otherwise the palette. paint sizes the bars from the plot bounds and calls paintBars for each
 * series, from the last to the first. paintBars looks up each point's band and caches the last
 * match. Once ranges exist, prepare returns early, so setCustomColors must be called before the
 * first prepare, and setRanges replaces the computed bands completely.
 */
package com.jalsalor.widgets.chart.renderers;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.math.BigDecimal;
import java.math.MathContext;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import com.jalsalor.widgets.chart.ChartConstants;
import com.jalsalor.widgets.chart.ChartCoordinates;
import com.jalsalor.widgets.chart.data.DataPoint;
import com.jalsalor.widgets.chart.data.DataSeries;
import com.jalsalor.widgets.chart.impl.ColorRange;

public class BarRenderer extends AbstractChartRenderer {
	
	protected final static Color blue = new Color(0, 0, 255);
	protected final static Color cyan = new Color(6,249,255);
	protected final static Color teal = new Color(48,255,199);
	protected final static Color lightGreen = new Color(127,253,118);
	protected final static Color mediumGreen = new Color(127,253,118);
	protected final static Color yellow = new Color(238,254,33);
	protected final static Color darkRed = new Color(151,15,30);
	protected final static Color red = new Color(190,00,6);
	
	protected final static Color [] palette = {blue, cyan, teal,lightGreen, mediumGreen,
												ChartConstants.LIME, ChartConstants.GOLD, ChartConstants.ORANGE, ChartConstants.DARK_ORANGE, darkRed, ChartConstants.MAROON, red};	
	
	private List<ColorRange> ranges;
	private List<Color> customColors;

    private final static String colorKey = decode("");

	/** Unmasks a property key that is stored in XOR-masked form. */
	private static String decode(String masked) {
		char[] chars = masked.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int mask;
			switch (i % 5) {
			case 0:
				mask = 75;
				break;
			case 1:
				mask = 2;
				break;
			case 2:
				mask = 41;
				break;
			case 3:
				mask = 79;
				break;
			default:
				mask = 81;
				break;
			}
			chars[i] = (char) (chars[i] ^ mask);
		}
		return new String(chars).intern();
	}
	
	
	public void setRanges(List<ColorRange> ranges) {
		this.ranges = ranges;
	}
	
	public void setCustomColors(List<Color> customColors) {
		this.customColors = customColors;
	}
	

	@Override
	public void prepare(List<DataSeries> chartData){

		if( ranges != null ) {
			return;
		}
		Number [] yvalues = new Number[chartData.size()];
		Number [] xvalues = new Number[chartData.size()];
		
		for(int i =0; i < chartData.size(); i++){
			// yvalues collects each series' maximum and xvalues each series' minimum. After
			// sorting, the first xvalue and the last yvalue bound every value in the chart.
			yvalues[i] = chartData.get(i).getMaxValue();
			xvalues[i] = chartData.get(i).getMinValue();
		}
		
		Arrays.sort(yvalues);
		Arrays.sort(xvalues);
		
		BigDecimal min = new BigDecimal(xvalues[0].toString());
		BigDecimal max = new BigDecimal(yvalues[chartData.size() - 1].toString());

		buildRanges(min, max);
		
	}
	
	private void buildRanges(BigDecimal min, BigDecimal max) {
		ranges = new ArrayList<ColorRange>();
		
		List<Color> colors;
		
		if( customColors == null) {
			colors = new ArrayList<Color>();
			
			for(int i =0; i < palette.length; i++){
				colors.add(palette[i]);
			}
		} else {
			colors = customColors;
		}
		
		BigDecimal range = max.subtract(min);
		// Rounded to seven significant digits. For 0 to 120 with twelve palette colours each band
		// is 10 wide, but three colours over 0 to 1 give 0.3333333, so the last band ends at
		// 0.9999999. An empty customColors list makes this divide throw ArithmeticException.
		BigDecimal rangeHeight = range.divide(new BigDecimal(colors.size()), MathContext.DECIMAL32);
		
		BigDecimal rangeStart = null;
		
		boolean first = true;
		for(Color color: colors) {
			BigDecimal rangeEnd;
			// The first band starts at min, and each later band starts where the previous one
			// ended, so the bands tile the span without gaps.
			if( first == true ) {
				rangeEnd = min.add(rangeHeight);
				ranges.add(new ColorRange(min, rangeEnd, color));
				rangeStart = rangeEnd;
				first = false;
			} else {
				rangeEnd =rangeStart.add(rangeHeight);
				ranges.add(new ColorRange(rangeStart, rangeEnd, color));
				rangeStart = rangeEnd;
			}
		}
	}
	
	@Override
	public void paint(List<DataSeries> chartData, Graphics2D g2, ChartCoordinates coords) {
		
		Color defaultColour = chart.getProperty(colorKey) != null ? (Color)chart.getProperty(colorKey) : ChartConstants.DEFAULT_BAR_COLOR ;
	
		// Bar height comes from the first series' point count and is rounded up, so a plot 300
		// high with 7 points gives ceil(42.857) = 43.
		double barHeight = Math.ceil(coords.getPlotBounds().getHeight()	/ chartData.get(0).getPointCount());       // use 100% of height
		double spaceBetweenBars = barHeight / 2;
		double barSpacingFromXAxis = 0;
		double barWidth = Math.ceil(coords.getPlotBounds().getWidth() / chartData.size());    
		
        // Series are painted from last to first. A series on an axis with origin 0 is lifted by a
        // full bar height, and every series after it is offset by half a bar height.
        for(int i = chartData.size() - 1; i >= 0; i--){
        	DataSeries series = chartData.get(i);
        
        	if( series.getAxis().getOrigin() == 0 ) {
        		barSpacingFromXAxis = barHeight;
        	}
        	
	    	g2.setColor(series.getColor());
	    	this.paintBars(g2, series, coords, barWidth, barHeight, barSpacingFromXAxis, defaultColour);
	    	barSpacingFromXAxis = spaceBetweenBars;
	    	
        }
	}
	
	/**
	 * Fills one rectangle per data point at its screen position, shifted up by
	 * barSpacingFromXAxis. The graphics colour is restored afterwards.
	 */
	private void paintBars(Graphics2D g2, DataSeries cd, ChartCoordinates coords, double barWidth, double barHeight, double barSpacingFromXAxis, Color defaultColour) { 
    	List<DataPoint> pts = cd.getDataPoints();
        Color oldColor = g2.getColor();
        double x,y;
        Rectangle2D bar = new Rectangle2D.Double();    
        
        BigDecimal  value;
        ColorRange prevRange = null;
        
        for (int c = 0; c < pts.size(); c++) {
        	DataPoint point = pts.get(c);
        	
        	x =  coords.toScreenX(point.getX());
            y =  coords.toScreenY(point.getY());
            value = point.getValue();
            bar.setFrame(x, y - barSpacingFromXAxis, barWidth, barHeight);
            
            // Neighbouring points often fall in the same band, so the previously matched range is
            // tried first. If no range contains the value, the colour stays as it was, which is
            // the series colour or the last band's colour.
            if (prevRange != null && prevRange.contains(value) ){
            	g2.setColor(prevRange.getColor());
            } 
            else {
            	 Iterator<ColorRange> iter = ranges.iterator();
                 while ( iter.hasNext() ) {
                 	ColorRange r = iter.next();
                 	if (r.contains(value)) {
                 		prevRange = r;
                 		g2.setColor(r.getColor());
                 		break;
                 	}
                 } 
            }

            g2.fill(bar);
        } 
        g2.setColor(oldColor);
    } 

	
	@Override
	public void drawReferenceLines(List<DataSeries> chartData, Graphics2D g2, ChartCoordinates coords) {}
	
	@Override
	public Image createIcon(DataSeries c, Dimension d) {
		
		// The ARGB image stays transparent around a bar that is half the icon's height and centred
		// vertically; a height of 16 gives a bar 8 high starting at y = 4.
		Image i = new BufferedImage(d.width, d.height,BufferedImage.TYPE_INT_ARGB );
		Graphics g =i.getGraphics(); 
		g.setColor(c.getColor());
		int bWidth = d.width;
		int bHeight = d.height/2;
		int yo = (d.height/2) - (bHeight/2); 
		g.fillRect(0, yo, bWidth, bHeight);
		g.dispose();
		return i;
	}


}
