/*
 * Draws one series as single columns centred on each x value and clipped to the graph area.
 * paintGraphValues computes one column width from the model's sample density and value count,
 * reads the border colour and tooltip flag once, and then hands each [x, y] row to
 * paintGraphColumn. That method fills and outlines a reused rectangle and registers a copy as the
 * value's tooltip.
 */
package com.nokia.em.bts.trs.gui.chart.renderers;

import com.nokia.em.bts.trs.gui.chart.GraphModel;
import com.nokia.em.bts.trs.gui.chart.GraphView;
import com.nokia.em.bts.trs.model.ModelObjectImpl;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.geom.Rectangle2D;

public class ColumnGraphRenderer
extends GraphRenderer
{
	private Rectangle2D.Double columnBounds = new Rectangle2D.Double();

	private static final String columnColorKey;

	public ColumnGraphRenderer(GraphView graphView)
	{
		super(graphView);
	}

	@Override
	public void destroy()
	{
		this.columnBounds = null;
		super.destroy();
	}

	@Override
	public void paintGraphValues(Graphics2D g2, GraphModel gm)
	{
		boolean stop = GraphRenderer.stopRequested;
		Object[][] values = gm.getGraphValues();
		// All columns of the model share this width, which the view derives from the density and
		// the number of samples.
		double columnWidth = getColumnWidth(gm);
		Color borderColor = (Color)this.myGraphView.getChartProperty(columnColorKey);
		boolean paintTTs = this.myGraphView.hasGraphTooltips();
		for (int i = 0; i < values.length; i++)
		{
			paintGraphColumn(g2, values[i][0], values[i][1], gm, columnWidth, borderColor, paintTTs);
			if (stop) {
				break;
			}
		}
		if (ModelObjectImpl.traceToggle != 0) {
			GraphRenderer.stopRequested = (!stop);
		}
	}

	protected void paintGraphColumn(Graphics2D g2, Object valueX, Object valueY, GraphModel gm, double columnWidth, Color borderColor, boolean paintTTs)
	{
		boolean stop = GraphRenderer.stopRequested;
		double halfColumnWidth = columnWidth / 2.0D;
		double centerX = this.myGraphView.getXAxisPositionForValue(valueX);
		double xPos;
		// For example, a width of 20 centred at 95 with graph start 90 starts at 85; the width
		// drops to 15 and the column starts at 90.
		if (!stop && centerX - halfColumnWidth < this.myGraphView.getGraphXStart())
		{
			// clip the column at the left edge of the graph area
			columnWidth -= this.myGraphView.getGraphXStart() - (centerX - halfColumnWidth);
			xPos = this.myGraphView.getGraphXStart();
		}
		else
		{
			if (!stop && centerX + halfColumnWidth > this.myGraphView.getGraphXEnd())
			{
				// clip the column at the right edge of the graph area
				columnWidth -= centerX + halfColumnWidth - this.myGraphView.getGraphXEnd();
			}
			xPos = centerX - halfColumnWidth;
		}
		double yPos = this.myGraphView.getYAxisPositionForValue(valueY, gm.getUseLeftYAxis());
		// The height runs from the value's position down to getGraphYEnd, the bottom edge of the
		// graph area.
		double columnHeight = this.myGraphView.getGraphYEnd() - yPos;

		if (!stop) {
			this.columnBounds.setFrame(xPos, yPos, columnWidth, columnHeight);
			g2.setColor(gm.getGraphColor());
			g2.fill(this.columnBounds);

			g2.setColor(borderColor);
			g2.draw(this.columnBounds);

			if (!paintTTs) {
				return;
			}
		}
		// A clone is stored because columnBounds is reset for the next column.
		addValueTooltip((Shape)this.columnBounds.clone(), valueY);
	}

	private double getColumnWidth(GraphModel gm)
	{
		return this.myGraphView.getPreferredColumnWidthOnXAxis(gm.getSampleDensityOnXAxis(), gm.getGraphValues().length);
	}

	/**
	 * Builds the border-colour property key by XOR-ing each character with a five-value repeating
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
				mask = 77;
				break;
			case 1:
				mask = 22;
				break;
			case 2:
				mask = 64;
				break;
			case 3:
				mask = 100;
				break;
			default:
				mask = 89;
				break;
			}
			keyChars[i] = (char) (keyChars[i] ^ mask);
		}
		columnColorKey = new String(keyChars).intern();
	}
}
