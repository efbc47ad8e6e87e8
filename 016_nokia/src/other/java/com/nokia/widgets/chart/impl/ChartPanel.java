/*
 * Builds a Swing chart panel: a title, a legend, axis labels and a ChartGraph plotting area, all
 * placed in one GridBagLayout. Series arrive either as a ChartSeries list or as a DataSet whose
 * series are wrapped in ChartSeries. The panel then listens to that dataset and to the three axis
 * models. Chart settings live in a property map seeded with defaults before the first layout reads
 * them. setProperty, setAxis and axis events call refreshChart, which discards and rebuilds every
 * child while automatic repaint is on. A left-button drag over the graph zooms into an x range;
 * each zoom pushes the previous dataset and x-axis annotations onto a stack that undo and revert
 * buttons pop. The panel also exports its data as CSV, as tab-separated clipboard text, or as an
 * image.
 */
package com.nokia.widgets.chart.impl;

import com.nokia.laf.NokiaLookAndFeel;

import com.nokia.laf.util.GraphicsUtil;

import com.nokia.widgets.chart.Axis;
import com.nokia.widgets.chart.AxisFactory;
import com.nokia.widgets.chart.ChartAxis;
import com.nokia.widgets.chart.ChartComponent;
import com.nokia.widgets.chart.ChartConstants;
import com.nokia.widgets.chart.ChartListener;
import com.nokia.widgets.chart.data.AxisDataSet;
import com.nokia.widgets.chart.data.DataListener;
import com.nokia.widgets.chart.data.DataPoint;
import com.nokia.widgets.chart.data.DataSeries;
import com.nokia.widgets.chart.data.DataSet;
import com.nokia.widgets.chart.impl.AxisImpl.Annotation;
import com.nokia.widgets.chart.impl.AxisImpl.LabelEntry;
import com.nokia.widgets.chart.impl.AxisImpl.LineAnnotation;
import com.nokia.widgets.labels.LabelComponent;
import com.nokia.widgets.util.IconUtils;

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
import java.util.Collection;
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
 * The constructor registers the panel with its three axis models, and setDataSet can register it
 * with a dataset. It also receives font-change events and its own mouse clicks, and the graph's
 * motion events once buildLayout has added it there.
 */
public class ChartPanel
    extends JPanel
    implements ChartComponent,
               ChartListener,
               PropertyChangeListener,
               DataListener,
               ClipboardOwner,
		MouseListener, MouseMotionListener {

  /**
   * Many loops and branch chains below test this flag. While it is false, loops run to completion
   * and each guarded chain stops at its first matching case.
   */
  public static boolean DEBUG = false;

  // string table, decoded once when the class is loaded
  private static final String[] STRINGS;

  static {
    // Sized to 92 because the highest index read is 91, the undo button text.
    String[] strings = new String[92];
    for( int i = 0; i < strings.length; i++){
      strings[ i] = decode( "");
    }
    STRINGS = strings;
  }

  /**
   * XORs each character with a key chosen by its position modulo 5; for example position 7 gives 7
   * % 5 = 2 and uses key 61. The result is interned so that equal keys share one String instance.
   */
  private static String decode( String encoded){
    char[] chars = encoded.toCharArray();
    for( int i = 0; i < chars.length; i++){
      int key;
      switch( i % 5){
        case 0:
          key = 57;
          break;
        case 1:
          key = 27;
          break;
        case 2:
          key = 61;
          break;
        case 3:
          key = 101;
          break;
        default:
          key = 76;
          break;
      }
      chars[ i] = (char) (chars[ i] ^ key);
    }
    return new String( chars).intern();
  }

  /**
   * Holds either a String or a Component; addTitle replaces a String with a JLabel on the first
   * layout and keeps that label here.
   */
  private Object title;
  // model used for rendering the chart.
  private AxisImpl xAxisModel;
  private AxisImpl yLeftAxisModel;
  private AxisImpl yRightAxisModel;
  /**
   * Series drawn and listed in the legend, in legend order; getGraphModels returns this live list,
   * not a copy.
   */
  private List<ChartSeries> graphModels = new ArrayList<ChartSeries>();

  // UI items
  private JPanel bottomPanel;
  private JPanel legendContainer;
  private Border emptyBorder;
  private ChartGraph graphPanel;
  private JLabel xAxisLabel;
  private ChartLabel yLeftLabel;
  private ChartLabel yRightLabel;

  // internal chart properties
  private Map properties;

  /**
   * While false, refreshChart does nothing; setAutomaticRepaintEnabled runs one refresh when the
   * flag goes from false to true.
   */
  private boolean automaticRepaint;

  // custom renderer for creating the graph instead of using one of the renderers available by default
  private ChartAxis customRenderer;

  /**
   * LegendItemPanel instances created by the last layoutLegend, kept so that propertyChange can
   * update their fonts.
   */
  private List legendItems;

  /**
   * setGraphModelList replaces this with a new DataSet built from the series, and both setDataSet
   * overloads then overwrite it with the caller's object.
   */
  private DataSet dataSet;
  /**
   * Renderer given to series created from dataset events and zoom changes when they carry no
   * renderer of their own; it may be null.
   */
  private ChartAxis dataSetRenderer;
  /**
   * Distinct renderers of the current series, rebuilt by setGraphModelList; mouse moves are
   * forwarded to each of them.
   */
  private Set<ChartAxis> renderers;

  /**
   * Passed to every ChartSeries that the panel creates itself from dataset callbacks or zoom
   * changes.
   */
  private boolean ordered;

  private ColorSwatch colorSwatch;
  private JPopupMenu popupMenu;
  /**
   * Set by the first mouseDragged event and cleared by applyZoom, so dragStart always holds where
   * the current drag began.
   */
  private boolean dragging;
  private Point dragStart;
  /**
   * Earlier datasets and annotations, newest on top. Whether it is empty decides if the undo
   * toolbar appears and how one legend alignment is anchored.
   */
  private Stack<ZoomState> zoomStack = new Stack<ZoomState>();
  private JPanel toolbar;

  public ChartPanel( Object title, AxisImpl xAxisModel, AxisImpl yLeftAxisModel, AxisImpl yRightAxisModel) {
    this( title, xAxisModel, yLeftAxisModel, yRightAxisModel, null);
  }

  /**
   * The map is filled in three steps: defaults first, then the caller's entries, which override
   * any default with an equal key. Only then does buildLayout read it. The axis listeners are
   * added after the layout exists, because their callbacks rebuild it.
   */
  public ChartPanel( Object title, AxisImpl xAxisModel, AxisImpl yLeftAxisModel, AxisImpl yRightAxisModel, Map properties) {
    // The panel uses a GridBagLayout and is double-buffered.
    super(new GridBagLayout(), true);
    automaticRepaint = true;
    emptyBorder = BorderFactory.createEmptyBorder();
    legendItems = new ArrayList();
    ordered = true;

    this.title = title;
    this.xAxisModel = xAxisModel;
    this.yLeftAxisModel = yLeftAxisModel;
    this.yRightAxisModel = yRightAxisModel;
    renderers = new HashSet<ChartAxis>();

    // ensure the default properties are set first
    initDefaultProperties();

    if( properties != null){
      setChartProperties( properties);
    }

    buildLayout();

    if( this.xAxisModel != null){
      this.xAxisModel.addListener( this);
    }

    if( this.yLeftAxisModel != null){
      this.yLeftAxisModel.addListener( this);
    }

    if( this.yRightAxisModel != null){
      this.yRightAxisModel.addListener( this);
    }

    // Only the panel itself gets a mouse listener here; buildLayout adds the motion listener to
    // each new graph panel.
    addMouseListener(this);
  }

  public void reset(){
    clearChart();
    graphPanel.reset();
  }

  /**
   * The axis types come from the first point of the first series. Double or Float gives a double
   * axis, Date a date axis, Long a long axis, and any other type the default axis. Type 0 is the
   * left y axis and type 2 is the x axis. Nothing happens if there are no series or the first
   * series has no points. Each setAxis call refreshes the whole layout, and the x label text is
   * read from the rebuilt label. For example, Integer x with Double y gives a double left axis and
   * a default x axis.
   */
  public void updateAxes( DataSet ds){
    boolean debug = ChartPanel.DEBUG;
    if( ds.getSeries().size() > 0 && ((DataSeries) ds.getSeries().get( 0)).getSize() > 0){
      DataPoint data = (DataPoint) ((DataSeries) ds.getSeries().get( 0)).getPoints().get( 0);
      if( data != null){
        // left y axis, chosen by the type of the y values
        yAxis:
        {
          if( data.getY() instanceof Double || data.getY() instanceof Float){
            // The current label text is passed on so that the new axis keeps the displayed title.
            setAxis(  AxisFactory.createDoubleAxis( 0, yLeftLabel.getText(), ds.getYValues()));
            if( !debug) break yAxis;
          }
          if( data.getY() instanceof Date){
            setAxis(  AxisFactory.createDateAxis( 0, yLeftLabel.getText(), ds.getYValues()));
            if( !debug) break yAxis;
          }
          if( data.getY() instanceof Long){
            setAxis(  AxisFactory.createLongAxis( 0, yLeftLabel.getText(), ds.getYValues()));
            if( debug) {
                setAxis(  AxisFactory.createDefaultAxis( 0, yLeftLabel.getText(), ds.getYValues()));
            }
          }else{
            setAxis(  AxisFactory.createDefaultAxis( 0, yLeftLabel.getText(), ds.getYValues()));
          }
        }

        // x axis, chosen by the type of the x values
        if( data.getX() instanceof Double || data.getX() instanceof Float){
          setAxis(  AxisFactory.createDoubleAxis( 2, xAxisLabel.getText(), ds.getXValues()));
          if( !debug) return;
        }
        if( data.getX() instanceof Date){
          setAxis(  AxisFactory.createDateAxis( 2, xAxisLabel.getText(), ds.getXValues()));
          if( !debug) return;
        }
        if( data.getX() instanceof Long){
          setAxis(  AxisFactory.createLongAxis( 2, xAxisLabel.getText(), ds.getXValues()));
          if( !debug) return;
        }
        setAxis(  AxisFactory.createDefaultAxis( 2, xAxisLabel.getText(), ds.getXValues()));
      }
    }
  }

  /**
   * A previous dataset is detached first, so its events no longer rebuild the series. Its renderer
   * is forgotten as well.
   */
  public void setGraphModels( List<ChartSeries> graphModelList){
    // if a dataset was set previously, disconnect it
    if( dataSet != null){
      dataSet.removeDataListener( this);
      dataSet = null;
      dataSetRenderer = null;
    }

    setGraphModelList( graphModelList);
  }

  /**
   * Every series of the dataset is wrapped with the one given renderer. The old listener is
   * removed before setGraphModelList replaces dataSet. With register set, later series changes in
   * this dataset come back through onSeriesAdded, onSeriesChanged and onSeriesRemoved.
   */
  public void setDataSet( DataSet dataSet, boolean ordered, ChartAxis renderer, boolean register){
    boolean debug = ChartPanel.DEBUG;
    // if a dataset was set previously, disconnect it
    if( this.dataSet != null){
      this.dataSet.removeDataListener( this);
    }

    // convert the dataset list of graph models, each with its own renderer
    Iterator it = dataSet.getSeries().iterator();
    List<ChartSeries> graphModelList = new ArrayList<ChartSeries>();
    while( it.hasNext()){
      DataSeries dso = (DataSeries) it.next();
      graphModelList.add( new ChartSeries( dso, ordered, renderer));
      if( debug) break;
    }

    // set the list of graph models (internally same as adding graph model individually)
    setGraphModelList( graphModelList);

    // set the current dataset
    this.dataSet = dataSet;
    // This overwrites the internal DataSet built by setGraphModelList, so export, copy and zoom
    // work on the caller's object.
    this.dataSetRenderer = renderer;
    this.ordered = ordered;

    if( register){
      this.dataSet.addDataListener( this);
    }
  }

  /**
   * Only series that are AxisDataSet are kept, each with its own renderer; other series are
   * dropped. dataSetRenderer keeps its previous value.
   */
  public void setDataSet( DataSet dataSet, boolean ordered, boolean register){
    boolean debug = ChartPanel.DEBUG;
    // if a dataset was set previously, disconnect it
    if( this.dataSet != null){
      this.dataSet.removeDataListener( this);
    }

    // convert the dataset list of graph models, each with its own renderer
    Iterator it = dataSet.getSeries().iterator();
    List<ChartSeries> graphModelList = new ArrayList<ChartSeries>();
    while( it.hasNext()){
      Object o = it.next();
      if( o instanceof AxisDataSet){
        AxisDataSet dso = (AxisDataSet) o;
        graphModelList.add( new ChartSeries( dso, ordered, dso.getRenderer()));
      }
      if( debug) break;
    }

    // set the list of graph models (internally same as adding graph model individually)
    setGraphModelList( graphModelList);

    // set the current dataset
    this.dataSet = dataSet;
    this.ordered = ordered;

    if( register){
      this.dataSet.addDataListener( this);
    }
  }


  /**
   * The renderer must know its chart before the repaint draws it. The series is also appended to
   * dataSet so that export and zoom see it.
   */
  public void addGraphModel( ChartSeries graphModel){
    graphModel.getRenderer().setChart( this);
    graphModels.add( graphModel);
    rebuildLegend();
    graphPanel.repaint();

    // add new data to dataset
    if( dataSet != null){
      dataSet.addSeries( graphModel.getSeries());
    }
  }

  /**
   * Removes the first series whose label equals the given one. Breaking right after the removal
   * keeps the for-each iterator from failing on the changed list. An unknown label removes nothing
   * but still rebuilds the legend.
   */
  public void removeGraphModel( String label){
    boolean debug = DEBUG;
    for( ChartSeries gm : graphModels){
      if( gm.getLabel().equals( label)){
        graphModels.remove( gm);
        if( !debug) break;
      }
      if( debug) break;
    }

    rebuildLegend();
    graphPanel.repaint();
  }

  /**
   * Keeps the axis label and the graph in step with the new model, and a null model blanks the
   * label. Unlike setAxis, no layout rebuild follows.
   */
  public void setXAxisModel( AxisImpl xAxisModel){
    this.xAxisModel = xAxisModel;

    if( this.xAxisModel != null){
      xAxisLabel.setText( this.xAxisModel.getLabel());
      if( DEBUG) xAxisLabel.setText( "");
    }else{
      xAxisLabel.setText( "");
    }
    graphPanel.setXAxisModel( this.xAxisModel);
  }

  public void setYLeftAxisModel( AxisImpl yAxisModel){
    this.yLeftAxisModel = yAxisModel;

    if( this.yLeftAxisModel != null){
      yLeftLabel.setText( this.yLeftAxisModel.getLabel());
      if( DEBUG) yLeftLabel.setText( "");
    }else{
      yLeftLabel.setText( "");
    }
    graphPanel.setYLeftAxisModel( this.yLeftAxisModel);
  }

  public void setYRightAxisModel( AxisImpl yAxisModel){
    this.yRightAxisModel = yAxisModel;

    if( this.yRightAxisModel != null){
      yRightLabel.setText( this.yRightAxisModel.getLabel());
      if( DEBUG) yRightLabel.setText( "");
    }else{
      yRightLabel.setText( "");
    }
    graphPanel.setYRightAxisModel( this.yRightAxisModel);
  }

  /**
   * Use this renderer instead of the default ones.
   */
  public void setCustomRenderer( ChartAxis renderer){
    this.customRenderer = renderer;
  }

  public ChartAxis getCustomRenderer(){
    return this.customRenderer;
  }

  public List<ChartSeries> getGraphModels(){
    return graphModels;
  }


  /**
   * Merges into the existing map, so keys not given keep their values; nothing is refreshed.
   */
  public void setChartProperties( Map properties){
    this.properties.putAll( properties);
  }

  public Object getProperty( Object key){
    return properties.get( key);
  }


  public void setGraphPaintingEnabled( boolean paintGraph){
    graphPanel.setGraphPaintingEnabled( paintGraph);
    if( paintGraph){
      graphPanel.repaint();
    }
  }

  public AccessibleContext getGraphAccessibleContext() {
    return (graphPanel == null) ?
            null : graphPanel.getAccessibleContext();
  }

  /**
   * Enables and disables editing of the legend items.
   * @param enabled
   */
  public void setEditingEnabled( boolean enabled){
    boolean debug = DEBUG;
    Component [] comp = legendContainer.getComponents();
    for( int i=0; i<comp.length; i++){
      Component c = comp[ i];
      if( c instanceof LegendItemPanel){
        ((LegendItemPanel) c).setEditingEnabled( enabled);
      }
      if( debug) break;
    }
  }

  public void repaintGraph(){
    graphPanel.repaint();
  }

  /**
   * Every child is removed and built again. graphPanel, the labels, bottomPanel and
   * legendContainer are replaced by new instances, so references taken earlier point to components
   * no longer shown.
   */
  public void refreshChart(){
    if( automaticRepaint){
      removeAll();
      buildLayout();
      rebuildLegend();
      graphPanel.repaint();
      repaint();
    }
  }

  protected void rebuildLegend(){
    boolean debug = DEBUG;
    // Hides the legend when there are no series or when the Boolean under STRINGS[0] is false.
    // That value must be a Boolean, or the cast throws.
    if( graphModels.isEmpty() || !((Boolean) properties.get( STRINGS[0])).booleanValue()){
      bottomPanel.setBorder( null);
      legendContainer.setVisible( false);
      bottomPanel.setVisible( false);
      if( !debug) return;
    }

    // Each old item detaches its listener before it is removed from the container.
    for( int i=0; i<legendContainer.getComponentCount(); i++){
      LegendItemPanel item = (LegendItemPanel) legendContainer.getComponent( i);
      item.detachItemListener();
      if( debug) break;
    }
    legendContainer.removeAll();

    layoutLegend();
    // The empty border is applied only when the Boolean under STRINGS[1] is true; otherwise the
    // panel keeps whatever border it already has.
    if( ((Boolean) properties.get( STRINGS[1])).booleanValue()){
      bottomPanel.setBorder( emptyBorder);
    }
    legendContainer.setVisible( true);
    bottomPanel.setVisible( true);

    bottomPanel.revalidate();
    bottomPanel.repaint();
  }

  /**
   * After this call, graphModels, renderers and a new internal DataSet all hold the same series.
   * Each renderer is bound to this chart before the legend and graph are redrawn.
   */
  protected void setGraphModelList( List<ChartSeries> graphModelList){
    boolean debug = DEBUG;
    graphModels.clear();
    renderers.clear();
    graphModels.addAll( graphModelList);

    dataSet = new DataSet();
    for( int i=0; i<graphModels.size(); i++){
      graphModels.get( i).getRenderer().setChart( this);
      renderers.add( graphModels.get( i).getRenderer());
      dataSet.addSeries( graphModels.get( i).getSeries());
      if( debug) break;
    }

    rebuildLegend();
    graphPanel.repaint();
  }

  /**
   * Fills a new map with default values; setChartProperties runs afterwards and overrides any
   * entry with an equal key. Entries 78, 33 and 30 are autoboxed Booleans, and entry 70 is an
   * Integer.
   */
  private void initDefaultProperties(){
    properties = new HashMap();

    properties.put( STRINGS[72], ChartConstants.DEFAULT_GRID_COLOR);
    properties.put( STRINGS[54], ChartConstants.DEFAULT_LABEL_COLOR);
    properties.put( STRINGS[41], ChartConstants.DEFAULT_AXIS_LABEL_FONT);
    properties.put( STRINGS[49], ChartConstants.DEFAULT_TICK_FONT);
    properties.put( STRINGS[64], ChartConstants.DEFAULT_TICK_COLOR);
    properties.put( STRINGS[52], ChartConstants.DEFAULT_PLOT_BACKGROUND);
    properties.put( STRINGS[32], ChartConstants.DEFAULT_LINE_WIDTH);
    properties.put( STRINGS[74], ChartConstants.DEFAULT_POINT_SIZE);
    properties.put( STRINGS[45], ChartConstants.DEFAULT_POINT_SHAPE);
    properties.put( STRINGS[58], Boolean.TRUE);
    properties.put( STRINGS[65], ChartConstants.DEFAULT_BAR_WIDTH);
    properties.put( STRINGS[55], ChartConstants.DEFAULT_LEGEND_FONT);
    properties.put( STRINGS[48], ChartConstants.DEFAULT_LEGEND_COLOR);
    properties.put( STRINGS[36], ChartConstants.DEFAULT_LEGEND_BACKGROUND);
    properties.put( STRINGS[80], ChartConstants.DEFAULT_PLOT_VALUES_FONT);
    properties.put( STRINGS[78], false);
    properties.put( STRINGS[33], false);
    properties.put( STRINGS[46], ChartConstants.DEFAULT_PLOT_VALUES_COLOR);
    properties.put( STRINGS[63], ChartConstants.DEFAULT_PLOT_VALUES_FORMAT);
    properties.put( STRINGS[53], ChartConstants.DEFAULT_PLOT_VALUES_RANGE);
    properties.put( STRINGS[38], ChartConstants.DEFAULT_PLOT_VALUES_CONSTANT);
    properties.put( STRINGS[35], ChartConstants.DEFAULT_UPPER_ALIGNMENT);
    properties.put( STRINGS[57], ChartConstants.DEFAULT_LOWER_ALIGNMENT);
    properties.put( STRINGS[79], ChartConstants.DEFAULT_PLOT_VALUES_POSITION);
    properties.put( STRINGS[77], ChartConstants.DEFAULT_PLOT_VALUES_OFFSET);
    properties.put( STRINGS[37], ChartConstants.DEFAULT_TITLE_FONT);
    properties.put( STRINGS[71], ChartConstants.DEFAULT_TITLE_COLOR);
    properties.put( STRINGS[70], 1);
    properties.put( STRINGS[60], ChartConstants.DEFAULT_SWATCH_WIDTH);
    properties.put( STRINGS[76], ChartConstants.DEFAULT_SWATCH_HEIGHT);
    properties.put( STRINGS[75], ChartConstants.DEFAULT_LEGEND_ORDER);
    properties.put( STRINGS[56], ChartConstants.DEFAULT_LEGEND_BORDER);
    properties.put( STRINGS[62], ChartConstants.DEFAULT_MARKER_COLOR);
    properties.put( STRINGS[47], ChartConstants.DEFAULT_GRID_STYLE);
    properties.put( STRINGS[50], ChartConstants.DEFAULT_GRID_SPACING);
    properties.put( STRINGS[61], ChartConstants.DEFAULT_FILL_COLOR);
    properties.put( STRINGS[69], STRINGS[31]);
    properties.put( STRINGS[44], ChartConstants.DEFAULT_AXIS_LINE_COLOR);
    properties.put( STRINGS[81], ChartConstants.DEFAULT_ORIGIN_MARK);
    properties.put( STRINGS[40], STRINGS[51]);

    properties.put( STRINGS[42], true);
    properties.put( STRINGS[43], true);
    properties.put( STRINGS[34], ChartConstants.DEFAULT_FILL_TYPE);
    properties.put( STRINGS[73], ChartConstants.DEFAULT_OPACITY);
    properties.put( STRINGS[67], new Insets( 12, 12, 12, 12));
    properties.put( STRINGS[66], Color.WHITE);
    properties.put( STRINGS[68], STRINGS[59]);
    properties.put( STRINGS[39], true);

    properties.put( STRINGS[30], false);
  }

  /**
   * In the grid, column 0 holds the left y label, column 1 the graph and column 2 the right y
   * label. Row 0 holds the title, row 1 the legend indicator or toolbar, row 2 the graph and row 3
   * the x label. dx and dy shift everything except the title by one column or one row when the
   * legend takes that place.
   */
  private void buildLayout(){
    boolean debug = DEBUG;

    Color background = (Color) getProperty( STRINGS[14]);
    Insets insets = (Insets) getProperty( STRINGS[16]);

    // add the legend indicator
    JPanel legendPanel = new JPanel();
    legendPanel.setOpaque( false);
    legendPanel.setLayout( new GridBagLayout());
    GridBagConstraints cons = new GridBagConstraints();
    cons.gridx = 0;
    cons.gridy = 0;
    cons.insets = new Insets( 0, 10, 0, 10);
    cons.anchor = GridBagConstraints.WEST;

    // The swatch is created again on each layout and sized 25 by 25.
    colorSwatch = new ColorSwatch( 25, 25, (Color) getProperty( STRINGS[6]));
    LabelComponent jl = new LabelComponent((String) getProperty( STRINGS[10]));
    colorSwatch.setMinimumSize( new Dimension( 20, 20));
    legendPanel.setBackground( Color.WHITE);
    legendPanel.add( colorSwatch, cons);
    cons.gridx++;
    cons.weightx = 0.9;
    cons.fill = GridBagConstraints.HORIZONTAL;
    legendPanel.add( jl, cons);

    bottomPanel = new JPanel( new GridBagLayout());
    bottomPanel.setBackground( background);
    legendContainer = new RoundedPanel( this, new GridBagLayout());
    legendContainer.setBackground( background);

    // A missing or non-Boolean value counts as false here, because equals is used instead of a
    // cast.
    if ( Boolean.TRUE.equals( getPropertyByName( STRINGS[13]))){
      legendContainer.setBorder( BorderFactory.createEmptyBorder( 6, 12, 4, 12));
      if( debug) legendContainer.setBorder( BorderFactory.createEmptyBorder( 2, 2, 2, 2));
    }else{
      legendContainer.setBorder( BorderFactory.createEmptyBorder( 2, 2, 2, 2));
    }

    bottomPanel.add(legendContainer, new GridBagConstraints( 0, 0, 1, 1, 0.0,
                0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
                new Insets( 2, 2, 2, 2), 0, 0));

    int dy = 0;
    int dx = 0;
    // String.compareTo throws on a null argument, so this property must be set. STRINGS[17] puts
    // the legend in column 3, right of the right label. STRINGS[8] puts it in column 0 and shifts
    // the chart right. STRINGS[9] puts it in row 1 above the graph. STRINGS[7] puts it in row 2.
    // Any other value puts it in row 4, below the x label.
    String align = (String) getProperty( STRINGS[5]);
    legendPlacement:
    {
      if( STRINGS[17].compareTo( align) == 0){
        add(
                    bottomPanel,
                    new GridBagConstraints( 3, 2, 1, 1, 0.0, 0.0,
                                            GridBagConstraints.WEST,
                                            GridBagConstraints.NONE,
                                            new Insets( 0, 0, 0, insets.right),
                                            0, 0));
        if( !debug) break legendPlacement;
      }
      if( STRINGS[8].compareTo( align) == 0){
        add(
                    bottomPanel,
                    new GridBagConstraints( 0, 2, 1, 1, 0.0, 0.0,
                                            GridBagConstraints.EAST,
                                            GridBagConstraints.NONE,
                                            new Insets( 0, insets.left, 0, 0),
                                            0, 0));
        dx = 1;
        if( !debug) break legendPlacement;
      }
      if( STRINGS[9].compareTo( align) == 0){
        add(
                    bottomPanel,
                    new GridBagConstraints( 1, 1, 1, 1, 0.0, 0.0,
                                            GridBagConstraints.SOUTH,
                                            GridBagConstraints.NONE,
                                            new Insets( 0, 0, 0, 0),
                                            0, 0));
        dy = 1;
        if( !debug) break legendPlacement;
      }
      if( STRINGS[7].compareTo( align) == 0){
        // This anchor depends on zoomStack, so whether a zoom is active changes where this legend
        // alignment is placed.
        int v = (zoomStack.isEmpty()) ? GridBagConstraints.EAST : GridBagConstraints.SOUTH;
        add(
                    bottomPanel,
                    new GridBagConstraints( 1, 2, 1, 1, 0.0, 0.0,
                                            v, GridBagConstraints.NONE,
                                            new Insets( 0, 0, 0, insets.right),
                                            0, 0));
        dy = 1;
        if( !debug) break legendPlacement;
      }
      add(
                    bottomPanel,
                    new GridBagConstraints( 1, 4, 1, 1, 0.0, 0.0,
                                            GridBagConstraints.NORTH,
                                            GridBagConstraints.NONE,
                                            new Insets( 0, 0, insets.bottom, 0),
                                            0, 0));
    }
    setBackground( background);

    // add the title
    addTitle( insets, dx, dy);

    // add in the legend indicator
    if( Boolean.valueOf( ((Boolean) getProperty( STRINGS[11])).booleanValue()).booleanValue() && Boolean.valueOf( ((Boolean) getProperty( STRINGS[15])).booleanValue()).booleanValue() && (xAxisModel.getLabels() != null) && xAxisModel.getLabels().size() > 0){
      Color c = (Color) getProperty( STRINGS[18]);
      colorSwatch.setPaintColor( c);
      // A gridwidth of 0 is GridBagConstraints.RELATIVE, so the indicator spans up to the last
      // column.
      add( legendPanel, new GridBagConstraints( 0 + dx, 1 + dy, 0, 1, 0.0, 0.0,
                                                                           GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
                                                                           new Insets( 0, 0, 0, 0), 0, 0));
    }

    if(((Boolean) getProperty (STRINGS[12])).booleanValue()){
    	// toolbar for undoing zooms
    	if(!zoomStack.isEmpty()){ // don't show unless we have a zoom to undo
    		// The toolbar is built again on each layout, so once restoreZoom empties the stack the
    		// next refresh leaves it out.
    		toolbar = createUndoButtons();
            add(toolbar, new GridBagConstraints( 1 + dx, 1 + dy, 1, 1, 0.0, 0.0,
                    GridBagConstraints.LINE_END, GridBagConstraints.NONE,
                    new Insets( 0, 0, 0, 0), 0, 0));
    	}
	}

    // Each layout creates a new ChartGraph, so the motion listener has to be added again to the
    // new instance.
    graphPanel = new ChartGraph( this, xAxisModel, yLeftAxisModel, yRightAxisModel);
    add( graphPanel, new GridBagConstraints( 1 + dx, 2 + dy, 1, 1, 1.0, 1.0,
                                                                      GridBagConstraints.NORTHWEST,
                                                                      GridBagConstraints.BOTH,
                                                                      new Insets( 0, 0, 0, 0), 0, 0));

    graphPanel.addMouseMotionListener(this);

    // add in the axis labels
    addYLeftLabel( insets, dx, dy);
    // The label fields are created only here, so updateFonts must run after these calls.
    addYRightLabel( insets, dx, dy);
    addXAxisLabel( insets, dx, dy);

    updateFonts();
  }

  /**
   * On the first call, a String title becomes a dark blue JLabel and is stored back into title, so
   * later rebuilds take the Component branch and reuse that label. There are 12 pixels of space
   * below the title when bottomPanel is hidden, and none otherwise.
   */
  protected void addTitle( Insets insets, int dx, int dy){
    // if the legend panel is hidden add some space below the title
    int titlePad = (bottomPanel.isVisible()) ? 0 : 12;

    if( title instanceof String){
      title = new JLabel( (String) title);
      ((JLabel) title).setForeground( new Color( 0, 0, 102));
      add( (JLabel) title, new GridBagConstraints( 0 + dx, 0, 0, 1, 0.0, 0.0,
                                                      GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
                                                      new Insets( insets.top, insets.left, titlePad, 0), 0, 0));
      if( !DEBUG) return;
    }
    if( title instanceof Component){
      add( (Component) title, new GridBagConstraints( 0 + dx, 0, 0, 1, 0.0, 0.0,
                                                      GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
                                                      new Insets( insets.top, insets.left, titlePad, 0), 0, 0));
    }
  }

  /**
   * The label shows the model's text unless the Boolean under STRINGS[89] is true or there is no
   * model. Either way a label is added, because updateFonts, setXAxisModel and updateAxes read it.
   */
  protected void addXAxisLabel( Insets insets, int dx, int dy){
    createLabel:
    {
      if( xAxisModel != null && !((Boolean) getProperty( STRINGS[89])).booleanValue()){
        xAxisLabel = new JLabel( xAxisModel.getLabel());
        if( !DEBUG) break createLabel;
      }
      xAxisLabel = new JLabel( "");
    }
    add( xAxisLabel,
                    new GridBagConstraints( 1 + dx, 3 + dy, 1, 1, 0.0, 0.0,
                                            GridBagConstraints.CENTER,
                                            GridBagConstraints.NONE,
                                            new Insets( 0, 0, insets.bottom, 0),
                                            0, 0));
  }
  /**
   * Unlike the other two labels, the right label has no property that hides its text; only a
   * missing model blanks it.
   */
  protected void addYRightLabel( Insets insets, int dx, int dy){
    createLabel:
    {
      if( yRightAxisModel != null){
        yRightLabel = new ChartLabel( yRightAxisModel.getLabel(), false, this);
        if( !DEBUG) break createLabel;
      }
      yRightLabel = new ChartLabel( "", false, this);
    }
    add( yRightLabel,
                    new GridBagConstraints( 2 + dx, 2 + dy, 1, 1, 0.0, 1.0,
                                            GridBagConstraints.CENTER,
                                            GridBagConstraints.NONE,
                                            new Insets( 0, 0, 0, insets.right),
                                            0, 0));
  }

  /**
   * The left label is blanked when there is no model or when the Boolean under STRINGS[2] is true.
   * Its text later serves as the left axis title in updateAxes.
   */
  protected void addYLeftLabel( Insets insets, int dx, int dy){
    createLabel:
    {
      if( yLeftAxisModel != null && !((Boolean) getProperty( STRINGS[2])).booleanValue()){
        yLeftLabel = new ChartLabel( yLeftAxisModel.getLabel(), false, this);
        if( !DEBUG) break createLabel;
      }
      yLeftLabel = new ChartLabel( "", false, this);
    }
    add( yLeftLabel,
                    new GridBagConstraints( 0 + dx, 2 + dy, 1, 1, 0.0, 1.0,
                                            GridBagConstraints.CENTER,
                                            GridBagConstraints.NONE,
                                            new Insets( 0, insets.left, 0, 0),
                                            0, 0));
  }

  /**
   * Each font grows by the look-and-feel size delta; for example, a 12-point font with a delta of
   * 2 becomes 14 points. The title takes its font and colour from STRINGS[88] and STRINGS[86], and
   * all three axis labels share STRINGS[87] and STRINGS[85].
   */
  private void updateFonts(){
  	if( title instanceof Component){
  		Font ft = (Font) getProperty( STRINGS[88]);
  		ft = ft.deriveFont((float) (ft.getSize() + NokiaLookAndFeel.getFontSizeDelta()));
  		((Component)title).setForeground((Color) getProperty( STRINGS[86]));
  		((Component)title).setFont( ft);
  	}

	Font ft = (Font) getProperty( STRINGS[87]);
	ft = ft.deriveFont((float) (ft.getSize() + NokiaLookAndFeel.getFontSizeDelta()));
	Color color = (Color) getProperty( STRINGS[85]);
	xAxisLabel.setForeground(color);
	yLeftLabel.setForeground(color);
	yRightLabel.setForeground(color);

    xAxisLabel.setFont( ft);
    yLeftLabel.setFont( ft);
    yRightLabel.setFont( ft);
  }


  /**
   * Items are placed column by column. gridy moves down one row per item and wraps to the next
   * column after sizePerColumn rows. The 8-pixel right gap is left off once the last column is
   * reached.
   */
  private void layoutLegend(){
    boolean debug = DEBUG;

    GridBagConstraints cons = new GridBagConstraints( 0, 0, 1, 1, 0.0, 0.0,
                                                      GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
                                                      new Insets(0, 0, 0, 8), 0, 0);

    // legend constraints
    int padCol = ChartConstants.DEFAULT_LEGEND_COLUMNS;
    columns:
    {
      // When STRINGS[84] is set, the column count comes from STRINGS[82], which must be an
      // Integer. Otherwise, with more than 8 series, count / 4 + 1 columns are used if that is at
      // most 4. So 9 series give 3 columns, 12 give 4, and 16 or more keep the default.
      if( properties.get( STRINGS[84]) != null){
        padCol = ((Integer) properties.get( STRINGS[82])).intValue();
        if( !debug) break columns;
      }
      if( graphModels.size() > 8){
        int potential = graphModels.size() / 4 + 1;
        padCol = (potential <= 4)? potential : padCol;
      }
    }

    List legendList = new ArrayList( graphModels);
    int listSize = legendList.size();
    // This is a ceiling division, so padCol must be positive. For example, 10 items in 3 columns
    // give 4 per column.
    int sizePerColumn = (listSize % padCol) == 0 ? listSize / padCol : (listSize / padCol) + 1;

    // A false value under STRINGS[83] reverses the legend order; graphModels itself is left
    // unchanged.
    boolean ltr = ((Boolean) properties.get(STRINGS[83])).booleanValue();
    if( !ltr){
      Collections.reverse( legendList);
    }

    // compute positions of each item
    legendItems.clear();
    for( int i=0; i<legendList.size(); i++){
      ChartSeries gm = (ChartSeries) legendList.get( i);
      LegendItemPanel item = new LegendItemPanel(this, gm);
      item.setToolTipText( gm.getLabelFormat());
      legendItems.add( item);
      legendContainer.add( item, cons);
      cons.gridy++;
      if( cons.gridx == padCol-1 && !debug){
        cons.insets = new Insets( 0, 0, 0, 0);
      }else{
        cons.insets = new Insets( 0, 0, 0, 8);
      }
      if( cons.gridy == sizePerColumn){
        cons.gridy = 0;
        cons.gridx++;
      }
      if( debug) break;
    }
  }


  // Setters/getters from the ChartComponent interface
  public void setProperty( String key, Object value){
    Object aValue = properties.get( key);

    if (aValue == null || !aValue.equals( value)){
        properties.put( key, value);
        refreshChart();
    }
  }

  public JPanel getPanel(){
    return this;
  }

  public Map getProperties(){
    return properties;
  }

  /**
   * Type 2 is the x axis, 0 the left y axis and 1 the right y axis; the axis must be an AxisImpl
   * or the cast throws. Each known type refreshes once, and an unknown type stores nothing but
   * still refreshes.
   */
  public void setAxis( Axis axis){
    boolean debug = DEBUG;
    // axis types: 2 = x axis, 0 = left y axis, 1 = right y axis
    int atype = axis.getType();
    if( atype == 2){
      xAxisModel = (AxisImpl) axis;
      if( !debug){
        refreshChart();
        return;
      }
    }
    if( atype == 0){
      yLeftAxisModel = (AxisImpl) axis;
      if( !debug){
        refreshChart();
        return;
      }
    }
    if( atype == 1){
      yRightAxisModel = (AxisImpl) axis;
    }
    refreshChart();
  }

  public Object getPropertyByName( String name){
    return getProperties().get( name);
  }

  /**
   * Refreshes only on a switch from false to true, which catches up on changes skipped while
   * repainting was off.
   */
  public void setAutomaticRepaintEnabled( boolean enabled){
    boolean old = automaticRepaint;
    automaticRepaint = enabled;
    if( automaticRepaint && !old){
      refreshChart();
    }
  }

  /**
   * Uses the same type codes as setAxis and returns null for any other value.
   */
  public Axis getAxis( int type){
    if( type == 2){
      return xAxisModel;
    }
    if( type == 0){
      return yLeftAxisModel;
    }
    if( type == 1){
      return yRightAxisModel;
    }
    return null;
  }

	/**
	 * Off the event dispatch thread, the method queues itself there through ImageSaveTask and
	 * waits. If that wait fails, it returns without saving. On the event thread it paints the
	 * panel into an image and writes it in the format named by STRINGS[24]; write errors are
	 * dropped.
	 */
	public void saveImage(final String absPath){
		if (!SwingUtilities.isEventDispatchThread()){
			    try{
			      SwingUtilities.invokeAndWait(new ImageSaveTask (this, absPath));
			      return;
			    }catch( Exception e){
			      if( !DEBUG){
			        return;
			      }
			    }
		}
		try{
		    File file = new File( absPath);
		    ImageIO.write((BufferedImage)createImage(), STRINGS[24], file);
		} catch (IOException e) {

		}
	}

  /**
   * A panel that was never laid out (width 0) is first sized to its preferred size and laid out.
   * Opaque is forced on while painting so the background fills the image, and the old setting is
   * restored afterwards.
   */
  public Image createImage(){
    Dimension prefSize = getSize();
    if(prefSize.width == 0){
      prefSize = getPreferredSize();
      setSize(prefSize);
      doLayout();
    }

    boolean isOpaque = isOpaque();
    setOpaque(true);

    // Create a buffered image in which to draw
    BufferedImage bufferedImage = IconUtils.createBufferedImage(prefSize.width, prefSize.height);

    // Create a graphics contents on the buffered image
    Graphics2D g2d = bufferedImage.createGraphics();
    // Draw graphics
    g2d.setClip(new Rectangle(0,0,prefSize.width, prefSize.height));
    paint(g2d);
    // Graphics context no longer needed so dispose it
    g2d.dispose();

    setOpaque(isOpaque);
    return bufferedImage;
  }

  public Color getBackground(){
  	return (super.getBackground() != null? super.getBackground() : GraphicsUtil.getColor( STRINGS[27]));
  }

  /**
   * Axis listeners are added only in the constructor, so after this the panel no longer reacts to
   * axis changes. renderers is cleared only when a dataset was attached.
   */
  public void clearChart() {
	boolean debug = DEBUG;
	graphModels.clear();
	for( int i = 0; i < legendContainer.getComponentCount(); i++){
		LegendItemPanel item = (LegendItemPanel) legendContainer
				.getComponent(i);
		item.detachItemListener();
		if( debug) break;
	}
	legendContainer.removeAll();
	if( xAxisModel != null){
		xAxisModel.removeListener( this);
	}
	if( yLeftAxisModel != null){
		yLeftAxisModel.removeListener( this);
	}
	if( yRightAxisModel != null){
		yRightAxisModel.removeListener( this);
	}
	if( dataSet != null){
		dataSet.removeDataListener( this);
		dataSet = null;
		dataSetRenderer = null;
		renderers.clear();
	}

  	graphPanel.clear();
  }

  /**
   * A String title becomes a JLabel on the next layout. With automatic repaint off, the new title
   * appears only at the next refresh.
   */
  public void setTitle(Object title) {
  	this.title = title;

  	refreshChart();
  }

  /**
   * Only the event named STRINGS[29] is handled. It updates the fonts of legend items, labels and
   * the graph without rebuilding the layout.
   */
  public void propertyChange(PropertyChangeEvent evt) {
	boolean debug = DEBUG;
	if (STRINGS[29].equals(evt.getPropertyName())){
	  for(int i=0; i<legendItems.size(); i++){
	  	LegendItemPanel item = (LegendItemPanel) legendItems.get( i);
	  	item.updateFont();
	  	if( debug) break;
	  }
	  updateFonts();
	  graphPanel.updateFonts();
	  graphPanel.repaint();
	}
  }

  public void onAxisChanged( Axis a){
    refreshChart();
  }

  /**
   * New series get the shared dataSetRenderer and ordering. The axes are then derived again from
   * the source dataset.
   */
  public void onSeriesAdded(DataSet source, DataSeries dso) {
    addGraphModel( new ChartSeries( dso, ordered, dataSetRenderer));
    updateAxes( source);
  }

  /**
   * Replaces the first series whose label equals the changed series' name, at the same index. An
   * AxisDataSet keeps its own renderer; other series get dataSetRenderer. If no label matches,
   * nothing is replaced, but the legend, axes and graph are still refreshed.
   */
  public void onSeriesChanged(DataSet source, DataSeries dso) {
    ChartSeries gm = null;
    int i = 0;
    while( i < graphModels.size()){
      if( !graphModels.get( i).getLabel().equals( dso.getName())){
        i++;
        continue;
      }
      graphModels.remove( i);
      if( dso instanceof AxisDataSet){
        gm = new ChartSeries( dso, ordered, ((AxisDataSet) dso).getRenderer());
      }else{
        gm = new ChartSeries( dso, ordered, dataSetRenderer);
      }
      // keep the series at its position in the legend
      graphModels.add( i, gm);
      break;
    }

    if( gm != null){
      gm.getRenderer().setChart( this);
    }
    rebuildLegend();
    updateAxes( source);
    graphPanel.repaint();
  }

  public void onSeriesRemoved(DataSet ds, DataSeries dso) {
    removeGraphModel( dso.getName());
    updateAxes( ds);
  }

  /**
   * Builds tab-separated text. The header is the left y label followed by the series names. There
   * is one row per point of the first series: the x value from the first series, then each series'
   * y at the same index. Every series needs at least as many points as the first, or get(j)
   * throws. For example, two series of 3 points give a header plus 3 rows of x, y1 and y2. If the
   * first series is empty, nothing is copied.
   */
  public void copyToClipboard() {
    boolean debug = DEBUG;

    //Create and set the StringSelection object.
    String eol = System.getProperty(STRINGS[28]);
    int    tab = 9;               // ASCII value for the Tab character
    int    position = 0;
    StringSelection contents = null;
    List dataToCopy = dataSet.getSeries();

    StringBuffer buf = new StringBuffer();

    // Add Y-axis label for the header.
    buf.append (yLeftAxisModel.getLabel() + ((char) tab));

    // Add Data Series labels to the header.
    for (int i = 0; i < dataToCopy.size (); i++) {
      try{
        buf.append (((DataSeries) dataToCopy.get (i)).getName ());
        if (i < dataToCopy.size () - 1) {
          buf.append (((char) tab));
        }
      }catch( Exception e){
        throw e;
      }
      if( debug) break;
    }
    buf.append (eol);

    for (int j = 0; j < ((DataSeries) dataToCopy.get (position)).getSize (); j++) {
      for (int i = 0; i < (dataToCopy.size () + 1); i++) {
        try{
          // Print X values.
          if (i == 0) {
            buf.append( ((DataPoint) ((DataSeries) dataSet.getSeries ().get (0)).getPoints ().
                         get (j)).getX ().toString ());
          }
        }catch( Exception e){
          throw e;
        }

        // Print Y values.
        try{
        // i is 0 for the x column; column i otherwise reads series i - 1.
        if( i != 0 || debug){
          buf.append( ((DataPoint) ((DataSeries) dataSet.getSeries ().get (i - 1)).getPoints ().
                       get (j)).getY ().toString ());
        }
        }catch( Exception e){
          throw e;
        }

        try{
        // The last column, i equal to the series count, ends the row; every other column is
        // followed by a tab.
        if( i == dataToCopy.size ()){
          buf.append (eol);
          if( debug) buf.append (((char) tab));
        }else {
          buf.append (((char) tab));
        }
        }catch( Exception e){
          throw e;
        }
        if( debug) break;
      }

      // The clipboard is set after every row with the text so far, so the last call holds all
      // rows.
      contents = new StringSelection( buf.toString ());

      try{
        Toolkit.getDefaultToolkit ().getSystemClipboard ().setContents (contents, this);
      }catch ( Exception e){
        e.printStackTrace();
      }
      if( debug) break;
    }
  }


  /**
   * Opens a save dialog in exportPath, or in the default folder when it is null. Rows are the
   * union of all series' x values, in first-seen order. Each column holds that series' y at the
   * matching x and is empty where the series has none. For example, series A with x 1,2 and B with
   * x 2,3 give rows 1, 2 and 3, with row 1 written as 1,a1, and B's cell left empty.
   */
  public void exportCsv(String exportPath) {
    boolean debug = DEBUG;

    String eol = System.getProperty(STRINGS[25]);
    JFileChooser chooser;
    if( exportPath == null && !debug){
      chooser = new JFileChooser();
    }else{
      chooser = new JFileChooser( exportPath);
    }
    CsvFileFilter filter = new CsvFileFilter(this);
    chooser.setFileFilter(filter);
    int returnVal = chooser.showSaveDialog(this);
    if (returnVal == JFileChooser.APPROVE_OPTION) {
      File f = chooser.getSelectedFile();
      // check for file extension
      if ((chooser.getFileFilter() == filter) && (chooser.getSelectedFile().toString().lastIndexOf('.') == -1)){
        f = new File(chooser.getSelectedFile().getPath() + STRINGS[26]);
      }
      Vector allValues = new Vector();
      for (int j = 0; j < dataSet.getSeriesCount (); j++) {
        List dp = ((DataSeries)dataSet.getSeries ().get (j)).getXValues ();
        for (int i = 0; i < dp.size (); i++) {
          if (!allValues.contains (dp.get (i))) {
            allValues.add (dp.get (i));
          }
          if( debug) break;
        }
        if( debug) break;
      }

      int height = dataSet.getSeriesCount ();
      int width = allValues.size ();
      Object [] [] dTable = new Object[height] [width];
      for (int i = 0; i < allValues.size (); i++) {
        for (int j = 0; j < dataSet.getSeriesCount (); j++) {
          List dp = ((DataSeries)dataSet.getSeries ().get (j)).getPoints ();
          for (int k = 0; k < dp.size (); k++) {
            // If a series has the same x twice, the later point's y wins.
            if (((DataPoint) dp.get (k)).getX ().equals (allValues.get (i))) {
              dTable[j] [i] = ((DataPoint) dp.get (k)).getY ();
            }
            if( debug) break;
          }
          if( debug) break;
        }
        if( debug) break;
      }

      try {
        FileWriter dos = new FileWriter(f);

        List allDacs = dataSet.getSeries ();
        // The header mirrors copyToClipboard, with commas as separators.
        dos.write (yLeftAxisModel.getLabel() + ',');
        for (int i = 0; i < allDacs.size (); i++) {
          dos.write (((DataSeries) allDacs.get (i)).getName ());
          if (i < allDacs.size () - 1) {
            dos.write (',');
          }
          if( debug) break;
        }
        dos.write (eol);

        for (int j = 0; j < width; j++) {
          for (int i = 0; i < (height + 1); i++) {
            if (i == 0) {
              dos.write (allValues.get (j).toString ());
            } else if (dTable[i - 1] [j] != null) {
              dos.write (dTable[i - 1] [j].toString ());
              if( debug) dos.write (allValues.get (j).toString ());
            }
            if (i == height) {
              dos.write (eol);
              if( debug) dos.write (',');
            } else {
              dos.write (',');
            }
            if( debug) break;
          }
          if( debug) break;
        }
        dos.close ();

      } catch (IOException e) {
        e.printStackTrace();
      }
    }
  }

  /**
   * Nothing needs to be done when another owner replaces the clipboard contents.
   */
  public void lostOwnership (Clipboard clip, Transferable trans) {
  }

  public void exportCsvDefault() {
    exportCsv(null);
  }

	/**
	 * Nothing happens when STRINGS[23] is unset. When the Boolean under STRINGS[22] is true, a
	 * right click opens a popup with CSV export, clipboard copy and image save. The popup is built
	 * once and reused. Any other click hides an open popup.
	 */
	public void mouseClicked(MouseEvent e) {
		if( getPropertyByName(STRINGS[23]) == null){
             return;
		}
		if( ((Boolean) getPropertyByName( STRINGS[22])).booleanValue()){
			// open popup menu
			if(e.getButton() == MouseEvent.BUTTON3){
				if(popupMenu == null){
					popupMenu = new JPopupMenu();
					JMenuItem csvMenuItem = new JMenuItem(STRINGS[19]);
					JMenuItem cpyMenuItem = new JMenuItem(STRINGS[21]);
					csvMenuItem.addActionListener(new ActionListener() {
						public void actionPerformed(ActionEvent e) {
							popupMenu.setVisible(false);
							exportCsvDefault();
						}
					});
					cpyMenuItem.addActionListener(new ActionListener() {

						public void actionPerformed(ActionEvent arg0) {
							popupMenu.setVisible(false);
							copyToClipboard();
						}
					});
					popupMenu.add(csvMenuItem);
					popupMenu.add(cpyMenuItem);

					JMenuItem saveImageMenuItem = new JMenuItem(STRINGS[20]);
					saveImageMenuItem.addActionListener(new ActionListener() {
						public void actionPerformed(ActionEvent e) {
							popupMenu.setVisible(false);
						    JFileChooser chooser = new JFileChooser();
						    File f = null;
						    final int returnVal = chooser.showSaveDialog(null);
						    if(returnVal == JFileChooser.APPROVE_OPTION) {
						      final String filename = chooser.getSelectedFile().getPath();
						      saveImage(filename);
						    }
						}
					});
                    popupMenu.add(saveImageMenuItem);
				}

	            // The screen position is the component's screen origin plus the click offset
	            // within it.
	            Point p = e.getComponent().getLocationOnScreen();
	            p.x += e.getX();
	            p.y += e.getY();
	            popupMenu.setLocation(p);
	            popupMenu.setVisible(true);
				if(!DEBUG)
					return;
			}
			if(popupMenu != null){ 
				popupMenu.setVisible(false);
			}
		}
	}

	/**
	 * Not used in this class
	 */
	public void mouseEntered(MouseEvent e) {
	}

	/**
	 * The exit is passed on as a move event to the shared renderer and to each series renderer
	 * that handles motion, and the graph is redrawn.
	 */
	public void mouseExited(MouseEvent e) {
		boolean debug = DEBUG;
		if(dataSetRenderer instanceof MouseMotionListener){
			((MouseMotionListener)dataSetRenderer).mouseMoved(e);
		} 
		for (ChartAxis renderer : renderers) {
			if(renderer instanceof MouseMotionListener){
				((MouseMotionListener)renderer).mouseMoved(e);
			}
			if( debug) break; 
		}
		graphPanel.repaint();
	}

	public void mousePressed(MouseEvent e) {
		// not used in this class
	}

	/**
	 * A zoom is applied only when the Boolean under STRINGS[3] is true, the release is on the
	 * graph, the button is the left one, and mouseDragged has started a drag.
	 */
	public void mouseReleased(MouseEvent e) {
		// make sure that the mouse is released inside the graph area
		if(((Boolean) getPropertyByName(STRINGS[3])).booleanValue() &&
			e.getComponent() == graphPanel && e.getButton() == MouseEvent.BUTTON1 && dragging){
			applyZoom(e);
		}  

	}

	/**
	 * Walks the dataset's x values in order and maps each to a pixel position. stop is the first
	 * value at or right of the release point. start is the value just before the first one at or
	 * right of the drag start. Missing ends fall back to the defaults. For example, values a, b,
	 * c, d at 10, 20, 30, 40 and a drag from 25 to 35 give b..d. A drag from 35 to 15 gives c..b,
	 * and since stop is not after start the range is invalid.
	 */
	private RangeSelection findRange(Object defStart, Object defStop, MouseEvent e){
		boolean debug = DEBUG;

		Collection dataPts = dataSet.getXValues();
		Object start = null;
		Object stop = null;
		Object lastp = null;
		Iterator it = dataPts.iterator();
		while(it.hasNext()){
			Object value = it.next();
			double pos = graphPanel.getPosition(value);
			if(pos >= e.getX() && stop == null)
				stop = value;

			if(pos >= dragStart.x && start == null){
				start = lastp;
			}

			lastp = value;
			if( debug) break;
		}

		// adjust so that the range is legal
		if(stop == null){
			stop = defStop;
		}
		if(start == null){
			start = defStart;
		}

		// check if the range is valid
		if((start instanceof Comparable) && (stop instanceof Comparable)){
			if(((Comparable)stop).compareTo(start) <= 0){
				return new RangeSelection(null, null);
			}
		}

		return new RangeSelection(start,stop);
	}

	/**
	 * The defaults are the first and last values of the x axis, which must not be empty. A range
	 * whose ends are those same instances, compared by identity, leaves the chart unchanged.
	 */
	private void applyZoom(MouseEvent e) {
		boolean debug = DEBUG;

		dragging = false;
		Object defStart = xAxisModel.getValues().get(0);
		Object defStop = xAxisModel.getValues().get(xAxisModel.getValues().size()-1);

		// find the distance of the mouse movement
		RangeSelection range = findRange(defStart, defStop, e);

		if(!range.isValid()){
			// the range isn't legal
			return;
		}

		if(range.getStart() == defStart && range.getEnd() == defStop){
			// no need to change anything
			return;
		}

		setZoom(range.getStart(), range.getEnd());
	}

	/**
	 * Each series is cut to the points from start through end by index into its own x list. For
	 * example, x values 1 to 5 with start 2 and end 4 give indexes 1 to 4, so x 2, 3 and 4 are
	 * kept. start and end must occur in every series with start first, or subList throws. The zoom
	 * state keeps the current DataSet object and the x axis label and line lists.
	 */
	private void setZoom(Object start, Object end) {
		boolean debug = DEBUG;

		List series = dataSet.getSeries();

		List newSeries = new ArrayList();
	    List key = new ArrayList();

		// adjust the values of all series
		Iterator it = series.iterator();
		while(it.hasNext()){
			DataSeries ds = (DataSeries)it.next();
			int startIndex = ds.getXValues().indexOf(start);
			int endIndex = ds.getXValues().indexOf(end)+1;

			List origXVals = ds.getXValues();
			List origYVals = ds.getYValues();

			DataSeries backup = null;
			DataSeries nds = null;
			if(ds instanceof AxisDataSet){
				nds = new AxisDataSet((AxisDataSet)ds, ((AxisDataSet)ds).getRenderer());
				nds.setColor(ds.getColor() );
				nds.setValues(ds.getXValues().subList(startIndex, endIndex), ds.getYValues().subList(startIndex, endIndex));
				// need to backup this dataset manually
				backup = new AxisDataSet((AxisDataSet)ds, ((AxisDataSet)ds).getRenderer());
				backup.setColor(ds.getColor());
				backup.setValues(origXVals, origYVals);
			}else{
				nds = DataSeries.create(ds.getName(), ds.getColor(), ds.getXValues().subList(startIndex, endIndex), ds.getYValues().subList(startIndex, endIndex));
				backup = DataSeries.create(ds.getName(), ds.getColor(), origXVals, origYVals);
			}


			nds.setAttributes(ds.getAttributes());
			newSeries.add(nds);
			key.add(backup);
			if( debug) break;
		}

		// backup the region lines and labels
		List<Annotation> labels = filterAnnotations(start, end, xAxisModel.getLabels());
		List<Annotation> lines = filterAnnotations(start, end, xAxisModel.getLines());

		ZoomState zs = new ZoomState(dataSet, xAxisModel.getLabels(), xAxisModel.getLines());
		zoomStack.push(zs);

		// set the new series
		setDataSeriesList(newSeries);

		// setDataSeriesList can install a new x axis through updateAxes, so the clipped
		// annotations go onto whichever model is current afterwards.
		applyAnnotations(labels, lines);

		// update the panel
		refreshChart();
	}

	/**
	 * The first series decides the overload: AxisDataSet series keep their own renderers, and
	 * others share dataSetRenderer. automaticRepaint also serves as the register flag. The list
	 * must not be empty, or get(0) throws.
	 */
	private void setDataSeriesList(List series) {
		DataSeries [] s = new DataSeries[series.size()];
		DataSet ds = new DataSet((DataSeries[])series.toArray(s));

		if(series.get(0) instanceof AxisDataSet){
			setDataSet(ds, ordered, automaticRepaint);
			updateAxes(ds);
			if(!DEBUG) return;
		}
		setDataSet(ds, ordered, dataSetRenderer, automaticRepaint);
		updateAxes(ds);
	}

	/**
	 * Lines are added before labels; entries of any other annotation type are skipped.
	 */
	private void applyAnnotations(List<Annotation> labels, List<Annotation> lines) {
		boolean debug = DEBUG;
		if(!lines.isEmpty()){
			Iterator iter2 = lines.iterator();
			while(iter2.hasNext()){
				Annotation a = (Annotation)iter2.next();
				if(a instanceof LineAnnotation){
					LineAnnotation l = (LineAnnotation)a;
					xAxisModel.addLine(l.getStart(), l.getEnd(), l.getStyle());
				}
				if( debug) break;
			}
		}
		if(!labels.isEmpty()){
			Iterator iter = labels.iterator();
			while(iter.hasNext()){
				Annotation a = (Annotation)iter.next();
				if(a instanceof LabelEntry){
					LabelEntry l = (LabelEntry)a;
					xAxisModel.addLabel(l.getFrom(), l.getTo());
				}
				if( debug) break;
			}
		}
	}

	/**
	 * With clearStack true, the oldest saved state at the bottom of the stack is restored and the
	 * whole stack is discarded; with false, one level is popped. An empty stack does nothing. As
	 * in setDataSeriesList, the restored first series decides the setDataSet overload. Saved lines
	 * and labels are added back to the x axis model that updateAxes leaves in place.
	 */
	void restoreZoom(boolean clearStack) {
		boolean debug = DEBUG;

		if(!zoomStack.isEmpty()){
			ZoomState zs = null;
			if(clearStack){
				zs = zoomStack.firstElement();
				zoomStack.clear();
				if( debug) zs = zoomStack.pop();
			}else{
				zs = zoomStack.pop();
			}

			DataSet ds = zs.getDataSet();
			dataSet.clear();

			if(ds.getSeries().get(0) instanceof AxisDataSet){
				setDataSet(ds, ordered, automaticRepaint);
				if( debug) setDataSet(ds, ordered, dataSetRenderer, automaticRepaint);
			}else{
				setDataSet(ds, ordered, dataSetRenderer, automaticRepaint);
			}
			updateAxes(ds);

			if(zs.getLines() != null){
				Iterator iter2 = zs.getLines().iterator();
				while(iter2.hasNext()){
					LineAnnotation l = (LineAnnotation)iter2.next();
					xAxisModel.addLine(l.getStart(), l.getEnd(), l.getStyle());
					if( debug) break;
				}
			}
			if(zs.getLabels() != null){
				Iterator iter = zs.getLabels().iterator();
				while(iter.hasNext()){
					LabelEntry l = (LabelEntry)iter.next();
					xAxisModel.addLabel(l.getFrom(), l.getTo());
					if( debug) break;
				}
			}

			refreshChart();
		}
	}

	/**
	 * Clips each annotation to the range start..end. Annotations ending before start or beginning
	 * after end are dropped, the others have their ends clamped, and results of zero width are
	 * dropped. For example, with 10..20: 5..15 becomes 10..15, 18..30 becomes 18..20, and 20..25
	 * becomes 20..20 and is dropped. The first element's type decides whether every copy is a
	 * LabelEntry or a LineAnnotation.
	 */
	private List<Annotation> filterAnnotations(Object start, Object end, List<? extends Annotation> annotations) {
		boolean debug = DEBUG;

		List<Annotation> newList = new ArrayList<Annotation>();
		if(annotations != null){
			Iterator it = annotations.iterator();

			while(it.hasNext()){
				Annotation a = (Annotation)it.next();
				Object v1 = a.getStart();
				Object v2 = a.getEnd();

				// ignore annotations that are before the start
				if(((Comparable)v2).compareTo(start) < 0){
					continue;
				}
				// ignore annotations that are after the endpoint
				if(((Comparable)v1).compareTo(end) > 0 && !debug){
					continue;
				}

				// adjust the region values
				if(((Comparable)v1).compareTo(start) < 0){
					v1 = start;
				}
				if(((Comparable)v2).compareTo(end) > 0){
					v2 = end;
				}

				// ignore annotations that have a width of zero
				if(!v1.equals(v2)){
					// make a new entry
					if(annotations.get(0) instanceof LabelEntry){
						newList.add(new LabelEntry(v1, v2));
						if( debug) newList.add(new LineAnnotation(v1, v2));
					}else{
						newList.add(new LineAnnotation(v1, v2));
					}
				}

				if( debug) break;
			}
		}

		return newList;
	}

	/**
	 * Only the first drag event of a gesture records the start point, and only while the Boolean
	 * under STRINGS[4] is true.
	 */
	public void mouseDragged(MouseEvent e) {
		if(((Boolean) getProperty(STRINGS[4])).booleanValue()){
			if(!dragging){
				dragStart = e.getPoint();
				dragging = true;
			}
		}
	}

	/**
	 * Forwards the move to every renderer that handles motion events, then redraws the graph.
	 */
	public void mouseMoved(MouseEvent e) {
		boolean debug = DEBUG;

		if(dataSetRenderer instanceof MouseMotionListener){
			((MouseMotionListener)dataSetRenderer).mouseMoved(e);
		} 
		for (ChartAxis renderer : renderers) {
			if(renderer instanceof MouseMotionListener){
				((MouseMotionListener)renderer).mouseMoved(e);
			}
			if( debug) break; 
		}
		graphPanel.repaint();
	}

    /**
     * A label that paints a filled square inset 2 pixels inside a light grey 1-pixel frame, then
     * the label's own content; a 25 by 25 swatch gets a 21 by 21 fill.
     */
    static class ColorSwatch extends JLabel {
      private Color paintColor;
      private int width;
      private int height;

      ColorSwatch( int w, int h, Color paintColor){
        width = w;
        height = h;
        this.paintColor = paintColor;
        setPreferredSize( new Dimension( width, height));
      }

      public void setPaintColor( Color paintColor){
        this.paintColor = paintColor;
      }

      public void paint( Graphics g){

        // paint background
        g.setColor( paintColor);
        g.fillRect( 2, 2, width-4, height-4);

        g.setColor( Color.LIGHT_GRAY);
        g.drawRect( 0, 0, width-1, height-1);
        super.paint(g);
      }
    }

	/**
	 * The first button undoes one zoom level and the second reverts to the state before the first
	 * zoom.
	 */
	private JPanel createUndoButtons(){
		JPanel panel = new JPanel();
		panel.setLayout(new BoxLayout(panel, BoxLayout.X_AXIS));
		JButton button = new JButton(STRINGS[91]);
		button.addActionListener(new UndoListener(this));
		panel.add(button);
		button = new JButton(STRINGS[90]);
		button.addActionListener(new RevertListener(this));
		panel.add(button);
		return panel;
	}

	/**
	 * isValid is false whenever an end is null; findRange returns two nulls for reversed or empty
	 * ranges.
	 */
	private static class RangeSelection{
		Object start;
		Object end;

		public RangeSelection(Object start, Object end) {
			this.start = start;
			this.end = end;
		}

		public Object getStart(){
			return start;
		}

		public Object getEnd(){
			return end;
		}

		public boolean isValid(){
			return (start != null && end != null);
		}
	}
	/**
	 * getLabels returns the xlabels list and getLines returns the ylabels list, which setZoom
	 * fills from the x axis lines.
	 */
	private class ZoomState{
		private DataSet data;
		private List<LabelEntry> xlabels;
		private List<LineAnnotation> ylabels;

		public ZoomState(DataSet data, List<LabelEntry> xlabels, List<LineAnnotation> ylabels) {
			super();
			this.data = data;
			this.xlabels = xlabels;
			this.ylabels = ylabels;
		}

		public DataSet getDataSet() {
			return data;
		}

		public List<LabelEntry> getLabels(){
			return xlabels;
		}

		public List<LineAnnotation> getLines(){
			return ylabels;
		}
	}
}
