/*
 * Shows one legend entry: a checkbox that toggles a graph's visibility, next to a label whose icon
 * draws a small sample of the graph in its type and colour, followed by the graph name. Ticking or
 * unticking the box writes the shown flag into the GraphModel and then asks the owning ChartView
 * to repaint the graph. The label font and the line marker setting are read from the parent's
 * chart properties. destroy unhooks the item listener so that the entry can be discarded by
 * ChartView.clear.
 */
package com.nokia.em.bts.trs.gui.chart;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Polygon;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.Icon;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * This class paints a legend checkbox related to the graph.
 * The legend checkbox includes a small icon representing the
 * graph and a normal checkbox to toggle the visibility of
 * the graph.
 * 
 */

public class GraphLegendCheckBox extends JPanel
implements ItemListener
{
	/**
	 * Owner that supplies chart properties and repaints the graph after a toggle.
	 */
	protected ChartView myParentView;
	private JCheckBox myPaintGraphCheckBox;
	private JLabel myGraphIconAndTextLabel;
	private GraphModel myGraphModel;

	public GraphLegendCheckBox(ChartView aParentView, GraphModel aGraphModel)
	{
		super(new GridBagLayout());

		myParentView = aParentView;
		myGraphModel = aGraphModel;

		init();
	}

	private void init()
	{
		setBackground(ChartConstants.DEFAULT_CHART_BACKGROUND_COLOR);

		myPaintGraphCheckBox = new JCheckBox();
		myPaintGraphCheckBox.setOpaque(false);
		// The initial state is set before the listener is attached, so building the entry neither
		// fires itemStateChanged nor triggers a repaint.
		myPaintGraphCheckBox.setSelected(myGraphModel.isGraphShown());
		myPaintGraphCheckBox.addItemListener(this);
		myGraphIconAndTextLabel = new JLabel();
		myGraphIconAndTextLabel.setFont((Font)myParentView.getChartProperty("axisvaluefont"));
		// The icon takes the checkbox's preferred size, so the sample matches the box in height.
		GraphLegendIcon tmpIcon = new GraphLegendIcon(myPaintGraphCheckBox.getPreferredSize(),
				myGraphModel.getGraphType(), myGraphModel.getGraphColor());
		myGraphIconAndTextLabel.setIcon(tmpIcon);
		myGraphIconAndTextLabel.setText(myGraphModel.getGraphName());

		GridBagConstraints baseConstraints = new GridBagConstraints();
		baseConstraints.gridy = 0;
		add(myPaintGraphCheckBox, baseConstraints);
		add(myGraphIconAndTextLabel, baseConstraints);

		// Non-opaque, so the legend panel's background shows through.
		this.setOpaque(false);
	}

	public void destroy()
	{
		myPaintGraphCheckBox.removeItemListener(this);
		myPaintGraphCheckBox = null;
		myGraphIconAndTextLabel = null;
		myGraphModel = null;
	}

	public GraphModel getGraphModel()
	{
		return myGraphModel;
	}

	/**
	 * Sets the tip on both children as well, because children that show their own tooltips would
	 * otherwise show none when hovered.
	 */
	@Override
	public void setToolTipText(String aTipText)
	{
		myPaintGraphCheckBox.setToolTipText(aTipText);
		myGraphIconAndTextLabel.setToolTipText(aTipText);

		super.setToolTipText(aTipText);
	}

	public void setEditingEnabled(boolean aFlag)
	{
		myPaintGraphCheckBox.setEnabled(aFlag);
	}

	@Override
	public void itemStateChanged(ItemEvent anItemEvent)
	{
		// SELECTED sets the shown flag to true and DESELECTED sets it to false; the repaint must
		// come after the flag is written.
		myGraphModel.setGraphShown(anItemEvent.getStateChange() == ItemEvent.SELECTED);
		myParentView.handleLegendCheckBoxClick();
	}

	private class GraphLegendIcon implements Icon
	{
		private Dimension myIconSize;
		private ChartConstants.GraphType myGraphType;
		private Color myIconColor;

		public GraphLegendIcon(Dimension aDimension, ChartConstants.GraphType aGraphType, Color aIconColor)
		{
			myIconSize = aDimension;
			myGraphType = aGraphType;
			myIconColor = aIconColor;
		}

		@Override
		public int getIconHeight()
		{
			return myIconSize.height;
		}

		@Override
		public int getIconWidth()
		{
			return myIconSize.width;
		}

		@Override
		public void paintIcon(Component aComponent, Graphics aGraphics, int anX, int anY)
		{
			aGraphics.setColor(myIconColor);

			// Only these four graph types have an icon shape; any other type throws on paint.
			switch (myGraphType)
			{
				case LINE:
				{
					paintLineIcon(aGraphics, anX, anY);
					break;
				}
				case STACKED_AREA:
				{
					paintStackedAreaIcon(aGraphics, anX);
					break;
				}
				case COLUMN:
				{
					paintColumnIcon(aGraphics, anX);
					break;
				}
				case CLUSTERED_COLUMN:
				{
					paintClusteredColumnIcon(aGraphics, anX);
					break;
				}
				default:
				{
					throw new IllegalArgumentException("Unsupported graph type: " + myGraphType);
				}
			}
		}

		/**
		 * Draws a horizontal line through the middle of the icon, plus a square marker one third
		 * of the icon's width and height when "valuemarker" is a number above zero. For example, a
		 * 21 by 21 icon gives a line at y + 10 and a 7 by 7 marker.
		 */
		private void paintLineIcon(Graphics aGraphics, int anX, int anY)
		{
			int tmpY = anY + myIconSize.height / 2;
			aGraphics.drawLine(anX, tmpY, anX + myIconSize.width, tmpY);

			int tmpMarkerWidth = myIconSize.width / 3;
			int tmpMarkerHeight = myIconSize.height / 3;
			Number tmpMarkerSize = (Number)myParentView.getChartProperty("valuemarker");
			if (tmpMarkerSize != null && tmpMarkerSize.doubleValue() > 0.0)
			{
				aGraphics.fillRect(myIconSize.width / 2 - tmpMarkerWidth / 2,
						myIconSize.height / 2 - tmpMarkerHeight / 2,
						tmpMarkerWidth, tmpMarkerHeight);
			}
		}

		/**
		 * Draws a five-point outline: a flat bottom at 3/4 of the height, sides rising to 1/2 and
		 * a peak in the middle at 1/4. For a height of 20 those levels are y = 15, 10 and 5.
		 */
		private void paintStackedAreaIcon(Graphics aGraphics, int anX)
		{
			Polygon tmpPolygon = new Polygon();
			tmpPolygon.addPoint(anX, (int)(myIconSize.height * 0.75));
			tmpPolygon.addPoint(anX, (int)(myIconSize.height * 0.5));
			tmpPolygon.addPoint(myIconSize.width / 2, (int)(myIconSize.height * 0.25));
			tmpPolygon.addPoint(myIconSize.width, (int)(myIconSize.height * 0.5));
			tmpPolygon.addPoint(myIconSize.width, (int)(myIconSize.height * 0.75));
			aGraphics.drawPolygon(tmpPolygon);
			aGraphics.fillPolygon(tmpPolygon);
		}

		/**
		 * Draws a full-width bar half the icon's height, centred vertically: a height of 20 gives
		 * a bar 10 tall starting at y = 5.
		 */
		private void paintColumnIcon(Graphics aGraphics, int anX)
		{
			int tmpWidth = myIconSize.width;
			int tmpHeight = myIconSize.height / 2;
			aGraphics.fillRect(anX, myIconSize.height / 2 - tmpHeight / 2, tmpWidth, tmpHeight);
		}

		/**
		 * Same as the column icon but one third as tall, so the two types look different: a height
		 * of 20 gives a bar 6 tall starting at y = 7.
		 */
		private void paintClusteredColumnIcon(Graphics aGraphics, int anX)
		{
			int tmpWidth = myIconSize.width;
			int tmpHeight = myIconSize.height / 3;
			aGraphics.fillRect(anX, myIconSize.height / 2 - tmpHeight / 2, tmpWidth, tmpHeight);
		}
	}
}
