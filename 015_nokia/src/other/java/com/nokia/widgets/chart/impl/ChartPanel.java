/*
 * Lays out a Swing chart in a GridBagLayout: a title, an optional title bar with a color swatch, a
 * legend, the plotting ChartGraph, three axis labels and, once zoomed, undo and reset buttons.
 * Defaults go into the property map before the caller's values and before buildLayout, which reads
 * them. replaceGraphModels keeps the series list, renderer set, legend and an internal DataSet in
 * step. DataSet, axis and renderer events lead back to refreshLegend, updateAxes or refresh, which
 * rebuilds the whole layout. A drag on the graph shows only the selected x range and pushes the
 * prior state onto a history stack for undoZoom. A right-click menu exports the data, copies it or
 * saves an image.
 */
package com.nokia.widgets.chart.impl;

import com.nokia.laf.LookAndFeelSettings;
import com.nokia.laf.util.LafUtils;
import com.nokia.widgets.chart.Axis;
import com.nokia.widgets.chart.AxisFactory;
import com.nokia.widgets.chart.Chart;
import com.nokia.widgets.chart.ChartContext;
import com.nokia.widgets.chart.ChartDefaults;
import com.nokia.widgets.chart.Renderer;
import com.nokia.widgets.chart.data.AxisAwareData;
import com.nokia.widgets.chart.data.ChartData;
import com.nokia.widgets.chart.data.DataEntry;
import com.nokia.widgets.chart.data.DataSet;
import com.nokia.widgets.chart.data.DataSetListener;
import com.nokia.widgets.labels.LabelWidget;
import com.nokia.widgets.util.IconUtil;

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
import java.awt.Shape;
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
 * Acts as its own ChartContext and Chart. It registers itself as the listener for its axes, its
 * series renderers, its DataSet, the clipboard and mouse input, so the callbacks below are the
 * points where outside changes reach the layout.
 */
public class ChartPanel extends JPanel implements ChartContext, Chart, PropertyChangeListener,
        DataSetListener, ClipboardOwner, MouseListener, MouseMotionListener {

    /**
     * Holds either a String or a Component. On the first layout, addTitle replaces a String with a
     * JLabel and stores that label back here, so later rebuilds reuse it. A value of any other
     * type is not shown.
     */
    private Object title;

    /**
     * setAxis and getAxis address the three axes by dimension: 2 is this x axis, 0 the left y axis
     * and 1 the right y axis. Each may be null, but buildLayout dereferences xAxis when the title
     * is shown and entry 9 is true.
     */
    private AxisModel xAxis;

    private AxisModel yLeftAxis;

    private AxisModel yRightAxis;

    /**
     * Series currently drawn and listed in the legend. getGraphModels hands out this live list, so
     * edits made through it skip the legend refresh and the repaint.
     */
    private List<ChartSeries> graphModels = new ArrayList<ChartSeries>();

    /**
     * Outer holder placed in the grid. Its cell depends on the legend-position property, and
     * refreshLegend hides it when there is nothing to list.
     */
    private JPanel legendHolder;

    /**
     * RoundedPanel that holds one SeriesLegendItem per series. Code that walks its children casts
     * each child to SeriesLegendItem, so no other kind of component may be added to it.
     */
    private JPanel legendPanel;

    private Border emptyBorder = BorderFactory.createEmptyBorder();

    private ChartGraph graph;

    private JLabel xAxisLabel;

    private ChartLabel yLeftLabel;

    private ChartLabel yRightLabel;

    /**
     * Raw map of chart settings keyed by entries of STRINGS; below, "entry N" means the key
     * STRINGS[N]. Many readers cast a value to Boolean and unbox it, so a missing or null value at
     * such a key throws NullPointerException. initDefaults and the constructor's merge are what
     * put those keys in place.
     */
    private Map properties = new HashMap();

    /**
     * When false, refresh does nothing. Property, axis and title changes are then stored but not
     * laid out until setAutomaticRepaintEnabled(true).
     */
    private boolean automaticRepaint = true;

    private Renderer customRenderer;

    /**
     * SeriesLegendItem objects from the last layoutLegendItems run, kept so that propertyChange
     * can update their fonts.
     */
    private List legendItems = new ArrayList();

    /**
     * Data behind the chart, used by copy, export and zoom. replaceGraphModels first points this
     * at a new DataSet of its own, and the setDataSet overloads then overwrite it with the
     * caller's DataSet.
     */
    private DataSet dataSet;

    /**
     * Renderer given to series built from plain ChartData, both in setDataSet and in the
     * data-added and data-changed callbacks. Mouse motion is also forwarded to it.
     */
    private Renderer defaultRenderer;

    /**
     * Distinct renderers of the series installed through replaceGraphModels. mouseMoved and
     * mouseExited forward events to those renderers that are MouseMotionListeners.
     */
    private Set<Renderer> renderers;

    /**
     * Passed to each ChartSeries that this panel builds itself, from setDataSet, from data events
     * and from zooming.
     */
    private boolean showValues = true;

    /**
     * Recreated by every buildLayout. Its color is replaced only when the title bar is shown.
     */
    private ColorSwatch colorSwatch;

    /**
     * Built on the first right click and reused afterwards. refresh does not discard it.
     */
    private JPopupMenu popupMenu;

    /**
     * mouseDragged sets this at the start of a drag and zoomToSelection clears it, so dragStart
     * holds the point where the current gesture began.
     */
    private boolean dragging;

    private Point dragStart;

    /**
     * Chart states saved before each zoom, newest on top. A non-empty stack makes buildLayout add
     * the undo and reset buttons, and it changes the anchor of one legend position.
     */
    private Stack<HistoryEntry> history = new Stack<HistoryEntry>();

    private JPanel buttonPanel;

    /**
     * Global switch read into a local at the top of many methods. When true it changes their
     * control flow, for example by stopping many loops after their first element.
     */
    public static boolean debugFlag = false;

    /**
     * Decoded once in the static block below. Code refers to entries only by index: as property
     * keys, labels, menu and button texts, an image format name and system property names. Indexes
     * must therefore stay where they are.
     */
    private static final String[] STRINGS;

    static {
        // Holds 92 entries, indexes 0 to 91; the highest index read in this class is 91.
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
        // Runs when the class initializes, so the table is filled before any constructor runs.
        STRINGS = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++) {
            STRINGS[index] = decode(encoded[index]);
        }
    }

    // XOR-decodes an entry of the string table
    private static String decode(String encoded) {
        // Applying the routine twice gives back the input, because XOR with a fixed key is its own
        // inverse. Interning makes equal decoded strings share one instance.
        char[] chars = encoded.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int key;
            // The key repeats with a period of 5. Characters at indexes 0, 5 and 10 use the first
            // key, index 7 uses the case-2 key, and so on.
            switch (index % 5) {
                case 0:
                    key = 24;
                    break;
                case 1:
                    key = 88;
                    break;
                case 2:
                    key = 103;
                    break;
                case 3:
                    key = 76;
                    break;
                default:
                    key = 32;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
        }
        return new String(chars).intern();
    }

    /**
     * Same as the five-argument constructor with no user properties, so only the defaults apply.
     */
    public ChartPanel(Object title, AxisModel xAxis, AxisModel yLeftAxis, AxisModel yRightAxis) {
        this(title, xAxis, yLeftAxis, yRightAxis, null);
    }

    /**
     * Defaults go into the map before the caller's values, so a caller entry overrides the default
     * of the same key. buildLayout comes after both because it reads the map and creates the
     * graph, labels and legend. The axis listeners are attached only after that, so an axis event
     * that triggers refresh finds those components in place.
     */
    public ChartPanel(Object title, AxisModel xAxis, AxisModel yLeftAxis, AxisModel yRightAxis,
                      Map userProperties) {
        // The GridBagLayout hosts every part of the chart; the true argument requests double
        // buffering.
        super(new GridBagLayout(), true);

        this.title = title;
        this.xAxis = xAxis;
        this.yLeftAxis = yLeftAxis;
        this.yRightAxis = yRightAxis;
        this.renderers = new HashSet<Renderer>();
        initDefaults();
        if (userProperties != null) {
            setChartProperties(userProperties);
        }
        buildLayout();

        if (this.xAxis != null) {
            this.xAxis.addListener(this);
        }

        if (this.yLeftAxis != null) {
            this.yLeftAxis.addListener(this);
        }

        if (this.yRightAxis != null) {
            this.yRightAxis.addListener(this);
        }

        // Clicks and releases on the panel itself arrive through this listener. Motion on the
        // graph is hooked up separately in buildLayout.
        addMouseListener(this);
    }

    /**
     * clearModels also detaches this panel from its axes and its DataSet. After a reset, axis
     * events no longer reach the panel, and DataSet events reach it again only after a setDataSet
     * call with repaint true.
     */
    public void resetChart() {
        clearModels();
        graph.reset();
    }

    /**
     * Chooses axis kinds from the runtime type of the first entry of the first series, separately
     * for y (dimension 0) and x (dimension 2). Double or Float gives a decimal axis, Date a date
     * axis, Long an integer axis and anything else the default axis. For example, Date x values
     * with Integer y values give a date x axis and a default y axis. Nothing changes when there
     * are no series or the first series has no points. Each setAxis call rebuilds the layout, and
     * each new axis takes its title from the label currently shown.
     */
    public void updateAxes(DataSet dataSet) {
    	boolean debug = debugFlag;
        List<ChartData> matrices = dataSet.getSeries();

        if (matrices.size() > 0 && (matrices.get(0)).getPointCount() > 0) {
            // A null first entry leaves both axes as they are.
            DataEntry firstEntry = ((DataEntry) (matrices.get(0)).getEntries().get(0));
            if (firstEntry == null) {
                return;
            }
            // The labeled block lets the first matching type skip the remaining y tests; the x
            // tests below use return for the same purpose.
            yAxis: {
                if (firstEntry.getY() instanceof Double || firstEntry.getY() instanceof Float) {
                    setAxis(AxisFactory.createDecimalAxis(0, yLeftLabel.getText(), dataSet.getYValues()));
                    if (!debug) break yAxis;
                }

                if (firstEntry.getY() instanceof Date) {
                    setAxis(AxisFactory.createDateAxis(0, yLeftLabel.getText(), dataSet.getYValues()));
                    if (!debug) break yAxis;
                }

                if (firstEntry.getY() instanceof Long) {
                    setAxis(AxisFactory.createIntegerAxis(0, yLeftLabel.getText(), dataSet.getYValues()));
                    if (debug) {
                        setAxis(AxisFactory.createDefaultAxis(0, yLeftLabel.getText(), dataSet.getYValues()));
                    }
                } else {
                    setAxis(AxisFactory.createDefaultAxis(0, yLeftLabel.getText(), dataSet.getYValues()));
                }
            }

            if (firstEntry.getX() instanceof Double || firstEntry.getX() instanceof Float) {
                setAxis(AxisFactory.createDecimalAxis(2, xAxisLabel.getText(), dataSet.getXValues()));
                if (!debug) return;
            }

            if (firstEntry.getX() instanceof Date) {
                setAxis(AxisFactory.createDateAxis(2, xAxisLabel.getText(), dataSet.getXValues()));
                if (!debug) return;
            }

            if (firstEntry.getX() instanceof Long) {
            	setAxis(AxisFactory.createIntegerAxis(2, xAxisLabel.getText(), dataSet.getXValues()));
                if (!debug) return;
            }
            
            // Reached for x values that are none of Double, Float, Date or Long.
            setAxis(AxisFactory.createDefaultAxis(2, xAxisLabel.getText(), dataSet.getXValues()));
        }
    }

    /**
     * Detaches from the current DataSet and forgets defaultRenderer before installing the given
     * series. Those series then live in the internal DataSet that replaceGraphModels creates, and
     * this panel does not listen to that DataSet.
     */
    public void setGraphModels(List<ChartSeries> chartSeries) {
        if (dataSet != null) {
            dataSet.removeDataSetListener(this);
            dataSet = null;
            defaultRenderer = null;
        }
        replaceGraphModels(chartSeries);
    }

    /**
     * Wraps each series of the given DataSet in a ChartSeries that uses defaultRenderer, then
     * stores the DataSet and the settings for later data events and zooms. The panel listens to
     * the DataSet only when repaint is true. The assignment comes after replaceGraphModels because
     * that method overwrites the dataSet field with a new DataSet of its own.
     */
    public void setDataSet(DataSet dataSet, boolean showValues, Renderer defaultRenderer, boolean repaint) {
    	boolean debug = debugFlag;
        if (this.dataSet != null) {
            this.dataSet.removeDataSetListener(this);
        }

        List<ChartSeries> chartSeries = new ArrayList<ChartSeries>();

        // A null dataSet throws NullPointerException here, after the old listener has already been
        // removed.
        Iterator iterator = dataSet.getSeries().iterator();
        while (iterator.hasNext()) {
            ChartData matrix = (ChartData) iterator.next();
            chartSeries.add(new ChartSeries(matrix, showValues, defaultRenderer));
            if (debug) {
            	break;
            }
        }

        replaceGraphModels(chartSeries);
        this.dataSet = dataSet;
        this.defaultRenderer = defaultRenderer;
        this.showValues = showValues;

        if (repaint) {
            this.dataSet.addDataSetListener(this);
        }
    }

    /**
     * Works like the four-argument overload but keeps only AxisAwareData series, giving each one
     * its own renderer. Plain ChartData series are skipped, and defaultRenderer keeps whatever
     * value it had.
     */
    public void setDataSet(DataSet dataSet, boolean showValues, boolean repaint) {
    	boolean debug = debugFlag;
        if (this.dataSet != null) {
            this.dataSet.removeDataSetListener(this);
        }

        List<ChartSeries> chartSeries = new ArrayList<ChartSeries>();

        Iterator iterator = dataSet.getSeries().iterator();
        while (iterator.hasNext()) {
            Object matrix = iterator.next();
            // Only series that carry their own renderer are added
            if (matrix instanceof AxisAwareData) {
                AxisAwareData axisAware = (AxisAwareData) matrix;
                chartSeries.add(new ChartSeries(axisAware, showValues, axisAware.getRenderer()));
            }
            if (debug) {
            	break;
            }
        }

        replaceGraphModels(chartSeries);
        this.dataSet = dataSet;
        this.showValues = showValues;

        if (repaint) {
            this.dataSet.addDataSetListener(this);
        }
    }

    /**
     * Appends one series and hooks its renderer's events to this panel. It then mirrors the data
     * into dataSet, when one exists, so that copy, export and zoom see it.
     */
    public void addGraphModel(ChartSeries model) {
        model.getRenderer().addListener(this);
        graphModels.add(model);
        refreshLegend();
        graph.repaint();
        if (dataSet != null) {
            dataSet.addSeries(model.getData());
        }
    }

    /**
     * Removes the first series whose title equals the given one. Breaking right after the removal
     * keeps the enhanced for loop from touching its iterator again, which would throw
     * ConcurrentModificationException. Any later series with the same title stays.
     */
    public void removeGraphModel(String title) {
    	boolean debug = debugFlag;
        for (ChartSeries graphModel : graphModels) {
            if (graphModel.getTitle().equals(title)) {
                graphModels.remove(graphModel);
                if (!debug) break;
            }
            if (debug) break;
        }
        refreshLegend();
        graph.repaint();
    }

    /**
     * Swaps the x axis on the current graph without a full rebuild; a null model clears the label
     * text.
     */
    public void setXAxisModel(AxisModel model) {
        xAxis = model;
        if (xAxis != null) {
            xAxisLabel.setText(xAxis.getLabel());
            if (debugFlag) {
            	xAxisLabel.setText("");
            }
        } else {
            xAxisLabel.setText("");
        }
        graph.setXAxisModel(xAxis);
    }

    public void setYLeftAxisModel(AxisModel model) {
        yLeftAxis = model;
        if (yLeftAxis != null) {
            yLeftLabel.setText(yLeftAxis.getLabel());
            if (debugFlag) {
            	yLeftLabel.setText("");
            }
        } else {
            yLeftLabel.setText("");
        }
        graph.setYLeftAxisModel(yLeftAxis);
    }

    /**
     * Follows the same pattern as setXAxisModel, for the right y axis.
     */
    public void setYRightAxisModel(AxisModel model) {
        yRightAxis = model;
        if (yRightAxis != null) {
            yRightLabel.setText(yRightAxis.getLabel());
            if (debugFlag) {
            	yRightLabel.setText("");
            }
        } else {
            yRightLabel.setText("");
        }
        graph.setYRightAxisModel(yRightAxis);
    }

    public void setCustomRenderer(Renderer renderer) {
        customRenderer = renderer;
    }

    public Renderer getCustomRenderer() {
        return customRenderer;
    }

    /**
     * Returns the live list, not a copy. Passing it back to replaceGraphModels would clear it
     * before copying, leaving no series.
     */
    public List<ChartSeries> getGraphModels() {
        return graphModels;
    }

    /**
     * Merges over existing values without calling refresh, so the layout changes only at a later
     * refresh or through setProperty. A null map throws NullPointerException from putAll.
     */
    public void setChartProperties(Map chartProperties) {
        properties.putAll(chartProperties);
    }

    /**
     * Returns null for a key that was never set.
     */
    public Object getChartProperty(Object chartProperty) {
        return properties.get(chartProperty);
    }

    /**
     * Applies to the current ChartGraph only. refresh builds a new graph, and this code does not
     * copy the value to it.
     */
    public void setGraphPaintingEnabled(boolean paintingEnabled) {
        graph.setGraphPaintingEnabled(paintingEnabled);
        if (paintingEnabled) {
            graph.repaint();
        }
    }

    /**
     * Returns null only before buildLayout has created the graph.
     */
    public AccessibleContext getAccessibleChart() {
        return graph == null ? null : graph.getAccessibleContext();
    }

    /**
     * Reaches only the legend items currently in legendPanel. Items created by a later
     * refreshLegend do not get this value from here.
     */
    public void setEditingEnabled(boolean enable) {
    	boolean debug = debugFlag;
        for (int ind = 0; ind < legendPanel.getComponents().length; ind++) {
            Component component = legendPanel.getComponents()[ind];
            if (component instanceof SeriesLegendItem) {
                ((SeriesLegendItem) component).setEditingEnabled(enable);
            }
            if (debug) break;
        }
    }

    public void repaintGraph() {
        graph.repaint();
    }

    /**
     * Performs a full rebuild. removeAll drops every child, buildLayout creates a new graph,
     * labels, legend holder and title bar from the current properties and axes, and refreshLegend
     * refills the new legend. Does nothing while automaticRepaint is false.
     */
    public void refresh() {
        if (automaticRepaint) {
            removeAll();
            buildLayout();
            refreshLegend();
            graph.repaint();
            repaint();
        }
    }

    /**
     * Hides the legend when there are no series or the Boolean at entry 70 is false. Otherwise it
     * detaches the old items, builds new ones and shows the legend, with an empty border when
     * entry 69 is true. Both entries must hold Booleans.
     */
    protected void refreshLegend() {
    	boolean debug = debugFlag;
        if (graphModels.isEmpty() || !(Boolean) properties.get(STRINGS[70])) {
            legendHolder.setBorder(null);
            legendPanel.setVisible(false);
            legendHolder.setVisible(false);
            if (!debug) return;
        }

        // Old items are released before removeAll so the discarded SeriesLegendItem objects stop
        // receiving events.
        for (int ind = 0; ind < legendPanel.getComponentCount(); ind++) {
            ((SeriesLegendItem) legendPanel.getComponent(ind)).removeListeners();
            if (debug) break;
        }

        legendPanel.removeAll();
        layoutLegendItems();

        if ((Boolean) properties.get(STRINGS[69])) {
            legendHolder.setBorder(emptyBorder);
        }
        legendPanel.setVisible(true);
        legendHolder.setVisible(true);
        // Needed because the children were replaced; without it the holder keeps its old layout
        // until something else revalidates it.
        legendHolder.revalidate();
        legendHolder.repaint();
    }

    /**
     * Replaces the series with a copy of the given list, registers the panel on each renderer,
     * collects the distinct renderers and builds a fresh DataSet from the series data. The clear
     * comes first, so passing the list returned by getGraphModels empties it before it is copied.
     */
    protected void replaceGraphModels(List<ChartSeries> graphModels) {
    	boolean debug = debugFlag;
        this.graphModels.clear();
        renderers.clear();
        this.graphModels.addAll(graphModels);

        // The panel adds no listener to this DataSet. Callers that want data events set their own
        // DataSet afterwards.
        dataSet = new DataSet();

        for (int ind = 0; ind < this.graphModels.size(); ind++) {
            this.graphModels.get(ind).getRenderer().addListener(this);
            renderers.add(this.graphModels.get(ind).getRenderer());
            dataSet.addSeries(this.graphModels.get(ind).getData());
            if (debug) break;
        }

        refreshLegend();
        graph.repaint();
    }

    /**
     * Seeds the defaults. This runs before the caller's map is merged, so any key here can be
     * overridden. A few values are literals rather than ChartDefaults constants: Booleans, the
     * Integer 1, Insets of 12 pixels on every side, white, and three other table entries.
     */
    private void initDefaults() {
        properties.put(STRINGS[32], ChartDefaults.DEFAULT_32);
        properties.put(STRINGS[44], ChartDefaults.DEFAULT_44);
        properties.put(STRINGS[36], ChartDefaults.DEFAULT_36);
        properties.put(STRINGS[31], ChartDefaults.DEFAULT_31);
        properties.put(STRINGS[63], ChartDefaults.DEFAULT_63);
        properties.put(STRINGS[62], ChartDefaults.DEFAULT_62);
        properties.put(STRINGS[20], ChartDefaults.DEFAULT_20);
        properties.put(STRINGS[34], ChartDefaults.DEFAULT_34);
        properties.put(STRINGS[58], ChartDefaults.DEFAULT_58);
        properties.put(STRINGS[51], Boolean.TRUE);
        properties.put(STRINGS[27], ChartDefaults.DEFAULT_27);
        properties.put(STRINGS[60], ChartDefaults.DEFAULT_60);
        properties.put(STRINGS[25], ChartDefaults.DEFAULT_25);
        properties.put(STRINGS[37], ChartDefaults.DEFAULT_37);
        properties.put(STRINGS[59], ChartDefaults.DEFAULT_59);
        properties.put(STRINGS[30], false);
        properties.put(STRINGS[49], false);
        properties.put(STRINGS[21], ChartDefaults.DEFAULT_21);
        properties.put(STRINGS[26], ChartDefaults.DEFAULT_26);
        properties.put(STRINGS[40], ChartDefaults.DEFAULT_40);
        properties.put(STRINGS[52], ChartDefaults.DEFAULT_52);
        properties.put(STRINGS[67], ChartDefaults.DEFAULT_67);
        properties.put(STRINGS[24], ChartDefaults.DEFAULT_24);
        properties.put(STRINGS[18], ChartDefaults.DEFAULT_18);
        properties.put(STRINGS[56], ChartDefaults.DEFAULT_56);
        properties.put(STRINGS[53], ChartDefaults.DEFAULT_53);
        properties.put(STRINGS[46], ChartDefaults.DEFAULT_46);
        properties.put(STRINGS[66], 1);
        properties.put(STRINGS[54], ChartDefaults.DEFAULT_54);
        properties.put(STRINGS[48], ChartDefaults.DEFAULT_48);
        properties.put(STRINGS[23], ChartDefaults.DEFAULT_23);
        properties.put(STRINGS[55], ChartDefaults.DEFAULT_55);
        properties.put(STRINGS[41], ChartDefaults.DEFAULT_41);
        properties.put(STRINGS[22], ChartDefaults.DEFAULT_22);
        properties.put(STRINGS[39], ChartDefaults.DEFAULT_39);
        properties.put(STRINGS[47], ChartDefaults.DEFAULT_47);
        properties.put(STRINGS[64], STRINGS[42]);
        properties.put(STRINGS[28], ChartDefaults.DEFAULT_28);
        properties.put(STRINGS[33], ChartDefaults.DEFAULT_33);
        properties.put(STRINGS[29], STRINGS[19]);
        properties.put(STRINGS[61], true);
        properties.put(STRINGS[38], true);
        properties.put(STRINGS[35], ChartDefaults.DEFAULT_35);
        properties.put(STRINGS[65], ChartDefaults.DEFAULT_65);
        properties.put(STRINGS[17], new Insets(12, 12, 12, 12));
        properties.put(STRINGS[50], Color.WHITE);
        properties.put(STRINGS[43], STRINGS[68]);
        properties.put(STRINGS[45], true);
        properties.put(STRINGS[57], false);
    }

    /**
     * Grid columns: 0 holds a left legend or the left y label, 1 the graph, 2 the right y label
     * and 3 a right legend. Grid rows: 0 the title, 1 the title bar and buttons, 2 the graph, 3
     * the x label and 4 a bottom legend. colOffset and rowOffset shift the other parts right or
     * down when the legend takes the left column or an upper row. With the legend on the left, the
     * graph lands at column 2, row 2 and the left label at column 1.
     */
    private void buildLayout() {
    	boolean debug = debugFlag;
        // Both values are cast without a null check; margins is dereferenced when the legend and
        // labels are placed.
        Color panelBackground = (Color) getChartProperty(STRINGS[1]);
        Insets margins = (Insets) getChartProperty(STRINGS[3]);

        int rowOffset = 0;
        int colOffset = 0;

        // TITLE BAR
        JPanel titlePanel = new JPanel();
        titlePanel.setOpaque(false);
        titlePanel.setLayout(new GridBagLayout());
        
        GridBagConstraints c = new GridBagConstraints();
        c.gridx = 0;
        c.gridy = 0;
        c.insets = new Insets(0, 10, 0, 10);
        c.anchor = GridBagConstraints.WEST;
        
        // The swatch and the bar label read entries 8 and 14. The swatch color is replaced further
        // down when the bar is shown.
        colorSwatch = new ColorSwatch(25, 25, (Color) getChartProperty(STRINGS[8]));
        LabelWidget titleLabel = new LabelWidget((String) getChartProperty(STRINGS[14]));
        colorSwatch.setMinimumSize(new Dimension(20, 20));
        titlePanel.setBackground(Color.WHITE);
        titlePanel.add(colorSwatch, c);
        
        c.gridx++;

        // The label takes the spare width, so the swatch keeps its preferred 25-pixel size on the
        // left.
        c.weightx = 0.9;
        c.fill = c.HORIZONTAL;
        titlePanel.add(titleLabel, c);

        // LEGEND HOLDER
        legendHolder = new JPanel(new GridBagLayout());
        legendHolder.setBackground(panelBackground);

        legendPanel = new RoundedPanel(this, new GridBagLayout());
        legendPanel.setBackground(panelBackground);

        // Entry 4 must be exactly Boolean.TRUE to get the wider padding; null or false gives 2
        // pixels on every side.
        if (Boolean.TRUE.equals(getProperty(STRINGS[4]))) {
            legendPanel.setBorder(BorderFactory.createEmptyBorder(6, 12, 4, 12));
            if (debug) {
            	legendPanel.setBorder(BorderFactory.createEmptyBorder(2, 2, 2, 2));
            }
        } else {
            legendPanel.setBorder(BorderFactory.createEmptyBorder(2, 2, 2, 2));
        }

        legendHolder.add(legendPanel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
                GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(2, 2, 2, 2), 0, 0));

        // Must be a non-null String, because String.compareTo throws NullPointerException on null.
        // A value matching none of entries 13, 6, 12 and 11 puts the legend at the bottom, in row
        // 4.
        String legendPosition = (String) getChartProperty(STRINGS[2]);

        // With debugFlag off, the first match ends the block.
        legend: {
            if (STRINGS[13].compareTo(legendPosition) == 0) {
                add(legendHolder, new GridBagConstraints(3, 2, 1, 1, 0.0, 0.0,
                        GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, margins.right), 0, 0));
                if (!debug) break legend;
            }

            if (STRINGS[6].compareTo(legendPosition) == 0) {
                add(legendHolder, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0,
                        GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, margins.left, 0, 0), 0, 0));
                // With the legend on the left, every other part moves one column right.
                colOffset = 1;
                if (!debug) break legend;
            }

            if (STRINGS[12].compareTo(legendPosition) == 0) {
                add(legendHolder, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0,
                        GridBagConstraints.SOUTH, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
                // The upper legend positions move the title bar, graph, buttons and labels one row
                // down.
                rowOffset = 1;
                if (!debug) break legend;
            }

            if (STRINGS[11].compareTo(legendPosition) == 0) {
                // The legend is anchored east until the first zoom, and south once history holds
                // an entry.
                int position = history.isEmpty() ? GridBagConstraints.EAST : GridBagConstraints.SOUTH;
                add(legendHolder, new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0,
                        position, GridBagConstraints.NONE, new Insets(0, 0, 0, margins.right), 0, 0));
                rowOffset = 1;
                if (!debug) break legend;
            }

            add(legendHolder, new GridBagConstraints(1, 4, 1, 1, 0.0, 0.0,
                    GridBagConstraints.NORTH, GridBagConstraints.NONE, new Insets(0, 0, margins.bottom, 0), 0, 0));
        }

        setBackground(panelBackground);

        // CHART TITLE
        addTitle(margins, colOffset, rowOffset);

        // some little visual updates on the title bar
        boolean showTitle = Boolean.valueOf((Boolean) getChartProperty(STRINGS[10])).booleanValue();
        // The title bar needs the title shown, entry 9 true and at least one range annotation on
        // the x axis. Short-circuiting means xAxis is dereferenced only when the first two
        // conditions hold.
        boolean shouldShowColorSwatch = showTitle
                && Boolean.valueOf((Boolean) getChartProperty(STRINGS[9])).booleanValue()
                && xAxis.getRangeAnnotations() != null && xAxis.getRangeAnnotations().size() > 0;
        if (shouldShowColorSwatch) {
            Color color = (Color) getChartProperty(STRINGS[5]);
            colorSwatch.setPaintColor(color);

            // A gridwidth of 0 is GridBagConstraints.REMAINDER, so the bar spans from its column
            // to the end of the row.
            add(titlePanel, new GridBagConstraints(0 + colOffset, 1 + rowOffset, 0, 1, 0.0, 0.0,
                    GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
        }

        // BUTTON PANEL
        if ((Boolean) getChartProperty(STRINGS[7]) && !history.isEmpty()) {
            buttonPanel = createButtonPanel();
            add(buttonPanel, new GridBagConstraints(1 + colOffset, 1 + rowOffset, 1, 1, 0.0, 0.0,
                    GridBagConstraints.LINE_END, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        }

        // Every layout builds a new graph with the current axes. The panel listens for drags and
        // moves on it, while clicks arrive through the panel's own mouse listener.
        graph = new ChartGraph(this, xAxis, yLeftAxis, yRightAxis);
        add(graph, new GridBagConstraints(1 + colOffset, 2 + rowOffset, 1, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
        graph.addMouseMotionListener(this);

        // The labels are created after the graph and before applyFonts, which sets their fonts and
        // colors.
        addYLeftLabel(margins, colOffset, rowOffset);
        addYRightLabel(margins, colOffset, rowOffset);
        addXAxisLabel(margins, colOffset, rowOffset);

        applyFonts();
    }

    /**
     * Places the title in row 0, spanning to the end of the row. rowOffset does not move it, so it
     * stays above an upper legend.
     */
    protected void addTitle(Insets margins, int colOffset, int rowOffset) {
        int spacing = legendHolder.isVisible() ? 0 : 12;
        
        // A String title is converted once and stored back, so later rebuilds take the Component
        // branch. applyFonts, at the end of buildLayout, replaces the dark blue foreground set
        // here.
        if (title instanceof String) {
        	title = new JLabel((String) title);
        	((JLabel) title).setForeground(new Color(0 , 0, 102));
        	add((JLabel)title,
                    new GridBagConstraints(0 + colOffset, 0, 0, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(margins.top, margins.left, spacing, 0), 0, 0));
            if (!debugFlag) {
            	return;
            }
        }
        	
        // refresh calls removeAll before rebuilding, which releases this component from the panel
        // so it can be added again.
        if (title instanceof Component) {
        	add((Component) title,
                     new GridBagConstraints(0 + colOffset, 0, 0, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(margins.top, margins.left, spacing, 0), 0, 0));
        }
    }

    /**
     * Creates a new label on every path, because updateAxes and applyFonts read xAxisLabel. The
     * text is empty when there is no axis or the Boolean at entry 81 is true.
     */
    protected void addXAxisLabel(Insets margins, int colOffset, int rowOffset) {
        // X-Axis Label (Bottom)
        if (xAxis != null && !(Boolean) getChartProperty(STRINGS[81])) {
            xAxisLabel = new JLabel(xAxis.getLabel());
            if (debugFlag) {
            	xAxisLabel = new JLabel("");
            }
        } else {
            xAxisLabel = new JLabel("");
        }
        add(xAxisLabel, new GridBagConstraints(1 + colOffset, 3 + rowOffset, 1, 1, 0.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.NONE,
                new Insets(0, 0, margins.bottom, 0), 0, 0));
    }

    /**
     * No hide property applies to the right label; its text is empty only when there is no right
     * axis.
     */
    protected void addYRightLabel(Insets insets, int colOffset, int rowOffset) {
        // Y-Axis Label (Right)
        if (yRightAxis != null) {
            yRightLabel = new ChartLabel(yRightAxis.getLabel(), false, this);
            if (debugFlag) {
            	yRightLabel = new ChartLabel("", false, this);
            }
        } else {
            yRightLabel = new ChartLabel("", false, this);
        }
        add(yRightLabel, new GridBagConstraints(2 + colOffset, 2 + rowOffset, 1, 1, 0.0, 1.0,
                GridBagConstraints.CENTER, GridBagConstraints.NONE,
                new Insets(0, 0, 0, insets.right), 0, 0));
    }

    /**
     * The text is empty when there is no left axis or the Boolean at entry 75 is true. updateAxes
     * later reads this label's text as the title of a new y axis.
     */
    protected void addYLeftLabel(Insets insets, int colOffset, int rowOffset) {
        // Y-Axis Label (Left)
        if (yLeftAxis != null && !(Boolean) getChartProperty(STRINGS[75])) {
            yLeftLabel = new ChartLabel(yLeftAxis.getLabel(), false, this);
            if (debugFlag) {
            	yLeftLabel = new ChartLabel("", false, this);
            }
        } else {
            yLeftLabel = new ChartLabel("", false, this);
        }

        add(yLeftLabel, new GridBagConstraints(0 + colOffset, 2 + rowOffset, 1, 1, 0.0, 1.0,
                GridBagConstraints.CENTER, GridBagConstraints.NONE,
                new Insets(0, insets.left, 0, 0), 0, 0));
    }

    /**
     * Font sizes get the look-and-feel offset added, so a 12-point font with an offset of 2 is
     * derived at 14 points. Entries 72 and 73 must hold Fonts, and the title is styled only when
     * it is a Component.
     */
    private void applyFonts() {
        if (title instanceof Component) {
            Font titleFont = (Font) getChartProperty(STRINGS[72]);
            titleFont = titleFont.deriveFont((float) (titleFont.getSize() + LookAndFeelSettings.getFontSizeOffset()));
            ((Component) title).setForeground((Color) getChartProperty(STRINGS[71]));
            ((Component) title).setFont(titleFont);
        }

        Font labelFont = (Font) getChartProperty(STRINGS[73]);
        labelFont = labelFont.deriveFont((float) (labelFont.getSize() + LookAndFeelSettings.getFontSizeOffset()));
        Color labelColor = (Color) getChartProperty(STRINGS[74]);
        xAxisLabel.setForeground(labelColor);
        yLeftLabel.setForeground(labelColor);
        yRightLabel.setForeground(labelColor);
        xAxisLabel.setFont(labelFont);
        yLeftLabel.setFont(labelFont);
        yRightLabel.setFont(labelFont);
    }

    /**
     * Fills the legend column by column: items go down one column until rows is reached, then
     * continue at the top of the next column. The column count comes from entry 88 when entry 90
     * is set. Otherwise the default is used, except that more than 8 series give size / 4 + 1
     * columns when that result is at most 4. For 10 series that is 3 columns and 4 rows: items 0
     * to 3, then 4 to 7, then 8 and 9.
     */
    private void layoutLegendItems() {
    	boolean debug = debugFlag;
        GridBagConstraints c = new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 8), 0, 0);
        int columns = ChartDefaults.LEGEND_COLUMNS;

        // An explicitly configured column count skips the automatic column count
        boolean direction = false;
        // A non-null entry 90 makes entry 88 the column count, so entry 88 must then hold an
        // Integer.
        if (properties.get(STRINGS[90]) != null) {
            columns = (Integer) properties.get(STRINGS[88]);
            if (!debug) {
            	direction = true;
            }
        }

        if (!direction) {
        	// For 16 or more series the formula gives more than 4, so the default column count
        	// stays.
        	if (graphModels.size() > 8) {
        		int legendColumns = (graphModels.size() / 4) + 1;
        		columns = legendColumns <= 4 ? legendColumns : columns;
        	}
        }
        		
        List<ChartSeries> seriesList = new ArrayList<ChartSeries>(graphModels);
        int items = seriesList.size();
        // Ceiling division. columns must be at least 1, because 0 throws ArithmeticException here.
        int rows = (items % columns == 0) ? items / columns : (items / columns) + 1;

        // Items are listed in reverse series order unless entry 89 is true.
        if (!(Boolean) properties.get(STRINGS[89])) {
            Collections.reverse(seriesList);
        }

        legendItems.clear();

        for (int ind = 0; ind < seriesList.size(); ind++) {
            ChartSeries model = seriesList.get(ind);
            SeriesLegendItem legendItem = new SeriesLegendItem(this, model);
            legendItem.setToolTipText(model.getLabel());
            legendItems.add(legendItem);

            legendPanel.add(legendItem, c);
            c.gridy++;

            // These insets apply to the next item placed and are chosen from the column of the
            // item just placed. They give an 8-pixel right gap, except after an item in the last
            // column.
            c.insets = (c.gridx == columns - 1) ? new Insets(0, 0, 0, 0) : new Insets(0, 0, 0, 8);

            if (c.gridy == rows) {
                c.gridy = 0;
                c.gridx++;
            }
            if (debug) break;
        }
    }

    /**
     * Stores the value and rebuilds only when it differs by equals, so setting the same value
     * again does nothing. A change to or from null does rebuild.
     */
    @Override
    public void setProperty(String name, Object value) {
        Object valueOld = properties.get(name);
        if (valueOld == null || !valueOld.equals(value)) {
            properties.put(name, value);
            refresh();
        }
    }

    @Override
    public JPanel asPanel() {
        return this;
    }

    /**
     * Returns the live map; writing to it directly does not trigger refresh.
     */
    @Override
    public Map getProperties() {
        return properties;
    }

    /**
     * Dimension 2 replaces the x axis, 0 the left y axis and 1 the right y axis. Any other
     * dimension changes nothing but still rebuilds. The argument must be an AxisModel, or the cast
     * throws ClassCastException.
     */
    @Override
    public void setAxis(Axis axis) {
    	boolean debug = debugFlag;
        int dimension = axis.getDimension();
        if (dimension == 2) {
            xAxis = (AxisModel) axis;
            if (!debug) {
                refresh();
                return;
            }
        }
        if (dimension == 0) {
            yLeftAxis = (AxisModel) axis;
            if (!debug) {
                refresh();
                return;
            }
        }
        if (dimension == 1) {
            yRightAxis = (AxisModel) axis;
        }
        refresh();
    }

    @Override
    public Object getProperty(String name) {
        return getProperties().get(name);
    }

    /**
     * Rebuilds only on a change from disabled to enabled. Calling with true while already enabled
     * does nothing, and disabling does not rebuild.
     */
    @Override
    public void setAutomaticRepaintEnabled(boolean paintingEnabled) {
        boolean paintingDisabled = !automaticRepaint;
        automaticRepaint = paintingEnabled;
        if (paintingEnabled && paintingDisabled) {
            refresh();
        }
    }

    /**
     * Returns null for any dimension other than 0, 1 or 2.
     */
    @Override
    public Axis getAxis(int dimension) {
        if (dimension == 2) return xAxis;
        if (dimension == 0) return yLeftAxis;
        if (dimension == 1) return yRightAxis;
        return null;
    }

    /**
     * Off the event dispatch thread, the work goes to an ImageSaveTask run through invokeAndWait,
     * and this call waits for it; if that fails, the method returns without saving. On the
     * dispatch thread, the panel is rendered and written in the ImageIO format named by entry 0.
     * Write errors are dropped, so the caller gets no signal that nothing was saved.
     */
    @Override
    public void saveImage(final String path) {
        if (!SwingUtilities.isEventDispatchThread()) {
            try {
                SwingUtilities.invokeAndWait(new ImageSaveTask(this, path));
                return;
            } catch (Exception ignored) {
                if (!debugFlag) {
                    return;
                }
            }
        }

        try {
            // The cast holds because renderToImage stores IconUtil.createImage's result in a
            // BufferedImage variable and returns it.
            BufferedImage bim = (BufferedImage) renderToImage();
            ImageIO.write(bim, STRINGS[0], new File(path));
        } catch (IOException ignored) {
        }
    }

    /**
     * A panel that was never shown has width 0, so it is first sized to its preferred size and
     * laid out; a shown panel is captured at its current size. Opacity is forced on during the
     * paint so the background fills the image, then restored.
     */
    @Override
    public Image renderToImage() {
        Dimension size = getSize();
        if (size.width == 0) {
            // The chart isn't currently displayed onscreen, so its size hasn't been set.
            // Set the size to the preferred size.
            size = getPreferredSize();
            setSize(size);

            // We also need to layout our children.
            doLayout();
        }

        // Temporarily make us opaque while painting into the image.
        boolean wasOpaque = isOpaque();
        setOpaque(true);
        BufferedImage image = IconUtil.createImage(size.width, size.height);
        Graphics2D g = image.createGraphics();
        Shape clip = new Rectangle(0, 0, size.width, size.height);
        g.setClip(clip);

        paint(g);

        g.dispose();
        setOpaque(wasOpaque);
        return image;
    }

    @Override
    public Color getBackground() {
        // Falls back to the look-and-feel color named by entry 77 when no background has been set.
        return super.getBackground() != null ? super.getBackground() : LafUtils.getColor(STRINGS[77]);
    }

    /**
     * Unhooks this panel from the legend items, the axes and the DataSet, empties the series and
     * the legend, then clears the graph. None of this class's axis setters registers the panel on
     * an axis again. renderers is cleared only when a DataSet was attached.
     */
    @Override
    public void clearModels() {
    	boolean debug = debugFlag;
        graphModels.clear();
        for (int i = 0; i < legendPanel.getComponentCount(); i++) {
            ((SeriesLegendItem) legendPanel.getComponent(i)).removeListeners();
            if (debug) break;
        }
        legendPanel.removeAll();

        if (xAxis != null) {
            xAxis.removeListener(this);
        }
        if (yLeftAxis != null) {
            yLeftAxis.removeListener(this);
        }
        if (yRightAxis != null) {
            yRightAxis.removeListener(this);
        }

        if (dataSet != null) {
            dataSet.removeDataSetListener(this);
            dataSet = null;
            defaultRenderer = null;
            renderers.clear();
        }

        graph.clear();
    }

    /**
     * Takes effect at the next refresh; while automatic repaint is disabled, the old title stays
     * on screen.
     */
    @Override
    public void setTitle(Object title) {
        this.title = title;
        refresh();
    }

    /**
     * Reacts only to the property named by entry 91. Legend item fonts, axis labels, the title and
     * the graph fonts are refreshed, and the graph is repainted. Other events are ignored.
     */
    @Override
    public void propertyChange(PropertyChangeEvent evt) {
    	boolean debug = debugFlag;
        if (STRINGS[91].equals(evt.getPropertyName())) {
            for (int ind = 0; ind < legendItems.size(); ind++) {
                ((SeriesLegendItem) legendItems.get(ind)).updateFont();
                if (debug) break;
            }

            applyFonts();
            graph.updateFonts();
            graph.repaint();
        }
    }

    @Override
    public void onAxisChanged(Axis changedAxis) {
        // Any change to a watched axis rebuilds the whole layout.
        refresh();
    }

    /**
     * New series use defaultRenderer as the last setDataSet or setGraphModels call left it. The
     * axes are then recomputed from the whole DataSet.
     */
    @Override
    public void onDataAdded(DataSet dataSet, ChartData addedMatrix) {
        addGraphModel(new ChartSeries(addedMatrix, showValues, defaultRenderer));
        updateAxes(dataSet);
    }

    /**
     * Matches by title, so only the first series with that title is removed.
     */
    @Override
    public void onDataRemoved(DataSet dataSet, ChartData removedMatrix) {
        removeGraphModel(removedMatrix.getTitle());
        updateAxes(dataSet);
    }

    /**
     * Replaces the first series whose title matches, at the same index, so legend order is kept.
     * AxisAwareData brings its own renderer; other data gets defaultRenderer. With no match
     * nothing is replaced, but the legend and axes are still refreshed.
     */
    @Override
    public void onDataChanged(DataSet dataSet, ChartData changedMatrix) {
        // Replace the old line
        ChartSeries newSeries = null;

        for (int ind = 0; ind < graphModels.size(); ind++) {
            if (graphModels.get(ind).getTitle().equals(changedMatrix.getTitle())) {
                graphModels.remove(ind);
                if (changedMatrix instanceof AxisAwareData) {
                    newSeries = new ChartSeries(changedMatrix, showValues, ((AxisAwareData) changedMatrix).getRenderer());
                } else {
                    newSeries = new ChartSeries(changedMatrix, showValues, defaultRenderer);
                }
                graphModels.add(ind, newSeries);
                break;
            }
        }

        if (newSeries != null) {
            newSeries.getRenderer().addListener(this);
        }

        refreshLegend();
        // may need to update the axes too
        updateAxes(dataSet);
        graph.repaint();
    }

    /**
     * Builds a tab-separated table. The header holds the left y axis label and the series titles.
     * Each following row belongs to one point of the first series: its x value, then each series'
     * y value at the same index. For series A with points (1,10),(2,20), B with (1,5),(2,7) and
     * label Y, the lines read Y A B, 1 10 5 and 2 20 7, tab-separated. There must be at least one
     * series, and every series needs as many points as the first, or get throws
     * IndexOutOfBoundsException.
     */
    @Override
    public void copyToClipboard() {
    	boolean debug = debugFlag;
        // The row terminator is the system property named by entry 76; if that property is
        // missing, append adds the text null.
        final String newLine = System.getProperty(STRINGS[76]);
        List<ChartData> matrices = dataSet.getSeries();
        StringBuffer text = new StringBuffer();
        text.append(yLeftAxis.getLabel() + '\t');

        for (int ind = 0; ind < matrices.size(); ind++) {
            try {
                text.append(matrices.get(ind).getTitle());
                if (ind < matrices.size() - 1) {
                    text.append('\t');
                }
            } catch (Exception e) {
                throw e;
            }
            if (debug) break;
        }

        text.append(newLine);

        // Column 0 of each row holds the x value; column c, for c from 1 to n, holds series c - 1.
        for (int ind = 0; ind < matrices.get(0).getPointCount(); ind++) {
            for (int ind2 = 0; ind2 < matrices.size() + 1; ind2++) {
                if (ind2 == 0) {
                    text.append(((DataEntry) matrices.get(0).getEntries().get(ind)).getX().toString());
                }
                if (ind2 != 0 || debug) {
                    text.append(((DataEntry) matrices.get(ind2 - 1).getEntries().get(ind)).getY().toString());
                }

                if (ind2 == matrices.size()) {
                    text.append(newLine);
                }
                // No tab follows the last column; the terminator ends the row instead.
                if (ind2 != matrices.size() || debug) {
                    text.append('\t');
                }
                if (debug) break;
            }
            // The clipboard is set after every row with the text built so far, so the final call
            // carries the whole table. A failure is printed and the loop goes on.
            StringSelection contents = new StringSelection(text.toString());
            try {
                Toolkit.getDefaultToolkit().getSystemClipboard().setContents(contents, this);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (debug) return;
        }
    }

    /**
     * Asks for a target file, then writes a comma-separated table over the union of the x values
     * of all series. The header holds the left y axis label and the series titles, followed by one
     * row per distinct x with each series' y at that x. A cell is empty where a series has no
     * point at that x. With A at x 1,2 and B at x 2,3, the rows are for 1, 2 and 3, and A's cell
     * at 3 and B's cell at 1 are empty. A cancelled dialog writes nothing.
     */
    @Override
    public void exportCsv(String suggested) {
    	boolean debug = debugFlag;
        final String newLine = System.getProperty(STRINGS[16]);
        JFileChooser exportCsv = (suggested == null) ? new JFileChooser() : new JFileChooser(suggested);

        CsvFileFilter filter = new CsvFileFilter(this);
        exportCsv.setFileFilter(filter);
        int returnVal = exportCsv.showSaveDialog(this);
        if (returnVal == javax.swing.JFileChooser.APPROVE_OPTION) {
            File fileName = exportCsv.getSelectedFile();
            // The suffix from entry 15 is added only when the CSV filter is selected and the path
            // contains no dot. The check covers the whole path, so a dot in a folder name also
            // prevents the suffix.
            if (exportCsv.getFileFilter() == filter && exportCsv.getSelectedFile().toString().lastIndexOf('.') == -1) {
                fileName = new File(exportCsv.getSelectedFile().getPath() + STRINGS[15]);
            }

            // This local name shadows the xAxis field. It holds the distinct x values in
            // first-seen order, and contains makes the scan quadratic in the number of values.
            Vector<Object> xAxis = new Vector<Object>();
            for (int i = 0; i < dataSet.getSeriesCount(); i++) {
                List entries = ((ChartData) dataSet.getSeries().get(i)).getXValues();
                for (int j = 0; j < entries.size(); j++) {
                    if (!xAxis.contains(entries.get(j))) {
                        xAxis.add(entries.get(j));
                    }
                    if (debug) break;
                }
                if (debug) break;
            }

            // Indexed by [series][x position]; the cells of missing points stay null. If a series
            // repeats an x value, the y of its last matching entry wins.
            Object obj[][] = new Object[dataSet.getSeriesCount()][xAxis.size()];
            for (int i = 0; i < xAxis.size(); i++) {
                for (int j = 0; j < dataSet.getSeriesCount(); j++) {
                    List entries = ((ChartData) dataSet.getSeries().get(j)).getEntries();
                    for (int k = 0; k < entries.size(); k++) {
                        if (((DataEntry) entries.get(k)).getX().equals(xAxis.get(i))) {
                            obj[j][i] = ((DataEntry) entries.get(k)).getY();
                        }
                        if (debug) break;
                    }
                    if (debug) break;
                }
                if (debug) break;
            }
            try {
                FileWriter fileWriter = new FileWriter(fileName);
                List<ChartData> matrices = dataSet.getSeries();
                // yLeftAxis must be non-null here.
                fileWriter.write(yLeftAxis.getLabel() + ',');

                for (int ind = 0; ind < matrices.size(); ind++) {
                    try {
                        fileWriter.write(matrices.get(ind).getTitle());
                        if (ind < matrices.size() - 1) {
                            // write(int) writes a single character, here and in the rows below.
                            fileWriter.write(44);
                        }
                    } catch (IOException ioe){
                    	throw ioe;
                    }
                    if (debug) break;
                }

                fileWriter.write(newLine);

                // A null cell writes nothing but still gets its separator, which keeps the columns
                // aligned.
                for (int k = 0; k < xAxis.size(); k++) {
                    for (int i = 0; i < dataSet.getSeriesCount() + 1; i++) {
                        if (i == 0) {
                            fileWriter.write(xAxis.get(k).toString());
                        } else if (obj[i - 1][k] != null) {
                            fileWriter.write(obj[i - 1][k].toString());
                            if (debug) {
                                fileWriter.write(xAxis.get(k).toString());
                            }
                        }

                        if (i == dataSet.getSeriesCount()) {
                            fileWriter.write(newLine);
                        }
                        if (i != dataSet.getSeriesCount() || debug) {
                            fileWriter.write(44);
                        }
                        if (debug) break;
                    }
                    if (debug) break;
                }
                fileWriter.close();
            } catch (IOException ioe) {
            	ioe.printStackTrace();
            }
        }
    }

    /**
     * Opens the chooser at its default directory.
     */
    @Override
    public void exportDefault() {
        exportCsv(null);
    }

    /**
     * Nothing needs releasing when another owner takes the clipboard.
     */
    @Override
    public void lostOwnership(Clipboard clipboard, Transferable contents) {
    }

    /**
     * Active only when entry 86 is present and the Boolean at entry 87 is true. A right click
     * builds the menu on first use and shows it at the click's screen position; a click with
     * another button hides an open menu.
     */
    @Override
    public void mouseClicked(MouseEvent e) {
        if (getProperty(STRINGS[86]) != null && (Boolean) getProperty(STRINGS[87])) {
            if (e.getButton() == MouseEvent.BUTTON3) {
                if (popupMenu == null) {
                    popupMenu = new JPopupMenu();
                    // The three items run exportDefault, copyToClipboard and a save-image dialog,
                    // each hiding the menu first.
                    JMenuItem copyData = new JMenuItem(STRINGS[83]);
                    JMenuItem copyClipboard = new JMenuItem(STRINGS[85]);
                    copyData.addActionListener(new ActionListener() {
                        @Override
                        public void actionPerformed(ActionEvent e) {
                            popupMenu.setVisible(false);
                            exportDefault();
                        }
                    });
                    copyClipboard.addActionListener(new ActionListener() {
                        @Override
                        public void actionPerformed(ActionEvent e) {
                            popupMenu.setVisible(false);
                            copyToClipboard();
                        }
                    });
                    popupMenu.add(copyData);
                    popupMenu.add(copyClipboard);
                    JMenuItem copyImage = new JMenuItem(STRINGS[84]);

                    copyImage.addActionListener(new ActionListener() {
                        @Override
                        public void actionPerformed(ActionEvent e) {
                            popupMenu.setVisible(false);
                            final JFileChooser fc = new JFileChooser();
                            String path = null;

                            int returnVal = fc.showSaveDialog(null);

                            if (returnVal == JFileChooser.APPROVE_OPTION) {
                                File file = fc.getSelectedFile();
                                // The chosen path goes to saveImage unchanged, so no extension is
                                // added for the image format.
                                path = file.getPath();
                                saveImage(path);
                            }
                        }
                    });

                    popupMenu.add(copyImage);
                }
                // The screen position of the source component plus the click offset inside it
                // gives the absolute point for setLocation.
                Component component = e.getComponent();
                Point p = component.getLocationOnScreen();
                p.x += e.getX();
                p.y += e.getY();
                popupMenu.setLocation(p);
                popupMenu.setVisible(true);
                if (!debugFlag) return;
            }
            if (popupMenu != null) {
                popupMenu.setVisible(false);
            }
        }
    }

    @Override
    public void mouseEntered(MouseEvent e) {
    }

    /**
     * Forwards the same way mouseMoved does, passing the exit event as a mouseMoved call, then
     * repaints the graph.
     */
    @Override
    public void mouseExited(MouseEvent e) {
    	boolean debug = debugFlag;
        // Forward mouse actions to the renderers
        if (defaultRenderer instanceof MouseMotionListener) {
            ((MouseMotionListener) defaultRenderer).mouseMoved(e);
        }
        Iterator<Renderer> iterator = renderers.iterator();
        while (iterator.hasNext()) {
            Renderer renderer = iterator.next();
            if (renderer instanceof MouseMotionListener) {
                ((MouseMotionListener) renderer).mouseMoved(e);
            }
            if (debug) break;
        }
        graph.repaint();
    }

    @Override
    public void mousePressed(MouseEvent e) {
    }

    @Override
    public void mouseReleased(MouseEvent e) {
        // Zooms only when the Boolean at entry 82 is true, the release happened on the graph with
        // the left button, and a drag was recorded.
        if ((Boolean) getProperty(STRINGS[82]) && e.getComponent() == graph && e.getButton() == MouseEvent.BUTTON1 && dragging) {
            zoomToSelection(e);
        }
    }

    /**
     * Maps the drag to x values by screen position. The range end is the first x value at or right
     * of the release point, and the range start is the value just before the first x at or right
     * of the drag start. With x 1 to 5 drawn at 10, 20, 30, 40 and 50, a drag from 25 to 42 gives
     * start 2 and end 5. A missing end falls back to defaultEnd and a missing start to
     * defaultStart. A Comparable range whose end is not greater than its start comes back invalid.
     */
    private Range findRange(Object defaultStart, Object defaultEnd, MouseEvent e) {
    	boolean debug = debugFlag;
        // Iterate through all the points to find the range for this
        // subset.
        Object start = null;
        Object end = null;
        Object prev = null;
        Iterator<Object> it = dataSet.getXValues().iterator();
        while (it.hasNext()) {
            Object next = it.next();
            double val = graph.getScreenX(next);
            if (val >= e.getX() && start == null) {
                start = next;
            }
            if (val >= dragStart.x && end == null) {
                end = prev;
            }
            prev = next;
            if (debug) break;
        }

        start = start == null ? defaultEnd : start;
        end = end == null ? defaultStart : end;

        if (end instanceof Comparable && start instanceof Comparable
                && ((Comparable) start).compareTo(end) <= 0) {
            return new Range(null, null);
        }

        return new Range(end, start);
    }

    /**
     * Clears dragging first, so the next drag starts fresh even when the zoom is abandoned. The
     * full axis bounds are the fallbacks, and a range made of exactly those two objects, compared
     * by identity, leaves nothing to zoom. Otherwise each series is cut to the range, the x
     * annotations are clipped, the current state is pushed on history, and the subset replaces the
     * data.
     */
    private void zoomToSelection(MouseEvent e) {
        boolean debug = debugFlag;
        dragging = false;
        Object start = xAxis.getValues().get(0);
        Object end = xAxis.getValues().get(xAxis.getValues().size() - 1);
        Range range = findRange(start, end, e);
        if (!range.isValid())
            return;

        // Ignore the zoom if the range now covers the whole x-axis
        if (range.getStart() == start && range.getEnd() == end) {
            return;
        }

        // Save existing series
        List<ChartData> matrices = dataSet.getSeries();
        List<ChartData> subSetMatrices = new ArrayList<ChartData>();
        List<ChartData> oldMatrices = new ArrayList<ChartData>();

        for (Iterator<ChartData> it = matrices.iterator(); it.hasNext();) {
            ChartData m = it.next();
            // Get the start and end index of the range
            int startIndex = m.getXValues().indexOf(range.getStart());
            // The + 1 includes the end value itself in the subset, because subList excludes its
            // upper bound.
            int endIndex = m.getXValues().indexOf(range.getEnd()) + 1;

            ChartData mm = null;
            ChartData om = null;
            // AxisAwareData copies keep their renderer and settings, while plain data is rebuilt
            // through ChartData.create with the same title and settings. The subset copy then gets
            // the original attributes.
            if (m instanceof AxisAwareData) {
                AxisAwareData axisAware = (AxisAwareData) m;
                mm = new AxisAwareData(axisAware, axisAware.getRenderer());
                mm.setSettings(axisAware.getSettings());
                mm.setValues(axisAware.getXValues().subList(startIndex, endIndex),
                        axisAware.getYValues().subList(startIndex, endIndex));

                om = new AxisAwareData(axisAware, axisAware.getRenderer());
                om.setSettings(axisAware.getSettings());
                om.setValues(axisAware.getXValues(), axisAware.getYValues());
            } else {
                mm = ChartData.create(m.getTitle(),
                        m.getSettings(),
                        m.getXValues().subList(startIndex, endIndex),
                        m.getYValues().subList(startIndex, endIndex));
                om = ChartData.create(m.getTitle(),
                        m.getSettings(),
                        m.getXValues(),
                        m.getYValues());
            }

            mm.setAttributes(m.getAttributes());
            subSetMatrices.add(mm);
            oldMatrices.add(om);
            if (debug) break;
        }

        // Clipping happens before the history push, while xAxis still carries the annotations of
        // the visible view.
        List<AxisModel.Annotation> rangeAnnotations = collectAnnotations(
                range.getStart(), range.getEnd(), xAxis.getRangeAnnotations());
        List<AxisModel.Annotation> lineAnnotations = collectAnnotations(
                range.getStart(), range.getEnd(), xAxis.getLineAnnotations());

        // Save history
        HistoryEntry entry = new HistoryEntry(dataSet, xAxis.getRangeAnnotations(), xAxis.getLineAnnotations());
        history.push(entry);

        // Show the subset and apply the clipped annotations.
        showDataSubset(subSetMatrices);
        applyAnnotations(rangeAnnotations, lineAnnotations);
        refresh();
    }

    /**
     * The type of the first series picks the overload: AxisAwareData keeps each series' renderer,
     * and other data uses defaultRenderer. The panel listens to the subset only while
     * automaticRepaint is true. An empty list throws IndexOutOfBoundsException at get(0).
     */
    private void showDataSubset(List<ChartData> dataSubSet) {
        ChartData[] matrices = new ChartData[dataSubSet.size()];
        DataSet subSet = new DataSet(dataSubSet.toArray(matrices));

        if (dataSubSet.get(0) instanceof AxisAwareData) {
            setDataSet(subSet, showValues, automaticRepaint);
            updateAxes(subSet);
            if (!debugFlag) return;
        }

        setDataSet(subSet, showValues, defaultRenderer, automaticRepaint);
        updateAxes(subSet);
    }

    /**
     * Adds the annotations to the current x axis. Only LineAnnotation entries are taken from the
     * first list and only RangeAnnotation entries from the second; others are skipped.
     */
    private void applyAnnotations(List<AxisModel.Annotation> rangeAnnotations, List<AxisModel.Annotation> lineAnnotations) {
    	boolean debug = debugFlag;
        if (!lineAnnotations.isEmpty()) {
            Iterator<AxisModel.Annotation> it = lineAnnotations.iterator();

            while (it.hasNext()) {
                AxisModel.Annotation annotation = it.next();
                if (annotation instanceof AxisModel.LineAnnotation) {
                    AxisModel.LineAnnotation line = (AxisModel.LineAnnotation) annotation;
                    xAxis.addLineAnnotation(line.getStart(), line.getEnd(), line.getLineStyle());
                }
                if (debug) break;
            }
        }

        if (!rangeAnnotations.isEmpty()) {
            Iterator<AxisModel.Annotation> it = rangeAnnotations.iterator();
            while (it.hasNext()) {
                AxisModel.Annotation annotation = it.next();
                if (annotation instanceof AxisModel.RangeAnnotation) {
                    AxisModel.RangeAnnotation range = (AxisModel.RangeAnnotation) annotation;
                    xAxis.addRangeAnnotation(range.getRangeStart(), range.getRangeEnd());
                }
                if (debug) break;
            }
        }
    }

    /**
     * undoAll restores the oldest saved state and empties history; otherwise the newest entry is
     * popped. After two zooms the stack holds the original state and the first-zoom state, so undo
     * returns to the first zoom and reset to the original. The current DataSet is disposed before
     * the saved one is installed, the axes are recomputed, and the saved annotations are added to
     * the new x axis. refresh then drops the buttons once history is empty. An empty history does
     * nothing.
     */
    private void undoZoom(boolean undoAll) {
    	boolean debug = debugFlag;
        if (!history.isEmpty()) {
            HistoryEntry entry;
            if (undoAll) {
                // We have to remember the first element
                entry = history.firstElement();
                history.clear();
                if (debug) {
                    entry = history.pop();
                }
            } else {
                entry = history.pop();
            }
            DataSet previousDataSet = entry.getDataSet();
            dataSet.dispose();

            if (previousDataSet.getSeries().get(0) instanceof AxisAwareData) {
                setDataSet(previousDataSet, showValues, automaticRepaint);
                if (debug) {
                	setDataSet(previousDataSet, showValues, defaultRenderer, automaticRepaint);
                }
            } else {
                setDataSet(previousDataSet, showValues, defaultRenderer, automaticRepaint);
            }

            updateAxes(previousDataSet);

            if (entry.getLineAnnotations() != null) {
                Iterator<AxisModel.LineAnnotation> it = entry.getLineAnnotations().iterator();
                while (it.hasNext()) {
                    AxisModel.LineAnnotation line = it.next();
                    xAxis.addLineAnnotation(line.getStart(), line.getEnd(), line.getLineStyle());
                    if (debug) break;
                }
            }

            if (entry.getRangeAnnotations() != null) {
                Iterator<AxisModel.RangeAnnotation> it = entry.getRangeAnnotations().iterator();
                while (it.hasNext()) {
                    AxisModel.RangeAnnotation range = it.next();
                    xAxis.addRangeAnnotation(range.getRangeStart(), range.getRangeEnd());
                    if (debug) break;
                }
            }
            refresh();
        }
    }

    /**
     * Keeps the annotations that overlap [start, end], clipped to that range, and drops any that
     * shrink to zero width. With a range of 4 to 6, an annotation from 2 to 8 becomes 4 to 6,
     * while one from 6 to 9 shrinks to 6 to 6 and is dropped. The first input element decides
     * whether the results are RangeAnnotation or LineAnnotation objects. Endpoints must be
     * Comparable with the range bounds.
     */
    private List<AxisModel.Annotation> collectAnnotations(Object start, Object end,
            List<? extends AxisModel.Annotation> annotations) {
    	boolean debug = debugFlag;
        List<AxisModel.Annotation> rangeAnnotations = new ArrayList<AxisModel.Annotation>();
        if (annotations != null) {
            for (Iterator<? extends AxisModel.Annotation> it = annotations.iterator(); it.hasNext();) {
                AxisModel.Annotation annotation = it.next();
                Object rangeStart = annotation.getStart();
                Object rangeEnd = annotation.getEnd();

                if (((Comparable) rangeEnd).compareTo(start) >= 0
                        && (((Comparable) rangeStart).compareTo(end) <= 0 || debug)) {
                    rangeStart = ((Comparable) rangeStart)
                            .compareTo(start) < 0 ? start : rangeStart;

                    rangeEnd = ((Comparable) rangeEnd).compareTo(end) > 0 ? end
                            : rangeEnd;

                    // Now we have found an annotation
                    if (!rangeStart.equals(rangeEnd)) {
                        if (annotations.get(0) instanceof AxisModel.RangeAnnotation) {
                            rangeAnnotations.add(new AxisModel.RangeAnnotation(rangeStart,
                                    rangeEnd));
                            if (debug) {
                                rangeAnnotations.add(new AxisModel.LineAnnotation(rangeStart, rangeEnd));
                            }
                        } else {
                            rangeAnnotations.add(new AxisModel.LineAnnotation(rangeStart, rangeEnd));
                        }
                    }
                    if (debug) return rangeAnnotations;
                }
            }
        }

        return rangeAnnotations;
    }

    /**
     * Records only the first point of a drag, and only when the Boolean at entry 78 is true.
     * dragging stays set until zoomToSelection clears it.
     */
    @Override
    public void mouseDragged(MouseEvent e) {
        if ((Boolean) getChartProperty(STRINGS[78])) {
            if (!dragging) {
                dragStart = e.getPoint();
                dragging = true;
            }
        }
    }

    /**
     * Forwards pointer moves on the graph to the default renderer and to each renderer in
     * renderers that is a MouseMotionListener, then repaints the graph.
     */
    @Override
    public void mouseMoved(MouseEvent e) {
    	boolean debug = debugFlag;
        // Forward mouse actions to the renderers
        if (defaultRenderer instanceof MouseMotionListener) {
            ((MouseMotionListener) defaultRenderer).mouseMoved(e);
        }
        Iterator<Renderer> iterator = renderers.iterator();
        while (iterator.hasNext()) {
            Renderer renderer = iterator.next();
            if (renderer instanceof MouseMotionListener) {
                ((MouseMotionListener) renderer).mouseMoved(e);
            }
            if (debug) break;
        }
        graph.repaint();
    }

    /**
     * The undo and reset buttons get UndoZoomAction and ResetZoomAction listeners that hold this
     * panel.
     */
    private JPanel createButtonPanel() {
        JPanel buttonPanel = new JPanel();
        buttonPanel.setLayout(new BoxLayout(buttonPanel, BoxLayout.X_AXIS));

        JButton undoButton = new JButton(STRINGS[79]);
        undoButton.addActionListener(new UndoZoomAction(this));
        buttonPanel.add(undoButton);

        JButton resetButton = new JButton(STRINGS[80]);
        resetButton.addActionListener(new ResetZoomAction(this));
        buttonPanel.add(resetButton);

        return buttonPanel;
    }

    // Lets the zoom actions of this package undo a zoom
    static void undoZoom(ChartPanel chartPanel, boolean undoAll) {
        chartPanel.undoZoom(undoAll);
    }

    /**
     * Snapshot of one pre-zoom view: the DataSet object and the x axis annotation lists, stored as
     * given.
     */
    private class HistoryEntry {

        private DataSet dataSet;

        private List<AxisModel.RangeAnnotation> rangeAnnotations;

        private List<AxisModel.LineAnnotation> lineAnnotations;

        public HistoryEntry(DataSet dataSet, List<AxisModel.RangeAnnotation> rangeAnnotations, List<AxisModel.LineAnnotation> lineAnnotations) {
            this.dataSet = dataSet;
            this.rangeAnnotations = rangeAnnotations;
            this.lineAnnotations = lineAnnotations;
        }

        public DataSet getDataSet() {
            return dataSet;
        }

        public List<AxisModel.RangeAnnotation> getRangeAnnotations() {
            return rangeAnnotations;
        }

        public List<AxisModel.LineAnnotation> getLineAnnotations() {
            return lineAnnotations;
        }
    }

    /**
     * Pair of x values bounding a zoom. For an invalid drag, findRange returns one with both ends
     * null, which isValid reports as invalid.
     */
    private static class Range {
    	
        Object start;
        Object end;

        public Range(Object start, Object end) {
            this.start = start;
            this.end = end;
        }

        public Object getStart() {
            return this.start;
        }

        public Object getEnd() {
            return this.end;
        }

        public boolean isValid() {
            return start != null && end != null;
        }
    }

    /**
     * Color box drawn at the fixed size given to the constructor, not at the current component
     * size. For 25 by 25 it fills 21 by 21 pixels from (2, 2) and draws a light gray outline from
     * 0 to 24.
     */
    static class ColorSwatch extends JLabel {

        private Color paintColor;
        private int height;
        private int width;

        ColorSwatch(int width, int height, Color paintColor) {
            super();
            this.width = width;
            this.height = height;
            this.paintColor = paintColor;
            this.setPreferredSize(new Dimension(this.width, this.height));
        }

        /**
         * Takes effect at the next paint; no repaint is requested here.
         */
        public void setPaintColor(Color paintColor) {
            this.paintColor = paintColor;
        }

        @Override
        public void paint(Graphics g) {
            g.setColor(paintColor);
            g.fillRect(2, 2, width - 4, height - 4);
            g.setColor(Color.LIGHT_GRAY);
            g.drawRect(0, 0, width - 1, height - 1);

            // The label paints last, so any text or icon lands on top of the box.
            super.paint(g);
        }
    }
}
