/*
 * Swing chart component that lays out a title, an optional color swatch and zoom buttons, a
 * PlotPanel for the graph area, three axis labels and a legend in a GridBagLayout, and keeps a
 * list of ChartSeries in step with a DataSet. Property values live in one map that initDefaults
 * seeds and caller values are merged over. setProperty, setAxis, setTitle and axis-change events
 * call refreshIfEnabled, which removes every child and rebuilds the layout, so plot, labels and
 * legend panels are replaced on each rebuild. Data arrives through setGraphModels or setDataSet,
 * and DataSetListener callbacks keep series, legend and axes current. Dragging on the plot zooms
 * to a subset of x values and pushes the prior data set and markers onto a history stack that
 * undoZoom restores, while a right-click menu offers CSV export, clipboard copy and image save.
 */
package com.jalsalor.widgets.chart.impl;

import com.jalsalor.laf.CustomMetalLookAndFeel;
import com.jalsalor.laf.util.GraphicsUtil;
import com.jalsalor.widgets.chart.Axis;
import com.jalsalor.widgets.chart.Chart;
import com.jalsalor.widgets.chart.ChartAxes;
import com.jalsalor.widgets.chart.ChartProperties;
import com.jalsalor.widgets.chart.ChartRenderer;
import com.jalsalor.widgets.chart.data.DataPoint;
import com.jalsalor.widgets.chart.data.DataRow;
import com.jalsalor.widgets.chart.data.DataSet;
import com.jalsalor.widgets.chart.data.DataSetListener;
import com.jalsalor.widgets.chart.data.XDataRow;
import com.jalsalor.widgets.labels.TextLabel;
import com.jalsalor.widgets.util.IconFactory;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.ClipboardOwner;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.image.BufferedImage;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Stack;
import java.util.Vector;

import javax.accessibility.AccessibleContext;
import javax.imageio.ImageIO;
import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;

// CHECKSTYLE:OFF
@SuppressWarnings("unchecked")
public class ChartPanel extends JPanel implements Chart, ChartProperties, PropertyChangeListener, DataSetListener,
		ClipboardOwner, MouseListener, MouseMotionListener

{
	/**
	 * Either a String or a Component; addTitle swaps a String for a JLabel and stores it back
	 * here, so later rebuilds take the Component branch.
	 */
	private Object title;

	private AxisModel xAxisModel;

	private AxisModel yLeftAxisModel;

	private AxisModel yRightAxisModel;

	/**
	 * Live list of the series shown in the plot and legend; getGraphModels returns this same list,
	 * and replaceGraphModels clears it before copying in, so passing it back to setGraphModels
	 * would leave it empty.
	 */
	private List<ChartSeries> graphModels = new ArrayList<ChartSeries>();

	/**
	 * Outer legend panel placed in the chart grid; updateLegend hides it together with legendPanel
	 * when there is nothing to show.
	 */
	private javax.swing.JPanel legendContainer;

	private javax.swing.JPanel legendPanel;

	private Border emptyBorder = BorderFactory.createEmptyBorder();

	/**
	 * Recreated by every buildLayout call, so a reference held from before a refreshIfEnabled
	 * points at a component no longer in the panel.
	 */
	private PlotPanel plot;

	private JLabel xAxisLabel;

	private ChartLabel yLeftLabel;

	private ChartLabel yRightLabel;

	/**
	 * Keyed by string table entries; initDefaults fills it first and setChartProperties then
	 * merges caller values over those defaults.
	 */
	private Map properties = new HashMap();

	/**
	 * When false, refreshIfEnabled does nothing, so property and axis changes are stored but the
	 * layout is not rebuilt; zooming also passes it as the listen flag when replacing the data
	 * set.
	 */
	private boolean automaticRepaint = true;

	private ChartRenderer customRenderer;

	/**
	 * LegendItems built by the last buildLegend, kept so propertyChange can refresh their
	 * appearance without a rebuild.
	 */
	private List legendItems = new ArrayList();

	/**
	 * Data set mirrored by graphModels; replaceGraphModels sets it to a new DataSet built from the
	 * series, and setDataSet then overwrites it with the caller's set.
	 */
	private DataSet dataSet;

	/**
	 * Renderer given to series created from data set rows that carry no renderer of their own.
	 */
	private ChartRenderer dataSetRenderer;

	/**
	 * Distinct renderers of the current series, filled by replaceGraphModels; mouse motion and
	 * exit events are forwarded to those that implement MouseMotionListener.
	 */
	private Set<ChartRenderer> renderers;

	/**
	 * Axis hint passed to every ChartSeries built from data set rows, including those created
	 * later by data events and zooms.
	 */
	private boolean dataSetFlag = true;

	/**
	 * Recreated in buildLayout; its color comes from the stringTable[75] property unless the
	 * swatch flags replace it with another.
	 */
	private ColorSwatch colorSwatch;

	/**
	 * Built on the first right click and reused afterwards.
	 */
	private JPopupMenu popupMenu;

	/**
	 * Set by the first drag event and cleared by zoomToSelection, so only the first drag position
	 * of a gesture is recorded.
	 */
	private boolean dragActive;

	/**
	 * Start of the current drag, in plot coordinates because the motion listener is registered on
	 * the plot.
	 */
	private Point dragStart;

	/**
	 * Each entry holds the data set and x-axis markers in effect before a zoom; a non-empty stack
	 * also makes buildLayout add the zoom buttons and changes one legend anchor.
	 */
	private Stack<HistoryEntry> history = new Stack<HistoryEntry>();

	private JPanel zoomPanel;

	public static boolean debugMode = false;

	/**
	 * Filled once by the static block; property keys, menu labels and the image format name are
	 * read from it by index.
	 */
	private static final String[] stringTable;

	static
	{
		String[] encoded = {
				"", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "", "",
				"" };
		// Decoded entry by entry, so the table keeps the length and order of the encoded array.
		stringTable = new String[encoded.length];
		for (int i = 0; i < encoded.length; i++)
		{
			stringTable[i] = decode(encoded[i]);
		}
	}

	// reverses the XOR encoding of the string table entries
	private static String decode(String value)
	{
		// Each character is XORed with a key picked by its index modulo 5, so the key pattern
		// repeats every five characters; the decoded text is interned so equal entries share one
		// instance.
		char[] chars = value.toCharArray();
		for (int i = 0; i < chars.length; i++)
		{
			int key;
			switch (i % 5)
			{
				case 0:
					key = 122;
					break;
				case 1:
					key = 122;
					break;
				case 2:
					key = 101;
					break;
				case 3:
					key = 61;
					break;
				default:
					key = 109;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	/**
	 * Order matters here: defaults are put before the caller's properties so caller values win,
	 * and buildLayout runs before listeners are registered because it creates the plot, legend
	 * panels and labels that the callbacks use. The panel is double buffered with a GridBagLayout.
	 */
	public ChartPanel(Object title, AxisModel xAxisModel, AxisModel yLeftAxisModel, AxisModel yRightAxisModel,
			Map properties)
	{
		super(new java.awt.GridBagLayout(), true);

		this.title = title;

		this.xAxisModel = xAxisModel;

		this.yLeftAxisModel = yLeftAxisModel;

		this.yRightAxisModel = yRightAxisModel;

		this.renderers = new HashSet<ChartRenderer>();

		initDefaults();

		if (properties != null)
		{
			this.setChartProperties(properties);
		}

		this.buildLayout();

		// Axis models notify this panel from now on, and each notification leads to a full
		// refreshIfEnabled.
		if (this.xAxisModel != null)
			this.xAxisModel.addListener(this);

		if (this.yLeftAxisModel != null)
			this.yLeftAxisModel.addListener(this);

		if (this.yRightAxisModel != null)
			this.yRightAxisModel.addListener(this);

		// Registered on the panel itself for clicks, exits and releases; drag and move events are
		// registered on the plot in buildLayout.
		this.addMouseListener(this);
	}

	public ChartPanel(Object title, AxisModel xAxisModel, AxisModel yLeftAxisModel, AxisModel yRightAxisModel)
	{
		// Same as the full constructor with only the default properties.
		this(title, xAxisModel, yLeftAxisModel, yRightAxisModel, null);
	}

	/**
	 * Drops series, legend items and listeners through clearAll, then asks the plot to reset its
	 * view.
	 */
	public void reset()
	{
		clearAll();

		plot.resetView();
	}
	
	/**
	 * Rebuilds the left y axis (type 0) and the x axis (type 2) from the data set's values,
	 * choosing the axis kind from the runtime class of the first point of the first row: Double or
	 * Float gives a double axis, Date a date axis, Long a long axis and anything else the default
	 * axis. Labels are taken from the current label components. Nothing happens when there are no
	 * rows or the first row has no points, and each setAxis may rebuild the layout.
	 */
	public void updateAxes(DataSet dataSet)
	{
		if (dataSet.getRows().size() > 0 && ((DataRow) dataSet.getRows().get(0)).getPointCount() > 0)
		{
			DataPoint point = (DataPoint) ((DataRow) dataSet.getRows().get(0)).getPoints().get(0);
			if(point != null)
			{
				if (point.getY() instanceof Double || point.getY() instanceof Float)
				{
					setAxis(ChartAxes.createDoubleAxis(0, yLeftLabel.getText(), dataSet.getYValues()));
				}
				else if (point.getY() instanceof Date)
				{
					setAxis(ChartAxes.createDateAxis(0, yLeftLabel.getText(), dataSet.getYValues()));
				}
				else if (point.getY() instanceof Long)
				{
					setAxis(ChartAxes.createLongAxis(0, yLeftLabel.getText(), dataSet.getYValues()));
				}
				else
					setAxis(ChartAxes.createDefaultAxis(0, yLeftLabel.getText(), dataSet.getYValues()));
				
				// The x axis is chosen the same way from the first point's x value.
				if (point.getX() instanceof Double || point.getX() instanceof Float)
				{
					setAxis(ChartAxes.createDoubleAxis(2, xAxisLabel.getText(), dataSet.getXValues()));
				}
				else if (point.getX() instanceof Date)
				{
					setAxis(ChartAxes.createDateAxis(2, xAxisLabel.getText(), dataSet.getXValues()));
				}
				else if (point.getX() instanceof Long)
				{
					setAxis(ChartAxes.createLongAxis(2, xAxisLabel.getText(), dataSet.getXValues()));
				}
				else
					setAxis(ChartAxes.createDefaultAxis(2, xAxisLabel.getText(), dataSet.getXValues()));
			}
			
		}
	}
	
	/**
	 * Detaching the old data set stops its events reaching this panel; replaceGraphModels then
	 * builds a new internal DataSet from the given series.
	 */
	public void setGraphModels(List<ChartSeries> graphModels)
	{
		// if the data set is set, we must clear it out first
		if (dataSet != null) {
			dataSet.removeListener(this);
			dataSet = null;
			dataSetRenderer = null;
		}
		
		replaceGraphModels(graphModels);
	}
	
	/**
	 * Wraps every row in a ChartSeries sharing one renderer and axis hint, then replaces the
	 * current series; only when listen is true do later row additions, removals and changes reach
	 * the onData callbacks.
	 */
	public void setDataSet(DataSet dataSet, boolean axisHint, ChartRenderer renderer, boolean listen)
	{		
		// remove the old listener
		if (this.dataSet != null) {
			this.dataSet.removeListener(this);
		}
		
		// populate our graph models from the data set
		List<ChartSeries> graphModels = new ArrayList<ChartSeries>();
		Iterator iter = dataSet.getRows().iterator();
		while (iter.hasNext()) {
			DataRow row = (DataRow) iter.next();
			graphModels.add(new ChartSeries(row, axisHint, renderer));

			if (debugMode) break;
		}
		replaceGraphModels(graphModels);
		
		// Must come after replaceGraphModels, which assigns its own newly built DataSet to this
		// field.
		this.dataSet = dataSet;
		this.dataSetRenderer = renderer;
		this.dataSetFlag = axisHint;
		
		if (listen) {
			this.dataSet.addListener(this);
		}
			
	}
	
	/**
	 * Variant for rows that carry their own renderer: only XDataRow entries become series, each
	 * with its row's renderer, other rows are skipped, and dataSetRenderer keeps its previous
	 * value.
	 */
	public void setDataSet(DataSet dataSet, boolean axisHint, boolean listen)
	{		
		// remove the old listener
		if (this.dataSet != null) {
			this.dataSet.removeListener(this);
		}
		
		// populate our graph models from the data set using their internal renderers
		List<ChartSeries> graphModels = new ArrayList<ChartSeries>();
		Iterator iter = dataSet.getRows().iterator();
		while (iter.hasNext()) {
			Object tempObj = iter.next();
			XDataRow xRow;
			if (tempObj instanceof XDataRow)
			{
				xRow = (XDataRow)tempObj;
				graphModels.add(new ChartSeries(xRow, axisHint, xRow.getRenderer()));
			}
			if (debugMode)	break;
		}
		replaceGraphModels(graphModels);
		
		this.dataSet = dataSet;
		this.dataSetFlag = axisHint;
		
		if (listen) {
			this.dataSet.addListener(this);
		}
			
	}

	/**
	 * Registers this panel with the series' renderer so its property changes reach propertyChange,
	 * then refreshes legend and plot; the row is also added to the current data set so copy and
	 * export include it.
	 */
	public void addGraphModel(ChartSeries graphModel)
	{
		graphModel.getRenderer().addListener(this);

		graphModels.add(graphModel);

		updateLegend();
		plot.repaint();
		
		// keep data set up to date
		if (dataSet != null)
			dataSet.addRow(graphModel.getDataRow());
	}

	/**
	 * Removes the first series whose name equals seriesId and stops iterating right after the
	 * removal; an unknown id leaves the list unchanged but still rebuilds the legend.
	 */
	public void removeGraphModel(String seriesId)
	{
		Iterator iter = graphModels.iterator();
		while (iter.hasNext())
		{
			ChartSeries gm = (ChartSeries) iter.next();

			if (gm.getName().equals(seriesId))
			{
				graphModels.remove(gm);
				if (!debugMode) break;
			}

			if (debugMode) break;
		}

		updateLegend();
		plot.repaint();
	}

	// /////////////////////////////
	// Chart
	// /////////////////////////////

	public void setXAxisModel(AxisModel model)
	{
		// Unlike setAxis, this swaps the model on the existing plot and label without a layout
		// rebuild, and no listener is registered on the new model.
		this.xAxisModel = model;
		
		if (xAxisModel != null) {
			xAxisLabel.setText(xAxisModel.getLabel());
			if(debugMode)
			xAxisLabel.setText("");			
		}
		else {
			xAxisLabel.setText("");			
		}

		plot.setXAxisModel(xAxisModel);

	}

	public void setYLeftAxisModel(AxisModel model)
	{
		// Same pattern as setXAxisModel, for the left y axis.
		this.yLeftAxisModel = model;

		if (yLeftAxisModel != null) {
			yLeftLabel.setText(yLeftAxisModel.getLabel());
			if(debugMode)
			yLeftLabel.setText("");			
		}
		else {
			yLeftLabel.setText("");			
		}

		plot.setYLeftAxisModel(yLeftAxisModel);
	}

	public void setYRightAxisModel(AxisModel model)
	{
		// Same pattern as setXAxisModel, for the right y axis.
		this.yRightAxisModel = model;

		if (yRightAxisModel != null) {
			yRightLabel.setText(yRightAxisModel.getLabel());
			if(debugMode)
			yRightLabel.setText("");			
		}
		else {
			yRightLabel.setText("");
		}

		plot.setYRightAxisModel(this.yRightAxisModel);
	}

	public void setCustomRenderer(ChartRenderer customRenderer)
	{
		this.customRenderer = customRenderer;
	}

	public ChartRenderer getCustomRenderer()
	{
		return customRenderer;
	}

	public List<ChartSeries> getGraphModels()
	{
		return graphModels;
	}

	public void setChartProperties(Map properties)
	{
		// Merges into the existing map, so keys absent from the argument keep their current or
		// default values; no refresh happens here.
		this.properties.putAll(properties);
	}

	public Object getChartProperty(Object key)
	{
		return properties.get(key);
	}

	public void setGraphPaintingEnabled(boolean enabled)
	{
		// delegate to plot

		plot.setGraphPaintingEnabled(enabled);

		if (enabled)
			plot.repaint();
	}

	public AccessibleContext getPlotAccessibleContext()
	{
		// plot is null only before the constructor reaches buildLayout.
		return plot == null ? null : plot.getAccessibleContext();
	}

	public void setEditingEnabled(boolean enabled)
	{
		// Only affects LegendItems now in the legend panel; a later legend rebuild creates new
		// items.
		for (int i = 0; i < legendPanel.getComponents().length; i++)
		{
			Component c = (Component) legendPanel.getComponents()[i];
			if (c instanceof LegendItem)
			{
				((LegendItem) c).setEditingEnabled(enabled);
			}
			if (debugMode) break;
		}
	}

	public void refreshGraph()
	{
		plot.repaint();
	}

	public void refreshIfEnabled()
	{
		// Full rebuild: every child is removed and buildLayout creates new legend panels, plot and
		// labels from the current properties and axis models, then the legend is refilled from
		// graphModels. Anything else added to this panel from outside is removed too.
		if (automaticRepaint)
		{
			this.removeAll();
			this.buildLayout();
			updateLegend();
			plot.repaint();
			this.repaint();
		}
	}

	/**
	 * Hides the legend when there are no series or the Boolean under stringTable[12] is false;
	 * otherwise it disposes and removes the old items, rebuilds them and shows the container.
	 * Every child of legendPanel is cast to LegendItem, so only legend items may be added to it.
	 */
	protected void updateLegend()
	{
		// hide the legend when there is nothing to show
		if (graphModels.isEmpty() || !((Boolean) properties.get(stringTable[12])).booleanValue())
		{
			legendContainer.setBorder(null);
			legendPanel.setVisible(false);
			legendContainer.setVisible(false);

			if (!debugMode)
				return;
		}

		// clear out old
		for (int x = 0; x < legendPanel.getComponentCount(); x++)
		{
			((LegendItem) legendPanel.getComponent(x)).dispose();

			if (debugMode) break;
		}

		legendPanel.removeAll();

		// build new legend
		buildLegend();

		// The container switches to the empty border only when the stringTable[11] flag is true;
		// otherwise it keeps whatever border it had.
		if (((Boolean) properties.get(stringTable[11])).booleanValue())
			legendContainer.setBorder(emptyBorder);

		legendPanel.setVisible(true);
		legendContainer.setVisible(true);

		legendContainer.revalidate();
		legendContainer.repaint();
	}

	/**
	 * Clears before copying, so the argument must not be this.graphModels itself. Also refills the
	 * renderers set and builds a new DataSet from the series' rows, replacing the dataSet field.
	 */
	protected void replaceGraphModels(List<ChartSeries> graphModels)
	{
		// clear out old
		this.graphModels.clear();
		this.renderers.clear();

		// copy in new
		this.graphModels.addAll(graphModels);
		
		// build a data set from the graph models
		dataSet = new DataSet();
		for (int i = 0; i < this.graphModels.size(); i++) {
			this.graphModels.get(i).getRenderer().addListener(this);
			renderers.add(this.graphModels.get(i).getRenderer());
			dataSet.addRow(this.graphModels.get(i).getDataRow());

			if (debugMode) break;
		}
		
		updateLegend();

		plot.repaint();
	}

	/**
	 * Sets the default properties for this graph.
	 */
	private void initDefaults()
	{
		// Readers later cast these values to Font, Color, Insets, Boolean or String, so a caller
		// overriding one of these keys must supply a value of the same type.
		properties.put(stringTable[52], com.jalsalor.widgets.chart.ChartConstants.DEFAULT_CHART_FONT);
		properties.put(stringTable[42], com.jalsalor.widgets.chart.ChartConstants.DEFAULT_CHART_COLOR);
		properties.put(stringTable[51], com.jalsalor.widgets.chart.ChartConstants.DEFAULT_CHART_FOREGROUND);
		properties.put(stringTable[43], com.jalsalor.widgets.chart.ChartConstants.DEFAULT_CHART_BACKGROUND);

		properties.put(stringTable[32], com.jalsalor.widgets.chart.ChartConstants.DEFAULT_TITLE_FONT);
		properties.put(stringTable[36], com.jalsalor.widgets.chart.ChartConstants.DEFAULT_TITLE_COLOR);
		properties.put(stringTable[33], com.jalsalor.widgets.chart.ChartConstants.DEFAULT_TITLE_ALIGNMENT);
		properties.put(stringTable[61], com.jalsalor.widgets.chart.ChartConstants.DEFAULT_TITLE_BACKGROUND);
		properties.put(stringTable[37], com.jalsalor.widgets.chart.ChartConstants.DEFAULT_TITLE_BORDER);

		properties.put(stringTable[24], Boolean.TRUE);
		properties.put(stringTable[57], com.jalsalor.widgets.chart.ChartConstants.DEFAULT_X_AXIS_COLOR);
		properties.put(stringTable[21], com.jalsalor.widgets.chart.ChartConstants.DEFAULT_X_AXIS_FONT);
		properties.put(stringTable[19], com.jalsalor.widgets.chart.ChartConstants.DEFAULT_X_AXIS_TICK_COLOR);
		properties.put(stringTable[59], com.jalsalor.widgets.chart.ChartConstants.DEFAULT_X_AXIS_TICK_FONT);

		properties.put(stringTable[20], Boolean.valueOf(false));
		properties.put(stringTable[22], Boolean.valueOf(false));
		properties.put(stringTable[28], com.jalsalor.widgets.chart.ChartConstants.DEFAULT_Y_LEFT_AXIS_COLOR);
		properties.put(stringTable[48], com.jalsalor.widgets.chart.ChartConstants.DEFAULT_Y_LEFT_AXIS_FONT);
		properties.put(stringTable[53], com.jalsalor.widgets.chart.ChartConstants.DEFAULT_Y_LEFT_AXIS_TICK_COLOR);

		properties.put(stringTable[26], com.jalsalor.widgets.chart.ChartConstants.DEFAULT_Y_RIGHT_AXIS_COLOR);

		properties.put(stringTable[47], com.jalsalor.widgets.chart.ChartConstants.DEFAULT_X_LABEL_FONT);
		properties.put(stringTable[29], com.jalsalor.widgets.chart.ChartConstants.DEFAULT_X_LABEL_COLOR);
		properties.put(stringTable[34], com.jalsalor.widgets.chart.ChartConstants.DEFAULT_X_LABEL_ALIGNMENT);
		properties.put(stringTable[38], com.jalsalor.widgets.chart.ChartConstants.DEFAULT_X_LABEL_BORDER);

		properties.put(stringTable[56], com.jalsalor.widgets.chart.ChartConstants.DEFAULT_Y_LABEL_FONT);
		properties.put(stringTable[41], com.jalsalor.widgets.chart.ChartConstants.DEFAULT_Y_LABEL_COLOR);

		properties.put(stringTable[62], Integer.valueOf(1));

		properties.put(stringTable[44], com.jalsalor.widgets.chart.ChartConstants.DEFAULT_LEGEND_FONT);
		properties.put(stringTable[68], com.jalsalor.widgets.chart.ChartConstants.DEFAULT_LEGEND_COLOR);
		properties.put(stringTable[45], com.jalsalor.widgets.chart.ChartConstants.DEFAULT_LEGEND_BACKGROUND);
		properties.put(stringTable[49], com.jalsalor.widgets.chart.ChartConstants.DEFAULT_LEGEND_BORDER);

		properties.put(stringTable[50], com.jalsalor.widgets.chart.ChartConstants.DEFAULT_LEGEND_LOCATION);
		properties.put(stringTable[40], com.jalsalor.widgets.chart.ChartConstants.DEFAULT_LEGEND_TEXT_COLOR);
		properties.put(stringTable[60], com.jalsalor.widgets.chart.ChartConstants.DEFAULT_LEGEND_TEXT_FONT);

		properties.put(stringTable[63], com.jalsalor.widgets.chart.ChartConstants.DEFAULT_GRID_COLOR);

		properties.put(stringTable[46], stringTable[65]);
		properties.put(stringTable[35], com.jalsalor.widgets.chart.ChartConstants.DEFAULT_GRID_STROKE);
		properties.put(stringTable[39], com.jalsalor.widgets.chart.ChartConstants.DEFAULT_MARKER_COLOR);
		properties.put(stringTable[58], stringTable[27]);

		properties.put(stringTable[30], true);
		
		properties.put(stringTable[25], true);

		properties.put(stringTable[18], com.jalsalor.widgets.chart.ChartConstants.DEFAULT_TOP_PANEL_COLOR);
		properties.put(stringTable[66], com.jalsalor.widgets.chart.ChartConstants.DEFAULT_TOP_PANEL_FONT);
		
		// Default padding of 12 pixels on every side; buildLayout uses its sides as the outer gaps
		// around title, labels and legend.
		properties.put(stringTable[23], new Insets(12, 12, 12, 12));

		properties.put(stringTable[54], Color.WHITE);
		properties.put(stringTable[64], stringTable[55]);

		properties.put(stringTable[67], true);

		properties.put(stringTable[31], false);
	}

	/**
	 * Lays out a grid in which the plot sits at column 1, row 2, the y labels to its left and
	 * right, the x label below it and the title in row 0; xOffset and yOffset shift that block one
	 * column right or one row down when the legend takes the left column or the row above. Each
	 * call creates new legend panels, plot and labels and ends by applying fonts.
	 */
	private void buildLayout()
	{
		// colors

		Color bgColor = (Color) getChartProperty(stringTable[79]);

		Insets padding = (Insets) getChartProperty(stringTable[70]);

		// //////////////////
		// TOP PANEL
		// ///////////////////

		javax.swing.JPanel topPanel = new JPanel();
		topPanel.setOpaque(false);
		topPanel.setLayout(new GridBagLayout());
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.insets = new Insets(0, 10, 0, 10);
		gbc.anchor = GridBagConstraints.WEST;

		// color swatch
		colorSwatch = new ColorSwatch(25, 25, (Color) getChartProperty(stringTable[75]));

		// create title
		TextLabel titleLabel = new TextLabel((String) getChartProperty(stringTable[80]));

		colorSwatch.setMinimumSize(new Dimension(20, 20));

		// add to top panel
		topPanel.setBackground(Color.WHITE);
		topPanel.add(colorSwatch, gbc);
		gbc.gridx++;
		gbc.weightx = 0.9;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		topPanel.add(titleLabel, gbc);

		// ///////////////
		// LEGEND
		// //////////////

		legendContainer = new javax.swing.JPanel(new GridBagLayout());
		legendContainer.setBackground(bgColor);

		legendPanel = new LegendPanel(this, new GridBagLayout());
		legendPanel.setBackground(bgColor);

		// A missing value counts as false here because equals is used rather than unboxing; TRUE
		// gives the legend a wider empty border.
		if (Boolean.TRUE.equals(this.getProperty(stringTable[73])))
		{
			legendPanel.setBorder(BorderFactory.createEmptyBorder(6, 12, 4, 12));
			if (debugMode)
				legendPanel.setBorder(BorderFactory.createEmptyBorder(2, 2, 2, 2));
		}
		else
			legendPanel.setBorder(BorderFactory.createEmptyBorder(2, 2, 2, 2));
		GridBagConstraints legendCst;

		legendCst = new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST,
				GridBagConstraints.NONE, new Insets(2, 2, 2, 2), 0, 0);

		legendContainer.add(legendPanel, legendCst);

		// /////////////
		// ADD COMPONENTS
		// ////////////

		int xOffset = 0;
		int yOffset = 0;

		String legendLocation = (String) getChartProperty(stringTable[74]);

		// The location string is compared with four table entries: the first puts the legend right
		// of the y-right label, the second in column 0 (shifting the rest one column), the next
		// two above the plot (shifting the rest one row), and anything else below the x label in
		// row 4.
		if (stringTable[81].compareTo(legendLocation) == 0)
		{
			add(legendContainer, new GridBagConstraints(3, 2, 1, 1, 0.0, 0.0,
					GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0,
							padding.right), 0, 0));
		}
		else if (stringTable[82].compareTo(legendLocation) == 0)
		{
			add(legendContainer, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.EAST,
					GridBagConstraints.NONE, new Insets(0, padding.left, 0, 0), 0, 0));

			xOffset++;
		}
		else if (stringTable[78].compareTo(legendLocation) == 0)
		{
			add(legendContainer, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0, GridBagConstraints.SOUTH,
					GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));

			yOffset++;
		}
		else if (stringTable[83].compareTo(legendLocation) == 0)
		{
			// With zoom history present the legend anchors SOUTH instead of EAST in its cell.
			int anchor = GridBagConstraints.EAST;
			if (!history.isEmpty())
				anchor = GridBagConstraints.SOUTH;
			add(legendContainer, new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0, anchor,
					GridBagConstraints.NONE, new Insets(0, 0, 0, padding.right), 0, 0));

			yOffset++;
		}
		else
		{
			add(legendContainer, new GridBagConstraints(1, 4, 1, 1, 0.0, 0.0, GridBagConstraints.NORTH,
					GridBagConstraints.NONE, new Insets(0, 0, padding.bottom, 0), 0, 0));
		}

		this.setBackground(bgColor);

		// //////////////////
		// AXES AND LABELS
		// //////////////////

		// add title
		addTitle(padding, xOffset, yOffset);

		// add color swatch?

		boolean colorSwatchEnabled = new Boolean(((Boolean) getChartProperty(stringTable[71]))
				.booleanValue()).booleanValue();

		// The swatch row is added only when both swatch flags are true and the x axis has at least
		// one range marker; the swatch color then comes from stringTable[72].
		if ((colorSwatchEnabled && ((Boolean) getChartProperty(stringTable[76])).booleanValue())
				&& (xAxisModel.getRangeMarkers() != null) && (xAxisModel.getRangeMarkers().size() > 0))
		{
			Color color = (Color) getChartProperty(stringTable[72]);

			colorSwatch.paintColor = color;

			add(topPanel, new GridBagConstraints(0 + xOffset, 1 + yOffset, 0, 1, 0.0, 0.0,
					GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0),
					0, 0));
		}

		// add zoom buttons?
		if (((Boolean) getChartProperty(stringTable[77])).booleanValue() && !history.isEmpty())
		{
			// Zoom buttons appear only after at least one zoom, in the row above the plot.
			zoomPanel = createZoomButtons();
			add(zoomPanel, new GridBagConstraints(1 + xOffset, 1 + yOffset, 1, 1, 0.0, 0.0,
					GridBagConstraints.LINE_END, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
		}

		// add the center panel (AKA plot)
		plot = new PlotPanel(this, xAxisModel, yLeftAxisModel, yRightAxisModel);
		// The plot is the only component with horizontal weight, so it takes all spare width and,
		// with the y labels, the spare height.
		add(plot, new GridBagConstraints(1 + xOffset, 2 + yOffset, 1, 1, 1.0, 1.0,
				GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
		// Drag and move events come from the plot, so dragStart and the zoom hit-testing use plot
		// coordinates.
		plot.addMouseMotionListener(this);

		// y left label
		addYLeftLabel(padding, xOffset, yOffset);

		// y right label
		addYRightLabel(padding, xOffset, yOffset);

		// x axis label
		addXAxisLabel(padding, xOffset, yOffset);

		// //////////////
		// FONTS
		// //////////////

		updateFonts();
	}

	/**
	 * Adds the graph title.
	 */
	protected void addTitle(Insets padding, int xOffset, int yOffset)
	{
		// Bottom gap under the title is 12 pixels unless the legend container is visible.
		int lowestPadding = 12;

		if (legendContainer.isVisible())
			lowestPadding = 0;

		if (title instanceof String)
		{
			// The new JLabel replaces the String in the field; gridwidth 0 is
			// GridBagConstraints.REMAINDER, so the title spans the rest of row 0.
			title = new JLabel((String) title);
			((JLabel) title).setForeground(new Color(0, 0, 102));
			add((JLabel) title, new GridBagConstraints(0 + xOffset, 0, 0, 1, 0.0, 0.0,
					GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(padding.top,
							padding.left, lowestPadding, 0), 0, 0));
			if (!debugMode)
				return;
		}
		if (title instanceof Component)
		{
			add((Component) title, new GridBagConstraints(0 + xOffset, 0, 0, 1, 0.0, 0.0,
					GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(padding.top,
							padding.left, lowestPadding, 0), 0, 0));
		}
	}

	protected void addXAxisLabel(Insets padding, int xOffset, int yOffset)
	{
		// Shows the model's label unless the stringTable[69] flag is true or there is no x model;
		// an empty JLabel is added anyway so updateFonts and setXAxisModel always have a label.
		if (xAxisModel != null
				&& !((Boolean) getChartProperty(stringTable[69])).booleanValue())
		{	
			xAxisLabel = new JLabel(xAxisModel.getLabel());
			if(debugMode)
				xAxisLabel = new JLabel("");
		}
		else
			{
			xAxisLabel = new JLabel("");
			}

		add(xAxisLabel, new GridBagConstraints(1 + xOffset, 3 + yOffset, 1, 1, 0.0, 0.0,
				GridBagConstraints.CENTER, GridBagConstraints.NONE,
				new Insets(0, 0, padding.bottom, 0), 0, 0));
	}

	protected void addYRightLabel(Insets padding, int xOffset, int yOffset)
	{
		// The right label has no hide flag; without a right model an empty ChartLabel still holds
		// its column.
		if (yRightAxisModel != null)
			{
			
			yRightLabel = new ChartLabel(yRightAxisModel.getLabel(), false, this);
			if(debugMode)
				yRightLabel = new ChartLabel("", false, this);
			}
			else
			{
			yRightLabel = new ChartLabel("", false, this);
			}

		add(yRightLabel, new GridBagConstraints(2 + xOffset, 2 + yOffset, 1, 1, 0.0, 1.0,
				GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, padding.right),
				0, 0));
	}

	protected void addYLeftLabel(Insets padding, int xOffset, int yOffset)
	{
		// Same rule as the x label, with the stringTable[84] flag hiding it.
		if (yLeftAxisModel != null && !((Boolean) getChartProperty(stringTable[84])).booleanValue())
		{
			yLeftLabel = new ChartLabel(yLeftAxisModel.getLabel(), false, this);
			if(debugMode)
				yLeftLabel = new ChartLabel("", false, this);
		}
		
			else
			yLeftLabel = new ChartLabel("", false, this);
			

		add(yLeftLabel, new GridBagConstraints(0 + xOffset, 2 + yOffset, 1, 1, 0.0, 1.0,
				GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, padding.left, 0, 0),
				0, 0));
	}

	private void updateFonts()
	{
		// Fonts come from the property map enlarged by the look-and-feel size delta, so a 12-point
		// font with a delta of 2 becomes 14. Title styling applies only when title is a Component,
		// which after addTitle includes String titles; the labels must already exist.
		if (title instanceof Component)
		{
			Font font = (Font) getChartProperty(stringTable[86]);
			font = font.deriveFont((float) (font.getSize() + CustomMetalLookAndFeel
					.getFontSizeDelta()));

			((Component) title).setForeground((Color) getChartProperty(stringTable[87]));
			((Component) title).setFont(font);
		}

		Font font = (Font) getChartProperty(stringTable[88]);
		font = font.deriveFont((float) (font.getSize() + CustomMetalLookAndFeel
				.getFontSizeDelta()));

		// All three axis labels share one color and one font.
		Color color = (Color) getChartProperty(stringTable[85]);
		
			xAxisLabel.setForeground(color);
			yLeftLabel.setForeground(color);
			yRightLabel.setForeground(color);
		
		xAxisLabel.setFont(font);
		yLeftLabel.setFont(font);
		yRightLabel.setFont(font);
	}

	/**
	 * Sets up the legend region.
	 */
	private void buildLegend()
	{
		// Items fill column by column: gridy grows until it reaches numRows, then resets to 0 in
		// the next column, and the right inset of 8 separating columns becomes 0 once gridx is the
		// last column.
		GridBagConstraints gbc = new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST,
				GridBagConstraints.NONE, new Insets(0, 0, 0, 8), 0, 0);

		// An explicit column property wins; otherwise more than 8 series gives size/4+1 columns
		// when that is at most 4, else the default. For example 10 series gives 3 columns, while
		// 20 gives 6, which is too many, so the default stays.
		int numCols = com.jalsalor.widgets.chart.ChartConstants.DEFAULT_LEGEND_COLUMNS;

		if (properties.get(stringTable[0]) != null)
		{
			numCols = ((Integer) properties.get(stringTable[2])).intValue();
		}
		else
		{

			// auto size based on series
			if (graphModels.size() > 8)
			{
				// take up to 4 columns depending on the number of series
				int cols = graphModels.size() / 4 + 1;

				numCols = cols <= 4 ? cols : numCols;
			}
		}

		List list = new ArrayList(graphModels);
		int numRows = -1;
		int numSeries = list.size();

		// Ceiling division: 10 series in 3 columns gives 4 rows, filling columns of 4, 4 and 2
		// items.
		if (numSeries % numCols == 0)
			numRows = numSeries / numCols;
		else
			numRows = numSeries / numCols + 1;

		// The order is reversed unless the stringTable[1] flag is true; list is a copy, so
		// graphModels keeps its order.
		if (!((Boolean) properties.get(stringTable[1])).booleanValue())
			Collections.reverse(list);

		legendItems.clear();
		
		for (int i = 0; i < list.size(); i++)
		{
			ChartSeries model = (ChartSeries) list.get(i);

			LegendItem li = new LegendItem(this, model);

			li.setToolTipText(model.getToolTipText());

			legendItems.add(li);

			legendPanel.add(li, gbc);

			gbc.gridy++;

			gbc.insets = new Insets(0, 0, 0, gbc.gridx == numCols - 1 ? 0 : 8);

			if (gbc.gridy == numRows)
			{
				gbc.gridy = 0;
				gbc.gridx++;
			}
			if (debugMode)
				break;
		}
	}

	// //////////////////////////////////
	// ComponentAttributes
	// ///////////////////////////////////

	@Override
	public void setProperty(String key, Object value)
	{
		// The map changes and a refresh runs only when the value differs by equals; a key with no
		// previous value is always stored and refreshed.
		Object old = properties.get(key);
		if (old == null || !old.equals(value))
		{
			properties.put(key, value);
			refreshIfEnabled();
		}
	}

	@Override
	public javax.swing.JPanel asPanel()
	{
		return this;
	}

	@Override
	public Map getProperties()
	{
		return properties;
	}

	@Override
	public void setAxis(Axis axis)
	{
		
		// Type codes match getAxis: 2 replaces the x model, 0 the left y model, 1 the right y
		// model. The argument must be an AxisModel, no listener is registered on it, and the
		// following refresh rebuilds the plot so it picks up the new model.
		int type = axis.getType();

		if (type == 2)
		{
			xAxisModel = (AxisModel) axis;
			if(!debugMode)
			{
				refreshIfEnabled();
				return;
			}
		}
		
		if (type == 0)
		{
			yLeftAxisModel = (AxisModel) axis;
			if(!debugMode)
			{
				refreshIfEnabled();
				return;
			}
		}

		if (type == 1)
		{
			yRightAxisModel = (AxisModel) axis;
		}

		refreshIfEnabled();
	}

	@Override
	public Object getProperty(String key)
	{
		return getProperties().get(key);
	}

	@Override
	public void setAutomaticRepaintEnabled(boolean flag)
	{
		boolean changed = !this.automaticRepaint;

		this.automaticRepaint = flag;

		if (changed)
			refreshIfEnabled();
	}

	@Override
	public Axis getAxis(int type)
	{
		// Type codes other than 0, 1 and 2 give null.
		if (type == 2)
		{
			return xAxisModel;
		}
		else if (type == 0)
		{
			return yLeftAxisModel;
		}
		else if (type == 1)
		{
			return yRightAxisModel;
		}
		else
		{
			return null;
		}
	}

	@Override
	public void saveImage(final String imageFileName)
	{
		// Painting must happen on the event dispatch thread, so other threads hand the work to
		// SaveImageTask through invokeAndWait, which blocks until it finishes.
		if (!SwingUtilities.isEventDispatchThread())
		{
			try
			{
				SwingUtilities.invokeAndWait(new SaveImageTask(this, imageFileName));
				return;
			}
			catch (Exception e)
			{
				if (!debugMode) return;
			}
		}

		try
		{
			// The format name comes from stringTable[3]; createSnapshot builds a BufferedImage, so
			// the cast holds.
			ImageIO.write((BufferedImage) createSnapshot(), stringTable[3], new File(
					imageFileName));
		}
		catch (IOException e)
		{
			// ignored
		}
	}

	@Override
	public Image createSnapshot()
	{
		// ensure layout before making image
		Dimension dim = getSize();

		// A panel never shown has width 0, so it is sized to its preferred size and laid out
		// before painting; otherwise the current size is used.
		if (dim.width == 0)
		{
			dim = getPreferredSize();
			this.setSize(dim);
			this.doLayout();
		}

		// Opacity is forced on while painting so the background is filled into the image, then
		// restored to its earlier value.
		boolean isOpaque = this.isOpaque();

		this.setOpaque(true);

		BufferedImage image = IconFactory.createCompatibleImage(dim.width, dim.height);

		Graphics2D g2d = image.createGraphics();
		// The clip matches the image bounds so paint covers the whole snapshot.
		g2d.setClip(new Rectangle(0, 0, dim.width, dim.height));

		this.paint(g2d);

		g2d.dispose();

		this.setOpaque(isOpaque);
		
		return image;
	}

	@Override
	public Color getBackground()
	{
		// super.getBackground returns null while no background is set or inherited, so a color
		// looked up through GraphicsUtil is the fallback.
		Color color = super.getBackground();
		if (color != null)
			return color;

		return GraphicsUtil.getColor(stringTable[17]);
	}

	/**
	 * Removes any data or listeners associated with this view.
	 */
	@Override
	public void clearAll()
	{
		// Series are dropped and each legend item disposed before removal, the same cleanup
		// updateLegend does.
		graphModels.clear();

		for (int x = 0; x < legendPanel.getComponentCount(); x++)
		{
			((LegendItem) legendPanel.getComponent(x)).dispose();
			if (debugMode) break;
		}
		
		legendPanel.removeAll();

		// unregister listeners

		if (xAxisModel != null)
			xAxisModel.removeListener(this);

		if (yLeftAxisModel != null)
			yLeftAxisModel.removeListener(this);

		if (yRightAxisModel != null)
			yRightAxisModel.removeListener(this);

		// renderers is cleared only when a data set was attached.
		if (dataSet != null) {
			dataSet.removeListener(this);
			dataSet = null;
			dataSetRenderer = null;
			renderers.clear();
		}

		// The plot is disposed but stays in place; a later refreshIfEnabled creates a new one.
		plot.dispose();
	}
	
	@Override
	public void setTitle(Object title)
	{
		// A new String title becomes a JLabel only when the rebuild runs, which needs automatic
		// repaint on.
		this.title = title;
		refreshIfEnabled();
	}

	// //////////////////////////////////
	// Listeners
	// ///////////////////////////////////

	@Override
	public void propertyChange(PropertyChangeEvent evt)
	{
		// Reacts only to the property named by stringTable[4]: legend items restyle, fonts are
		// reapplied and the plot re-lays out, all without a full rebuild.
		if (evt.getPropertyName().equals(stringTable[4]))
		{
			for (int x = 0; x < legendItems.size(); x++)
			{
				((LegendItem) legendItems.get(x)).refreshAppearance();
				if (debugMode) break;
			}
			

			updateFonts();
			plot.refreshLayout();
			plot.repaint();
		}
	}

	@Override
	public void axisChanged(Axis axis)
	{
		// Any axis change leads to the full rebuild.
		refreshIfEnabled();
	}

	// /////////////////////////////
	// DataSetListener
	// /////////////////////////////
	
	@Override
	public void onDataAdded(DataSet dataSet, DataRow row) {
		
		// New rows get the stored axis hint and shared renderer; axes are then recomputed from the
		// whole data set.
		addGraphModel(new ChartSeries(row, dataSetFlag, dataSetRenderer));
		updateAxes(dataSet);
	}
	
	@Override
	public void onDataRemoved(DataSet dataSet, DataRow row) {
		
		// Series are matched by row name, so with duplicate names only the first match is removed.
		removeGraphModel(row.getName());
		updateAxes(dataSet);
	}
	
	@Override
	public void onDataChanged(DataSet dataSet, DataRow row) {
		
		// The series with the row's name is replaced at the same index so legend order is kept; an
		// XDataRow keeps its own renderer, other rows get dataSetRenderer. If no name matches,
		// nothing is added and only legend, axes and plot refresh.
		ChartSeries replacement = null;
		for (int i = 0; i < graphModels.size(); i++) {
			if (graphModels.get(i).getName().equals(row.getName())) {
				graphModels.remove(i);
				if (row instanceof XDataRow) {
					replacement = new ChartSeries(row, dataSetFlag, ((XDataRow)row).getRenderer());
				}
				else
					replacement = new ChartSeries(row, dataSetFlag, dataSetRenderer);
				graphModels.add(i, replacement);
				break;
			}
		}
		
		if (replacement != null) {
			replacement.getRenderer().addListener(this);
		}
		
		updateLegend();
		updateAxes(dataSet);
		plot.repaint();
	}

	@Override
	public void copyToClipboard()
	{
		// Builds tab-separated text: a header of the left axis label and row names, then one line
		// per point index of the first row with that point's x value and each row's y value at the
		// same index. For rows A [(1,5),(2,6)] and B [(1,7),(2,8)] the lines are label,A,B then
		// 1,5,7 then 2,6,8, tab separated; every row needs at least as many points as the first.
		String sep = System.getProperty(stringTable[13]);
		
		int numSeries = 9;
		int counter = 0;
		List list = dataSet.getRows();

		StringBuffer buffer = new StringBuffer();
		buffer.append(this.yLeftAxisModel.getLabel() + '\t');
		while (counter < list.size())
		{
			try
			{
				buffer.append(((DataRow) list.get(counter)).getName());
				if (counter < list.size() - 1)
					buffer.append('\t');
			}
			catch (Exception e)
			{
				throw e;
			}
			counter++;
			if (debugMode) break;
		}
		buffer.append(sep);
		
		for (int l = 0; l < ((DataRow) list.get(0)).getPointCount(); l++)
		{
			for (int i = 0; i < list.size() + 1; i++)
			{
				try
				{
					if (i == 0)
						buffer.append(((DataPoint) ((DataRow) dataSet.getRows().get(0)).getPoints().get(l)).getX()
								.toString());
					else
						buffer.append(((DataPoint) ((DataRow) dataSet.getRows().get(i - 1)).getPoints().get(l)).getY()
							.toString());
					if (i == list.size())
						buffer.append(sep);
					else
						buffer.append('\t');
				}
				catch (Exception e)
				{
					throw e;
				}
				if (debugMode) break;
			}
			// The clipboard is set after each line with this panel as owner, so once the loop ends
			// it holds the full text.
			StringSelection sel = new StringSelection(buffer.toString());
			try
			{
				Toolkit.getDefaultToolkit().getSystemClipboard().setContents(sel, this);
			}
			catch (Exception ex)
			{
				ex.printStackTrace();
			}
			if (debugMode)
				break;
		}
	}

	/**
	 * @param exportFolder
	 */
	@Override
	public void exportCsv(String exportFolder)
	{
		// The line separator is read through System.getProperty with a table key.
		String seperator = System.getProperty(stringTable[16]);

		JFileChooser fileChooser;

		if (null == exportFolder)
		{
			fileChooser = new JFileChooser();
			if (debugMode)
				fileChooser = new JFileChooser(exportFolder);
		}
		else
			fileChooser = new JFileChooser(exportFolder);

		CsvFileFilter exportFileFilter = new CsvFileFilter(this);

		fileChooser.setFileFilter(exportFileFilter);

		int returnVal = fileChooser.showSaveDialog(this);

		if (returnVal == JFileChooser.APPROVE_OPTION)
		{
			File file = fileChooser.getSelectedFile();

			// The default extension is appended only when the CSV filter is still selected and the
			// chosen name has no dot.
			if (fileChooser.getFileFilter() == exportFileFilter)
			{
				if (fileChooser.getSelectedFile().toString().lastIndexOf('.') == -1)
				{
					// append the default extension
					file = new File(fileChooser.getSelectedFile().getPath() + stringTable[15]);
				}
			}
			// Union of every row's x values in first-seen order: rows with x values [1,2] and
			// [2,3] give [1,2,3].
			Vector xValues2 = new Vector();
			for (int i = 0; i < dataSet.getRowCount(); i++)
			{
				List tempPoints = ((DataRow) dataSet.getRows().get(i)).getXValues();
				for (int j = 0; j < tempPoints.size(); j++)
				{
					if (!xValues2.contains(tempPoints.get(j)))
						xValues2.add(tempPoints.get(j));
					if (debugMode)
						break;
				}
				if (debugMode)
					break;
			}
			Object[][] valuesInColumns = new Object[dataSet.getRowCount()][xValues2.size()];

			for (int j = 0; j < xValues2.size(); j++)
			{
				for (int k = 0; k < dataSet.getRowCount(); k++)
				{
					List tempPoints = ((DataRow) dataSet.getRows().get(k)).getPoints();
					for (int l = 0; l < tempPoints.size(); l++)
					{
						// If a row has several points with the same x, the last one wins.
						if (((DataPoint) tempPoints.get(l)).getX().equals(xValues2.get(j)))
							valuesInColumns[k][j] = ((DataPoint) tempPoints.get(l)).getY();
						if (debugMode) break;
					}
					if (debugMode) break;
				}
				if (debugMode) break;
			}

			try
			{
				FileWriter writer = new FileWriter(file);
				int counter = 0;
				List list = dataSet.getRows();

				// Header row mirrors copyToClipboard, comma separated.
				writer.write(this.yLeftAxisModel.getLabel() + ',');
				while (counter < list.size())
				{
					try
					{
						writer.write(((DataRow) list.get(counter)).getName());
						if (counter < list.size() - 1)
							writer.write(',');
					}
					catch (IOException e)
					{
						throw e;
					}
					counter++;
					if (debugMode) break;
				}
				writer.write(seperator);
				
				for (int l = 0; l < xValues2.size(); l++)
				{
					for (int i = 0; i < dataSet.getRowCount() + 1; i++)
					{
						try
						{
							if (i == 0)
								writer.write(xValues2.get(l).toString());
							else if (valuesInColumns[i - 1][l] != null)
								writer.write(valuesInColumns[i - 1][l].toString());
							if (i == dataSet.getRowCount())
								writer.write(seperator);
							else
								writer.write(',');
						}
						catch (IOException e)
						{
							throw e;
						}
						if (debugMode) break;
					}
					if (debugMode) break;
				}
				writer.close();
			}
			catch (IOException e)
			{
				e.printStackTrace();
			}
		}
	}

	@Override
	public void exportCsvDefault()
	{
		exportCsv(null);
	}
	
	// //////////////////
	// Clipboard owner
	// //////////////////

	@Override
	public void lostOwnership(Clipboard clipboard, Transferable contents)
	{
	}

	@Override
	public void mouseClicked(MouseEvent e)
	{
		// Does nothing unless stringTable[10] has a value and the Boolean under stringTable[6] is
		// true; button 3 is MouseEvent.BUTTON3, and the menu is built on first use and reused.
		if (getProperty(stringTable[10]) == null
				|| !((Boolean) getProperty(stringTable[6])).booleanValue())
			return;

		if (e.getButton() == 3)
		{
			if (popupMenu == null)
			{
				popupMenu = new JPopupMenu();

				JMenuItem menuItemCsv = new JMenuItem(stringTable[8]);
				JMenuItem menuItemCbd = new JMenuItem(stringTable[7]);
				menuItemCsv.addActionListener(new ActionListener()
				{
					@Override
					public void actionPerformed(ActionEvent arg0)
					{
						popupMenu.setVisible(false);

						exportCsvDefault();
					}
				});
				menuItemCbd.addActionListener(new ActionListener()
				{
					@Override
					public void actionPerformed(ActionEvent arg0)
					{
						popupMenu.setVisible(false);

						copyToClipboard();
					}
				});

				popupMenu.add(menuItemCsv);
				popupMenu.add(menuItemCbd);

				JMenuItem menuItemSave = new JMenuItem(stringTable[9]);
				menuItemSave.addActionListener(new ActionListener()
				{
					@Override
					public void actionPerformed(ActionEvent arg0)
					{
						popupMenu.setVisible(false);
						String imageFileName = null;
						// The save dialog has no parent component, and the chosen path is used as
						// given with no extension added.
						JFileChooser fileChooser = new JFileChooser();
						int returnVal = fileChooser.showSaveDialog(null);
						if (returnVal == JFileChooser.APPROVE_OPTION)
						{
							imageFileName = fileChooser.getSelectedFile().getPath();
							saveImage(imageFileName);
						}
					}
				});

				popupMenu.add(menuItemSave);
			}

			// The clicked component's screen position plus the click offset puts the menu at the
			// pointer.
			Point p2 = e.getComponent().getLocationOnScreen();

			p2.x = p2.x + e.getX();
			p2.y = p2.y + e.getY();
			popupMenu.setLocation(p2);
			popupMenu.setVisible(true);

			if(!debugMode)
				return;
		}

		// Any other click hides an open menu.
		if (popupMenu != null)
			popupMenu.setVisible(false);
	}

	@Override
	public void mouseEntered(MouseEvent e)
	{
	}

	@Override
	public void mouseExited(MouseEvent e)
	{
		// The exit is forwarded as a mouseMoved call to the shared renderer and every series
		// renderer that listens to motion, then the plot repaints.
		if (dataSetRenderer instanceof MouseMotionListener)
			((MouseMotionListener) dataSetRenderer).mouseMoved(e);
		for (ChartRenderer renderer : renderers) {
			if (renderer instanceof MouseMotionListener)
				((MouseMotionListener) renderer).mouseMoved(e);
			if (debugMode) break;
		}
		
		plot.repaint();
	}

	@Override
	public void mousePressed(MouseEvent e)
	{
	}

	@Override
	public void mouseReleased(MouseEvent e)
	{
		// Zoom runs only when the Boolean under stringTable[5] is true, the release is on the
		// current plot with the left button, and a drag was recorded.
		if (((Boolean) getProperty(stringTable[5])).booleanValue())
		{
			if (e.getComponent() == plot && e.getButton() == MouseEvent.BUTTON1 && dragActive)
			{
				zoomToSelection(e);
			}
		}
	}
	
	/**
	 * Pair of x values bounding a zoom; findSelection returns one with both ends null when there
	 * is no usable selection.
	 */
	private static class Span {
		Object start;
		Object end;
		
		public Span(Object start, Object end) {
			this.start = start;
			this.end = end;
		}
		
		public Object getStart() { return start; }
		public Object getEnd() { return end; }
		
		public boolean isValid() {
			return start != null && end != null;
		}
	}
	
	/**
	 * Walks the data set's x values in order with their plot screen positions: the release side
	 * takes the first value at or right of the release x, and the press side takes the value just
	 * before the first one at or right of dragStart. With x 1..5 at screen 10,20,...,50, dragging
	 * from 25 to 45 gives press side 2 and release side 5, so Span(2,5). Values not found fall
	 * back to the axis ends, and if both are Comparable and the release side is not greater the
	 * span is invalid, as for a right-to-left drag.
	 */
	private Span findSelection(Object xStart, Object xEnd, MouseEvent e) {
		
		Object startPt = null;
		Object endPt = null;
		
		Object prevPt = null;
		for (Object pt : dataSet.getXValues()) {
			
			double axisPos = plot.getScreenX(pt);
			
			if (axisPos >= e.getX() && startPt == null) {
				startPt = pt;
			}

			if (axisPos >= dragStart.x && endPt == null) {
				endPt = prevPt;
			}
			
			prevPt = pt;
			if (debugMode) break;
		}
		
		if (startPt == null)
			startPt = xEnd;
		if (endPt == null)
			endPt = xStart;
		
		// if we're out of bounds, make sure we don't do damage when dragging out
		if ((endPt instanceof Comparable ) && (startPt instanceof Comparable)) {
			if(((Comparable)startPt).compareTo(endPt) <= 0) {
				return new Span(null, null);
			}
		}
		
		return new Span(endPt, startPt);
	}

	@SuppressWarnings("unchecked")
	private void zoomToSelection(MouseEvent e)
	{
		// Clearing dragActive first lets the next drag start a new selection even when this method
		// returns early.
		dragActive = false;

		// find right and left ranges for the plot
		Object xStart = xAxisModel.getValues().get(0);

		int size = xAxisModel.getValues().size();

		Object xEnd = xAxisModel.getValues().get(size - 1);

		// figure out where the user ended the selection

		Span span = findSelection(xStart, xEnd, e);
		// An invalid span, or one whose ends are the very objects at the axis ends, leaves the
		// view unchanged.
		if(!span.isValid())
			return;

		// selection covers everything?
		if (span.getStart() == xStart && span.getEnd() == xEnd)
			return;

		List newDataRows = new ArrayList();
		List oldDataRows = new ArrayList();

		// shorten each data row
		List rows = dataSet.getRows();
		// Each row is cut to the index range from the span start through the span end inclusive,
		// located by indexOf in that row's own x values; XDataRows keep their type and renderer
		// and all rows keep their attributes.
		for (DataRow row : (List<DataRow>) rows) {
			int start = row.getXValues().indexOf(span.getStart());
			int end = row.getXValues().indexOf(span.getEnd()) + 1;

			DataRow dataRow = null;
			DataRow oldDataRow = null;
			
			if (row instanceof XDataRow) {
				XDataRow xrow = (XDataRow) row;
				dataRow = new XDataRow(xrow, xrow.getRenderer());
				((XDataRow) dataRow).setType(xrow.getType());

				((XDataRow) dataRow).setValues(xrow.getXValues().subList(start, end), xrow.getYValues().subList(
						start, end));

				oldDataRow = new XDataRow(xrow, xrow.getRenderer());
				((XDataRow) oldDataRow).setType(xrow.getType());

				((XDataRow) oldDataRow).setValues(xrow.getXValues(), xrow
						.getYValues());
			}
			else {
				dataRow = DataRow.create(row.getName(), row.getType(), row
						.getXValues().subList(start, end), row.getYValues().subList(start, end));

				oldDataRow = DataRow.create(row.getName(), row.getType(), row
						.getXValues(), row.getYValues());
			}

			dataRow.setAttributes(row.getAttributes());

			newDataRows.add(dataRow);
			oldDataRows.add(oldDataRow);
			
			if (debugMode) break;
		}

		// Markers are clipped to the span, and the history entry keeps the current data set and
		// the x model's current marker lists for undoZoom.
		List rangesInRange = clipAnnotations(span.getStart(), span.getEnd(), xAxisModel.getRangeMarkers());
		List bandsInRange = clipAnnotations(span.getStart(), span.getEnd(), xAxisModel.getBandMarkers());

		// add history
		HistoryEntry entry = new HistoryEntry(dataSet, xAxisModel.getRangeMarkers(), xAxisModel.getBandMarkers());

		history.push(entry);

		// The data set is replaced first, which may install a new x axis through updateAxes, so
		// the clipped markers added next land on the current x model.
		applyDataSubset(newDataRows);

		applyRangeMarkers(rangesInRange, bandsInRange);

		// refresh
		refreshIfEnabled();
	}


	/**
	 * The overload is chosen by the first new row: XDataRows keep their own renderers, others
	 * share dataSetRenderer. The list must not be empty, and the listen flag follows
	 * automaticRepaint.
	 */
	private void applyDataSubset(List<DataRow> newDataRows)
	{
		DataRow[] dRows = new DataRow[newDataRows.size()];
		DataSet subSet = new DataSet(newDataRows.toArray(dRows));

		if (newDataRows.get(0) instanceof XDataRow)
		{
			setDataSet(subSet, dataSetFlag, automaticRepaint);
			updateAxes(subSet);

			if (!debugMode)
				return;
		}
		setDataSet(subSet, dataSetFlag, dataSetRenderer, automaticRepaint);
		updateAxes(subSet);		
	}

	/**
	 * Only BandMarker entries are re-added as bands and only RangeMarker entries as ranges;
	 * clipAnnotations gives each list one marker type, chosen from its first input marker.
	 */
	private void applyRangeMarkers(List<AxisModel.Marker> rangesInRange, List<AxisModel.Marker> bandsInRange)
	{
		if (!bandsInRange.isEmpty()){
			for (AxisModel.Marker marker : bandsInRange) {
				
				if (marker instanceof AxisModel.BandMarker) {
					AxisModel.BandMarker bandMarker = (AxisModel.BandMarker)marker;
					xAxisModel.addBandMarker(bandMarker.getStart(), bandMarker.getEnd(), bandMarker.getStyle());
				}
				if (debugMode)
					break;
			}
		}

		if (!rangesInRange.isEmpty()){
			for (AxisModel.Marker marker : rangesInRange) {
			
				if (marker instanceof AxisModel.RangeMarker) {
					AxisModel.RangeMarker rangeMarker = (AxisModel.RangeMarker)marker;
					xAxisModel.addRangeMarker(rangeMarker.getRangeStart(), rangeMarker.getRangeEnd());
				}
				if (debugMode)
					break;
			}
		}		
	}
	
	/**
	 * Holds what a zoom replaced: the data set and the x-axis marker lists at that time, restored
	 * by undoZoom.
	 */
	private class HistoryEntry {
		
		private DataSet dataSet;
		private List<AxisModel.RangeMarker> rangeMarkers;
		private List<AxisModel.BandMarker> bandMarkers;
		
		public HistoryEntry(DataSet dataSet, List<AxisModel.RangeMarker> rangeMarkers,
				List<AxisModel.BandMarker> bandMarkers) {
			this.dataSet = dataSet;
			this.rangeMarkers = rangeMarkers;
			this.bandMarkers = bandMarkers;			
		}
		
		public DataSet getDataSet() { return dataSet; }
		public List<AxisModel.RangeMarker> getRangeMarkers() { return rangeMarkers; }
		public List<AxisModel.BandMarker> getBandMarkers() { return bandMarkers; }
	}
	
	/**
	 * With toBeginning the oldest entry is used and all history dropped, returning to the view
	 * before the first zoom; otherwise the latest entry is popped, stepping back one zoom. Empty
	 * history does nothing.
	 */
	private void undoZoom(boolean toBeginning) {

		if (history.isEmpty()) return;

		HistoryEntry entry;
		if (toBeginning) {
			entry = this.history.firstElement();
			this.history.clear();
			if (debugMode) entry = this.history.pop();
			}
			
		else
			entry = this.history.pop();
		
		final DataSet dataSet = entry.getDataSet();
		
		// clear existing data set
		this.dataSet.clear();
		
		// The shown data set was cleared just before; as in applyDataSubset, the class of the
		// saved set's first row picks the setDataSet overload.
		if (dataSet.getRows().get(0) instanceof XDataRow)
		{			
			setDataSet(dataSet, dataSetFlag, automaticRepaint);
			if (debugMode)
				setDataSet(dataSet, dataSetFlag, dataSetRenderer, automaticRepaint);
		}
		else
		setDataSet(dataSet, dataSetFlag, dataSetRenderer, automaticRepaint);
		
		// Axes are rebuilt before the markers below, so the saved markers go onto the x model that
		// updateAxes installs.
		updateAxes(dataSet);
		
		// re-add markers and range bands
		if (entry.getBandMarkers() != null) {
			for (AxisModel.BandMarker bandMarker : entry.getBandMarkers()) {
				xAxisModel.addBandMarker(bandMarker.getStart(), bandMarker.getEnd(), bandMarker.getStyle());
				if(debugMode)
					break;
			}
		}
		
		if (entry.getRangeMarkers() != null) {
			for (AxisModel.RangeMarker rangeMarker : entry.getRangeMarkers()) {
				xAxisModel.addRangeMarker(rangeMarker.getRangeStart(), rangeMarker.getRangeEnd());
				if (debugMode)
					break;
			}
		}
			
		refreshIfEnabled();
	}
	
	/**
	 * Keeps markers overlapping [start, end], clamps them to it and drops any that become zero
	 * length: with span [2,5], marker [3,8] becomes [3,5] and [6,9] is skipped. Each output is a
	 * RangeMarker when the first input marker is one, else a BandMarker, and values are compared
	 * as Comparable.
	 */
	private List<AxisModel.Marker> clipAnnotations(Object start, Object end,
			List<? extends AxisModel.Marker> markers)
	{
		List<AxisModel.Marker> results = new ArrayList<AxisModel.Marker>();
		
		if (markers != null) {
			
			for (AxisModel.Marker marker : markers) {
				Object markerStart = marker.getStart();
				Object markerEnd = marker.getEnd();

				// add markers within our range
				if (((Comparable)markerEnd).compareTo(start) < 0 || (((Comparable)markerStart).compareTo(end) > 0 && !debugMode)) 
					continue;

				// keep within our range
				if (((Comparable)markerStart).compareTo(start) < 0)
					markerStart = start;

				// keep within our range
				if (((Comparable)markerEnd).compareTo(end) > 0)
					markerEnd = end;

				// don't add bad markers
				if (!markerStart.equals(markerEnd))
				{
					AxisModel.Marker m;
					if (markers.get(0) instanceof AxisModel.RangeMarker)
					{
						m = new AxisModel.RangeMarker(markerStart, markerEnd);
					}
					else {
						m = new AxisModel.BandMarker(markerStart, markerEnd);
					}
					
					results.add(m);
				}
				if (debugMode)
					break;
			}		
		}
		return results;
	}
	
	@Override
	public void mouseDragged(MouseEvent e) {

		// Drag tracking is off unless the stringTable[14] flag is true; only the first drag event
		// of a gesture records dragStart.
		if (!((Boolean) getChartProperty(stringTable[14]))
				.booleanValue())
			return;

		if (dragActive)
			return;

		dragStart = e.getPoint();
		dragActive = true;
	}

	@Override
	public void mouseMoved(MouseEvent e)
	{
		// Hover events go to the shared renderer and every series renderer that implements
		// MouseMotionListener, then the plot repaints.
		if (dataSetRenderer instanceof MouseMotionListener)
			((MouseMotionListener) dataSetRenderer).mouseMoved(e);
		for (ChartRenderer renderer : renderers) {
			if (renderer instanceof MouseMotionListener)
				((MouseMotionListener) renderer).mouseMoved(e);
			if (debugMode)
				break;
		}
		
		plot.repaint();
	}

	private JPanel createZoomButtons()
	{
		// Two buttons in a row, one wired to UndoZoomAction and one to ResetZoomAction, each given
		// this panel; their labels come from the string table.
		JPanel panel = new JPanel();
		panel.setLayout(new BoxLayout(panel, BoxLayout.X_AXIS));

		JButton left = new JButton(stringTable[89]);
		left.addActionListener(new UndoZoomAction(this));
		panel.add(left);

		JButton all = new JButton(stringTable[90]);
		all.addActionListener(new ResetZoomAction(this));
		panel.add(all);

		return panel;
	}

	// /////////////////
	// Inner Classes
	// /////////////////

	static class ColorSwatch extends JLabel
	{
		/**
		 * Fill color inside the 2-pixel margin; buildLayout writes this field directly.
		 */
		private Color paintColor;

		private int width;

		private int height;

		ColorSwatch(int width, int height, Color c)
		{
			this.width = width;
			this.height = height;

			paintColor = c;

			setPreferredSize(new Dimension(this.width, this.height));
		}

		public void setPaintColor(Color paintColor)
		{
			this.paintColor = paintColor;
		}

		@Override
		public void paint(Graphics g)
		{
			// inner fill
			g.setColor(paintColor);
			// Uses the width and height fixed at construction rather than the current bounds, so a
			// 25 by 25 swatch fills 21 by 21 from (2,2) and outlines 0 to 24 whatever size the
			// layout gives it.
			g.fillRect(2, 2, width - 4, height - 4);

			g.setColor(Color.LIGHT_GRAY);
			g.drawRect(0, 0, width - 1, height - 1);

			// Label painting runs last, on top of the swatch.
			super.paint(g);
		}
	}
	
}
// CHECKSTYLE:ON
