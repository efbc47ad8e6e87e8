/*
 * A Swing panel that draws a chart. It lays out a title, legend, optional colour swatch, zoom
 * buttons, plot area and three axis labels in a GridBagLayout, and keeps them in step with the
 * axis models, a data set and look-and-feel events. Settings live in a property map keyed by
 * entries of STRINGS. Most changes go through rebuild(), which removes every child and runs
 * buildLayout() again, so plotArea and the axis labels are new objects after each rebuild. Each
 * series of the data set is wrapped in a GraphModel, and the data listener callbacks add, remove
 * or replace models and then recompute the axes. Dragging across the plot narrows the data to the
 * selected x range and pushes the previous state on a history stack, which the zoom buttons pop.
 */
package com.jalsalor.widgets.chart.impl;

import com.jalsalor.laf.CustomMetalLookAndFeel;
import com.jalsalor.laf.util.GraphicsUtil;
import com.jalsalor.widgets.chart.AxisModel;
import com.jalsalor.widgets.chart.AxisScales;
import com.jalsalor.widgets.chart.ChartComponent;
import com.jalsalor.widgets.chart.ChartConstants;
import com.jalsalor.widgets.chart.ChartRenderer;
import com.jalsalor.widgets.chart.ChartSettings;
import com.jalsalor.widgets.chart.data.DataListener;
import com.jalsalor.widgets.chart.data.DataPoint;
import com.jalsalor.widgets.chart.data.DataSeries;
import com.jalsalor.widgets.chart.data.DataSet;
import com.jalsalor.widgets.chart.data.IndexedDataSeries;
import com.jalsalor.widgets.chart.impl.ChartAxis.Annotation;
import com.jalsalor.widgets.chart.impl.ChartAxis.LineAnnotation;
import com.jalsalor.widgets.chart.impl.ChartAxis.RangeAnnotation;
import com.jalsalor.widgets.labels.WrappingTextArea;
import com.jalsalor.widgets.util.ImageUtils;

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

/**
 * A complete graph comprising a set of data points viewed in 2D represented by
 * axes and a legend
 */
public class ChartPanel extends JPanel implements ChartComponent,
        ChartSettings, PropertyChangeListener, DataListener, ClipboardOwner,
        MouseListener, MouseMotionListener {

    /**
     * Holds either a String or a Component; addTitle replaces a String with a JLabel built from
     * it, so after the first layout the field holds a Component, and values of any other type are
     * never added to the panel.
     */
    private Object title;

    /**
     * Any of the three axis models may be null; the constructor registers this panel as their axis
     * listener and dispose unregisters it, each guarded by a null check.
     */
    private ChartAxis xAxisModel;
    private ChartAxis yLeftAxisModel;
    private ChartAxis yRightAxisModel;

    /**
     * One model per drawn series; the order of this list is the legend order, and getGraphModels
     * hands out this same list rather than a copy.
     */
    private List<GraphModel> graphModels =
            new ArrayList<GraphModel>();

    /**
     * The wrapper carries the outer border and the placement in the chart grid, while legendPanel
     * holds the LegendItem children; updateLegend shows and hides both together.
     */
    private JPanel legendWrapper;
    private JPanel legendPanel;

    private Border emptyBorder = BorderFactory.createEmptyBorder();

    /**
     * Replaced by a new PlotArea on every buildLayout call, so only the current instance receives
     * repaints and mouse motion.
     */
    private PlotArea plotArea;
    private JLabel xAxisLabel;
    private AxisLabel yLeftAxisLabel;
    private AxisLabel yRightAxisLabel;

    /**
     * Starts with the defaults from initProperties; values passed to the constructor or to
     * setChartProperties are merged over them without a rebuild, while setProperty rebuilds on
     * change.
     */
    private Map properties = new HashMap();

    /**
     * While false, rebuild does nothing at all; switching it back on performs one rebuild to catch
     * up, and zoom and undo pass it on as the attach-listener flag.
     */
    private boolean automaticRepaint = true;

    private ChartRenderer customRenderer;

    /**
     * Mirrors the LegendItem children of legendPanel so propertyChange can reach them; the
     * removeAll override on legendPanel clears it whenever the panel is emptied.
     */
    private List legendItems = new ArrayList();

    /**
     * The cached data set we are working with
     */
    private DataSet dataSet;
    /**
     * Renderer given to the four-argument setDataSet; later dataAdded and dataChanged events use
     * it for series that bring no renderer of their own, and it receives forwarded mouse moves.
     */
    private ChartRenderer dataRenderer;
    /**
     * Filled only by replaceGraphModels with the renderers of the models in place, and cleared
     * again by dispose; mouseMoved and mouseExited forward events to each member that is a
     * MouseMotionListener.
     */
    private Set<ChartRenderer> renderers;
    /**
     * Passed to every GraphModel that the data listener callbacks create, so series added later
     * match the mode of the last setDataSet call.
     */
    private boolean lineMode = true;
    private ColorSwatch colorSwatch;
    private JPopupMenu contextMenu;

    /**
     * Set by the first drag event while zoom is enabled and cleared by zoomToSelection; dragStart
     * keeps the plot-area point where that drag began.
     */
    private boolean dragging;
    private Point dragStart;

    /**
     * Each zoom pushes the data set and x-axis annotation lists that were in effect before it;
     * while the stack is non-empty buildLayout adds the zoom buttons and moves one legend
     * placement to the south anchor.
     */
    private Stack<HistoryEntry> history = new Stack<HistoryEntry>();
    private JPanel zoomPanel;

    /**
     * Static, so it affects every ChartPanel at once; while it is set, the axis model setters
     * leave their labels blank.
     */
    public static boolean disableFlag;

    /**
     * Filled once by the static initialiser; its entries serve as property keys, menu texts and
     * other literals throughout the class.
     */
    private static final String[] STRINGS;

    // Decodes the string table holding property keys and texts
    static {
        String[] encoded = {
                "", "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "", "" };
        // Each character is XORed with one of five fixed key values chosen by its position modulo
        // 5, so the cycle restarts for each string and depends only on the position within that
        // string.
        String[] decoded = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++) {
            char[] chars = encoded[index].toCharArray();
            for (int pos = 0; pos < chars.length; pos++) {
                int key;
                switch (pos % 5) {
                    case 0:
                        key = 34;
                        break;
                    case 1:
                        key = 51;
                        break;
                    case 2:
                        key = 32;
                        break;
                    case 3:
                        key = 82;
                        break;
                    default:
                        key = 2;
                        break;
                }
                chars[pos] = (char) (chars[pos] ^ key);
            }
            // intern returns the canonical instance, so equal decoded texts share one String
            // object.
            decoded[index] = new String(chars).intern();
        }
        STRINGS = decoded;
    }

    /**
     * Same as the five-argument constructor with no property map, so only the defaults from
     * initProperties apply.
     */
    public ChartPanel(Object title, ChartAxis xAxisModel,
            ChartAxis yLeftAxisModel, ChartAxis yRightAxisModel) {
        this(title, xAxisModel, yLeftAxisModel, yRightAxisModel, null);
    }

    /**
     * The order matters: defaults are written before the caller's map so that caller values win,
     * and buildLayout needs the finished map because it reads fonts, colours, padding and legend
     * placement from it. A null map leaves the defaults unchanged.
     */
    public ChartPanel(Object title, ChartAxis xAxisModel,
            ChartAxis yLeftAxisModel, ChartAxis yRightAxisModel, Map map) {
        super(new GridBagLayout(),true);
        this.title = title;
        this.xAxisModel = xAxisModel;
        this.yLeftAxisModel = yLeftAxisModel;
        this.yRightAxisModel = yRightAxisModel;
        this.renderers = new HashSet<ChartRenderer>();
        initProperties();
        if(map!=null)setChartProperties(map);
        buildLayout();

        // Listeners are registered only after buildLayout, because their callbacks use plotArea,
        // the labels and the legend that the layout creates.
        CustomMetalLookAndFeel.addChangeListener(this);
        if (this.xAxisModel!=null) this.xAxisModel.addAxisListener(this);
        if (this.yLeftAxisModel!=null) this.yLeftAxisModel.addAxisListener(this);
        if (this.yRightAxisModel!=null) this.yRightAxisModel.addAxisListener(this);
        addMouseListener(this);
    }

    /**
     * dispose clears the models, legend and listeners first, and then the current plot area is
     * reset; the panel does not re-register its listeners afterwards.
     */
    public void reset(){
        dispose();
        this.plotArea.reset();
    }

    /**
     * Rebuilds the left and horizontal axes from the whole data set, choosing the scale factory
     * from the runtime type of the first point of the first series: Double uses createSorted, Date
     * uses createDateAxis, Long uses createFromSorted, and any other type uses create. The axis
     * titles come from the current label texts. Nothing happens when there are no series or the
     * first series is empty, and each setAxis call triggers a full rebuild.
     */
    public void updateAxes(DataSet dataSet){
        if(dataSet.getSeries().size()>0&&((DataSeries)dataSet.getSeries().get(0)).getPointCount()>0){
            DataPoint point=(DataPoint)((DataSeries)dataSet.getSeries().get(0)).getPoints().get(0);
            if(point!=null){
                // 0 is the left vertical axis, 2 the horizontal axis
                if(point.getY() instanceof Double){
                    setAxis(AxisScales.createSorted(0,this.yLeftAxisLabel.getText(),dataSet.getYValues()));
                }else if(point.getY() instanceof Date){
                    setAxis(AxisScales.createDateAxis(0,this.yLeftAxisLabel.getText(),dataSet.getYValues()));
                }else if(point.getY() instanceof Long){
                    setAxis(AxisScales.createFromSorted(0,this.yLeftAxisLabel.getText(),dataSet.getYValues()));
                }else{
                    setAxis(AxisScales.create(0,this.yLeftAxisLabel.getText(),dataSet.getYValues()));
                }
                // X and Y are judged separately; for a first point with a Date X and a Double Y,
                // the left axis comes from createSorted over getYValues and the horizontal axis
                // from createDateAxis over getXValues.
                if(point.getX() instanceof Double){
                    setAxis(AxisScales.createSorted(2,this.xAxisLabel.getText(),dataSet.getXValues()));
                }else if(point.getX() instanceof Date){
                    setAxis(AxisScales.createDateAxis(2,this.xAxisLabel.getText(),dataSet.getXValues()));
                }else if(point.getX() instanceof Long){
                    setAxis(AxisScales.createFromSorted(2,this.xAxisLabel.getText(),dataSet.getXValues()));
                }else{
                    setAxis(AxisScales.create(2,this.xAxisLabel.getText(),dataSet.getXValues()));
                }
            }
        }
    }

    /**
     * Detaches from the current data set first so that its events no longer rewrite the models;
     * replaceGraphModels then builds a new DataSet from the models' series, and nothing listens to
     * that set.
     */
    public void setGraphModels(List<GraphModel> graphModels){
        if(this.dataSet!=null){
            this.dataSet.removeDataListener(this);
            this.dataSet=null;
            this.dataRenderer=null;
        }
        replaceGraphModels(graphModels);
    }

    /**
     * Wraps every series of the set in a GraphModel that shares one renderer. replaceGraphModels
     * builds a set of its own, but it is overwritten right after by the caller's set, which
     * becomes the one that copyData, saveCsv and zoom read. The data set must not be null, and
     * with attachListener false later changes to it are not followed.
     */
    public void setDataSet(DataSet dataSet,boolean lineMode,ChartRenderer renderer,boolean attachListener){
        if(this.dataSet!=null)this.dataSet.removeDataListener(this);
        Iterator it=dataSet.getSeries().iterator();
        List<GraphModel> models=new ArrayList<GraphModel>();
        while(it.hasNext()){
            DataSeries series=(DataSeries)it.next();
            models.add(new GraphModel(series,lineMode,renderer));
        }
        replaceGraphModels(models);
        this.dataSet=dataSet;
        this.dataRenderer=renderer;
        this.lineMode=lineMode;
        //Start listening to the data set if requested
        if(attachListener){
            this.dataSet.addDataListener(this);
        }
    }

    /**
     * Variant for series that carry their own renderers: only IndexedDataSeries members get a
     * model, other series are skipped, and dataRenderer is left as it was.
     */
    public void setDataSet(DataSet dataSet,boolean lineMode,boolean attachListener){
        if(this.dataSet!=null)this.dataSet.removeDataListener(this);
        Iterator it=dataSet.getSeries().iterator();
        List<GraphModel> models=new ArrayList<GraphModel>();
        while(it.hasNext()){
            Object o=it.next();
            if(o instanceof IndexedDataSeries){
                IndexedDataSeries series=(IndexedDataSeries)o;
                models.add(new GraphModel(series,lineMode,series.getRenderer()));
            }
        }
        replaceGraphModels(models);
        this.dataSet=dataSet;
        this.lineMode=lineMode;
        //Start listening to the data set if requested
        if(attachListener){
            this.dataSet.addDataListener(this);
        }

    }

    /**
     * The renderer is bound to this chart before the model is listed, and the legend is rebuilt at
     * once. The series is also appended to the cached data set so that export and zoom see it, but
     * its renderer is not added to the renderers set.
     */
    public void addGraphModel(GraphModel graphModel){
        graphModel.getRenderer().setChart(this);
        graphModels.add(graphModel);
        updateLegend();
        plotArea.repaint();
        if(dataSet!=null){
            //Add the raw data of the series we are adding to an existing model
            dataSet.addSeries(graphModel.getSeries());

        }
    }

    /**
     * Removes only the first model whose name equals the given one. The break is needed because
     * removing through the list rather than the iterator would make a further next() call throw
     * ConcurrentModificationException. When no name matches, the legend is still rebuilt.
     */
    public void removeGraphModel(String name){
        Iterator<GraphModel> i=graphModels.iterator();
        while(i.hasNext()){
            GraphModel graphModel=(GraphModel)i.next();
            if(graphModel.getName().equals(name)){
                graphModels.remove(graphModel);
                break;
            }
        }
        updateLegend();
        plotArea.repaint();
    }

    /**
     * Updates the label and the current plot area in place without a rebuild; the label text is
     * cleared when the model is null or disableFlag is set.
     */
    public void setXAxisModel(ChartAxis xAxisModel) {
        this.xAxisModel = xAxisModel;
        if (this.xAxisModel!=null) {
            this.xAxisLabel.setText(this.xAxisModel.getTitle());
            if(disableFlag)this.xAxisLabel.setText("");
        } else {
            this.xAxisLabel.setText("");
        }
        plotArea.setXAxisModel(this.xAxisModel);
    }

    public void setYLeftAxisModel(ChartAxis yLeftAxisModel) {
        this.yLeftAxisModel = yLeftAxisModel;
        if (this.yLeftAxisModel!=null) {
            this.yLeftAxisLabel.setText(this.yLeftAxisModel.getTitle());
            if(disableFlag)this.yLeftAxisLabel.setText("");
        } else {
            this.yLeftAxisLabel.setText("");
        }
        plotArea.setYLeftAxisModel(this.yLeftAxisModel);
    }

    public void setYRightAxisModel(ChartAxis yRightAxisModel) {
        this.yRightAxisModel = yRightAxisModel;
        if (this.yRightAxisModel!=null) {
            this.yRightAxisLabel.setText(this.yRightAxisModel.getTitle());
            if(disableFlag)this.yRightAxisLabel.setText("");
        } else {
            this.yRightAxisLabel.setText("");
        }
        plotArea.setYRightAxisModel(this.yRightAxisModel);
    }

    public void setCustomRenderer(ChartRenderer customRenderer) {
        this.customRenderer = customRenderer;
    }

    public ChartRenderer getCustomRenderer() {
        return customRenderer;
    }

    public List<GraphModel> getGraphModels() {
        return graphModels;
    }

    /**
     * Merges the given entries over the current ones and does not rebuild, which lets the
     * constructor call it before any layout exists.
     */
    public void setChartProperties(Map properties) {
        this.properties.putAll(properties);
    }

    public Object getProperty(Object key) {
        return properties.get(key);
    }

    /**
     * When painting is turned off, no repaint is requested, so the plot keeps showing its last
     * drawing until something else repaints it.
     */
    public void setGraphPaintingEnabled(boolean paintGraph) {
        plotArea.setGraphPaintingEnabled(paintGraph);
        if (paintGraph) {
            plotArea.repaint();
        }
    }

    public AccessibleContext getPlotAccessibleContext() {
        return plotArea == null ? null : plotArea.getAccessibleContext();
    }

    /**
     * Applies to LegendItem children only, so it reaches just the items of the current legend;
     * items built by a later rebuild start with their own setting.
     */
    public void setEditingEnabled(boolean enabled) {
        for (int i = 0; i < legendPanel.getComponents().length; i++) {
            Component comp = legendPanel.getComponents()[i];
            if (comp instanceof LegendItem) {
                LegendItem item = (LegendItem) comp;

                item.setEditingEnabled(enabled);
            }
        }
    }

    public void repaintPlot() {
        plotArea.repaint();
    }

    /**
     * Full teardown: buildLayout creates a new plot area and new labels, and the legend is filled
     * again from graphModels. Nothing happens while automatic repaint is off.
     */
    public void rebuild() {
        if(automaticRepaint) {
            removeAll();
            buildLayout();
            updateLegend();
            plotArea.repaint();
            repaint();
        }
    }

    /**
     * The legend is hidden when there are no models or when the Boolean under STRINGS[28] is
     * false; that entry must be present and Boolean, because it is unboxed directly. Otherwise the
     * old items are disposed before removal, the legend is filled again, and the empty border is
     * applied only when STRINGS[12] holds true.
     */
    protected void updateLegend() {
        if (graphModels.isEmpty()||
            !((Boolean) properties.get(STRINGS[28]))) {
            this.legendWrapper.setBorder(null);
            this.legendPanel.setVisible(false);
            this.legendWrapper.setVisible(false);
        }else{
            // The cast holds because populateLegend is the only code that adds children to
            // legendPanel, and it adds only LegendItem objects.
            for (int i = 0; i < legendPanel.getComponentCount(); i++) {
                ((LegendItem) legendPanel.getComponent(i)).dispose();
            }
            legendPanel.removeAll();
            populateLegend();
            if (( (Boolean) this.properties.get(STRINGS[12])).booleanValue()) {
                this.legendWrapper.setBorder(this.emptyBorder);
            }
            this.legendPanel.setVisible(true);
            this.legendWrapper.setVisible(true);
            legendWrapper.revalidate();
            legendWrapper.repaint();
        }
    }

    /**
     * Clears both collections before adding, then collects every model's series into a new DataSet
     * and binds each renderer to this chart so that it can draw into it. Callers that keep their
     * own set assign it after this returns.
     */
    protected void replaceGraphModels(List<GraphModel> models){
        this.graphModels.clear();
        this.renderers.clear();
        this.graphModels.addAll(models);
        this.dataSet=new DataSet();
        for(int i=0;i<this.graphModels.size();i++){
            this.graphModels.get(i).getRenderer().setChart(this);
            this.renderers.add(this.graphModels.get(i).getRenderer());
            //Add the raw data of the series we are adding to the set
            this.dataSet.addSeries(this.graphModels.get(i).getSeries());

        }
        updateLegend();
        plotArea.repaint();
    }
    /**
     * Default settings, mostly from ChartConstants. A few are literal: STRINGS[14] holds a
     * 12-pixel padding on all sides that buildLayout uses as the chart's inner padding,
     * STRINGS[43] is false so that the x-axis label shows its title, and STRINGS[38] holds the
     * legend position text that buildLayout compares.
     */
    private void initProperties() {
        properties.put(STRINGS[7], ChartConstants.DEFAULT_TITLE_FONT);
        properties.put(STRINGS[6], ChartConstants.DEFAULT_TITLE_FOREGROUND);
        properties.put(STRINGS[5], ChartConstants.DEFAULT_AXIS_LABEL_FONT);
        properties.put(STRINGS[29], ChartConstants.DEFAULT_Y_AXIS_FONT);
        properties.put(STRINGS[4], ChartConstants.DEFAULT_AXIS_LABEL_FOREGROUND);
        properties.put(STRINGS[9], ChartConstants.DEFAULT_BACKGROUND);
        properties.put(STRINGS[10], ChartConstants.DEFAULT_CHART_AREA_BACKGROUND);
        properties.put(STRINGS[39], ChartConstants.DEFAULT_LEGEND_BACKGROUND);
        properties.put(STRINGS[23], ChartConstants.DEFAULT_PLOT_AREA_FOREGROUND);
        properties.put(STRINGS[40], Boolean.TRUE);
        properties.put(STRINGS[22], ChartConstants.DEFAULT_PLOT_STYLE);
        properties.put(STRINGS[11], ChartConstants.DEFAULT_CHART_AREA_BOUNDS);
        properties.put(STRINGS[36], ChartConstants.DEFAULT_HEADER_FOREGROUND);
        properties.put(STRINGS[46], ChartConstants.DEFAULT_HEADER_FONT);
        properties.put(STRINGS[43],false);
        properties.put(STRINGS[49], ChartConstants.DEFAULT_X_AXIS_FOREGROUND);
        properties.put(STRINGS[34], ChartConstants.DEFAULT_ROTATED_X_AXIS_LABELS);
        properties.put(STRINGS[26], ChartConstants.DEFAULT_NUMERIC_AXIS_GRID);
        properties.put(STRINGS[13], ChartConstants.DEFAULT_LEGEND_ENABLED);
        properties.put(STRINGS[28], ChartConstants.DEFAULT_LEGEND_VISIBLE);
        properties.put(STRINGS[41], ChartConstants.DEFAULT_ROTATED_Y_AXIS_LABELS);
        properties.put(STRINGS[18],ChartConstants.DEFAULT_LEGEND_BOX_LINES);
        properties.put(STRINGS[32],ChartConstants.DEFAULT_X_AXIS_LINES);
        properties.put(STRINGS[48],ChartConstants.DEFAULT_BAR_THICKNESS);
        properties.put(STRINGS[31],ChartConstants.DEFAULT_X_AXIS_MAX_LABELS);
        properties.put(STRINGS[37],1);
        properties.put(STRINGS[0],ChartConstants.DEFAULT_LEGEND_IN_ORDER);
        properties.put(STRINGS[27],ChartConstants.DEFAULT_X_AXIS_INVERTED);
        properties.put(STRINGS[19], ChartConstants.DEFAULT_LEGEND_EDIT_ENABLED);
        properties.put(STRINGS[16], ChartConstants.DEFAULT_LEGEND_ADD_ENABLED);
        properties.put(STRINGS[33],ChartConstants.DEFAULT_X_AXIS_LINE_STYLE);
        properties.put(STRINGS[12],ChartConstants.DEFAULT_LEGEND_BORDER);
        properties.put(STRINGS[47],ChartConstants.DEFAULT_ONE_AXIS_ONLY);
        properties.put(STRINGS[45],ChartConstants.DEFAULT_FONT_SIZE_DELTA);
        properties.put(STRINGS[38], STRINGS[42]);
        properties.put(STRINGS[50],ChartConstants.DEFAULT_SWATCH_COLOR);
        properties.put(STRINGS[20], ChartConstants.DEFAULT_SWATCH_VISIBLE);
        properties.put(STRINGS[17], STRINGS[25]);
        properties.put(STRINGS[24], true);
        properties.put(STRINGS[30], true);
        properties.put(STRINGS[3], ChartConstants.DEFAULT_ZOOM_ENABLED);
        properties.put(STRINGS[8],ChartConstants.DEFAULT_RIGHT_LABEL_FOREGROUND);
        properties.put(STRINGS[14],new Insets(12,12,12,12));
        properties.put(STRINGS[15],Color.WHITE);
        properties.put(STRINGS[35], STRINGS[44]);
        properties.put(STRINGS[21], true);
    }

    /**
     * Grid plan before offsets: the title is in row 0, the swatch and zoom panel in row 1, the
     * left label, plot and right label in columns 0 to 2 of row 2, and the x label in row 3.
     * xOffset or yOffset shifts the cells by one when the legend takes column 0 or an upper row.
     */
    private void buildLayout() {
        Color chartAreaBackground = (Color) getProperty((Object) STRINGS[9]);
        Insets chartInnerPadding = (Insets)getProperty((Object) STRINGS[14]);

        //Define a hidden legend label swatch
        JPanel legendSwatch=new JPanel();
        // The swatch row shows a colour square next to the text under STRINGS[51]; it is added to
        // the chart only when the check after the title passes.
        legendSwatch.setOpaque(false);
        legendSwatch.setLayout(new GridBagLayout());
        GridBagConstraints constraints=new GridBagConstraints();
        constraints.gridx=0;
        constraints.gridy=0;
        constraints.insets=new Insets(0,10,0,10);
        constraints.anchor=GridBagConstraints.WEST;
        colorSwatch=new ColorSwatch(25,25,(Color)getProperty((Object) STRINGS[50]));
        WrappingTextArea colorLbl=new WrappingTextArea((String)getProperty((Object) STRINGS[51]));
        colorSwatch.setMinimumSize(new Dimension(20,20));
        legendSwatch.setBackground(Color.WHITE);
        legendSwatch.add(colorSwatch,constraints);
        constraints.gridx++;
        constraints.weightx=0.9;
        constraints.fill=GridBagConstraints.HORIZONTAL;
        legendSwatch.add(colorLbl,constraints);

        /**
         * LEGEND
         */
        //legend wrapper panel
        this.legendWrapper = new JPanel(new GridBagLayout());
        this.legendWrapper.setBackground(chartAreaBackground);
        //Create an inner panel with the legend items
        this.legendPanel = new JPanel(new GridBagLayout()) {
            @Override
            public void removeAll() {
                super.removeAll();
                legendItems.clear();
            }
        };
        this.legendPanel.setBackground(chartAreaBackground);
        //This is the real border legend box
        if(Boolean.TRUE.equals(getProperty(STRINGS[12]))){
            this.legendPanel.setBorder(BorderFactory.createEmptyBorder(6,12,4,12));
        }else{
            this.legendPanel.setBorder(BorderFactory.createEmptyBorder(2,2,2,2));
        }

        legendWrapper.add(this.legendPanel,new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,GridBagConstraints.NORTHWEST,
                                                                  GridBagConstraints.NONE, new Insets(2, 2, 2, 2), 0, 0));

        String legendPosition = (String) this.getProperty((Object) STRINGS[38]);
        int xOffset = 0;
        int yOffset = 0;
        // The position text is compared with four fixed entries, and any other value puts the
        // legend in row 4, below the x-axis label. compareTo needs a non-null position, which
        // initProperties supplies.
        if (STRINGS[53].compareTo(legendPosition) == 0) {
            add(this.legendWrapper,
                new GridBagConstraints(3, 2, 1, 1,
                                       0.0,
                                       0.0,
                                       GridBagConstraints.WEST,
                                       GridBagConstraints.NONE,
                                       new Insets(0, 0, 0,
                        chartInnerPadding.right), 0, 0));
        } else if (STRINGS[55].compareTo(legendPosition) == 0) {
            add(this.legendWrapper,
                new GridBagConstraints(0, 2, 1, 1,
                                       0.0,
                                       0.0,
                                       GridBagConstraints.EAST,
                                       GridBagConstraints.NONE,
                                       new Insets(0, chartInnerPadding.left, 0, 0), 0, 0));
            // With the legend in column 0, every other cell moves one column right: the left label
            // goes to column 1, the plot to column 2 and the right label to column 3.
            xOffset = 1;
        } else if (STRINGS[54].compareTo(legendPosition) == 0) {
            add(this.legendWrapper,
                new GridBagConstraints(1, 1, 1, 1,
                                       0.0,
                                       0.0,
                                       GridBagConstraints.SOUTH,
                                       GridBagConstraints.NONE,
                                       new Insets(0, 0, 0, 0), 0, 0));
            // The legend sits above the plot, so the plot moves down to row 3 and the x label to
            // row 4.
            yOffset = 1;
        } else if (STRINGS[52].compareTo(legendPosition) == 0) {
            // In this placement the legend shares cell (1, 2) with the zoom panel, which is
            // anchored at the line end, so once zoom history exists the legend moves to the south
            // edge of that cell.
            int cst=GridBagConstraints.EAST;
            if(!this.history.isEmpty())
                cst=GridBagConstraints.SOUTH;

            add(this.legendWrapper,
                new GridBagConstraints(1, 2, 1, 1,
                                       0.0,
                                       0.0,
                                       cst,
                                       GridBagConstraints.NONE,
                                       new Insets(0, 0, 0,
                        chartInnerPadding.right), 0, 0));
            yOffset = 1;
        } else {
            add(this.legendWrapper,
                new GridBagConstraints(1, 4, 1, 1,
                                       0.0,
                                       0.0,
                                       GridBagConstraints.NORTH,
                                       GridBagConstraints.NONE,
                                       new Insets(0, 0, chartInnerPadding.bottom, 0), 0, 0));
        }

        setBackground(chartAreaBackground);
        // The title stays in row 0 whatever the yOffset, and only its starting column follows
        // xOffset.
        addTitle(chartInnerPadding, xOffset, yOffset);

        //add legend color swatch here
        if(Boolean.valueOf(((Boolean)getProperty((Object) STRINGS[20])).booleanValue()) &&
           Boolean.valueOf(((Boolean)getProperty((Object) STRINGS[21])).booleanValue()) &&
           this.xAxisModel.getLines()!=null&&this.xAxisModel.getLines().size()>0){
            // The swatch appears only when the Booleans under STRINGS[20] and STRINGS[21] are both
            // true and the x axis has at least one line annotation; its colour is refreshed from
            // STRINGS[50] on every build.
            Color color=(Color)getProperty((Object) STRINGS[50]);
            this.colorSwatch.paintColor=color;
            add(legendSwatch,
                new GridBagConstraints(0 + xOffset, 1 + yOffset, GridBagConstraints.REMAINDER, 1,
                                       0.0,
                                       0.0,
                                       GridBagConstraints.CENTER,
                                       GridBagConstraints.HORIZONTAL,
                                       new Insets(0, 0, 0, 0), 0, 0));
        }

        // The zoom buttons are added only when zoom is enabled and at least one zoom has been
        // recorded, so they appear after the first zoom and vanish when undo empties the history.
        if(((Boolean)this.getProperty((Object) STRINGS[3])).booleanValue()){
            if(!history.isEmpty()){
                zoomPanel=createZoomPanel();
                add(zoomPanel,new GridBagConstraints(1 + xOffset, 1 + yOffset, 1, 1, 0.0, 0.0, GridBagConstraints.LINE_END,GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
            }
        }

        // The motion listener goes on the new plot area because drag selection and hover
        // forwarding use plot coordinates.
        plotArea = new PlotArea(this, xAxisModel, yLeftAxisModel, yRightAxisModel);
        add(plotArea,  new GridBagConstraints(1 + xOffset, 2 + yOffset, 1, 1,
                                              1.0,
                                              1.0,
                                              GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH,
                                              new Insets(0, 0, 0, 0), 0, 0));
        plotArea.addMouseMotionListener(this);
        // The labels are created after the plot, and updateFonts runs last because it styles all
        // three labels and needs each of them to exist.
        addYLeftAxisLabel(chartInnerPadding, xOffset, yOffset);
        addYRightAxisLabel(chartInnerPadding, xOffset, yOffset);
        addXAxisLabel(chartInnerPadding, xOffset, yOffset);
        updateFonts();
    }

    /**
     * A String title becomes a dark blue JLabel, whose colour updateFonts then replaces with the
     * value under STRINGS[6]. Component titles are added as they are, and any other value adds
     * nothing. The title spans the rest of row 0 from the offset column.
     */
    protected void addTitle(Insets chartInnerPadding, final int xOffset, final int yOffset) {
        if(title instanceof String){
            title = new JLabel((String) title);
            ((JLabel)title).setForeground(new Color(0, 0, 102));
            add((JLabel)title, new GridBagConstraints(0 + xOffset, 0, GridBagConstraints.REMAINDER, 1, 0.0, 0.0,
                                                      GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
                                                      new Insets(chartInnerPadding.top, chartInnerPadding.left, 12, 0), 0, 0));
        } else if(title instanceof Component){
            add((Component)title, new GridBagConstraints(0 + xOffset, 0, GridBagConstraints.REMAINDER, 1, 0.0, 0.0,
                                                      GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
                                                      new Insets(chartInnerPadding.top, chartInnerPadding.left, 12, 0), 0, 0));
        }
    }

    /**
     * The label is empty when there is no x axis model or when the Boolean under STRINGS[43] is
     * true.
     */
    protected void addXAxisLabel(Insets chartInnerPadding, final int xOffset, final int yOffset) {
        if (this.xAxisModel != null && !((Boolean)this.getProperty((Object) STRINGS[43])).booleanValue()) {
            this.xAxisLabel = new JLabel(this.xAxisModel.getTitle());
        } else {
            this.xAxisLabel = new JLabel("");
        }
        add(this.xAxisLabel, new GridBagConstraints(1 + xOffset, 3 + yOffset, 1, 1,
                                                    0.0,
                                                    0.0,
                                                    GridBagConstraints.CENTER, GridBagConstraints.NONE,
                                                    new Insets(0, 0, chartInnerPadding.bottom, 0),
                                                    0, 0));
    }

    /**
     * The right label uses the same AxisLabel construction as the left one, differing only in its
     * column and in taking the right padding.
     */
    protected void addYRightAxisLabel(Insets chartInnerPadding, final int xOffset, final int yOffset) {
        if (this.yRightAxisModel != null) {
            this.yRightAxisLabel = new AxisLabel(this.yRightAxisModel.getTitle(), false,this);
        } else {
            this.yRightAxisLabel = new AxisLabel("", false,this);
        }
        add(this.yRightAxisLabel, new GridBagConstraints(2 + xOffset, 2 + yOffset, 1, 1,
                                                         0.0,
                                                         1.0,
                                                         GridBagConstraints.CENTER, GridBagConstraints.NONE,
                                                         new Insets(0, 0, 0, chartInnerPadding.right), 0, 0));
    }

    protected void addYLeftAxisLabel(Insets chartInnerPadding, final int xOffset, final int yOffset) {
        if (this.yLeftAxisModel != null) {
            this.yLeftAxisLabel = new AxisLabel(this.yLeftAxisModel.getTitle(), false,this);
        } else {
            this.yLeftAxisLabel = new AxisLabel("", false,this);

        }
        add(this.yLeftAxisLabel, new GridBagConstraints(0 + xOffset, 2 + yOffset, 1, 1,
                                                        0.0,
                                                        1.0,
                                                        GridBagConstraints.CENTER, GridBagConstraints.NONE,
                                                        new Insets(0, chartInnerPadding.left, 0, 0), 0, 0));
    }

    /**
     * Each font size is the property font's size plus the look-and-feel delta; for example, a
     * 12-point font with a delta of 2 becomes 14 points. The title is restyled only when it is a
     * Component, and all three axis labels share one font and one colour.
     */
    private void updateFonts() {
        if(title instanceof Component){
            Font titleFont = (Font) this.getProperty((Object) STRINGS[7]);
            final Font newFont = titleFont.deriveFont((float) (titleFont.getSize() + CustomMetalLookAndFeel.getFontSizeDelta()));
            ((Component)title).setForeground((Color)this.getProperty((Object) STRINGS[6]));
            ((Component)title).setFont(newFont);
        }


        Font axisFont = (Font) this.getProperty((Object) STRINGS[5]);
        Font newFont = axisFont.deriveFont((float) (axisFont.getSize() + CustomMetalLookAndFeel.getFontSizeDelta()));

        Color foreground = (Color) this.getProperty((Object) STRINGS[4]);
        this.xAxisLabel.setForeground(foreground);
        this.yLeftAxisLabel.setForeground(foreground);
        this.yRightAxisLabel.setForeground(foreground);
        this.xAxisLabel.setFont(newFont);
        this.yLeftAxisLabel.setFont(newFont);
        this.yRightAxisLabel.setFont(newFont);
    }

    /**
     * The column count comes from the Integer under STRINGS[1] when one is present. Otherwise,
     * with more than 8 models, it becomes size/4 + 1 if that is at most 4: 10 models give 3
     * columns and 12 give 4, while 16 would give 5 and so the default is kept. The rows are the
     * count divided by the columns, rounded up, so 10 models in 3 columns need 4 rows. The column
     * count must be positive.
     */
    private void populateLegend() {
        GridBagConstraints constraints = new GridBagConstraints(0, 0, 1, 1, 0, 0, GridBagConstraints.NORTHWEST,
                                                                GridBagConstraints.NONE, new Insets(0,0,0,8), 0, 0);
        // Add the legend items

        // firstly, calculate the number of columns
        int columns = ChartConstants.DEFAULT_LEGEND_COLUMNS;
        if (this.properties.get(STRINGS[1]) != null) {
            columns = ((Integer) this.properties.get(STRINGS[1])).intValue();
        } else {
            if (graphModels.size() > 8) {
                int suggestedVal = (graphModels.size() / 4) + 1;
                if (suggestedVal <= 4) {
                    columns = suggestedVal;
                }
            }
        }

        List list = new ArrayList(graphModels);

        int i = list.size();
        int rows = i % columns == 0 ? (i / columns) : (i / columns) + 1;

        // With the order flag under STRINGS[0] false, the legend lists the models in reverse.
        if (!((Boolean) this.properties.get(STRINGS[0])).booleanValue()) {
            Collections.reverse(list);
        }

        legendItems.clear();
        for (int mi = 0; mi < list.size(); mi++) {
            GraphModel model=(GraphModel)list.get(mi);
            LegendItem item = new LegendItem(this,model);
            item.setToolTipText(model.getToolTip());
            legendItems.add(item);
            legendPanel.add(item, constraints);

            // Items fill each column from top to bottom, and when gridy reaches the row count the
            // next item starts at the top of the next column; the 8-pixel right gap is chosen from
            // the column of the item just placed.
            constraints.gridy++;
            if (constraints.gridx == (columns - 1)) {
                constraints.insets = new Insets(0, 0, 0, 0);// to discard the last right padding added
            } else {
                constraints.insets = new Insets(0, 0, 0, 8);
            }
            if(constraints.gridy == rows) {
                constraints.gridy = 0;
                constraints.gridx++;
            }
        }

    }

    /**
     * Only a real change triggers a rebuild: an equal value does nothing, while a missing key or a
     * null value is always stored and rebuilt.
     */
    @Override
    public void setProperty(final String property, final Object value) {
        if ((this.properties.get(property) == null) ||
            (!this.properties.get(property).equals(value))) {
            this.properties.put(property, value);
            this.rebuild();
        }

    }

    // *** Implementation of the Chart interface ****

    @Override
    public JPanel asPanel() {
        return this;
    }

    /**
     * Returns the live map, so edits made through it take effect only at the next rebuild.
     */
    @Override
    public Map getProperties() {
        return properties;
    }

    /**
     * The model is stored in the slot for its alignment; any other alignment changes nothing but
     * still rebuilds. The new model is not registered as an axis listener here.
     */
    @Override
    public void setAxis(final AxisModel axisModel) {
        // 2 is the horizontal axis, 0 the left and 1 the right vertical axis
        int alignment = axisModel.getAlignment();
        if (alignment == 2) {
            this.xAxisModel = (ChartAxis) axisModel;
        } else if (alignment == 0) {
            this.yLeftAxisModel = (ChartAxis) axisModel;
        } else if (alignment == 1) {
            this.yRightAxisModel = (ChartAxis) axisModel;
        }
        rebuild();
    }

    @Override
    public Object getProperty(final String property) {
        return getProperties().get(property);
    }

    /**
     * Only the change from off to on rebuilds, which applies every change suppressed while
     * repainting was off.
     */
    @Override
    public void setAutomaticRepaintEnabled(final boolean value) {
        boolean old = this.automaticRepaint;
        this.automaticRepaint = value;
        if ((!old) && value) {
            this.rebuild();
        }
    }

    /**
     * Uses the same position numbers as setAxis, and any other position returns null.
     */
    @Override
    public AxisModel getAxis(final int position) {
        AxisModel axis = null;
        if (position == 2) {
            axis = this.xAxisModel;
        } else if (position == 0) {
            axis = this.yLeftAxisModel;
        } else if (position == 1) {
            axis = this.yRightAxisModel;
        }
        return axis;
    }

    /**
     * Painting must happen on the event dispatch thread, so calls from other threads hand the work
     * to it with invokeAndWait and block until the file has been written. The image format is the
     * name in STRINGS[58].
     */
    @Override
    public void exportImage(final String filePath) {
        if(!SwingUtilities.isEventDispatchThread()){
            try {
                SwingUtilities.invokeAndWait(new Runnable(){
                    @Override
                    public void run(){
                        try {
                            ImageIO.write((BufferedImage)ChartPanel.this.toImage(),STRINGS[58], new File(filePath));
                        } catch (Exception e) {}
                    }
                });
            } catch (Exception e) {}
        }else{
            try {
                ImageIO.write((BufferedImage)this.toImage(),STRINGS[58], new File(filePath));
            } catch (IOException e) {}
        }
    }

    /**
     * A panel that has never been laid out has zero width, so it is first sized to its preferred
     * size and laid out. Opacity is forced on during painting so that the background fills the
     * image, and is then restored to the value saved at the start.
     */
    @Override
    public Image toImage() {
        boolean isOpaque = isOpaque();
        Dimension size=this.getSize();
        if(size.width==0){
            //Layout not calculated yet
            size=this.getPreferredSize();
            setSize(size);
            doLayout();
        }
        setOpaque(true);
        BufferedImage image = ImageUtils.createCompatibleImage2(size.width, size.height);
        Graphics2D bufferg = image.createGraphics();
        bufferg.setClip(new Rectangle(0, 0, size.width, size.height));
        paint(bufferg);
        bufferg.dispose();
        setOpaque(isOpaque);
        return image;
    }


    @Override
    public Color getBackground() {
        // When the inherited background is null, a colour looked up through GraphicsUtil by the
        // name in STRINGS[59] is returned instead.
        return ( (super.getBackground() != null) ? super.getBackground() : GraphicsUtil.getColor(STRINGS[59]));
    }

    /**
     * Tears down in order: the models and legend items go first, then the look-and-feel, axis and
     * data listeners, and finally the plot area. Afterwards the panel reacts to none of those
     * events.
     */
    @Override
    public void dispose() {
        //First rid ourselves of the old listeners.
        this.graphModels.clear();
        for(int i=0;i<this.legendPanel.getComponentCount();i++){
            ((LegendItem)this.legendPanel.getComponent(i)).dispose();
        }
        this.legendPanel.removeAll();
        //Kill the listener from the environment data model
        CustomMetalLookAndFeel.removeChangeListener(this);
        if(xAxisModel!=null)xAxisModel.removeAxisListener(this);
        if(yLeftAxisModel!=null)yLeftAxisModel.removeAxisListener(this);
        if(yRightAxisModel!=null)yRightAxisModel.removeAxisListener(this);
        //Drop the default dataSet listener
        if(this.dataSet!=null){
            this.dataSet.removeDataListener(this);
            this.dataSet=null;
            this.dataRenderer=null;
            this.renderers.clear();
        }
        //Pass down the disposable call to the PlotArea object
        this.plotArea.dispose();
    }

    /**
     * The rebuild turns a String title into a label and places it.
     */
    @Override
    public void setTitle(final Object title) {
        this.title = title;
        rebuild();
    }

    // ***** Handling property change events *****

    @Override
    public void propertyChange(final PropertyChangeEvent e) {
        // Only the event named STRINGS[65] is handled; it restyles the legend items, fonts and
        // plot colours in place without a full rebuild.
        if (e.getPropertyName().equals(STRINGS[65])) {
            for (int i = 0; i < legendItems.size(); i++) {
                ( (LegendItem) legendItems.get(i)).updateLookAndFeel();
            }
            updateFonts();
            plotArea.updateColors();
            plotArea.repaint();
        }
    }

    /**
     * Any axis change rebuilds the whole layout, because axis titles, annotations and label texts
     * are read during buildLayout.
     */
    @Override
    public void axisChanged(final AxisModel axis) {
        rebuild();
    }

    /**
     * A listener on the environment data model
     */
    @Override
    public void dataAdded(final DataSet data, final DataSeries series) {
        // The new model uses the lineMode and dataRenderer from the last setDataSet call, and
        // updateAxes then rescales both axes to the changed set.
        addGraphModel(new GraphModel(series, lineMode, dataRenderer));
        updateAxes(data);
    }

    @Override
    public void dataRemoved(final DataSet data, final DataSeries series) {
        // Models are matched by series name, so only the first model with that name is removed.
        this.removeGraphModel(series.getName());
        updateAxes(data);
    }

    @Override
    public void dataChanged(final DataSet data, final DataSeries series) {
        GraphModel newModel = null;
        //Update only the series that was changed and leave the rest alone
        for (int i = 0; i < graphModels.size(); i++) {
            GraphModel model = (GraphModel) graphModels.get(i);
            if (model.getName().equals(series.getName())) {
                graphModels.remove(i);
                if(series instanceof IndexedDataSeries){
                    newModel=new GraphModel(series,lineMode,((IndexedDataSeries)series).getRenderer());
                }else{
                    newModel=new GraphModel(series,lineMode,dataRenderer);
                }
                graphModels.add(i, newModel);
                break;
            }
        }
        if (newModel != null) {
            newModel.getRenderer().setChart(this);

        }
        updateLegend();
        updateAxes(data);
        plotArea.repaint();
    }

    @Override
    public void copyData() {
        // The line separator is read from the system property named by STRINGS[2].
        String endOfLine = System.getProperty(STRINGS[2]);
        int tabDepth = 9;
        List seriesList = dataSet.getSeries();
        StringBuffer sb = new StringBuffer();
        //Output the headers
        sb.append(yLeftAxisModel.getTitle() + '\t');
        for (int seriesCnt = 0; seriesCnt < seriesList.size(); seriesCnt++) {
            //Assumption all series have the same name, domain and set of xpoints related to yaxis values.
            sb.append(((DataSeries) seriesList.get(seriesCnt)).getName());
            if (seriesCnt < seriesList.size() - 1) {
                sb.append('\t');
            }
        }
        sb.append(endOfLine);
        //Extend beyond the size of the series to add all the domain values
        for (int itemIx = 0; itemIx < ((DataSeries) seriesList.get(0)).getPointCount(); itemIx++) {
            for (int seriesCnt = 0; seriesCnt < (seriesList.size() + 1); seriesCnt++) {
                if (seriesCnt == 0) {
                    sb.append(((DataPoint) ((DataSeries) dataSet.getSeries().get(0)).getPoints().get(itemIx)).getX().toString());
                    if(ChartPanel.disableFlag)sb.append(((DataPoint) ((DataSeries) dataSet.getSeries().get(seriesCnt-1)).getPoints().get(itemIx)).getY().toString());

                }else {
                  sb.append(((DataPoint) ((DataSeries) dataSet.getSeries().get(seriesCnt-1)).getPoints().get(itemIx)).getY().toString());
                }
                //Add a tab
                if(seriesCnt==seriesList.size()){
                    sb.append(endOfLine);
                    if(ChartPanel.disableFlag)sb.append('\t');
                }else sb.append('\t');
            }
            //Output the data collected so far as formatted text to the clipboard
            StringSelection ss = new StringSelection(sb.toString());
            Toolkit.getDefaultToolkit().getSystemClipboard().setContents(ss, this);
        }
    }


    /**
     * Asks for a target file, starting in dirName when it is given. A name without a dot gets the
     * extension from STRINGS[60], but only while the CSV filter is selected.
     */
    @Override
    public void saveCsv(String dirName) {
        String endOfLine = System.getProperty(STRINGS[2]);
        JFileChooser fileChooser = null;
        if (dirName == null){
            fileChooser = new JFileChooser();
        }else{
            fileChooser = new JFileChooser(dirName);
        }
        final FileFilter filter=new FileFilter() {
            @Override
            public boolean accept(File f) {
                return f.isDirectory() || (f.getName().endsWith(".csv"));
            }

            @Override
            public String getDescription() {
                return "CSV files";
            }
        };
        fileChooser.setFileFilter(filter);
        int status=fileChooser.showSaveDialog(ChartPanel.this);
        if(status==JFileChooser.APPROVE_OPTION){
            File selectedFile = fileChooser.getSelectedFile();
            if(fileChooser.getFileFilter()==filter &&
                    fileChooser.getSelectedFile().toString().lastIndexOf('.')==-1)selectedFile=new File(fileChooser.getSelectedFile().getPath()+STRINGS[60]);

            //Gather the unique set of xDomain values
            List xDomain = new Vector();
            for (int ix = 0; ix < dataSet.getSeriesCount(); ix++) {
                List pointList = ((DataSeries) dataSet.getSeries().get(ix)).getXValues();
                for (int iX = 0; iX < pointList.size(); iX++) {

                    if (!xDomain.contains(pointList.get(iX))){
                        xDomain.add(pointList.get(iX));
                    }
                }
            }
            //For each series in the list, iterate on the unique set of xDomain values
            //and set the Y in the correspondent column
            //dataItem[series][rowValue]
            Object[][] dataItem = new Object[dataSet.getSeriesCount()][xDomain.size()];
            for (int ixLine = 0; ixLine < xDomain.size(); ixLine++) {
                for (int ix = 0; ix < dataSet.getSeriesCount(); ix++) {
                    //The series are row oriented. which is not what we want
                    List pointList = ((DataSeries) dataSet.getSeries().get(ix)).getPoints();
                    for (int ixPoint = 0; ixPoint < pointList.size(); ixPoint++) {
                        //If we match our search, assign the yValue to the corresponding xDomainvalue
                        //Only exact matches of the x value are printed.
                        if (((DataPoint) pointList.get(ixPoint)).getX().equals(xDomain.get(ixLine))) {
                            dataItem[ix][ixLine] = ((DataPoint) pointList.get(ixPoint)).getY();
                        }

                    }
                }
            }
            try {
                //Create file
                FileWriter writer = new FileWriter(selectedFile);
                //Write the header
                List<DataSeries> list = dataSet.getSeries();
                writer.write(yLeftAxisModel.getTitle() + ',');
                for (int ix = 0; ix < list.size(); ix++) {
                    writer.write(((DataSeries) list.get(ix)).getName());
                    if (ix < list.size() - 1){
                        writer.write(',');
                    }
                }
                writer.write(endOfLine);
                //Write the data
                for (int ixRow = 0; ixRow < xDomain.size(); ixRow++) {
                    for (int ixCol = 0; ixCol < (dataSet.getSeriesCount() + 1); ixCol++) {
                        if (ixCol != 0) {
                            if (dataItem[ixCol - 1][ixRow] != null) {
                                writer.write(dataItem[ixCol - 1][ixRow].toString());
                            }
                        } else {
                            writer.write(xDomain.get(ixRow).toString());
                        }
                        //Write the column separator if not yet at end of line
                        if (ixCol == dataSet.getSeriesCount()){
                            writer.write(endOfLine);
                        }else{
                            writer.write(',');
                        }

                    }
                }
                writer.close();
            } catch (IOException ioe) {
                ioe.printStackTrace();
            }
        }
    }

    @Override
    public void saveCsvDialog() {
        saveCsv(null);
    }

    @Override
    public void lostOwnership(Clipboard clipboard, Transferable contents) {
    }

    @Override
    public void mouseClicked(MouseEvent e) {
        // The menu works only when the Boolean under STRINGS[61] is true; initProperties sets no
        // default for it, so it stays off until a caller supplies it.
        if(getProperty(STRINGS[61])!=null&&((Boolean)getProperty(STRINGS[61])).booleanValue()){
            if (e.getButton() == MouseEvent.BUTTON3) {
                // The menu is built once, on the first right click, and reused; its three items
                // save CSV, copy the table and export an image.
                if (contextMenu == null) {
                    contextMenu = new JPopupMenu();
                    JMenuItem item1 = new JMenuItem(STRINGS[64]);
                    JMenuItem item2 = new JMenuItem(STRINGS[62]);
                    item1.addActionListener(new ActionListener() {
                        @Override
                        public void actionPerformed(ActionEvent e) {
                            contextMenu.setVisible(false);
                            saveCsvDialog();
                        }
                    });
                    item2.addActionListener(new ActionListener() {
                        @Override
                        public void actionPerformed(ActionEvent e) {
                            contextMenu.setVisible(false);
                            copyData();
                        }
                    });
                    contextMenu.add(item1);
                    contextMenu.add(item2);
                    JMenuItem item3 = new JMenuItem(STRINGS[63]);
                    item3.addActionListener(new ActionListener() {
                        @Override
                        public void actionPerformed(ActionEvent e) {
                            contextMenu.setVisible(false);
                            JFileChooser fc = new JFileChooser();
                            final FileFilter filter = null;
                            // The chosen path is used as it is, and the image is written in the
                            // STRINGS[58] format whatever extension the name has.
                            if (fc.showSaveDialog(null) == JFileChooser.APPROVE_OPTION) {
                                String filePath = fc.getSelectedFile().getPath();
                                exportImage(filePath);
                            }
                        }
                    });
                    contextMenu.add(item3);

                }
                // JPopupMenu.setLocation takes screen coordinates, so the event's offset within
                // its component is added to that component's location on screen.
                Point location = e.getComponent().getLocationOnScreen();
                location.x += e.getX();
                location.y += e.getY();
                contextMenu.setLocation(location);
                contextMenu.setVisible(true);
            } else if (contextMenu != null) contextMenu.setVisible(false);
        }
    }

    @Override
    public void mouseEntered(MouseEvent e) {
    }

    @Override
    public void mouseExited(MouseEvent e) {
        // Leaving the panel is forwarded to the renderers as a move event and followed by a
        // repaint of the plot.
        if(dataRenderer instanceof MouseMotionListener)((MouseMotionListener)dataRenderer).mouseMoved(e);
        for(Iterator i=renderers.iterator();i.hasNext();){
            ChartRenderer r=(ChartRenderer)i.next();
            if(r instanceof MouseMotionListener)((MouseMotionListener)r).mouseMoved(e);
        }
        plotArea.repaint();
    }

    @Override
    public void mousePressed(MouseEvent e) {
    }

    @Override
    public void mouseReleased(MouseEvent e) {
        // A zoom happens only when zoom is enabled, the release comes from the plot area with the
        // left button, and a drag was recorded first.
        if(((Boolean)getProperty(STRINGS[3])).booleanValue()&&e.getComponent()==plotArea){
            if(e.getButton()==MouseEvent.BUTTON1){
                if(this.dragging){
                    zoomToSelection(e);
                }

            }
        }
    }

    /**
     * Walks the data set's x values in order. _start becomes the first value at or to the right of
     * the release point, and _end the value just before the first one at or to the right of the
     * drag start. With x 10, 20, 30, 40 at screen 100, 200, 300, 400, a drag from 150 to 350
     * yields 10 to 40. Dragging from right to left makes start less than or equal to end, and
     * (null, null) is returned.
     */
    private AxisRange findRange(Object min, Object max, MouseEvent e) {
        Object _end = null;
        Object _start = null;

        Object prev = null;
        for (Object o : dataSet.getXValues()) {
            double coord = plotArea.toScreenX(o);
            // When the drag starts left of the first point, prev is still null on the first match,
            // so _end stays null and is set to the first value on the next step.
            if (coord >= e.getX() && _start == null) {
                _start = o;
            }
            if (coord >= dragStart.x && _end == null) {
                _end = prev;
            }
            prev = o;
        }

        // Unmatched bounds fall back to the ends of the x axis.
        if (_start == null) {
            _start = max;
        }
        if (_end == null) {
            _end = min;
        }

        if (_end instanceof Comparable && _start instanceof Comparable && ((Comparable) _start).compareTo(_end) <= 0) {
            return new AxisRange(null, null);
        } else {
            return new AxisRange(_end, _start);
        }
    }

    /**
     * Ends the drag and narrows every series to the chosen range. A range that equals the whole
     * axis, compared by identity with the axis's first and last values, records nothing and
     * changes nothing.
     */
    private void zoomToSelection(MouseEvent e) {
        dragging = false;
        Object min = xAxisModel.getValues().get(0);
        Object max = xAxisModel.getValues().get(xAxisModel.getValues().size() - 1);

        AxisRange range = findRange(min, max, e);
        if (!range.isValid()) {
            return;
        }

        if (range.getStart() == min && range.getEnd() == max) {
            return;
        }

        List<DataSeries> list = dataSet.getSeries();
        List<DataSeries> visible = new ArrayList<DataSeries>();
        List<DataSeries> all = new ArrayList<DataSeries>();

        // Create a range limited dataSet
        for (Iterator<DataSeries> it = list.iterator(); it.hasNext();) {
            DataSeries series = it.next();
            int matchStart = series.getXValues().indexOf(range.getStart());
            int matchEnd = series.getXValues().indexOf(range.getEnd());

            // indexOf finds the inclusive end, and subList's end bound is exclusive, so it is
            // raised by one: with x [10, 20, 30, 40] and a range of 20 to 30, subList(1, 3) gives
            // [20, 30]. Each series must contain both bounds.
            matchEnd++;
            DataSeries limited=null;
            DataSeries full=null;
            if(series instanceof IndexedDataSeries){
                IndexedDataSeries indexed = (IndexedDataSeries)series;
                limited=new IndexedDataSeries(indexed,indexed.getRenderer());
                limited.setType(indexed.getType());
                limited.setValues(indexed.getXValues().subList(matchStart, matchEnd), indexed.getYValues().subList(matchStart, matchEnd));
                full=new IndexedDataSeries(indexed,indexed.getRenderer());
                full.setType(indexed.getType());
                full.setValues(indexed.getXValues(), indexed.getYValues());
            }else{
                limited=DataSeries.create(series.getName(), series.getType(), series.getXValues().subList(matchStart, matchEnd), series.getYValues().subList(matchStart, matchEnd));
                full = DataSeries.create(series.getName(), series.getType(), series.getXValues(), series.getYValues());
            }
            limited.setStyle(series.getStyle());
            visible.add(limited);
            all.add(full);
        }

        // clip annotations
        List<Annotation> lines = clipAnnotations(range.getStart(), range.getEnd(), xAxisModel.getLines());
        List<Annotation> ranges = clipAnnotations(range.getStart(), range.getEnd(), xAxisModel.getRanges());

        // The entry keeps the state from before this zoom, so the undo buttons can return to it.
        HistoryEntry entry = new HistoryEntry(dataSet, xAxisModel.getLines(), xAxisModel.getRanges());
        history.push(entry);

        // The data is applied first because its updateAxes call replaces xAxisModel through
        // setAxis; the clipped annotations are then added to the axis that is now in place.
        applyZoomedData(visible);
        applyAnnotations(lines, ranges);

        rebuild();
    }

    /**
     * The first series decides which setDataSet is used: IndexedDataSeries members bring their own
     * renderers, and other series share dataRenderer. The listener is attached only while
     * automatic repaint is on.
     */
    private void applyZoomedData(List<DataSeries> visible) {
        DataSeries[] s = new DataSeries[visible.size()];
        DataSet ds = new DataSet(visible.toArray(s));
        if(visible.get(0) instanceof IndexedDataSeries){
            setDataSet(ds, lineMode, automaticRepaint);
            updateAxes(ds);
        }else{
            setDataSet(ds, lineMode, dataRenderer, automaticRepaint);
            updateAxes(ds);
        }
    }

    /**
     * Only RangeAnnotation and LineAnnotation instances are added, with ranges first and any other
     * Annotation types skipped.
     */
    private void applyAnnotations(List<Annotation> lines, List<Annotation> ranges) {
        if (!ranges.isEmpty()) {
            for (Annotation annotation : ranges) {
                if (annotation instanceof RangeAnnotation) {
                    RangeAnnotation rl = (RangeAnnotation)annotation;
                    xAxisModel.addRange(rl.getStart(), rl.getEnd(), rl.getColor());
                }
            }
        }

        if (!lines.isEmpty()) {
            for (Annotation annotation : lines) {
                if (annotation instanceof LineAnnotation) {
                    LineAnnotation dl = (LineAnnotation)annotation;
                    xAxisModel.addLine(dl.getFrom(), dl.getTo());
                }
            }
        }
    }

    /**
     * With toFirst, the oldest entry, which is the state before the first zoom, is restored and
     * the history is emptied; otherwise one level is popped. The current set is disposed before
     * the stored one returns. An empty history does nothing.
     */
    private void undoZoom(boolean toFirst) {
        if (!history.isEmpty()) {
            HistoryEntry entry;
            if (toFirst) {
                entry = history.firstElement();
                history.clear();

            } else {
                entry = history.pop();
            }

            DataSet ds = entry.getDataSet();

            dataSet.dispose();
            if(ds.getSeries().get(0) instanceof IndexedDataSeries){
                this.setDataSet(ds, lineMode, automaticRepaint);
            }else{
                setDataSet(ds, lineMode, dataRenderer, automaticRepaint);
            }

            updateAxes(ds);
            // The stored annotations are added again after updateAxes, which may install a new x
            // axis model.
            if (entry.getSpans() != null) {
                for (RangeAnnotation annotation : entry.getSpans()) {
                    xAxisModel.addRange(annotation.getStart(), annotation.getEnd(), annotation.getColor());
                }
            }

            if (entry.getLines() != null) {
                for (LineAnnotation annotation : entry.getLines()) {
                    xAxisModel.addLine(annotation.getFrom(), annotation.getTo());
                }
            }

            rebuild();
        }
    }

    /**
     * Keeps annotations that overlap min to max and clamps them to those bounds. With bounds 20 to
     * 30, an annotation from 10 to 25 becomes 20 to 25 and one from 25 to 40 becomes 25 to 30,
     * while one from 30 to 40 collapses to a point and is dropped. The type of the first element
     * decides the type of every copy, and a null list gives an empty result.
     */
    private List<Annotation> clipAnnotations(Object min, Object max, List<? extends Annotation> annotations) {
        List<Annotation> clipped = new ArrayList<Annotation>();
        if (annotations != null) {
            for (Annotation annotation : annotations) {
                Object start = annotation.getStart();
                Object end = annotation.getEnd();
                if (((Comparable) end).compareTo(min) >= 0 && ((Comparable) start).compareTo(max) <= 0) {
                    Object s = ((Comparable) start).compareTo(min) < 0 ? min : start;
                    Object e = ((Comparable) end).compareTo(max) > 0 ? max : end;
                    if (!s.equals(e)) {
                        if (annotations.get(0) instanceof LineAnnotation) {
                            clipped.add(new LineAnnotation(s, e));
                        } else {
                            clipped.add(new RangeAnnotation(s, e));
                        }
                    }
                }
            }
        }
        return clipped;
    }


    @Override
    public void mouseDragged(MouseEvent e) {
        // Only the first drag event records the start point; later events in the same drag are
        // ignored until zoomToSelection clears the flag.
        if(((Boolean)getProperty((Object) STRINGS[3])).booleanValue()&&!this.dragging){
            this.dragStart=e.getPoint();
            this.dragging=true;
        }
    }

    @Override
    public void mouseMoved(MouseEvent e) {
        // Renderers that listen for motion get the event before the plot repaints, so any hover
        // drawing they keep is current for the repaint.
        if(dataRenderer instanceof MouseMotionListener)((MouseMotionListener)dataRenderer).mouseMoved(e);
        for(Iterator i=renderers.iterator();i.hasNext();){
            ChartRenderer r=(ChartRenderer)i.next();
            if(r instanceof MouseMotionListener)((MouseMotionListener)r).mouseMoved(e);
        }
        plotArea.repaint();
    }

    /**
     * Holds the lower and upper x values of a selection; findRange signals a rejected selection
     * with null bounds, which isValid reports as false.
     */
    private static class AxisRange {
        Object start;
        Object end;

        public AxisRange(Object start, Object end) {
            this.start = start;
            this.end = end;
        }

        public Object getStart() {
            return start;
        }

        public Object getEnd() {
            return end;
        }

        public boolean isValid() {
            if (start == null || end == null) {
                return false;
            } else {
                return true;
            }
        }

    }

    /**
     * Paints a square filled with paintColor, inset by 2 pixels, with a 1-pixel light grey
     * outline. At the 25 by 25 size used in buildLayout, the fill covers 21 by 21 pixels from (2,
     * 2). The normal label painting follows on top, and buildLayout sets paintColor directly.
     */
    static class ColorSwatch extends JLabel {

        private Color paintColor;
        private int width;
        private int height;

        ColorSwatch(int aWidth, int aHeight, Color aColor) {
            width = aWidth;
            height = aHeight;
            paintColor = aColor;
            setPreferredSize(new Dimension(width, height));
        }

        public void setPaintColor(Color c) {
            this.paintColor = c;
        }

        @Override
        public void paint(Graphics g) {
            g.setColor(paintColor);
            g.fillRect(2, 2, width - 4, height - 4);
            g.setColor(Color.LIGHT_GRAY);
            g.drawRect(0, 0, width - 1, height - 1);
            super.paint(g);
        }
    }


    /**
     * Holds the data set and annotation lists passed in as references, not copies; undoZoom
     * restores the chart from them.
     */
    private class HistoryEntry {
        private DataSet dataSet;
        private List<LineAnnotation> lines;
        private List<RangeAnnotation> spans;

        public HistoryEntry(DataSet dataSet, List<LineAnnotation> lines, List<RangeAnnotation> spans) {
            this.dataSet = dataSet;
            this.lines = lines;
            this.spans = spans;
        }

        public DataSet getDataSet() {
            return dataSet;
        }


        public List<LineAnnotation> getLines() {
            return lines;
        }


        public List<RangeAnnotation> getSpans() {
            return spans;
        }
    }

    /**
     * Two buttons in a row: the first (STRINGS[56]) returns to the state before any zoom, and the
     * second (STRINGS[57]) undoes one zoom step. Because buildLayout recreates this panel, it
     * always reflects the current history.
     */
    private JPanel createZoomPanel() {
        final JPanel res = new JPanel();
        res.setLayout(new BoxLayout(res, BoxLayout.X_AXIS));

        JButton allButton = new JButton(STRINGS[56]);
        allButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                undoZoom(true);
            }
        });

        res.add(allButton);

        JButton back = new JButton(STRINGS[57]);
        back.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                undoZoom(false);
            }
        });

        res.add(back);

        return res;
    }


}
