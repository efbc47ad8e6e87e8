package com.nokia.widgets.chart.impl;

import com.nokia.laf.NokiaLookAndFeel;
import com.nokia.laf.util.GraphicsUtil;
import com.nokia.widgets.chart.Axis;
import com.nokia.widgets.chart.AxisFactory;
import com.nokia.widgets.chart.ChartComponent;
import com.nokia.widgets.chart.ChartDefaults;
import com.nokia.widgets.chart.ChartHost;
import com.nokia.widgets.chart.Renderer;
import com.nokia.widgets.chart.data.DataListener;
import com.nokia.widgets.chart.data.DataPoint;
import com.nokia.widgets.chart.data.DataSeries;
import com.nokia.widgets.chart.data.DataSet;
import com.nokia.widgets.chart.data.TimeDataSeries;
import com.nokia.widgets.labels.ComponentLabel;
import com.nokia.widgets.util.IconDecorator;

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
 * <p>This class represents the main view of the chart.  It contains the title,
 * the legend, the tick labels, the axis labels and the plot itself.</p>
 */
public class ChartPanel extends JPanel implements ChartComponent, ChartHost, PropertyChangeListener, DataListener, ClipboardOwner, MouseListener, MouseMotionListener {
    /**
     * <p>The chart title can either be a String or a Component.</p>
     */
    private Object title;

    /**
     * The x-axis for the chart.
     */
    private AxisModel xAxisModel;

    /**
     * The left y-axis for the chart.
     */
    private AxisModel yLeftAxisModel;
    
    /**
     * The right y-axis for the chart.
     */
    private AxisModel yRightAxisModel;

    /**
     * Data in the chart that is to be plotted.
     */
    private List<GraphModel> graphModels = new ArrayList<GraphModel>();

    /**
     * <p>This is a wrapper for the legend.  It will be added to the chart panel
     * as a whole.</p>
     */
    private JPanel contentPanel;

    /**
     * <p>The panel holding the legend items.</p>
     */
    private JPanel legendPanel;

    /**
     * <p>In order to build the layout, we insert a border on the legend panel.  However, we 
     * programmatically manage the border to ensure that it is only visible when there are 
     * items in the legend.  This is accomplished by swapping in and out the emptyBorder
     * instance.</p>
     */
    private Border emptyBorder = BorderFactory.createEmptyBorder();

    /**
     * <p>The chart in a chart panel is actually a plot added to the chart panel 
     * layout.</p>
     */
    private Plot plot;

    /**
     * Label displayed under the chart to denote the x-axis.
     */
    private JLabel xAxisLabel;

    /**
     * Label displayed to the left of the chart to denote the y-axis.
     */
    private AxisLabel yLeftAxisLabel;
    
    /**
     * <p>Optional - Label displayed to the right of the chart to denote the y-axis.</p>
     */
    private AxisLabel yRightAxisLabel;

    /**
     * <p>Global properties - these are used by subcomponents to control 
     * customized rendering behaviour.</p>
     */
    private Map properties = new HashMap();

    /** 
     * Flag to determine whether changes need to be rendered in the view.
     */
    private boolean automaticRepaint = true;

    /**
     * <p>A renderer set by the developer through {@link ChartPanel#setCustomRenderer(Renderer)}.</p>
     */
    private Renderer customRenderer;

    /**
     * Reference to all the legend items.
     */
    private List legendItems = new ArrayList();

    /**
     * <p>The data set shown by the chart.  This may be null when the graph models have been
     * set directly using {@link ChartPanel#setGraphModels(List)}.</p>
     */
    private DataSet dataSet;

    /**
     * <p>The renderer associated with the data set &mdash; this is only used to 
     * support the {@link ChartPanel#setDataSet(DataSet, boolean, Renderer, boolean)} 
     * method, so that graph models created later use the same renderer.</p>
     */
    private Renderer dataRenderer;

    /**
     * <p>We store all the <code>Renderer</code>s for graph models in a set.  This
     * allows us to easily distribute events received from the system without having 
     * to iterate over all the graph models.</p>
     */
    private Set<Renderer> renderers;

    /**
     * <p>Whether tracking data is used.  Normally true, but may be false in the case of a data set
     * chart.</p>
     */
    private boolean tracking = true;

    /**
     * <p>A color swatch displayed at the top of the diagram.</p>
     */
    private ColorSwatch colorSwatch;

    /**
     * <p>Lazily created pop-up menu.</p>
     */
    private JPopupMenu popupMenu;
    
    /**
     * <p>A flag to indicate that the mouse is being dragged or not.</p>
     */
    private boolean dragging;
    
    /**
     * <p>The point from which the drag started.</p> 
     */
    private Point dragStart;

    /**
     * <p>The stack of zooms - locations.</p>
     */
    private Stack<ZoomState> zoomStack = new Stack<ZoomState>();
    
    /**
     * <p>Component for zooming controls.</p>
     */
    private JPanel zoomControls;

    /**
     * <p>Flag for alternate control paths; they are only taken when it is non-zero.</p>
     */
    public static int MAINTENANCE;

    /**
     * <p>Encoded string table, decoded once when the class is loaded.</p>
     */
    private static final String[] STRINGS;

    static {
        String[] table = new String[92];
        for (int index = 0; index < table.length; index++) {
            table[index] = decode("");
        }
        STRINGS = table;
    }

    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int mask;
            switch (index % 5) {
                case 0:
                    mask = 44;
                    break;
                case 1:
                    mask = 39;
                    break;
                case 2:
                    mask = 66;
                    break;
                case 3:
                    mask = 86;
                    break;
                default:
                    mask = 53;
                    break;
            }
            chars[index] = (char) (chars[index] ^ mask);
        }
        return new String(chars).intern();
    }

    /**
     * <p>Creates a new chart panel.</p>
     * 
     * @param title chart's title
     * @param xAxisModel the x-axis
     * @param yLeftAxisModel the left y-axis
     * @param yRightAxisModel the right y-axis
     * @param properties extra properties that the clients would like to be customized
     *                   in the chart
     */
    public ChartPanel(Object title, AxisModel xAxisModel, AxisModel yLeftAxisModel, AxisModel yRightAxisModel, Map properties) {
        super(new GridBagLayout(), true);
        this.title = title;
        this.xAxisModel = xAxisModel;
        this.yLeftAxisModel = yLeftAxisModel;
        this.yRightAxisModel = yRightAxisModel;
        renderers = new HashSet<Renderer>();
        initDefaults();
        if (properties != null) {
            setChartProperties(properties);
        }
        buildLayout();
        if (this.xAxisModel != null) {
            this.xAxisModel.addAxisListener(this);
        }
        if (this.yLeftAxisModel != null) {
            this.yLeftAxisModel.addAxisListener(this);
        }
        if (this.yRightAxisModel != null) {
            this.yRightAxisModel.addAxisListener(this);
        }
        addMouseListener(this);
    }

    /**
     * <p>Creates a new chart panel.</p>
     * 
     * @param title chart's title
     * @param xAxisModel the x-axis
     * @param yLeftAxisModel the left y-axis
     * @param yRightAxisModel the right y-axis
     */
    public ChartPanel(Object title, AxisModel xAxisModel, AxisModel yLeftAxisModel, AxisModel yRightAxisModel) {
        this(title, xAxisModel, yLeftAxisModel, yRightAxisModel, null);
    }

    /**
     * <p>Clears the data series and renderer associated with the chart panel.</p>
     */
    public void resetChart() {
        clearAll();
        plot.resetView();
    }

    /**
     * <p>Reset all of the axes.</p>
     * 
     * @param dataSet the current data set used to update the chart.
     */
    public void updateAxes(DataSet dataSet) {
        
        if (dataSet.getSeries().size() > 0) {
            DataSeries series = (DataSeries) dataSet.getSeries().get(0);  // use first series properties
            if (series.getPointCount() > 0) {
                DataPoint point = (DataPoint) series.getPoints().get(0);
                if (point != null) {
                    if (point.getY() instanceof Double || point.getY() instanceof Float) {
                        setAxis(AxisFactory.createNumberAxis(0, yLeftAxisLabel.getText(), dataSet.getYValues()));
                    } else if (point.getY() instanceof Date) {
                        setAxis(AxisFactory.createDateAxis(0, yLeftAxisLabel.getText(), dataSet.getYValues()));
                    } else if (point.getY() instanceof Long) {
                        setAxis(AxisFactory.createLongAxis(0, yLeftAxisLabel.getText(), dataSet.getYValues()));
                    } else {
                        setAxis(AxisFactory.createCategoryAxis(0, yLeftAxisLabel.getText(), dataSet.getYValues()));
                    }
                    if (point.getX() instanceof Double || point.getX() instanceof Float) {
                        setAxis(AxisFactory.createNumberAxis(2, xAxisLabel.getText(), dataSet.getXValues()));
                    } else if (point.getX() instanceof Date) {
                        setAxis(AxisFactory.createDateAxis(2, xAxisLabel.getText(), dataSet.getXValues()));
                    } else if (point.getX() instanceof Long) {
                        setAxis(AxisFactory.createLongAxis(2, xAxisLabel.getText(), dataSet.getXValues()));
                    } else {
                        setAxis(AxisFactory.createCategoryAxis(2, xAxisLabel.getText(), dataSet.getXValues()));
                    }
                }
            }
        }
    }

    /**
     * <p>Sets the data models to be rendered in the chart panel.</p>
     *
     * @param graphModels the models to be rendered
     */
    public void setGraphModels(List<GraphModel> graphModels) {
        if (dataSet != null) {
            dataSet.removeDataListener(this);
            dataSet = null;
            dataRenderer = null;
        }
        
        replaceGraphModels(graphModels);
    }

    /**
     * <p>Sets the data models using the specified data set containing several series.</p>
     *
     * <p>In addition to converting the series into graph models, this method can also register the ChartPanel
     * as a listener of the passed in data set.  This means that the chart panel will automatically refresh and 
     * repaint based on changes to the data in the series.</p>
     *
     * @param ds the data set
     * @param tracking whether we're using tracking data or not.
     * @param renderer the renderer used for every series
     * @param automaticChartUpdateEnabled whether we update the chart to reflect changes to the underlying data set.
     */
    public void setDataSet(DataSet ds, boolean tracking, Renderer renderer, boolean automaticChartUpdateEnabled) {
        if (dataSet != null) {
            dataSet.removeDataListener(this);
        }
        
        List<GraphModel> gs = new ArrayList();
        for (Iterator i = ds.getSeries().iterator(); i.hasNext();) {
            DataSeries ts = (DataSeries) i.next();
            gs.add(new GraphModel(ts, tracking, renderer));
        }

        replaceGraphModels(gs);
        this.dataSet = ds;
        this.dataRenderer = renderer;
        this.tracking = tracking;

        if (automaticChartUpdateEnabled) {
            this.dataSet.addDataListener(this);
        }
    }

    /**
     * <p>Sets the data models using the specified data set containing several time series.
     * Only the time series of the set are shown, each with its own renderer.</p>
     *
     * <p>In addition to converting the time series into graph models, this method can also register the ChartPanel
     * as a listener of the passed in data set.  This means that the chart panel will automatically refresh and 
     * repaint based on changes to the data in the series.</p>
     *
     * @param ds the data set
     * @param tracking whether we're tracked data (rather than a data set)
     * @param automaticChartUpdateEnabled whether we update the chart to reflect changes to the underlying data set.
     */
    public void setDataSet(DataSet ds, boolean tracking, boolean automaticChartUpdateEnabled) { 
        if (dataSet != null) {
            dataSet.removeDataListener(this);
        }
        
        List<GraphModel> gs = new ArrayList();
        for (Iterator i = ds.getSeries().iterator(); i.hasNext();) {
            Object ts = i.next();
            if (ts instanceof TimeDataSeries) {
                TimeDataSeries timeSeries = (TimeDataSeries) ts;
                gs.add(new GraphModel(timeSeries, tracking, timeSeries.getRenderer()));
            }
        }

        replaceGraphModels(gs);
        this.dataSet = ds;
        this.tracking = tracking;

        if (automaticChartUpdateEnabled) {
            this.dataSet.addDataListener(this);
        }
    }

    /**
     * <p>Add a graph model to the chart panel.  This has the side effect of updating 
     * the legend on the chart and rendering the changes.</p>
     *
     * @param gm the graph model to add
     */
    public void addGraphModel(GraphModel gm) {
        gm.getRenderer().setChart(this);

        graphModels.add(gm);
        updateLegend();
        plot.repaint();
        
        if (dataSet != null) {
            dataSet.addSeries(gm.getSeries());
        }
    }

    /**
     * <p>Remove a graph model from the chart panel.  This has the side effect of updating 
     * the legend on the chart and rendering the changes.</p>
     *
     * @param graphModelId identifies the graph model to remove (see {@link GraphModel#getId()} &mdash; 
     *                     it will usually be the same as the name of the {@link DataSeries} associated
     *                     with the data but can be anything.)
     */
    public void removeGraphModel(String graphModelId) {
        for (Iterator i = graphModels.iterator(); i.hasNext(); ) {
            GraphModel gm = (GraphModel) i.next();
            if (gm.getId().equals(graphModelId)) {
                graphModels.remove(gm);
                break;
            }
        }
        updateLegend();
        plot.repaint();
    }

    /**
     * <p>Sets the model for the x-axis.</p>
     *
     * @param xAxisModel the x-axis
     */
    public void setXAxisModel(AxisModel xAxisModel) {
        this.xAxisModel = xAxisModel;
        if (this.xAxisModel != null) {
            this.xAxisLabel.setText(this.xAxisModel.getLabel());
            if (MAINTENANCE != 0) {
	            this.xAxisLabel.setText("");
            }
        } else {
            this.xAxisLabel.setText("");
        }
        plot.setXAxisModel(this.xAxisModel);
    }

    /**
     * <p>Sets the model for the left y-axis.</p>
     *
     * @param yLeftAxisModel the y-axis
     */
    public void setYLeftAxisModel(AxisModel yLeftAxisModel) {
        this.yLeftAxisModel = yLeftAxisModel;
        if (this.yLeftAxisModel != null) {
            this.yLeftAxisLabel.setText(this.yLeftAxisModel.getLabel());
            if (MAINTENANCE != 0) {
	            this.yLeftAxisLabel.setText("");
            }
        } else {
            this.yLeftAxisLabel.setText("");
        }
        plot.setYLeftAxisModel(this.yLeftAxisModel);
    }

    /**
     * <p>Sets the model for the right y-axis.</p>
     *
     * @param yRightAxisModel the y-axis
     */
    public void setYRightAxisModel(AxisModel yRightAxisModel) {
        this.yRightAxisModel = yRightAxisModel;
        if (this.yRightAxisModel != null) {
            this.yRightAxisLabel.setText(this.yRightAxisModel.getLabel());
            if (MAINTENANCE != 0) {
	            this.yRightAxisLabel.setText("");
            }
        } else {
            this.yRightAxisLabel.setText("");
        }
        plot.setYRightAxisModel(this.yRightAxisModel);
    }
    
    /**
     * <p>Sets the custom renderer used to render the chart.</p>
     *
     * @param customRenderer the custom renderer
     */
    public void setCustomRenderer(Renderer customRenderer) {
        this.customRenderer = customRenderer;
    }
    
    /**
     * <p>Returns the custom renderer set on the chart.</p>
     *
     * @return customRenderer the custom renderer
     */
    public Renderer getCustomRenderer() {
        return this.customRenderer;
    }

    /**
     * <p>Returns a reference to the list of graph models use by the chart.</p>
     *
     * @return the graph models
     */
    public List<GraphModel> getGraphModels() {
        return graphModels;
    }

    /**
     * <p>Set global properties that may be used by subcomponents to control
     * rendering.</p>.
     *
     * @param properties the properties to set
     * @see {@link ChartDefaults}.
     */
    public void setChartProperties(Map properties) {
        this.properties.putAll(properties);
    }

    /**
     * <p>Returns a global property configured on the chart panel.</p>
     *
     * @param key the key to lookup
     * @return the value of that property (may be null)
     */
    public Object getProperty(Object key) {
        return properties.get(key);
    }

    /**
     * <p>Sets whether graphs are painted or not.</p>
     *
     * @param paintGraphs whether graphs are painted or not.
     */
    public void setGraphPaintingEnabled(boolean paintGraphs) {
        plot.setGraphPaintingEnabled(paintGraphs);
        if (paintGraphs) {
            plot.repaint();
        }
    }

    /**
     * Returns accessible context for a plot.
     * 
     * @return accessibleContext or null if plot has not yet been created
     */
    public AccessibleContext getPlotAccessibleContext() {
        return plot == null ? null : plot.getAccessibleContext();
    }
    
    /**
     * <p>Enable editing on the chart panel.</p>
     *
     * @param editEnabled whether editing is enabled
     */
    public void setEditingEnabled(boolean editEnabled) {
        for (int i = 0; i < legendPanel.getComponents().length; i++) {
            Component c = legendPanel.getComponents()[i];
            if (c instanceof LegendItem) {
                ((LegendItem) c).setEditingEnabled(editEnabled);
            }
        }
    }
    
    /**
     * <p>Force the chart panel's plot to repaint.</p>
     */
    public void repaintPlot() {
        plot.repaint();
    }

    /**
     * <p>Rebuilds and repaints the chart panel when automatic repainting is enabled.</p>
     */
    public void rebuild() {
        if (automaticRepaint) {
            removeAll ();
            buildLayout();
            updateLegend();
            plot.repaint();
            repaint();
        }
    }

    /**
     * <p>Updates the chart's legend &mdash; if there are no items in the legend then 
     * do not show it.</p>
     */
    protected void updateLegend() {
        if ((graphModels.isEmpty() || !(Boolean)properties.get(STRINGS[19]))) {
            contentPanel.setBorder(null);
            legendPanel.setVisible(false);
            contentPanel.setVisible(false);
        } else {
            for (int i = 0; i < legendPanel.getComponentCount(); i++) {
                ((LegendItem)legendPanel.getComponent(i)).dispose();
            }
            legendPanel.removeAll();
            fillLegend();

            if ((Boolean) properties.get(STRINGS[20])) {
                contentPanel.setBorder(emptyBorder);
            }

            legendPanel.setVisible(true);
            contentPanel.setVisible(true);

            contentPanel.revalidate();
            contentPanel.repaint();
        }
    }

    /**
     * <p>Replaces the list of graph models associated with the chart panel.</p>
     *
     * @param graphModels the set of new graph models.
     */
    protected void replaceGraphModels(List<GraphModel> graphModels) {
        this.graphModels.clear();
        this.renderers.clear();

        this.graphModels.addAll(graphModels);
        this.dataSet = new DataSet();
        
        for (int i = 0; i < this.graphModels.size(); i++) {
            this.graphModels.get(i).getRenderer().setChart(this);
            renderers.add(this.graphModels.get(i).getRenderer());
            this.dataSet.addSeries(this.graphModels.get(i).getSeries());
        }

        updateLegend();
        plot.repaint();
    }

    /**
     *  Initializes default values for properties.
     */
    private void initDefaults() {
        properties.put(STRINGS[83], ChartDefaults.AXES_COLOR);
        properties.put(STRINGS[39], ChartDefaults.AXES_STROKE);
        properties.put(STRINGS[68], ChartDefaults.AXIS_LABEL_COLOR);
        properties.put(STRINGS[75], ChartDefaults.AXIS_LABEL_FONT);
        properties.put(STRINGS[34], ChartDefaults.CHART_BACKGROUND_COLOR);
        properties.put(STRINGS[40], ChartDefaults.DRAW_GRID_IN_FRONT);
        properties.put(STRINGS[33], ChartDefaults.GRAPH_EDITING_ENABLED);
        properties.put(STRINGS[63], ChartDefaults.GRAPH_EDITOR);
        properties.put(STRINGS[52], ChartDefaults.GRID_COLOR);
        properties.put(STRINGS[66], Boolean.TRUE);
        properties.put(STRINGS[48], ChartDefaults.GRID_STROKE);
        properties.put(STRINGS[58], ChartDefaults.GUIDE_COLOR);
        properties.put(STRINGS[49], ChartDefaults.GUIDE_STROKE);
        properties.put(STRINGS[32], ChartDefaults.GRAPH_LINE_COLOR);
        properties.put(STRINGS[55], ChartDefaults.GRAPH_LINE_STROKE);
        properties.put(STRINGS[42], false);
        properties.put(STRINGS[62], false);
        properties.put(STRINGS[38], ChartDefaults.GRAPH_DRAW_MODE);
        properties.put(STRINGS[71], ChartDefaults.GRAPHIC_RENDERING_HINTS);
        properties.put(STRINGS[70], ChartDefaults.LEGEND_ROW_LIMIT);
        properties.put(STRINGS[53], ChartDefaults.LEGEND_VISIBLE);
        properties.put(STRINGS[35], ChartDefaults.LABEL_FONT);
        properties.put(STRINGS[51], ChartDefaults.AXES_FONT);
        properties.put(STRINGS[65], ChartDefaults.GRID_BACKGROUND_COLOR);
        properties.put(STRINGS[50], ChartDefaults.GRID_BACKGROUND_DARK_COLOR);
        properties.put(STRINGS[61], ChartDefaults.GRID_DOTS);
        properties.put(STRINGS[72], ChartDefaults.LEGEND_FONT);
        properties.put(STRINGS[79], 1);
        properties.put(STRINGS[46], ChartDefaults.LEGEND_BORDER_VISIBLE);
        properties.put(STRINGS[77], ChartDefaults.TITLE_FONT);
        properties.put(STRINGS[67], ChartDefaults.TITLE_COLOR);
        properties.put(STRINGS[44], ChartDefaults.X_WARNING_COLOR);
        properties.put(STRINGS[37], ChartDefaults.Y_WARNING_COLOR);
        properties.put(STRINGS[41], ChartDefaults.Y_WARNING_ALIGNMENT);
        properties.put(STRINGS[78], ChartDefaults.COLOR_SWATCH_COLOR);
        properties.put(STRINGS[60], ChartDefaults.TOOLTIP_FONT);
        properties.put(STRINGS[80], STRINGS[36]);
        properties.put(STRINGS[81], ChartDefaults.SELECTION_COLOR);
        properties.put(STRINGS[56], ChartDefaults.LEGEND_SORT_ORDER);
        properties.put(STRINGS[73], STRINGS[82]);
        properties.put(STRINGS[74], true);
        properties.put(STRINGS[76], true);
        properties.put(STRINGS[45], ChartDefaults.LEGEND_COLOR);
        properties.put(STRINGS[64], ChartDefaults.BORDER_COLOR);
        properties.put(STRINGS[54], new Insets(12, 12, 12, 12));
        properties.put(STRINGS[47], Color.WHITE);
        properties.put(STRINGS[69], STRINGS[43]);
        properties.put(STRINGS[57], true);
        properties.put(STRINGS[59], false);
    }

    /**
     * <p>Builds the visual layout of the chart panel.  This method configures two
     * panels:</p>
     *
     * <ol>
     * 	<li>The <code>contentPanel</code> which contains the legend.</li>
     *  <li>The <code>this</code> chart panel which contains the title, color swatch, 
     *      axis labels and plot</li>
     * </ol>
     *
     * <p>The <code>contentPanel</code> will be nested inside the larger chart panel.  Its
     * border will be used to control the visibility of the reduced border around the legend.</p>
     *
     * <p>Depending on the legend position, everything else may be shifted one cell 
     * to the right, or one cell down.</p>
     */
    private void buildLayout() {        
        Color backgColor = (Color) getProperty((Object) STRINGS[11]);
        Insets emptyBox = (Insets) getProperty((Object) STRINGS[9]);
        
        JPanel titlePanel = new JPanel();
        titlePanel.setOpaque(false);
        titlePanel.setLayout(new GridBagLayout());
        GridBagConstraints titlePanelConstraints = new GridBagConstraints();
        titlePanelConstraints.gridx = 0;
        titlePanelConstraints.gridy = 0;
        titlePanelConstraints.insets = new Insets(0, 10, 0, 10);
        titlePanelConstraints.anchor = GridBagConstraints.WEST;
       
        colorSwatch = new ColorSwatch(25, 25, (Color) getProperty((Object) STRINGS[8]));

        // Set the title of the chart component to be a label
        ComponentLabel chartTitle = new ComponentLabel((String) getProperty((Object) STRINGS[6]));

        colorSwatch.setMinimumSize(new Dimension(20, 20));

        titlePanel.setBackground(Color.WHITE);
        titlePanel.add(colorSwatch, titlePanelConstraints);
        titlePanelConstraints.gridx++;
        titlePanelConstraints.weightx = 0.9;
        titlePanelConstraints.fill = GridBagConstraints.HORIZONTAL;
        
        titlePanel.add(chartTitle, titlePanelConstraints);
        
        contentPanel = new JPanel(new GridBagLayout());
        contentPanel.setBackground(backgColor);
        
        // Create legend panel           
        legendPanel = new ChartPanel$LegendPanel(this, new GridBagLayout());
        legendPanel.setBackground(backgColor);
                 
        if (Boolean.TRUE.equals(getProperty(STRINGS[10]))) {
            legendPanel.setBorder(BorderFactory.createEmptyBorder(6, 12, 4, 12));
            if (MAINTENANCE != 0) {
                legendPanel.setBorder(BorderFactory.createEmptyBorder(2, 2, 2, 2));
            }
        } else {
            legendPanel.setBorder(BorderFactory.createEmptyBorder(2, 2, 2, 2));
        }
                
        contentPanel.add(legendPanel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, 
                                                             GridBagConstraints.NONE, 
                                                             new Insets(2, 2, 2, 2), 
                                                             0, 0));

        String legendPosition = (String) getProperty((Object) STRINGS[4]); 
        int leftOffset = 0;
        int topOffset = 0;
        if (STRINGS[12].compareTo(legendPosition) == 0) {
            add(contentPanel, new GridBagConstraints(3, 2, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, 
                                                     GridBagConstraints.NONE, 
                                                     new Insets(0, 0, 0, emptyBox.right), 
                                                     0, 0));
        } else if (STRINGS[3].compareTo(legendPosition) == 0) {
            add(contentPanel, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, 
                                                     GridBagConstraints.NONE, 
                                                     new Insets(0, emptyBox.left, 0, 0), 0, 0));
            leftOffset = 1;
        } else if (STRINGS[7].compareTo(legendPosition) == 0) {
            add(contentPanel, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0, GridBagConstraints.SOUTH, 
                                                     GridBagConstraints.NONE, 
                                                     new Insets(0, 0, 0, 0), 0, 0));
            topOffset = 1;
        } else if (STRINGS[13].compareTo(legendPosition) == 0) {
            int linesStackType;
            if (this.zoomStack.isEmpty()) {
                linesStackType = GridBagConstraints.EAST;
            } else {
                linesStackType = GridBagConstraints.SOUTH;
            }
            add(contentPanel, new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0, linesStackType, GridBagConstraints.NONE,
                                                     new Insets(0, 0, 0, emptyBox.right), 0, 0));
            topOffset = 1;
        } else {
            add(contentPanel, new GridBagConstraints(1, 4, 1, 1, 0.0, 0.0,
                                                     GridBagConstraints.NORTH, GridBagConstraints.NONE, 
                                                     new Insets(0, 0, emptyBox.bottom, 0), 0, 0));
        }

        // now add the new content
        setBackground(backgColor);
        addTitle(emptyBox, leftOffset, topOffset);

        // Show the title panel with its color swatch when the x-axis has ranges
        if ((((Boolean)getProperty((Object) STRINGS[15])).booleanValue()) 
                && (((Boolean)getProperty((Object) STRINGS[14])).booleanValue())
                && (xAxisModel.getRanges()!=null && xAxisModel.getRanges().size()>0)) {

            Color dataSeriesColor = (Color) getProperty((Object) STRINGS[5]); 
            colorSwatch.setPaintColor(dataSeriesColor);                           

            add(titlePanel, new GridBagConstraints(leftOffset, 1 + topOffset, GridBagConstraints.REMAINDER, 1, 
                                                   0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, 
                                                   new Insets(0, 0, 0, 0), 0, 0));
        }
        
        // Add zoom buttons
        if ((Boolean) getProperty((Object) STRINGS[16]) && !this.zoomStack.isEmpty()) {
            this.zoomControls = createZoomControls();
            add(zoomControls, 
                new GridBagConstraints(1 + leftOffset, 1 + topOffset, 
                                       1, 1, 0.0, 0.0, 
                                       GridBagConstraints.LINE_END, GridBagConstraints.NONE, 
                                       new Insets(0, 0, 0, 0), 
                                       0, 0));
        }
        
        plot = new Plot(this, xAxisModel, yLeftAxisModel, yRightAxisModel);         

        add(plot, new GridBagConstraints(1 + leftOffset, 2 + topOffset, 1, 1, 
                                         1.0, 1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, 
                                         new Insets(0,0,0,0), 0, 0));

        plot.addMouseMotionListener(this);

        addYLeftAxisLabel(emptyBox, leftOffset, topOffset);
        addYRightAxisLabel(emptyBox, leftOffset, topOffset);

        addXAxisLabel(emptyBox, leftOffset, topOffset);

        updateFonts();
    }

    /**
     * Adds the title to the chart by repositioning it based on the specified legend offsets.
     * 
     * @param emptyBox The chart border
     * @param leftOffset Values to the left of the chart (normally zero).
     * @param topOffset Values above the chart (normally zero).
     */
    protected void addTitle(Insets emptyBox, int leftOffset, int topOffset) {
        // Check for chart border and also add title to chart
        int topMargin= 12;
        if (contentPanel.isVisible() == true) {
            topMargin = 0;
        } else {
            topMargin = 12;
        }
        if (title instanceof String) {
            title = new JLabel((String) title);
            ((JLabel) title).setForeground(new Color(0, 0, 102));
            add((JLabel) title, new GridBagConstraints(leftOffset, 0, GridBagConstraints.REMAINDER, 1, 
                                                       0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, 
                                                       new Insets(emptyBox.top, emptyBox.left, topMargin, 0), 
                                                       0, 0));
            if (MAINTENANCE == 0) {
	            return;
            }
        }
        if (title instanceof Component) {
            add((Component) title, new GridBagConstraints(leftOffset, 0, GridBagConstraints.REMAINDER, 1, 
                                                          0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, 
                                                          new Insets(emptyBox.top, emptyBox.left, topMargin, 0), 
                                                          0, 0));
        }
    }

    /**
     * Adds the x-axis label to the chart panel by repositioning based on the laid out 
     * elements in the chart.
     * 
     * @param emptyBox The chart border.
     * @param leftOffset Values to the left (if any).
     * @param topOffset Values at the top (if any).
     */
    protected void addXAxisLabel(Insets emptyBox, int leftOffset, int topOffset) {

        if ((xAxisModel != null) && !(Boolean)getProperty((Object) STRINGS[84])) {
            xAxisLabel = new JLabel(xAxisModel.getLabel());
        } else {
            xAxisLabel = new JLabel("");	
        }

        add(xAxisLabel, new GridBagConstraints(1 + leftOffset, 3 + topOffset, 1, 1, 
                                               0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, 
                                               new Insets(0, 0, emptyBox.bottom, 0), 0, 0));

    }

    /**
     * Adds the right y-axis label to the right of the plot.
     * 
     * @param emptyBox The chart border.
     * @param leftOffset Values to the left (if any).
     * @param topOffset Values above the chart (if any).
     */
    protected void addYRightAxisLabel(Insets emptyBox, int leftOffset, int topOffset) {
        if (yRightAxisModel != null) {
            yRightAxisLabel = new AxisLabel(yRightAxisModel.getLabel(), false, this);
        } else {
            yRightAxisLabel = new AxisLabel("", false, this);	
        }

        add(yRightAxisLabel, new GridBagConstraints(2 + leftOffset, 2 + topOffset, 1, 1, 
                                                    0.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, 
                                                    new Insets(0, 0, 0, emptyBox.right), 0, 0));  
    }
    
    /**
     * Adds the left y-axis label to the left of the plot.
     * 
     * @param emptyBox The chart border.
     * @param leftOffset Values to the left (if any).
     * @param topOffset Values above the chart (if any).
     */
    protected void addYLeftAxisLabel(Insets emptyBox, int leftOffset, int topOffset) {
        if (yLeftAxisModel != null && !(Boolean)getProperty((Object) STRINGS[90])) {
            yLeftAxisLabel = new AxisLabel(yLeftAxisModel.getLabel(), false, this);
        } else {
            yLeftAxisLabel = new AxisLabel("", false, this);	
        }

        add(yLeftAxisLabel, new GridBagConstraints(leftOffset, 2 + topOffset, 1, 1, 
                                                   0.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, 
                                                   new Insets(0, emptyBox.left, 0, 0), 0, 0));  
    }

    /**
     * Updates fonts and colors for the title and the axis labels.
     */
    private void updateFonts() {
        if (title instanceof Component) {
            // Set title font
            Font titleFont = (Font) getProperty((Object) STRINGS[27]);
            titleFont = titleFont.deriveFont((float) (titleFont.getSize() + NokiaLookAndFeel.getFontSizeOffset()));
            ((Component) title).setForeground((Color) getProperty((Object) STRINGS[29]));
            ((Component) title).setFont(titleFont);
        }

        // Set label font
        Font labelFont = (Font) getProperty((Object) STRINGS[28]);
        labelFont = labelFont.deriveFont((float) (labelFont.getSize() + NokiaLookAndFeel.getFontSizeOffset()));
        Color labelColor = (Color) getProperty((Object) STRINGS[30]);

        xAxisLabel.setForeground(labelColor);
        yLeftAxisLabel.setForeground(labelColor);
        yRightAxisLabel.setForeground(labelColor);

        xAxisLabel.setFont(labelFont);
        yLeftAxisLabel.setFont(labelFont);
        yRightAxisLabel.setFont(labelFont);
    }

    /**
     * <p>Fills the legend (from {@link ChartPanel#graphModels}) into the <code>legendPanel</code>.
     * The layout of the legend is based on the legend column count and the legend ordering 
     * properties of the chart.</p>
     *
     * <p>The layout uses GridBagLayout constraints in a {@link JPanel}.  The layout will  
     * fill the first column and then any remaining items will flow into the second column and on.</p>
     */
    private void fillLegend() {
        GridBagConstraints panelConstraints = new GridBagConstraints(0, 0, 
                                                                     1, 1,
                                                                     0, 0, 
                                                                     GridBagConstraints.NORTHWEST, 
                                                                     GridBagConstraints.NONE, 
                                                                     new Insets(0, 0, 0, 8), 
                                                                     0, 0);
        
        int columnCount = ChartDefaults.LEGEND_COLUMN_COUNT;

        if ((properties.get(STRINGS[87])) != null) {
            columnCount = ((Integer)(properties.get(STRINGS[86]))).intValue();
        } else if (graphModels.size() > 8) {
            int computedColumnCount = ((graphModels.size() / 4) + 1);
            columnCount = computedColumnCount > 4 ? columnCount : computedColumnCount;
        }

        // work on a copy so that the order may be reversed
        List copy = new ArrayList(graphModels);
        int listSize = copy.size();
        int rows;
        
        if ((listSize % columnCount) == 0) {
            rows = listSize / columnCount;            
        } else {
            rows = (listSize / columnCount) + 1;            
        }
        
        boolean sortOrder = ((Boolean) properties.get(STRINGS[88])).booleanValue();

        if (!sortOrder) {
            Collections.reverse(copy);
        }
        
        legendItems.clear();
        for (int i = 0; i < copy.size(); i++) {
            GraphModel currentModel = (GraphModel) copy.get(i);
            LegendItem legendItem = new LegendItem(this, currentModel);
            legendItem.setToolTipText(currentModel.getToolTip());
            legendItems.add(legendItem);
            legendPanel.add(legendItem, panelConstraints);

            panelConstraints.gridy++;

            // Don't add extra margin to last column
            if (panelConstraints.gridx == columnCount - 1) {
                panelConstraints.insets = new Insets(0, 0, 0, 0);
            } else {
                panelConstraints.insets = new Insets(0, 0, 0, 8);
            }

            if (panelConstraints.gridy == rows) {
                //start new column
                panelConstraints.gridy = 0;
                panelConstraints.gridx++;
            }            
        }
    } 

    @Override
    public void setProperty(String key, Object value) {
        Object oldValue = properties.get(key);
        
        if (oldValue == null || !oldValue.equals(value)) {
            properties.put(key, value);
            rebuild();
        }
    }

    @Override
    public JPanel asPanel() {
        return this;
    }

    @Override
    public Map getProperties() {
        return this.properties;
    }
 
    @Override
    public void setAxis(Axis axis) {
        int type = axis.getType(); 

        if (type == 2) {
            xAxisModel = (AxisModel) axis;
        } else if (type == 0) {
        	yLeftAxisModel = (AxisModel) axis;
        } else if (type == 1) {
        	yRightAxisModel = (AxisModel) axis;	
        }
        rebuild();
    }

    @Override
    public Object getProperty (String key) {
        return getProperties().get(key);
    }

    @Override
    public void setAutomaticRepaintEnabled(boolean automaticRepaintEnabled) {
        boolean oldValue = automaticRepaint;
        this.automaticRepaint = automaticRepaintEnabled;
        if (automaticRepaintEnabled && !oldValue) {
            rebuild();
        }
    }

    @Override
    public Axis getAxis(int axisId) {
        if (axisId == 2) {
            return xAxisModel;
        } else if (axisId == 0) {
            return yLeftAxisModel;
        } else if (axisId == 1) {
            return yRightAxisModel;
        }
        return null;
    }

    @Override
    public void saveImage(final String filePath) {
        if (!SwingUtilities.isEventDispatchThread()) {
            try {
                SwingUtilities.invokeAndWait(
                    new ChartPanel$SaveImageTask(this, filePath));

                return;
            } catch (Exception e) {
                if (MAINTENANCE == 0) {
                	return;
                }                
            }
        }
        
        try {
            ImageIO.write((BufferedImage) renderImage(), STRINGS[85], new File(filePath));
        } catch (IOException e) { }
    }

    @Override
    public Image renderImage() {
        Dimension imageDimension = getSize();
        if (imageDimension.width == 0) {
            imageDimension = getPreferredSize();
            setSize(imageDimension);
            doLayout();
        }
        boolean wasOpaque = isOpaque();
        setOpaque(true);
        BufferedImage bi = IconDecorator.createImage(imageDimension.width, imageDimension.height);
        
        Graphics2D g = bi.createGraphics();
        g.setClip(new Rectangle(0, 0, imageDimension.width, imageDimension.height));
        paint(g);
        g.dispose();
        setOpaque(wasOpaque);
        return bi;
    }

    @Override
    public Color getBackground() {
        if (super.getBackground() != null) {
            return super.getBackground();
        }
        return GraphicsUtil.getColor(STRINGS[31]);
    }    
    
    /**
     * <p>Clears the current {@link DataSet}, graph models and all Plot objects.</p>
     */
    @Override
    public void clearAll() {
        graphModels.clear();
        for (int i = 0; i < legendPanel.getComponentCount(); i++) {
            ((LegendItem)legendPanel.getComponent(i)).dispose();
        }
        
        legendPanel.removeAll();
        
        if (xAxisModel != null) {
            xAxisModel.removeAxisListener(this);
        }
        
        if (yLeftAxisModel != null) {
            yLeftAxisModel.removeAxisListener(this);
        }
        
        if (yRightAxisModel != null) {
            yRightAxisModel.removeAxisListener(this);
        }
        
        if (dataSet != null) {
            dataSet.removeDataListener(this);
            dataSet = null;
            dataRenderer = null;
            renderers.clear();
        }

        plot.clearGraphs();
    } 

    /**
     * <p>Sets the title for the {@link ChartComponent}.</p>
     *
     * @param title the new title, must be either a String or an AWT Component.
     */
    @Override
    public void setTitle(Object title) {
        this.title = title;
        rebuild();
    }
    
    // --- PropertyChangeListener Implementation ------------------------------------------------------------------

    @Override
    public void propertyChange(PropertyChangeEvent e) {
        // Check to see that the exact property change has occurred
        if (STRINGS[89].equals(e.getPropertyName())) {
            for (int i = 0; i < legendItems.size(); i++) {
                ((LegendItem) legendItems.get(i)).updateFont();
            } 
            updateFonts();
            plot.updateFonts();
            plot.repaint();
        }
    }

    // --- Axis change notification -------------------------------------------------------------------------------

    @Override
    public void onAxisChanged(Axis a) {
        rebuild();
    }

    // --- DataListener Implementation ----------------------------------------------------------------------------

    @Override
    public void onDataAdded(DataSet ds, DataSeries dss) {
        addGraphModel(new GraphModel(dss, tracking, dataRenderer));
        updateAxes(ds);
    }

    @Override
    public void onDataRemoved(DataSet ds, DataSeries dss) {
        removeGraphModel(dss.getName());
        updateAxes(ds);
    }

    @Override
    public void onDataChanged(DataSet ds, DataSeries dss) {
        GraphModel gm = null;

        for (int i = 0; i < graphModels.size(); i++) {
            if (graphModels.get(i).getId().equals(dss.getName())) {
                graphModels.remove(i);
                if (dss instanceof TimeDataSeries) {
                    gm = new GraphModel(dss, tracking, ((TimeDataSeries) dss).getRenderer());
                } else {
                    gm = new GraphModel(dss, tracking, dataRenderer);
                }
                graphModels.add(i, gm);
                break;
            }
        }
        
        if (gm != null) {
            gm.getRenderer().setChart(this);
        }

        updateLegend();
        updateAxes(ds);
        plot.repaint();
    }

    // --- ClipboardOwner implementations --------------------------------------------------------------------------
    
    @Override
    public void lostOwnership(Clipboard arg0, Transferable arg1) { }

    // --- MouseListener implementations ---------------------------------------------------------------------------
    
    @Override
    public void mouseClicked(MouseEvent e) {
        if ((getProperty(STRINGS[24]) != null) && ((Boolean) getProperty(STRINGS[22])).booleanValue()) {
            if (e.getButton() == MouseEvent.BUTTON3) {

                // initiate context menu
                if (popupMenu == null) {
                    popupMenu = new JPopupMenu();
                    JMenuItem saveToFile = new JMenuItem(STRINGS[23]);
                    JMenuItem saveToClipboard = new JMenuItem(STRINGS[25]);
                    
                    saveToFile.addActionListener(new ActionListener() {
                        @Override
                        public void actionPerformed(ActionEvent arg0) {
                            popupMenu.setVisible(false);
                            exportCsv();
                        }
                    });
                    
                    saveToClipboard.addActionListener(new ActionListener() {
                        @Override
                        public void actionPerformed(ActionEvent arg0) {
                            popupMenu.setVisible(false);
                            copyToClipboard();
                        }
                    });

                    popupMenu.add(saveToFile);
                    popupMenu.add(saveToClipboard);

                    JMenuItem exportToImage = new JMenuItem(STRINGS[26]);
                    
                    exportToImage.addActionListener(new ActionListener() {
                        @Override
                        public void actionPerformed(ActionEvent arg0) {
                            popupMenu.setVisible(false);
                            JFileChooser chooser = new JFileChooser();
                            
                            String filePath = null;
                            if (chooser.showSaveDialog(null) == JFileChooser.APPROVE_OPTION) {
                                filePath = chooser.getSelectedFile().getPath();
                                saveImage(filePath);
                            }
                        }
                    });

                    popupMenu.add(exportToImage);
                }

                // accomplish location adjustments for popup
                Point p = e.getComponent().getLocationOnScreen();
                p.x += e.getX();
                p.y += e.getY();

                popupMenu.setLocation(p);		
                popupMenu.setVisible(true);
                
            } else if (popupMenu != null) {
                popupMenu.setVisible(false);
            }
        }
    }

    @Override
    public void mouseEntered(MouseEvent arg0) { }

    @Override
    public void mouseExited(MouseEvent arg0) {
        if (dataRenderer instanceof MouseMotionListener) {
            ((MouseMotionListener) dataRenderer).mouseMoved(arg0);
        }
        
        // notify all renderers of the mouse event
        for (Iterator i = renderers.iterator(); i.hasNext();) {
            Renderer r = (Renderer) i.next();
            if (r instanceof MouseMotionListener) {
                ((MouseMotionListener) r).mouseMoved(arg0);
            }
        }
        
        plot.repaint();
    }

    @Override
    public void mousePressed(MouseEvent arg0) { }

    @Override
    public void mouseReleased(MouseEvent e) { 
        if ((Boolean) getProperty(STRINGS[0])) {
            if (e.getComponent() == plot && e.getButton() == MouseEvent.BUTTON1 && dragging) { // only track for the plot
                this.zoomToSelection(e);
            } 
        }
    }

    private Selection findRange(Object start, Object end, MouseEvent e) {
        Object rangeStart = null;
        Object rangeEnd = null;

        Object lastValue = null;
        
        List values = this.dataSet.getXValues();

        for (Iterator i = values.iterator(); i.hasNext(); ) {
            Object value = i.next();
            double position = plot.getScreenX(value);

            if (position >= e.getX() && rangeStart == null) {
                rangeStart = value;
            }
            
            if (position >= this.dragStart.x && rangeEnd == null) {
                rangeEnd = lastValue;
            }

            lastValue = value;
        }

        if (rangeStart == null) {
            rangeStart = end;
        }

        if (rangeEnd == null) {
            rangeEnd = start;
        }

        if ((rangeEnd instanceof Comparable) && (rangeStart instanceof Comparable)) {
            if (((Comparable) rangeStart).compareTo(rangeEnd) <= 0) {
                return new Selection(null, null);
            }
        }

        return new Selection(rangeEnd, rangeStart);
    }

    private void zoomToSelection(MouseEvent e) {
        dragging = false;

        Object start = this.xAxisModel.getValues().get(0);
        Object end = this.xAxisModel.getValues().get(this.xAxisModel.getValues().size() - 1);

        Selection selection = this.findRange(start, end, e);

        if (!selection.isValid()) {
            return;
        } else if (selection.getFirst() == start && selection.getSecond() == end) {
            return;
        }

        // Collate zoomed and rollback copies of each data series
        List dataSeries = this.dataSet.getSeries();

        List<DataSeries> rollbackSeries = new ArrayList<DataSeries>();
        List<DataSeries> zoomedSeries = new ArrayList<DataSeries>();

        for (Iterator i = dataSeries.iterator(); i.hasNext();) {
            DataSeries series = (DataSeries) i.next();
            int startIndex = series.getXValues().indexOf(selection.getFirst());
            int endIndex = series.getXValues().indexOf(selection.getSecond()) + 1;
            DataSeries zoomed = null;
            DataSeries rollback = null;

            if (series instanceof TimeDataSeries) {
                TimeDataSeries timeSeries = (TimeDataSeries) series;
                zoomed = new TimeDataSeries(timeSeries, timeSeries.getRenderer());
                zoomed.setLineColor(timeSeries.getLineColor());

                zoomed.setValues(timeSeries.getXValues().subList(startIndex, endIndex), timeSeries.getYValues().subList(startIndex, endIndex));

                rollback = new TimeDataSeries(timeSeries, timeSeries.getRenderer());
                rollback.setLineColor(timeSeries.getLineColor());
                rollback.setValues(timeSeries.getXValues(), timeSeries.getYValues());
            } else {
                zoomed = DataSeries.create(series.getName(), series.getLineColor(), series.getXValues().subList(startIndex, endIndex), series.getYValues().subList(startIndex, endIndex));
                rollback = DataSeries.create(series.getName(), series.getLineColor(), series.getXValues(), series.getYValues());
            }

            zoomed.setAttributes(series.getAttributes());
            zoomedSeries.add(zoomed);
            rollbackSeries.add(rollback);
        }

        // Clip the axis ranges and markers to the selection
        List<AxisModel.Interval> rollbackRanges = this.collectRanges(selection.getFirst(), 
                                                                    selection.getSecond(), 
                                                                    this.xAxisModel.getRanges());
        
        List<AxisModel.Interval> rollbackPoints = this.collectRanges(selection.getFirst(), 
                                                                    selection.getSecond(), 
                                                                    this.xAxisModel.getMarkers());

        // Remember the current state so that the zoom can be undone
        ZoomState zoom = new ZoomState(this.dataSet,
                                       this.xAxisModel.getRanges(), 
                                       this.xAxisModel.getMarkers());
        
        this.zoomStack.push(zoom);
        
        setZoomedDataSets(zoomedSeries);

        // Apply zoom operations to the axis
        applyZoomChanges(rollbackRanges, rollbackPoints);

        // Rebuild to reflect the changes
        rebuild();
    }

    private void setZoomedDataSets(List<DataSeries> zoomedSeries) {
        // Reconfigure the data set
        DataSeries[] series = new DataSeries[zoomedSeries.size()];
        DataSet zoomedDataSet = new DataSet(zoomedSeries.toArray(series));
        if (zoomedSeries.get(0) instanceof TimeDataSeries) {
            setDataSet(zoomedDataSet, this.tracking, this.automaticRepaint);
            updateAxes(zoomedDataSet);
            if (MAINTENANCE == 0) {
                return;
            }
        }
        
        setDataSet(zoomedDataSet, this.tracking, this.dataRenderer, this.automaticRepaint);
        updateAxes(zoomedDataSet);        
    }

    private void applyZoomChanges(List<AxisModel.Interval> rollbackRanges, List<AxisModel.Interval> rollbackPoints) {
        if (!rollbackPoints.isEmpty()) {
            for (Iterator i = rollbackPoints.iterator(); i.hasNext();) {
                AxisModel.Interval r = (AxisModel.Interval) i.next();
                if (r instanceof AxisModel.Marker) {
                    AxisModel.Marker point = (AxisModel.Marker) r;
                    this.xAxisModel.addMarker(point.getStart(), point.getEnd(), point.getValue());
                }
            }
        }

        if (!rollbackRanges.isEmpty()) {
	        for (Iterator i = rollbackRanges.iterator(); i.hasNext();) {
	            AxisModel.Interval r = (AxisModel.Interval) i.next();
	            if (r instanceof AxisModel.Range) {
	                AxisModel.Range range = (AxisModel.Range) r;
	                this.xAxisModel.addRange(range.getLower(), range.getUpper());
	            }
	        }
        }
    }

    private void undoZoom(boolean rewindToFirst) {
        if (!this.zoomStack.isEmpty()) {
            ZoomState zoom = null;
            if (rewindToFirst) {
                zoom = this.zoomStack.firstElement();
                this.zoomStack.clear();
                if (MAINTENANCE != 0) {
                    zoom = this.zoomStack.pop();
                }
            } else {
                zoom = this.zoomStack.pop();
            }

            DataSet zoomDataSet = zoom.getDataSet(); 
            this.dataSet.clear();

            if (zoomDataSet.getSeries().get(0) instanceof TimeDataSeries) {
                setDataSet(zoomDataSet, this.tracking, this.automaticRepaint);
                if (MAINTENANCE != 0) {
                    setDataSet(zoomDataSet, this.tracking, this.dataRenderer, this.automaticRepaint);
                }
            } else {
                setDataSet(zoomDataSet, this.tracking, this.dataRenderer, this.automaticRepaint);
            }

            updateAxes(zoomDataSet);
            
            if (zoom.getPointChanges() != null) {
                for (Iterator i = zoom.getPointChanges().iterator(); i.hasNext();) {
                    AxisModel.Marker p = (AxisModel.Marker) i.next();
                    this.xAxisModel.addMarker(p.getStart(), p.getEnd(), p.getValue());
                }
            }
            
            if (zoom.getRangeChanges() != null) {
                for (Iterator i = zoom.getRangeChanges().iterator(); i.hasNext();) {
                    AxisModel.Range r = (AxisModel.Range) i.next();
                    this.xAxisModel.addRange(r.getLower(), r.getUpper());
                }
            }

            rebuild();
        }
    }

    private List<AxisModel.Interval> collectRanges(Object start, Object end, List<? extends AxisModel.Interval> rollbackRanges) {
        List<AxisModel.Interval> ranges = new ArrayList<AxisModel.Interval>();
        if (rollbackRanges != null) {
            for (Iterator i = rollbackRanges.iterator(); i.hasNext();) {
                AxisModel.Interval r = (AxisModel.Interval) i.next();
                Object rangeBegin = r.getStart();
                Object rangeEnd = r.getEnd();

                if (((Comparable) rangeEnd).compareTo(start) < 0) {
                    continue;
                } else if (((Comparable) rangeBegin).compareTo(end) > 0) {
                    continue;
                }

                if (((Comparable) rangeBegin).compareTo(start) < 0) {
                    rangeBegin = start;
                }

                if (((Comparable) rangeEnd).compareTo(end) > 0) {
                    rangeEnd = end;
                }

                if (rangeBegin.equals(rangeEnd)) {
                    continue;
                }

                if (rollbackRanges.get(0) instanceof AxisModel.Range) {
                    ranges.add(new AxisModel.Range(rangeBegin, rangeEnd));
                    if (MAINTENANCE == 0) {
                        continue;
                    }
                }

                ranges.add(new AxisModel.Marker(rangeBegin, rangeEnd));
            }
        }
        return ranges;
    }
    
    @Override
    public void mouseDragged(MouseEvent e) {
        if (((Boolean) getProperty((Object) STRINGS[91])).booleanValue()) {
            if (!dragging) {
                dragStart = e.getPoint();
                dragging = true;
            }
        }
    }
    
    @Override
    public void mouseMoved(MouseEvent arg0) {
        if (dataRenderer instanceof MouseMotionListener) {
            ((MouseMotionListener) dataRenderer).mouseMoved(arg0);
        }
        
        // notify all renderers of the mouse moved event
        for (Iterator i = renderers.iterator(); i.hasNext();) {
            Renderer r = (Renderer) i.next();
            if (r instanceof MouseMotionListener) {
                ((MouseMotionListener) r).mouseMoved(arg0);
            }
        }
        
        // always repaint after the mouse has been moved!
        plot.repaint();
    }
    
    /* 
     * Exports the chart data in CSV format. 
     */
    @Override
    public void exportCsv() {
        saveCsv(null);
    }
    
    /*
     * Asks for a file and writes the chart data to it in CSV format.
     */
    @Override
    public void saveCsv(String file) {
        String newLine = System.getProperty(STRINGS[2]);  
        
        JFileChooser chooser = null;
        
        if (file == null) {
            chooser = new JFileChooser();
        } else {
            chooser = new JFileChooser(file);
        }

        ChartPanel$CsvFileFilter csv = new ChartPanel$CsvFileFilter(this);
        chooser.setFileFilter(csv);
        int returnValue = chooser.showSaveDialog(this);
        if (returnValue == JFileChooser.APPROVE_OPTION) {
            File f = chooser.getSelectedFile();
            
            // Append the extension when the CSV filter is used and the name has none
            if (chooser.getFileFilter() == csv && chooser.getSelectedFile().toString().lastIndexOf('.') == -1) {
                f = new File(chooser.getSelectedFile().getPath() + STRINGS[1]);
            }
            Vector xAxisValues = new Vector(); // vector of xAxis values
                                               // collate vector containing values of all series on x axis.
            for (int i = 0; i < dataSet.getSeriesCount(); i++) {
                List ds = ((DataSeries) dataSet.getSeries().get(i)).getXValues();
                for (int j = 0; j < ds.size(); j++) {
                    if (!xAxisValues.contains(ds.get(j))) {
                        xAxisValues.add(ds.get(j));
                    }
                }
            }
            int seriesCount = dataSet.getSeriesCount();
            // yAxisValues will hold the y values of each dataSeries for a corresponding x axis value.
            Object[][] yAxisValues = new Object[seriesCount][xAxisValues.size()];
            
            for (int i = 0; i < xAxisValues.size(); i++) {
                for (int j = 0; j < dataSet.getSeriesCount(); j++) {
                    List dataPoint = ((DataSeries) dataSet.getSeries().get(j)).getPoints();
                    for (int k = 0; k < dataPoint.size(); k++) {
                        if (((DataPoint) dataPoint.get(k)).getX().equals(xAxisValues.get(i))) {
                            yAxisValues[j][i] = ((DataPoint) dataPoint.get(k)).getY();
                        }
                    }
                }
            }
            try {
                FileWriter fw = new FileWriter(f);
                List graphModels = dataSet.getSeries();  

                // print out column headers
                fw.write(yLeftAxisModel.getLabel() + ",");
                for (int i = 0; i < graphModels.size(); i++) {
                    fw.write(((DataSeries) graphModels.get(i)).getName());
                    if (i < graphModels.size() - 1) {
                        fw.write(',');
                    }
                }
                // Add new line
                fw.write(newLine);

                // Print out the x value followed by the y value of each series; missing y values stay empty.
                for (int i = 0; i < xAxisValues.size(); i++) {
                    for (int j = 0; j < seriesCount + 1; j++) {
                        if (j == 0) {
                            fw.write(xAxisValues.get(i).toString()); // x axis value
                        } else if (yAxisValues[j - 1][i] != null) {
                            fw.write(yAxisValues[j - 1][i].toString()); // y axis value
                        }
                        if (j == seriesCount) {
                            fw.write(newLine); // Print new line at the end of row.
                        } else {
                            fw.write(','); // print , to separate data.
                        }
                    }
                }
                fw.close();
            } catch (IOException ioe) {
                ioe.printStackTrace();
            }
        }
    }
    
    /**
     * <p>Puts current chart data on clipboard, separated by tabs</p>
     */
    @Override
    public void copyToClipboard() {
        String newLine = System.getProperty(STRINGS[21]);
        List dataSeries = dataSet.getSeries();
        StringBuffer s = new StringBuffer();
          
        // print out column headers
        s.append(yLeftAxisModel.getLabel() + '\t');
        for (int i = 0; i < dataSeries.size(); i++) {
            s.append(((DataSeries) dataSeries.get(i)).getName());
            if (i < dataSeries.size() - 1) {
                s.append('\t');
            }
        }
        // Add new line
        s.append(newLine);
            
        for (int i = 0; i < ((DataSeries) dataSeries.get(0)).getPointCount(); i++) {
            for (int j = 0; j < dataSeries.size() + 1; j++) {
                if (j == 0) {
                    s.append(((DataPoint) (((DataSeries) dataSet.getSeries().get(0))).getPoints().get(i)).getX()
                        .toString()); // x axis value
                        
                } else {
                    s.append(((DataPoint) (((DataSeries) dataSet.getSeries().get(j - 1))).getPoints().get(i)).getY()
                        .toString()); // y axis value
                }
                if (j == dataSeries.size()) {
                    s.append(newLine); // Print new line at the end of row.
                } else {
                    s.append('\t'); // print tab to place data values on subsequent columns
                }
            }
            StringSelection selection = new StringSelection(s.toString());
            try {
                Toolkit.getDefaultToolkit().getSystemClipboard().setContents(selection, this);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private static class Selection {
        Object start;
        Object end;

        public Selection(Object start, Object end) {
            this.start = start;
            this.end = end;
        }

        public Object getFirst() {
            return this.start;
        }

        public Object getSecond() {
            return this.end;
        }

        public boolean isValid() {
            return !(this.start == null || this.end == null); 
        }

    }

    private class ZoomState {
        private DataSet dataSet;
        private List<AxisModel.Range> rangeChanges;
        private List<AxisModel.Marker> pointChanges;

        public ZoomState(DataSet dataSet, List<AxisModel.Range> rangeChanges, List<AxisModel.Marker> pointChanges) {
            this.dataSet = dataSet;
            this.rangeChanges = rangeChanges;
            this.pointChanges = pointChanges;
        }

        public DataSet getDataSet() {
            return this.dataSet;
        }

        public List<AxisModel.Range> getRangeChanges() {
            return this.rangeChanges;
        }

        public List<AxisModel.Marker> getPointChanges() {
            return this.pointChanges;
        }
    }

    private JPanel createZoomControls() {
        JPanel zoomPanel = new JPanel();
        
        zoomPanel.setLayout(new BoxLayout(zoomPanel, BoxLayout.X_AXIS));

        JButton resetZoomButton = new JButton(STRINGS[18]);
        resetZoomButton.addActionListener(new ChartPanel$ResetZoomListener(this));
        zoomPanel.add(resetZoomButton);
        
        JButton zoomOutButton = new JButton(STRINGS[17]);
        zoomOutButton.addActionListener(new ChartPanel$ZoomOutListener(this));
        zoomPanel.add(zoomOutButton);

        return zoomPanel;    
    }

    /**
     * <p>Lets the zoom button listeners undo a zoom.</p>
     */
    static void access$1(ChartPanel chartPanel, boolean rewindToFirst) {
        chartPanel.undoZoom(rewindToFirst);
    }
    
    /**
     * <p>A color swatch (just an icon) that can be rendered at the top of the chart (when visible).</p>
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
            g.setColor(this.paintColor);
            g.fillRect(2, 2, this.width - 4, this.height - 4);
    
            g.setColor(Color.LIGHT_GRAY);
            g.drawRect(0, 0, this.width - 1, this.height - 1);

            super.paint(g);
        }
    }
}
