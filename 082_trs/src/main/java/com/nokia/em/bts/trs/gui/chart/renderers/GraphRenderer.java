/*
 * Base for graph renderers: paintGraph draws a model's dashed threshold line when the model
 * reports it as paintable, then hands the values to the subclass's paintGraphValues. The class
 * holds the view that maps values to coordinates, supplies chart properties and collects tooltips,
 * along with reused marker and line shapes. A static stopRequested flag is shared by every
 * renderer, and their loops read it. destroy nulls these references, so the instance cannot paint
 * afterwards.
 */
package com.nokia.em.bts.trs.gui.chart.renderers;

import com.nokia.em.bts.trs.gui.chart.GraphModel;
import com.nokia.em.bts.trs.gui.chart.GraphView;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Line2D;

public abstract class GraphRenderer
{
	/**
	 * Width 1, butt caps, miter joins, and dashes of 5 units on and 5 off.
	 */
	private static Stroke thresholdStroke = new BasicStroke(1.0F, 0, 0, 1.0F, new float[] { 5.0F }, 0.0F);

	private Ellipse2D.Double markerShape = new Ellipse2D.Double();

	private Line2D.Double thresholdLine = new Line2D.Double();

	protected GraphView myGraphView;

	public static boolean stopRequested;

	private static final String dotDiameterKey;

	public GraphRenderer(GraphView graphView)
	{
		this.myGraphView = graphView;
	}

	public void destroy()
	{
		this.thresholdLine = null;
		this.markerShape = null;
		this.myGraphView = null;
	}

	public void paintGraph(Graphics2D g2, GraphModel gm)
	{
		if (gm.isPaintableThreshold()) {
			paintThreshold(g2, gm);
		}
		paintGraphValues(g2, gm);
	}

	public abstract void paintGraphValues(Graphics2D g2, GraphModel gm);

	/**
	 * Draws a circle outline centred on the point, with a diameter taken from the chart property;
	 * a diameter of 0 or less draws nothing. For example, a diameter of 6 at (50, 20) gives the
	 * frame (47, 17, 6, 6).
	 */
	protected void paintValueOverThreshold(Graphics2D g2, Color color, double xPos, double yPos)
	{
		boolean stop = stopRequested;
		Double dotDiameter = (Double)this.myGraphView.getChartProperty(dotDiameterKey);

		if (!stop && dotDiameter == null) {
			return;
		}
		if (dotDiameter.doubleValue() > 0.0D) {
			// The caller's colour is restored afterwards so that later drawing is unaffected.
			Color oldColor = g2.getColor();
			g2.setColor(color);

			this.markerShape.setFrame(xPos - dotDiameter.doubleValue() / 2.0D, yPos - dotDiameter.doubleValue() / 2.0D, dotDiameter.doubleValue(), dotDiameter.doubleValue());
			g2.draw(this.markerShape);
			g2.setColor(oldColor);
		}
	}

	protected void paintThreshold(Graphics2D g2, GraphModel graphModel)
	{
		g2.setColor(graphModel.getThresholdColor());
		double thresholdYPos = this.myGraphView.getYAxisPositionForValue(graphModel.getThresholdValue(), graphModel.getUseLeftYAxis());
		// No line is drawn when the threshold maps exactly onto the bottom edge of the graph area.
		if (thresholdYPos != this.myGraphView.getGraphYEnd())
		{
			// The stroke is swapped only for this line and then restored.
			Stroke oldStroke = g2.getStroke();
			g2.setStroke(thresholdStroke);

			this.thresholdLine.setLine(this.myGraphView.getGraphXStart(), thresholdYPos, this.myGraphView.getGraphXEnd(), thresholdYPos);
			g2.draw(this.thresholdLine);

			g2.setStroke(oldStroke);
		}
	}

	protected void addValueTooltip(Shape shape, Object value)
	{
		this.myGraphView.addValueTooltip(shape, value);
	}

	/**
	 * Builds the dot-diameter property key by XOR-ing each character with a five-value repeating
	 * mask, then interns the result.
	 */
	static
	{
		// the property key is stored XOR-encoded
		char[] keyChars = "".toCharArray();
		for (int i = 0; i < keyChars.length; i++) {
			int mask;
			switch (i % 5) {
			case 0:
				mask = 102;
				break;
			case 1:
				mask = 116;
				break;
			case 2:
				mask = 47;
				break;
			case 3:
				mask = 83;
				break;
			default:
				mask = 20;
				break;
			}
			keyChars[i] = (char) (keyChars[i] ^ mask);
		}
		dotDiameterKey = new String(keyChars).intern();
	}
}
