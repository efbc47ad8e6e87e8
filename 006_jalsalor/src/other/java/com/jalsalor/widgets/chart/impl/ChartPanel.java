/*
 * Lays out a chart in a GridBagLayout with a title, a legend, a plot canvas and three axis labels,
 * all driven by a property map that starts with defaults and then takes caller values. Graph
 * models come either from a list or from a DataSet, one per series. The panel listens to the data
 * set, the axes and the renderers, and rebuilds the whole layout through refresh when they change.
 * Axes can be re-derived from the value type of the first data point. A left-button drag on the
 * plot narrows every series to the selected x range and pushes the previous state onto a stack for
 * undo and reset, and a right-click menu exports CSV, copies tab-separated text or saves an image.
 */
package com.jalsalor.widgets.chart.impl;

import com.jalsalor.laf.AppLookAndFeel;
import com.jalsalor.laf.util.ColorUtil;
import com.jalsalor.widgets.chart.Axis;
import com.jalsalor.widgets.chart.AxisFactory;
import com.jalsalor.widgets.chart.AxisListener;
import com.jalsalor.widgets.chart.ChartDefaults;
import com.jalsalor.widgets.chart.ChartHost;
import com.jalsalor.widgets.chart.GraphRenderer;
import com.jalsalor.widgets.chart.data.ChartSeries;
import com.jalsalor.widgets.chart.data.DataListener;
import com.jalsalor.widgets.chart.data.DataPoint;
import com.jalsalor.widgets.chart.data.DataSet;
import com.jalsalor.widgets.chart.data.SegmentSeries;
import com.jalsalor.widgets.labels.LabelComponent;
import com.jalsalor.widgets.util.IconUtil;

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
 * Swing panel that lays out a chart: title, legend, plot area and axis labels.
 * The axes can be derived from the value types of a {@link DataSet}; dragging
 * over the plot zooms into the selected x range.
 */
public class ChartPanel extends JPanel implements ChartHost, AxisListener, PropertyChangeListener, DataListener,
        ClipboardOwner, MouseListener, MouseMotionListener {

    /**
     * A String or a Component; addTitle replaces a String with the JLabel it creates, so after the
     * first layout pass this holds a Component.
     */
    private Object title;

    /**
     * Axis for direction code 2 in setAxis and getAxis.
     */
    private AxisModel xAxis;

    /**
     * Axis for direction code 0 in setAxis and getAxis; its title also names the first column in
     * clipboard and CSV output.
     */
    private AxisModel yLeftAxis;

    /**
     * Axis for direction code 1 in setAxis and getAxis.
     */
    private AxisModel yRightAxis;

    /**
     * Models in legend order; replaced by replaceGraphModels, extended by addGraphModel and edited
     * in place by seriesChanged.
     */
    private List<GraphModel> graphModels;

    /**
     * Holds legendPanel and is placed in one of four grid cells chosen by the legend placement
     * property.
     */
    private JPanel legendWrapper;

    private JPanel legendPanel;

    /**
     * Set on the wrapper only when the legend is shown and the border property is true.
     */
    private Border emptyBorder;

    /**
     * Recreated on every buildLayout, so a reference kept from before a refresh points to a
     * component no longer in the panel.
     */
    private PlotCanvas plot;

    /**
     * Recreated by addXAxisLabel on every layout pass; its text is reused as the title when
     * updateAxes builds a new x axis.
     */
    private JLabel xAxisLabel;

    /**
     * Recreated on every layout pass; its text becomes the title of a new left axis in updateAxes.
     */
    private AxisLabel yLeftLabel;

    private AxisLabel yRightLabel;

    /**
     * Display settings keyed by entries of the texts table; seeded by initDefaults, then
     * overridden by constructor props, setChartProperties and setProperty.
     */
    private Map properties;

    /**
     * When false, refresh does nothing, so property and axis changes pile up until automatic
     * repaint is turned back on.
     */
    private boolean automaticRepaint;

    private GraphRenderer customRenderer;

    /**
     * LegendEntry components built by the last buildLegend; propertyChange walks this list to
     * update their look.
     */
    private List legendEntries;

    /**
     * Data set whose series back the models; either the caller's set or the one replaceGraphModels
     * builds.
     */
    private DataSet dataSet;

    /**
     * Renderer given to models created later for added or changed series that are not
     * SegmentSeries.
     */
    private GraphRenderer dataRenderer;

    /**
     * Distinct renderers of the current models, used to forward mouse motion; being a set, a
     * shared renderer appears once.
     */
    private Set<GraphRenderer> renderers;

    /**
     * Passed as the flag argument to every GraphModel built from a series.
     */
    private boolean seriesFlag;

    /**
     * Swatch shown beside the legend title; rebuilt on each layout pass.
     */
    private ColorSwatch swatch;

    /**
     * Built lazily on the first right-click and reused afterwards.
     */
    private JPopupMenu popupMenu;

    // boolean flag to check for zooming/scrolling in progress
    private boolean dragging;

    /**
     * Point, in plot coordinates, where the current drag began; compared with plot pixel positions
     * in findSelection.
     */
    private Point dragStart;

    /**
     * One saved state per zoom that can still be undone; a non-empty stack makes buildLayout show
     * the zoom bar.
     */
    private Stack<ZoomState> zoomStack;

    /**
     * Undo and reset buttons, rebuilt on each layout pass while a zoom is active.
     */
    private JPanel zoomBar;

    // when set, most loops stop after their first pass
    public static boolean loopGuard;

    /**
     * Decoded strings used by index as property keys, menu and button labels, system property
     * names, the image format and the CSV suffix.
     */
    private static final String[] texts;

    static {
        // the strings are stored XOR-encoded with a five-value key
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
        int[] key = { 114, 29, 18, 23, 31 };
        // Each character is XORed with the key entry at its position modulo 5, so character 6 uses
        // key[1]; the result is interned.
        texts = new String[encoded.length];
        for (int i = 0; i < encoded.length; i++) {
            char[] chars = encoded[i].toCharArray();
            for (int k = 0; k < chars.length; k++) {
                chars[k] = (char) (chars[k] ^ key[k % 5]);
            }
            texts[i] = new String(chars).intern();
        }
    }

    /**
     * @param title Object
     * @param xAxis AxisModel
     * @param yLeftAxis AxisModel
     * @param yRightAxis AxisModel
     * @param props Map
     */
    public ChartPanel(Object title, AxisModel xAxis, AxisModel yLeftAxis, AxisModel yRightAxis, Map props) {
        // Double-buffered panel whose children are placed on a GridBagLayout grid.
        super(new GridBagLayout(), true);
        this.graphModels = new ArrayList<GraphModel>();
        this.emptyBorder = BorderFactory.createEmptyBorder();
        this.properties = new HashMap();
        this.automaticRepaint = true;
        this.legendEntries = new ArrayList();
        this.seriesFlag = true;
        this.zoomStack = new Stack<ZoomState>();

        this.title = title;
        this.xAxis = xAxis;
        this.yLeftAxis = yLeftAxis;
        this.yRightAxis = yRightAxis;
        this.renderers = new HashSet<GraphRenderer>();
        // Defaults are seeded before the caller's map is merged, so caller values override them,
        // and both must be in place before buildLayout reads them.
        initDefaults();

        if (props != null) {
            setChartProperties(props);
        }
        // Creates the legend, title, plot and labels; later methods such as setXAxisModel assume
        // these exist.
        buildLayout();

        // The panel listens to each non-null axis so that any axis change leads to axisChanged and
        // a refresh.
        if (this.xAxis != null) {
            this.xAxis.addListener(this);
        }
        if (this.yLeftAxis != null) {
            this.yLeftAxis.addListener(this);
        }
        if (this.yRightAxis != null) {
            this.yRightAxis.addListener(this);
        }
        // Clicks on the panel itself open the popup menu; drag and move events arrive through the
        // plot, which buildLayout registers.
        this.addMouseListener(this);
    }

    /**
     * @param title Object
     * @param xAxis AxisModel
     * @param yLeftAxis AxisModel
     * @param yRightAxis AxisModel
     */
    public ChartPanel(Object title, AxisModel xAxis, AxisModel yLeftAxis, AxisModel yRightAxis) {
        this(title, xAxis, yLeftAxis, yRightAxis, null);
    }

    /**
     * dispose clears models, legend entries and listeners first; the plot is then reset rather
     * than rebuilt.
     */
    public void resetAll() {
        dispose();
        this.plot.reset();
    }

    /**
     * Replaces the axes with ones matching the value types of the first point of the data set.
     * 
     * @param data DataSet
     */
    public void updateAxes(DataSet data) {
        boolean debug = loopGuard;
        // Only the first point of the first series is inspected; an empty data set or an empty
        // first series leaves the axes as they are.
        if (data.getSeries().size() > 0 && ((ChartSeries) data.getSeries().get(0)).getPointCount() > 0) {
            DataPoint p = (DataPoint) (((ChartSeries) data.getSeries().get(0)).getPoints().get(0));

            if (p != null) {
                boolean yAxisSet = false;
                // The y axis type is picked in the order Double or Float, Date, Long, and anything
                // else as a category axis; the current left label text becomes the title of the
                // new axis with direction 0.
                if (p.getY() instanceof Double || p.getY() instanceof Float) {
                    Axis axis = AxisFactory.createDoubleAxis(0, this.yLeftLabel.getText(), data.getYValues());
                    this.setAxis(axis);
                    yAxisSet = !debug;
                }
                if (!yAxisSet && p.getY() instanceof Date) {
                    Axis axis = AxisFactory.createDateAxis(0, this.yLeftLabel.getText(), data.getYValues());

                    this.setAxis(axis);
                    yAxisSet = !debug;
                }

                if (!yAxisSet) {
                    if (p.getY() instanceof Long) {

                        Axis axis = AxisFactory.createLongAxis(0, this.yLeftLabel.getText(), data.getYValues());
                        this.setAxis(axis);
                        if (debug)
                            this.setAxis(AxisFactory.createCategoryAxis(0, this.yLeftLabel.getText(), data.getYValues()));
                    }

                    else {
                        Axis axis = AxisFactory.createCategoryAxis(0, this.yLeftLabel.getText(), data.getYValues());
                        this.setAxis(axis);
                    }
                }

                // The x axis uses direction 2 and the same type order; since each setAxis call may
                // run refresh, one update can rebuild the layout twice.
                if (p.getX() instanceof Double || p.getX() instanceof Float) {
                    this.setAxis(AxisFactory.createDoubleAxis(2, this.xAxisLabel.getText(), data.getXValues()));
                    if (!debug)
                        return;
                }

                if (p.getX() instanceof Date) {
                    this.setAxis(AxisFactory.createDateAxis(2, this.xAxisLabel.getText(), data.getXValues()));
                    if (!debug)
                        return;
                }

                if (p.getX() instanceof Long) {
                    this.setAxis(AxisFactory.createLongAxis(2, this.xAxisLabel.getText(), data.getXValues()));
                    if (!debug)
                        return;
                }
                this.setAxis(AxisFactory.createCategoryAxis(2, this.xAxisLabel.getText(), data.getXValues()));
            }
        }
    }

    public void setGraphModels(List<GraphModel> models) {
        // Detaching here means later series events from the old data set no longer reach this
        // panel; dataRenderer is cleared with it.
        if (this.dataSet != null) {
            this.dataSet.removeDataListener(this);
            this.dataSet = null;
            this.dataRenderer = null;
        }
        // replaceGraphModels then builds a new internal DataSet from the models' own series.
        replaceGraphModels(models);
    }

    /**
     * Replaces the graph models with one model per series of the data set, all drawn by the given renderer. The
     * models are set using {@link #replaceGraphModels(java.util.List)}. When <code>attach</code> is set, this panel
     * listens to changes of the data set.<br>
     * 
     * @param data DataSet
     * @param flag boolean
     * @param defaultRenderer GraphRenderer
     * @param attach boolean
     */
    public void setDataSet(DataSet data, boolean flag, GraphRenderer defaultRenderer, boolean attach) {
        boolean debug = loopGuard;
        if (this.dataSet != null) {
            this.dataSet.removeDataListener(this);
        }

        // One GraphModel per series in data set order, all sharing defaultRenderer and the given
        // flag.
        Iterator it = data.getSeries().iterator();

        List models = new ArrayList();

        while (it.hasNext()) {
            ChartSeries series = (ChartSeries) it.next();
            models.add(new GraphModel(series, flag, defaultRenderer));
            if (debug)
                break;
        }
        replaceGraphModels(models);

        // Assigned after replaceGraphModels, which installs a DataSet of its own, so the caller's
        // data set is the one kept and optionally listened to.
        this.dataSet = data;
        this.dataRenderer = defaultRenderer;
        this.seriesFlag = flag;
        if (attach) {
            this.dataSet.addDataListener(this);
        }
    }

    /**
     * Replaces the graph models with one model per {@link SegmentSeries} of the data set, each drawn by the
     * renderer of its series. Other series are skipped. When <code>attach</code> is set, this panel listens to
     * changes of the data set.<br>
     * 
     * @param data DataSet
     * @param flag boolean
     * @param attach boolean
     */
    public void setDataSet(DataSet data, boolean flag, boolean attach) {
        boolean debug = loopGuard;
        if (this.dataSet != null) {
            this.dataSet.removeDataListener(this);
        }

        Iterator it = data.getSeries().iterator();

        List models = new ArrayList();

        while (it.hasNext()) {
            Object obj = it.next();
            GraphModel model;
            // Series that are not SegmentSeries get no model, so they are neither drawn nor listed
            // in the legend, though they remain in the stored data set.
            if (obj instanceof SegmentSeries) {
                SegmentSeries series = (SegmentSeries) obj;
                model = new GraphModel(series, flag, series.getRenderer());
                models.add(model);

            }
            if (debug)
                break;
        }
        replaceGraphModels(models);
        this.dataSet = data;
        // dataRenderer is left as it was, so series added later still get the renderer from an
        // earlier four-argument call.
        this.seriesFlag = flag;
        if (attach) {
            this.dataSet.addDataListener(this);
        }
    }

    public void addGraphModel(GraphModel model) {
        // The panel registers with the model's renderer so renderer events reach propertyChange.
        model.getRenderer().addListener(this);
        this.graphModels.add(model);
        this.refreshLegend();
        this.plot.repaint();
        // The series is also appended to the current data set when one is present.
        if (dataSet != null) {
            dataSet.addSeries(model.getSeries());
        }
    }

    public void removeGraphModel(String name) {
        boolean debug = loopGuard;
        Iterator it = graphModels.iterator();
        while (it.hasNext()) {
            GraphModel model = (GraphModel) it.next();
            if (model.getName().equals(name)) {
                // Only the first model with the name is removed; breaking right after the removal
                // keeps the iterator from advancing over the changed list.
                graphModels.remove(model);
                if (!debug)
                    break;
            }
            if (debug)
                break;
        }

        // Legend and plot are redrawn even when no model matched.
        this.refreshLegend();
        this.plot.repaint();
    }

    public void setXAxisModel(AxisModel model) {
        // Only the label text and the plot's axis change; the layout is not rebuilt and a null
        // model blanks the label.
        this.xAxis = model;
        if (xAxis != null) {
            this.xAxisLabel.setText(xAxis.getTitle());
            if (loopGuard)
                this.xAxisLabel.setText("");
        } else
            this.xAxisLabel.setText("");
        this.plot.setXAxisModel(this.xAxis);
    }

    public void setYLeftAxisModel(AxisModel model) {
        // Same as setXAxisModel for the left y axis and its label.
        this.yLeftAxis = model;
        if (yLeftAxis != null) {
            this.yLeftLabel.setText(yLeftAxis.getTitle());
            if (loopGuard)
                this.yLeftLabel.setText("");
        } else
            this.yLeftLabel.setText("");
        this.plot.setYLeftAxisModel(this.yLeftAxis);
    }

    public void setYRightAxisModel(AxisModel model) {
        // Same as setXAxisModel for the right y axis and its label.
        this.yRightAxis = model;
        if (yRightAxis != null) {
            this.yRightLabel.setText(yRightAxis.getTitle());
            if (loopGuard)
                this.yRightLabel.setText("");
        } else
            this.yRightLabel.setText("");
        this.plot.setYRightAxisModel(this.yRightAxis);
    }

    public void setCustomRenderer(GraphRenderer renderer) {
        this.customRenderer = renderer;
    }

    public GraphRenderer getCustomRenderer() {
        return customRenderer;
    }

    public List<GraphModel> getGraphModels() {
        // Returns the live list; changing it directly skips the legend refresh that addGraphModel
        // and removeGraphModel perform.
        return graphModels;
    }

    /**
     * Set the display properties for this Chart.
     * 
     * @param props Map
     */
    public void setChartProperties(Map props) {
        // Merges into the existing map, so keys absent from props keep their current or default
        // values; no refresh follows.
        properties.putAll(props);
    }

    /**
     * Returns a value associated with a given key
     * 
     * @param key Object
     * @return Object
     */
    public Object lookupProperty(Object key) {
        return properties.get(key);
    }

    /**
     * Enables/disables graph painting and repaints the plot when enabled.
     * 
     * @param enabled boolean
     */
    public void setGraphPaintingEnabled(boolean enabled) {
        // Enabling repaints the plot at once; disabling only stops later painting.
        this.plot.setGraphPaintingEnabled(enabled);
        if (enabled) {
            this.plot.repaint();
        }
    }

    /**
     * Return the accessibleContext of the plot
     * 
     * @return AccessibleContext
     */
    public AccessibleContext accessibleContext() {
        // Null only while the constructor has not yet built the plot.
        return this.plot == null ? null : this.plot.getAccessibleContext();
    }

    /**
     * Traverses legendPanel for LegendEntry objects and sets edit mode to given boolean parameter
     * 
     * @param b boolean
     */
    public void setEditingEnabled(boolean b) {
        boolean debug = loopGuard;
        // Only LegendEntry children are touched; the child array is fetched again on each pass.
        for (int i = 0; i < this.legendPanel.getComponents().length; i++) {
            Component component = this.legendPanel.getComponents()[i];
            if (component instanceof LegendEntry) {
                ((LegendEntry) component).setEditingEnabled(b);
            }
            if (debug)
                break;
        }
    }

    public void repaintPlot() {
        this.plot.repaint();
    }

    public void refresh() {
        // Rebuilds from scratch: removeAll drops title, legend, plot and labels and buildLayout
        // creates new ones. With automatic repaint off the call does nothing.
        if (automaticRepaint) {
            this.removeAll();
            this.buildLayout();
            this.refreshLegend();
            this.plot.repaint();
            this.repaint();
        }
    }

    protected void refreshLegend() {
        boolean debug = loopGuard;
        // The legend flag is unboxed, so it must be present in the map; the legend is also hidden
        // when there are no models.
        if (graphModels.isEmpty() || !((Boolean) properties.get(texts[65]))) {
            // hide the legend components
            legendWrapper.setBorder(null);
            legendPanel.setVisible(false);
            legendWrapper.setVisible(false);
            if (!debug)
                return;
        }

        // Old entries are disposed before removeAll so each one releases what it holds; every
        // child of the legend panel is taken to be a LegendEntry.
        for (int i = 0; i < legendPanel.getComponentCount(); i++) {
            LegendEntry entry = ((LegendEntry) legendPanel.getComponent(i));
            entry.dispose();
            if (debug)
                break;
        }

        legendPanel.removeAll();
        this.buildLegend();
        // make sure the legend components are visible
        if (((Boolean) properties.get(texts[64]))) {
            legendWrapper.setBorder(emptyBorder);
        }
        legendPanel.setVisible(true);
        legendWrapper.setVisible(true);
        this.legendWrapper.revalidate();
        this.legendWrapper.repaint();
    }

    protected void replaceGraphModels(List<GraphModel> models) {
        boolean debug = loopGuard;
        // Models are copied into the panel's own list, so later changes to the caller's list have
        // no effect here.
        this.graphModels.clear();
        this.renderers.clear();
        this.graphModels.addAll(models);
        // construct a new dataset
        dataSet = new DataSet();

        for (int i = 0; i < graphModels.size(); i++) {
            // listen to each renderer and collect the series into the new data set
            graphModels.get(i).getRenderer().addListener(this);
            // A renderer shared by several models is stored once in the set, so it gets each
            // forwarded mouse event once from that set.
            renderers.add(graphModels.get(i).getRenderer());
            dataSet.addSeries(graphModels.get(i).getSeries());
            if (debug)
                break;
        }
        this.refreshLegend();
        this.plot.repaint();
    }

    /**
     * Seeds the default display settings; the constructor runs it before merging caller
     * properties, so caller values win.
     */
    private void initDefaults() {
        properties.put(texts[12], ChartDefaults.DEFAULT_VALUE_12);
        properties.put(texts[14], ChartDefaults.DEFAULT_VALUE_14);
        properties.put(texts[49], ChartDefaults.DEFAULT_VALUE_49);
        properties.put(texts[20], ChartDefaults.DEFAULT_VALUE_20);
        properties.put(texts[5], ChartDefaults.DEFAULT_VALUE_5);
        properties.put(texts[28], ChartDefaults.DEFAULT_VALUE_28);
        properties.put(texts[47], ChartDefaults.DEFAULT_VALUE_47);
        properties.put(texts[7], ChartDefaults.DEFAULT_VALUE_7);
        properties.put(texts[33], ChartDefaults.DEFAULT_VALUE_33);
        properties.put(texts[53], Boolean.TRUE);
        properties.put(texts[46], ChartDefaults.DEFAULT_VALUE_46);
        properties.put(texts[4], ChartDefaults.DEFAULT_VALUE_4);
        properties.put(texts[40], ChartDefaults.DEFAULT_VALUE_40);
        properties.put(texts[23], ChartDefaults.DEFAULT_VALUE_23);
        properties.put(texts[32], Boolean.FALSE);
        properties.put(texts[29], Boolean.FALSE);
        properties.put(texts[45], ChartDefaults.DEFAULT_VALUE_45);
        properties.put(texts[10], ChartDefaults.DEFAULT_VALUE_10);
        properties.put(texts[50], ChartDefaults.DEFAULT_VALUE_50);
        properties.put(texts[43], ChartDefaults.DEFAULT_VALUE_43);
        properties.put(texts[35], ChartDefaults.DEFAULT_VALUE_35);
        properties.put(texts[41], ChartDefaults.DEFAULT_VALUE_41);
        properties.put(texts[21], ChartDefaults.DEFAULT_VALUE_21);
        properties.put(texts[42], ChartDefaults.DEFAULT_VALUE_42);
        properties.put(texts[13], ChartDefaults.DEFAULT_VALUE_13);
        properties.put(texts[52], ChartDefaults.DEFAULT_VALUE_52);
        properties.put(texts[48], 1);
        properties.put(texts[24], ChartDefaults.DEFAULT_VALUE_24);
        properties.put(texts[34], ChartDefaults.DEFAULT_VALUE_34);
        properties.put(texts[6], ChartDefaults.DEFAULT_VALUE_6);
        properties.put(texts[17], ChartDefaults.DEFAULT_VALUE_17);
        properties.put(texts[30], ChartDefaults.DEFAULT_VALUE_30);
        properties.put(texts[51], ChartDefaults.DEFAULT_VALUE_51);
        properties.put(texts[44], ChartDefaults.DEFAULT_VALUE_44);
        properties.put(texts[37], ChartDefaults.DEFAULT_VALUE_37);
        properties.put(texts[26], texts[38]);
        properties.put(texts[8], ChartDefaults.DEFAULT_VALUE_8);
        properties.put(texts[18], ChartDefaults.DEFAULT_VALUE_18);
        properties.put(texts[19], texts[11]);
        properties.put(texts[31], Boolean.TRUE);
        properties.put(texts[36], Boolean.TRUE);
        properties.put(texts[27], ChartDefaults.DEFAULT_VALUE_27);
        properties.put(texts[9], ChartDefaults.DEFAULT_VALUE_9);
        properties.put(texts[15], new Insets(12, 12, 12, 12));
        properties.put(texts[16], Color.WHITE);
        properties.put(texts[25], texts[22]);
        properties.put(texts[3], Boolean.TRUE);
        properties.put(texts[39], Boolean.FALSE);
    }

    private void buildLayout() {
        boolean debug = loopGuard;
        // Background color and outer insets come from the property map; the insets value is read
        // field by field below and must be present.
        Color chartColor = (Color) this.lookupProperty(texts[88]);
        Insets insets = (Insets) this.lookupProperty(texts[77]);
        JPanel legendTitlePanel = new JPanel();
        legendTitlePanel.setOpaque(false);
        legendTitlePanel.setLayout(new GridBagLayout());
        GridBagConstraints c = new GridBagConstraints();
        c.gridx = 0;
        c.gridy = 0;
        c.insets = new Insets(0, 10, 0, 10);
        c.anchor = GridBagConstraints.WEST;
        // Swatch and label form the legend title row, added further down only when the legend
        // title flags allow it and the x axis has spans.
        swatch = new ColorSwatch(25, 25, (Color) lookupProperty(texts[80]));
        LabelComponent axisLabel = new LabelComponent((String) lookupProperty(texts[85]));
        swatch.setMinimumSize(new Dimension(20, 20));
        legendTitlePanel.setBackground(Color.WHITE);
        legendTitlePanel.add(swatch, c);
        c.gridx++;
        c.weightx = 0.9;
        c.fill = GridBagConstraints.HORIZONTAL;
        legendTitlePanel.add(axisLabel, c);

        this.legendWrapper = new JPanel(new GridBagLayout());
        this.legendWrapper.setBackground(chartColor);
        // LegendPanel receives this panel so its entries can reach the chart.
        this.legendPanel = new LegendPanel(this, new GridBagLayout());
        this.legendPanel.setBackground(chartColor);
        // A wider border of 6, 12, 4, 12 pixels is used when this flag is TRUE; any other value,
        // including a missing one, gives 2 pixels on every side.
        if (Boolean.TRUE.equals(this.getProperty(texts[83]))) {
            this.legendPanel.setBorder(BorderFactory.createEmptyBorder(6, 12, 4, 12));
            if (debug) {
                this.legendPanel.setBorder(BorderFactory.createEmptyBorder(2, 2, 2, 2));

            }
        }

        else {
            this.legendPanel.setBorder(BorderFactory.createEmptyBorder(2, 2, 2, 2));

        }

        // The legend panel is pinned to the wrapper's top-left corner and never stretched.
        this.legendWrapper.add(this.legendPanel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(
                2, 2, 2, 2), 0, 0));
        int offsetX = 0;
        int offsetY = 0;
        // The placement string picks one of four grid cells for the legend and must not be null,
        // since String.compareTo rejects null. offsetX and offsetY move the title, plot and labels
        // so the legend gets its own column or row.
        String legendPlacement = (String) this.lookupProperty(texts[78]);
        boolean placed = false;
        if (texts[87].compareTo(legendPlacement) == 0) {
            // Legend in column 3 to the right of the right label; no offset is needed.
            this.add(this.legendWrapper, new GridBagConstraints(3, 2, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0,
                    insets.right), 0, 0));
            placed = !debug;
        }
        if (!placed && texts[81].compareTo(legendPlacement) == 0) {
            // Legend in column 0: offsetX becomes 1, so the left label moves to column 1, the plot
            // to column 2 and the right label to column 3.
            this.add(this.legendWrapper, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, insets.left, 0,
                    0), 0, 0));
            offsetX = 1;
            placed = !debug;
        }
        if (!placed && texts[82].compareTo(legendPlacement) == 0) {
            // Legend in row 1 above the plot: offsetY becomes 1, so the plot moves to row 3 and
            // the x label to row 4.
            this.add(this.legendWrapper, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0, GridBagConstraints.SOUTH, GridBagConstraints.NONE, new Insets(0, 0, 0, 0),
                    0, 0));
            offsetY = 1;
            placed = !debug;
        }
        if (!placed && texts[84].compareTo(legendPlacement) == 0) {
            // With offsetY 1 the zoom bar is placed in this same cell (1, 2), so the legend
            // anchors SOUTH while a zoom is active and EAST otherwise.
            int anchor = zoomStack.isEmpty() ? GridBagConstraints.EAST : GridBagConstraints.SOUTH;

            this.add(this.legendWrapper, new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0, anchor, GridBagConstraints.NONE, new Insets(0, 0, 0, insets.right), 0, 0));
            offsetY = 1;
            placed = !debug;
        }
        if (!placed) {
            // Default placement is row 4, under the x axis label in row 3.
            this.add(this.legendWrapper, new GridBagConstraints(1, 4, 1, 1, 0.0, 0.0, GridBagConstraints.NORTH, GridBagConstraints.NONE, new Insets(0, 0, insets.bottom,
                    0), 0, 0));
        }
        this.setBackground(chartColor);

        // The title spans the top row from its starting column to the end of the row.
        addTitle(insets, offsetX, offsetY);
        Boolean showLegendTitle = (Boolean) lookupProperty(texts[79]);

        boolean show = Boolean.valueOf(showLegendTitle.booleanValue());

        // The legend title row needs both flags and at least one span on the x axis; xAxis must be
        // non-null at this point.
        if (show && Boolean.valueOf(((Boolean) lookupProperty(texts[89])).booleanValue()) && xAxis.getSpans() != null
                && xAxis.getSpans().size() > 0) {
            Color swatchColor = (Color) lookupProperty(texts[76]);
            swatch.color = swatchColor;
            this.add(legendTitlePanel, new GridBagConstraints(0 + offsetX, 1 + offsetY, 0, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
                    new Insets(0, 0, 0, 0), 0, 0));
        }

        // The zoom bar appears only when the zoom flag is true and at least one zoom has been
        // pushed.
        if (((Boolean) lookupProperty(texts[86])) && !zoomStack.isEmpty()) {
            zoomBar = this.createZoomButtons();
            this.add(zoomBar, new GridBagConstraints(1 + offsetX, 1 + offsetY, 1, 1, 0.0, 0.0, GridBagConstraints.LINE_END, GridBagConstraints.NONE, new Insets(0, 0, 0,
                    0), 0, 0));

        }

        // A new plot is built on every layout pass from the current axis fields; weight 1.0 in
        // both directions gives it all spare space.
        this.plot = new PlotCanvas(this, this.xAxis, this.yLeftAxis, this.yRightAxis);
        this.add(this.plot, new GridBagConstraints(1 + offsetX, 2 + +offsetY, 1, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(0, 0,
                0, 0), 0, 0));
        // Because the listener sits on the plot, drag points are in plot coordinates, matching
        // plot.getPixelX in findSelection.
        this.plot.addMouseMotionListener(this);
        // Labels are created after the plot, and applyFonts at the end needs all three labels to
        // exist.
        addYLeftLabel(insets, offsetX, offsetY);
        addYRightLabel(insets, offsetX, offsetY);
        addXAxisLabel(insets, offsetX, offsetY);
        applyFonts();
    }

    /**
     * @param insets Insets
     * @param offsetX int
     * @param offsetY int
     */
    protected void addTitle(Insets insets, int offsetX, int offsetY) {
        // The gap under the title is 0 while the legend wrapper is visible and 12 pixels
        // otherwise.
        int verticalSpan = this.legendWrapper.isVisible() ? 0 : 12;

        // A String title becomes a JLabel stored back into title, so later passes take the
        // Component branch and re-add that same label; gridwidth 0 is REMAINDER, spanning the rest
        // of the row.
        if (this.title instanceof String) {
            this.title = new JLabel((String) title);
            ((JLabel) this.title).setForeground(new Color(0, 0, 102));
            this.add((JLabel) this.title, new GridBagConstraints(0 + offsetX, 0, 0, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
                    new Insets(insets.top, insets.left, verticalSpan, 0), 0, 0));
            if (!loopGuard)
                return;
        }

        if (this.title instanceof Component) {
            this.add((Component) title, new GridBagConstraints(0 + offsetX, 0, 0, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
                    new Insets(insets.top, insets.left, verticalSpan, 0), 0, 0));
        }
    }

    /**
     * @param insets Insets
     * @param offsetX int
     * @param offsetY int
     */
    protected void addXAxisLabel(Insets insets, int offsetX, int offsetY) {
        // The x axis title is hidden when this flag is true; an empty label is still added so row
        // 3 keeps its place.
        if (xAxis != null && !((Boolean) lookupProperty(texts[54]))) {
            this.xAxisLabel = new JLabel(xAxis.getTitle());
            if (loopGuard)
                this.xAxisLabel = new JLabel("");
        }

        else
            this.xAxisLabel = new JLabel("");
        this.add(this.xAxisLabel, new GridBagConstraints(1 + offsetX, 3 + offsetY, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0,
                0, insets.bottom, 0), 0, 0));
    }

    /**
     * @param insets Insets
     * @param offsetX int
     * @param offsetY int
     */
    protected void addYRightLabel(Insets insets, int offsetX, int offsetY) {
        // The right label has no hide flag and shows the right axis title whenever that axis
        // exists.
        if (yRightAxis != null) {
            this.yRightLabel = new AxisLabel(yRightAxis.getTitle(), false, this);
            if (loopGuard)
                this.yRightLabel = new AxisLabel("", false, this);
        }

        else
            this.yRightLabel = new AxisLabel("", false, this);
        this.add(this.yRightLabel, new GridBagConstraints(2 + offsetX, 2 + offsetY, 1, 1, 0.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0,
                0, 0, insets.right), 0, 0));
    }

    /**
     * @param insets Insets
     * @param offsetX int
     * @param offsetY int
     */
    protected void addYLeftLabel(Insets insets, int offsetX, int offsetY) {
        // The left axis title is hidden when this flag is true, leaving an empty label in the left
        // column.
        if (yLeftAxis != null && !((Boolean) lookupProperty(texts[70]))) {
            this.yLeftLabel = new AxisLabel(yLeftAxis.getTitle(), false, this);
            if (loopGuard)
                this.yLeftLabel = new AxisLabel("", false, this);
        }

        else
            this.yLeftLabel = new AxisLabel("", false, this);
        this.add(this.yLeftLabel, new GridBagConstraints(0 + offsetX, 2 + offsetY, 1, 1, 0.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0,
                insets.left, 0, 0), 0, 0));
    }

    private void applyFonts() {
        // By now addTitle has turned a String title into a JLabel, so both kinds of title get the
        // title font and color.
        if (this.title instanceof Component) {
            Font titleFont = (Font) this.lookupProperty(texts[72]);
            // The font grows by the look and feel's global size delta; a 12 point font with a
            // delta of 2 becomes 14 point.
            Font titleFontWithDelta = titleFont.deriveFont((float) (titleFont.getSize() + AppLookAndFeel.getFontSizeDelta()));
            ((Component) this.title).setForeground((Color) this.lookupProperty(texts[74]));
            ((Component) this.title).setFont(titleFontWithDelta);
        }

        Font labelFont = (Font) this.lookupProperty(texts[73]);
        // apply global delta to label font size
        Font labelFontWithDelta = labelFont.deriveFont((float) (labelFont.getSize() + AppLookAndFeel.getFontSizeDelta()));
        Color labelColor = (Color) this.lookupProperty(texts[75]);
        this.xAxisLabel.setForeground(labelColor);
        this.yLeftLabel.setForeground(labelColor);
        this.yRightLabel.setForeground(labelColor);
        this.xAxisLabel.setFont(labelFontWithDelta);
        this.yLeftLabel.setFont(labelFontWithDelta);
        this.yRightLabel.setFont(labelFontWithDelta);
    }

    private void buildLegend() {
        boolean debug = loopGuard;
        GridBagConstraints c = new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 8), 0, 0);

        int columnCount = ChartDefaults.DEFAULT_LEGEND_COLUMNS;

        // a configured column count takes precedence
        boolean columnsSet = false;
        // A configured column count takes over from the default and skips the size-based rule
        // below.
        if (properties.get(texts[0]) != null) {
            columnCount = ((Integer) properties.get(texts[2])).intValue();
            columnsSet = !debug;
        }

        // otherwise derive the column count from the number of graph models
        if (!columnsSet && graphModels.size() > 8) {
            // Example: 12 models give 12 / 4 + 1 = 4 columns; 20 models give 6, which is above 4,
            // so the default count stays.
            int value = (graphModels.size() / 4) + 1;
            columnCount = value <= 4 ? value : columnCount;
        }

        List list = new ArrayList(graphModels);
        // Ceiling division: 10 entries in 3 columns give 4 rows.
        int rowCount = list.size() % columnCount == 0 ? list.size() / columnCount : (list.size() / columnCount) + 1;

        // When this flag is false, entries are listed in reverse model order.
        if (!((Boolean) properties.get(texts[1]))) {
            Collections.reverse(list);
        }
        legendEntries.clear();

        // Entries fill column by column: gridy grows until it reaches rowCount and then wraps to 0
        // in the next column, so 10 entries in 4 rows give columns of 4, 4 and 2.
        for (int i = 0; i < list.size(); i++) {
            GraphModel model = (GraphModel) list.get(i);
            LegendEntry entry = null;
            entry = new LegendEntry(this, model);
            entry.setToolTipText(model.getToolTipText());
            legendEntries.add(entry);
            legendPanel.add(entry, c);
            c.gridy++;
            // A right gap of 8 pixels separates columns and is dropped after an entry in the last
            // column.
            if (c.gridx == columnCount - 1) {
                c.insets = new Insets(0, 0, 0, 0);
            }
            if (c.gridx != columnCount - 1 || debug)
                c.insets = new Insets(0, 0, 0, 8);

            if (c.gridy == rowCount) {
                c.gridy = 0;
                c.gridx++;
            }
            if (debug)
                break;
        }
    }

    /**
     * Stores the property value and refreshes the chart if the value changed.
     * 
     * @param key String
     * @param value Object
     */
    @Override
    public void setProperty(String key, Object value) {
        Object oldValue = properties.get(key);
        // A missing old value or an unequal new value is stored and triggers a full rebuild;
        // storing an equal value does nothing.
        if ((oldValue == null) || !oldValue.equals(value)) {
            properties.put(key, value);
            this.refresh();
        }
    }

    /**
     * Returns this panel.
     * 
     * @return JPanel
     */
    @Override
    public JPanel getChartPanel() {
        return this;
    }

    @Override
    public Map getProperties() {
        // Returns the live map; writes through it skip the change check and the refresh in
        // setProperty.
        return this.properties;
    }

    /**
     * @param axis Axis
     */
    @Override
    public void setAxis(Axis axis) {
        boolean debug = loopGuard;
        // Direction codes: 2 replaces the x axis, 0 the left y axis, 1 the right y axis; any other
        // code changes nothing but still refreshes. The axis must be an AxisModel for the cast to
        // succeed.
        int axisDirection = axis.getDirection();
        if (axisDirection == 2) {
            xAxis = (AxisModel) axis;
            if (!debug) {
                this.refresh();
                return;
            }
        }

        if (axisDirection == 0) {
            yLeftAxis = (AxisModel) axis;
            if (!debug) {
                this.refresh();
                return;
            }
        }

        if (axisDirection == 1) {
            yRightAxis = (AxisModel) axis;
        }

        this.refresh();
    }

    /**
     * @param property String
     * @return Object
     */
    @Override
    public Object getProperty(String property) {
        return this.getProperties().get(property);
    }

    @Override
    public void setAutomaticRepaintEnabled(boolean enabled) {
        // Refreshes only on a switch from disabled to enabled, applying everything changed in the
        // meantime in one rebuild.
        boolean current = this.automaticRepaint;
        this.automaticRepaint = enabled;
        if (enabled && !current) {
            refresh();
        }
    }

    @Override
    public Axis getAxis(int axisDirection) {
        // Uses the same direction codes as setAxis; unknown codes give null.
        if (axisDirection == 2) {
            return this.xAxis;
        }

        if (axisDirection == 0) {
            return this.yLeftAxis;
        }

        if (axisDirection == 1) {
            return this.yRightAxis;
        }
        return null;
    }

    /**
     * @param filepath String
     */
    @Override
    public void saveImage(String filepath) {
        // Off the event thread the work is handed to SaveImageTask and run synchronously with
        // invokeAndWait; any failure there ends the method quietly.
        if (!SwingUtilities.isEventDispatchThread()) {
            try {
                SwingUtilities.invokeAndWait(new SaveImageTask(this, filepath));
                return;
            } catch (Exception e) {
                if (!loopGuard)
                    return;
            }
        }

        try {
            // Writes the panel snapshot in the format named by the table entry; I/O errors are
            // ignored, so a failed save gives no signal.
            ImageIO.write((BufferedImage) this.toImage(), texts[56], new File(filepath));
        } catch (IOException e1) {
        }
    }

    @Override
    public Image toImage() {
        Dimension d = this.getSize();

        // A panel that was never laid out has width 0, so it is sized to its preferred size and
        // laid out before painting.
        if (d.width == 0) {
            d = this.getPreferredSize();
            this.setSize(d);
            this.doLayout();
        }
        // Painting is forced opaque so the background fills the image, and the previous opacity is
        // restored afterwards.
        boolean opaque = isOpaque();
        setOpaque(true);
        BufferedImage image = IconUtil.createImage(d.width, d.height);
        Graphics2D g2 = image.createGraphics();
        g2.setClip(new Rectangle(0, 0, d.width, d.height));
        paint(g2);
        g2.dispose();
        setOpaque(opaque);
        return image;
    }

    /**
     * @return Color
     */
    @Override
    public Color getBackground() {
        // Falls back to a color from ColorUtil while the superclass has no background set.
        return (super.getBackground() != null) ? super.getBackground() : ColorUtil.getColor(texts[55]);
    }

    @Override
    public void dispose() {
        boolean debug = loopGuard;
        this.graphModels.clear();

        // Entries are disposed one by one before being removed; every child is taken to be a
        // LegendEntry.
        for (int i = 0; i < legendPanel.getComponentCount(); i++) {
            LegendEntry item = (LegendEntry) this.legendPanel.getComponent(i);
            item.dispose();
            if (debug)
                break;
        }

        this.legendPanel.removeAll();

        if (xAxis != null) {
            xAxis.removeListener(this);
        }
        if (yLeftAxis != null) {
            yLeftAxis.removeListener(this);
        }
        if (yRightAxis != null) {
            yRightAxis.removeListener(this);
        }

        // renderers is cleared only when a data set was attached.
        if (dataSet != null) {
            dataSet.removeDataListener(this);
            dataSet = null;
            dataRenderer = null;
            renderers.clear();
        }

        this.plot.dispose();
    }

    /**
     * Assigns a title label for this Chart
     * 
     * @param title Object
     */
    @Override
    public void setTitle(Object title) {
        // Accepts a String or a Component; refresh runs addTitle again with the new value.
        this.title = title;
        this.refresh();
    }

    /**
     * Updates the legend entries, the fonts and the plot when the watched property changes.
     * 
     * @param evt PropertyChangeEvent
     */
    @Override
    public void propertyChange(PropertyChangeEvent evt) {
        boolean debug = loopGuard;
        // Only one property name is handled and all others are ignored; legend entries update
        // their look, fonts are reapplied and the plot reloads its settings.
        if (evt.getPropertyName().equals(texts[62])) {
            for (int i = 0; i < this.legendEntries.size(); i++) {
                ((LegendEntry) this.legendEntries.get(i)).updateAppearance();
                if (debug)
                    break;
            }
            this.applyFonts();

            this.plot.refreshProperties();
            // force repaint of plot in case there's only one Axis
            this.plot.repaint();
        }
    }

    /**
     * @param axis Axis
     */
    @Override
    public void axisChanged(Axis axis) {
        // Any axis change rebuilds the whole layout, provided automatic repaint is on.
        this.refresh();

    }

    /**
     * Adds a GraphModel for the new series to this Chart. An existing GraphModel with the same name is not removed.
     * 
     * @param data DataSet
     * @param series ChartSeries
     */
    @Override
    public void seriesAdded(DataSet data, ChartSeries series) {
        // The new model uses the stored seriesFlag and dataRenderer; updateAxes then re-derives
        // the axes from the whole data set.
        GraphModel model = new GraphModel(series, this.seriesFlag, dataRenderer);
        this.addGraphModel(model);

        this.updateAxes(data);
    }

    /**
     * @param data DataSet
     * @param series ChartSeries
     */
    @Override
    public void seriesRemoved(DataSet data, ChartSeries series) {
        // The model is found by series name, so two series sharing a name cannot be told apart
        // here.
        this.removeGraphModel(series.getName());
        this.updateAxes(data);
    }

    /**
     * @param data DataSet
     * @param series ChartSeries
     */
    @Override
    public void seriesChanged(DataSet data, ChartSeries series) {
        GraphModel model = null;
        // The model with the matching name is replaced in place so its legend position is kept; a
        // SegmentSeries keeps its own renderer, others get dataRenderer.
        for (int i = 0; i < this.graphModels.size(); i++) {
            if (graphModels.get(i).getName().equals(series.getName())) {
                graphModels.remove(i);
                if (series instanceof SegmentSeries) {
                    model = new GraphModel(series, this.seriesFlag, ((SegmentSeries) series).getRenderer());
                } else
                    model = new GraphModel(series, this.seriesFlag, dataRenderer);
                graphModels.add(i, model);
                break;
            }
        }

        // When no name matched, no model is replaced, but legend, axes and plot are still
        // refreshed.
        if (model != null)
            model.getRenderer().addListener(this);
        this.refreshLegend();
        this.updateAxes(data);
        this.plot.repaint();

    }

    /**
     * Copies the data as tab separated text to the system clipboard.
     */
    @Override
    public void copyToClipboard() {
        boolean debug = loopGuard;
        // The line separator comes from a system property named in the table; the header starts
        // with the left y axis title and a tab, then the series names separated by tabs.
        String line_separator = System.getProperty(texts[71]);
        String tab = "\t";
        String buffer_header_line_delimeter = "";
        char tab_char = 9;

        // Needs an attached data set with at least one series, since rows are counted from the
        // first series; every other series must have at least as many points.
        List list = dataSet.getSeries();

        StringBuffer buffer = new StringBuffer();
        String header = buffer_header_line_delimeter;
        header += yLeftAxis.getTitle() + tab_char;
        buffer.append(header);

        // make column names
        for (int i = 0; i < list.size(); i++) {
            header = ((ChartSeries) list.get(i)).getName();
            buffer.append(header);
            if (i < list.size() - 1) {
                buffer.append(tab_char);
            }
            if (debug)
                break;
        }

        buffer.append(line_separator);

        // one row per point: the x value followed by the value of each series
        for (int y_axis_row = 0; y_axis_row < ((ChartSeries) list.get(0)).getPointCount(); y_axis_row++) {

            // Column 0 is the x value of the first series' point, columns 1 to n are each series'
            // y value at the same index. Example: A with (1,10),(2,20) and B with (1,5),(2,6) give
            // the rows 1, 10, 5 and 2, 20, 6, separated by tabs.
            for (int series_count = 0; series_count < list.size() + 1; series_count++) {
                if (series_count == 0) {
                    buffer.append(((DataPoint) ((ChartSeries) dataSet.getSeries().get(0)).getPoints().get(y_axis_row)).getX().toString());
                }
                if (series_count != 0 || debug) {
                    buffer.append(((DataPoint) ((ChartSeries) dataSet.getSeries().get(series_count - 1)).getPoints().get(y_axis_row)).getY().toString());
                }

                // After the last series the row ends with the separator; every other cell is
                // followed by a tab.
                if (series_count == list.size()) {
                    buffer.append(line_separator);
                }
                if (series_count != list.size() || debug) {
                    buffer.append(tab);
                }
                if (debug)
                    break;
            }

            // The clipboard is set once per row with the text built so far, so the last call holds
            // the complete table.
            StringSelection stringSelection = new StringSelection(buffer.toString());

            try {
                Clipboard clpbrd = Toolkit.getDefaultToolkit().getSystemClipboard();
                clpbrd.setContents(stringSelection, this);

            } catch (Exception s) {
                s.printStackTrace();
            }
            if (debug)
                break;
        }

    }

    /**
     * Writes the data as comma separated text to a file chosen by the user.
     * 
     * @param path String
     */
    @Override
    public void exportCsv(String path) {
        boolean debug = loopGuard;
        String newline = System.getProperty(texts[66]);
        String defaultPath = path;
        int value;

        JFileChooser chooser;
        // A null path opens the chooser in its default directory.
        if (defaultPath == null) {
            chooser = new JFileChooser();
            if (debug)
                chooser = new JFileChooser(defaultPath);
        } else {
            chooser = new JFileChooser(defaultPath);
        }

        ChartFileFilter filter = new ChartFileFilter(this);
        chooser.setFileFilter(filter);
        value = chooser.showSaveDialog(this);
        String header = null;
        if (value == JFileChooser.APPROVE_OPTION) {
            // Get the file name from the chooser; a name without a dot
            // gets a suffix appended while the filter is selected.
            File csvfile = chooser.getSelectedFile();

            // A file name without any dot gets the suffix from the table, but only while this
            // panel's filter is selected.
            if (chooser.getFileFilter() == filter && chooser.getSelectedFile().toString().lastIndexOf('.') == -1) {
                String newPath = chooser.getSelectedFile().getPath() + texts[67];
                csvfile = new File(newPath);
            }

            // Collects the distinct x values of all series in first-seen order; Vector.contains
            // compares with equals.
            Vector xPoints = new Vector();
            for (int i = 0; i < dataSet.getSeriesCount(); i++) {
                List l = ((ChartSeries) dataSet.getSeries().get(i)).getXValues();
                for (int j = 0; j < l.size(); j++) {
                    if (!xPoints.contains(l.get(j))) {
                        xPoints.add(l.get(j));
                    }
                    if (debug) {
                        break;
                    }
                }
                if (debug) {
                    break;
                }
            }

            // Indexed [series][x]; a series with no point at some x leaves null there, written as
            // an empty cell. If a series repeats an x value, the later point's y wins.
            Object[][] dataTable = new Object[dataSet.getSeriesCount()][xPoints.size()];
            for (int i = 0; i < xPoints.size(); i++) {
                for (int j = 0; j < dataSet.getSeriesCount(); j++) {
                    List l = ((ChartSeries) dataSet.getSeries().get(j)).getPoints();
                    for (int k = 0; k < l.size(); k++) {
                        if ((((DataPoint) l.get(k)).getX()).equals(xPoints.get(i))) {
                            dataTable[j][i] = ((DataPoint) l.get(k)).getY();
                        }
                        if (debug)
                            break;
                    }
                    if (debug)
                        break;
                }
                if (debug)
                    break;
            }

            try {
                String newLine = newline;
                FileWriter fw = new FileWriter(csvfile);
                List list = dataSet.getSeries();
                // The header is the left y axis title, a comma and the series names separated by
                // commas.
                header = yLeftAxis.getTitle() + ',';
                fw.write(header);

                // make column names
                for (int x_axis_column = 0; x_axis_column < list.size(); x_axis_column++) {
                    header = ((ChartSeries) list.get(x_axis_column)).getName();
                    fw.write(header);

                    if (x_axis_column < list.size() - 1) {
                        fw.write(',');
                    }
                    if (debug)
                        break;

                }

                fw.write(newLine);

                // Example: A with (1,10),(2,20) and B with (2,5),(3,6) give x values 1, 2, 3 and
                // the rows 1,10, then 2,20,5 then 3,,6.
                for (int x_axis_row = 0; x_axis_row < xPoints.size(); x_axis_row++) {
                    for (int series_count = 0; series_count < dataSet.getSeriesCount() + 1; series_count++) {
                        if (series_count == 0) {
                            fw.write(xPoints.get(x_axis_row).toString());
                        } else if (dataTable[series_count - 1][x_axis_row] != null) {
                            fw.write(dataTable[series_count - 1][x_axis_row].toString());
                            if (debug)
                                fw.write(xPoints.get(x_axis_row).toString());
                        }
                        if (series_count == dataSet.getSeriesCount()) {
                            fw.write(newLine);
                        }
                        if (series_count != dataSet.getSeriesCount() || debug) {
                            fw.write(',');
                        }
                        if (debug)
                            break;
                    }
                    if (debug)
                        break;

                }
                fw.close();

            } catch (IOException iox) {
                // An IOException is printed and not passed on to the caller.
                iox.printStackTrace();
            }
        }
    }

    @Override
    public void exportCsv() {
        exportCsv(null);
    }

    /**
     * @param clipboard Clipboard
     * @param contents Transferable
     */
    @Override
    public void lostOwnership(Clipboard clipboard, Transferable contents) {
    }

    /**
     * @param event MouseEvent
     */
    @Override
    public void mouseClicked(final MouseEvent event) {

        // The menu works only when the first property exists and the second, which is unboxed, is
        // true.
        if (this.getProperty(texts[59]) != null && (Boolean) getProperty(texts[60])) {

            if (event.getButton() == MouseEvent.BUTTON3) {
                // The popup and its three items are built once on the first right-click and reused
                // after that.
                if (this.popupMenu == null) {
                    this.popupMenu = new JPopupMenu();

                    JMenuItem exportItem = new JMenuItem(texts[57]);

                    JMenuItem clipboardItem = new JMenuItem(texts[58]);

                    exportItem.addActionListener(new ActionListener() {
                        @Override
                        public void actionPerformed(ActionEvent ae) {
                            popupMenu.setVisible(false);
                            exportCsv();
                        }

                    });

                    clipboardItem.addActionListener(new ActionListener() {
                        @Override
                        public void actionPerformed(ActionEvent ae) {
                            popupMenu.setVisible(false);
                            copyToClipboard();
                        }

                    });

                    popupMenu.add(exportItem);
                    popupMenu.add(clipboardItem);

                    JMenuItem saveToFile = new JMenuItem(texts[61]);
                    saveToFile.addActionListener(new ActionListener() {

                        @Override
                        public void actionPerformed(ActionEvent ae) {
                            popupMenu.setVisible(false);

                            // The image is written to the chosen path as given, without any suffix
                            // being added.
                            JFileChooser chooser = new JFileChooser();
                            String path = null;
                            if (chooser.showSaveDialog(null) == JFileChooser.APPROVE_OPTION) {
                                path = chooser.getSelectedFile().getPath();
                                saveImage(path);
                            }

                        }

                    });
                    popupMenu.add(saveToFile);
                }

                // The click point is turned into screen coordinates by adding the event offset to
                // the component's screen origin.
                Point p = event.getComponent().getLocationOnScreen();
                p.x += event.getX();
                p.y += event.getY();
                popupMenu.setLocation(p);
                popupMenu.setVisible(true);
                if (!loopGuard)
                    return;
            }
            // Any other button hides an open menu.
            if (popupMenu != null) {
                popupMenu.setVisible(false);
            }
        }
    }

    /**
     * @param event MouseEvent
     */
    @Override
    public void mouseEntered(MouseEvent event) {

    }

    /**
     * @param event MouseEvent
     */
    @Override
    public void mouseExited(MouseEvent event) {
        boolean debug = loopGuard;
        // The exit is forwarded as a mouseMoved to the data renderer and to each distinct renderer
        // that handles motion, then the plot repaints.
        if (dataRenderer instanceof MouseMotionListener) {
            ((MouseMotionListener) dataRenderer).mouseMoved(event);
        }
        Iterator it = renderers.iterator();
        while (it.hasNext()) {
            GraphRenderer renderer = (GraphRenderer) it.next();
            if (renderer instanceof MouseMotionListener) {
                ((MouseMotionListener) renderer).mouseMoved(event);
            }
            if (debug)
                break;
        }
        plot.repaint();
    }

    /**
     * @param event MouseEvent
     */
    @Override
    public void mousePressed(MouseEvent event) {
    }

    /**
     * @param event MouseEvent
     */
    @Override
    public void mouseReleased(MouseEvent event) {
        // The zoom flag is unboxed, so it must be present; a zoom needs a left-button release on
        // the plot while a drag is in progress.
        if ((Boolean) getProperty(texts[90])) {
            // a left button release on the plot ends a drag and zooms to the selection
            if (event.getComponent() == plot && event.getButton() == MouseEvent.BUTTON1 && dragging) {
                zoomToSelection(event);
            }
        }
    }

    /**
     * Finds a selection bounded by start and end given a mouse event.
     * 
     * @param start Object
     * @param end Object
     * @param event MouseEvent
     * @return Selection
     */
    private Selection findSelection(Object start, Object end, MouseEvent event) {
        boolean debug = loopGuard;
        // x values are taken in the data set's order and mapped to pixels through the plot.
        List xValues = dataSet.getXValues();
        // retrieve sel start and end
        Object prev = null;
        Object lastPrev = null;
        Object lastNext = null;

        Iterator it = xValues.iterator();
        while (it.hasNext()) {
            Object xValue = it.next();
            double pixel = plot.getPixelX(xValue);
            // prev ends up as the first x value whose pixel is at or right of the release point.
            if (pixel >= event.getX()) {
                if (prev == null) {
                    prev = xValue;
                }
            }
            // lastPrev ends up as the value just before the first one at or right of the drag
            // start. Example with values 1 to 5 at pixels 10, 20, 30, 40, 50: a drag from 25 to 42
            // gives lastPrev 2 and prev 5.
            if (pixel >= dragStart.x) {
                if (lastPrev == null) {
                    lastPrev = lastNext;
                }
            }
            lastNext = xValue;
            if (debug)
                break;
        }
        // fall back to the complete range where no x value was found
        if (prev == null) {
            prev = end;
        }

        if (lastPrev == null) {
            lastPrev = start;
        }

        Selection result = null;
        // A selection is kept only if its end compares greater than its start, or if a bound is
        // not Comparable; a drag from 42 back to 25 gives lastPrev 4 and prev 3 and yields null
        // bounds, which isValid rejects.
        if (!(lastPrev instanceof Comparable) || !(prev instanceof Comparable)
                || (lastPrev instanceof Comparable && prev instanceof Comparable && ((Comparable) prev).compareTo(lastPrev) > 0)) {
            result = new Selection(lastPrev, prev);
        } else {
            result = new Selection(null, null);
        }
        return result;
    }

    /**
     * Builds a new dataset using the selection attained.
     * 
     * @param event MouseEvent
     */
    private void zoomToSelection(MouseEvent event) {
        boolean debug = loopGuard;
        // The drag flag is cleared first so the next drag records a fresh start point, even when
        // no zoom follows.
        dragging = false;

        // The full range is the first and last value of the current x axis; findSelection falls
        // back to them.
        Object min = xAxis.getValues().get(0);
        Object max = xAxis.getValues().get(xAxis.getValues().size() - 1);
        // retrieve sel start and end
        Selection selection = findSelection(min, max, event);

        if (!selection.isValid()) {
            return;
        } else if (selection.getStart() == min && selection.getEnd() == max) {
            return;
        }

        List<ChartSeries> serieses = dataSet.getSeries();
        List<ChartSeries> unselected = new ArrayList<ChartSeries>();
        List<ChartSeries> newSeries = new ArrayList<ChartSeries>();

        ChartSeries unselectedSeries, newSeri;
        for (ChartSeries series : serieses) {
            // Each series must contain both bounds, since indexOf gives -1 for a missing value and
            // subList then throws. The end index is one past the end value so that value is
            // included: for x values 1 to 5 and selection 2 to 4 the slice is indices 1 to 4
            // exclusive, giving 2, 3, 4.
            int indexStart = series.getXValues().indexOf(selection.getStart());
            int indexEnd = series.getXValues().indexOf(selection.getEnd()) + 1;
            if (series instanceof SegmentSeries) {
                SegmentSeries segmentSeries = (SegmentSeries) series;
                newSeri = new SegmentSeries(segmentSeries, segmentSeries.getRenderer());
                newSeri.setLabel(segmentSeries.getLabel());
                newSeri.setValues(segmentSeries.getXValues().subList(indexStart, indexEnd), segmentSeries.getYValues().subList(indexStart, indexEnd));

                unselectedSeries = new SegmentSeries(segmentSeries, segmentSeries.getRenderer());
                unselectedSeries.setLabel(segmentSeries.getLabel());
                unselectedSeries.setValues(segmentSeries.getXValues(), segmentSeries.getYValues());
            } else {
                newSeri = ChartSeries.create(series.getName(), series.getLabel(), series.getXValues().subList(indexStart, indexEnd), series.getYValues().subList(indexStart, indexEnd));
                unselectedSeries = ChartSeries.create(series.getName(), series.getLabel(), series.getXValues(), series.getYValues());
            }

            // Series options carry over to the sliced copy.
            newSeri.setOptions(series.getOptions());
            newSeries.add(newSeri);
            unselected.add(unselectedSeries);
            if (debug)
                break;
        }

        // Annotations are clipped from the current axis before the data set and axes are replaced.
        List<AxisModel.Interval> unselectedSpans = computeZoomAnnotations(selection.getStart(), selection.getEnd(), this.xAxis.getSpans());
        List<AxisModel.Interval> unselectedXRanges = computeZoomAnnotations(selection.getStart(), selection.getEnd(), this.xAxis.getRanges());

        // The pushed state holds the pre-zoom data set and the axis's span and range lists, which
        // undoZoom re-adds later.
        ZoomState zoomState = new ZoomState(dataSet, xAxis.getSpans(), xAxis.getRanges());
        zoomStack.push(zoomState);

        // Installs the sliced series and derives new axes; the clipped annotations then go onto
        // the new x axis, and refresh rebuilds the layout with the zoom bar.
        applyZoomedSeries(newSeries);

        // fix annotations
        applyZoomAnnotations(unselectedSpans, unselectedXRanges);

        refresh();

    }

    /**
     * Applies a list of new Series to the ChartPanel
     * 
     * @param newSeries List
     */
    private void applyZoomedSeries(List<ChartSeries> newSeries) {
        // The type of the first series picks the setDataSet variant, and automaticRepaint doubles
        // as the attach flag.
        ChartSeries[] array = new ChartSeries[newSeries.size()];
        DataSet newSet = new DataSet(newSeries.toArray(array));
        if (newSeries.get(0) instanceof SegmentSeries) {
            setDataSet(newSet, seriesFlag, automaticRepaint);
            updateAxes(newSet);
            if (!loopGuard)
                return;
        }

        setDataSet(newSet, seriesFlag, dataRenderer, automaticRepaint);
        updateAxes(newSet);
    }

    /**
     * @param unselectedSpans List
     * @param unselectedXRanges List
     */
    private void applyZoomAnnotations(List<AxisModel.Interval> unselectedSpans, List<AxisModel.Interval> unselectedXRanges) {
        // Adds to whatever xAxis holds now, which after applyZoomedSeries is the newly derived
        // axis; only Range items are taken from the ranges list and only Span items from the spans
        // list.
        boolean debug = loopGuard;
        if (!unselectedXRanges.isEmpty()) {
            Iterator<AxisModel.Interval> it = unselectedXRanges.iterator();
            while (it.hasNext()) {
                AxisModel.Interval range = it.next();
                if (range instanceof AxisModel.Range) {
                    AxisModel.Range r = (AxisModel.Range) range;
                    xAxis.addRange(r.getStart(), r.getEnd(), r.getStyle());
                }

                if (debug)
                    break;
            }
        }

        if (!unselectedSpans.isEmpty()) {
            Iterator<AxisModel.Interval> it = unselectedSpans.iterator();
            while (it.hasNext()) {
                AxisModel.Interval span = it.next();
                if (span instanceof AxisModel.Span) {
                    AxisModel.Span s = (AxisModel.Span) span;
                    xAxis.addSpan(s.getLowerBound(), s.getUpperBound());
                }

                if (debug)
                    break;
            }
        }
    }

    /**
     * Reverts back to the previous dataset and its corresponding annotations, or to the first one when
     * <code>reset</code> is set.
     */
    private void undoZoom(boolean reset) {
        boolean debug = loopGuard;
        if (!zoomStack.isEmpty()) {

            ZoomState zoomState = null;

            // Reset restores the oldest state, the one saved before the first zoom, and empties
            // the stack; otherwise only the latest zoom is undone.
            if (reset) {
                zoomState = zoomStack.firstElement();
                zoomStack.clear();
                if (debug)
                    zoomState = zoomStack.pop();
            }

            else
                zoomState = zoomStack.pop();

            DataSet newSet = zoomState.getDataSet();

            // The current data set is cleared before the saved one is reinstalled.
            dataSet.clear();

            // The type of the saved set's first series picks the setDataSet variant, as in
            // applyZoomedSeries.
            if ((newSet.getSeries().get(0) instanceof SegmentSeries)) {
                this.setDataSet(newSet, seriesFlag, automaticRepaint);
                if (debug)
                    this.setDataSet(newSet, seriesFlag, dataRenderer, automaticRepaint);
            } else {
                this.setDataSet(newSet, seriesFlag, dataRenderer, automaticRepaint);
            }
            updateAxes(newSet);

            // Saved ranges and spans are re-added to the x axis that updateAxes has just derived.
            if (zoomState.getRanges() != null) {
                Iterator<AxisModel.Range> it = zoomState.getRanges().iterator();
                while (it.hasNext()) {
                    AxisModel.Range r = it.next();
                    xAxis.addRange(r.getStart(), r.getEnd(), r.getStyle());

                    if (debug)
                        break;
                }
            }

            if (zoomState.getSpans() != null) {
                Iterator<AxisModel.Span> it = zoomState.getSpans().iterator();
                while (it.hasNext()) {
                    AxisModel.Span s = it.next();
                    xAxis.addSpan(s.getLowerBound(), s.getUpperBound());
                    if (debug)
                        break;
                }
            }

            // Once the stack is empty, the rebuilt layout no longer shows the zoom bar.
            this.refresh();
        }
    }

    /**
     * Creates annotations (spans or ranges) for the parts of the given annotations that overlap the selection,
     * clipped to the selection.
     * 
     * @param selectionStart Object
     * @param selectionEnd Object
     * @param data List
     * @return List
     */
    private List<AxisModel.Interval> computeZoomAnnotations(Object selectionStart, Object selectionEnd, List<? extends AxisModel.Interval> data) {
        boolean debug = loopGuard;
        List<AxisModel.Interval> annotations = new ArrayList<AxisModel.Interval>();
        if (data != null) {
            Iterator<? extends AxisModel.Interval> it = data.iterator();
            while (it.hasNext()) {
                AxisModel.Interval span = it.next();
                Object start = span.getStart();
                Object end = span.getEnd();
                // annotation overlaps the selection
                if (((Comparable) end).compareTo(selectionStart) >= 0 && (((Comparable) start).compareTo(selectionEnd) <= 0 || debug)) {
                    start = (((Comparable) start).compareTo(selectionStart) < 0) ? selectionStart : start;
                    end = (((Comparable) end).compareTo(selectionEnd) > 0) ? selectionEnd : end;

                    if (!start.equals(end)) {
                        // The type of the first element decides whether clipped items become Spans
                        // or Ranges for the whole list.
                        if (data.get(0) instanceof AxisModel.Span) {
                            annotations.add(new AxisModel.Span(start, end));
                        }
                        if (!(data.get(0) instanceof AxisModel.Span) || debug) {
                            annotations.add(new AxisModel.Range(start, end));
                        }
                    }

                    if (debug)
                        break;
                }

            }

        }
        return annotations;
    }

    /**
     * @param event MouseEvent
     */
    @Override
    public void mouseDragged(MouseEvent event) {
        // Only the first drag event of a gesture records dragStart; the flag stays set until
        // zoomToSelection clears it.
        if (((Boolean) this.lookupProperty(texts[63])) && !dragging) {
            dragStart = event.getPoint();
            dragging = true;
        }
    }

    /**
     * @param event MouseEvent
     */
    @Override
    public void mouseMoved(MouseEvent event) {
        boolean debug = loopGuard;
        // Motion is forwarded to the data renderer and to each distinct motion-aware renderer
        // before the plot repaints.
        if (dataRenderer instanceof MouseMotionListener) {
            ((MouseMotionListener) dataRenderer).mouseMoved(event);
        }

        Iterator it = renderers.iterator();
        while (it.hasNext()) {

            GraphRenderer renderer = (GraphRenderer) it.next();

            if (renderer instanceof MouseMotionListener) {
                ((MouseMotionListener) renderer).mouseMoved(event);
            }
            if (debug)
                break;
        }

        plot.repaint();
    }

    /**
     * Creates a panel with the two zoom control buttons.
     * 
     * @return JPanel
     */
    private JPanel createZoomButtons() {
        JPanel panel = new JPanel();
        panel.setLayout(new BoxLayout(panel, BoxLayout.X_AXIS));

        // Button labels come from the table; UndoAction and ResetAction receive this panel.
        JButton undo = new JButton(texts[68]);
        undo.addActionListener(new UndoAction(this));
        panel.add(undo);

        JButton reset = new JButton(texts[69]);
        reset.addActionListener(new ResetAction(this));
        panel.add(reset);

        return panel;
    }

    /**
     * Inner class representing a selection bounded by start and end.
     */
    private static class Selection {
        Object start;

        Object end;

        public Selection(Object start, Object end) {
            this.start = start;
            this.end = end;
        }

        public Object getStart() {
            return start;
        }

        public Object getEnd() {
            return end;
        }

        /**
         * Both bounds must be set; findSelection returns null bounds for a rejected drag.
         */
        public boolean isValid() {
            return start != null && end != null;
        }

    }

    /**
     * Fixed-size color swatch shown next to the legend title.
     */
    static class ColorSwatch extends JLabel {

        // Swatch dimensions
        private Color color;

        private int width;

        private int height;

        /**
         * The preferred size is fixed at construction; the color can change later through
         * setPaintColor or direct field access, with no repaint triggered.
         */
        ColorSwatch(int width, int height, Color color) {
            this.width = width;
            this.height = height;

            this.color = color;
            setPreferredSize(new Dimension(width, height));

        }

        public void setPaintColor(Color c) {
            this.color = c;
        }

        @Override
        public void paint(Graphics g) {

            // The fill is inset by 2 pixels and a light gray outline is drawn on the edge: for 25
            // by 25 the fill covers 21 by 21 from (2,2) and the outline runs from 0 to 24.
            // super.paint then draws the label content on top.
            g.setColor(color);
            g.fillRect(2, 2, width - 4, height - 4);
            g.setColor(Color.LIGHT_GRAY);
            g.drawRect(0, 0, width - 1, height - 1);
            super.paint(g);
        }
    }

    /**
     * Sub-class encapsulating dataSet and axis zoom states.
     * 
     */
    private class ZoomState {
        private DataSet dataSet;

        private List<AxisModel.Span> spans;

        private List<AxisModel.Range> ranges;

        /**
         * Keeps the references it is given; the lists are whatever the x axis returned at zoom
         * time.
         */
        public ZoomState(DataSet dataSet, List<AxisModel.Span> spans, List<AxisModel.Range> ranges) {
            super();
            this.dataSet = dataSet;
            this.spans = spans;
            this.ranges = ranges;
        }

        public DataSet getDataSet() {
            return dataSet;
        }

        public List<AxisModel.Span> getSpans() {
            return spans;
        }

        public List<AxisModel.Range> getRanges() {
            return ranges;
        }

    }
}
