/*
 * Shared base for chart renderers: it holds the chart context and draws per-series points, axis
 * marker labels and dashed threshold lines. attach must run before any drawing, since it stores
 * the context, makes the label painter, creates an empty series-to-points map and reads the
 * enabled flag from a context property. The map stays empty here and prepare does nothing, so a
 * subclass must fill pointsBySeries before drawSeries has anything to paint. The dashed stroke is
 * static and shared by every instance.
 */
package com.nokia.widgets.chart.renderers;

import com.nokia.widgets.chart.Axis;
import com.nokia.widgets.chart.AxisModel;
import com.nokia.widgets.chart.ChartContext;
import com.nokia.widgets.chart.ChartRenderer;
import com.nokia.widgets.chart.PlotArea;
import com.nokia.widgets.chart.PointPainter;
import com.nokia.widgets.chart.data.DataPoint;
import com.nokia.widgets.chart.data.DataSeries;
import com.nokia.widgets.chart.impl.markers.AxisMarker;
import com.nokia.widgets.util.PlatformUtil;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Stroke;
import java.awt.geom.Line2D;
import java.text.ParseException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.text.InternationalFormatter;

public abstract class BaseRenderer implements Axis {

	protected ChartContext chartContext;
	/**
	 * Screen points per series; the point at index i is painted with the series data point at the
	 * same index.
	 */
	protected Map<DataSeries, List<Point>> pointsBySeries;
	protected int margin = 5;
	private static Stroke dashStroke;
	/**
	 * Reused for every threshold line, so drawing allocates no new line each time.
	 */
	private Line2D.Double gridLine = new Line2D.Double();
	private boolean enabled;
	protected LabelPainter labelPainter;

	private static final String[] STRINGS = {
		decode(""), decode(""), decode(""), decode(""),
		decode(""), decode(""), decode(""), decode("")
	};

	// The string table is stored XOR-scrambled and unscrambled once when the class loads.
	private static String decode(String scrambled) {
		char[] chars = scrambled.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int mask;
			switch (i % 5) {
				case 0:
					mask = 89;
					break;
				case 1:
					mask = 83;
					break;
				case 2:
					mask = 78;
					break;
				case 3:
					mask = 122;
					break;
				default:
					mask = 54;
					break;
			}
			chars[i] = (char) (chars[i] ^ mask);
		}
		return new String(chars).intern();
	}

	@Override
	public void attach(ChartContext chartContext){
		this.chartContext = chartContext;
		labelPainter = new LabelPainter(this.chartContext);
		pointsBySeries = new HashMap<DataSeries, List<Point>>();
		enabled = (Boolean) this.chartContext.getProperty(STRINGS[3]);
	}
	
	protected boolean isEnabled(){
		return enabled;
	}
	static {
		// One-pixel line whose single dash value makes dashes and gaps both 5 units long.
		dashStroke =  new BasicStroke(1.0f, BasicStroke.CAP_BUTT,
	            BasicStroke.JOIN_MITER, 1.0f, new float[]{5.0f}, 0.0f);
	}
	
	protected void drawLabels(PlotArea coords) {
		if(isEnabled()){
			AxisModel axis = chartContext.getAxis(2);
			// Labels come from the axis at index 2 and are drawn only when its label list exists
			// and the context flag is true.
			if (axis.getLabels() != null && (Boolean) chartContext.getProperty(STRINGS[1])) {
				for (int i = 0; i < axis.getLabels().size(); i++) {
					AxisMarker label = (AxisMarker) axis.getLabels().get(i);
					// Default text from the context, replaced by the marker source label when the
					// source has one.
					String text = (String) chartContext.getProperty(STRINGS[0]);
					if(label.getSource() != null && label.getSource().getLabel() != null){
						text = label.getSource().getLabel().toString();
					}
					text = formatLabel(axis, label, text);
					coords.drawLabel(label.getXValue(), label.getYValue(), text);
				}
			}
		}
	}

	private String formatLabel(AxisModel axis, AxisMarker label, String text) {
		InternationalFormatter formatter = axis.getFormatter();
		if(formatter != null){
			try {
				// Both coordinates go through the axis formatter; if either throws ParseException,
				// the raw values are used with the other pattern, the same one used when the axis
				// has no formatter.
				text = String.format(STRINGS[7], text, formatter.valueToString(label.getXValue()), formatter.valueToString(label.getYValue()));
			} catch (ParseException e) {
				text = String.format(STRINGS[6], text, label.getXValue(), label.getYValue());
			}
		} else {
			text = String.format(STRINGS[6], text, label.getXValue(), label.getYValue());
		}
		return text;
	}

	protected void drawSeries(List<DataSeries> series, Graphics2D g2d) {
		if((Boolean)chartContext.getProperty(STRINGS[2])){
			for (DataSeries s : pointsBySeries.keySet()) {
				List<Point> points = pointsBySeries.get(s);
				drawPoints(s, points, g2d);
			}
		}
	}

	protected void drawPoints(DataSeries series, List<Point> points, Graphics2D g2d) {
		// A renderer set on the series takes precedence over the chart-wide default held in the
		// context.
		ChartRenderer renderer = series.getRenderer() != null ? series.getRenderer() : (ChartRenderer) chartContext.getProperty(STRINGS[4]);
		PointPainter pointPainter = (PointPainter) chartContext.getProperty(STRINGS[5]);
		Color oldColor = g2d.getColor();
		g2d.setColor(series.getColor());
		for (int i = 0; i < points.size(); i++) {
			
			Point pt = points.get(i);
			pointPainter.paint((DataPoint) series.getPoints().get(i), g2d, (int) pt.getX(), (int) pt.getY(), renderer);
		}
		// Restores the colour so later painting is not tinted by this series.
		g2d.setColor(oldColor);
	}

	public int getMargin() {
		return margin;
	}

	@Override
	public void drawThresholds(List<DataSeries> series, Graphics2D g2d, PlotArea coords) {
		for (int k = 0; k < series.size(); k++) {
			DataSeries s = series.get(k);
			if (s.getCustomData() != null) {
				g2d.setColor(s.getHighlightColor() != null ? s.getHighlightColor() : s.getColor());
				if(s.getCustomData() instanceof Object[]){
					break;
				}
				// getVisible true picks the primary Y scale, otherwise the secondary one, to turn
				// the stored value into a pixel row.
				double threshold = s.getVisible() ? coords.toPrimaryY(s.getCustomData()) : coords.toSecondaryY(s.getCustomData());
				// A threshold that maps to the bottom edge of the plot bounds is not drawn.
				if(PlatformUtil.nearlyEqual(threshold, coords.getBounds().y + coords.getBounds().height)){
					continue;
				}
				// The caller's stroke is put back after the dashed line is drawn.
				Stroke stroke = g2d.getStroke();
				g2d.setStroke(dashStroke);
				gridLine.setLine(coords.getBounds().x, threshold, coords.getBounds().x + coords.getBounds().width, threshold);
				g2d.draw(gridLine);
				g2d.setStroke(stroke);
			}
		}
	}

	@Override
	public void prepare(List<DataSeries> series){
	}

}
