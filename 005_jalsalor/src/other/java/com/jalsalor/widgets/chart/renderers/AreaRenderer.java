/*
 * Paints a stacked area chart in which each series is filled as a band on top of the running
 * totals of the series before it. paint clears the running sums, calls prepare to fit axis 0 to
 * the per-index totals, and then calls buildPolygon once per series in list order before filling
 * the polygon. buildPolygon adds each value to positiveSums (values of zero or more) or netSums
 * (negative values), so every series is raised by all earlier ones. It keeps the screen points in
 * pixelPoints, and the next series walks those points backwards as the lower edge of its band. The
 * polygon, pixelPoints and both sum arrays are shared across one paint pass, so series must be
 * built in order and the sums must be cleared before each pass.
 */
package com.jalsalor.widgets.chart.renderers;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GradientPaint;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.math.BigDecimal;
import java.util.Arrays;
import java.util.List;

import com.jalsalor.laf.util.GraphicsUtil;
import com.jalsalor.widgets.chart.AxisScales;
import com.jalsalor.widgets.chart.ChartComponent;
import com.jalsalor.widgets.chart.ChartConstants;
import com.jalsalor.widgets.chart.ChartCoordinates;
import com.jalsalor.widgets.chart.AxisModel;
import com.jalsalor.widgets.chart.data.DataSeries;
import com.jalsalor.widgets.chart.impl.ChartAxis;
import com.jalsalor.widgets.util.DoubleUtil;

public class AreaRenderer extends AbstractChartRenderer {
	private Polygon polygon = new Polygon();
	private int [][] pixelPoints;
	private double [] positiveSums;
	private double [] netSums;
	private boolean hasNegativeValues = false;

	private static final String chartComponentIsAreaShaded = decode("");
	private static final String chartComponentAreaOutline = decode("");

	/** Unmasks a property key that is stored in XOR-masked form. */
	private static String decode(String masked) {
		char[] chars = masked.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int mask;
			switch (i % 5) {
			case 0:
				mask = 55;
				break;
			case 1:
				mask = 60;
				break;
			case 2:
				mask = 87;
				break;
			case 3:
				mask = 123;
				break;
			default:
				mask = 108;
				break;
			}
			chars[i] = (char) (chars[i] ^ mask);
		}
		return new String(chars).intern();
	}

	protected void buildPolygon(DataSeries ds, ChartCoordinates coords) {
		polygon.reset();
		
		// A null positiveSums marks the first series of a pass: the arrays are sized from this
		// series' point count and the lower edge is the zero line rather than a previous series.
		if(positiveSums == null){
			positiveSums = new double[ds.getPointCount()];
			netSums = new double[ds.getPointCount()];
			/*
			 * The added 2 points is to simulate an area graph from one axis to the
			 * other rather then just on filled area from the last point O a
			 * series
			 */
			if(ds.getPointCount() == 1){
				pixelPoints = new int[2][2];
			}else{
				pixelPoints = new int[ds.getPointCount()][2];
			}
			
			int yZero = (int) coords.toScreenY(0.0);
			// This holds whenever 2·x + width > 0, so with x = 40 and width = 300 the right corner
			// (340, yZero) is added before the left one (41, yZero), and the data points that
			// follow run from left to right without crossing the baseline.
			if (0 - coords.getPlotBounds().x < coords.getPlotBounds().x + coords.getPlotBounds().width - 0) {
				polygon.addPoint(coords.getPlotBounds().x + coords.getPlotBounds().width, yZero);
				polygon.addPoint(coords.getPlotBounds().x + 1, yZero);
			} else {
				polygon.addPoint(coords.getPlotBounds().x + 1, yZero);
				polygon.addPoint(coords.getPlotBounds().x + coords.getPlotBounds().width, yZero);
			}
		} else {
			// stack on the previous series: walk its points back in reverse order
			for (int ii = pixelPoints.length - 1; ii >= 0; ii--) {
				polygon.addPoint(pixelPoints[ii][0],pixelPoints[ii][1]);
			}
		}
		
		for (int i = 0; i < ds.getPointCount(); i++) {
			Object xVal = ds.getXValues().get(i);
			Object yVal = ds.getYValues().get(i);

			boolean isNegativeValue = false;
			if (yVal instanceof Number) {
				double fYVal = ((Number) yVal).doubleValue();
				// Near-zero values are snapped to 0 so they stack as positives instead of moving
				// the band into the negative sums.
				if(DoubleUtil.isNegligible(fYVal, ChartConstants.ZERO_THRESHOLD.doubleValue())) {
					fYVal = 0;
				}
				if(fYVal >= 0){
					positiveSums[i] += fYVal;
				}
				else{
					netSums[i] += fYVal;
					isNegativeValue = true;
				}
			}
			double colYValue;
			if(isNegativeValue == false){
				colYValue = positiveSums[i];
			}
			else{
				colYValue = netSums[i];
			}
			int x = (int) coords.toScreenX(xVal);
			// A point on the plot's left border is nudged one pixel inward, which matches the x +
			// 1 used for the baseline corner.
			if (x == coords.getPlotBounds().x) {
				x = x + 1;
			}
			int y = (int) coords.toScreenY(colYValue);
			
			polygon.addPoint(x,y);
			pixelPoints[i][0]=x;
			pixelPoints[i][1]=y;
			
			// A single point would enclose no area, so a second point at the right plot edge with
			// the same y is added and stored in pixelPoints[1]. This lets the band reach across
			// the plot and gives the next series a two-point edge to stack on.
			if(ds.getPointCount() == 1){
				polygon.addPoint(coords.getPlotBounds().x + coords.getPlotBounds().width,y);
				pixelPoints[1][0]=coords.getPlotBounds().x + coords.getPlotBounds().width;
				pixelPoints[1][1]=y;
			}
		}
	}

	/**
	 * Clearing positiveSums makes the next buildPolygon start a new stack from the zero line.
	 */
	public void resetCache() {
		positiveSums = null;
		pixelPoints = null;
	}
	
	@Override
	public void attach(ChartComponent chart) {
		resetCache();
		super.attach(chart);		
		this.spacing = 10;
	}

	@Override
	public Image createIcon(DataSeries c, Dimension d) {

		BufferedImage image = new BufferedImage(d.width, d.height, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = image.createGraphics();
		Object previousRenderingVal = GraphicsUtil.enableAntialiasing(g);

		g.setColor(Color.WHITE);
		g.fillRect(0, 0, d.width, d.height);
		g.setColor(c.getColor());

		Polygon poly = new Polygon();
		poly.addPoint(0, (int) (d.height * 0.75));
		poly.addPoint(0, (int) (d.height * .5));
		poly.addPoint(d.width / 2, (int) (d.height * 0.25));
		poly.addPoint(d.width, (int) (d.height * .5));
		poly.addPoint(d.width, (int) (d.height * 0.75));
		g.drawPolygon(poly);
		g.fillPolygon(poly);
		GraphicsUtil.restoreAntialiasing(g, previousRenderingVal);
		return image;
	}

	@Override
	public void paint(List<DataSeries> chartData, Graphics2D g2, ChartCoordinates coords) {
		// Starts a new stack for this pass, so totals from the previous paint are not added again.
		positiveSums = null;
		drawValueLabels(coords);
		prepare(chartData);
		for (int i = 0; i < chartData.size(); i++) {
			DataSeries ds = chartData.get(i);
			buildPolygon(ds, coords);

			// The outline is drawn before the fill and only when the chart has an outline colour
			// set.
			Color outlineColour = (Color) super.chart.getProperty(chartComponentAreaOutline);
			if (outlineColour != null) {
				g2.setColor(outlineColour);
				g2.draw(polygon);
			}

			Color chartColour = chartData.get(i).getColor();

			// gradient fill when the chart enables it
			if (super.chart.getProperty(chartComponentIsAreaShaded) == Boolean.TRUE) {
				Rectangle bounds = polygon.getBounds();
				// Vertical gradient over the polygon's bounds, running from the series colour at
				// the top to that colour brightened twice at the bottom.
				GradientPaint gp = new GradientPaint(0, bounds.y,ds.getColor(), 0, (bounds.y + bounds.height), chartColour.brighter().brighter());
				g2.setPaint(gp);
			} else {
				g2.setColor(ds.getColor());
			}

			g2.fill(polygon);

		}
	}

	@Override
	public void drawReferenceLines(List<DataSeries> chartData, Graphics2D graphics, ChartCoordinates coords) {}

	/**
	 * Fits axis 0 to the stacked totals. Each index's values are summed across all series, split
	 * into positive and negative totals, and the axis limits are set from the largest positive and
	 * most negative total.
	 */
	@Override
	public void prepare(List<DataSeries> chartData) {
		// Every series is read at the first series' point count, so the list must be non-empty and
		// no series may have fewer points.
		int noPoints = chartData.get(0).getPointCount();
		Object[] positiveTotals = new Object[noPoints];
		Object[] negativeTotals = new Object[noPoints];
		boolean positivePresent = false;
		boolean negativePresent = false;
		for (DataSeries ds : chartData){
			for (int i = 0; i < noPoints; i++) {
    			if (ds.getValueType().isDecimal()) {
    				Double value = Double.parseDouble(ds.getYValues().get(i).toString());
    				if(DoubleUtil.isNegligible(value.doubleValue(), ChartConstants.ZERO_THRESHOLD.doubleValue())) {
    					value = 0D;//round really small values up to zero
    				}
    				if(value >= 0){
	    				if (positiveTotals[i] != null) {
	    					positiveTotals[i] = (Double) positiveTotals[i] + value;
	    				} else {
	    					positiveTotals[i] = value;
	    				}
    					// Filling the opposite total with zero means every visited index has both
    					// entries non-null before Arrays.sort compares them.
    					if(negativeTotals[i] == null){
    						negativeTotals[i] = 0D;
    					}
    					positivePresent = true;
    				}
    				else{
	    				if (negativeTotals[i] != null) {
	    					negativeTotals[i] = (Double) negativeTotals[i] + value;
	    				} else {
	    					negativeTotals[i] = value;
	    				}
    					if(positiveTotals[i] == null){
    						positiveTotals[i] = 0D;
    					}
	    				negativePresent = true;
    				}
    			}
    			else if (ds.getValueType().isInteger()) {
    				Long value = Long.parseLong(ds.getYValues().get(i).toString());
    				if(value >= 0){
	    				if (positiveTotals[i] != null) {
	    					positiveTotals[i] = (Long) positiveTotals[i] + value;
	    				} else {
	    					positiveTotals[i] = value;
	    				}
    					if(negativeTotals[i] == null){
    						negativeTotals[i] = 0L;
    					}
    					positivePresent = true;
    				}
    				else{
	    				if (negativeTotals[i] != null) {
	    					negativeTotals[i] = (Long) negativeTotals[i] + value;
	    				} else {
	    					negativeTotals[i] = value;
	    				}
    					if(positiveTotals[i] == null){
    						positiveTotals[i] = 0L;
    					}
	    				negativePresent = true;
    				}
    			}
			}
		}
		
		BigDecimal totalMaxLimit;
		BigDecimal totalMinLimit;
		// With mixed signs the range is symmetric. For positive totals {5, 12} and negative totals
		// {-20, 0}, the larger magnitude is 20, so the limits become 20 and -20.
		if(positivePresent == true && negativePresent == true){
			Arrays.sort(positiveTotals);
			Arrays.sort(negativeTotals);
			BigDecimal totalNegativeAbsolute = (new BigDecimal(negativeTotals[0].toString())).abs();
			totalMaxLimit = (new BigDecimal(positiveTotals[(positiveTotals.length)-1].toString())).max(totalNegativeAbsolute);
			totalMinLimit = totalMaxLimit.negate();
			hasNegativeValues = true;
		}
		else if(positivePresent == true){
			Arrays.sort(positiveTotals);
			totalMaxLimit = new BigDecimal(positiveTotals[(positiveTotals.length)-1].toString());
			// No negative values were seen, so every negative total is 0 and the minimum is 0.
			totalMinLimit = new BigDecimal(negativeTotals[0].toString());
		}
		else{
			Arrays.sort(negativeTotals);
			totalMinLimit = new BigDecimal(negativeTotals[0].toString());
			// No non-negative values were seen, so every positive total is 0 and the maximum is 0.
			totalMaxLimit = new BigDecimal(positiveTotals[0].toString());
		}
		
		AxisModel ax = super.chart.getAxis(0);
		((ChartAxis)ax).setAdjusting(true);
		
		if(totalMaxLimit.compareTo(new BigDecimal(0)) == 0){
			ax.setMaximum(new Double(0));
		}
		else{
			ax.setMaximum(AxisScales.roundMagnitude(totalMaxLimit));
		}
		
		if(totalMinLimit.compareTo(new BigDecimal(0)) == 0){
			ax.setMinimum(new Double(0D));
		}
		else{
			// Rounding is applied to the magnitude and the sign restored afterwards, so
			// roundMagnitude only ever receives a non-negative value.
			ax.setMinimum(-1*AxisScales.roundMagnitude(totalMinLimit.abs()));
		}
		
		if(hasNegativeValues == true){
			// On the symmetric range, an odd tick count gives a middle tick, which sits at zero
			// when ticks are evenly spaced.
			if(ax.getTickCount()%2 == 0){
				ax.setTickCount(ax.getTickCount()+1);
			}
		}
		
		((ChartAxis)ax).setAdjusting(false);
	}

}
