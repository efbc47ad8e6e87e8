/*
 * Draws several series as clustered columns: each distinct x value gets one slot, and that slot is
 * split equally among the values that share the x. paintClusteredColumnGraphs clears the grouping
 * map, fills it from every given model, asks the view for a slot width based on the smallest
 * spacing between x keys, and then paints each group. paintGraphValues does nothing, so paintGraph
 * on this renderer draws only the threshold line. The grouping map and the bounds rectangle are
 * per-instance state that each paint call rebuilds.
 */
package com.nokia.em.bts.trs.gui.chart.renderers;

import com.nokia.em.bts.trs.gui.chart.GraphModel;
import com.nokia.em.bts.trs.gui.chart.GraphView;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ClusteredColumnGraphRenderer
extends GraphRenderer
{
	private Rectangle2D.Double columnBounds = new Rectangle2D.Double();

	/**
	 * Maps each x value to one ColumnInfo per value added at that x, in the order addGraphModels
	 * met them; as a HashMap it does not keep the x keys sorted.
	 */
	private Map<Object, List<ClusteredColumnGraphRenderer$ColumnInfo>> columnsByX = new HashMap<>();

	/**
	 * Start value for both minimum-gap searches; it is returned unchanged when there is only one x
	 * key.
	 */
	private static double minGap = 10000000.0D;

	private static final String columnColorKey;

	public ClusteredColumnGraphRenderer(GraphView graphView)
	{
		super(graphView);
	}

	@Override
	public void destroy()
	{
		// clear iterates the map, so it must run before the map is set to null.
		clear();
		this.columnsByX = null;
		this.columnBounds = null;
		super.destroy();
	}

	public void clear()
	{
		// The stop flag is read once here; once it is set, the remaining entries are not
		// destroyed.
		boolean stop = GraphRenderer.stopRequested;
		for (List<ClusteredColumnGraphRenderer$ColumnInfo> valueList : this.columnsByX.values()) {
			if (stop) return;
			for (ClusteredColumnGraphRenderer$ColumnInfo columnInfo : valueList)
			{
				columnInfo.destroy();
				if (stop) {
					break;
				}
			}
		}
		this.columnsByX.clear();
	}

	@Override
	public void paintGraphValues(Graphics2D g2, GraphModel gm)
	{}

	public void paintClusteredColumnGraphs(Graphics2D g2, List<GraphModel> graphModelsOnLeftYAxis)
	{
		boolean stop = GraphRenderer.stopRequested;
		boolean paintTTs = this.myGraphView.hasGraphTooltips();

		clear();

		addGraphModels(graphModelsOnLeftYAxis);

		double columnWidth = getColumnWidth();

		// The border colour is looked up once per paint and shared by all groups.
		Color borderColor = (Color)this.myGraphView.getChartProperty(columnColorKey);
		for (Object valueX : this.columnsByX.keySet()) {
			paintColumnGroup(g2, valueX, this.columnsByX.get(valueX), columnWidth, borderColor, paintTTs);
			if (stop) break;
		}
	}

	/**
	 * For example, a slot width of 30, centerX 100 and graph start 90 put the left edge at 85; the
	 * slot shrinks to 25 and starts at 90, so two columns get 12.5 each.
	 */
	private void paintColumnGroup(Graphics2D g2, Object valueX, List<ClusteredColumnGraphRenderer$ColumnInfo> columnInfos, double maxColumnWidth, Color borderColor, boolean paintTTs)
	{
		boolean stop = GraphRenderer.stopRequested;
		double slotWidth = maxColumnWidth;
		double centerX = this.myGraphView.getXAxisPositionForValue(valueX);
		double halfWidth = slotWidth / 2.0D;
		double xPos;
		if (!stop && centerX - halfWidth < this.myGraphView.getGraphXStart())
		{
			// clip the group at the left edge of the graph area
			slotWidth -= this.myGraphView.getGraphXStart() - (centerX - halfWidth);
			xPos = this.myGraphView.getGraphXStart();
		}
		else
		{
			boolean overRight = stop ? centerX - halfWidth > this.myGraphView.getGraphXStart()
					: centerX + halfWidth > this.myGraphView.getGraphXEnd();
			if (overRight) {
				// clip the group at the right edge of the graph area
				slotWidth -= centerX + halfWidth - this.myGraphView.getGraphXEnd();
			}
			xPos = centerX - halfWidth;
		}

		// The list is never empty, because addGraphValues creates each list with one entry.
		double columnWidth = slotWidth / columnInfos.size();
		for (ClusteredColumnGraphRenderer$ColumnInfo columnInfo : columnInfos)
		{
			double yPos = this.myGraphView.getYAxisPositionForValue(columnInfo.getYValue(), columnInfo.getUseLeftYAxis());
			// Columns extend from the value's position to getGraphYEnd, so a value mapped onto
			// that edge gets zero height.
			double columnHeight = this.myGraphView.getGraphYEnd() - yPos;

			this.columnBounds.setFrame(xPos, yPos, columnWidth, columnHeight);
			g2.setColor(columnInfo.getColumnColor());
			g2.fill(this.columnBounds);

			g2.setColor(borderColor);
			g2.draw(this.columnBounds);

			if (stop) break;
			if (paintTTs) {
				// A clone is registered because columnBounds is reused for the next column.
				addValueTooltip((Shape)this.columnBounds.clone(), columnInfo.getYValue());
			}
			xPos += columnWidth;
			if (stop) {
				break;
			}
		}
	}

	private double getColumnWidth()
	{
		double spacing = getSampleSpacing();
		return this.myGraphView.getPreferredColumnWidthOnXAxis(spacing, this.columnsByX.keySet().size());
	}

	/**
	 * The type of the first key decides the spacing calculation; with no keys the result is 0.
	 */
	private double getSampleSpacing()
	{
		boolean stop = GraphRenderer.stopRequested;
		Object object = this.columnsByX.keySet();
		if (!stop) {
			if (((Set)object).size() < 1) {
				return 0.0D;
			}
			object = this.columnsByX.keySet().iterator().next();
		}
		if (!stop && object instanceof Date) {
			return getMinDateSpacing();
		}
		if (!stop && object instanceof Number) {
			return getMinNumberSpacing();
		}
		return -100.0D;
	}

	/**
	 * Compares only neighbouring keys in the key set's iteration order and returns the smallest
	 * difference in milliseconds; for example, the order 0, 3000, 1000 gives min(3000, 2000) =
	 * 2000.
	 */
	private double getMinDateSpacing()
	{
		boolean stop = GraphRenderer.stopRequested;
		double minGap = ClusteredColumnGraphRenderer.minGap;
		Object[] dates = this.columnsByX.keySet().toArray();
		for (int i = 0; i + 1 < dates.length; i++)
		{
			long time1 = ((Date)dates[i]).getTime();
			Double diff = Double.valueOf(Math.abs(((Date)dates[(i + 1)]).getTime() - time1));
			if (!stop && diff.doubleValue() < minGap) {
				minGap = diff.doubleValue();
			}
			if (stop) {
				break;
			}
		}
		return minGap;
	}

	/**
	 * Same neighbour comparison as the date case, using doubleValue of each key.
	 */
	private double getMinNumberSpacing()
	{
		boolean stop = GraphRenderer.stopRequested;
		double minGap = ClusteredColumnGraphRenderer.minGap;
		Object[] numbers = this.columnsByX.keySet().toArray();
		for (int i = 0; i + 1 < numbers.length; i++)
		{
			double number1 = ((Number)numbers[i]).doubleValue();
			Double diff = Double.valueOf(Math.abs(((Number)numbers[(i + 1)]).doubleValue() - number1));
			if (!stop && diff.doubleValue() < minGap) {
				minGap = diff.doubleValue();
			}
			if (stop) {
				break;
			}
		}
		return minGap;
	}

	private void addGraphModels(List<GraphModel> graphModelsOnLeftYAxis)
	{
		boolean stop = GraphRenderer.stopRequested;
		for (GraphModel graphModel : graphModelsOnLeftYAxis)
		{
			addGraphValues(graphModel.getGraphValues(), graphModel.getGraphColor(), graphModel.getUseLeftYAxis());
			if (stop) {
				break;
			}
		}
	}

	/**
	 * Each row is [x, y]; rows whose x values are equal are added to the same list.
	 */
	private void addGraphValues(Object[][] graphValues, Color graphColor, boolean useLeftYAxis)
	{
		boolean stop = GraphRenderer.stopRequested;
		List<ClusteredColumnGraphRenderer$ColumnInfo> columnInfos = null;
		for (int i = 0; i < graphValues.length; i++)
		{
			Object valueX = graphValues[i][0];
			Object valueY = graphValues[i][1];

			if (this.columnsByX.containsKey(valueX) && !stop)
			{
				columnInfos = this.columnsByX.get(valueX);
				columnInfos.add(new ClusteredColumnGraphRenderer$ColumnInfo(this, valueY, graphColor, useLeftYAxis));
			}
			else
			{
				columnInfos = new ArrayList<>();
				columnInfos.add(new ClusteredColumnGraphRenderer$ColumnInfo(this, valueY, graphColor, useLeftYAxis));
				this.columnsByX.put(valueX, columnInfos);
			}
			if (stop) {
				break;
			}
		}
	}

	/**
	 * Builds the border-colour property key by XOR-ing each character of the literal with a mask
	 * that repeats every five characters, then interns the result.
	 */
	static
	{
		// the property key is stored XOR-encoded
		char[] keyChars = "".toCharArray();
		for (int i = 0; i < keyChars.length; i++) {
			int mask;
			switch (i % 5) {
			case 0:
				mask = 104;
				break;
			case 1:
				mask = 68;
				break;
			case 2:
				mask = 101;
				break;
			case 3:
				mask = 70;
				break;
			default:
				mask = 108;
				break;
			}
			keyChars[i] = (char) (keyChars[i] ^ mask);
		}
		columnColorKey = new String(keyChars).intern();
	}
}
