package com.nokia.widgets.chart;

import com.nokia.laf.util.NetUtils;
import com.nokia.widgets.chart.data.XYDataSet;
import com.nokia.widgets.chart.data.XYPair;
import com.nokia.widgets.chart.data.XYSeries;
import com.nokia.widgets.chart.impl.AxisModel;
import com.nokia.widgets.chart.impl.ChartView;
import com.nokia.widgets.chart.impl.GraphValueRange;
import com.nokia.widgets.chart.renderers.CascadedAreaGraphRenderer;
import com.nokia.widgets.chart.renderers.CascadedColumnGraphRenderer;
import com.nokia.widgets.chart.renderers.ClusteredColumnGraphRenderer;
import com.nokia.widgets.chart.renderers.ColumnGraphRenderer;
import com.nokia.widgets.chart.renderers.ContourGraphRenderer;
import com.nokia.widgets.chart.renderers.LineGraphRenderer;
import com.nokia.widgets.chart.renderers.PieChartRenderer;
import com.nokia.widgets.chart.renderers.StackedAreaGraphRenderer;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.util.List;
import java.util.Random;

/**
 * The <code>ChartFactory</code> is a factory that helps a developer
 * create commonly used <code>Chart</code>s.
 *
 * @see com.nokia.widgets.chart.Chart
 *
 */
public class ChartFactory {
	/**
			 * This method creates a usable <code>Chart</code> which typically plots an
			 * <code>XY</code> series graph.
			 * <p>
			 * Series without a {@link Color} get the color at their index in
			 * {@link ChartConstants#DEFAULT_CHART_COLORS}; series beyond the end of
			 * that array get a random color.
			 * <p>
			 * Uses a {@link LineGraphRenderer}
			 *
			 * @param chartTitle
			 *            the title of the <code>Chart</code>. Can be a String or a
			 *            valid component which implements the Icon interface.
			 * @param xAxisTitle
			 *            the title of the X Axis.
			 * @param yAxisTitle
			 *            the title of the Y Axis.
			 * @param dataSet
			 *            the <code>XYDataSet</code> to be used for the chart
			 *            creation. It should hold one or more <code>XYSeries</code>.
			 * @param showLegend
			 *            should the legend box be displayed.
			 * @param dynamicUpdates
			 *            should the graph be updated when the series data is updated.
			 * @return the created <code>Chart</code>
			 * @see com.nokia.widgets.chart.Chart
			 */
	public static Chart createXYLineChart(Object chartTitle, String xAxisTitle,
			String yAxisTitle, XYDataSet dataSet, boolean showLegend,
			boolean dynamicUpdates) {
		// The renderer passed here is what makes this a line chart; the GraphType property is only
		// a label set afterwards.
		Chart view = createDefaultView(chartTitle, xAxisTitle, yAxisTitle,
				dataSet, new LineGraphRenderer(), showLegend, dynamicUpdates);

		view.setProperty("GraphType",
				"LineGraph");
		return view;
	}

	/**
	 * This method creates a usable <code>Chart</code> which typically plots an
	 * <code>XY</code> series graph.
	 * <p>
	 * Series without a {@link Color} get the color at their index in
	 * {@link ChartConstants#DEFAULT_CHART_COLORS}; series beyond the end of
	 * that array get a random color.
	 * <p>
	 * Uses a {@link ColumnGraphRenderer}
	 *
	 * @param chartTitle
	 *            the title of the <code>Chart</code>. Can be a String or a
	 *            valid component which implements the Icon interface.
	 * @param xAxisTitle
	 *            the title of the X Axis.
	 * @param yAxisTitle
	 *            the title of the Y Axis.
	 * @param dataSet
	 *            the <code>XYDataSet</code> to be used for the chart creation.
	 *            It should hold one or more <code>XYSeries</code>.
	 * @param showLegend
	 *            <boolean> should the legend box be displayed.
	 * @param dynamicUpdates
	 *            <boolean> should the graph be updated when the series data is
	 *            updated.
	 * @return the created <code>Chart</code>
	 * @see com.nokia.widgets.chart.Chart
	 */
	public static Chart createXYColumnChart(Object chartTitle, String xAxisTitle,
			String yAxisTitle, XYDataSet dataSet, boolean showLegend,
			boolean dynamicUpdates) {
		// Column charts reuse the default view, then reserve space at the axis end so the last
		// column is not cut off at the edge.
		Chart view = createDefaultView(chartTitle, xAxisTitle, yAxisTitle,
				dataSet, new ColumnGraphRenderer(), showLegend, dynamicUpdates);

		// Same flag as the clustered column and contour charts; without it the last bar is drawn
		// against the end of the axis.
		view.setProperty("spaceonaxisend", true);
		view.setProperty("GraphType",
				"ColumnGraph");

		return view;
	}

	/**
	 * This method creates a usable <code>Chart</code> which typically plots an
	 * <code>XY</code> series graph.
	 * <p>
	 * Series without a {@link Color} get the color at their index in
	 * {@link ChartConstants#DEFAULT_CHART_COLORS}; series beyond the end of
	 * that array get a random color.
	 * <p>
	 * Uses a {@link StackedAreaGraphRenderer}
	 *
	 * @param chartTitle
	 *            the title of the <code>Chart</code>. Can be a String or a
	 *            valid component which implements the Icon interface.
	 * @param xAxisTitle
	 *            the title of the X Axis.
	 * @param yAxisTitle
	 *            the title of the Y Axis.
	 * @param dataSet
	 *            the <code>XYDataSet</code> to be used for the chart creation.
	 *            It should hold one or more <code>XYSeries</code>.
	 * @param showLegend
	 *            <boolean> should the legend box be displayed.
	 * @param dynamicUpdates
	 *            <boolean> should the graph be updated when the series data is
	 *            updated.
	 * @return the created <code>Chart</code>
	 * @see com.nokia.widgets.chart.Chart
	 */
	public static Chart createXYStackedAreaChart(Object chartTitle, String xAxisTitle,
			String yAxisTitle, XYDataSet dataSet, boolean showLegend,boolean dynamicUpdates) {
		// The stacked area chart sets no axis-end space, so its area reaches the last value on the
		// axis.
		Chart view = createDefaultView(chartTitle, xAxisTitle, yAxisTitle,
				dataSet, new StackedAreaGraphRenderer(), showLegend, dynamicUpdates);

		view.setProperty("GraphType",
				"StackedAreaGraph");
		return view;
	}

	/**
	 * This method creates a usable <code>Chart</code> which typically plots an
	 * <code>XY</code> series graph.
	 * <p>
	 * Series without a color get the color at their index in
	 * ChartConstants.DEFAULT_CHART_COLORS; series beyond the end of that
	 * array get a random color.
	 * <p>
	 * Uses a {@link ClusteredColumnGraphRenderer}
	 *
	 * @param chartTitle
	 *            the title of the <code>Chart</code>. Can be a String or a
	 *            valid component which implements the Icon interface.
	 * @param xAxisTitle
	 *            the title of the X Axis.
	 * @param yAxisTitle
	 *            the title of the Y Axis.
	 * @param dataSet
	 *            the <code>XYDataSet</code> to be used for the chart creation.
	 *            It should hold one or more <code>XYSeries</code>.
	 * @param showLegend
	 *            <boolean> should the legend box be displayed.
	 * @param dynamicUpdates
	 *            <boolean> should the graph be updated when the series data is
	 *            updated.
	 * @return the created <code>Chart</code>
	 * @see com.nokia.widgets.chart.Chart
	 */
	public static Chart createXYClusteredColumnChart(Object chartTitle, String xAxisTitle,
			String yAxisTitle, XYDataSet dataSet, boolean showLegend,
			boolean dynamicUpdates) {
		// Clustered columns also need space at the axis end, as plain columns do.
		Chart view = createDefaultView(chartTitle, xAxisTitle, yAxisTitle,
				dataSet, new ClusteredColumnGraphRenderer(), showLegend, dynamicUpdates);
		view.setProperty("spaceonaxisend", true);
		view.setProperty("GraphType",
				"ClusteredColumnGraph");
		return view;
	}
	/**
  * This method creates a usable <code>Chart</code> which typically
  * plots a ContourChart.
  * <p>
  * Series without a color get the color at their index in
  * ChartConstants.DEFAULT_CHART_COLORS; series beyond the end of that
  * array get a random color.
  * <p>
  * Uses a {@link ContourGraphRenderer}
  * 
  * @param chartTitle
  *            the title of the <code>Chart</code>. Can be a String or a
  *            valid component which implements the Icon interface.
  * @param xAxisTitle
  *            the title of the X Axis.
  * @param yAxisTitle
  *            the title of the Y Axis.
  * @param dataSet
  *            the <code>XYDataSet</code> to be used for the chart creation.
  *            It should hold one or more <code>XYSeries</code>.
  * @param showLegend
  *            <boolean> should the legend box be displayed.
  * @param dynamicUpdates
  *            <boolean> should the graph be updated when the series data is
  *            updated.
  * @return the created <code>Chart</code>
  * @see com.nokia.widgets.chart.Chart
  */
	public static Chart createContourChart(Object chartTitle,
			String xAxisTitle, String yAxisTitle, XYDataSet dataSet,
			boolean showLegend, boolean dynamicUpdates) {

		// Without value ranges, the renderer keeps whatever ranges it has on construction.
		return doCreateContourChart(chartTitle, xAxisTitle, yAxisTitle,
				dataSet, showLegend, dynamicUpdates,
				new ContourGraphRenderer());

	}

	/**
  * This method creates a usable <code>Chart</code> which typically
  * plots a ContourChart.
  * <p>
  * Series without a color get the color at their index in
  * ChartConstants.DEFAULT_CHART_COLORS; series beyond the end of that
  * array get a random color.
  * <p>
  * Uses a {@link ContourGraphRenderer}
  * 
  * @param chartTitle
  *            the title of the <code>Chart</code>. Can be a String or a
  *            valid component which implements the Icon interface.
  * @param xAxisTitle
  *            the title of the X Axis.
  * @param yAxisTitle
  *            the title of the Y Axis.
  * @param dataSet
  *            the <code>XYDataSet</code> to be used for the chart creation.
  *            It should hold one or more <code>XYSeries</code>.
  * @param showLegend
  *            <boolean> should the legend box be displayed.
  * @param dynamicUpdates
  *            <boolean> should the graph be updated when the series data is
  *            updated.
  * @param valueRanges
  *            <List> the list of GraphValueRange value ranges to be used for
  *            this contour graph.
  * @return the created <code>Chart</code>
  * @see com.nokia.widgets.chart.Chart
  */
	public static Chart createContourChart(Object chartTitle,
			String xAxisTitle, String yAxisTitle, XYDataSet dataSet,
			boolean showLegend, boolean dynamicUpdates,
			List<GraphValueRange> valueRanges) {

		// The ranges are set on the renderer before the view is built, so the first paint already
		// uses them.
		ContourGraphRenderer renderer = new ContourGraphRenderer();
		renderer.setValueRanges(valueRanges);
		return doCreateContourChart(chartTitle, xAxisTitle, yAxisTitle,
				dataSet, showLegend, dynamicUpdates, renderer);

	}

	/**
	 * Shared by both contour factories so the axis-end space and GraphType stay the same whichever
	 * overload is used.
	 */
	private static Chart doCreateContourChart(Object chartTitle,
			String xAxisTitle, String yAxisTitle, XYDataSet dataSet,
			boolean showLegend, boolean dynamicUpdates,
			ContourGraphRenderer renderer) {

		Chart view = createDefaultView(chartTitle, xAxisTitle, yAxisTitle,
				dataSet, renderer, showLegend, dynamicUpdates);
		view.setProperty("spaceonaxisend", true);
		view.setProperty("GraphType",
				"ContourChart");
		return view;
	}

	/**
	 * This method creates a usable <code>Chart</code> which typically plots an
	 * <code>XY</code> series graph.
	 * <p>
	 * Series without a color get the color at their index in
	 * ChartConstants.DEFAULT_CHART_COLORS; series beyond the end of that
	 * array get a random color.
	 *
	 * @param chartTitle
	 *            the title of the <code>Chart</code>. Can be a String or a
	 *            valid component which implements the Icon interface.
	 * @param xAxisTitle
	 *            the title of the X Axis.
	 * @param yAxisTitle
	 *            the title of the Y Axis.
	 * @param dataSet
	 *            the <code>XYDataSet</code> to be used for the chart creation.
	 *            It should hold one or more <code>XYSeries</code>.
	 * @param renderer
	 *            the <code>GraphRenderer</code> to be used to render the
	 *            graph paths
	 * @param showLegend
	 *            <boolean> should the legend box be displayed.
	 * @param dynamicUpdates
	 *            <boolean> should the graph be updated when the series data is
	 *            updated.
	 * @return the created <code>Chart</code>
	 * @see com.nokia.widgets.chart.Chart
	 */
	public static Chart createChart(Object chartTitle, String xAxisTitle,
			String yAxisTitle, XYDataSet dataSet, GraphRenderer renderer,
			boolean showLegend, boolean dynamicUpdates) {
		Chart view = createDefaultView(chartTitle, xAxisTitle, yAxisTitle,
				dataSet, renderer, showLegend, dynamicUpdates);

		// Only the two cascaded renderers get their own GraphType; any other custom renderer is
		// labelled OtherGraphType. Subclasses of a cascaded renderer match too, because instanceof
		// is used.
		if (renderer instanceof CascadedAreaGraphRenderer) {
			view.setProperty("GraphType",
					"CascadedAreaGraph");
		} else if (renderer instanceof CascadedColumnGraphRenderer) {
			view.setProperty("GraphType",
					"CascadedColumnGraph");
		} else {
			view.setProperty("GraphType",
					"OtherGraphType");
		}

		return view;
	}

	/**
	 * This method creates a usable <code>Chart</code> which plots a pie chart.
	 * <p>
	 * Series without a color get the color at their index in
	 * ChartConstants.DEFAULT_CHART_COLORS; series beyond the end of that
	 * array get a random color.
	 * <p>
	 * Uses a {@link PieChartRenderer}
	 *
	 * @param chartTitle
	 *            the title of the <code>Chart</code>. Can be a String or a
	 *            valid component which implements the Icon interface.
	 * @param dataSet
	 *            the <code>XYDataSet</code> to be used for the chart creation.
	 *            It should hold one or more <code>XYSeries</code>.
	 * @param showLegend
	 *            <boolean> should the legend box be displayed.
	 * @param dynamicUpdates
	 *            <boolean> should the graph be updated when the series data is
	 *            updated.
	 * @param pieSize
	 *            the size of the pie in the Pie chart; <code>LargePie</code>
	 *            selects the large legend layout, any other value the small one
	 * @return the created <code>Chart</code>
	 * @see com.nokia.widgets.chart.Chart
	 */
	public static Chart createPieChart(Object chartTitle,
			XYDataSet dataSet, boolean showLegend, boolean dynamicUpdates,
			String pieSize) {

		// A pie chart has no axis titles, but the axes are still built from the first pair's value
		// types, so the data set must hold at least one pair.
		Chart view = createDefaultView(chartTitle, null, null, dataSet,
				new PieChartRenderer(), showLegend, dynamicUpdates);

		view.setProperty("GraphType",
				"PieChart");
		view.setProperty("PieSize",
				pieSize);

		// This repeats the showlegend value already set in createDefaultView.
		view.setProperty("showlegend", showLegend);

		if (showLegend) {
			// Only the exact string LargePie selects the large layout; null or any other value
			// gives the small one.
			int rowCount="LargePie".equals(pieSize)?
					ChartConstants.DEFAULT_LARGE_PIE_CHART_LEGEND_BOX_ROW_COUNT:
					ChartConstants.DEFAULT_SMALL_PIE_CHART_LEGEND_BOX_ROW_COUNT;
			// Ceiling division: with 7 series and 3 rows this gives 7/3 = 2, and the remainder of
			// 1 raises it to 3 columns.
			int columnCount=dataSet.getSeriesCount()/rowCount;
			columnCount=dataSet.getSeriesCount()%rowCount==0?columnCount:columnCount+1;
			// The small pie uses the same axis value font scaled to 12 points; the large pie keeps
			// the default size.
			Font labelFont = "LargePie".equals(pieSize)?
					ChartConstants.DEFAULT_CHART_AXIS_VALUE_LABEL_FONT:ChartConstants.DEFAULT_CHART_AXIS_VALUE_LABEL_FONT.deriveFont(12f);
					view.setProperty("axisvaluefont", labelFont);
			view.setProperty("Location",
					"East");
			view.setProperty("legendboxshowcheckbox",
					false);
			view.setProperty("legendboxcolumncount",
					columnCount);
			view.setProperty("legendboxshowborder",
					false);

		}

		return view;
	}

	/**
	 * The data set must hold at least one series, and the first series at least one pair;
	 * otherwise get(0) throws. Only that first pair decides whether each axis is double, long or
	 * default-valued, so the rest of the data should use the same number types.
	 */
	private static Chart createDefaultView(Object chartTitle,
			String xAxisTitle, String yAxisTitle, XYDataSet dataSet,
			GraphRenderer renderer, boolean showLegend, boolean dynamicUpdates) {
		Axis horizontalAxis = null;
		Axis leftVerticalAxis = null;

		// An empty data set, or an empty first series, throws here before any view is created.
		XYSeries firstSeries = dataSet.getAllSeries().get(0);
		XYPair firstPair = firstSeries.getXYPairs().get(0);

		// axis position 2 is the horizontal axis, 0 the left vertical axis
		if (firstPair.isXFloatingPointNumber()) {
			// Floating point is tested before integer, so a pair that reports both gets a double
			// axis.
			horizontalAxis = AxisFactory.createDoubleAxis(2,
					xAxisTitle, dataSet.getXValues());
		} else if (firstPair.isXIntegerNumber()) {
			horizontalAxis = AxisFactory.createLongAxis(2,
					xAxisTitle, dataSet.getXValues());
		} else {
			horizontalAxis = AxisFactory.createAxis(2,
					xAxisTitle, dataSet.getDefaultXAxisValues());
		}

		if (firstPair.isYFloatingPointNumber()) {
			leftVerticalAxis = AxisFactory.createDoubleAxis(0,
					yAxisTitle, dataSet.getYValues());
		} else if (firstPair.isYIntegerNumber()) {
			leftVerticalAxis = AxisFactory.createLongAxis(0,
					yAxisTitle, dataSet.getYValues());
		} else {
			leftVerticalAxis = AxisFactory.createAxis(0,
					yAxisTitle, dataSet.getDefaultYAxisValues());
		}

		// fixed seed, so the generated colors are the same on every call
		Random r = new Random(3);

		// The casts assume AxisFactory returns AxisModel instances; the view listens to both axes
		// so that axis changes reach it.
		ChartView view = new ChartView(chartTitle, (AxisModel)horizontalAxis, (AxisModel)leftVerticalAxis, null);
		((AxisModel)leftVerticalAxis).addAxisModelListener(view);
		((AxisModel)horizontalAxis).addAxisModelListener(view);

		// Colors are assigned before setDataSet so the renderer and the legend see a color for
		// every series. A color that is already set is never overwritten.
		for (int i = 0; i < dataSet.getAllSeries().size(); ++i) {
			XYSeries series = dataSet.getAllSeries().get(i);
			if (series.getColor() == null) {
				if (i < ChartConstants.DEFAULT_CHART_COLORS.length) {
					series.setColor(ChartConstants.DEFAULT_CHART_COLORS[i][0],
							ChartConstants.DEFAULT_CHART_COLORS[i][1]);
				} else {
					// Red and green are limited to 0-199 and blue to 0-254. Because of the fixed
					// seed, the same series index always gets the same color across charts.
					Color color = new Color(r.nextInt(200), r.nextInt(200),
							r.nextInt(255));
					// The second color is a darker shade of the first, made with factor 0.85, and
					// matches the pair taken from DEFAULT_CHART_COLORS.
					series.setColor(color, NetUtils.darker(color, 0.85));
				}
			}
		}

		// A null renderer, as used by the composite chart, selects the setDataSet overload that
		// takes no renderer.
		if (renderer != null) {
			view.setDataSet(dataSet, true, renderer, dynamicUpdates);
		} else {
			view.setDataSet(dataSet, true, dynamicUpdates);
		}

		view.setProperty("showlegend", showLegend);

		view.setProperty(
				"AllowAccessoryMouseFunctions",
				ChartConstants.DEFAULT_CHART_ALLOW_ACCESSORY_MOUSE_FUNCTIONS);

		return view;
	}

	/**
	 * This method creates a usable <code>Chart</code> which is basically composed of
	 * different types of series (ColumnGraph,LineGraph,AreaGraph). Each series's graph type
	 * can be configured accordingly.
	 *
	 * @param chartTitle
	 *            the title of the <code>Chart</code>. Can be a String or a
	 *            valid component which implements the Icon interface.
	 * @param xAxisTitle
	 *            the title of the X Axis.
	 * @param yAxisTitle
	 *            the title of the Y Axis.
	 * @param dataSet
	 *            the <code>XYDataSet</code> to be used for the chart creation.
	 *            It should hold one or more <code>XYSeries</code>.
	 * @param showLegend
	 *            <boolean> should the legend box be displayed.
	 * @param dynamicUpdates
	 *            <boolean> should the graph be updated when the series data is
	 *            updated.
	 * @return the created <code>Chart</code>
	 */
	public static Chart createCompositeChart(Object chartTitle,
			String xAxisTitle, String yAxisTitle, XYDataSet dataSet,
			boolean showLegend, boolean dynamicUpdates) {
		// A null renderer is passed so that setDataSet is used without a single renderer for all
		// series.
		Chart view = createDefaultView(chartTitle, xAxisTitle, yAxisTitle,
				dataSet, null, showLegend, dynamicUpdates);

		view.setProperty("GraphType",
				"CompositeGraph");

		return view;
	}

	/**
	 * The method creates a usable {@link Chart} which plots a line graph
	 * as a sparkline: axes, grid lines, value markers, tooltips and legend box
	 * are hidden. The sparkline properties are set by
	 * {@link #setSparklineProperties(Chart)}.
	 *
	 * @param series
	 *           single {@link XYSeries}
	 * @return the created line sparkline as {@link Chart}.
	 */
	public static Chart createXYLineSparkline(XYSeries series){
		// Sparklines need only a single series; the title, axis titles and legend are all empty or
		// off.
		Chart sparkline = createXYLineChart(null, null, null, new XYDataSet(series), false, false);
		setSparklineProperties(sparkline);
		return sparkline;
	}
	/**
	 * The method creates a usable {@link Chart} which plots a column graph
	 * as a sparkline: axes, grid lines, value markers, tooltips and legend box
	 * are hidden. The sparkline properties are set by
	 * {@link #setSparklineProperties(Chart)}.
	 *
	 * @param series
	 *           single {@link XYSeries}
	 * @return the created column sparkline as {@link Chart}.
	 */
	public static Chart createXYColumnSparkline(XYSeries series){
		Chart sparkline = createXYColumnChart(null, null, null, new XYDataSet(series), false, false);
		setSparklineProperties(sparkline);
		return sparkline;
	}

	/**
	 * The method creates a usable {@link Chart} which plots a column graph
	 * as a sparkline: axes, grid lines, value markers, tooltips and legend box
	 * are hidden. The sparkline properties are set by
	 * {@link #setSparklineProperties(Chart)}.
	 *
	 * @param dataset
	 *           XYDataSet
	 * @return the created column sparkline as {@link Chart}.
	 */
	public static Chart createXYColumnSparkline(XYDataSet dataset){
		Chart sparkline = createXYColumnChart(null, null, null, dataset, false, false);
		setSparklineProperties(sparkline);
		return sparkline;
	}

	/**
	 * The method creates a usable {@link Chart} which plots a stacked area graph
	 * as a sparkline: axes, grid lines, value markers, tooltips and legend box
	 * are hidden. The sparkline properties are set by
	 * {@link #setSparklineProperties(Chart)}.
	 *
	 * @param series
	 *           single XYSeries
	 * @return the created area sparkline as {@link Chart}.
	 */
	public static Chart createXYStackedAreaSparkline(XYSeries series){
		Chart sparkline = createXYStackedAreaChart(null, null, null, new XYDataSet(series), false, false);
		setSparklineProperties(sparkline);
		return sparkline;
	}

	/* Sets the default properties on the sparkline: hidden axes and grid,
	 * no margin, thin lines, no tooltips, a 70x30 preferred size and a
	 * transparent background.
	 */
	private static void setSparklineProperties (Chart sparkline) {
		// These properties are applied after the chart is built, so they override the defaults set
		// by the factory method.
		sparkline.setProperty("sparkline", true);
		sparkline.setProperty("showleftyaxis", false);
		sparkline.setProperty("showrightyaxis", false);
		sparkline.setProperty("showxaxis", false);
		sparkline.setProperty("hidexaxis", true);
		sparkline.setProperty("hideyaxis", true);
		sparkline.setProperty("gridvisibility", 3);
		sparkline.setProperty("showValueMarkers", false);
		sparkline.setProperty("chartMargin", new Insets(0,0,0,0));
		// bordercolor is set to null here and then to white below; the later value is the one that
		// remains.
		sparkline.setProperty("bordercolor", null);
		sparkline.setProperty("linewidth", 1f);
		sparkline.setProperty("ShowHighlightLegend", false);
		sparkline.setProperty("graphtooltip", false);
		sparkline.setProperty("bordercolor", Color.WHITE);
		// Without a preferred size the sparkline would take the chart's default size; 70x30 keeps
		// it small enough to place inline.
		sparkline.getView().setPreferredSize(new Dimension(70, 30));
		sparkline.setProperty("chartbackgroundcolor", null);
		// Non-opaque together with a null background lets the parent component show through.
		sparkline.getView().setOpaque(false);
	}
}
