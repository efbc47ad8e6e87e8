/*
 * Shows a chart as a Swing panel: a title, a legend, a colour swatch, zoom buttons, axis labels
 * and a PlotArea, placed on one GridBagLayout grid whose cells depend on the chart properties.
 * Series reach the chart either as SeriesEntry lists or through a DataSet; both paths end in
 * replaceGraphs, which fills graphModels, the renderer set and the legend. Almost every setter
 * ends in rebuildLayout, which tears down and rebuilds all child components, so the label fields
 * and plotArea are replaced each time. Mouse drags over the plot zoom into a sub-range of X
 * values, and each zoom pushes the previous data and markers onto a stack so it can be undone. A
 * right-click menu exports the data as CSV, as tab-separated clipboard text or as an image.
 */
package com.nokia.widgets.chart.impl;

import com.nokia.laf.NokiaLookAndFeel;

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
import javax.swing.filechooser.FileFilter;

import com.nokia.widgets.chart.Axis;
import com.nokia.widgets.chart.AxisFactory;
import com.nokia.widgets.chart.Chart;
import com.nokia.widgets.chart.ChartDefaults;
import com.nokia.widgets.chart.DataChangeListener;
import com.nokia.widgets.chart.Renderer;
import com.nokia.widgets.chart.data.DataPoint;
import com.nokia.widgets.chart.data.DataSeries;
import com.nokia.widgets.chart.data.DataSet;
import com.nokia.widgets.chart.data.DataSetListener;
import com.nokia.widgets.chart.data.XySeries;
import com.nokia.widgets.chart.impl.AxisModel.AxisRange;
import com.nokia.widgets.chart.impl.AxisModel.ChartItem;
import com.nokia.widgets.chart.impl.AxisModel.SpanMarker;
import com.nokia.widgets.labels.LabelComponent;
import com.nokia.widgets.util.IconImages;
import com.nokia.laf.util.LafPaintUtil;

/**
 * JPanel that represents a Chart.
 * 
 */
public class ChartPanel extends JPanel implements Chart, DataChangeListener,
		PropertyChangeListener, DataSetListener, ClipboardOwner,
		MouseListener, MouseMotionListener {

	/**
	 * Either a String, turned into a JLabel by addTitle on the first layout and stored back here,
	 * or a Component used as given; any other value shows no title.
	 */
	private Object title;
	private AxisModel xAxis;
	private AxisModel yLeftAxis;
	private AxisModel yRightAxis;
	/**
	 * Entries in legend order; replaceGraphs, addGraphModel, removeGraphModel and onDataChanged
	 * all change this list in place, and the getter hands out the same list.
	 */
	private List<SeriesEntry> graphModels = new ArrayList<SeriesEntry>();
	private JPanel plotPanel;
	private JPanel legendPanel;
	private Border emptyBorder = BorderFactory.createEmptyBorder();
	private PlotArea plotArea;
	private JLabel xAxisLabel;
	private AxisTitle yLeftAxisLabel;
	private AxisTitle yRightAxisLabel;
	/**
	 * Chart style settings keyed by the decoded STRINGS entries; initProperties fills the defaults
	 * before any layout runs, and many reads cast the value to Boolean, Color, Font or Insets
	 * directly, so each key must hold a value of that type.
	 */
	private Map properties = new HashMap();
	/**
	 * When false, rebuildLayout does nothing and changes to axes, title or properties wait until
	 * this is switched back on.
	 */
	private boolean automaticRepaint = true;
	private Renderer customRenderer;
	private List legendItems = new ArrayList();
	/**
	 * The DataSet shown now; it is also the one replaced during zoom and the one whose series the
	 * CSV and clipboard exports walk.
	 */
	private DataSet dataSet;
	private Renderer defaultRenderer;
	/**
	 * Renderers of the current entries, used to forward mouse movement; it is cleared and refilled
	 * by replaceGraphs.
	 */
	private Set<Renderer> renderers;
	/**
	 * Passed into each new SeriesEntry made from data events, zooming or undo, so the stacking
	 * choice of the last setDataSet call carries over.
	 */
	private boolean stacked = true;
	private ColorSwatch colorSwatch;
	private JPopupMenu popupMenu;
	/**
	 * Set by the first drag event that passes the zoom property check and cleared only when
	 * zoomToSelection runs; dragStart keeps the point where that drag began.
	 */
	private boolean dragging;
	private Point dragStart;
	/**
	 * Zoom history: each zoom pushes the state it left; undo pops one entry and reset takes the
	 * oldest one and empties the stack.
	 */
	private Stack<ZoomState> zoomHistory = new Stack<ZoomState>();
	private JPanel zoomButtons;

	/**
	 * Property keys and texts, stored encoded.
	 */
	private static final String[] STRINGS;

	static {
		String[] encoded = { "", "", "", "", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "", "", "", "", "", "", "" };
		// Runs once when the class loads, so every STRINGS index is available before any
		// constructor reads property keys.
		STRINGS = new String[encoded.length];
		for (int i = 0; i < encoded.length; i++) {
			STRINGS[i] = decode(encoded[i]);
		}
	}

	/**
	 * Each character is XORed with one of five fixed keys, chosen by its position modulo 5, and
	 * the result is interned, so equal decoded keys are the same String instance.
	 */
	private static String decode(String text) {
		char[] chars = text.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
			case 0:
				key = 53;
				break;
			case 1:
				key = 120;
				break;
			case 2:
				key = 71;
				break;
			case 3:
				key = 93;
				break;
			default:
				key = 27;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	/**
	 * Create a new ChartPanel with a title and axes.
	 * 
	 * @param title
	 *            a String title or JComponent that will display a title.
	 * @param xAxis
	 * @param yLeftAxis
	 * @param yRightAxis
	 */
	public ChartPanel(Object title, AxisModel xAxis, AxisModel yLeftAxis,
			AxisModel yRightAxis) {
		this(title, xAxis, yLeftAxis, yRightAxis, null);
	}

	/**
	 * Create a new ChartPanel with a title and axes.
	 * 
	 * @param title
	 *            a String title or JComponent that will display a title.
	 * @param xAxis
	 * @param yLeftAxis
	 * @param yRightAxis
	 * @param properties
	 *            a Map of chart properties
	 */
	public ChartPanel(Object title, AxisModel xAxis, AxisModel yLeftAxis,
			AxisModel yRightAxis, Map properties) {
		// Properties must be set up before buildLayout, since the layout reads colours, insets and
		// flags from them; caller properties are merged over the defaults.
		super(new GridBagLayout(), true);
		this.title = title;
		this.xAxis = xAxis;
		this.yLeftAxis = yLeftAxis;
		this.yRightAxis = yRightAxis;
		renderers = new HashSet<Renderer>();
		initProperties();
		if (properties != null) {
			setChartProperties(properties);
		}
		// buildLayout creates plotArea and the axis labels, so every method that touches them
		// needs this call to have run first.
		buildLayout();
		if (this.xAxis != null) {
			this.xAxis.addAxisChangeListener(this);
		}
		if (this.yLeftAxis != null) {
			this.yLeftAxis.addAxisChangeListener(this);
		}
		if (this.yRightAxis != null) {
			this.yRightAxis.addAxisChangeListener(this);
		}
		addMouseListener(this);
	}

	/**
	 * Besides clearing the graphs and legend, clearGraphs detaches this panel from the axes and
	 * the DataSet, so later axis changes no longer trigger a rebuild.
	 */
	public void resetPlot() {
		// remove graph models
		clearGraphs();

		plotArea.clearMarkers();
	}

	/**
	 * Chooses each axis kind from the first point of the first series; nothing changes when there
	 * are no series, the first series is empty or its first point is null.
	 */
	public void configureAxes(DataSet dataSet) {
		// Configure Y axis
		if (dataSet.getSeries().size() > 0
				&& ((DataSeries) dataSet.getSeries().get(0)).getPointCount() > 0) {
			DataPoint dataPoint = (DataPoint) ((DataSeries) dataSet.getSeries().get(0)).getPoints()
					.get(0);
			// If the first data point is null there is nothing to be done
			if (dataPoint == null) {
				return;
			}
			// Double or Float values give a number axis, Date a date axis, Long a long axis and
			// anything else a category axis; the Y axis is built as type 0 (left) and the X axis
			// as type 2, each titled with the text its label shows now. Each setAxis call rebuilds
			// the layout when automatic repaint is on.
			if (dataPoint.getY() instanceof Double
					|| dataPoint.getY() instanceof Float) {
				setAxis(AxisFactory.createNumberAxis(0, yLeftAxisLabel
						.getText(), dataSet.getYValues()));
			} else if (dataPoint.getY() instanceof Date) {
				setAxis(AxisFactory.createDateAxis(0, yLeftAxisLabel
						.getText(), dataSet.getYValues()));
			} else if (dataPoint.getY() instanceof Long) {
				setAxis(AxisFactory.createLongAxis(0, yLeftAxisLabel
						.getText(), dataSet.getYValues()));
			} else {
				setAxis(AxisFactory.createCategoryAxis(0, yLeftAxisLabel
						.getText(), dataSet.getYValues()));
			}

			// Configure X axis
			if (dataPoint.getX() instanceof Double
					|| dataPoint.getX() instanceof Float) {
				setAxis(AxisFactory.createNumberAxis(2, xAxisLabel.getText(), dataSet.getXValues()));
			} else if (dataPoint.getX() instanceof Date) {
				setAxis(AxisFactory.createDateAxis(2, xAxisLabel.getText(), dataSet.getXValues()));
			} else if (dataPoint.getX() instanceof Long) {
				setAxis(AxisFactory.createLongAxis(2, xAxisLabel.getText(), dataSet.getXValues()));
			} else {
				setAxis(AxisFactory.createCategoryAxis(2, xAxisLabel.getText(), dataSet.getXValues()));
			}
		}
	}

	/**
	 * Set the graph models that will be used to draw the graphs
	 * 
	 * @param graphModels
	 */
	public void setGraphModels(List<SeriesEntry> graphModels) {
		// Drops the listened-to DataSet and its default renderer first, so later data events
		// cannot re-add series to the list given here.
		if (this.dataSet != null) {
			this.dataSet.removeDataSetListener(this);
			this.dataSet = null;
			this.defaultRenderer = null;
		}
		// replaceGraphs also makes a fresh DataSet from these entries, so dataSet is non-null
		// again afterwards but has no listener on it.
		replaceGraphs(graphModels);
	}

	/**
	 * Sets a new DataSet and the default renderer for all series in the dataset
	 * 
	 * @param dataSet
	 * @param stacked
	 *            true if the line graphs are to be stacked
	 * @param defaultRenderer
	 *            a default renderer to be used for all series
	 * @param autoUpdate
	 *            true if this chart is to detect automatic changes in the
	 *            DataSet
	 */
	public void setDataSet(DataSet dataSet, boolean stacked,
			Renderer defaultRenderer, boolean autoUpdate) {
		// Remove listener from old dataSet
		if (this.dataSet != null) {
			this.dataSet.removeDataSetListener(this);
		}
		// Every series gets the same renderer; the DataSet built inside replaceGraphs is then
		// overwritten by the caller's one.
		List<SeriesEntry> graphModels = new ArrayList<SeriesEntry>();
		for (DataSeries series : dataSet.getSeries()) {
			graphModels.add(new SeriesEntry(series, stacked, defaultRenderer));
		}
		replaceGraphs(graphModels);
		// These fields are assigned after replaceGraphs, so data events arriving from now on build
		// entries with this renderer and stacking.
		this.dataSet = dataSet;
		this.defaultRenderer = defaultRenderer;
		this.stacked = stacked;
		if (autoUpdate) {
			this.dataSet.addDataSetListener(this);
		}
	}

	/**
	 * Sets a new DataSet and the default renderer for all series in the dataset
	 * 
	 * @param dataSet
	 * @param stacked
	 *            true if the line graphs are to be stacked
	 * @param autoUpdate
	 *            true if this chart is to detect automatic changes in the
	 *            DataSet
	 */
	public void setDataSet(DataSet dataSet, boolean stacked, boolean autoUpdate) {
		// Remove listener from old dataSet
		if (this.dataSet != null) {
			this.dataSet.removeDataSetListener(this);
		}

		// Only XySeries are charted by this overload, each with its own renderer; any other series
		// in the set is skipped and gets no legend entry.
		List<SeriesEntry> graphModels = new ArrayList<SeriesEntry>();
		for (DataSeries dataSeries : dataSet.getSeries()) {
			if (dataSeries instanceof XySeries) {
				XySeries xySeries = (XySeries) dataSeries;
				graphModels.add(new SeriesEntry(xySeries, stacked, xySeries
						.getRenderer()));
			}
		}
		replaceGraphs(graphModels);
		this.dataSet = dataSet;
		this.stacked = stacked;
		if (autoUpdate) {
			this.dataSet.addDataSetListener(this);
		}
	}

	/**
	 * Add a GraphModel to this ChartPanel.
	 * 
	 * @param graphModel
	 */
	public void addGraphModel(SeriesEntry graphModel) {
		// The renderer is bound to this chart before the entry is painted, the same order
		// replaceGraphs keeps.
		graphModel.getRenderer().setChart(this);
		graphModels.add(graphModel);
		updateLegend();
		plotArea.repaint();
		// The series is also added to the current DataSet so CSV and clipboard exports include it.
		if (this.dataSet != null) {
			this.dataSet.addSeries(graphModel.getSeries());
		}
	}

	/**
	 * Remove a GraphModel from this ChartPanel.
	 * 
	 * @param graphModelName
	 */
	public void removeGraphModel(String graphModelName) {
		// Only the first entry with a matching name is removed; if none matches the list is
		// unchanged but the legend is still rebuilt.
		for (SeriesEntry graphModel : graphModels) {
			if (graphModel.getName().equals(graphModelName)) {
				graphModels.remove(graphModel);
				break;
			}
		}
		updateLegend();
		plotArea.repaint();
	}

	/**
	 * Set the X Axis model for this ChartPanel.
	 * 
	 * @param xAxis
	 */
	public void setXAxisModel(AxisModel xAxis) {
		// Unlike setAxis, this does not rebuild the layout; it updates the label text and hands
		// the model to the existing plotArea.
		this.xAxis = xAxis;
		if (this.xAxis != null) {
			xAxisLabel.setText(this.xAxis.getTitle());
		} else {
			xAxisLabel.setText("");
		}
		plotArea.setXAxisModel(this.xAxis);
	}

	/**
	 * Set the left Y Axis model for this ChartPanel.
	 * 
	 * @param yLeftAxis
	 */
	public void setYLeftAxisModel(AxisModel yLeftAxis) {
		this.yLeftAxis = yLeftAxis;
		if (this.yLeftAxis != null) {
			yLeftAxisLabel.setText(this.yLeftAxis.getTitle());
		} else {
			yLeftAxisLabel.setText("");
		}
		plotArea.setYLeftAxisModel(this.yLeftAxis);
	}

	/**
	 * Set the right Y Axis model for this ChartPanel.
	 * 
	 * @param yRightAxis
	 */
	public void setYRightAxisModel(AxisModel yRightAxis) {
		this.yRightAxis = yRightAxis;
		if (this.yRightAxis != null) {
			yRightAxisLabel.setText(this.yRightAxis.getTitle());
		} else {
			yRightAxisLabel.setText("");
		}
		plotArea.setYRightAxisModel(this.yRightAxis);
	}

	/**
	 * Set the custom renderer.
	 */
	public void setCustomRenderer(Renderer customRenderer) {
		this.customRenderer = customRenderer;
	}

	public Renderer getCustomRenderer() {
		return customRenderer;
	}

	public List<SeriesEntry> getGraphModels() {
		return graphModels;
	}

	/**
	 * Set the style properties for this ChartPanel.
	 * 
	 * @param properties
	 */
	public void setChartProperties(Map properties) {
		this.properties.putAll(properties);
	}

	/**
	 * Return the property value for the requested property
	 * 
	 * @param property
	 * @return the value of the property, or null if it is not set
	 */
	public Object getChartProperty(Object property) {
		return properties.get(property);
	}

	/**
	 * Enable graph painting
	 * 
	 * @param enabled
	 */
	public void setGraphPaintingEnabled(boolean enabled) {
		plotArea.setGraphPaintingEnabled(enabled);
		if (enabled) {
			plotArea.repaint();
		}
	}

	public AccessibleContext getPlotAccessibleContext() {
		// Returns null only before buildLayout has created the plot.
		return plotArea == null ? null : plotArea.getAccessibleContext();
	}

	public void setEditingEnabled(boolean enabled) {
		// Iterate through the legend items
		for (int i = 0; i < legendPanel.getComponents().length; i++) {
			// Components that are not LegendItem instances are skipped.
			Component c = legendPanel.getComponents()[i];
			if (c instanceof LegendItem) {
				LegendItem legendItem = (LegendItem) c;
				legendItem.setEditingEnabled(enabled);
			}
		}
	}

	/**
	 * Repaint the plot area only
	 */
	public void repaintPlot() {
		// repaint the plot, not the axis!
		plotArea.repaint();
	}

	/**
	 * Rebuild the layout if automatic repaint is enabled. If automatic repaint
	 * is disabled you should call rebuildLayout when required.
	 */
	public void rebuildLayout() {
		// removeAll discards every child, so buildLayout can create fresh ones; updateLegend then
		// refills the new legend panel, which buildLayout leaves empty.
		if (automaticRepaint) {
			removeAll();
			buildLayout();
			updateLegend();
			plotArea.repaint();
			repaint();
		}
	}

	/**
	 * Update the legend.
	 */
	protected void updateLegend() {
		// With no graphs, or when this Boolean property is false, the legend and its panel are
		// hidden instead of built; the property must hold a Boolean or the unboxing fails.
		if (graphModels.isEmpty()
				|| !((Boolean) properties.get(STRINGS[16]))
						.booleanValue()) {
			plotPanel.setBorder(null);
			legendPanel.setVisible(false);
			plotPanel.setVisible(false);
			return;
		}
		// Dispose the current legend items before they are rebuilt
		for (int i = 0; i < legendPanel.getComponentCount(); i++) {
			// Every child of legendPanel is cast to LegendItem, so nothing else may be added to
			// that panel.
			LegendItem item = (LegendItem) legendPanel.getComponent(i);
			item.dispose();
		}
		legendPanel.removeAll();
		layoutLegendItems();
		// The empty border is only set when this flag is true; otherwise the border left by an
		// earlier call remains.
		if (((Boolean) properties.get(STRINGS[15]))
				.booleanValue()) {
			plotPanel.setBorder(emptyBorder);
		}
		legendPanel.setVisible(true);
		plotPanel.setVisible(true);

		plotPanel.revalidate();
		plotPanel.repaint();
	}

	/**
	 * Replace all the graphs with the specified series
	 * 
	 * @param series
	 */
	protected void replaceGraphs(List<SeriesEntry> series) {
		// The renderer set is rebuilt from the new entries, so mouse events reach only renderers
		// still on the chart.
		graphModels.clear();
		renderers.clear();
		graphModels.addAll(series);
		// A new DataSet is built here from the entries; callers that track an external DataSet
		// assign it after this returns.
		dataSet = new DataSet();
		for (int i = 0; i < graphModels.size(); i++) {
			graphModels.get(i).getRenderer().setChart(this);
			renderers.add(graphModels.get(i).getRenderer());
			dataSet.addSeries(graphModels.get(i)
					.getSeries());
		}
		updateLegend();
		plotArea.repaint();
	}

	/**
	 * Initialise the chart properties with default values
	 */
	private void initProperties() {
		// Defaults for every property the layout, legend and mouse code read; values come from
		// ChartDefaults or literals, and setChartProperties later overwrites matching keys.
		properties.put(STRINGS[69], ChartDefaults.X_ZERO_ENABLED);
		properties.put(STRINGS[89], ChartDefaults.AXIS_X_TICKS_OFFSET_ENABLED);
		properties.put(STRINGS[65], ChartDefaults.AXIS_X_TICKS_ENABLED);
		properties.put(STRINGS[67], ChartDefaults.AXIS_X_LABEL_OFFSET_ENABLED);
		properties.put(STRINGS[90], ChartDefaults.AXIS_X_LABEL_ROTATE_ENABLED);
		properties.put(STRINGS[88], ChartDefaults.AXIS_X_LABEL_INTERVAL);
		properties.put(STRINGS[79], ChartDefaults.AXIS_X_LINE_ENABLED);
		properties.put(STRINGS[48], ChartDefaults.AXIS_X_GRID_LINES_ENABLED);
		properties.put(STRINGS[81], ChartDefaults.AXIS_X_LABEL_COLOR);
		properties.put(STRINGS[84], Boolean.TRUE);
		properties.put(STRINGS[45], ChartDefaults.AXIS_Y_TICKS_OFFSET_ENABLED);
		properties.put(STRINGS[50], ChartDefaults.AXIS_Y_LINE_ENABLED);
		properties.put(STRINGS[87], ChartDefaults.AXIS_Y_GRID_LINES_ENABLED);
		properties.put(STRINGS[64], ChartDefaults.AXIS_Y_LABEL_COLOR);
		properties.put(STRINGS[61], ChartDefaults.SHOW_MARKERS);
		properties.put(STRINGS[74], false);
		properties.put(STRINGS[63], false);
		properties.put(STRINGS[44], ChartDefaults.BACKGROUND_PAINT);
		properties.put(STRINGS[78], ChartDefaults.PLOT_BACKGROUND_PAINT);
		properties.put(STRINGS[76], ChartDefaults.LABEL_COLOR);
		properties.put(STRINGS[56], ChartDefaults.VALUE_AXIS_LINE_COLOR);
		properties.put(STRINGS[85], ChartDefaults.VALUE_GRID_LINE_COLOR);
		properties.put(STRINGS[72], ChartDefaults.BORDER_PAINT);
		properties.put(STRINGS[54], ChartDefaults.AXIS_TICK_PAINT);
		properties.put(STRINGS[52], ChartDefaults.AXIS_LABEL_FONT);
		properties.put(STRINGS[49], ChartDefaults.MARKER_OFFSET_ENABLED);
		properties.put(STRINGS[46], ChartDefaults.ZERO_LINE_COLOR);
		properties.put(STRINGS[43], 1);
		properties.put(STRINGS[66], ChartDefaults.BORDER_THICKNESS);
		properties.put(STRINGS[42], ChartDefaults.PLOT_BORDER_THICKNESS);
		properties.put(STRINGS[70], ChartDefaults.PLOT_ALL_OBJECTS);
		properties.put(STRINGS[82], ChartDefaults.PLOT_WITH_COMBINED_DATASETS);
		properties.put(STRINGS[39], ChartDefaults.BORDER_INSETS);
		properties.put(STRINGS[58], ChartDefaults.LEGEND_ITEM_MARGIN_OFFSET);
		properties.put(STRINGS[86], ChartDefaults.LEGEND_ITEM_MAX_LINE_LENGTH);
		properties.put(STRINGS[73], ChartDefaults.AXIS_X_TICK_LINE_LENGTH);
		properties.put(STRINGS[60], STRINGS[59]);
		properties.put(STRINGS[53], ChartDefaults.DEFAULT_RENDERER_FILL);
		properties.put(STRINGS[80], ChartDefaults.SWATCH_LABEL);
		properties.put(STRINGS[77], STRINGS[83]);
		properties.put(STRINGS[57], true);
		properties.put(STRINGS[55], true);
		properties.put(STRINGS[40], ChartDefaults.COLUMNS);
		properties.put(STRINGS[68], ChartDefaults.AUTO_AXIS_LABELS);
		properties.put(STRINGS[41], new Insets(12, 12,
				12, 12));
		properties.put(STRINGS[51], Color.WHITE);
		properties.put(STRINGS[47], STRINGS[75]);
		properties.put(STRINGS[62], true);
		properties.put(STRINGS[71], false);
	}

	private void buildLayout() {
		// Grid cells used: column 0 holds the left Y label, column 1 the plot and X label, column
		// 2 the right Y label; row 0 the title, row 2 the plot, row 3 the X label.
		// legendBorderOffset and zoomButtonOffset shift later cells one column right or one row
		// down to make room for the legend.
		Color background = (Color) getChartProperty(STRINGS[21]);
		// Insets for plotting border, title and labels
		Insets borderInsets = ((Insets) getChartProperty(STRINGS[23]));

		JPanel swatchPanel = new JPanel();
		swatchPanel.setOpaque(false);
		swatchPanel.setLayout(new GridBagLayout());
		GridBagConstraints gbc = new GridBagConstraints();

		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.insets = new Insets(0, 10, 0, 10);
		gbc.anchor = GridBagConstraints.WEST;

		// Add color swatch.
		colorSwatch = new ColorSwatch(25, 25, (Color) getChartProperty(STRINGS[31]));
		LabelComponent colorSwatchLabel = new LabelComponent(
				(String) getChartProperty(STRINGS[20]));
		colorSwatch.setMinimumSize(new Dimension(20, 20));
		swatchPanel.setBackground(Color.WHITE);
		swatchPanel.add(colorSwatch, gbc);
		gbc.gridx++;
		gbc.weightx = 0.9;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		swatchPanel.add(colorSwatchLabel, gbc);

		// Add a plotting panel to hold legend
		plotPanel = new JPanel(new GridBagLayout());

		plotPanel.setBackground(background);
		// Children inherit their font and colour from the Graphics they are painted with, so
		// painting through a copy set to the chart label font and colour applies them without
		// touching each legend item.
		legendPanel = new JPanel(new GridBagLayout()) { // wrapped so the legend
			// text will use the chart
			// font
			@Override
			public void paint(Graphics g) {
				// A copy is painted so the caller's Graphics keeps its own font and colour.
				Graphics g2 = g.create();
				g2.setFont((Font) getChartProperty(STRINGS[38]));
				g2.setColor((Color) getChartProperty(STRINGS[35]));
				super.paint(g2);
				g2.dispose();
			}
		};
		legendPanel.setBackground(background);
		// Boolean.TRUE.equals treats a missing value as false here, unlike the direct casts used
		// elsewhere.
		if (Boolean.TRUE.equals(getChartProperty(STRINGS[24]))) {
			legendPanel.setBorder(BorderFactory.createEmptyBorder(6, 12, 4, 12));
		} else {
			legendPanel.setBorder(BorderFactory.createEmptyBorder(2, 2, 2, 2));
		}
		plotPanel
				.add(
						legendPanel,
						new GridBagConstraints(0, // gridx
								0, // gridy
								1, // width
								1, // height
								0.0, // weightx
								0.0, // weighty
								GridBagConstraints.NORTHWEST, // anchor
								GridBagConstraints.NONE, // fill
								new Insets(2, 2, 2, 2), 0, 0)); // insets,
		// paddingX,
		// paddingY

		String legendLocation = (String) getChartProperty(STRINGS[28]);
		int legendBorderOffset = 0;
		int zoomButtonOffset = 0;
		// The location property is compared with compareTo, so it must be set; a value matching
		// none of the four choices puts the legend in row 4, below the X axis label.
		if (STRINGS[30].compareTo(legendLocation) == 0) {
			add(
					plotPanel,
					new GridBagConstraints(
							3, // x
							2, // y
							1, // width
							1, // height
							0.0, // weightx
							0.0, // weighty,
							GridBagConstraints.WEST, // anchor
							GridBagConstraints.NONE, // fill
							new Insets(0, 0, 0, borderInsets.right), // insets
							0, 0)); // paddingX, paddingY
		} else if (STRINGS[25].compareTo(legendLocation) == 0) {
			add(
					plotPanel,
					new GridBagConstraints(0, // x
							2, // y
							1, // width
							1, // height
							0.0, // weightx
							0.0, // weighty,
							GridBagConstraints.EAST, // anchor
							GridBagConstraints.NONE, // fill
							new Insets(0, borderInsets.left, 0, 0), // insets
							0, 0)); // paddingX, paddingY
			// The legend takes column 0, so the title, labels, plot and swatch all move one column
			// to the right.
			legendBorderOffset = 1;
		} else if (STRINGS[32].compareTo(legendLocation) == 0) {
			add(
					plotPanel,
					new GridBagConstraints(
							1, // x
							1, // y
							1, // width
							1, // height
							0.0, // weightx
							0.0, // weighty,
							GridBagConstraints.SOUTH, // anchor
							GridBagConstraints.NONE, // fill
							new Insets(0, 0, 0, 0), // insets
							0, 0)); // paddingX, paddingY
			// The legend takes row 1 above the plot, so the plot, labels and zoom buttons move
			// down one row.
			zoomButtonOffset = 1;
		} else if (STRINGS[29].compareTo(legendLocation) == 0) {
			// If there are zoom buttons put it on the other side
			int anchor = zoomHistory.isEmpty() ? GridBagConstraints.EAST
					: GridBagConstraints.SOUTH;
			// With zoom history present the legend anchors to the bottom of its cell and the
			// buttons get the row above; the plot again moves down one row.
			add(
					plotPanel,
					new GridBagConstraints(
							1, // x
							2, // y
							1, // width
							1, // height
							0.0, // weightx
							0.0, // weighty,
							anchor, // anchor
							GridBagConstraints.NONE, // fill
							new Insets(0, 0, 0, borderInsets.right), // insets
							0, 0)); // paddingX, paddingY
			zoomButtonOffset = 1;
		} else {
			// Row 4 sits below the X axis label in row 3, with the bottom border inset below the
			// legend.
			add(plotPanel, new GridBagConstraints(1, // x
					4, // y
					1, // width
					1, // height
					0.0, // weightx
					0.0, // weighty,
					GridBagConstraints.NORTH, // anchor
					GridBagConstraints.NONE, // fill
					new Insets(0, 0, borderInsets.bottom, 0), // insets
					0, 0)); // paddingX, paddingY
		}
		setBackground(background);

		// Run from here, the new plotPanel has not been hidden yet, so the title's bottom margin
		// is 0; updateLegend may hide it only later.
		addTitle(borderInsets, legendBorderOffset, zoomButtonOffset);

		// Add color swatch
		if (Boolean.valueOf(((Boolean) getChartProperty(STRINGS[27]))
				.booleanValue()).booleanValue()) {
			if (Boolean.valueOf(
					((Boolean) getChartProperty(STRINGS[22]))
							.booleanValue()).booleanValue()) {
				// Needs a non-null X axis whenever both swatch flags are true; the swatch appears
				// only when that axis has at least one value marker.
				if (xAxis.getValueMarkers() != null && xAxis.getValueMarkers().size() > 0) {
					Color swatchForegroundColor = (Color) getChartProperty(STRINGS[26]);
					colorSwatch.setPaintColor(swatchForegroundColor);
					// Grid width 0 is GridBagConstraints.REMAINDER, so the swatch row spans to the
					// last column.
					add(swatchPanel, new GridBagConstraints(0
							+ legendBorderOffset, 1 + zoomButtonOffset, 0, 1,
							0.0, 0.0, GridBagConstraints.CENTER,
							GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0,
									0), 0, 0));
				}
			}
		}
		
		// Zoom buttons appear only when the zoom property is true and at least one zoom can be
		// undone.
		if ((Boolean) getChartProperty(STRINGS[33])) {
			if (!zoomHistory.isEmpty()) {
				zoomButtons = createZoomButtons();
				add(zoomButtons, new GridBagConstraints(1
						+ legendBorderOffset, 1 + zoomButtonOffset, 1, 1, 0.0,
						0.0, GridBagConstraints.LINE_END,
						GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
			}
		}

		// Add graph drawing panel
		plotArea = new PlotArea(this, xAxis, yLeftAxis, yRightAxis);
		// The plot is the only cell with weight on both axes, so it takes all extra space when the
		// panel grows.
		add(
				plotArea,
				new GridBagConstraints(
						1 + legendBorderOffset, // x
						2 + zoomButtonOffset, // y
						1, // width
						1, // height
						1.0, // weightx
						1.0, // weighty,
						GridBagConstraints.NORTHWEST, // anchor
						GridBagConstraints.BOTH, // fill
						new Insets(0, 0, 0, 0), 0, 0)); // insets, paddingX,
		// Drags and moves are tracked on the plot only; clicks and releases come through the
		// listener added to the panel in the constructor.
		plotArea.addMouseMotionListener(this);

		// Add Y Left Axis label
		addYLeftAxisLabel(borderInsets, legendBorderOffset, zoomButtonOffset);

		// Add Y Right Axis label
		addYRightAxisLabel(borderInsets, legendBorderOffset, zoomButtonOffset);

		// Add X Axis Label
		addXAxisLabel(borderInsets, legendBorderOffset, zoomButtonOffset);

		// Must follow the three label methods, since it sets fonts and colours on the labels they
		// just created.
		updateFonts();
	}

	protected void addTitle(Insets borderInsets, int legendBorderOffset,
			int zoomButtonOffset) {
		// Adds a 12 pixel gap under the title when the legend panel is hidden.
		int topMargin = plotPanel.isVisible() ? 0 : 12;
		if (title instanceof String) {
			// The new JLabel replaces the String in the title field, so later rebuilds take the
			// Component branch and re-add the same label.
			title = new JLabel((String) title);
			((JLabel) title).setForeground(new Color(0, 0, 102));
			// Width 0 (REMAINDER) lets the title run across all remaining columns of row 0.
			add((JLabel) title, new GridBagConstraints(
					0 + legendBorderOffset, // x
					0, // y
					0, // width
					1, // height
					0.0, // weightx
					0.0, // weighty
					GridBagConstraints.NORTHWEST, // anchor
					GridBagConstraints.HORIZONTAL, // fill
					new Insets(borderInsets.top, borderInsets.left, topMargin,
							0), // insets
					0, 0)); // paddingX, paddingY
		} else if (title instanceof Component) {
			add((Component) title, new GridBagConstraints(0
					+ legendBorderOffset, // x
					0, // y
					0, // width
					1, // height
					0.0, // weightx
					0.0, // weighty
					GridBagConstraints.NORTHWEST, // anchor
					GridBagConstraints.HORIZONTAL, // fill
					new Insets(borderInsets.top, borderInsets.left, topMargin,
							0), // insets
					0, 0)); // paddingX, paddingY
		}
	}

	protected void addXAxisLabel(Insets borderInsets, int legendBorderOffset,
			int zoomButtonOffset) {
		// Add X Axis Label
		if (xAxis == null || ((Boolean) getChartProperty(STRINGS[0]))) {
			// The label is left blank when there is no X axis or when this Boolean property is
			// true.
			xAxisLabel = new JLabel("");
		} else {
			xAxisLabel = new JLabel(xAxis.getTitle());
		}
		add(xAxisLabel, new GridBagConstraints(
				1 + legendBorderOffset, // x
				3 + zoomButtonOffset, // y
				1, // width
				1, // height
				0.0, // weightx
				0.0, // weighty,
				GridBagConstraints.CENTER, // anchor
				GridBagConstraints.NONE, // fill
				new Insets(0, 0, borderInsets.bottom, 0), // insets
				0, 0)); // paddingX, paddingY
	}

	protected void addYRightAxisLabel(Insets borderInsets,
			int legendBorderOffset, int zoomButtonOffset) {
		// Add Y Axis label
		if (yRightAxis == null) {
			// The right Y label has no hide property; a null axis only leaves it blank.
			yRightAxisLabel = new AxisTitle("", false, this);
		} else {
			yRightAxisLabel = new AxisTitle(yRightAxis.getTitle(), false,
					this);
		}
		add(yRightAxisLabel, new GridBagConstraints(2 + legendBorderOffset, // x
				2 + zoomButtonOffset, // y
				1, // width
				1, // height
				0.0, // weightx
				1.0, // weighty,
				GridBagConstraints.CENTER, // anchor
				GridBagConstraints.NONE, // fill
				new Insets(0, 0, 0, borderInsets.right), // insets
				0, 0)); // paddingX, paddingY
	}

	protected void addYLeftAxisLabel(Insets borderInsets,
			int legendBorderOffset, int zoomButtonOffset) {
		// Add Y Axis label
		if (yLeftAxis == null
				|| ((Boolean) getChartProperty(STRINGS[3]))) {
			// Blank when there is no left axis or when this Boolean property is true, like the X
			// label.
			yLeftAxisLabel = new AxisTitle("", false, this);
		} else {
			yLeftAxisLabel = new AxisTitle(yLeftAxis.getTitle(), false,
					this);
		}
		add(yLeftAxisLabel, new GridBagConstraints(0 + legendBorderOffset, // x
				2 + zoomButtonOffset, // y
				1, // width
				1, // height
				0.0, // weightx
				1.0, // weighty,
				GridBagConstraints.CENTER, // anchor
				GridBagConstraints.NONE, // fill
				new Insets(0, borderInsets.left, 0, 0), // insets
				0, 0)); // paddingX, paddingY
	}

	/**
	 * Update components to use modified fonts based upon their current font.
	 */
	private void updateFonts() {

		if (title instanceof Component) {
			Font titleFont = (Font) getChartProperty(STRINGS[37]);
			// The look-and-feel size delta is added to the configured size, for example a 12 point
			// title with a delta of 2 becomes 14 point.
			titleFont = titleFont.deriveFont((float) (titleFont.getSize() + NokiaLookAndFeel.getFontSizeDelta()));
			((Component) title).setForeground((Color) getChartProperty(STRINGS[36]));
			((Component) title).setFont(titleFont);
		}
		Font labelFont = (Font) getChartProperty(STRINGS[38]);
		// The label font gets the same delta; the legend panel paints with the unadjusted font
		// from the same property.
		Font adjustedLabelFont = labelFont.deriveFont((float) (labelFont.getSize() + NokiaLookAndFeel.getFontSizeDelta()));

		final Color labelColor = (Color) getChartProperty(STRINGS[35]);
		xAxisLabel.setForeground(labelColor);
		yLeftAxisLabel.setForeground(labelColor);
		yRightAxisLabel.setForeground(labelColor);

		xAxisLabel.setFont(adjustedLabelFont);
		yLeftAxisLabel.setFont(adjustedLabelFont);
		yRightAxisLabel.setFont(adjustedLabelFont);
	}

	/**
	 * Layout the legend items in the legend panel.
	 */
	private void layoutLegendItems() {
		// Items fill a column top to bottom and then move right; each has an 8 pixel right gap
		// except the last column.
		GridBagConstraints c = new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
				GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(
						0, 0, 0, 8), 0, 0);
		// When one property key is present the column count is read from another key, which then
		// must hold an Integer; otherwise more than eight series get a derived count.
		int numColumns = ChartDefaults.LEGEND_COLUMNS;
		if (properties.get(STRINGS[11]) != null) {
			numColumns = ((Integer) properties.get(STRINGS[13])).intValue();
		} else if (graphModels.size() > 8) {
			// Example: 10 series give 10/4 + 1 = 3 columns; 20 series give 6, which is over 4, so
			// the default column count is used.
			numColumns = (graphModels.size() / 4) + 1;
			numColumns = numColumns <= 4 ? numColumns : ChartDefaults.LEGEND_COLUMNS;
		}
		List list = new ArrayList(graphModels);
		// Rows are rounded up: 10 items in 3 columns give 10/3 + 1 = 4 rows.
		int numRows = list.size() % numColumns == 0 ? list.size() / numColumns
				: list.size() / numColumns + 1;
		if (!((Boolean) properties.get(STRINGS[12]))
				.booleanValue()) {
			// When this Boolean property is false the legend lists series in reverse order;
			// graphModels itself is left unchanged, since only the copy is reversed.
			Collections.reverse(list);
		}
		legendItems.clear();
		for (int i = 0; i < list.size(); i++) {
			SeriesEntry legendEntry = (SeriesEntry) list
					.get(i);
			LegendItem legendItem = new LegendItem(this, legendEntry);
			legendItem.setToolTipText(legendEntry.getLabel());
			legendItems.add(legendItem);
			legendPanel.add(legendItem, c);
			c.gridy++;
			if (c.gridx == numColumns - 1) {
				c.insets = new Insets(0, 0, 0, 0);
			} else {
				c.insets = new Insets(0, 0, 0, 8);
			}
			// After a column reaches numRows items, the next item goes to row 0 of the next
			// column; with 10 items in 4 rows the columns hold 4, 4 and 2.
			if (c.gridy == numRows) {
				c.gridy = 0;
				c.gridx++;
			}
		}
	}

	@Override
	public void setProperty(String property, Object value) {
		Object oldValue = this.properties.get(property);
		// A missing old value counts as a change, and an equal value does nothing, so setting the
		// same value twice rebuilds only once.
		if (oldValue == null || !oldValue.equals(value)) {
			this.properties.put(property, value);
			// Rebuild the layout but do not update the series list as none of
			// the properties require that.
			rebuildLayout();
		}
	}

	@Override
	public JPanel asPanel() {
		return this;
	}

	@Override
	public Map getProperties() {
		return properties;
	}

	@Override
	public void setAxis(Axis axis) {
		// Type codes: 2 is the X axis, 0 the left Y axis and 1 the right Y axis; any other type
		// only rebuilds the layout.
		int axisType = axis.getType();
		if (axisType == 2) {
			xAxis = (AxisModel) axis;
		} else if (axisType == 0) {
			yLeftAxis = (AxisModel) axis;
		} else if (axisType == 1) {
			yRightAxis = (AxisModel) axis;
		}
		rebuildLayout();
	}

	@Override
	public Object getProperty(String property) {
		return getProperties().get(property);
	}

	/**
	 * Set whether the chart is repainted automatically. If the repaint is
	 * delayed it is up the application to invoke rebuildLayout. Enabling it
	 * again rebuilds the layout.
	 */
	@Override
	public void setAutomaticRepaintEnabled(boolean on) {
		// Rebuilds only on the change from off to on, applying everything deferred while it was
		// off.
		boolean isEnabled = automaticRepaint;
		automaticRepaint = on;
		if (on && !isEnabled) {
			rebuildLayout();
		}
	}

	@Override
	public Axis getAxis(int type) {
		if (type == 2) {
			return xAxis;
		} else if (type == 0) {
			return yLeftAxis;
		} else if (type == 1) {
			return yRightAxis;
		} else {
			return null;
		}
	}

	/**
	 * Creates an image of the chart and writes it to a file of the given
	 * filename. If the image cannot be written, no image file will be written.
	 */
	@Override
	public void exportImage(final String filename) {
		// Off the event thread the call is rerun on it and waited for; an interrupt or a failure
		// inside then ends the export without writing a file.
		if (!SwingUtilities.isEventDispatchThread()) {
			try {
				SwingUtilities.invokeAndWait(new Runnable() {
					public void run() {
						exportImage(filename);
					}
				});
				return;
			} catch (Exception e1) {
				return;
			}
		}
		try {
			// The format name comes from STRINGS; an IOException is ignored, so the caller gets no
			// signal of failure.
			ImageIO.write((BufferedImage) createImage(), STRINGS[19], new File(filename));
		} catch (IOException e) {
		}
	}

	/**
	 * Creates an image of the chart.
	 * 
	 * @return the image of the chart
	 */
	@Override
	public Image createImage() {
		// A panel that was never laid out has width 0, so it is sized to its preferred size and
		// laid out before painting.
		Dimension d = getSize();
		if (d.width == 0) {
			d = getPreferredSize();
			setSize(d);
			doLayout();
		}

		// Opacity is forced on during the paint so the background is filled into the image, then
		// restored to the earlier setting.
		boolean opaque = this.isOpaque();
		setOpaque(true);

		BufferedImage image = IconImages.createBufferedImage(d.width, d.height);
		Graphics2D g2 = image.createGraphics();

		g2.setClip(new Rectangle(0, 0, d.width, d.height));
		paint(g2);
		g2.dispose();

		setOpaque(opaque);
		return image;
	}

	@Override
	public Color getBackground() {
		// A null background falls back to a look-and-feel colour keyed by STRINGS.
		return super.getBackground() != null ? super.getBackground() : LafPaintUtil
				.getColor(STRINGS[34]);
	}

	/**
	 * Remove any graphs on this chart.
	 */
	@Override
	public void clearGraphs() {
		// Each legend item is disposed before removal, as in updateLegend.
		graphModels.clear();
		for (int i = 0; i < legendPanel.getComponentCount(); i++) {
			LegendItem item = (LegendItem) legendPanel.getComponent(i);
			item.dispose();
		}
		legendPanel.removeAll();

		// detach listeners
		if (xAxis != null) {
			// Axis listeners are detached here; only the constructor adds them, so a panel cleared
			// this way stops rebuilding on axis changes.
			xAxis.removeAxisChangeListener(this);
		}
		if (yLeftAxis != null) {
			yLeftAxis.removeAxisChangeListener(this);
		}
		if (yRightAxis != null) {
			yRightAxis.removeAxisChangeListener(this);
		}
		if (dataSet != null) {
			this.dataSet.removeDataSetListener(this);
			this.dataSet = null;
			this.defaultRenderer = null;
			renderers.clear();
		}
		// The plot's own state is reset last, after the graphs and data are gone.
		plotArea.reset();
	}

	@Override
	public void setTitle(Object title) {
		this.title = title;
		rebuildLayout();
	}

	/**
	 * Refresh the legend items, fonts and plot area on the matching property
	 * change.
	 */
	@Override
	public void propertyChange(PropertyChangeEvent evt) {
		// Only one property name triggers a refresh; legend items, label fonts and the plot are
		// all refreshed, since each depends on the same change.
		if (STRINGS[91].equals(evt.getPropertyName())) {
			for (int i = 0; i < legendItems.size(); i++) {
				LegendItem item = (LegendItem) legendItems.get(i);
				item.refresh();
			}
			updateFonts();
			plotArea.refresh();
			plotArea.repaint();
		}
	}

	/**
	 * Listen to changes to the axis and rebuild the layout.
	 */
	@Override
	public void onAxisChanged(Axis axis) {
		// Every axis change rebuilds the whole layout, subject to automaticRepaint.
		rebuildLayout();
	}

	@Override
	public void onDataAdded(DataSet dataSet, DataSeries data) {
		// New series so create new representation
		addGraphModel(new SeriesEntry(data, stacked,
				defaultRenderer));
		// Axes are recomputed from the whole DataSet, so the new series can change axis kinds and
		// ranges.
		configureAxes(dataSet);
	}

	@Override
	public void onDataRemoved(DataSet dataSet, DataSeries data) {
		// Removal is by series name, so two series sharing a name would leave one behind.
		removeGraphModel(data.getName());
		configureAxes(dataSet);
	}

	@Override
	public void onDataChanged(DataSet dataSet, DataSeries data) {
		// Remove old series and add new
		SeriesEntry gm = null;
		// The entry is replaced at the same index so the legend keeps its order; no entry is added
		// when no name matches.
		for (int i = 0; i < graphModels.size(); i++) {
			if (graphModels.get(i).getName().equals(data.getName())) {
				graphModels.remove(i);
				if (data instanceof XySeries) {
					gm = new SeriesEntry(data, stacked,
							((XySeries) data).getRenderer());
				} else {
					gm = new SeriesEntry(data, stacked,
							defaultRenderer);
				}
				// An XySeries keeps its own renderer; other series fall back to the default
				// renderer set by setDataSet.
				graphModels.add(i, gm);
				break;
			}
		}
		if (gm != null) {
			gm.getRenderer().setChart(this);
		}
		updateLegend();
		configureAxes(dataSet);
		plotArea.repaint();
	}

	@Override
	public void copyToClipboard() {
		// Builds a tab-separated table: a header of the left Y axis title and the series names,
		// then one row per point with the X value of the first series followed by each series' Y
		// value at the same index.
		final String lineSeparator = System.getProperty(STRINGS[14]);
		StringBuffer newData = new StringBuffer();
		List<DataSeries> dataSeries = dataSet.getSeries();
		// Needs a left Y axis and a DataSet with at least one series; every series must have at
		// least as many points as the first.
		newData.append(this.yLeftAxis.getTitle() + '\t');
		for (int i = 0; i < dataSeries.size(); i++) {
			newData.append(dataSeries.get(i).getName());
			if (i < (dataSeries.size() - 1)) {
				newData.append('\t');
			}
		}

		newData.append(lineSeparator);
		// Rows follow the first series' point count: with 3 points and 2 series, each row is X,
		// Y1, Y2 and there are 3 rows.
		for (int i = 0; i < ((DataSeries) dataSeries.get(0)).getPointCount(); i++) {
			for (int j = 0; j < dataSeries.size() + 1; j++) {
				if (j == 0) {
					newData.append(((DataPoint) ((DataSeries) dataSet.getSeries().get(0))
							.getPoints().get(i)).getX().toString()); // X
																		// Axis
																		// Values
				} else {
					newData.append(((DataPoint) ((DataSeries) dataSet.getSeries().get(j - 1))
							.getPoints().get(i)).getY().toString()); // Y Axis
																		// Values
				}
				if (j == dataSeries.size()) {
					newData.append(lineSeparator);
				} else {
					newData.append('\t');
				}
			}
			// The clipboard is set once per row with all text built so far, so after the last row
			// it holds the whole table; with no points it is never set.
			StringSelection stringSelection = new StringSelection(newData
					.toString());
			try {

				Toolkit.getDefaultToolkit().getSystemClipboard().setContents(
						stringSelection, this);
			} catch (Exception e) {

				e.printStackTrace();
			}
		}
	}

	/**
	 * Save the CSV formated data to a file chosen in a file dialog
	 * 
	 * @param filePath
	 *            the directory the file dialog starts in, or null
	 */
	@Override
	public void writeCsv(String filePath) {
		// Writes one row per distinct X value across all series, so series with different X values
		// line up and a missing value leaves an empty cell.
		String lineSeparator = System.getProperty(STRINGS[1]);
		// ask for the file where the data will be written
		JFileChooser saveSeries = null;
		// A null path opens the chooser in its default directory.
		if (filePath == null) {
			saveSeries = new JFileChooser();
		} else {
			saveSeries = new JFileChooser(filePath);
		}
		FileFilter filter = new CsvFileFilter();
		saveSeries.setFileFilter(filter);
		int returnVal = saveSeries.showSaveDialog(this);
		if (returnVal == JFileChooser.APPROVE_OPTION) {
			File fileToWriteTo = saveSeries.getSelectedFile();
			// When the CSV filter is selected and the name has no dot, the filter's suffix string
			// is appended to the file name.
			if ((saveSeries.getFileFilter() == filter)
					&& (saveSeries.getSelectedFile().toString().lastIndexOf('.') == -1)) {
				fileToWriteTo = new File(saveSeries.getSelectedFile().getPath()
						+ STRINGS[2]);
			}
			// Distinct X values in first-seen order, series by series: series A with X 1, 2 and B
			// with X 2, 3 give 1, 2, 3.
			Vector uniXaxis = new Vector();
			for (int i = 0; i < dataSet.getSeriesCount(); i++) {
				List xAxis = ((DataSeries) dataSet.getSeries().get(i)).getXValues();
				for (int k = 0; k < xAxis.size(); k++) {
					if (!(uniXaxis.contains(xAxis.get(k)))) {
						uniXaxis.add(xAxis.get(k));
					}
				}
			}
			// Cells are indexed [series][X index]; a cell stays null when the series has no point
			// at that X.
			Object[][] yAxisValues = new Object[dataSet.getSeriesCount()][uniXaxis
					.size()];
			for (int i = 0; i < uniXaxis.size(); i++) {

				for (int j = 0; j < dataSet.getSeriesCount(); j++) {
					List yAxis = ((DataSeries) dataSet.getSeries().get(j))
							.getPoints();
					for (int k = 0; k < yAxis.size(); k++) {
						// X values are matched with equals; if a series has the same X twice, its
						// later point wins.
						if (((DataPoint) yAxis.get(k)).getX()
								.equals(uniXaxis.get(i))) {
							yAxisValues[j][i] = ((DataPoint) yAxis.get(k))
									.getY();
						}
					}
				}

			}

			try {
				// Header: the left Y axis title, then series names separated by commas; then for
				// the example above rows 1,a1, then 2,a2,b2 then 3,,b3.
				FileWriter outputStream = new FileWriter(fileToWriteTo);
				List dataSeries = dataSet.getSeries();
				outputStream.write(this.yLeftAxis.getTitle() + ',');
				for (int i = 0; i < dataSeries.size(); i++) {
					outputStream
							.write(((DataSeries) dataSeries.get(i)).getName());
					if (i < (dataSeries.size() - 1)) {
						outputStream.write(',');
					}
				}

				outputStream.write(lineSeparator);

				for (int i = 0; i < uniXaxis.size(); i++) {
					for (int j = 0; j < dataSet.getSeriesCount() + 1; j++) {
						if (j == 0) {
							outputStream.write(uniXaxis.get(i).toString());

						} else {
							// Null cells write nothing, leaving two adjacent commas or a trailing
							// comma.
							if (yAxisValues[j - 1][i] != null) {
								outputStream.write(yAxisValues[j - 1][i].toString());
							}
						}
						if (j == dataSet.getSeriesCount()) {
							outputStream.write(lineSeparator);
						} else {
							outputStream.write(',');
						}
					}
				}
				outputStream.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Display a file dialog to write the CSV to a requested file
	 */
	@Override
	public void saveCsvWithDialog() {
		writeCsv(null);
	}

	@Override
	public void lostOwnership(Clipboard aClipboard, Transferable aContents) {
	}

	@Override
	public void mouseClicked(MouseEvent e) {
		// The menu needs one property to be set and another to hold Boolean true.
		if (getProperty(STRINGS[7]) != null
				&& ((Boolean) getProperty(STRINGS[5])).booleanValue()) {
			if (e.getButton() == MouseEvent.BUTTON3) {
				// The menu is built once and reused; its three items hide it before running their
				// action.
				if (popupMenu == null) {
					popupMenu = new JPopupMenu();
					JMenuItem saveItem = new JMenuItem(STRINGS[8]);
					JMenuItem copyItem = new JMenuItem(STRINGS[6]);
					saveItem.addActionListener(new ActionListener() {
						public void actionPerformed(ActionEvent arg0) {
							popupMenu.setVisible(false);
							saveCsvWithDialog();
						}
					});
					copyItem.addActionListener(new ActionListener() {
						public void actionPerformed(ActionEvent arg0) {
							popupMenu.setVisible(false);
							copyToClipboard();
						}
					});
					popupMenu.add(saveItem);
					popupMenu.add(copyItem);
					JMenuItem imageItem = new JMenuItem(STRINGS[4]);
					imageItem.addActionListener(new ActionListener() {
						public void actionPerformed(ActionEvent e) {
							popupMenu.setVisible(false);
							JFileChooser chooser = new JFileChooser();
							FileFilter filter = null;
							int result = chooser.showSaveDialog(null);
							if (result == JFileChooser.APPROVE_OPTION) {
								String filename = chooser.getSelectedFile()
										.getPath();
								exportImage(filename);
							}
						}
					});
					popupMenu.add(imageItem);
				}
				// The popup is placed in screen coordinates: the clicked component's screen origin
				// plus the click offset.
				Point p = e.getComponent().getLocationOnScreen();
				p.x += e.getX();
				p.y += e.getY();
				popupMenu.setLocation(p);
				popupMenu.setVisible(true);
			} else {
				if (popupMenu != null) {
					popupMenu.setVisible(false);
				}
			}
		}
	}

	@Override
	public void mouseEntered(MouseEvent e) {
	}

	@Override
	public void mouseExited(MouseEvent e) {
		// Leaving the panel is forwarded to renderers as a move event, then the plot repaints so
		// their mouse-dependent drawing updates.
		if (defaultRenderer instanceof MouseMotionListener) {
			((MouseMotionListener)defaultRenderer).mouseMoved(e);
		}
		for(Iterator<Renderer> i=renderers.iterator(); i.hasNext();) {
			Renderer r = i.next();
			if (r instanceof MouseMotionListener) {
				((MouseMotionListener)r).mouseMoved(e);
			}
		}
		plotArea.repaint();
	}

	@Override
	public void mousePressed(MouseEvent e) {
	}

	@Override
	public void mouseReleased(MouseEvent evt) {
		// A zoom finishes only when the zoom property is true, the release comes from the plot
		// with the left button, and a drag was started.
		if (((Boolean) getProperty(STRINGS[10])).booleanValue()) {
			if ((evt.getComponent() == plotArea)
					&& (evt.getButton() == MouseEvent.BUTTON1)) {
				// Finish the zoom operation started by dragging over the plot
				if(dragging) {
					zoomToSelection(evt);
				}
			}
		}
	}

	/**
	 * Finds the first and last values within the current selection range.
	 * 
	 * @param first the first value of the X axis
	 * @param last the last value of the X axis
	 * @param evt the mouse event that ended the selection
	 * @return the selected range, with null values if nothing was selected
	 */
	private ZoomSelection findSelectionRange(Object first, Object last, MouseEvent evt) {
		// Example with X values 1 to 5 at pixels 10, 20, 30, 40 and 50, dragged from 15 to 42: the
		// first value at or right of 42 is 5, and the value just before the first pixel at or
		// right of 15 is 1, giving (1, 5). The result widens the drag to the neighbouring values.
		Object prev = null;
		Object selectedFirst = null;
		Object selectedLast = null;
		// Find the first and last values of the selection.
		for (Object value : dataSet.getXValues()) {
			double px = plotArea.valueToX(value);
			// The first X value whose pixel reaches the release point becomes the upper end.
			if (px >= evt.getX()) {
				if (selectedFirst == null) {
					selectedFirst = value;
				}
			}
			// The value before the first one reaching the drag start becomes the lower end; while
			// prev is still null the check runs again on the next value.
			if (px >= dragStart.x) {
				if (selectedLast == null) {
					selectedLast = prev;
				}
			}
			prev = value;
		}
		// A release beyond every point falls back to the last axis value, and a start before every
		// point to the first.
		if (selectedFirst == null) {
			selectedFirst = last;
		}
		if (selectedLast == null) {
			selectedLast = first;
		}
		// If there is no selection, return a blank selection object. 
		if (selectedLast instanceof Comparable && selectedFirst instanceof Comparable) {
			// Only a left-to-right drag gives first above last; a right-to-left drag, for example
			// 42 to 15, gives (4, 2) and yields an empty selection.
			if (((Comparable)selectedFirst).compareTo(selectedLast) > 0) {
				return new ZoomSelection(selectedLast, selectedFirst);
			}
			return new ZoomSelection(null, null);
		}
		// Values that are not Comparable are returned as found, without the order check.
		return new ZoomSelection(selectedLast, selectedFirst);
	}

	private void zoomToSelection(MouseEvent evt) {
		// Cleared first, so a selection that returns early still ends the drag.
		dragging = false;
		Object first = xAxis.getValues().get(0);
		Object last = xAxis.getValues().get(xAxis.getValues().size() - 1);
		ZoomSelection selection = findSelectionRange(first, last, evt);

		// If no selection was found, don't do anything to the current chart.
		if (!selection.isComplete()) {
			return;
		}
		
		// If the selection is the whole chart, don't do anything either.
		if (selection.getFirst() == first && selection.getSecond() == last) {
			// Compared by identity with the axis' own first and last values, so only a selection
			// made of those same objects counts as the whole chart.
			return;
		}
		
		List<DataSeries> dataSetSeries = dataSet.getSeries();
		List<DataSeries> fullDataSetSeries = new ArrayList<DataSeries>();
		List<DataSeries> zoomSeries = new ArrayList<DataSeries>();
		for (DataSeries s : dataSetSeries) {
			// The slice runs from the lower value through the upper value: X values 1 to 5 with
			// selection (2, 4) give subList(1, 4), which holds 2, 3 and 4.
			int firstSeriesIndex = s.getXValues().indexOf(selection.getFirst());
			int lastSeriesIndex = s.getXValues().indexOf(selection.getSecond()) + 1;
			DataSeries zs = null;
			DataSeries fs = null;
			if (s instanceof XySeries) {
				XySeries xys = (XySeries) s;
				zs = new XySeries(xys,xys.getRenderer());
				zs.setDescription(xys.getDescription());
				zs.setValues(xys.getXValues().subList(firstSeriesIndex, lastSeriesIndex),xys.getYValues().subList(firstSeriesIndex, lastSeriesIndex));
				fs = new XySeries(xys, xys.getRenderer());
				fs.setDescription(xys.getDescription());
				fs.setValues(xys.getXValues(), xys.getYValues());
			} else {
				zs = DataSeries.create(s.getName(), s.getDescription(), s
							.getXValues().subList(firstSeriesIndex, lastSeriesIndex),
							s.getYValues().subList(firstSeriesIndex, lastSeriesIndex));
				fs = DataSeries
							.create(s.getName(), s.getDescription(),
									s.getXValues(), s.getYValues());
			}
			zs.setStyle(s.getStyle());
			zoomSeries.add(zs);
			fullDataSetSeries.add(fs);
		}
		
		// Store current chart range markers
		List<AxisRange> valueMarkerRanges = computeRanges(selection.getFirst(), selection.getSecond(), xAxis
				.getValueMarkers());
		List<AxisRange> spanMarkerRanges = computeRanges(selection.getFirst(), selection.getSecond(), xAxis
				.getSpanMarkers());
		// The saved state keeps the DataSet shown before the zoom and the marker lists the X axis
		// returns now.
		ZoomState oldState = new ZoomState(dataSet, xAxis.getValueMarkers(), xAxis.getSpanMarkers());
		zoomHistory.push(oldState);

		// The zoomed series replace the data first, which rebuilds the axes through configureAxes;
		// the clipped markers are then added to the new X axis.
		applyZoomSeries(zoomSeries);
		applyRangeChanges(valueMarkerRanges, spanMarkerRanges);
		
		rebuildLayout();
	}

	private void applyZoomSeries(List<DataSeries> zoomSeries) {

		// The first series decides the path: XySeries keep their own renderers, others get the
		// default renderer.
		DataSet ds = new DataSet(zoomSeries.toArray(new DataSeries[zoomSeries
				.size()]));
		if (zoomSeries.get(0) instanceof XySeries) {
			setDataSet(ds, stacked, automaticRepaint);
			configureAxes(ds);
		} else {
			setDataSet(ds, stacked, defaultRenderer,
					automaticRepaint);
			configureAxes(ds);
		}

	}

	private void applyRangeChanges(List<AxisRange> valueMarkerRanges,
			List<AxisRange> spanMarkerRanges) {
		// Only SpanMarker entries are re-added as span markers and only ChartItem entries as value
		// markers.
		if (!spanMarkerRanges.isEmpty()) {
			Iterator itr = spanMarkerRanges.iterator();
			while (itr.hasNext()) {
				AxisRange ar = (AxisRange) itr.next();
				if (ar instanceof SpanMarker) {
					SpanMarker sm = (SpanMarker) ar;
					this.xAxis.addSpanMarker(sm.getLower(), sm.getUpper(), sm.getPaint());
				}
			}
		}
		if (!valueMarkerRanges.isEmpty()) {
			Iterator itr = valueMarkerRanges.iterator();
			while (itr.hasNext()) {
				AxisRange ar = (AxisRange) itr.next();
				if (ar instanceof ChartItem) {
					ChartItem m = (ChartItem) ar;
					this.xAxis.addValueMarker(m.getStartValue(), m.getEndValue());
				}
			}
		}
	}

	private void undoZoom(boolean toOriginal) {
		if (!zoomHistory.isEmpty()) {
			ZoomState zoomState = null;
			if (toOriginal) {
				// Reset takes the oldest saved state, the data before the first zoom, and drops
				// all later ones.
				zoomState = zoomHistory.firstElement();
				zoomHistory.clear();
			} else {
				zoomState = (ZoomState) zoomHistory.pop();
			}
			DataSet oldData = zoomState.getDataSet();
			// The current data is cleared before the saved DataSet is shown again.
			dataSet.clear(); // clear current data series
			// Like applyZoomSeries, the first series' class picks which setDataSet overload
			// restores renderers.
			if (oldData.getSeries().get(0) instanceof XySeries) {
				setDataSet(oldData, stacked, automaticRepaint);
			} else {
				setDataSet(oldData, stacked, defaultRenderer,
						automaticRepaint); // add new data series
			}
			configureAxes(oldData);
			// Markers saved in the state are added back to the X axis after configureAxes has
			// rebuilt it.
			if (zoomState.getSpanMarkers() != null) {
				Iterator itr = zoomState.getSpanMarkers().iterator();
				while (itr.hasNext()) {
					SpanMarker mr = (SpanMarker) itr.next();
					this.xAxis.addSpanMarker(mr.getLower(), mr.getUpper(), mr.getPaint());
				}
			}
			if (zoomState.getValueMarkers() != null) {
				Iterator itr = zoomState.getValueMarkers().iterator();
				while (itr.hasNext()) {
					ChartItem mr = (ChartItem) itr.next();
					this.xAxis.addValueMarker(mr.getStartValue(), mr.getEndValue());
				}
			}
			rebuildLayout();
		}
	}

	/**
	 * Clips the given ranges to the range between first and last.
	 * 
	 * @return the clipped ranges that are not empty
	 */
	private List<AxisRange> computeRanges(Object first, Object last,
			List<? extends AxisRange> axisRanges) {
		// Example: a marker from 3 to 8 with selection (5, 10) is kept as 5 to 8; a marker from 11
		// to 12 lies above and is dropped. Bounds must be Comparable.
		List<AxisRange> newRanges = new ArrayList<AxisRange>();
		if (axisRanges != null) {
			Iterator axisRangesItr = axisRanges.iterator();
			while (axisRangesItr.hasNext()) {
				AxisRange r = (AxisRange) axisRangesItr.next();
				Object a = r.getLower();
				Object b = r.getUpper();
				boolean markerBelow = ((Comparable)b).compareTo(first) < 0;
				boolean markerAbove = ((Comparable)a).compareTo(last) > 0;
				if (!markerBelow && !markerAbove) {
					Object newA = ((Comparable)a).compareTo(first) < 0 ? first
							: a;
					Object newB = ((Comparable)b).compareTo(last) > 0 ? last
							: b;
					// A marker clipped to a single point is dropped.
					if (!newA.equals(newB)) { // Prevents zero range marker
						// being added
						if (axisRanges.get(0) instanceof ChartItem) {
							// The class of the first element in the list decides whether ChartItem
							// or SpanMarker objects are made for all of them.
							newRanges
									.add(new ChartItem(newA, newB));
						} else {
							newRanges.add(new SpanMarker(newA, newB));
						}
					}
				}
			}
		}
		return newRanges;
	}

	// MouseMotionListener stuff
	@Override
	public void mouseDragged(MouseEvent e) {
		// The start point is taken only once per drag, when zooming is enabled by this property.
		if(((Boolean)getChartProperty(STRINGS[9])).booleanValue()) {
			if (! dragging) {
				dragStart = e.getPoint();
				dragging = true;
			}
		}
	}

	@Override
	public void mouseMoved(MouseEvent e) {
		// Each move is passed to the default renderer and to every renderer in the set that
		// listens for mouse motion, then the plot repaints.
		if (defaultRenderer instanceof MouseMotionListener) {
			((MouseMotionListener)defaultRenderer).mouseMoved(e);
		}
		for(Iterator<Renderer> i=renderers.iterator(); i.hasNext();) {
			Renderer r = i.next();
			if (r instanceof MouseMotionListener) {
				((MouseMotionListener)r).mouseMoved(e);
			}
		}
		plotArea.repaint();
	}

	private JPanel createZoomButtons() {
		JPanel panel = new JPanel();
		panel.setLayout(new BoxLayout(panel, BoxLayout.X_AXIS));

		// Undo steps back one zoom level; the second button returns to the data before the first
		// zoom.
		JButton undoZoomButton = new JButton(STRINGS[18]);
		undoZoomButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				undoZoom(false);
			}
		});
		panel.add(undoZoomButton);
		JButton zoomResetButton = new JButton(STRINGS[17]);
		zoomResetButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				undoZoom(true);
			}
		});
		panel.add(zoomResetButton);
		return panel;

	}

	/**
	 * File filter for the file chooser of writeCsv.
	 */
	private class CsvFileFilter extends FileFilter {

		@Override
		public boolean accept(File file) {
			// Directories are accepted so the user can move through folders in the chooser.
			return file.isDirectory() || file.getName().endsWith(STRINGS[2]);
		}

		@Override
		public String getDescription() {
			return STRINGS[2];
		}
	}

	/**
	 * Small label that paints a filled square in one colour with a light grey frame, sized by the
	 * values given at construction.
	 */
	static class ColorSwatch extends JLabel {

		private Color paintColor;

		private int width;

		private int height;

		ColorSwatch(int width, int height, Color paintColor) {
			this.width = width;
			this.height = height;

			this.paintColor = paintColor;

			setPreferredSize(new Dimension(this.width, this.height));
		}

		public void setPaintColor(Color paintColor) {
			this.paintColor = paintColor;
		}

		@Override
		public void paint(Graphics g) {
			g.setColor(paintColor);
			// With 25 by 25 the fill covers 2,2 to 23,23 and the frame 0,0 to 24,24; the stored
			// size is used, not the current component size.
			g.fillRect(2, 2, width - 4, height - 4);

			g.setColor(Color.LIGHT_GRAY);
			g.drawRect(0, 0, width - 1, height - 1);
			super.paint(g);
		}
	}

	/**
	 * Lower and upper X values chosen by a drag; either may be null when no usable range was
	 * found.
	 */
	private static class ZoomSelection {

		Object first;
		Object second;

		public ZoomSelection(Object first, Object second) {
			this.first = first;
			this.second = second;
		}
		
		public Object getFirst() {
			return first;
		}
		
		public Object getSecond() {
			return second;
		}
		
		/**
		 * Both ends are needed for zoomToSelection to go on.
		 */
		public boolean isComplete() {
			return (first != null && second != null);
		}

	}

	/**
	 * What a zoom replaced: the DataSet and the X axis marker lists as they were, restored by
	 * undoZoom.
	 */
	private class ZoomState {

		private DataSet dataSet;

		private List<ChartItem> valueMarkers;

		private List<SpanMarker> spanMarkers;

		public ZoomState(DataSet dataSet, List<ChartItem> vm,
				List<SpanMarker> sm) {

			this.dataSet = dataSet;
			this.valueMarkers = vm;
			this.spanMarkers = sm;

		}

		public DataSet getDataSet() {
			return dataSet;
		}

		public List<ChartItem> getValueMarkers() {
			return valueMarkers;
		}

		public List<SpanMarker> getSpanMarkers() {
			return spanMarkers;
		}

	}
	
}
