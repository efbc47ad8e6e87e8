/*
 * Builds and runs a Swing chart view. A GridBagLayout holds a title, a legend, an optional colour
 * swatch row, a zoom button row, a ChartPlot and three axis labels, all configured from a property
 * map. initDefaults seeds that map, caller properties override it, and buildLayout reads it, so
 * that order matters. Data comes in as GraphModels or a DataSet. replaceGraphs turns either into
 * the graphModels list, the renderer set and an internal DataSet, then rebuilds the legend and
 * repaints the plot. The panel listens to axis models, renderers, the data set and mouse events. A
 * drag and release on the plot zooms to an x range and pushes the previous state onto zoomHistory.
 * Image, clipboard and CSV exports read the current data set.
 */
package com.nokia.widgets.chart.impl;

import com.nokia.laf.NokiaLookAndFeel;
import com.nokia.laf.util.LafUtils;
import com.nokia.widgets.chart.ChartAxes;
import com.nokia.widgets.chart.ChartAxis;
import com.nokia.widgets.chart.ChartComponent;
import com.nokia.widgets.chart.ChartConstants;
import com.nokia.widgets.chart.ChartModelListener;
import com.nokia.widgets.chart.ChartRenderer;
import com.nokia.widgets.chart.data.DataPoint;
import com.nokia.widgets.chart.data.DataSet;
import com.nokia.widgets.chart.data.DataSetListener;
import com.nokia.widgets.chart.data.Series;
import com.nokia.widgets.chart.data.TimeDataSeries;
import com.nokia.widgets.labels.TextLabel;
import com.nokia.widgets.util.ImageFactory;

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

/**
 * Acts as its own listener for axis, renderer property, data set, clipboard and mouse events, so
 * every callback below runs against the shared fields rather than separate handler objects.
 */
public class ChartPanel extends JPanel implements ChartComponent, ChartModelListener, PropertyChangeListener,
		DataSetListener, ClipboardOwner, MouseListener, MouseMotionListener
{
	/**
	 * Holds either a String or a Component. addTitle swaps a String for a JLabel built from it, so
	 * after the first layout this field holds a Component and later layouts reuse that same label.
	 */
	private Object title;

	/**
	 * Axis models can be null. setAxis replaces them by position code: 2 for x, 0 for left y, 1
	 * for right y.
	 */
	private AxisModel xAxisModel;
	private AxisModel yLeftAxisModel;
	private AxisModel yRightAxisModel;
	/**
	 * The ordered list that the legend and plot draw from. replaceGraphs replaces it wholesale,
	 * and the data set listeners edit it in place.
	 */
	private List<GraphModel> graphModels = new ArrayList<GraphModel>();

	/**
	 * Wraps legendPanel. rebuildLegend shows or hides it, and addTitle reads its visibility to
	 * choose the gap under the title.
	 */
	private JPanel legendWrapper;
	private JPanel legendPanel;
	/**
	 * A single shared instance, applied by rebuildLegend when the property at STRINGS[80] is true.
	 */
	private Border emptyBorder = BorderFactory.createEmptyBorder();
	/**
	 * Re-created on every buildLayout. Because refresh calls removeAll and then buildLayout, any
	 * reference to an older plot held elsewhere no longer belongs to this panel.
	 */
	private ChartPlot plotArea;
	private JLabel xAxisLabel;
	private AxisLabel yLeftAxisLabel;
	private AxisLabel yRightAxisLabel;
	/**
	 * Raw property map. Values are cast to Boolean, Color, Insets, Font, String or Integer where
	 * they are read, so each key must hold a value of the expected type. A Boolean key that is
	 * missing fails on unboxing.
	 */
	private Map properties = new HashMap();
	/**
	 * When false, refresh does nothing. Zooming also passes it as the listen flag to setDataSet.
	 */
	private boolean automaticRepaint = true;
	private ChartRenderer customRenderer;
	/**
	 * The LegendItems built by the last layoutLegend. propertyChange walks this list to update
	 * their fonts.
	 */
	private List legendItems = new ArrayList();
	/**
	 * The current data set. replaceGraphs always assigns a fresh DataSet built from the models,
	 * and the setDataSet overloads then overwrite it with the caller's set.
	 */
	private DataSet dataSet;
	/**
	 * The renderer passed to the four-argument setDataSet. Models created by onDataAdded and
	 * onDataChanged use it, and it receives forwarded mouse-moved events.
	 */
	private ChartRenderer rendererListener;
	/**
	 * The distinct renderers of the current models, filled by replaceGraphs. Mouse motion is
	 * forwarded to those that implement MouseMotionListener.
	 */
	private Set<ChartRenderer> rendererSet;

	/**
	 * The last includePoints given to setDataSet. It is reused for models created in the data
	 * listeners and during zooming.
	 */
	private boolean showPoints = true;
	private ColorSwatch colorSwatch;
	/**
	 * Built lazily on the first right click and reused after that.
	 */
	private JPopupMenu popupMenu;

	/**
	 * Set by the first drag event of a gesture and cleared by zoomToSelection. dragStart is
	 * captured at the same moment.
	 */
	private boolean zoomSelecting;

	private Point dragStart;
	/**
	 * Each entry holds the state from before one zoom. A non-empty stack makes buildLayout add the
	 * export buttons and changes where one legend placement is anchored.
	 */
	private Stack<HistoryEntry> zoomHistory = new Stack<HistoryEntry>();
	private JPanel zoomButtons;

	/** Selects the alternative code paths below when non-zero. */
	public static int controlFlag;

	/** String table, decoded once when the class is loaded. */
	private static final String[] STRINGS;

	/**
	 * Decodes the table once per class load. Each character is XORed with one of five masks,
	 * chosen by its position modulo 5, so the sixth character reuses the first mask.
	 */
	static
	{
		// The table has 92 entries, and code in this class indexes it directly by number.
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
				"", "" };
		String[] decoded = new String[encoded.length];
		for (int i = 0; i < encoded.length; i++)
		{
			char[] chars = encoded[i].toCharArray();
			for (int j = 0; j < chars.length; j++)
			{
				int mask;
				switch (j % 5)
				{
					case 0:
						mask = 49;
						break;
					case 1:
						mask = 112;
						break;
					case 2:
						mask = 46;
						break;
					case 3:
						mask = 20;
						break;
					default:
						mask = 95;
						break;
				}
				chars[j] = (char) (chars[j] ^ mask);
			}
			// Interning makes each decoded key the same String instance as any equal interned
			// literal. Lookups here still go through equals and HashMap hashing.
			decoded[i] = new String(chars).intern();
		}
		STRINGS = decoded;
	}

	/**
	 * Create a new chart panel with the given information
	 * 
	 * @param title
	 *            the title for the chart - String or JComponent
	 * @param xAxis
	 *            the x axis definition for the chart
	 * @param yLeftAxis
	 *            the left y axis definition for teh chart
	 * @param yRightAxis
	 *            the right y axis definition for the chart
	 * @param chartProperties
	 *            custom chart properties
	 */

	public ChartPanel(Object title, AxisModel xAxis, AxisModel yLeftAxis, AxisModel yRightAxis, Map chartProperties)
	{
		// The panel uses a GridBagLayout with double buffering turned on.
		super(new GridBagLayout(), true);

		this.title = title;
		this.xAxisModel = xAxis;
		this.yLeftAxisModel = yLeftAxis;
		this.yRightAxisModel = yRightAxis;
		rendererSet = new HashSet<ChartRenderer>();

		// Defaults go in before the caller's properties so that caller values win. Both must be in
		// place before buildLayout, which reads many of them.
		initDefaults();
		if (chartProperties != null)
		{
			setChartProperties(chartProperties);
		}
		buildLayout();
		// Axis listeners are registered only after buildLayout, because onAxisChanged calls
		// refresh, which needs plotArea and legendPanel to exist.
		if (this.xAxisModel != null)
		{
			this.xAxisModel.addChartModelListener(this);
		}
		if (this.yLeftAxisModel != null)
		{
			this.yLeftAxisModel.addChartModelListener(this);
		}
		if (this.yRightAxisModel != null)
		{
			this.yRightAxisModel.addChartModelListener(this);
		}

		// Only click and exit handling sits on the panel itself. The motion listener used for zoom
		// dragging is attached to plotArea inside buildLayout.
		addMouseListener(this);
	}

	/**
	 * Create a new chart panel with the given information
	 * 
	 * @param title
	 *            the title for the chart - String or JComponent
	 * @param xAxis
	 *            the x axis definition for the chart
	 * @param yLeftAxis
	 *            the left y axis definition for teh chart
	 * @param yRightAxis
	 *            the right y axis definition for the chart
	 */
	public ChartPanel(Object title, AxisModel xAxis, AxisModel yLeftAxis, AxisModel yRightAxis)
	{
		this(title, xAxis, yLeftAxis, yRightAxis, null);
	}

	/**
	 * Reload all chart data for the plot
	 */
	public void reload()
	{
		// clear also detaches this panel from the three axis models and from the data set before
		// the plot reloads.
		clear();
		plotArea.reload();
	}

	/**
	 * Update both the x and y axis value for the dataset
	 * 
	 * @param data
	 *            the dataset to set
	 */
	public void updateAxes(DataSet data)
	{
		// Runs only when the first series has at least one point. The types of that first point's
		// y and x values decide the axis kinds for the whole chart, and an empty data set leaves
		// the axes untouched.
		if (data.getSeries().size() > 0 && ((Series) data.getSeries().get(0)).getPointCount() > 0)
		{
			DataPoint model = (DataPoint) ((Series) data.getSeries().get(0)).getPoints().get(0);
			if (model != null)
			{
				// left y axis (position 0), typed after the y value of the first point
				yAxis:
				{
					// Float is treated the same as Double and gets a number axis. For example, a
					// Double y value with a Date x value yields a number axis at position 0 and a
					// date axis at position 2.
					if (model.getY() instanceof Double || model.getY() instanceof Float)
					{
						setAxis(ChartAxes.createNumberAxis(0, yLeftAxisLabel.getText(), data.getYValues()));
						if (controlFlag == 0)
							break yAxis;
					}
					if (model.getY() instanceof Date)
					{
						setAxis(ChartAxes.createDateAxis(0, yLeftAxisLabel.getText(), data.getYValues()));
						if (controlFlag == 0)
							break yAxis;
					}
					// A Long y value gets a long axis. Any type not matched above, such as a
					// String, falls to the category axis.
					if (model.getY() instanceof Long)
					{
						setAxis(ChartAxes.createLongAxis(0, yLeftAxisLabel.getText(), data.getYValues()));

						if (controlFlag != 0)
							setAxis(ChartAxes.createCategoryAxis(0, yLeftAxisLabel.getText(), data.getYValues()));
					}
					else
					{
						setAxis(ChartAxes.createCategoryAxis(0, yLeftAxisLabel.getText(), data.getYValues()));
					}
				}
				// x axis (position 2), typed after the x value of the first point
				if (model.getX() instanceof Double || model.getX() instanceof Float)
				{
					setAxis(ChartAxes.createNumberAxis(2, xAxisLabel.getText(), data.getXValues()));
					if (controlFlag == 0)
						return;
				}
				if (model.getX() instanceof Date)
				{
					setAxis(ChartAxes.createDateAxis(2, xAxisLabel.getText(), data.getXValues()));
					if (controlFlag == 0)
						return;
				}
				if (model.getX() instanceof Long)
				{
					setAxis(ChartAxes.createLongAxis(2, xAxisLabel.getText(), data.getXValues()));
					if (controlFlag == 0)
						return;
				}
				setAxis(ChartAxes.createCategoryAxis(2, xAxisLabel.getText(), data.getXValues()));
			}
		}
	}

	/**
	 * Replace all series in the chart with the supplied list
	 * 
	 * @param models
	 *            the list of series to use
	 */
	public void setGraphModels(List<GraphModel> models)
	{
		// Detaching first stops data set events from adding or removing models behind the caller's
		// list. replaceGraphs then builds a new internal DataSet from the models' series.
		if (dataSet != null)
		{
			dataSet.removeDataSetListener(this);
			dataSet = null;
			rendererListener = null;
		}
		replaceGraphs(models);
	}

	/**
	 * Set the DataSet to use for plotting
	 * 
	 * @param dataSet
	 *            the DataSet to use
	 * @param includePoints
	 *            whether points should be rendered
	 * @param customRenderer
	 *            the custom renderer
	 * @param listen
	 *            whether changes to the DataSet should be automatically reflected in the view
	 */
	public void setDataSet(DataSet dataSet, boolean includePoints, ChartRenderer customRenderer, boolean listen)
	{
		// The old set stops notifying this panel before any models are rebuilt. Otherwise its
		// events would still reach the new view.
		if (this.dataSet != null)
		{
			this.dataSet.removeDataSetListener(this);
		}
		Iterator it = dataSet.getSeries().iterator();
		List<GraphModel> models = new ArrayList<GraphModel>();
		while (it.hasNext())
		{
			Series series = (Series) it.next();
			// Every series gets the same customRenderer, so rendererSet ends up holding that one
			// renderer. mouseMoved then reaches it both as rendererListener and through the set.
			models.add(new GraphModel(series, includePoints, customRenderer));
		}
		replaceGraphs(models);

		this.dataSet = dataSet;
		this.rendererListener = customRenderer;
		showPoints = includePoints;
		// Without listen, later changes to the data set are not reflected, because no onDataAdded,
		// onDataRemoved or onDataChanged calls arrive.
		if (listen)
		{
			this.dataSet.addDataSetListener(this);
		}
	}

	/**
	 * Set the DataSet to use for plotting
	 * 
	 * @param dataSet
	 *            the DataSet to use
	 * @param includePoints
	 *            whether points should be rendered
	 * @param listen
	 *            whether changes to the DataSet should be automatically reflected in the view
	 */
	public void setDataSet(DataSet dataSet, boolean includePoints, boolean listen)
	{
		if (this.dataSet != null)
		{
			this.dataSet.removeDataSetListener(this);
		}
		Iterator it = dataSet.getSeries().iterator();
		List<GraphModel> models = new ArrayList<GraphModel>();
		while (it.hasNext())
		{
			Object obj = it.next();
			// Only TimeDataSeries entries become models, each with its own renderer. Other series
			// stay in the stored data set but appear in neither the legend nor the plot.
			// rendererListener is left unchanged here.
			if (obj instanceof TimeDataSeries)
			{
				TimeDataSeries series = (TimeDataSeries) obj;
				models.add(new GraphModel(series, includePoints, series.getRenderer()));
			}
		}
		replaceGraphs(models);

		this.dataSet = dataSet;
		showPoints = includePoints;
		if (listen)
		{
			this.dataSet.addDataSetListener(this);
		}
	}

	/**
	 * Add a GraphModel to the chart
	 * 
	 * @param model
	 *            the GraphModel to add
	 */
	public void addGraphModel(GraphModel model)
	{
		// The model's renderer must be non-null. This panel registers for its property changes so
		// that font updates reach the legend and plot.
		model.getRenderer().addPropertyChangeListener(this);
		graphModels.add(model);
		rebuildLegend();
		plotArea.repaint();
		if (dataSet != null)
		{
			// The series is appended to the current data set so that exports and zooming see it.
			// When dataSet is null, only the legend and plot change.
			dataSet.addSeries(model.getSeries());
		}
	}

	/**
	 * Remove the GraphModel with the specified name
	 * <p>
	 * Note: If more than one model has the same name only the first is removed
	 * </p>
	 * 
	 * @param modelName
	 *            the name of the GraphModel to remove
	 */
	public void removeGraphModel(String modelName)
	{
		// Names are compared with equals, so every model name must be non-null. The data set and
		// renderer listeners are left as they are.
		for (Iterator i = graphModels.iterator(); i.hasNext();)
		{
			GraphModel model = (GraphModel) i.next();
			if (model.getName().equals(modelName))
			{
				graphModels.remove(model);
				// Breaking right after the list removal means the iterator is never advanced again
				// once the list has changed.
				if (controlFlag == 0)
					break;
			}
		}
		rebuildLegend();
		plotArea.repaint();
	}

	/**
	 * Set the x axis model
	 * 
	 * @param xAxisModel
	 *            the new model to use
	 */
	public void setXAxisModel(AxisModel xAxisModel)
	{
		// The new model is shown on the label and the plot, but this method neither registers this
		// panel as its listener nor calls refresh.
		this.xAxisModel = xAxisModel;
		if (this.xAxisModel != null)
		{
			xAxisLabel.setText(this.xAxisModel.getTitle());
			if (controlFlag != 0)
				xAxisLabel.setText("");
		}
		else
		{
			xAxisLabel.setText("");
		}
		plotArea.setXAxisModel(this.xAxisModel);
	}

	/**
	 * Set the left y axis model
	 * 
	 * @param yAxisModel
	 *            the new model to use
	 */
	public void setYLeftAxisModel(AxisModel yAxisModel)
	{
		yLeftAxisModel = yAxisModel;
		if (yLeftAxisModel != null)
		{
			yLeftAxisLabel.setText(yLeftAxisModel.getTitle());
			if (controlFlag != 0)
				yLeftAxisLabel.setText("");
		}
		else
		{
			yLeftAxisLabel.setText("");
		}
		plotArea.setYLeftAxisModel(yLeftAxisModel);
	}

	/**
	 * Set the right y axis model
	 * 
	 * @param yRightAxisModel
	 *            the new model to use
	 */
	public void setYRightAxisModel(AxisModel yRightAxisModel)
	{
		this.yRightAxisModel = yRightAxisModel;
		if (this.yRightAxisModel != null)
		{
			yRightAxisLabel.setText(this.yRightAxisModel.getTitle());
			if (controlFlag != 0)
				yRightAxisLabel.setText("");
		}
		else
		{
			yRightAxisLabel.setText("");
		}
		plotArea.setYRightAxisModel(this.yRightAxisModel);
	}

	/**
	 * Set the custom renderer for the chart
	 * 
	 * @param customRenderer
	 */
	public void setCustomRenderer(ChartRenderer customRenderer)
	{
		this.customRenderer = customRenderer;
	}

	/**
	 * Get the custom renderer for the chart
	 * 
	 * @return the renderer
	 */
	public ChartRenderer getCustomRenderer()
	{
		return customRenderer;
	}

	/**
	 * Get all GraphModels for this chart
	 * 
	 * @return a List of GraphModel
	 */
	public List<GraphModel> getGraphModels()
	{
		return graphModels;
	}

	/**
	 * Set custom chart properties
	 * 
	 * @param chartProperties
	 *            a Map of property keys and values
	 */
	public void setChartProperties(Map chartProperties)
	{
		// Merges into the existing map and overwrites keys that already exist. Nothing is
		// refreshed here, so changes made after construction show only after refresh. A null map
		// throws from putAll, which is why the constructor checks for null.
		properties.putAll(chartProperties);
	}

	/**
	 * Get a property value for this chart
	 * 
	 * @param key
	 *            the property key
	 * @return the value of the property
	 */
	public Object getProperty(Object key)
	{
		return properties.get(key);
	}

	/**
	 * Set whether to draw graphs on the plot
	 * 
	 * @param paintingEnabled
	 *            whether to draw graphs
	 */
	public void setGraphPaintingEnabled(boolean paintingEnabled)
	{
		// A repaint is requested only when painting is turned back on. Turning it off leaves the
		// current pixels until the next repaint.
		plotArea.setGraphPaintingEnabled(paintingEnabled);
		if (paintingEnabled)
		{
			plotArea.repaint();
		}
	}

	/**
	 * Get the accessibility context for the plot
	 * 
	 * @return the accessibility context
	 */
	public AccessibleContext getPlotAccessibility()
	{
		// The null check covers calls made before buildLayout has created the plot.
		return plotArea == null ? null : plotArea.getAccessibleContext();
	}

	public void setEditingEnabled(boolean enabled)
	{
		// Components that are not LegendItems are skipped.
		for (int i = 0; i < legendPanel.getComponents().length; i++)
		{
			Component cmp = legendPanel.getComponents()[i];
			if (cmp instanceof LegendItem)
			{
				((LegendItem) cmp).setEditingEnabled(enabled);
			}
		}
	}

	/**
	 * Only repaint the plot
	 */
	public void repaintPlot()
	{
		plotArea.repaint();
	}

	/**
	 * Refresh the layout of the chart
	 */
	public void refresh()
	{

		// Rebuilds the whole component tree, because removeAll drops the title, labels, swatch,
		// buttons and plot, and buildLayout creates new ones. While automatic repaint is off,
		// calls are dropped, and turning it back on triggers one refresh.
		if (automaticRepaint)
		{
			removeAll();
			buildLayout();
			rebuildLegend();
			plotArea.repaint();
			repaint();
		}

	}

	/**
	 * Rebuild the legend from the current graph models
	 */
	protected void rebuildLegend()
	{
		// Both keys must map to Booleans, since they are unboxed. With no models, or the legend
		// property false, the legend is hidden and the method returns when controlFlag is zero.
		if (graphModels.isEmpty() || !(Boolean) properties.get(STRINGS[79]))
		{
			legendWrapper.setBorder(null);
			legendPanel.setVisible(false);
			legendWrapper.setVisible(false);
			if (controlFlag == 0)
				return;
		}

		// The cast assumes every child of legendPanel is a LegendItem. Each one is disposed before
		// removeAll drops it.
		for (int i = 0; i < legendPanel.getComponentCount(); i++)
		{
			LegendItem item = (LegendItem) legendPanel.getComponent(i);
			item.dispose();
		}
		legendPanel.removeAll();
		layoutLegend();

		// The empty border is set only when this property is true. Otherwise the wrapper keeps
		// whatever border it had, such as null from an earlier hide.
		if ((Boolean) properties.get(STRINGS[80]))
		{
			legendWrapper.setBorder(emptyBorder);
		}
		legendPanel.setVisible(true);
		legendWrapper.setVisible(true);
		// Revalidation is needed because the wrapper's children changed size and count.
		legendWrapper.revalidate();
		legendWrapper.repaint();
	}

	/**
	 * Replace the series in the dataSet with the supplied list
	 */
	protected void replaceGraphs(List<GraphModel> models)
	{
		// graphModels is cleared before models is copied. Passing the live list from
		// getGraphModels would therefore leave the chart empty.
		graphModels.clear();
		rendererSet.clear();
		graphModels.addAll(models);
		// A new DataSet is made on every call, and this panel does not listen to it. The
		// setDataSet overloads replace it right after.
		dataSet = new DataSet();
		for (int i = 0; i < graphModels.size(); i++)
		{
			// This panel is registered with each model's renderer. A renderer shared by several
			// models appears once in rendererSet because it is a HashSet.
			graphModels.get(i).getRenderer().addPropertyChangeListener(this);
			rendererSet.add(graphModels.get(i).getRenderer());
			dataSet.addSeries(graphModels.get(i).getSeries());
		}
		rebuildLegend();
		plotArea.repaint();
	}

	/**
	 * Initialise the default chart properties
	 */
	private void initDefaults()
	{
		// Every key later read with an unboxing or non-null cast needs a value here or in the
		// caller's properties. The values come from ChartConstants or from literals.
		properties.put(STRINGS[72], ChartConstants.DEFAULT_VALUE_72);
		properties.put(STRINGS[50], ChartConstants.DEFAULT_VALUE_50);
		properties.put(STRINGS[47], ChartConstants.DEFAULT_VALUE_47);
		properties.put(STRINGS[35], ChartConstants.DEFAULT_VALUE_35);
		properties.put(STRINGS[48], ChartConstants.DEFAULT_VALUE_48);
		properties.put(STRINGS[54], ChartConstants.DEFAULT_VALUE_54);
		properties.put(STRINGS[66], ChartConstants.DEFAULT_VALUE_66);
		properties.put(STRINGS[36], ChartConstants.DEFAULT_VALUE_36);
		properties.put(STRINGS[52], ChartConstants.DEFAULT_VALUE_52);
		properties.put(STRINGS[60], Boolean.TRUE);
		properties.put(STRINGS[29], ChartConstants.DEFAULT_VALUE_29);
		properties.put(STRINGS[43], ChartConstants.DEFAULT_VALUE_43);
		properties.put(STRINGS[30], ChartConstants.DEFAULT_VALUE_30);
		properties.put(STRINGS[28], ChartConstants.DEFAULT_VALUE_28);
		properties.put(STRINGS[71], ChartConstants.DEFAULT_VALUE_71);
		properties.put(STRINGS[68], false);
		properties.put(STRINGS[27], false);
		properties.put(STRINGS[26], ChartConstants.DEFAULT_VALUE_26);
		properties.put(STRINGS[59], ChartConstants.DEFAULT_VALUE_59);
		properties.put(STRINGS[64], ChartConstants.DEFAULT_VALUE_64);
		properties.put(STRINGS[67], ChartConstants.DEFAULT_VALUE_67);
		properties.put(STRINGS[49], ChartConstants.DEFAULT_VALUE_49);
		properties.put(STRINGS[53], ChartConstants.DEFAULT_VALUE_53);
		properties.put(STRINGS[25], ChartConstants.DEFAULT_VALUE_25);
		properties.put(STRINGS[42], ChartConstants.DEFAULT_VALUE_42);
		properties.put(STRINGS[39], ChartConstants.DEFAULT_VALUE_39);
		properties.put(STRINGS[62], ChartConstants.DEFAULT_VALUE_62);
		properties.put(STRINGS[44], 1);
		properties.put(STRINGS[37], ChartConstants.DEFAULT_VALUE_37);
		properties.put(STRINGS[23], ChartConstants.DEFAULT_VALUE_23);
		properties.put(STRINGS[40], ChartConstants.DEFAULT_VALUE_40);
		properties.put(STRINGS[55], ChartConstants.DEFAULT_VALUE_55);
		properties.put(STRINGS[33], ChartConstants.DEFAULT_VALUE_33);
		properties.put(STRINGS[61], ChartConstants.DEFAULT_VALUE_61);
		properties.put(STRINGS[21], ChartConstants.DEFAULT_VALUE_21);
		properties.put(STRINGS[24], ChartConstants.DEFAULT_VALUE_24);
		properties.put(STRINGS[34], STRINGS[51]);
		properties.put(STRINGS[22], ChartConstants.DEFAULT_VALUE_22);
		properties.put(STRINGS[56], ChartConstants.DEFAULT_VALUE_56);
		properties.put(STRINGS[57], STRINGS[31]);
		properties.put(STRINGS[63], true);
		properties.put(STRINGS[32], true);
		properties.put(STRINGS[69], ChartConstants.DEFAULT_VALUE_69);
		properties.put(STRINGS[45], ChartConstants.DEFAULT_VALUE_45);
		// The default outer margin is 12 pixels on every side. buildLayout uses it to pad the
		// title, legend and labels.
		properties.put(STRINGS[41], new Insets(12, 12, 12, 12));
		properties.put(STRINGS[70], Color.WHITE);
		properties.put(STRINGS[46], STRINGS[38]);
		properties.put(STRINGS[65], true);
		properties.put(STRINGS[58], false);
	}

	/**
	 * Build the layout for the chart
	 */
	private void buildLayout()
	{
		// Grid when no legend offset applies: column 0 holds the left label, 1 the plot, 2 the
		// right label and 3 an east legend. Row 0 holds the title, 1 the swatch or buttons, 2 the
		// plot, 3 the x label and 4 a bottom legend. A west legend sets xOffset to 1, moving the
		// plot to column 2. A top legend sets yOffset to 1, moving the plot to row 3.
		Color background = (Color) getProperty(STRINGS[2]);
		Insets insets = (Insets) getProperty(STRINGS[5]);

		JPanel swatchPanel = new JPanel();
		swatchPanel.setOpaque(false);
		swatchPanel.setLayout(new GridBagLayout());
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.insets = new Insets(0, 10, 0, 10);
		gbc.anchor = GridBagConstraints.WEST;

		// The swatch is drawn at a fixed 25 by 25 pixels, with a 20 by 20 minimum so the layout
		// cannot squeeze it to nothing.
		colorSwatch = new ColorSwatch(25, 25, (Color) getProperty(STRINGS[13]));
		TextLabel label = new TextLabel((String) getProperty(STRINGS[14]));
		colorSwatch.setMinimumSize(new Dimension(20, 20));
		swatchPanel.setBackground(Color.WHITE);
		swatchPanel.add(colorSwatch, gbc);
		gbc.gridx++;
		gbc.weightx = .9;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		swatchPanel.add(label, gbc);

		legendWrapper = new JPanel(new GridBagLayout());
		legendWrapper.setBackground(background);

		legendPanel = new LegendPanel(this, new GridBagLayout());
		legendPanel.setBackground(background);

		// Boolean.TRUE.equals accepts a missing or null value as false, unlike the unboxing casts
		// used elsewhere.
		if (Boolean.TRUE.equals(getPropertyValue(STRINGS[7])))
		{
			legendPanel.setBorder(BorderFactory.createEmptyBorder(6, 12, 4, 12));
			if (controlFlag != 0)
				legendPanel.setBorder(BorderFactory.createEmptyBorder(2, 2, 2, 2));
		}
		else
		{
			legendPanel.setBorder(BorderFactory.createEmptyBorder(2, 2, 2, 2));
		}
		legendWrapper.add(legendPanel, new GridBagConstraints(0, 0, 1, 1, 0, 0, GridBagConstraints.NORTHWEST,
				GridBagConstraints.NONE, new Insets(2, 2, 2, 2), 0, 0));
		// The position must be a non-null String, because String.compareTo throws on null. A value
		// that matches none of the options falls through to the bottom placement.
		String legendPos = (String) getProperty(STRINGS[11]);

		int xOffset = 0;
		int yOffset = 0;
		legendPlacement:
		{
			if (STRINGS[15].compareTo(legendPos) == 0)
			{
				add(legendWrapper, new GridBagConstraints(3, 2, 1, 1, 0, 0, GridBagConstraints.WEST,
						GridBagConstraints.NONE, new Insets(0, 0, 0, insets.right), 0, 0));
				if (controlFlag == 0)
					break legendPlacement;
			}
			if (STRINGS[6].compareTo(legendPos) == 0)
			{
				add(legendWrapper, new GridBagConstraints(0, 2, 1, 1, 0, 0, GridBagConstraints.EAST,
						GridBagConstraints.NONE, new Insets(0, insets.left, 0, 0), 0, 0));
				xOffset = 1;
				if (controlFlag == 0)
					break legendPlacement;
			}
			if (STRINGS[3].compareTo(legendPos) == 0)
			{
				add(legendWrapper, new GridBagConstraints(1, 1, 1, 1, 0, 0, GridBagConstraints.SOUTH,
						GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
				yOffset = 1;
				if (controlFlag == 0)
					break legendPlacement;
			}
			if (STRINGS[9].compareTo(legendPos) == 0)
			{
				// With no zoom history, this placement anchors EAST in its cell, and after a zoom
				// it anchors SOUTH.
				int orientation = zoomHistory.isEmpty() ? GridBagConstraints.EAST : GridBagConstraints.SOUTH;
				add(legendWrapper, new GridBagConstraints(1, 2, 1, 1, 0, 0, orientation, GridBagConstraints.NONE, new Insets(
						0, 0, 0, insets.right), 0, 0));
				yOffset = 1;
				if (controlFlag == 0)
					break legendPlacement;
			}
			add(legendWrapper, new GridBagConstraints(1, 4, 1, 1, 0, 0, GridBagConstraints.NORTH,
					GridBagConstraints.NONE, new Insets(0, 0, insets.bottom, 0), 0, 0));
		}
		setBackground(background);
		addTitle(insets, xOffset, yOffset);
		// Short-circuiting means xAxisModel is read only when both flags are true, and then it
		// must be non-null. The swatch row appears only when the x axis has at least one range.
		if ((Boolean) getProperty(STRINGS[4]) && (Boolean) getProperty(STRINGS[12]) && xAxisModel.getRanges() != null
				&& xAxisModel.getRanges().size() > 0)
		{
			Color c = (Color) getProperty(STRINGS[10]);
			// The swatch was built with the colour at STRINGS[13], and here it is replaced with
			// the colour at STRINGS[10].
			colorSwatch.color = (c);
			// A gridwidth of 0 is GridBagConstraints.REMAINDER, so the swatch row spans to the end
			// of its row.
			add(swatchPanel, new GridBagConstraints(0 + xOffset, 1 + yOffset, 0, 1, 0, 0, GridBagConstraints.CENTER,
					GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
		}
		// The buttons exist only after at least one zoom, because zoomToSelection pushes history
		// and then calls refresh.
		if ((Boolean) getProperty(STRINGS[8]) && !zoomHistory.isEmpty())
		{
			zoomButtons = createZoomButtons();

			add(zoomButtons, new GridBagConstraints(1 + xOffset, 1 + yOffset, 1, 1, 0, 0, GridBagConstraints.LINE_END,
					GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
		}
		// The plot is rebuilt with the current axis models on every layout. Its motion listener
		// drives drag zooming and hover forwarding.
		plotArea = new ChartPlot(this, xAxisModel, yLeftAxisModel, yRightAxisModel);

		add(plotArea, new GridBagConstraints(1 + xOffset, 2 + yOffset, 1, 1, 1, 1, GridBagConstraints.NORTHWEST,
				GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
		plotArea.addMouseMotionListener(this);
		// The labels must exist before applyFonts runs, so these calls come last.
		addYLeftAxisLabel(insets, xOffset, yOffset);
		addYRightAxisLabel(insets, xOffset, yOffset);
		addXAxisLabel(insets, xOffset, yOffset);
		applyFonts();
	}

	protected void addTitle(Insets insets, int xOffset, int yOffset)
	{
		// The gap under the title is 12 pixels only when the legend wrapper is hidden. A JPanel
		// starts visible, so a wrapper freshly made in buildLayout gives 0.
		int titleTopInset = legendWrapper.isVisible() ? 0 : 12;

		if (title instanceof String)
		{
			// The String is replaced for good by a dark-blue JLabel. applyFonts then overrides
			// that colour with the property value.
			title = new JLabel((String) title);
			((JLabel) title).setForeground(new Color(0, 0, 102));
			add((JLabel) title, new GridBagConstraints(0 + xOffset, 0, 0, 1, 0, 0, GridBagConstraints.NORTHWEST,
					GridBagConstraints.HORIZONTAL,
					new Insets(insets.top, insets.left, titleTopInset, 0), 0, 0));
			if (controlFlag == 0)
				return;
		}
		// A title that is neither a String nor a Component is not shown at all.
		if (title instanceof Component)
		{
			add((Component) title, new GridBagConstraints(0 + xOffset, 0, 0, 1, 0, 0, GridBagConstraints.NORTHWEST,
					GridBagConstraints.HORIZONTAL,
					new Insets(insets.top, insets.left, titleTopInset, 0), 0, 0));
		}
	}

	/**
	 * Add the X axis label
	 * 
	 * @param insets
	 *            the insets to use
	 * @param xOffset
	 *            the x offset to use
	 * @param yOffset
	 *            the y offset to use
	 */
	protected void addXAxisLabel(Insets insets, int xOffset, int yOffset)
	{
		// The label is blank when there is no x model or when the property at STRINGS[17] is true.
		// It sits under the plot column.
		if (xAxisModel == null || (Boolean) getProperty(STRINGS[17]))
		{
			xAxisLabel = new JLabel("");
		}
		else
		{
			xAxisLabel = new JLabel(xAxisModel.getTitle());
			if (controlFlag != 0)
				xAxisLabel = new JLabel("");
		}
		add(xAxisLabel, new GridBagConstraints(1 + xOffset, 3 + yOffset, 1, 1, 0, 0, GridBagConstraints.CENTER,
				GridBagConstraints.NONE, new Insets(0, 0, insets.bottom, 0), 0, 0));
	}

	/**
	 * Add the Y right axis label
	 * 
	 * @param insets
	 *            the insets to use
	 * @param xOffset
	 *            the x offset to use
	 * @param yOffset
	 *            the y offset to use
	 */
	protected void addYRightAxisLabel(Insets insets, int xOffset, int yOffset)
	{
		// Unlike the left label, this label has no hiding property and is blank only when there is
		// no right model.
		if (yRightAxisModel == null)
		{
			yRightAxisLabel = new AxisLabel("", false, this);
		}
		else
		{
			yRightAxisLabel = new AxisLabel(yRightAxisModel.getTitle(), false, this);
			if (controlFlag != 0)
				yRightAxisLabel = new AxisLabel("", false, this);
		}
		add(yRightAxisLabel, new GridBagConstraints(2 + xOffset, 2 + yOffset, 1, 1, 0, 1, GridBagConstraints.CENTER,
				GridBagConstraints.NONE, new Insets(0, 0, 0, insets.right), 0, 0));
	}

	/**
	 * Add the Y axis left label
	 * 
	 * @param insets
	 *            the insets to use
	 * @param xOffset
	 *            the x offset to use
	 * @param yOffset
	 *            the y offset to use
	 */
	protected void addYLeftAxisLabel(Insets insets, int xOffset, int yOffset)
	{
		// The label is blank when there is no left model or when the property at STRINGS[18] is
		// true.
		if (yLeftAxisModel == null || (Boolean) getProperty(STRINGS[18]))
		{
			yLeftAxisLabel = new AxisLabel("", false, this);
		}
		else
		{
			yLeftAxisLabel = new AxisLabel(yLeftAxisModel.getTitle(), false, this);
			if (controlFlag != 0)
				yLeftAxisLabel = new AxisLabel("", false, this);
		}
		// A y weight of 1 lets this row share vertical space with the plot.
		add(yLeftAxisLabel, new GridBagConstraints(0 + xOffset, 2 + yOffset, 1, 1, 0, 1, GridBagConstraints.CENTER,
				GridBagConstraints.NONE, new Insets(0, insets.left, 0, 0), 0, 0));
	}

	private void applyFonts()
	{
		if (title instanceof Component)
		{
			// The size is the property font's size plus the look-and-feel offset. For example, a
			// 12-point font with an offset of 2 becomes 14 points.
			Font titleFont = (Font) getProperty(STRINGS[83]);
			Font font = titleFont.deriveFont((float) (titleFont.getSize() + NokiaLookAndFeel.getFontSizeOffset()));
			((Component) title).setForeground((Color) getProperty(STRINGS[86]));
			((Component) title).setFont(font);
		}
		// All three axis labels share one derived font and one colour.
		Font labelFont = (Font) getProperty(STRINGS[84]);
		Font font = labelFont.deriveFont((float) (labelFont.getSize() + NokiaLookAndFeel.getFontSizeOffset()));
		Color color = (Color) getProperty(STRINGS[85]);
		xAxisLabel.setForeground(color);
		yLeftAxisLabel.setForeground(color);
		yRightAxisLabel.setForeground(color);
		xAxisLabel.setFont(font);
		yLeftAxisLabel.setFont(font);
		yRightAxisLabel.setFont(font);
	}

	private void layoutLegend()
	{
		GridBagConstraints gbc = new GridBagConstraints(0, 0, 1, 1, 0, 0, GridBagConstraints.NORTHWEST,
				GridBagConstraints.NONE, new Insets(0, 0, 0, 8), 0, 0);
		// With the property at STRINGS[77] present, the column count is the Integer at
		// STRINGS[78]. Otherwise, more than 8 models gives size/4+1 columns if that is at most 4.
		// For example, 10 models give 3 columns, while 16 models give 5 and keep the default. The
		// count must be above zero, or the row calculation divides by zero.
		int columnCount = ChartConstants.DEFAULT_LEGEND_COLUMNS;
		columns:
		{
			if (properties.get(STRINGS[77]) != null)
			{
				columnCount = ((Integer) properties.get(STRINGS[78])).intValue();
				if (controlFlag == 0)
					break columns;
			}
			if (graphModels.size() > 8)
			{
				int cols = (graphModels.size() / 4) + 1;
				columnCount = (cols <= 4) ? cols : columnCount;
			}
		}
		List list = new ArrayList(graphModels);

		// This is the ceiling of size/columns. For example, 10 models in 3 columns give 4 rows.
		int legendRows = list.size() % columnCount == 0 ? list.size() / columnCount : (list.size() / columnCount) + 1;

		// When the property is false, the legend lists models in reverse order.
		if (!((Boolean) properties.get(STRINGS[76])).booleanValue())
		{
			Collections.reverse(list);
		}

		legendItems.clear();
		for (int i = 0; i < list.size(); i++)
		{
			GraphModel m = (GraphModel) list.get(i);
			LegendItem item = new LegendItem(this, m);
			item.setToolTipText(m.getToolTipText());
			legendItems.add(item);
			legendPanel.add(item, gbc);

			// Items fill column by column, wrapping to the next column when gridy reaches
			// legendRows. For example, 10 items in 4 rows give columns of 4, 4 and 2.
			gbc.gridy++;
			// The right gap for the next item is chosen from the column just filled, before any
			// wrap to a new column.
			gbc.insets = (gbc.gridx == columnCount - 1 && controlFlag == 0) ? new Insets(0, 0, 0, 0) : new Insets(0, 0,
					0, 8);

			if (gbc.gridy == legendRows)
			{
				gbc.gridy = 0;
				gbc.gridx++;
			}
		}
	}

	/**
	 * Each action object receives this panel, which it then acts on.
	 */
	private JPanel createZoomButtons()
	{
		JPanel buttonPanel = new JPanel();
		buttonPanel.setLayout(new BoxLayout(buttonPanel, BoxLayout.X_AXIS));

		JButton copyToClipboardButton = new JButton(STRINGS[81]);
		copyToClipboardButton.addActionListener(new CopyAction(this));
		buttonPanel.add(copyToClipboardButton);

		JButton csvExportButton = new JButton(STRINGS[82]);
		csvExportButton.addActionListener(new CsvExportAction(this));
		buttonPanel.add(csvExportButton);

		return buttonPanel;
	}

	/**
	 * A swatch of color for the chart
	 * 
	 */
	static class ColorSwatch extends JLabel
	{
		/**
		 * buildLayout assigns this field directly, and setPaintColor does not repaint.
		 */
		private Color color;
		private int width;
		private int height;

		ColorSwatch(int width, int height, Color color)
		{
			this.width = width;
			this.height = height;
			this.color = color;
			setPreferredSize(new Dimension(this.width, this.height));
		}

		public void setPaintColor(Color color)
		{
			this.color = color;
		}

		@Override
		public void paint(Graphics g)
		{
			g.setColor(color);
			// Uses the fixed width and height, not the component's actual size. At 25 by 25, the
			// fill is 21 by 21 starting at (2,2), inside a light gray outline from 0 to 24.
			g.fillRect(2, 2, width - 4, height - 4);
			g.setColor(Color.LIGHT_GRAY);
			g.drawRect(0, 0, width - 1, height - 1);
			// The superclass paints last, so any label text or icon appears on top of the swatch.
			super.paint(g);
		}
	}

	@Override
	public void setProperty(String key, Object value)
	{
		// A refresh happens only when the value actually changes by equals. Storing null over a
		// key that was already null still refreshes, because a null old value always counts as a
		// change.
		Object oldValue = properties.get(key);
		if (oldValue == null || !oldValue.equals(value))
		{
			properties.put(key, value);
			refresh();
		}
	}

	@Override
	public JPanel asComponent()
	{
		return this;
	}

	@Override
	public Map getProperties()
	{
		// Returns the live map. Writes made through it skip refresh.
		return properties;
	}

	@Override
	public void setAxis(ChartAxis axis)
	{
		// The axis must be an AxisModel because of the casts. A position other than 0, 1 or 2
		// changes nothing but still refreshes.
		final int position = axis.getPosition();
		// 2 = x axis, 0 = left y axis, 1 = right y axis
		if (position == 2)
		{
			xAxisModel = (AxisModel) axis;
		}
		else if (position == 0)
		{
			yLeftAxisModel = (AxisModel) axis;
		}
		else if (position == 1)
		{
			yRightAxisModel = (AxisModel) axis;
		}
		refresh();
	}

	@Override
	public Object getPropertyValue(String key)
	{
		return getProperties().get(key);
	}

	@Override
	public void setAutomaticRepaintEnabled(boolean enabled)
	{
		boolean oldValue = this.automaticRepaint;

		this.automaticRepaint = enabled;
		// Only a change from off to on triggers the one catch-up refresh.
		if (enabled && !oldValue)
		{
			refresh();
		}
	}

	@Override
	public ChartAxis getAxis(int orientation)
	{
		// Uses the same position codes as setAxis and returns null for any other value.
		if (orientation == 2)
		{
			return xAxisModel;
		}
		else if (orientation == 0)
		{
			return yLeftAxisModel;
		}
		else if (orientation == 1)
		{
			return yRightAxisModel;
		}
		else
		{
			return null;
		}
	}

	/**
	 * Export an image to a file
	 * 
	 * @param absoluteFileName
	 *            the absolute file name and path to save to
	 */

	@Override
	public void exportImage(String absoluteFileName)
	{
		// Off the event thread, the export is handed to an ImageExportRunnable and waited for. If
		// that fails, the method returns without writing when controlFlag is zero.
		if (!SwingUtilities.isEventDispatchThread())
		{
			try
			{
				SwingUtilities.invokeAndWait(new ImageExportRunnable(this, absoluteFileName));
				return;
			}
			catch (Exception e)
			{
				if (controlFlag == 0)
					return;
			}
		}
		try
		{
			// The format name comes from the string table. An IOException is swallowed, so the
			// caller gets no sign of a failed write.
			ImageIO.write((BufferedImage) this.renderImage(), STRINGS[73], new File(absoluteFileName));
		}
		catch (IOException iex)
		{

		}
	}

	/**
	 * Render an image
	 * 
	 * @return a BufferedImage to use for the render
	 */
	@Override
	public Image renderImage()
	{
		Dimension dim = getSize();
		// A panel that was never laid out has width 0. It is then sized to its preferred size and
		// laid out, and that size stays on the component.
		if (dim.width == 0)
		{
			dim = getPreferredSize();
			setSize(dim);
			doLayout();
		}

		boolean opaque = isOpaque();
		// Forcing opaque makes the background paint into the image. The original setting is
		// restored afterwards.
		setOpaque(true);
		BufferedImage bufferedImage = ImageFactory.createImage(dim.width, dim.height);
		Graphics2D g2 = bufferedImage.createGraphics();
		g2.setClip(new Rectangle(0, 0, dim.width, dim.height));
		paint(g2);
		g2.dispose();
		setOpaque(opaque);

		return bufferedImage;
	}

	/**
	 * Get the background colour for the chart panel
	 * 
	 * @return the background color
	 */
	@Override
	public Color getBackground()
	{
		// Falls back to a look-and-feel colour keyed by STRINGS[1] when no background is set.
		if (super.getBackground() != null)
		{
			return super.getBackground();
		}
		return LafUtils.getNonNLAFColor(STRINGS[1]);
	}

	/**
	 * Clears all the GraphModels, unregisters listeners and clears the plot.
	 */
	@Override
	public void clear()
	{
		// After clear, dataSet is null. The exports, the copy and zooming read dataSet and need a
		// new one first. rendererSet is emptied only when a data set was attached.
		graphModels.clear();
		for (int i = 0; i < legendPanel.getComponentCount(); i++)
		{
			LegendItem item = (LegendItem) legendPanel.getComponent(i);
			item.dispose();
		}
		legendPanel.removeAll();

		if (xAxisModel != null)
		{
			xAxisModel.removeChartModelListener(this);
		}
		if (yLeftAxisModel != null)
		{
			yLeftAxisModel.removeChartModelListener(this);
		}
		if (yRightAxisModel != null)
		{
			yRightAxisModel.removeChartModelListener(this);
		}
		if (dataSet != null)
		{
			dataSet.removeDataSetListener(this);
			dataSet = null;
			rendererListener = null;
			rendererSet.clear();
		}
		plotArea.clear();
	}

	@Override
	public void setTitle(Object title)
	{
		this.title = title;
		// A String title becomes a JLabel at the next layout. Nothing is rebuilt while automatic
		// repaint is off.
		refresh();
	}

	// below methods are listed in the interfaces

	@Override
	public void propertyChange(PropertyChangeEvent evt)
	{
		// Only the property named STRINGS[20] reacts. It updates fonts in the legend, the axis
		// labels and the plot, then repaints.
		if (STRINGS[20].equals(evt.getPropertyName()))
		{
			for (int i = 0; i < legendItems.size(); i++)
			{
				LegendItem item = (LegendItem) legendItems.get(i);
				item.updateFont();
			}
			applyFonts();
			plotArea.updateFonts();
			plotArea.repaint();
		}
	}

	@Override
	public void onAxisChanged(ChartAxis axis)
	{
		// Any axis change rebuilds the whole layout.
		refresh();
	}

	@Override
	public void onDataAdded(DataSet dataSet, Series series)
	{
		// New models reuse showPoints and rendererListener from the last setDataSet. The axes are
		// then retyped from the event's data set.
		addGraphModel(new GraphModel(series, showPoints, rendererListener));
		updateAxes(dataSet);
	}

	@Override
	public void onDataRemoved(DataSet dataSet, Series series)
	{
		// Removal goes by series name, so only the first model with that name is removed.
		removeGraphModel(series.getName());
		updateAxes(dataSet);
	}

	@Override
	public void onDataChanged(DataSet dataSet, Series series)
	{
		// The first model with the series' name is replaced at the same index, which keeps legend
		// order. A TimeDataSeries keeps its own renderer, and other series get rendererListener.
		GraphModel model = null;
		for (int i = 0; i < graphModels.size(); i++)
		{
			if (graphModels.get(i).getName().equals(series.getName()))
			{
				graphModels.remove(i);
				if (series instanceof TimeDataSeries)
				{
					TimeDataSeries s = (TimeDataSeries) series;
					model = new GraphModel(series, showPoints, s.getRenderer());
				}
				else
				{
					model = new GraphModel(series, showPoints, rendererListener);
				}
				graphModels.add(i, model);
				break;
			}
		}
		// With no match, no model is added, but the legend, axes and plot are still rebuilt.
		if (model != null)
		{
			model.getRenderer().addPropertyChangeListener(this);
		}
		rebuildLegend();
		updateAxes(dataSet);
		plotArea.repaint();
	}

	@Override
	public void copyDataToClipboard()
	{
		// The line separator comes from a system property named by the table. The header row is
		// the left y title followed by the series names, separated by tabs.
		String newline = System.getProperty(STRINGS[16]);
		List series = dataSet.getSeries();
		StringBuffer sb = new StringBuffer();
		sb.append(yLeftAxisModel.getTitle() + '\t');
		for (int i = 0; i < series.size(); i++)
		{
			sb.append(((Series) series.get(i)).getName());
			if (i < series.size() - 1)
			{
				sb.append('\t');
			}
		}
		sb.append(newline);
		// Each row is the x of the first series' j-th point, then every series' j-th y, so all
		// series must align by index and have at least as many points as the first. An empty
		// series list throws, and a first series with no points copies nothing. For example, 2
		// series with 3 points give a header and 3 rows of 3 cells.
		for (int j = 0; j < ((Series) series.get(0)).getPointCount(); j++)
		{
			for (int i = 0; i < series.size() + 1; i++)
			{
				if (i == 0)
				{
					sb.append(((DataPoint) ((Series) dataSet.getSeries().get(0)).getPoints().get(j)).getX().toString());
				}
				else
				{
					sb.append(((DataPoint) ((Series) dataSet.getSeries().get(i - 1)).getPoints().get(j)).getY()
							.toString());
				}
				if (i == series.size())
				{
					sb.append(newline);
				}
				else
				{
					sb.append('\t');
				}
			}
			// The clipboard is set inside the row loop, so it is replaced after each row. The
			// final content holds every row.
			StringSelection stringSelection = new StringSelection(sb.toString());
			try
			{
				Clipboard clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
				clipboard.setContents(stringSelection, this);
			}
			catch (Exception ex)
			{
				ex.printStackTrace();
			}
		}
	}

	@Override
	public void exportCsv(String absoluteFileName)
	{
		String newline = System.getProperty(STRINGS[74]);
		JFileChooser fileChooser = absoluteFileName == null ? new JFileChooser() : new JFileChooser(absoluteFileName);
		ExportFileFilter filter = new ExportFileFilter(this);
		fileChooser.setFileFilter(filter);
		int returnVal = fileChooser.showSaveDialog(this);
		if (returnVal == JFileChooser.APPROVE_OPTION)
		{
			File file = fileChooser.getSelectedFile();
			// The extension is added only under this panel's filter. The dot check runs on the
			// whole path string, so a dot in any directory name also prevents the extension.
			if (fileChooser.getFileFilter() == filter && fileChooser.getSelectedFile().toString().lastIndexOf('.') == -1)
			{
				file = new File(fileChooser.getSelectedFile().getPath() + STRINGS[75]);
			}
			// The keys are the union of every series' values lists in first-seen order,
			// deduplicated with equals through Vector.contains.
			Vector key = new Vector();
			for (int i = 0; i < dataSet.getSeriesCount(); i++)
			{

				List data = ((Series) dataSet.getSeries().get(i)).getValuesList();
				for (int j = 0; j < data.size(); j++)
				{
					if (!key.contains(data.get(j)))
					{
						key.add(data.get(j));
					}
				}
			}
			int seriesCount = dataSet.getSeriesCount();
			int keyCount = key.size();
			// values[series][key] holds the y of the point whose x equals that key. A later point
			// with the same x overwrites an earlier one, and a missing pair stays null.
			Object[][] values = new Object[seriesCount][keyCount];
			for (int i = 0; i < key.size(); i++)
			{
				for (int j = 0; j < dataSet.getSeriesCount(); j++)
				{
					List points = ((Series) dataSet.getSeries().get(j)).getPoints();
					for (int l = 0; l < points.size(); l++)
					{
						if (((DataPoint) points.get(l)).getX().equals(key.get(i)))
						{
							values[j][i] = ((DataPoint) points.get(l)).getY();
						}
					}
				}
			}
			try
			{
				FileWriter out = new FileWriter(file);
				List series = dataSet.getSeries();
				out.write(yLeftAxisModel.getTitle() + ',');
				for (int i = 0; i < series.size(); i++)
				{
					out.write(((Series) series.get(i)).getName());
					if (i < series.size() - 1)
					{
						out.write(',');
					}
				}
				out.write(newline);
				// Each row is the key, then one cell per series, with commas between cells and a
				// comma after every cell but the last. For example, series A with x values {1,2}
				// and series B with {2,3} give keys 1, 2 and 3, and the row for 3 is "3,,yB".
				for (int j = 0; j < keyCount; j++)
				{
					for (int i = 0; i < seriesCount + 1; i++)
					{
						// first column holds the x value, a missing y value leaves its cell empty
						if (i == 0)
						{
							out.write(key.get(j).toString());
						}
						else if (values[i - 1][j] != null)
						{
							out.write(values[i - 1][j].toString());
						}
						if (i == seriesCount)
						{
							out.write(newline);
						}
						else
						{
							out.write(',');
						}
					}
				}
				out.close();
			}
			catch (IOException ex)
			{
				ex.printStackTrace();
			}
		}
	}

	@Override
	public void exportCsvDialog()
	{
		// A null path makes the chooser open in its default directory.
		exportCsv(null);
	}

	@Override
	public void lostOwnership(Clipboard clipboard, Transferable contents)
	{

	}

	@Override
	public void mouseClicked(MouseEvent me)
	{
		// The menu is active only when the property at STRINGS[88] is set and the Boolean at
		// STRINGS[91] is true.
		if (getPropertyValue(STRINGS[88]) != null && (Boolean) getPropertyValue(STRINGS[91]))
		{
			if (me.getButton() == MouseEvent.BUTTON3)
			{
				// The menu is built once with CSV, copy and image items. Each item hides the menu
				// before acting.
				if (popupMenu == null)
				{
					{
						popupMenu = new JPopupMenu();
						JMenuItem cvsMenuItem = new JMenuItem(STRINGS[89]);
						JMenuItem copyMenuItem = new JMenuItem(STRINGS[90]);
						cvsMenuItem.addActionListener(new ActionListener()
						{
							@Override
							public void actionPerformed(ActionEvent e)
							{
								popupMenu.setVisible(false);
								exportCsvDialog();
							}
						});
						copyMenuItem.addActionListener(new ActionListener()
						{
							@Override
							public void actionPerformed(ActionEvent e)
							{
								popupMenu.setVisible(false);
								copyDataToClipboard();
							}
						});
						popupMenu.add(cvsMenuItem);
						popupMenu.add(copyMenuItem);
					}
					{
						JMenuItem exportImageMenuItem = new JMenuItem(STRINGS[87]);
						exportImageMenuItem.addActionListener(new ActionListener()
						{
							@Override
							public void actionPerformed(ActionEvent e)
							{
								popupMenu.setVisible(false);
								JFileChooser fc = new JFileChooser();
								// A null parent centres the dialog on the screen. exportImage then
								// runs on the event thread and writes directly.
								int val = fc.showSaveDialog(null);
								if (val == JFileChooser.APPROVE_OPTION)
								{
									String selectedName = fc.getSelectedFile().getPath();
									exportImage(selectedName);
								}
							}
						});
						popupMenu.add(exportImageMenuItem);
					}
				}
				// The menu is placed at the source component's screen location plus the click
				// offset, so it opens at the pointer.
				Point menuStart = me.getComponent().getLocationOnScreen();
				menuStart.x += me.getX();
				menuStart.y += me.getY();

				popupMenu.setLocation(menuStart);
				popupMenu.setVisible(true);
				if (controlFlag == 0)
					return;
			}

			// Any other button hides a menu that is open.
			if (popupMenu != null)
				popupMenu.setVisible(false);
		}
	}

	@Override
	public void mouseEntered(MouseEvent event)
	{

	}

	@Override
	public void mouseExited(MouseEvent event)
	{
		// The exit event goes to the same mouseMoved handlers that mouseMoved uses, followed by a
		// repaint. A rendererListener that is also in rendererSet receives it twice.
		if (rendererListener instanceof MouseMotionListener)
			((MouseMotionListener) rendererListener).mouseMoved(event);
		for (Iterator iter = rendererSet.iterator(); iter.hasNext();)
		{
			ChartRenderer smr = (ChartRenderer) iter.next();
			if (smr instanceof MouseMotionListener)
				((MouseMotionListener) smr).mouseMoved(event);
		}
		plotArea.repaint();
	}

	@Override
	public void mousePressed(MouseEvent event)
	{

	}

	@Override
	public void mouseReleased(MouseEvent evt)
	{
		// A zoom needs the property at STRINGS[19] to be true, a left-button release on the plot
		// and a drag already in progress.
		if ((Boolean) getPropertyValue(STRINGS[19]) && evt.getComponent() == plotArea
				&& evt.getButton() == MouseEvent.BUTTON1)
		{
			if (zoomSelecting)
			{
				zoomToSelection(evt);
			}
		}
	}

	private ZoomRange findZoomRange(Object minX, Object maxX, MouseEvent evt)
	{
		Object zoomMinX = null;
		Object zoomMaxX = null;
		Object prevX = null;
		// Walks the x values in order and maps each to a pixel. zoomMinX becomes the first value
		// at or right of the release point, and zoomMaxX the value just left of the drag start. A
		// null prevX leaves that slot open, so the next value fills it.
		for (Object value : dataSet.getXValues())
		{
			double pixelOfCoordinate = plotArea.getPixelForValue(value);

			if (pixelOfCoordinate >= evt.getX() && zoomMinX == null)
			{
				zoomMinX = value;
			}
			// the range starts at the value just before the drag start
			if (pixelOfCoordinate >= dragStart.x && zoomMaxX == null)
			{
				zoomMaxX = prevX;
			}
			prevX = value;
		}
		// If no value lies right of the release point, the end defaults to maxX. If none lies
		// right of the drag start, the start defaults to minX.
		zoomMinX = zoomMinX == null ? maxX : zoomMinX;
		zoomMaxX = zoomMaxX == null ? minX : zoomMaxX;
		if (zoomMinX instanceof Comparable && zoomMaxX instanceof Comparable)
		{
			// A result with zoomMinX at or below zoomMaxX comes back invalid. Examples are a
			// right-to-left drag or one that covers no point. For example, with x values 1 to 5 at
			// pixels 50 to 250 in steps of 50, a drag from 120 to 210 gives the range 2 to 5.
			if (((Comparable) zoomMinX).compareTo(zoomMaxX) <= 0)
			{
				zoomMinX = zoomMaxX = null;
				return new ZoomRange(zoomMinX, zoomMaxX);
			}
		}
		return new ZoomRange(zoomMaxX, zoomMinX);
	}

	private void zoomToSelection(MouseEvent evt)
	{
		zoomSelecting = false;
		// The x axis must hold at least one value. Its first and last values bound any fallback.
		Object minX = xAxisModel.getValues().get(0);
		Object maxX = xAxisModel.getValues().get(xAxisModel.getValues().size() - 1);
		ZoomRange zoomRange = findZoomRange(minX, maxX, evt);
		if (!zoomRange.isValid())
		{
			return;
		}
		// A range whose bounds are the very same objects as the axis ends covers everything, so no
		// zoom happens.
		if (zoomRange.getStart() == minX && zoomRange.getEnd() == maxX)
		{
			return;
		}
		List<Series> current = dataSet.getSeries();
		List<Series> selectedSeries = new ArrayList<Series>();
		List<Series> archiveSeries = new ArrayList<Series>();
		Iterator<Series> it = current.iterator();
		while (it.hasNext())
		{
			Series currentSeries = it.next();
			// Both bounds must appear in each series' values list. An indexOf of -1 would make
			// subList throw. For example, values [1,2,3,4,5] with the range 2 to 5 give indices 1
			// to 5 and keep [2,3,4,5].
			int startIndex = currentSeries.getValuesList().indexOf(zoomRange.getStart());
			int endIndex = currentSeries.getValuesList().indexOf(zoomRange.getEnd()) + 1;
			Series selectedSubSeries = null;
			Series archiveSeriesClone = null;

			if (currentSeries instanceof TimeDataSeries)
			{
				TimeDataSeries ts = (TimeDataSeries) currentSeries;
				selectedSubSeries = new TimeDataSeries(ts, ts.getRenderer());
				selectedSubSeries.setColor(ts.getColor());
				selectedSubSeries.setPoints(ts.getValuesList().subList(startIndex, endIndex), ts.getPointValuesList().subList(
						startIndex, endIndex));
				archiveSeriesClone = new TimeDataSeries(ts, ts.getRenderer());
				archiveSeriesClone.setColor(ts.getColor());
				archiveSeriesClone.setPoints(ts.getValuesList(), ts.getPointValuesList());
			}
			else
			{
				selectedSubSeries = Series.createFromLists(currentSeries.getName(), currentSeries.getColor(), currentSeries
						.getValuesList().subList(startIndex, endIndex), currentSeries.getPointValuesList().subList(startIndex,
						endIndex));
				archiveSeriesClone = Series.createFromLists(currentSeries.getName(), currentSeries.getColor(), currentSeries
						.getValuesList(), currentSeries.getPointValuesList());
			}

			selectedSubSeries.setValues(currentSeries.getValues());
			selectedSeries.add(selectedSubSeries);
			archiveSeries.add(archiveSeriesClone);
		}
		List<AxisModel.AxisMarker> intersectingXRanges = collectRanges(zoomRange.getStart(), zoomRange.getEnd(),
				xAxisModel.getRanges());
		List<AxisModel.AxisMarker> intersectingYLines = collectRanges(zoomRange.getStart(), zoomRange.getEnd(),
				xAxisModel.getLines());

		// The current data set and marker lists are saved before the new data replaces them, so
		// that undoZoom can put them back.
		HistoryEntry he = new HistoryEntry(dataSet, xAxisModel.getRanges(), xAxisModel.getLines());
		zoomHistory.push(he);
		applyDataSets(selectedSeries);
		applyRanges(intersectingXRanges, intersectingYLines);
		// refresh rebuilds the layout, and with history now non-empty the export buttons appear.
		refresh();
		return;
	}

	private void applyDataSets(List<Series> selectedSeries)
	{
		Series[] array = new Series[selectedSeries.size()];
		DataSet cl = new DataSet(selectedSeries.toArray(array));
		// The first series decides which setDataSet is used. TimeDataSeries keep their own
		// renderers, and others get rendererListener. The list must be non-empty.
		if (selectedSeries.get(0) instanceof TimeDataSeries)
		{
			setDataSet(cl, showPoints, automaticRepaint);
			updateAxes(cl);
			if (controlFlag == 0)
				return;
		}
		setDataSet(cl, showPoints, rendererListener, automaticRepaint);
		updateAxes(cl);
	}

	private void applyRanges(List<AxisModel.AxisMarker> xRanges, List<AxisModel.AxisMarker> yLines)
	{
		// Lines are added before ranges. Markers that are neither AxisLine nor AxisRange are
		// skipped.
		if (!yLines.isEmpty())
		{
			for (Iterator iter = yLines.iterator(); iter.hasNext();)
			{
				AxisModel.AxisMarker mark = (AxisModel.AxisMarker) iter.next();
				if (mark instanceof AxisModel.AxisLine)
				{
					AxisModel.AxisLine al = (AxisModel.AxisLine) mark;
					xAxisModel.addLine(al.getStart(), al.getEnd(), al.getColor());
				}
			}
		}
		if (!xRanges.isEmpty())
		{
			for (Iterator iter = xRanges.iterator(); iter.hasNext();)
			{
				AxisModel.AxisMarker mark = (AxisModel.AxisMarker) iter.next();
				if (mark instanceof AxisModel.AxisRange)
				{
					AxisModel.AxisRange ar = (AxisModel.AxisRange) mark;
					xAxisModel.addRange(ar.getRangeStart(), ar.getRangeEnd());
				}
			}
		}
	}

	private class HistoryEntry
	{
		private DataSet dataSet;
		private List<AxisModel.AxisRange> xRanges;
		private List<AxisModel.AxisLine> yRanges;

		/**
		 * Stores the references it is given, without copying them.
		 */
		public HistoryEntry(DataSet tmp, List<AxisModel.AxisRange> xRanges, List<AxisModel.AxisLine> yRanges)
		{
			dataSet = tmp;
			this.xRanges = xRanges;
			this.yRanges = yRanges;
		}

		public DataSet getDataSet()
		{
			return dataSet;
		}

		public List<AxisModel.AxisRange> getXRanges()
		{
			return xRanges;
		}

		public List<AxisModel.AxisLine> getYRanges()
		{
			return yRanges;
		}

	}

	private static class ZoomRange
	{
		Object start;
		Object end;

		public ZoomRange(Object start, Object end)
		{
			this.start = start;
			this.end = end;
		}

		public Object getStart()
		{
			return start;
		}

		public Object getEnd()
		{
			return end;
		}

		public boolean isValid()
		{
			// A range is valid only when both ends are non-null.
			return start != null && end != null;
		}
	}

	private void undoZoom(boolean top)
	{
		if (!zoomHistory.isEmpty())
		{
			HistoryEntry popped = null;
			// With top true, the history jumps back to the oldest entry and the stack is emptied.
			// Otherwise only the latest zoom is undone.
			if (top)
			{
				popped = zoomHistory.firstElement();
				zoomHistory.clear();
				if (controlFlag != 0)
					popped = zoomHistory.pop();
			}
			else
				popped = zoomHistory.pop();
			DataSet newCl = popped.getDataSet();
			// The current data set is cleared before the saved one is restored. The first series
			// of the saved set decides which setDataSet is used.
			dataSet.clear();
			if (newCl.getSeries().get(0) instanceof TimeDataSeries)
			{
				this.setDataSet(newCl, showPoints, automaticRepaint);
				if (controlFlag != 0)
					this.setDataSet(newCl, showPoints, rendererListener, automaticRepaint);
			}
			else
			{
				this.setDataSet(newCl, showPoints, rendererListener, automaticRepaint);
			}
			updateAxes(newCl);
			// Saved lines and ranges are passed back to the x axis model before the layout is
			// rebuilt.
			if (popped.getYRanges() != null)
			{
				for (Iterator iter = popped.getYRanges().iterator(); iter.hasNext();)
				{
					AxisModel.AxisLine al = (AxisModel.AxisLine) iter.next();
					xAxisModel.addLine(al.getStart(), al.getEnd(), al.getColor());
				}
			}
			if (popped.getXRanges() != null)
			{
				for (Iterator iter = popped.getXRanges().iterator(); iter.hasNext();)
				{
					AxisModel.AxisRange al = (AxisModel.AxisRange) iter.next();
					xAxisModel.addRange(al.getRangeStart(), al.getRangeEnd());
				}
			}
			refresh();
		}
	}

	private List<AxisModel.AxisMarker> collectRanges(Object zoomRangeStart, Object zoomRangeEnd,
			List<? extends AxisModel.AxisMarker> axisMarkers)
	{
		List<AxisModel.AxisMarker> ranges = new ArrayList<AxisModel.AxisMarker>();
		if (axisMarkers != null)
		{
			for (Iterator iter = axisMarkers.iterator(); iter.hasNext();)
			{
				AxisModel.AxisMarker axisMarker = (AxisModel.AxisMarker) iter.next();
				Object closestStart = axisMarker.getStart();
				Object closestEnd = axisMarker.getEnd();

				// Keeps markers that overlap the zoom range, meaning a marker end at or after the
				// start and a marker start at or before the end. All markers and bounds must be
				// mutually Comparable.
				if (((Comparable) closestEnd).compareTo(zoomRangeStart) >= 0
						&& (((Comparable) closestStart).compareTo(zoomRangeEnd) <= 0 || controlFlag != 0))
				{
					// Clips each marker to the range. For example, a marker from 1 to 3 in a range
					// from 2 to 5 becomes 2 to 3, while 5 to 7 becomes 5 to 5 and is dropped as
					// empty.
					Object axisMarkerStart = ((Comparable) closestStart).compareTo(zoomRangeStart) < 0 ? zoomRangeStart
							: closestStart;
					Object axisMarkerEnd = ((Comparable) closestEnd).compareTo(zoomRangeEnd) > 0 ? zoomRangeEnd : closestEnd;

					if (!axisMarkerStart.equals(axisMarkerEnd))
					{
						// The output type follows the first marker in the list: an AxisRange if
						// that is an AxisRange, and an AxisLine otherwise.
						if (axisMarkers.get(0) instanceof AxisModel.AxisRange)
						{
							ranges.add(new AxisModel.AxisRange(axisMarkerStart, axisMarkerEnd));
							if (controlFlag == 0)
								continue;
						}
						ranges.add(new AxisModel.AxisLine(axisMarkerStart, axisMarkerEnd));
					}
				}
			}
		}

		return ranges;
	}

	@Override
	public void mouseDragged(MouseEvent evt)
	{
		// The Boolean at STRINGS[0] turns dragging on. Only the first drag event of a gesture
		// records the start, in plot coordinates.
		if ((Boolean) getProperty(STRINGS[0]))
		{
			if (!zoomSelecting)
			{
				this.dragStart = evt.getPoint();
				zoomSelecting = true;
			}
		}
	}

	@Override
	public void mouseMoved(MouseEvent event)
	{
		// Every move goes to rendererListener and to each renderer in rendererSet that listens for
		// motion, then repaints the plot.
		if (rendererListener instanceof MouseMotionListener)
			((MouseMotionListener) rendererListener).mouseMoved(event);
		for (Iterator iter = rendererSet.iterator(); iter.hasNext();)
		{

			ChartRenderer smr = (ChartRenderer) iter.next();
			if (smr instanceof MouseMotionListener)
				((MouseMotionListener) smr).mouseMoved(event);
		}
		plotArea.repaint();
	}
}
