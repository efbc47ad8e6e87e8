/*
 * Assembles a complete chart out of Swing components: a title, a legend, three axis labels, an
 * optional colour swatch and button row, and a central ChartPanel plot, all placed in one
 * GridBagLayout. Data comes in as a list of ChartSeries or as a DataSet whose groups become
 * series. replaceGraphModels keeps graphModels, renderers and dataSet in step, and the DataSet
 * listener callbacks add, remove or replace series and then recreate the axes through updateAxes.
 * Property, axis and title changes go through rebuild, which throws away and recreates every child
 * component, so plot and the label fields refer to new objects after each rebuild. Dragging across
 * the plot and releasing zooms the x range by slicing each group, and the previous DataSet and
 * markers go on an undo stack that undoZoom pops. A right-click popup and the button row give CSV
 * export, clipboard copy and image saving.
 */
package com.nokia.widgets.chart.impl;

import com.nokia.laf.NokiaLookAndFeel;
import com.nokia.laf.util.LookAndFeelUtil;
import com.nokia.widgets.chart.AxisFactory;
import com.nokia.widgets.chart.Chart;
import com.nokia.widgets.chart.ChartAxis;
import com.nokia.widgets.chart.ChartDefaults;
import com.nokia.widgets.chart.ChartProperties;
import com.nokia.widgets.chart.ChartRenderer;
import com.nokia.widgets.chart.data.DataPoint;
import com.nokia.widgets.chart.data.DataSet;
import com.nokia.widgets.chart.data.DataSetChangeListener;
import com.nokia.widgets.chart.data.DataSetGroup;
import com.nokia.widgets.chart.data.RenderedDataSetGroup;
import com.nokia.widgets.labels.TextLabel;
import com.nokia.widgets.util.IconTinter;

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
 * The core class for the implementation of a Chart object. It lays out the title, legend, axis labels and plot area,
 * and handles zooming, image saving, CSV export and clipboard copy.
 */
public class ChartPanel2 extends JPanel implements Chart, ChartProperties, PropertyChangeListener, DataSetChangeListener, ClipboardOwner, MouseListener, MouseMotionListener {

	/**
	 * Static, so it is shared by every chart instance; when true, many loops below stop after
	 * their first element and several early returns are skipped, so later branches also run.
	 */
	public static boolean debugMode;

	// local instance variables
	private Object title;
	/**
	 * Axis models are addressed by position code in setAxis and getAxis: 2 is the x axis, 0 the
	 * left y axis, 1 the right y axis.
	 */
	private AxisModel xAxisModel;
	private AxisModel yLeftAxisModel;
	private AxisModel yRightAxisModel;
	/**
	 * Series in display order; the legend is built from this list, and getGraphModels hands out
	 * this same list, so outside edits bypass the legend refresh.
	 */
	private List<ChartSeries> graphModels = new ArrayList<ChartSeries>();
	private JPanel legendPanel;
	private JPanel legendList;
	private Border legendBorder = BorderFactory.createEmptyBorder();
	private ChartPanel plot;
	private JLabel xAxisLabel;
	private RadialLabel yLeftAxisLabel;
	private RadialLabel yRightAxisLabel;
	/**
	 * Properties keyed by STRINGS entries; many reads cast and unbox the value directly, so those
	 * keys must hold non-null values of the expected type, which initProperties supplies before
	 * any caller overrides.
	 */
	private Map properties = new HashMap();
	/**
	 * When false, rebuild returns at once; the zoom and undo code also passes this value as the
	 * bind flag of setDataSet.
	 */
	private boolean automaticRepaint = true;
	private ChartRenderer customRenderer;
	/**
	 * LegendItemPanel instances from the last layoutLegendItems pass, kept so propertyChange can
	 * refresh their fonts.
	 */
	private List legendItems = new ArrayList();
	/**
	 * replaceGraphModels sets this to a fresh DataSet holding each series group; both setDataSet
	 * overloads then overwrite it with the caller's set.
	 */
	private DataSet dataSet;
	/**
	 * Renderer given to series that are created later by onDataAdded and onDataChanged;
	 * setGraphModels and clearGraphs set it to null.
	 */
	private ChartRenderer dataRenderer;
	/**
	 * Distinct renderers of the current series, filled by replaceGraphModels and used to forward
	 * mouse moves.
	 */
	private Set<ChartRenderer> renderers;
	/**
	 * Also reused for series created later by data events, zooming and undo.
	 */
	private boolean pointsVisible = true; // whether data points are drawn as dots
	private ColorSwatch colorSwatch;
	private JPopupMenu popupMenu;
	/**
	 * selecting and dragStart are set by the first mouseDragged event and read on release;
	 * zoomToSelection clears selecting.
	 */
	private boolean selecting;
	private Point dragStart;
	/**
	 * One entry is pushed per zoom; a non-empty stack makes buildLayout add the button row and
	 * changes one legend anchor.
	 */
	private Stack<UndoState> undoStack = new Stack<UndoState>();
	private JPanel buttonPanel;

	// string table; each entry is decoded with a rotating XOR mask
	private static final String[] STRINGS;

	static {
		String[] encoded = new String[] {
			"", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "", "",
			"", ""
		};
		// Output keeps the positions of encoded, so every STRINGS[n] lookup in this class depends
		// on this order.
		STRINGS = new String[encoded.length];
		for (int i = 0; i < encoded.length; i++) {
			char[] chars = encoded[i].toCharArray();
			for (int j = 0; j < chars.length; j++) {
				int mask;
				switch (j % 5) {
					case 0:
						mask = 88;
						break;
					case 1:
						mask = 111;
						break;
					case 2:
						mask = 27;
						break;
					case 3:
						mask = 62;
						break;
					default:
						mask = 49;
						break;
				}
				chars[j] = (char) (chars[j] ^ mask);
			}
			STRINGS[i] = new String(chars).intern();
		}
	}

	/**
	 * Constructs a new chart panel with the specified title and axes and panel properties.
	 * 
	 * @param title
	 *            The chart title
	 * @param xAxis
	 *            The x-axis model
	 * @param yLeftAxis
	 *            The left y-axis model
	 * @param yRightAxis
	 *            The right y-axis model
	 * @param properties
	 *            The chart properties
	 */
	public ChartPanel2(Object title, AxisModel xAxis, AxisModel yLeftAxis, AxisModel yRightAxis, Map properties) {

		// GridBagLayout for the whole chart and double buffering on.
		super(new GridBagLayout(), true);

		this.title = title;
		this.xAxisModel = xAxis;
		this.yLeftAxisModel = yLeftAxis;
		this.yRightAxisModel = yRightAxis;
		this.renderers = new HashSet<ChartRenderer>();

		// First set up the default property values, then override
		// the defaults with the user-specified properties
		initProperties();
		if (properties != null) {
			setChartProperties(properties);
		}

		// buildLayout reads the merged properties and the axis models and creates plot and the
		// labels, which the later methods dereference, so it must follow the property setup.
		buildLayout();

		// Register to be notified when axes change content
		if (this.xAxisModel != null) {
			// Registered after layout, because onAxisChanged calls rebuild, which needs the
			// components to exist.
			this.xAxisModel.addListener(this);
		}
		if (this.yLeftAxisModel != null) {
			this.yLeftAxisModel.addListener(this);
		}
		if (this.yRightAxisModel != null) {
			this.yRightAxisModel.addListener(this);
		}

		// Clicks and releases on this panel go to mouseClicked and mouseReleased; the plot gets a
		// motion listener separately in buildLayout.
		addMouseListener(this);

	}

	/**
	 * Constructs a new chart panel with the specified title and axes but with no graph models.
	 * 
	 * @param title
	 *            The chart title
	 * @param xAxis
	 *            The x-axis model
	 * @param yLeftAxis
	 *            The left y-axis model
	 * @param yRightAxis
	 *            The right y-axis model
	 */
	public ChartPanel2(Object title, AxisModel xAxis, AxisModel yLeftAxis, AxisModel yRightAxis) {
		// With null properties, only the defaults from initProperties apply.
		this(title, xAxis, yLeftAxis, yRightAxis, null);
	}

	/**
	 * Clears all of the graphs and resets the plot area.
	 */
	public void reset() {
		clearGraphs();
		plot.reset();
	}

	/**
	 * Accepts a data set, and updates the axes to conform to the axes of the graph
	 * 
	 * @param _dataSet
	 *            The data set to apply
	 */
	public void updateAxes(DataSet _dataSet) {

		boolean debug = debugMode;

		if(_dataSet.getGroups().size() > 0) {
            if(((DataSetGroup)_dataSet.getGroups().get(0)).getPointCount() > 0) {
                DataPoint datapoint = (DataPoint)((DataSetGroup)_dataSet.getGroups().get(0)).getPoints().get(0);

                if(datapoint != null) {

                    // The type of the first point's y value in the first group picks the left axis
                    // kind: Double or Float gives a numeric axis, Date a date axis, Long a long
                    // axis, anything else a generic axis. If there are no groups, or the first
                    // group has no points, no axis changes. Each setAxis call rebuilds the chart.
                    yAxis: {
                        if(datapoint.getY() instanceof Double || datapoint.getY() instanceof Float) {
                            setAxis(AxisFactory.createNumericAxis(0, yLeftAxisLabel.getText(), _dataSet.getYValues()));
                            if (!debug) {
                                break yAxis;
                            }
                        }
                        if(datapoint.getY() instanceof Date) {
                            setAxis(AxisFactory.createDateAxis(0, yLeftAxisLabel.getText(), _dataSet.getYValues()));
                            if (!debug) {
                                break yAxis;
                            }
                        }
                        if(datapoint.getY() instanceof Long) {
                            setAxis(AxisFactory.createLongAxis(0, yLeftAxisLabel.getText(), _dataSet.getYValues()));
                            if (debug) {
                                setAxis(AxisFactory.createAxis(0, yLeftAxisLabel.getText(), _dataSet.getYValues()));
                            }
                        } else {
                            setAxis(AxisFactory.createAxis(0, yLeftAxisLabel.getText(), _dataSet.getYValues()));
                        }
                    }

                    // The x axis follows the same order using position 2. For example, a first
                    // point of (Date, Double) gives a date x axis and a numeric left axis.
                    if(datapoint.getX() instanceof Double || datapoint.getX() instanceof Float) {
                        setAxis(AxisFactory.createNumericAxis(2, xAxisLabel.getText(), _dataSet.getXValues()));
                        if (!debug) {
                            return;
                        }
                    }
                    if(datapoint.getX() instanceof Date) {
                        setAxis(AxisFactory.createDateAxis(2, xAxisLabel.getText(), _dataSet.getXValues()));
                        if (!debug) {
                            return;
                        }
                    }
                    if(datapoint.getX() instanceof Long) {
                        setAxis(AxisFactory.createLongAxis(2, xAxisLabel.getText(), _dataSet.getXValues()));
                        if (!debug) {
                            return;
                        }
                    }
                    setAxis(AxisFactory.createAxis(2, xAxisLabel.getText(), _dataSet.getXValues()));

                }

            }
            
        }
        
	}

	/**
	 * Replaces the entire set of graph models. This method clears the current graph model set and replaces
	 * it with the provided list of ChartSeries objects.
	 * 
	 * @param graphModels
	 */
	public void setGraphModels(List<ChartSeries> graphModels) {
		// Drops the link to the old data set; replaceGraphModels then builds a new internal
		// DataSet from the given series.
		if (this.dataSet != null) {
			this.dataSet.removeListener(this);
			this.dataSet = null; // if the entire group of models has changed, the original data set is no longer valid
			this.dataRenderer = null;
		}
		replaceGraphModels(graphModels);
	}

	/**
	 * Applies the supplied data set to the chart graphs.
	 * 
	 * @param _dataSet
	 *            The dataSet to apply to the chart
	 * @param dotsVisible
	 *            Determines if the data points are drawn as small markers on the graph
	 * @param renderer
	 *            The renderer to use when drawing the graphs
	 * @param bind
	 *            The chart listens to the data set for updates if true
	 */
	public void setDataSet(DataSet _dataSet, boolean dotsVisible, ChartRenderer renderer, boolean bind) {

        // Every group becomes a series drawn by the shared renderer.
        if (dataSet != null) {
			dataSet.removeListener(this);
		}
		Iterator groups = _dataSet.getGroups().iterator();
		List modelList = new ArrayList();
		while (groups.hasNext()) {
			modelList.add(new ChartSeries((DataSetGroup)groups.next(), dotsVisible, renderer));
			if (debugMode) {
				break;
			}
		}
		// replaceGraphModels assigns its own DataSet first; the next line replaces it with the
		// caller's set, so addGraphModel later adds groups to the caller's set.
		replaceGraphModels(modelList);
		dataSet = _dataSet;
		dataRenderer = renderer;
		pointsVisible = dotsVisible;
		// When bound, additions, removals and changes in the set reach onDataAdded, onDataRemoved
		// and onDataChanged.
		if (bind) {
			dataSet.addListener(this);
		}
	}

	/**
	 * Applies the supplied data set to the chart graphs.
	 * 
	 * @param _dataSet
	 *            The data set to apply to the chart
	 * @param dotsVisible
	 *            Determines if the data points are drawn as small markers on the graph
	 * @param bind
	 *            The chart listens to the data set for updates if true
	 */
	public void setDataSet(DataSet _dataSet, boolean dotsVisible, boolean bind) {

        if (dataSet != null) {
			dataSet.removeListener(this);
		}
		// Only RenderedDataSetGroup groups become series, each drawn with its own renderer; other
		// groups are skipped, and dataRenderer is left as it was.
		Iterator groups = _dataSet.getGroups().iterator();
		List modelList = new ArrayList();
		Object group;
		while (groups.hasNext()) {
			group = groups.next();
			if (group instanceof RenderedDataSetGroup) {
				RenderedDataSetGroup gdf = (RenderedDataSetGroup)group;
				modelList.add(new ChartSeries(gdf, dotsVisible, gdf.getRenderer()));
			}
			if (debugMode) {
				break;
			}
		}
		replaceGraphModels(modelList);
		dataSet = _dataSet;
		pointsVisible = dotsVisible;
		if (bind) {
			dataSet.addListener(this);
		}
	}

	/**
	 * Add a ChartSeries object to the current list of ChartSeries objects.
	 * 
	 * @param model
	 *            The model to add
	 */
	public void addGraphModel(ChartSeries model) {
		// The chart listens to the series renderer, and the group is also added to the current
		// data set so later exports and zooms see it.
		model.getRenderer().addListener(this);
		graphModels.add(model);
		updateLegend();
		plot.repaint();
		if (dataSet != null) {
			dataSet.addSeries(model.getGroup());
		}
	}

	/**
	 * Removes a graph model by name. If no such model exists, the chart will be unchanged.
	 * 
	 * @param modelName
	 */
	public void removeGraphModel(String modelName) {

        // Only the first series with a matching name is removed; leaving the loop right after the
        // removal keeps the for-each iterator from seeing the changed list. The data set and
        // renderer set keep their entries.
        for (ChartSeries model : graphModels) {
			if (model.getName().equals(modelName)) {
				graphModels.remove(model);
				break;
			}
			if (debugMode) {
				break;
			}
		}
		updateLegend();
		plot.repaint();
	}

	/**
	 * Sets the model for the x-axis (the horizontal axis)
	 * 
	 * @param xAxisModel
	 *            The model for the x-axis
	 */
	public void setXAxisModel(AxisModel xAxisModel) {
		// Unlike setAxis, this does not rebuild; only the label text and the plot's model change.
		this.xAxisModel = xAxisModel;
		if (xAxisModel != null) {
			xAxisLabel.setText(xAxisModel.getTitle());
			if (debugMode) {
			    xAxisLabel.setText("");
			}
		} else {
			xAxisLabel.setText("");
		}
		plot.setXAxisModel(xAxisModel);
	}

	/**
	 * Sets the model for the left y-axis (the vertical axis)
	 * 
	 * @param yLeftAxisModel
	 *            The model for the left y-axis
	 */
	public void setYLeftAxisModel(AxisModel yLeftAxisModel) {
		// Same steps as setXAxisModel, for the left label and plot axis.
		this.yLeftAxisModel = yLeftAxisModel;
		if (yLeftAxisModel != null) {
			yLeftAxisLabel.setText(yLeftAxisModel.getTitle());
            if (debugMode) {
                yLeftAxisLabel.setText("");
            }
		} else {
			yLeftAxisLabel.setText("");
		}
		plot.setYLeftAxisModel(yLeftAxisModel);
	}

	/**
	 * Sets the model for the right y-axis (the vertical axis)
	 * 
	 * @param yRightAxisModel
	 *            The model for the right y-axis
	 */
	public void setYRightAxisModel(AxisModel yRightAxisModel) {
		this.yRightAxisModel = yRightAxisModel;
		if (yRightAxisModel != null) {
			yRightAxisLabel.setText(yRightAxisModel.getTitle());
            if (debugMode) {
                yRightAxisLabel.setText("");
            }
		} else {
			yRightAxisLabel.setText("");
		}
		plot.setYRightAxisModel(yRightAxisModel);
	}

	/**
	 * Sets a renderer to use when drawing the content.
	 */
	public void setCustomRenderer(ChartRenderer customRenderer) {
		this.customRenderer = customRenderer;
	}

	/**
	 * Returns the custom renderer used in the plot, or null if not set.
	 */
	public ChartRenderer getCustomRenderer() {
		return this.customRenderer;
	}

	/**
	 * Returns the current list of ChartSeries models.
	 * 
	 * @return The graph models list
	 */
	public List<ChartSeries> getGraphModels() {
		return this.graphModels;
	}

	/**
	 * Adds the given properties to the properties of the chart.
	 * 
	 * @param p
	 *            The properties to set
	 */
	public void setChartProperties(Map p) {
		// Merges the entries without a rebuild; setProperty is the path that redraws.
		properties.putAll(p);
	}

	/**
	 * Gives access to the properties set on the chart.
	 * 
	 * @param name
	 * @return property value mapped to key provided
	 */
	public Object getChartProperty(Object name) {
		return properties.get(name);
	}

	/**
	 * Sets the paintability of the graphs on chart. When graphs are painting is disabled, the axes will be drawn but
	 * the graphs will not.
	 * 
	 * @param enabled
	 *            when true, graph painting is enabled
	 */
	public void setGraphPaintingEnabled(boolean enabled) {
		// Repaints only when enabling; disabling takes effect at the next repaint.
		plot.setGraphPaintingEnabled(enabled);
		if (enabled) {
			plot.repaint();
		}
	}

	/**
	 * Returns the accessible context of the plot area, or null if there is no plot yet.
	 */
	public AccessibleContext getPlotAccessibleContext() {
		if (plot == null) {
			return null;
		}
		return plot.getAccessibleContext();
	}

	/**
	 * Sets whether the legend items of the chart can be edited.
	 * @param enabled
	 */
	public void setEditingEnabled(boolean enabled) {
		// Only LegendItemPanel children are affected.
		for (int i = 0; i < legendList.getComponents().length; i++) {
			Component comp = legendList.getComponents()[i];
			if (comp instanceof LegendItemPanel) {
				((LegendItemPanel)comp).setEditingEnabled(enabled);
			}
            if (debugMode) {
                break;
            }
		}
	}

	public void repaintPlot() {
		plot.repaint();
	}

	// internal methods

	public void rebuild() {
		// Every child is recreated, and a String title has already been turned into a JLabel by
		// layoutTitle, so later rebuilds reuse that component.
		if (!automaticRepaint) {
			return;
		}
		removeAll();
		buildLayout();
		updateLegend();
		plot.repaint();
		repaint();
	}

	protected void updateLegend() {

		// The legend is hidden when there are no series or when the STRINGS[58] flag is false;
		// that flag must be present, or the unboxing throws.
		if (graphModels.isEmpty() || !((Boolean)properties.get(STRINGS[58]))) {
			legendPanel.setBorder(null);
			legendList.setVisible(false);
			legendPanel.setVisible(false);
            if (!debugMode) {
                 return;
            }
		}

		// Old items drop their listeners before removeAll, so discarded panels no longer react to
		// series changes.
		for (int i = 0; i < legendList.getComponentCount(); i++) {
			((LegendItemPanel)legendList.getComponent(i)).removeListeners();
            if (debugMode) {
                break;
            }
		}

		legendList.removeAll();
		layoutLegendItems();

		// The border is set only when the flag is true; otherwise the legend panel keeps whatever
		// border it has.
		Boolean value = (Boolean)properties.get(STRINGS[59]);
		if (value.booleanValue()) {
			legendPanel.setBorder(legendBorder);
		}

		legendList.setVisible(true);
		legendPanel.setVisible(true);
		legendPanel.revalidate();
		legendPanel.repaint();

	}

	/**
	 * Registers the chart on each series renderer and collects each renderer into the set, so
	 * mouseMoved can forward to it.
	 */
	protected void replaceGraphModels(List<ChartSeries> modelList) {
		graphModels.clear();
		renderers.clear();
		graphModels.addAll(modelList);
		this.dataSet = new DataSet();
		for (int i = 0; i < graphModels.size(); i++) {
			graphModels.get(i).getRenderer().addListener(this);
			renderers.add(graphModels.get(i).getRenderer());
			dataSet.addSeries(graphModels.get(i).getGroup());
            if (debugMode) {
                 break;
            }
		}
		updateLegend();
		plot.repaint();
	}


	/**
	 * Defaults are mostly ChartDefaults constants; a few are literals, such as 12-pixel chart
	 * insets and a white colour.
	 */
	private void initProperties() {
		properties.put(STRINGS[25], ChartDefaults.DEFAULT_FOR_KEY_25);
		properties.put(STRINGS[30], ChartDefaults.DEFAULT_FOR_KEY_30);
		properties.put(STRINGS[40], ChartDefaults.DEFAULT_FOR_KEY_40);
		properties.put(STRINGS[41], ChartDefaults.DEFAULT_FOR_KEY_41);
		properties.put(STRINGS[18], ChartDefaults.DEFAULT_FOR_KEY_18);
		properties.put(STRINGS[15], ChartDefaults.DEFAULT_FOR_KEY_15);
		properties.put(STRINGS[22], ChartDefaults.DEFAULT_FOR_KEY_22);
		properties.put(STRINGS[47], ChartDefaults.DEFAULT_FOR_KEY_47);
		properties.put(STRINGS[44], ChartDefaults.DEFAULT_FOR_KEY_44);
		properties.put(STRINGS[29], Boolean.TRUE);
		properties.put(STRINGS[45], ChartDefaults.DEFAULT_FOR_KEY_45);
		properties.put(STRINGS[4], ChartDefaults.DEFAULT_FOR_KEY_4);
		properties.put(STRINGS[34], ChartDefaults.DEFAULT_FOR_KEY_34);
		properties.put(STRINGS[17], ChartDefaults.DEFAULT_FOR_KEY_17);
		properties.put(STRINGS[16], ChartDefaults.DEFAULT_FOR_KEY_16);
		properties.put(STRINGS[5], false);
		properties.put(STRINGS[20], false);
		properties.put(STRINGS[12], ChartDefaults.DEFAULT_FOR_KEY_12);
		properties.put(STRINGS[48], ChartDefaults.DEFAULT_FOR_KEY_48);
		properties.put(STRINGS[24], ChartDefaults.DEFAULT_FOR_KEY_24);
		properties.put(STRINGS[35], ChartDefaults.DEFAULT_FOR_KEY_35);
		properties.put(STRINGS[3], ChartDefaults.DEFAULT_FOR_KEY_3);
		properties.put(STRINGS[23], ChartDefaults.DEFAULT_FOR_KEY_23);
		properties.put(STRINGS[8], ChartDefaults.DEFAULT_FOR_KEY_8);
		properties.put(STRINGS[14], ChartDefaults.DEFAULT_FOR_KEY_14);
		properties.put(STRINGS[32], ChartDefaults.DEFAULT_FOR_KEY_32);
		properties.put(STRINGS[11], ChartDefaults.DEFAULT_FOR_KEY_11);
		properties.put(STRINGS[26], 1);
		properties.put(STRINGS[51], ChartDefaults.DEFAULT_FOR_KEY_51);
		properties.put(STRINGS[42], ChartDefaults.DEFAULT_FOR_KEY_42);
		properties.put(STRINGS[36], ChartDefaults.DEFAULT_FOR_KEY_36);
		properties.put(STRINGS[19], ChartDefaults.DEFAULT_FOR_KEY_19);
		properties.put(STRINGS[37], ChartDefaults.DEFAULT_FOR_KEY_37);
		properties.put(STRINGS[6], ChartDefaults.DEFAULT_FOR_KEY_6);
		properties.put(STRINGS[31], ChartDefaults.DEFAULT_FOR_KEY_31);
		properties.put(STRINGS[38], ChartDefaults.DEFAULT_FOR_KEY_38);
		properties.put(STRINGS[2], STRINGS[21]);
		properties.put(STRINGS[39], ChartDefaults.DEFAULT_FOR_KEY_39);
		properties.put(STRINGS[7], ChartDefaults.DEFAULT_FOR_KEY_7);
		properties.put(STRINGS[49], STRINGS[53]);
		properties.put(STRINGS[13], true);
		properties.put(STRINGS[52], true);
		properties.put(STRINGS[27], ChartDefaults.DEFAULT_FOR_KEY_27);
		properties.put(STRINGS[46], ChartDefaults.DEFAULT_FOR_KEY_46);
		properties.put(STRINGS[50], new Insets(12, 12, 12, 12));
		properties.put(STRINGS[43], Color.WHITE);
		properties.put(STRINGS[28], STRINGS[9]);
		properties.put(STRINGS[10], true);
		properties.put(STRINGS[33], false);
	}

	/**
	 * Grid plan: column 0 holds the left label, column 1 the plot, column 2 the right label,
	 * column 3 a right-side legend. Row 0 holds the title, row 1 the swatch or buttons, row 2 the
	 * plot, row 3 the x label and row 4 a bottom legend. extraCol and extraRow shift the main
	 * cells when the legend takes column 0 or an upper row.
	 */
	private void buildLayout() {

		boolean debug = debugMode;

		// Both values are used without null checks, so these properties must be set.
		final Color bgColor = (Color)getChartProperty(STRINGS[79]);
		final Insets chartInsets = (Insets)getChartProperty(STRINGS[83]);

		JPanel colorSwatchPanel = new JPanel();
		colorSwatchPanel.setOpaque(false);
		colorSwatchPanel.setLayout(new GridBagLayout());
		GridBagConstraints c = new GridBagConstraints();
		c.gridx = 0;
		c.gridy = 0;
		c.insets = new Insets(0, 10, 0, 10);
		c.anchor = GridBagConstraints.WEST;
		colorSwatch = new ColorSwatch(25, 25, (Color)getChartProperty(STRINGS[87]));
		TextLabel swatchLabel = new TextLabel((String)getChartProperty(STRINGS[85]));
		colorSwatch.setMinimumSize(new Dimension(20, 20));
		colorSwatchPanel.setBackground(Color.WHITE);
		colorSwatchPanel.add(colorSwatch, c);
		c.gridx++;
		c.weightx = 0.90;
		c.fill = GridBagConstraints.HORIZONTAL;
		colorSwatchPanel.add(swatchLabel, c);

		// the legend panel wraps the rounded legend list
		legendPanel = new JPanel(new GridBagLayout());
		legendPanel.setBackground(bgColor);

		legendList = new RoundedPanel(this, new GridBagLayout());
		legendList.setBackground(bgColor);

		// Wider padding inside the rounded legend when this flag is TRUE.
		Object value = getProperty(STRINGS[82]);
		if (Boolean.TRUE.equals(value)) {
			legendList.setBorder(BorderFactory.createEmptyBorder(6, 12, 4, 12));
            if (debug) {
                 legendList.setBorder(BorderFactory.createEmptyBorder(2, 2, 2, 2));
			}
		} else {
			legendList.setBorder(BorderFactory.createEmptyBorder(2, 2, 2, 2));
		}

		legendPanel.add(legendList, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(2, 2, 2, 2), 0, 0));

		// Example: in the branch that puts the legend at column 0, extraCol becomes 1, so the plot
		// moves to column 2 and the right label to column 3.
		int extraCol = 0;
		int extraRow = 0;
		// compareTo is called on the table entry with this value as argument, so a null alignment
		// throws NullPointerException.
		String alignment = (String)getChartProperty(STRINGS[86]);
		legend: {
			if (STRINGS[78].compareTo(alignment) == 0) {
				add(legendPanel, new GridBagConstraints(3, 2, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, chartInsets.right), 0, 0));
				if (!debug) {
					break legend;
				}
			}
			if (STRINGS[81].compareTo(alignment) == 0) {
				add(legendPanel, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, chartInsets.left, 0, 0), 0, 0));
				extraCol = 1;
				if (!debug) {
					break legend;
				}
			}
			if (STRINGS[89].compareTo(alignment) == 0) {
				add(legendPanel, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0, GridBagConstraints.SOUTH, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
				extraRow = 1;
				if (!debug) {
					break legend;
				}
			}
			if (STRINGS[84].compareTo(alignment) == 0) {
				// In this placement, the legend sits to the east of the plot until a zoom exists;
				// after that it sits to the south.
				int anchor = undoStack.isEmpty() ? GridBagConstraints.EAST : GridBagConstraints.SOUTH;
				add(legendPanel, new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0, anchor, GridBagConstraints.NONE, new Insets(0, 0, 0, chartInsets.right), 0, 0));
				extraRow = 1;
				if (!debug) {
					break legend;
				}
			}
			// Used when no alignment matches: the legend goes below the x label in row 4.
			add(legendPanel, new GridBagConstraints(1, 4, 1, 1, 0.0, 0.0, GridBagConstraints.NORTH, GridBagConstraints.NONE, new Insets(0, 0, chartInsets.bottom, 0), 0, 0));
		}


		setBackground(bgColor);

		//
		// Add components to the bounding box
		//
		// add the chart title
		layoutTitle(chartInsets, extraCol, extraRow);


		// add the color swatch panel when the x-axis has band markers
		if (Boolean.valueOf(((Boolean)getChartProperty(STRINGS[91])).booleanValue()) && Boolean.valueOf(((Boolean)getChartProperty(STRINGS[80])).booleanValue())) {
			// The swatch row appears only when both flags are true and the x axis has band
			// markers, so xAxisModel must be non-null here; the swatch takes the band colour, and
			// gridwidth 0 makes it span the rest of the row.
			if (xAxisModel.getBandMarkers() != null && xAxisModel.getBandMarkers().size() > 0) {
				Color bandColor = (Color)getChartProperty(STRINGS[88]);
				colorSwatch.color = bandColor;
				add(colorSwatchPanel, new GridBagConstraints(0 + extraCol, 1 + extraRow, 0, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
			}
		}

		// add the buttons
		if ((Boolean)getChartProperty(STRINGS[90]) && !undoStack.isEmpty()) {
			// The buttons appear only after a zoom, so the rebuild after zooming shows them and an
			// undo that empties the stack removes them.
			buttonPanel = createButtonPanel();
			add(buttonPanel, new GridBagConstraints(1 + extraCol, 1 + extraRow, 1, 1, 0.0, 0.0, GridBagConstraints.LINE_END, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
		}

		// plot area
		plot = new ChartPanel(this, xAxisModel, yLeftAxisModel, yRightAxisModel);
		add(plot, new GridBagConstraints(1 + extraCol, 2 + extraRow, 1, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
		plot.addMouseMotionListener(this);

		// y-left axis label
		layoutYLeftAxisLabel(chartInsets, extraCol, extraRow);

		// y-right axis label
		layoutYRightAxisLabel(chartInsets, extraCol, extraRow);

		// xAxisLabel
		layoutXAxisLabel(chartInsets, extraCol, extraRow);

		// Must run after the three label layout methods, because it sets fonts and colours on all
		// three labels.
		updateFonts();

	}

	protected void layoutTitle(Insets chartInsets, int x, int y) {
		// only add insets below the title if the legend panel is not visible
		int titleInset = legendPanel.isVisible() ? 0 : 12;
		// The String title is replaced by a JLabel stored back into title, so every later build
		// takes the Component branch; gridwidth 0 spans the rest of row 0.
		if (title instanceof String) {
			title = new JLabel((String)title);
			((JLabel)title).setForeground(new Color(0, 0, 102));
			add((JLabel)title, new GridBagConstraints(0 + x, 0, 0, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(chartInsets.top, chartInsets.left, titleInset, 0),
					0, 0));
            if (!debugMode) {
                 return;
            }
		}
		if (title instanceof Component) {
			add(
					(Component)title,
					new GridBagConstraints( /*gridx*/0 + x, /*gridy*/0, /*gridwidth*/0, /*gridheight*/1, /*weightx*/0.0, /*weighty*/
							0.0, /*anchor*/GridBagConstraints.NORTHWEST, /*fill*/GridBagConstraints.HORIZONTAL, /*insets*/new Insets(chartInsets.top, chartInsets.left, titleInset, 0),
							/*ipadx*/0, /*ipady*/0));
		}
	}

	protected void layoutXAxisLabel(Insets chartInsets, int x, int y) {
		// The label text is empty when there is no model or when the STRINGS[1] flag is true.
		if (xAxisModel != null && !(Boolean)getChartProperty(STRINGS[1])) {
			xAxisLabel = new JLabel(xAxisModel.getTitle());
            if (debugMode) {
			    xAxisLabel = new JLabel("");
            }
		} else {
			xAxisLabel = new JLabel("");
		}
		add(xAxisLabel, new GridBagConstraints(1 + x, 3 + y, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, chartInsets.bottom, 0), 0, 0));
	}

	protected void layoutYRightAxisLabel(Insets chartInsets, int x, int y) {
		// The right label has no hide flag; it is empty only when there is no model.
		if (yRightAxisModel != null) {
			yRightAxisLabel = new RadialLabel(yRightAxisModel.getTitle(), false, this);
            if (debugMode) {
                yRightAxisLabel = new RadialLabel("", false, this);
            }
		} else {
			yRightAxisLabel = new RadialLabel("", false, this);
		}
		add(yRightAxisLabel,

		new GridBagConstraints(2 + x, 2 + y, 1, 1, 0.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, chartInsets.right), 0, 0));

	}

	protected void layoutYLeftAxisLabel(Insets chartInsets, int x, int y) {
		// The left label is hidden by the STRINGS[63] flag in the same way as the x label.
		if (yLeftAxisModel != null && !(Boolean)getChartProperty(STRINGS[63])) {
			yLeftAxisLabel = new RadialLabel(yLeftAxisModel.getTitle(), false, this);
            if (debugMode) {
                yLeftAxisLabel = new RadialLabel("", false, this);
            }
		} else {
			yLeftAxisLabel = new RadialLabel("", false, this);
		}
		add(yLeftAxisLabel, new GridBagConstraints(0 + x, 2 + y, 1, 1, 0.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, chartInsets.left, 0, 0), 0, 0));
	}

	private void updateFonts() {

		// Update font properties
		if (title instanceof Component) {
			// Sizes grow by the look-and-feel delta; for example, a 12-point font with a delta of
			// 2 becomes 14 points. The colour set here overrides the one given in layoutTitle.
			Font titleFont = (Font)getChartProperty(STRINGS[67]);
			titleFont = titleFont.deriveFont((float)(titleFont.getSize() + NokiaLookAndFeel.getFontSizeDelta()));
			((Component)title).setForeground((Color)getChartProperty(STRINGS[69]));
			((Component)title).setFont(titleFont);
		}

		Font labelFont = (Font)getChartProperty(STRINGS[68]);
		// All three axis labels share one font and colour.
		labelFont = labelFont.deriveFont((float)(labelFont.getSize() + NokiaLookAndFeel.getFontSizeDelta()));

		Color labelColor = (Color)getChartProperty(STRINGS[70]);

		xAxisLabel.setForeground(labelColor);
		yLeftAxisLabel.setForeground(labelColor);
		yRightAxisLabel.setForeground(labelColor);
		xAxisLabel.setFont(labelFont);
		yLeftAxisLabel.setFont(labelFont);
		yRightAxisLabel.setFont(labelFont);
	}


	private void layoutLegendItems() {

		boolean debug = debugMode;

		GridBagConstraints labelCC = new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 8), 0, 0);

		// If STRINGS[60] is present, the count comes from the STRINGS[61] entry, which must then
		// be an Integer; otherwise, with more than 8 series, n/4+1 is used when it is at most 4.
		// Example: 12 series give 12/4+1 = 4, while 20 series give 6 and keep the default.
		int maxRows = ChartDefaults.DEFAULT_LEGEND_ROWS;
		rows: {
			if (properties.get(STRINGS[60]) != null) {
				maxRows = ((Integer)properties.get(STRINGS[61])).intValue();
				if (!debug) {
					break rows;
				}
			}
			if (graphModels.size() > 8) {
				int rows = (graphModels.size() / 4) + 1;
				if (rows <= 4) {
					maxRows = rows;
				}
			}
		}
		int rem = graphModels.size();
		// size is the number of items per column, ceil(n / maxRows), so maxRows becomes the number
		// of columns. Example: 10 series with maxRows 3 give size 4, so the columns hold 4, 4 and
		// 2 items. maxRows must be positive, or the modulo throws.
		int size = rem % maxRows == 0 ? rem / maxRows : rem / maxRows + 1;

		List list = new ArrayList(graphModels);
		// The legend order is reversed unless this flag is true.
		if (!((Boolean)properties.get(STRINGS[62]))) {
			Collections.reverse(list);
		}
		legendItems.clear();
		for (int i = 0; i < list.size(); i++) {

			ChartSeries graphModel = (ChartSeries)list.get(i);
			LegendItemPanel item = new LegendItemPanel(this, graphModel);
			item.setToolTipText(graphModel.getToolTip());
			legendItems.add(item);
			legendList.add(item, labelCC);
			labelCC.gridy++;
			// Items get an 8-pixel right gap, except while filling column maxRows-1.
			if (labelCC.gridx == maxRows - 1 && !debug) {
				labelCC.insets = new Insets(0, 0, 0, 0);
			} else {
				labelCC.insets = new Insets(0, 0, 0, 8);
			}
			// move to the next column once the current one is full
			if (labelCC.gridy == size) {
				// A full column starts the next one at row 0.
				labelCC.gridy = 0;
				labelCC.gridx++;
			}
            if (debug) {
                 break;
            }
		}
	}

	@Override
	public void setProperty(String name, Object value) {
		// Rebuilds only on a real change, judged by equals against the stored value.
		Object current = properties.get(name);
		if (current == null || !current.equals(value)) {
			properties.put(name, value);
			rebuild();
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
	public void setAxis(ChartAxis _axis) {
		// The cast requires an AxisModel. A position other than 0, 1 or 2 stores nothing but still
		// rebuilds. The new model reaches the plot through the plot that rebuild creates.
		int rv = _axis.getPosition();
		if (rv == 2) { // x-axis
			xAxisModel = (AxisModel)_axis;
            if (!debugMode) {
                rebuild();
                return;
            }
		}

		if (rv == 0) { // left y-axis
			yLeftAxisModel = (AxisModel)_axis;
            if (!debugMode) {
                rebuild();
                return;
            }
		}

		if (rv == 1) { // right y-axis
			yRightAxisModel = (AxisModel)_axis;

		}
		rebuild();
	}

	@Override
	public Object getProperty(String key) {
		return getProperties().get(key);
	}

	@Override
	public void setAutomaticRepaintEnabled(boolean enabled) {
		// Turning repaint back on rebuilds once, to catch up on the changes skipped while it was
		// off.
		boolean change = automaticRepaint != enabled;
		automaticRepaint = enabled;
		if (automaticRepaint && change) {
			rebuild();
		}
	}

	@Override
	public ChartAxis getAxis(int axisType) {
		// Uses the same position codes as setAxis; any other code returns null.
		if (axisType == 2) {
			return xAxisModel;
		}
		if (axisType == 0) {
			return yLeftAxisModel;
		}
		if (axisType == 1) {
			return yRightAxisModel;
		}
		return null;
	}

	/**
	 * Saves the displayed chart as an image. The method will create a new file at that location or overwrite it. The
	 * full path to the file needs to be supplied here as the basis on which to store the file.
	 * 
	 * @param _filename
	 *            The full path into which to store the image
	 */
	@Override
	public void saveImage(String _filename) {
		// Synchronize on this thread if not there already
		if (!SwingUtilities.isEventDispatchThread()) {
			// Off the event thread, the save runs there through SaveImageTask and this call waits
			// for it; an exception from the wait ends the call silently unless debugMode is set.
			try {
				SwingUtilities.invokeAndWait(new SaveImageTask(this, _filename));
				return;
			} catch(Exception e) {
                 if (!debugMode) {
                     return;
                 }
			}
		}
		// Save to file
		try {
			// Written in the format named by STRINGS[76]; write failures are ignored.
			ImageIO.write((BufferedImage)captureImage(), STRINGS[76], new File(_filename));
		} catch(IOException ioe) {
			// ignored
		}
	}

	/*
	 * Returns an image of the current chart content.
	 */
	@Override
	public Image captureImage() {
		// If panel size is 0, we need to resize it before we take a picture.
		Dimension size = getSize();
		// A panel that was never shown has width 0, so it takes its preferred size and lays out
		// before painting; a zero height with a non-zero width is not adjusted.
		if (size.width == 0) {
			size = getPreferredSize();
			setSize(size);
			doLayout();
		}

		boolean wasOpaque = isOpaque();
		// Forced opaque so the background is painted into the image; the previous setting is
		// restored afterwards.
		setOpaque(true);

		BufferedImage image = IconTinter.createImage(size.width, size.height);
		Graphics2D gd = image.createGraphics();
		gd.setClip(new Rectangle(0, 0, size.width, size.height));
		paint(gd);
		gd.dispose();

		setOpaque(wasOpaque);

		return image;
	}

	@Override
	public Color getBackground() {
		// Falls back to a look-and-feel colour when no background has been set.
		return super.getBackground() != null ? super.getBackground() : LookAndFeelUtil.getColor(STRINGS[56]);
	}

	@Override
	public void clearGraphs() {
		graphModels.clear();
		for (int i = 0; i < legendList.getComponentCount(); i++) {
			((LegendItemPanel)legendList.getComponent(i)).removeListeners();
            if (debugMode) {
                 break;
            }
		}
		legendList.removeAll();
		// The axis listeners are removed as well, so axis changes stop triggering rebuilds until
		// the models are registered again.
		if (xAxisModel != null) {
			xAxisModel.removeListener(this);
		}
		if (yLeftAxisModel != null) {
			yLeftAxisModel.removeListener(this);
		}
		if (yRightAxisModel != null) {
			yRightAxisModel.removeListener(this);
		}
		if (dataSet != null) {
			dataSet.removeListener(this);
			dataSet = null;
			dataRenderer = null;
			renderers.clear();
		}
		plot.clear();
	}

	@Override
	public void setTitle(Object title) {
		this.title = title;
		rebuild();
	}

	// ---- PropertyChangeListener ----
	@Override
	public void propertyChange(PropertyChangeEvent event) {

		// Only this one property name triggers a refresh of the legend, label and plot fonts.
		if (STRINGS[0].equals(event.getPropertyName())) {
			// update fonts
			for (int i = 0; i < legendItems.size(); i++) {
				((LegendItemPanel)legendItems.get(i)).updateFont();
				if (debugMode) {
					break;
				}
			}

			updateFonts();
			plot.fontsChanged();
			plot.repaint();
		}
	}

	@Override
	public void onAxisChanged(ChartAxis axisModel) {
		rebuild();
	}

	// ---- DataSetChangeListener ----
	@Override
	public void onDataAdded(DataSet dataSet, DataSetGroup dataSetGroup) {
		// The new series uses the dot setting and renderer from the last setDataSet, and the axes
		// are recreated for the changed set.
		addGraphModel(new ChartSeries(dataSetGroup, pointsVisible, dataRenderer));
		updateAxes(dataSet);
	}

	@Override
	public void onDataRemoved(DataSet dataSet, DataSetGroup dataSetGroup) {
		removeGraphModel(dataSetGroup.getName());
		updateAxes(dataSet);
	}

	@Override
	public void onDataChanged(DataSet dataSet, DataSetGroup dataSetGroup) {
		// remove matching ChartSeries and replace it
		ChartSeries newModel = null;
		// The first series with the same name is replaced in place, keeping its legend position; a
		// RenderedDataSetGroup brings its own renderer. If nothing matches, no series is added,
		// but the legend and axes are still refreshed.
		for (int i = 0; i < graphModels.size(); i++) {
			if (graphModels.get(i).getName().equals(dataSetGroup.getName())) {
				graphModels.remove(i);
				if (dataSetGroup instanceof RenderedDataSetGroup) {
					newModel = new ChartSeries(dataSetGroup, pointsVisible, ((RenderedDataSetGroup)dataSetGroup).getRenderer());
				} else {
					newModel = new ChartSeries(dataSetGroup, pointsVisible, dataRenderer);
				}
				graphModels.add(i, newModel);
				break;
			}
		}
		if (newModel != null) {
			newModel.getRenderer().addListener(this);
		}
		updateLegend();
		updateAxes(dataSet);
		plot.repaint();
	}

	@Override
	public void copyToClipboard() {

        boolean debug = debugMode;

        // Builds tab-separated text with a header of the left axis title and the group names, then
        // one line per point of the first group.
        String newLine = System.getProperty(STRINGS[77]);
		
        List groups = dataSet.getGroups();
		StringBuffer contents = new StringBuffer();
		
        // yLeftAxisModel and dataSet must be non-null, and there must be at least one group.
        contents.append(yLeftAxisModel.getTitle() + '\t');
		
        for(int j = 0; j < groups.size(); j++) {
			
            try {
			    contents.append(((DataSetGroup)groups.get(j)).getName());
			    if(j < groups.size() - 1) {
				    contents.append('\t');
				}
			}

			catch(Exception exception) {
				throw exception;
			}
            
            if (debug) {
                break;
            }
		}
		
        contents.append(newLine);
		
        // Each row is x from group 0, then each group's y at the same index, so every group needs
        // at least as many points as group 0. Example with groups A and B: header "T\tA\tB", then
        // rows such as "1\t5\t7".
        for(int i = 0; i < ((DataSetGroup)groups.get(0)).getPointCount(); i++) {
			
            for(int j = 0; j < groups.size() + 1; j++) {
				
                try {
					if(j == 0) {
						contents.append(((DataPoint)((DataSetGroup)dataSet.getGroups().get(0)).getPoints().get(i)).getX().toString());
					}
                    if(j != 0 || debug) {
						contents.append(((DataPoint)((DataSetGroup)dataSet.getGroups().get(j - 1)).getPoints().get(i)).getY().toString());
					}
				}

				catch(Exception exception) {
					throw exception;
				}
				
                try {

                    if(j == groups.size()) {
						contents.append(newLine);
					}
                    if(j != groups.size() || debug) {
						contents.append('\t');
					}

				}

				catch(Exception exception) {
					throw exception;
				}
                if (debug) {
                    break;
                }
			}
            
            // The clipboard is set after every row with the text built so far, so the final
            // contents hold all rows.
            StringSelection stringselection = new StringSelection(contents.toString());

            try {
                Toolkit.getDefaultToolkit().getSystemClipboard().setContents(stringselection, this);
            }
            catch(Exception exception) {
                exception.printStackTrace();
            }

            if (debug) {
                break;
            }

		}
	}

	@Override
	public void exportCsv(String path) {

        boolean debug = debugMode;

        String newLine = System.getProperty(STRINGS[65]);
		
        JFileChooser jfilechooser;

		// A null path opens the chooser in its default directory.
		if(path == null && !debug) {
			jfilechooser = new JFileChooser();
		}
		else {
			jfilechooser = new JFileChooser(path);
		}

		ExtensionFilter extensionfilter = new ExtensionFilter(this);
		
        jfilechooser.setFileFilter(extensionfilter);
		
        // Any result other than approve (0) cancels the export.
        if(jfilechooser.showSaveDialog(this) != 0) {
			return;
		}
		
        File file = jfilechooser.getSelectedFile();
		
        // The extension is appended only when this filter is still selected and the chosen name
        // has no dot.
        if(jfilechooser.getFileFilter() == extensionfilter) {
			if(jfilechooser.getSelectedFile().toString().lastIndexOf('.') == -1) {
				file = new File(jfilechooser.getSelectedFile().getPath() + STRINGS[66]);
			}
		}
		
		// Collects the distinct x values of all groups in first-seen order; these become the CSV
		// rows.
		Vector vector = new Vector();
		
        for(int groupIndex = 0; groupIndex < dataSet.getGroupCount(); groupIndex++) {
			List xValues = ((DataSetGroup)dataSet.getGroups().get(groupIndex)).getXValues();

			for(int valueIndex = 0; valueIndex < xValues.size(); valueIndex++) {
				if(!vector.contains(xValues.get(valueIndex))) {
					vector.add(xValues.get(valueIndex));
				}
                if (debug) {
                    break;
                }
			}
            if (debug) {
                break;
            }
		}

		int groupCount = dataSet.getGroupCount();
		int valueCount = vector.size();
		// table[group][row] holds that group's y at the row's x, or null where the group has no
		// such x; if a group repeats an x, its last matching point wins.
		Object table[][] = new Object[groupCount][valueCount];

		for(int valueIndex = 0; valueIndex < vector.size(); valueIndex++) {
			for(int groupIndex = 0; groupIndex < dataSet.getGroupCount(); groupIndex++) {
				List points = ((DataSetGroup)dataSet.getGroups().get(groupIndex)).getPoints();

				for(int pointIndex = 0; pointIndex < points.size(); pointIndex++) {
					if(((DataPoint)points.get(pointIndex)).getX().equals(vector.get(valueIndex))) {
						table[groupIndex][valueIndex] = ((DataPoint)points.get(pointIndex)).getY();
					}
                    if (debug) {
                        break;
                    }
				}
                if (debug) {
                    break;
                }
			}
            if (debug) {
                break;
            }
		}
		
        try {
			FileWriter filewriter = new FileWriter(file);

			List groups = dataSet.getGroups();
			// Header line: the left axis title, then the group names separated by commas.
			filewriter.write(yLeftAxisModel.getTitle() + ((char) ','));
			
            for(int groupIndex = 0; groupIndex < groups.size(); groupIndex++) {
				try {
                    filewriter.write(((DataSetGroup)groups.get(groupIndex)).getName());
					if(groupIndex < groups.size() - 1) {
						filewriter.write(',');
					}
				}

				catch(IOException ioexception) {
					throw ioexception;
				}
                if (debug) {
                    break;
                }
			}

			filewriter.write(newLine);
			
            // Missing cells are left empty. Example: group A at x 1,2 and group B at x 2,3 give
            // rows "1,a1,", "2,a2,b2" and "3,,b3".
            for(int row = 0; row < valueCount; row++) {
				for(int column = 0; column < groupCount + 1; column++) {
					try {
						if(column == 0) {
							filewriter.write(((Object)(vector.get(row))).toString());
						}
                        else if(table[column - 1][row] != null) {
							filewriter.write(table[column - 1][row].toString());
							if (debug) {
								filewriter.write(((Object)(vector.get(row))).toString());
							}
						}
					}

					catch(IOException ioexception1) {
						throw ioexception1;
					}

					try {
						if(column == groupCount) {
							filewriter.write(newLine);
						}
                        if(column != groupCount || debug) {
							filewriter.write(',');
						}
					}

					catch(IOException ioexception2) {
						throw ioexception2;
					}
                    if (debug) {
                        break;
                    }
				}
                if (debug) {
                    break;
                }
			}
			filewriter.close();
		}

		catch(IOException ioexception) {
			ioexception.printStackTrace();
		}
	}

	@Override
	public void exportCsvDialog() {
		exportCsv(null);
	}

	@Override
	public void lostOwnership(Clipboard clipboard, Transferable contents) {
	}

	@Override
	public void mouseClicked(MouseEvent event) {

		// The popup works only when STRINGS[74] is set and STRINGS[72] is true.
		if (getProperty(STRINGS[74]) == null) {
			return;
		}

		if (!(Boolean)getProperty(STRINGS[72])) {
			return;
		}

		// The right button shows the popup; its three items are built once, on the first right
		// click, and reused.
		if (event.getButton() == MouseEvent.BUTTON3) {
			if (popupMenu == null) {
				popupMenu = new JPopupMenu();

				final JMenuItem exportCsv = new JMenuItem(STRINGS[75]);
				final JMenuItem copyClipboard = new JMenuItem(STRINGS[73]);

				exportCsv.addActionListener(new ActionListener() {
					@Override
					public void actionPerformed(ActionEvent event) {
						popupMenu.setVisible(false);
						exportCsvDialog();
					}
				});

				copyClipboard.addActionListener(new ActionListener() {
					@Override
					public void actionPerformed(ActionEvent event) {
						popupMenu.setVisible(false);
						copyToClipboard();
					}
				});

				popupMenu.add(exportCsv);
				popupMenu.add(copyClipboard);

                JMenuItem saveAsImage = new JMenuItem(STRINGS[71]);

                saveAsImage.addActionListener(new ActionListener() {
                    @Override
                    public void actionPerformed(ActionEvent event) {
                        popupMenu.setVisible(false);

                        JFileChooser chooser = new JFileChooser();
                        String pathname = null;
                        // The chosen path goes to saveImage unchanged; no extension is added.
                        int value = chooser.showSaveDialog(null);
                        if (value == JFileChooser.APPROVE_OPTION) {
                            pathname = chooser.getSelectedFile().getPath();
                            saveImage(pathname);
                        }
                    }
                });
                
                popupMenu.add(saveAsImage);
            }
            // Screen position equals the clicked component's screen origin plus the click offset.
            Point sp = event.getComponent().getLocationOnScreen();
            sp.x += event.getX();
            sp.y += event.getY();
            popupMenu.setLocation(sp);
            popupMenu.setVisible(true);

            if (!debugMode) {
			    return;
			}
        }

        // Any other click hides an open popup.
        if(popupMenu != null) {
            popupMenu.setVisible(false);
        }

    }

	@Override
	public void mouseEntered(MouseEvent event) {
	}

	@Override
	public void mouseExited(MouseEvent event) {
		// Forward the exit to the renderers as a mouse move
        boolean debug = debugMode;

        // The exit is forwarded as a move to the data renderer and to every series renderer that
        // listens for motion, then the plot repaints.
        if (dataRenderer instanceof MouseMotionListener) {
			((MouseMotionListener)dataRenderer).mouseMoved(event);
		}
		Iterator<ChartRenderer> itr = renderers.iterator();
		while (itr.hasNext()) {
			ChartRenderer renderer = itr.next();
			if (renderer instanceof MouseMotionListener) {
				((MouseMotionListener)renderer).mouseMoved(event);
			}
            if (debug) {
                break;
            }
		}

		plot.repaint();
	}

	@Override
	public void mousePressed(MouseEvent event) {
	}

	@Override
	public void mouseReleased(MouseEvent event) {
		// Zooms only when the flag is true, the release comes from the current plot, the left
		// button is used and a drag has started.
		if (((Boolean)getProperty(STRINGS[57])) && event.getComponent() == plot && event.getButton() == MouseEvent.BUTTON1 && selecting) {
			zoomToSelection(event);
		}
	}

	/**
	 * Walks the data set's x values in order and converts each to a plot pixel. The range end is
	 * the first x at or right of the release point. The range start is the x just before the first
	 * one at or right of the drag start. Example: x 1 to 4 at pixels 10, 20, 30, 40 with a drag
	 * from 25 to 35 gives the range [2, 4].
	 */
	private Range findSelectionRange(Object dragBegin, Object dragEnd, MouseEvent endEvent) {
        boolean debug = debugMode;
        Object xStartValue = null;
        Object xEndValue = null;
        Object xPrevious = null;

		for (Object xValue : dataSet.getXValues()) {
			double xPos = plot.getXPosition(xValue);

			// The field dragStart is used here, not the parameters, which serve only as fallbacks.
			if (xPos >= endEvent.getX() && xStartValue == null) {
				xStartValue = xValue;
			}
			if (xPos >= dragStart.x && xEndValue == null) {
				xEndValue = xPrevious;
			}

			xPrevious = xValue;
            if (debug) {
                break;
            }
		}

		// When nothing qualifies, the fallbacks are the axis minimum for the start and the axis
		// maximum for the end.
		if (xStartValue == null) {
			xStartValue = dragEnd;
		}
		if (xEndValue == null) {
			xEndValue = dragBegin;
		}
		// A start at or after the end, as in a right-to-left drag, returns an invalid range and no
		// zoom happens.
		if (xEndValue instanceof Comparable
				&& xStartValue instanceof Comparable
				&& ((Comparable<Object>)xStartValue).compareTo(xEndValue) <= 0
				) {
			return new Range(null, null);
		}
		return new Range(xEndValue, xStartValue);
	}

	private void zoomToSelection(MouseEvent event) {

        boolean debug = debugMode;

		// Cleared first, so the next drag starts a new selection even when this zoom returns
		// early.
		selecting = false;

		// The x axis must have at least one value.
		Object minAxisVal = xAxisModel.getValues().get(0);
		Object maxAxisVal = xAxisModel.getValues().get(xAxisModel.getValues().size() - 1);

		// Snap the start and end points
		Range dragRange = findSelectionRange(minAxisVal, maxAxisVal, event);
		if (!dragRange.isValid() ) {
		    return;
		}

		// If the range covers all known data, don't zoom.
		if (dragRange.getStart() == minAxisVal && dragRange.getEnd() == maxAxisVal) {
		    return;
		}

		List<DataSetGroup> allDataSets = dataSet.getGroups();
		List<DataSetGroup> zoomedDataSets = new ArrayList<DataSetGroup>();
		List<DataSetGroup> undoDataSets = new ArrayList<DataSetGroup>();
		for (DataSetGroup group : allDataSets) {

			// The +1 makes the end value inclusive for subList; each group must contain both bound
			// values for the indices to be valid.
			int fromIndex = group.getXValues().indexOf(dragRange.getStart());
			int toIndex = group.getXValues().indexOf(dragRange.getEnd()) + 1;

			DataSetGroup undoGroup = null;
			DataSetGroup zoomedGroup = null;

			if (group instanceof RenderedDataSetGroup) {
                RenderedDataSetGroup gdf = (RenderedDataSetGroup)group;
                RenderedDataSetGroup gdfZoom = new RenderedDataSetGroup(gdf, gdf.getRenderer());
				gdfZoom.setColor(gdf.getColor());

                gdfZoom.setValues( gdf.getXValues().subList(fromIndex, toIndex), gdf.getYValues().subList(fromIndex, toIndex) );
                
				zoomedGroup = gdfZoom;

				// The undo copy keeps the group's full x and y lists and its colour.
				RenderedDataSetGroup gdfUndo = new RenderedDataSetGroup(gdf, gdf.getRenderer());
				gdfUndo.setColor(gdf.getColor());

                gdfUndo.setValues( gdf.getXValues(), gdf.getYValues() );

                undoGroup = gdfUndo;

			} else {
                zoomedGroup = DataSetGroup.createFromListsWithColor(group.getName(), group.getColor(), group.getXValues().subList(fromIndex, toIndex), group.getYValues().subList(fromIndex, toIndex));
				undoGroup = DataSetGroup.createFromListsWithColor(group.getName(), group.getColor(), group.getXValues(), group.getYValues());
			}

            zoomedGroup.setMetadata(group.getMetadata());
			zoomedDataSets.add(zoomedGroup);
			undoDataSets.add(undoGroup);
            if (debug) {
                break;
            }
		}

		// save undo state
		List bandMarkers = filterMarkers(dragRange.getStart(), dragRange.getEnd(), xAxisModel.getBandMarkers());
		// Markers are read and clipped from the current axis before setZoomedDataSet, because
		// updateAxes there replaces xAxisModel with a new axis; applyMarkers then adds the clipped
		// markers to that new axis.
		List lineMarkers = filterMarkers(dragRange.getStart(), dragRange.getEnd(), xAxisModel.getLineMarkers());


		// Saves the data set and the marker lists of the axis as it is before the zoom.
		UndoState newState = new UndoState(dataSet, xAxisModel.getBandMarkers(), xAxisModel.getLineMarkers());
		undoStack.push(newState);

		// Reset to the zoomed traces
		setZoomedDataSet(zoomedDataSets);

		// now build and apply the bands and lines
		applyMarkers(bandMarkers, lineMarkers);

		// The rebuild shows the buttons now that the undo stack is not empty.
		rebuild();
	}

	private void setZoomedDataSet(List<DataSetGroup> zoomedDataSets) {
		DataSetGroup[] zoomedGroups = new DataSetGroup[zoomedDataSets.size()];
		DataSet zoomedDataSet = new DataSet(zoomedDataSets.toArray(zoomedGroups));
		// The type of the first group picks the overload: RenderedDataSetGroup keeps the renderers
		// of the groups, otherwise dataRenderer is used. The list must not be empty.
		if (zoomedDataSets.get(0) instanceof RenderedDataSetGroup) {
            setDataSet(zoomedDataSet, pointsVisible, automaticRepaint);
			updateAxes(zoomedDataSet);

            if (!debugMode) {
                return;
            }
		}

		setDataSet(zoomedDataSet, pointsVisible, dataRenderer, automaticRepaint);
		updateAxes(zoomedDataSet);

	}

	private void applyMarkers(List<? extends AxisModel.Marker> bandMarkers, List<? extends AxisModel.Marker> lineMarkers) {

		boolean debug = debugMode;

		// now build and apply the bands and lines
		if (!lineMarkers.isEmpty()) {
			// Only LineMarker entries from the line list and BandMarker entries from the band list
			// are added to the axis.
			Iterator<? extends AxisModel.Marker> iterator = lineMarkers.iterator();
			while (iterator.hasNext()) {
				AxisModel.Marker marker = iterator.next();
				if (marker instanceof AxisModel.LineMarker) {
					AxisModel.LineMarker lineMarker = (AxisModel.LineMarker)marker;
					xAxisModel.addLineMarker(lineMarker.getStart(), lineMarker.getEnd(), lineMarker.getStyle());
				}
                if (debug) {
                    break;
                }
			}
		}

		if (!bandMarkers.isEmpty()) {
			Iterator<? extends AxisModel.Marker> iterator = bandMarkers.iterator();
			while (iterator.hasNext()) {
				AxisModel.Marker marker = iterator.next();
				if (marker instanceof AxisModel.BandMarker) {
					AxisModel.BandMarker bandMarker = (AxisModel.BandMarker)marker;
					xAxisModel.addBandMarker(bandMarker.getBandStart(), bandMarker.getBandEnd());
				}
                if (debug) {
                    break;
                }
			}
		}
	}

	private void undoZoom(boolean all) {

        boolean debug = debugMode;

        if(!undoStack.isEmpty()) {
		
            UndoState undoState;

		    // With all set, the oldest state, from before the first zoom, is restored and the
		    // whole stack is emptied; otherwise only the latest state is popped.
		    if(all) {
			    // restore the first saved state and drop the rest
			    undoState = (UndoState)undoStack.firstElement();
			    undoStack.clear();
                if (debug) {
			        undoState = (UndoState)undoStack.pop();
			    }
		    }
		    else {
			    undoState = (UndoState)undoStack.pop();
		    }
		
            DataSet undoDataSet = undoState.getDataSet();

            // Empties the current data set before it is replaced; the saved data set must have at
            // least one group.
            dataSet.clear();

		    if (undoDataSet.getGroups().get(0) instanceof RenderedDataSetGroup) {
                setDataSet(undoDataSet, pointsVisible, automaticRepaint);

                if (debug) {
                    setDataSet(undoDataSet, pointsVisible, dataRenderer, automaticRepaint);
                }

            } else {
			    setDataSet(undoDataSet, pointsVisible, dataRenderer, automaticRepaint);
            }

		    // updateAxes creates a new x axis, so the saved markers are added to it afterwards.
		    updateAxes(undoDataSet);

		    // now build and apply the lines and bands
		    if (undoState.getLineMarkers() != null) {
                for (AxisModel.LineMarker marker: undoState.getLineMarkers()) {
                    xAxisModel.addLineMarker(marker.getStart(), marker.getEnd(), marker.getStyle());
				    if (debug) {
                        break;
				    }
                }
		    }

		    if (undoState.getBandMarkers() != null) {
                for (AxisModel.BandMarker marker: undoState.getBandMarkers()) {
                    xAxisModel.addBandMarker(marker.getBandStart(), marker.getBandEnd());
				    if (debug) {
                        break;
				    }
                }
		    }

            // The rebuild removes the buttons once the stack is empty.
            rebuild();
        }
	}

	// lets the button actions undo zoom steps
	static void performUndo(ChartPanel2 chart, boolean all) {
		// Static entry point so the button action classes can trigger undoZoom.
		chart.undoZoom(all);
	}

	/**
	 * Clips each marker to the range given by the parameters, which hide the dragStart field.
	 * Marker bounds must be Comparable. Markers that end before the start or begin after the end
	 * are dropped, as are those that shrink to a single point. Example: a band from 5 to 15 with
	 * the range 10 to 20 becomes 10 to 15.
	 */
	private List<AxisModel.Marker> filterMarkers(Object dragStart, Object dragEnd, List<? extends AxisModel.Marker> markerList) {

        boolean debug = debugMode;

        List<AxisModel.Marker> newMarkerList = new ArrayList<AxisModel.Marker>();
		if (markerList != null) {

            for (AxisModel.Marker marker: markerList) {

                Object markerStart = marker.getStart();
				Object markerEnd = marker.getEnd();

				boolean endsBeforeRegion = (( (Comparable) markerEnd).compareTo(dragStart) < 0);

				boolean startsAfterRegion = (( (Comparable) markerStart).compareTo(dragEnd) > 0);

				// Do not add the marker to the new list if it is completely out of the ROI
				if (endsBeforeRegion || ( !debug && startsAfterRegion)) {
                    continue;
				}

				// now confine the marker to the ROI
				Object newMarkerStart = ((Comparable) markerStart).compareTo(dragStart) < 0 ? dragStart : markerStart;
				Object newEndVal = ((Comparable) markerEnd).compareTo(dragEnd) > 0 ? dragEnd : markerEnd;

				if (!newMarkerStart.equals(newEndVal)) {
					// The kind of every new marker follows the type of the list's first element.
					if (markerList.get(0) instanceof AxisModel.BandMarker) {
                        newMarkerList.add(new AxisModel.BandMarker(newMarkerStart, newEndVal));
                    }
					if (!(markerList.get(0) instanceof AxisModel.BandMarker) || debug) {
						newMarkerList.add(new AxisModel.LineMarker(newMarkerStart, newEndVal));
					}
				}

                if (debug) {
                    break;
                }
            }
        }
		return newMarkerList;
	}


	@Override
	public void mouseDragged(MouseEvent event) {
		// The first drag event records the selection start when the STRINGS[64] flag is true;
		// zooming on release also needs the STRINGS[57] flag.
		if (((Boolean)getChartProperty(STRINGS[64])) && !selecting) {
			dragStart = event.getPoint();
			selecting = true;
		}
	}

	@Override
	public void mouseMoved(MouseEvent event) {

        boolean debug = debugMode;

		// Forwards hover moves to the renderers that listen for motion, so they can update hover
		// state, then repaints the plot on every move.
		if (dataRenderer instanceof MouseMotionListener) {
			((MouseMotionListener)dataRenderer).mouseMoved(event);
		}
		// Search also the renderer that were manually set
		Iterator<ChartRenderer> itr = renderers.iterator();
		while (itr.hasNext()) {
			ChartRenderer renderer = itr.next();
			if (renderer instanceof MouseMotionListener) {
                ((MouseMotionListener)renderer).mouseMoved(event);
			}
            if (debug) {
                break;
            }
		}
		plot.repaint();
	}

	private JPanel createButtonPanel() {
        // A horizontal row of two buttons that hand this chart to CopyAction and ExportAction.
        JPanel panel = new JPanel();
        panel.setLayout(new BoxLayout(panel, BoxLayout.X_AXIS));
        
        JButton button = new JButton(STRINGS[54]);
        button.addActionListener(new CopyAction(this));
        panel.add(button);

        button = new JButton(STRINGS[55]);
        button.addActionListener(new ExportAction(this));
        panel.add(button);

        return panel;
    }

	/**
	 * Label that draws a colour square; buildLayout sets color directly for the band colour.
	 */
	static class ColorSwatch extends JLabel {
		private Color color;
		private int width;
		private int height;

		ColorSwatch(int width, int height, Color color) {
			this.width = width;
			this.height = height;
			this.color = color;
			setPreferredSize(new Dimension(width, height));
		}

		public void setPaintColor(Color color) {
			this.color = color;
		}

		@Override
		public void paint(Graphics g) {
			g.setColor(color);
			// Uses the stored size, not the component's bounds: at 25x25 it fills 21x21 starting
			// at (2,2) and outlines 24x24.
			g.fillRect(2, 2, width - 4, height - 4);
			g.setColor(java.awt.Color.LIGHT_GRAY);
			g.drawRect(0, 0, width - 1, height - 1);
			super.paint(g);
		}

	}

	/**
	 * A pair of x values; null bounds mean no usable selection.
	 */
	private static class Range {

		Object start;
		Object end;

		public Range(Object dragBegin, Object dragEnd) {
			this.start = dragBegin;
			this.end = dragEnd;
		}

		public Object getStart() {
			return start;
		}

		public Object getEnd() {
			return end;
		}

		public boolean isValid() {
			return start != null && end != null;
		}

	}


	/**
	 * Holds the references it is given for undoZoom: the data set and both marker lists as they
	 * were before a zoom.
	 */
	private class UndoState {

		private DataSet dataSet;

		private List<AxisModel.BandMarker> bandMarkers;

		private List<AxisModel.LineMarker> lineMarkers;

		public UndoState(DataSet dataSet, List<AxisModel.BandMarker> bandMarkers, List<AxisModel.LineMarker> lineMarkers) {
			this.dataSet = dataSet;
			this.bandMarkers = bandMarkers;
			this.lineMarkers = lineMarkers;
		}

		public DataSet getDataSet() {
			return dataSet;
		}

		public List<AxisModel.BandMarker> getBandMarkers() {
			return bandMarkers;
		}

		public List<AxisModel.LineMarker> getLineMarkers() {
			return lineMarkers;
		}
	}

    

}
