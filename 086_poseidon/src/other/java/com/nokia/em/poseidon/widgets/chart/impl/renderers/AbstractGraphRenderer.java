/*
 * Base for graph renderers: paintGraph draws a model's dashed threshold line first, when the model
 * allows it, then hands the values to the subclass's paintGraphValues, so values are painted over
 * the line. Subclasses also get a helper that rings a point above the threshold and one that
 * registers tooltip areas with the GraphView.
 */
package com.nokia.em.poseidon.widgets.chart.impl.renderers;

import com.nokia.em.poseidon.widgets.chart.impl.GraphModel;
import com.nokia.em.poseidon.widgets.chart.impl.GraphView;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Line2D;

public abstract class AbstractGraphRenderer {
	private static Stroke dashedStroke;
	
	protected GraphView myGraphView;
	/**
	 * Reused for every ring and threshold line this renderer draws; setFrame and setLine reset
	 * them before each use.
	 */
	private Ellipse2D.Double ellipse = new Ellipse2D.Double();
	private Line2D.Double line = new Line2D.Double();
	
	/**
	 * Public and static, so one value is shared by all renderers; paintValueOverThreshold reads it
	 * on every call.
	 */
	public static int thresholdOverlayMode;
	private static final String overThresholdPropertyKey;
	
	public AbstractGraphRenderer(GraphView graphView) {
		myGraphView = graphView;
	}
	
	public void paintGraph (Graphics2D g, GraphModel model) {
		if (model.isPaintableThreshold()) {
			paintThreshold(g, model);
		}
		paintGraphValues(g, model);
	}
	
	public abstract void paintGraphValues(Graphics2D g, GraphModel model);

	protected void paintValueOverThreshold(Graphics2D g, Color markColor, double xCoordinate, double yCoordinate) {
		final Double diameterProperty = (Double) myGraphView.getChartProperty(overThresholdPropertyKey);
		if (AbstractGraphRenderer.thresholdOverlayMode == 0) {
			if (diameterProperty == null) {
				return;
			}
		}
		final double diameter = diameterProperty;
		// The ring is centred on the point, e.g. diameter 6 at (40,20) gives a 6 by 6 frame from
		// (37,17); zero or less draws nothing, and the caller's colour is put back afterwards.
		if (diameter > 0.0) {
			final Color color = g.getColor();
			g.setColor(markColor);
			ellipse.setFrame(
					xCoordinate - diameter / 2.0, 
					yCoordinate - diameter / 2.0, diameter, diameter);
			g.draw(ellipse);
			g.setColor(color);
		}
	}
	
	protected void paintThreshold(Graphics2D g, GraphModel model) {
		g.setColor(model.getThresholdColor());
		double yAxisValuePos = myGraphView.getYAxisPositionForValue(model.getThresholdValue(), model.getUseLeftYAxis());
		// When the threshold maps exactly onto the graph's Y end position no line is drawn;
		// otherwise the caller's stroke is restored after the dashed line.
		if (yAxisValuePos != myGraphView.getGraphYEnd()) {
			Stroke oldStroke = g.getStroke();
			g.setStroke(dashedStroke);
			line.setLine(myGraphView.getAdjustedGraphXStart(), yAxisValuePos, myGraphView.getAdjustedGraphXEnd(), yAxisValuePos);
			g.draw(line);
			g.setStroke(oldStroke);
		}
	}

	protected void addValueTooltip(Shape area, Object value) {
		myGraphView.addValueTooltip(area, value);
	}
	
	static {
		// the property key is stored XOR-encoded
		final char[] chars = "".toCharArray();
		int i = 0;
		do {
			final int key;
			switch (i % 5) {
				case 0:
					key = 91;
					break;
				case 1:
					key = 23;
					break;
				case 2:
					key = 111;
					break;
				case 3:
					key = 123;
					break;
				default:
					key = 61;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
			i++;
		} while (i < chars.length);
		overThresholdPropertyKey = new String(chars).intern();
		// Width 1, butt caps and miter joins (the 0 constants), 5-pixel dashes with 5-pixel gaps,
		// starting at phase 0.
		AbstractGraphRenderer.dashedStroke = new BasicStroke(1.0f, 0, 0, 1.0f, 
				new float[] { 5.0f }, 0.0f);
	}
}
