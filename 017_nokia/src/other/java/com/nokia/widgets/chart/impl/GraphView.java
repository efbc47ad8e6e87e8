package com.nokia.widgets.chart.impl;

import com.nokia.laf.NetLookAndFeel;
import com.nokia.laf.util.GradientUtils;
import com.nokia.laf.util.NetUtils;
import com.nokia.widgets.chart.ChartConstants;
import com.nokia.widgets.chart.GraphArea;
import com.nokia.widgets.chart.GraphRenderer;
import com.nokia.widgets.chart.LegendAreaRenderer;
import com.nokia.widgets.chart.data.XYSeries;
import com.nokia.widgets.chart.renderers.AbstractBaseGraphRenderer;
import com.nokia.widgets.chart.renderers.AbstractColumnGraphRenderer;
import com.nokia.widgets.chart.renderers.ContourGraphRenderer;
import com.nokia.widgets.chart.renderers.PieChartRenderer;
import com.nokia.widgets.icons.PArrowIcon;
import com.nokia.widgets.infotip.InfoTip;
import com.nokia.widgets.infotip.InfoTipEvent;
import com.nokia.widgets.infotip.VetoableInfoTipListener;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.awt.font.GlyphVector;
import java.awt.geom.AffineTransform;
import java.awt.geom.Line2D;
import java.awt.geom.RectangularShape;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.accessibility.Accessible;
import javax.accessibility.AccessibleContext;
import javax.accessibility.AccessibleRole;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

public class GraphView extends JComponent implements VetoableInfoTipListener, Accessible {
    
    // The text color of missing data.
    private static final Color MISSING_DATA_TEXT_COLOR = new Color(0x99, 0x99, 0x99);

    // The string that is drawn in the missing data area.
    private static final String MISSING_DATA_STR = "Missing Data";

    // The background color of the missing data area.
    private static final Color MISSING_DATA_BACKGROUND_COLOR = new Color(0xE6, 0xE6, 0xE6);

    /** X Coordinate of the start/end point of the Graph area */
    public static final double START_X_POINT_GRAPH_AREA = 0.0;

    /** Y Coordinate of the start/end point of the Graph area */
    public static final double START_Y_POINT_GRAPH_AREA = 0.0;

    /** Indicates the extra length of an extended value line */
    public static final double AXIS_VALUE_LINE_EXTENDED_LENGTH = 3.0;

    /** Indicates the gap between Value line and Value label */
    public static final double AXIS_VALUE_LINE_AND_VALUE_LABEL_GAP = 8.0;

    /** Indicates the default length of graph margin (between border and axis) */
    private static final int GRAPH_MARGINAL = 12;

    /** Default length of graph margin for sparkline */
    private static final int SPARKLINE_MARGINAL = 2;

    /** Indicates the amount of graph area padding in x direction */
    private static final int GRAPH_AREA_MARGINAL_WIDTH = 12;

    /** Indicates the amount of graph area padding in y direction */
    private static final int GRAPH_AREA_MARGINAL_HEIGHT = 15;

    /** Indicates the amount of graph area padding in x direction if SparkLine */
    private static final int SPARKLINE_AREA_MARGINAL_WIDTH = 2;

    /** Indicates the amount of graph area padding in y direction if SparkLine */
    private static final int SPARKLINE_AREA_MARGINAL_HEIGHT = 2;

    /** Indicates the distance between value and description text */
    private static final int DESCRIPTION_VALUE_DISTANCE = 12;

    /** Indicates the chart view containing this graph view */
    private ChartView myChartView;

    /** Indicates the X Axis model associated with the graph */
    private AxisModel myXAxisModel;

    /** Indicates the left Y Axis model associated with the graph */
    private AxisModel myYLeftAxisModel;

    /** Indicates the right Y Axis model associated with the graph */
    private AxisModel myYRightAxisModel;

    /** Indicates the x co-ordinate start point of Y axis */
    private double myYLeftStartX;

    /** Indicates the x co-ordinate start point adjusted with axis start space */
    private double mySpaceAdjustedLeftX;

    private double myYLeftStartY;

    /** Indicates the x co-ordinate end point of Y axis */
    private double myYRightEndX;

    /** Indicates the x co-ordinate start point adjusted with axis end space */
    private double mySpaceAdjustedRightX;

    private double myYRightEndY;

    private Line2D.Double myAxisLine = new Line2D.Double();

    // Tool tip data
    private Map<Shape, Object> myGraphValueTooltips = new HashMap<Shape, Object>();

    private Map<Shape, Object> myHighlightedAreaToolTips= new HashMap<Shape, Object>();

    private boolean myHasGraphTooltip;

    private ComponentListener myComponentListener;

    private boolean myUseExtendedValueLines;

    private Font myAxisLabelFont;

    private double myAxisValueLineLength;

    private int myAxisEndSpaceAmount = 0;

    private GraphPaintArea myGraphPaintArea;

    private InfoTip myInfoTip;

    // Renderer painting order: row 0 holds priorities, row 1 the renderers
    private Object[][] myPriorityArray;

    private boolean myIsZooming;

    /**
     * Margin in the graphics area: <br>
     * - how many pixels are left on working area on each side <br>
     * - eg. left Y axis will be moved with this much pixels to the right <br>
     * - eg. right Y axis will be moved with this much pixels to the left <br>
     */
    private int myGraphMargin;

    /** Marks if graph is dirty (needs to be painted) or not */
    private boolean myIsDirty;

    /** Marks if graph is painting or not */
    private boolean myIsPainting;

    private Rectangle myHorizontalZoomBoundingBox;

    /** Holds the border which surrounds the entire graph area */
    private Rectangle myGraphBorder = new Rectangle();

    private int myCustomLegendAreaSpaceWidth;
    
    
    public GraphView(ChartView chartView, AxisModel xAxisModel, AxisModel yLeftAxisModel, AxisModel yRightAxisModel) {
        myChartView = chartView;
        myXAxisModel = xAxisModel;
        myYLeftAxisModel = yLeftAxisModel;
        myYRightAxisModel = yRightAxisModel;
        // The margin is set here because getGraphArea can run before the first paint. paintGraph
        // sets it again in case the sparkline property has changed.
        myGraphMargin = Boolean.TRUE.equals(getChartProperty("sparkline")) ? SPARKLINE_MARGINAL : GRAPH_MARGINAL;

        updateValueLabelFont();

        // Initialize the infotip
        myInfoTip = new InfoTip(this, "");
        myInfoTip.setTipContentActive(false);
        myInfoTip.setDisplayStrategy(2);
        myInfoTip.setShowDelay(250);
        myInfoTip.addInfoTipListener(this);

        // Graph paint area
        myGraphPaintArea = new GraphPaintArea();

        // Initialize the ToolTip
        myHasGraphTooltip = (Boolean) myChartView.getChartProperty("graphtooltip");

        // Setting empty tooltip text registers the component with the tooltip manager. The actual
        // text is supplied by the info tip.
        if (myHasGraphTooltip)
            setToolTipText("");

        initListeners();
        myAxisValueLineLength = (Double) myChartView.getChartProperty("valuelinelengthkey");
        myUseExtendedValueLines = (Boolean) getChartProperty("longlineforlabel");
        
        addMouseListener(myChartView);
        addZoomBoundingBoxListener();
    }
    
    private void addZoomBoundingBoxListener() {
        addMouseListener(new MouseAdapter() {
            public void mouseReleased(MouseEvent e) {
                // Releasing the mouse ends the zoom drag and removes the box. No zoom is applied
                // here.
                if ((Boolean)myChartView.getProperty("AllowZoom")
                        && myIsZooming) {
                    myHorizontalZoomBoundingBox = null;
                    myIsZooming = false;
                    repaint(); // Removes the bounding box.
                }
            }
        });
        addMouseMotionListener(new MouseMotionAdapter() {
            public void mouseDragged(MouseEvent e) {
                if ((Boolean)myChartView.getProperty("AllowZoom")) {
                    updateZoomBoundingBox(e);

                    Rectangle paintAreaRect = myGraphPaintArea.getBounds();
                    // The dragged corner is clamped to the right and bottom edges of the paint
                    // area. It is not clamped to the left or top, so dragging back past the start
                    // gives a negative size.
                    int boxLowerRightX = e.getX() < (paintAreaRect.x + paintAreaRect.width) ? e.getX() : paintAreaRect.x
                            + paintAreaRect.width;

                    int boxLowerRightY = e.getY() < (paintAreaRect.y + paintAreaRect.height) ? e.getY()
                            : paintAreaRect.y + paintAreaRect.height;

                    myHorizontalZoomBoundingBox = new Rectangle(myHorizontalZoomBoundingBox.x, myHorizontalZoomBoundingBox.y,
                            boxLowerRightX - myHorizontalZoomBoundingBox.x, boxLowerRightY - myHorizontalZoomBoundingBox.y);
                    repaint();
                }
            }
        });
    }

    private void updateZoomBoundingBox(MouseEvent e) {
        // Only the first drag event fixes the anchor corner, which is clamped inside the paint
        // area. Later drag events keep that anchor.
        if (!myIsZooming) {
            Rectangle paintAreaRect = myGraphPaintArea.getBounds();
            int boxTopLeftX = e.getX() < (paintAreaRect.x + paintAreaRect.width) ? e.getX() : paintAreaRect.x
                    + paintAreaRect.width;

            int boxTopLeftY = e.getY() < (paintAreaRect.y + paintAreaRect.height) ? e.getY() : paintAreaRect.y
                    + paintAreaRect.height;

            boxTopLeftX = boxTopLeftX > paintAreaRect.x ? boxTopLeftX : paintAreaRect.x;
            boxTopLeftY = boxTopLeftY > paintAreaRect.y ? boxTopLeftY : paintAreaRect.y;

            myHorizontalZoomBoundingBox = new Rectangle(new Point(boxTopLeftX, boxTopLeftY));
            myIsZooming = true;
        }
    }    
    
    /**
     * Updates the axis value label font.
     * 
     */
    protected void updateValueLabelFont() {
        myAxisLabelFont = (Font) myChartView.getChartProperty("axisvaluefont");
        // The configured font size is increased by the look-and-feel increment. The descriptions
        // use that same increment to keep their spacing.
        int fontSize = myAxisLabelFont.getSize() + NetLookAndFeel.getFontSizeIncrement();
        myAxisLabelFont = myAxisLabelFont.deriveFont((float) fontSize);
    }

    /**
     * This method is used to initialize the required listeners
     * 
     */
    private void initListeners() {
        myComponentListener = new ComponentAdapter() {

            public void componentResized(ComponentEvent e) {
                repaint();
            }
            
            public void componentShown(ComponentEvent e) {
                repaint();
            }
        };

        myChartView.addComponentListener(myComponentListener);
    }

    /**
     * Destroys the graph view and removes references to other objects.
     * 
     */
    public void destroy() {
        clear();
    }
    
    /**
     * Clears the graph tooltips etc.
     * 
     */
    public void clear() {
        myGraphValueTooltips.clear();
        // clear also detaches the resize listener, so after clear the view no longer repaints
        // itself when the chart view is resized.
        myChartView.removeComponentListener(myComponentListener);
        myHighlightedAreaToolTips.clear();
    }
    

    /**
     * Sets the X axis model to be used in the Graph
     * 
     * @param axisModel
     */
   public void setXAxisModel(AxisModel axisModel) {
        myXAxisModel = axisModel;
    }

    /**
     * Sets the Left Y axis model to be used in the Graph
     * 
     * @param axisModel
     */
    public void setYLeftAxisModel(AxisModel axisModel) {
        myYLeftAxisModel = axisModel;
    }

    /**
     * Sets the Right Y axis model to be used in the Graph
     * 
     * @param axisModel
     */
    public void setYRightAxisModel(AxisModel axisModel) {
        myYRightAxisModel = axisModel;
    }

    /**
     * Gets the graph X Axis position for value from the constructed XAxis Model
     * 
     * @param value
     * @return
     */
    public double getXAxisPositionForValue(Object value) {
        double adjustment = 0.0f;

        if (myXAxisModel != null) {
            // A value is placed proportionally between the adjusted left and right x. These
            // positions are valid only after a paint has run.
            adjustment = myXAxisModel.getValuePositionAtAxis(value, (mySpaceAdjustedRightX - mySpaceAdjustedLeftX));
        } else
            throw new IllegalStateException("X axis model is not set");

        return mySpaceAdjustedLeftX + adjustment;
    }

    /**
     * Gets the graph Y axis position for value from the left or right Y axis model
     * 
     * @param value
     * @param axisAlignYLeft
     * @return
     */
    public double getYAxisPositionForValue(Object value, boolean axisAlignYLeft) {
        double adjustment = 0.0f;

        if (axisAlignYLeft) {
            if (myYLeftAxisModel != null) {
                adjustment = myYLeftAxisModel.getValuePositionAtAxis(value, (myYRightEndY - myYLeftStartY));
                // Screen y grows downward, so positions are measured upward from the plot bottom.
                // Both Y axes share the same top and bottom.
                return myYRightEndY - adjustment;
            } else
                throw new IllegalStateException("Left Y axis model not in use");
        } else {
            if (myYRightAxisModel != null) {
                adjustment = myYRightAxisModel.getValuePositionAtAxis(value, (myYRightEndY - myYLeftStartY));
                return myYRightEndY - adjustment;
            } else
                throw new IllegalStateException("Right Y axis model not in use");
        }
    }

    /**
     * Returns the x coordinate start position of Y axis.
     * 
     * @return
     */
    public double getGraphXStart() {
        return myYLeftStartX;
    }

    /**
     * Returns the x coordinate start position of Y axis adjusted with axis start space.
     * 
     * @return
     */
    public double getAdjustedGraphXStart() {
        return mySpaceAdjustedLeftX;
    }

    /**
     * Returns the y coordinate start position.
     * 
     * @return
     */
    public double getGraphYStart() {
        return myYLeftStartY;
    }

    /**
     * Returns the x coordinate end position of Y axis
     * 
     * @return
     */
    public double getGraphXEnd() {
        return myYRightEndX;
    }

    /**
     * Returns the x coordinate end position of Y axis adjusted with axis end space.
     * 
     * @return
     */
    public double getAdjustedGraphXEnd() {
        return mySpaceAdjustedRightX;
    }

    /**
     * Returns the y coordinate end position
     * 
     * @return
     */
    public double getGraphYEnd() {
        return myYRightEndY;
    }

    /**
     * Marks the graph to be currently painted (or not painted).
     * 
     * @param paint
     */
    public void setGraphPaintingEnabled(boolean paint) {
        myIsPainting = paint;
    }

    /**
     * Returns the chart property object indicated by the key
     * 
     * @param key
     * @return
     */
    public Object getChartProperty(Object key) {
        return myChartView.getChartProperty(key);
    }

    /**
     * Returns true if graph tooltips are enabled
     * 
     * @return
     */
    public boolean hasGraphTooltips() {
        return myHasGraphTooltip;
    }

    /**
     * Add a graph value tooltip information
     * 
     * @param graphValueArea
     * @param graphValue
     */
    public void addValueTooltip(Shape graphValueArea, Object graphValue) {
        // The first value registered for a shape wins. Later values for an equal shape are dropped
        // until the maps are cleared on the next paint.
        if (!myGraphValueTooltips.containsKey(graphValueArea))
            myGraphValueTooltips.put(graphValueArea, graphValue);

    }

    /**
     * Add a highlighted area tooltip information
     * 
     * @param start
     * @param end
     * @param graphValue
     */
    public void addHighLightToolTip(Object start, Object end, Object graphValue) {
        double startx = getXAxisPositionForValue(start);
        double endx = getXAxisPositionForValue(end);
        // The highlight rectangle uses the plot's bottom y as its height rather than the
        // difference between top and bottom, so it reaches below the plot.
        Shape graphArea = new Rectangle((int) startx, (int) getGraphYStart(), (int) (endx - startx), (int) getGraphYEnd());
        if (!myHighlightedAreaToolTips.containsKey(graphArea))
            myHighlightedAreaToolTips.put(graphArea, graphValue);

    }

    /**
     * Returns no plain tool tip text; tips are shown by the info tip.
     */
    public String getToolTipText(MouseEvent event) {
        return null;
    }

    /**
     * Is the graph dirty and should it be repainted
     * 
     */
    public boolean isDirty() {
        return myIsDirty;
    }

    /**
     * Marks the chart as dirty (needs to be re-painted)
     * 
     * @param isDirty
     */
    public void setDirty(boolean isDirty) {
        // Dirty marks are ignored while a paint is in progress. That way a paint cannot clear or
        // set the flag in the middle of drawing.
        if (!myIsPainting)
            myIsDirty = isDirty;
    }

    /**
     * Draws the graph of the chart.
     * 
     * @param g
     */
    private void paintGraph(Graphics g) {
        // Recalculate border, axis space etc. according sparkline
        myGraphMargin = Boolean.TRUE.equals(getChartProperty("sparkline")) ? SPARKLINE_MARGINAL : GRAPH_MARGINAL;
       
        // Get the drawable with
        int width = this.getWidth();
        int height = this.getHeight();

        // If the width/height are 0, i.e. invisible, drawing is not done.
        if (width > 0 && height > 0) {
            Rectangle graphArea = getGraphArea();

            Graphics2D g2d = null;
            g2d = (Graphics2D) g;
            // The legend width is computed before any right-edge calculation, because
            // calculateRightEndLocation and the horizontal grid lines subtract it.
            myCustomLegendAreaSpaceWidth = computeCustomLegendAreaWidth(graphArea, g.getFontMetrics());
            // Enable anti-aliasing
            g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

            // Draw the background
            Color background = (Color) myChartView.getChartProperty("chartbackgroundcolor");

            if (background != null) {
                g2d.setColor(background);
                g2d.fillRect(0, 0, width, height);
            } else if (myChartView.getView() != null && myChartView.getView().isOpaque()) {
                GradientUtils.drawVerticalBackgroundGradient(this, g2d, new Rectangle(0, 0, width, height));
            }

            // Draw the graph background and grid
            Color color = (Color) myChartView.getChartProperty("graphbackgroundcolor");
            boolean containsPieChart = containsPieChart();
            // Draw graph area background if color is set
            if (color != null) {
                g2d.setColor(color);

                // The graph background is drawn before paintAxis has computed the axis
                // coordinates, so the edge locations are computed here first. That way the rounded
                // background does not use positions left over from the previous paint.
                calculateLeftEndLocation(graphArea);
                calculateRightEndLocation(graphArea);
                // The extra 20 pixels match the border that paintGraphBorders draws: it starts 10
                // pixels left of the axis and ends 10 pixels right of the axis.
                int backgroundWidth = ((int) myYRightEndX - (int) myYLeftStartX) + 20;
                if (backgroundWidth > 0) {
                    Object oldAa = NetUtils.antiAliasingOn(g2d);
                    int chartXPosition = (int) myYLeftStartX - 10;
                    if (myYLeftAxisModel != null) {
                        chartXPosition += getRequiredAxisSpace(myYLeftAxisModel) - myGraphMargin;
                        backgroundWidth -= getRequiredAxisSpace(myYLeftAxisModel) - myGraphMargin;
                    }
                    if (myYRightAxisModel != null) {
                        // For the right axis, the width is reduced by the axis space plus the
                        // margin, and then 42 pixels are added back.
                        backgroundWidth -= getRequiredAxisSpace(myYRightAxisModel) + myGraphMargin - 42.0;
                    }
                    if (containsPieChart) {
                        g2d.fill(graphArea);
                    } else
                        g2d.fillRoundRect(chartXPosition, (int) myYLeftStartY - 11, backgroundWidth, ((int) myYRightEndY - (int) myYLeftStartY) + 23,
                                9, 9);

                    NetUtils.setAntialiasing(g2d, oldAa);
                }
            }

            // The axis maxima must be set before paintAxis and paintGraphs run, because both rely
            // on the axis positions and scales they produce.
            calculateAxisMaxValue();

            boolean containsContourChart = containsContourChart();

            // Highlights are painted under the axes for ordinary charts. For contour charts they
            // are painted over the graphs instead, further down. Pie charts never get highlights
            // or axes.
            if (!containsPieChart && !containsContourChart) {
                paintHighLightedData(g2d, false);
            }
            if (!containsPieChart) {
                paintAxis(g2d, graphArea);
            }

            // Missing-data areas are painted in two passes, one before the graphs and one after,
            // according to the layer each area asks for.
            paintMissingData(g2d, ChartConstants.DRAW_LAYER.BOTTOM);
            
            paintGraphs(g2d);
            
            if(containsContourChart) {
                paintHighLightedData(g2d, true);
            }
            
            paintMissingData(g2d, ChartConstants.DRAW_LAYER.TOP);
            paintCustomLegendArea(g2d);
            // The zoom box covers the full height of the paint area. Only its x position and width
            // come from the drag.
            if((Boolean)myChartView.getProperty("AllowZoom")){
                if(myIsZooming){
                    g2d.setColor((Color)myChartView.getProperty("ZoomBoundingBoxColor"));
                    g2d.fillRect(myHorizontalZoomBoundingBox.x, myGraphPaintArea.getBounds().y, myHorizontalZoomBoundingBox.width,
                            myGraphPaintArea.getBounds().height);
                }
            }
        }
    }

    /**
     * Computes the width of the Custom Legend Area.
     * 
     * @param graphArea
     * @param fontMetrics
     * @return
     */
    private int computeCustomLegendAreaWidth(Rectangle graphArea, FontMetrics fontMetrics) {
        if (isCustomLegendAreaSet()) {
            LegendAreaRenderer renderer = (LegendAreaRenderer) myChartView.getProperty("CustomLegendAreaRenderer");
            Map<String, Object> legendDataMap = (Map<String, Object>) myChartView.getProperty("CustomLegendAreaDataMap");

            return (NetUtils.getLongestStringLength(legendDataMap.keySet(), fontMetrics) + renderer.getBounds(graphArea,
                    legendDataMap, fontMetrics).width);
        }

        return 0;
    }
    
    /**
     * Returns <code>true</code> if the chart contains pie chart.
     * 
     * @return
     */
    private boolean containsPieChart() {
        for (int i = 0; i < myChartView.getGraphModels().size(); i++) {
            GraphModel model = (GraphModel) myChartView.getGraphModels().get(i);
            if (model.getGraphRenderer() instanceof PieChartRenderer)
                return true;
        }
        return false;
    }
    
    /**
     * Returns <code>true</code> if the chart contains contour chart.
     * 
     * @return
     */
    private boolean containsContourChart() {
        for (int i = 0; i < myChartView.getGraphModels().size(); i++) {
            GraphModel model = (GraphModel) myChartView.getGraphModels().get(i);
            if (model.getGraphRenderer() instanceof ContourGraphRenderer)
                return true;
        }
        return false;
    }
    
    /**
     * Gets the first column graph model from the graph model list.
     * 
     * @return
     */
    private GraphModel getColumnGraphModel() {
        for (int i = 0; i < myChartView.getGraphModels().size(); i++) {
            GraphModel model = (GraphModel) myChartView.getGraphModels().get(i);
            GraphRenderer renderer = model.getGraphRenderer();
            if (renderer instanceof AbstractColumnGraphRenderer) {
                return model;
            }
        }
        return null;
    }

    /**
     * Overwritten from JComponent
     */
    public void paintComponent(Graphics g) {
        paintGraph(g);
    }

    /**
     * Paints the error information to "canvas"
     * 
     * @param g
     */
    protected void paintError(Graphics2D g, Rectangle graphArea) {
        g.setColor(Color.red);
        int x1 = (int) graphArea.x + myGraphMargin;
        int y1 = (int) graphArea.y;
        int x2 = (int) graphArea.width + myGraphMargin;
        int y2 = graphArea.height - (int) getRequiredAxisSpace(myXAxisModel);

        g.drawLine(x1, y1, x2, y2);
        g.drawLine(x1, y2, x2, y1);
    }

    /**
     * Paints the axis value lines and values.
     * 
     * @param g
     * @param graphArea
     */
    protected void paintAxis(Graphics2D g, Rectangle graphArea) {

        // Turn off antialising
        Object oldAa = g.getRenderingHint(RenderingHints.KEY_ANTIALIASING);
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);

        NetLookAndFeel.toggleTextAntialiasing(g);

        // Get used colors
        Color borderColor = (Color) myChartView.getChartProperty("bordercolor");
        
        /*
         * If the column graph is drawn, the end space must be the width of the column. Otherwise, the first point of the
         * first bar is drawn to the starting position on the x axis.
         */
        GraphModel columnGraphModel = getColumnGraphModel();
        int preferredHalfColumnWidth = getPreferredHalfColumnWidth(graphArea, columnGraphModel);

        // The end space pushes the first and last x values inward from the axis ends. When column
        // graphs are present, half a column width is included, so the outer bars fit inside the
        // axis.
        if ((Boolean) getChartProperty("spaceonaxisend")) {
            int axisSpaceAmount = (Integer) getChartProperty("spaceamount");
            // When the default space amount is set, the gap is calculated automatically rather
            // than using a fixed amount.
            if (axisSpaceAmount == ChartConstants.DEFAULT_GRAPH_HORIZONTAL_AXIS_SPACE_AMOUNT) {
                myAxisEndSpaceAmount = calculateXAxisAutomaticGap(graphArea);
            } else {
                myAxisEndSpaceAmount = axisSpaceAmount + preferredHalfColumnWidth;
            }
        } else if (null != columnGraphModel) {
            Object[] xValues = columnGraphModel.toSeries().getXValues().toArray();
            // With two or fewer x values, half a column width can be too little, so the automatic
            // gap is used instead.
            if (xValues.length > 2) {
                myAxisEndSpaceAmount = preferredHalfColumnWidth;
            } else {
                myAxisEndSpaceAmount = calculateXAxisAutomaticGap(graphArea);
            }
        }

        // Paint axis value lines and border

        // Draw left Y axis
        paintLeftYAxis(g, graphArea, borderColor);

        // Draw right Y axis
        paintRightYAxis(g, graphArea);

        if (!((Boolean) getChartProperty("hidexaxis"))) {
            // Draw X axis line and values
            paintAxisValueLines(g, myXAxisModel, graphArea, (Color) getChartProperty("gridcolor"));

        }

        NetUtils.setAntialiasing(g, oldAa);

        // Paint Graph Borders (Must be after axis painting)
        paintGraphBorders(g, graphArea);
    }

    /**
     * Gets the bar width of the columns of the column-type graph. Only first renderer is used to get the preferred
     * column width and X values are gotten from the first series.
     * 
     * @param graphArea
     * @param columnGraphModel
     * @return
     */
    private int getPreferredHalfColumnWidth(Rectangle graphArea, GraphModel columnGraphModel) {
        if (columnGraphModel != null) {
            Object[] xValues = columnGraphModel.toSeries().getXValues().toArray();
            return (int) ((AbstractColumnGraphRenderer) columnGraphModel.getGraphRenderer()).getPreferredColumnWidth(xValues,
                    graphArea) / 2;
        }

        return 0;

    }
    private void paintHighLightedData(Graphics2D g, boolean isContourGraph){
     if (myXAxisModel.getHighLightedData() != null && (Boolean) getChartProperty("ShowHighLight")) {
         
            // Draw the highlighted data.
            List<AxisModel.HighlightedDataArea> hlData = myXAxisModel.getHighLightedData();

            for (int x = 0; x < hlData.size(); x++) {
                AxisModel.HighlightedDataArea highlight = hlData.get(x);

                double xstart = getXAxisPositionForValue(highlight.getStartObj());
                double xend = getXAxisPositionForValue(highlight.getEndObj());
                Color color = highlight.getStartMarker().getColor();

                g.setColor(color != null ? color : (Color) getChartProperty("ChartHighLightColor"));
                String highlightType = (String) getChartProperty("HighlighType");
                boolean sparkline = Boolean.TRUE.equals(getChartProperty("sparkline"));
                int y1 = (int) myYLeftStartY + 1;
         
                if ("Lines".equals(highlightType)) {
                    if(isContourGraph)
                        g.setColor(NetUtils.getColor(g.getColor(), 200));
                    Stroke oldStroke = g.getStroke();
                    g.setStroke(new BasicStroke(sparkline ? 1.0f : 2.0f));
                    int offset = sparkline ? 1 : 4;
                    int y2 = y1 + myGraphPaintArea.getBounds().height + offset;

                    Object oldAa = NetUtils.antiAliasingOff(g);

                    //the '2' here is for compensation for the stroke width.
                    if (xstart < getAdjustedGraphXEnd() + GraphView.GRAPH_MARGINAL - 2)
                        g.drawLine((int) xstart, y1 - offset, (int) xstart, y2);

                    // The end edge is offset by 1 pixel from the rounded span, so it lines up with
                    // the filled area, which also starts at fillStart plus 1.
                    int highlightEndXLocation = (int) xstart + 1 + (int) Math.round(xend - xstart);
                    if (highlightEndXLocation < getAdjustedGraphXEnd() + GraphView.GRAPH_MARGINAL - 2)
                        g.drawLine(highlightEndXLocation, y1 - offset, highlightEndXLocation, y2);

                    NetUtils.setAntialiasing(g, oldAa);
                    // After the edge lines are drawn, the fill uses a more transparent version of
                    // the same colour.
                    g.setColor(NetUtils.getColor(g.getColor(), 45));

                    // Restore the stroke.
                    g.setStroke(oldStroke);
                }
                if(!isContourGraph){
                    // Constrain the filled area to the graph paint area.
                    double fillEnd = Math.min(xend, getAdjustedGraphXEnd() + GRAPH_MARGINAL - 2);

                    // check if the graph paint area is shifted left over the original Y axis X start
                    // position. If that's the case, constrain the start accordingly.
                    double fillStart = Math.max(xstart, getAdjustedGraphXStart() - GRAPH_MARGINAL + 2);

                    // now if we constrained the start point to (for example) X start position,
                    // we might still have a situation where fillEnd < fillStart, so check and make it equal if needed:
                    fillEnd = Math.max(fillEnd, fillStart);

                    // Draw the inner area of the highlighted area. This type allows us to highlight
                    // only regions within the graph paint area. The borders of the paint area
                    // won't be overlapped.
                    g.fillRect((int) fillStart + 1, y1, (int) Math.round(fillEnd - fillStart), myGraphPaintArea.getBounds().height);
                }
                // This colour is left set on the graphics context after the method returns.
                g.setColor(MISSING_DATA_TEXT_COLOR);
            }
        }
    }

    /**
     * Paints missing data.
     * 
     * @param g
     * @param drawLayer
     */
    private void paintMissingData(Graphics2D g, ChartConstants.DRAW_LAYER drawLayer) {


        if (myXAxisModel.getMissingData() != null) {
            
            // Draw the missing data.
            List<AxisModel.MissingDataArea> missingData = myXAxisModel.getMissingData();
            // Save the old color.
            Color oldColor = g.getColor();
            for (int i = 0; i < missingData.size(); i++) {
                AxisModel.MissingDataArea area = missingData.get(i);
                if (area.getLayer() != drawLayer)
                    continue;

                g.setColor(MISSING_DATA_BACKGROUND_COLOR);
                double startX = getXAxisPositionForValue(area.getStart());
                double endX = getXAxisPositionForValue(area.getEnd());
                
                // Use the text in the area or the default text.
                String missingDataText = area.getText()!=null ? area.getText() : GraphView.MISSING_DATA_STR;
                
                //Draw the background for the missing data, inset by 2 px on both sides.
                g.fillRect((int)startX + 2, (int) myYLeftStartY + 1, (int) Math.round(endX - startX)-4,
                        (int) ((myYRightEndY - myYLeftStartY - 1)));

                //Start drawing the missing data text.
                g.setColor(MISSING_DATA_TEXT_COLOR);
                
                //To be able to draw the missing data text to the middle, we rotate the graphics.
                AffineTransform t = g.getTransform(); 
                double xLoc = startX + ((endX - startX) / 2);
                // The text is centred along the plot height. The graphics are turned minus 90
                // degrees about the bottom of the column, so the text reads upward.
                double yPos = ((myYRightEndY - myYLeftStartY) - SwingUtilities.computeStringWidth(g.getFontMetrics(), missingDataText)) / 2;
                //Rotate by -90 degrees
                g.rotate(-Math.PI / 2, xLoc, myYRightEndY);
                //This rotates to the left on Y-axis, so we have to put the yPos behind this.
                g.drawString(missingDataText, (int)(xLoc + yPos), (int) myYRightEndY+ (g.getFont().getSize() / 2));
                //Restore the transform.
                g.setTransform(t);
            }
            //Restore the old color.
            g.setColor(oldColor);
        }
    }

    /**
     * Paints the custom legend area
     * 
     * @param g
     */
    private void paintCustomLegendArea(Graphics2D g) {
        if (isCustomLegendAreaSet()) {
            Object dataObject = myChartView.getProperty("CustomLegendAreaDataMap");
            LegendAreaRenderer legendAreaRenderer = (LegendAreaRenderer) myChartView
                    .getProperty("CustomLegendAreaRenderer");

            Object property = myChartView.getProperty("CustomLegendAreaName");
            String name = property == null ? "" : (String) property;
            legendAreaRenderer.paintLegendArea(g, myGraphBorder, myChartView, dataObject, name);
        }
    }

    /**
     * Is the custom legend area set?
     */
    private boolean isCustomLegendAreaSet() {
        Object map = myChartView.getProperty("CustomLegendAreaDataMap");
        Object renderer = myChartView.getProperty("CustomLegendAreaRenderer");
        return (map != null && renderer instanceof LegendAreaRenderer);
    }

    /**
     * Paints the axis value lines and values.
     * 
     * @param g
     * @param axisModel
     * @param graphArea
     * @param gridColor
     *            Color of the grid lines; if NULL then grid lines are not drawn.
     */
    protected void paintAxisValueLines(Graphics2D g, AxisModel axisModel, Rectangle graphArea, Color gridColor) {

        double axisLinePos = 0, axisLineX1Pos = 0, axisLineX2Pos = 0, axisLineY1Pos = 0.0, axisLineY2Pos = 0.0;
        double axisScale;

        g.setColor((Color) myChartView.getChartProperty("axiscolor"));
        if (axisModel.getType() == 2) {
            axisLineY1Pos = myYRightEndY;
            axisLineY2Pos = myYRightEndY + myAxisValueLineLength;
            // The X axis spreads its value lines evenly between the adjusted ends. Example: the
            // ends are at 100 and 500 and there are 5 lines, so the lines are 100 pixels apart.
            // With a single line, this divides by zero and the spacing becomes infinite.
            axisScale = (mySpaceAdjustedRightX - mySpaceAdjustedLeftX) / ((axisModel.getValueLineCount() - 1));
            axisLinePos = mySpaceAdjustedLeftX;
            drawAxisEndsDescriptions(g);
        } else {
            double requiredXAxisHeight = getRequiredAxisSpace(myXAxisModel);
            double requiredYAxisWidth = getRequiredAxisSpace(axisModel);

            double y1, y2;

            if (axisModel.equals(myYLeftAxisModel)) {
                double x1 = graphArea.x + requiredYAxisWidth;
                y1 = graphArea.y;
                y2 = graphArea.getHeight() - requiredXAxisHeight;

                axisLineX1Pos = x1 - myAxisValueLineLength + 10;
                axisLineX2Pos = x1;

                // Painting the left axis also records the left edge of the plot and the start of
                // the adjusted x range. calculateLeftEndLocation sets the same values for the
                // background, before the axis is painted, and when there is no left axis.
                myYLeftStartX = x1;
                myYLeftStartY = y1;
                mySpaceAdjustedLeftX = x1 + myAxisEndSpaceAmount;

            } else {
                double x1 = graphArea.getWidth() - requiredYAxisWidth;
                y1 = graphArea.y;
                double x2 = graphArea.getWidth() - requiredYAxisWidth;
                y2 = graphArea.getHeight() - requiredXAxisHeight;

                axisLineX1Pos = x1;
                axisLineX2Pos = x1 + myAxisValueLineLength;

                // For the right axis, x1 and x2 are the same, and the bottom y of the plot is
                // taken from this calculation.
                myYRightEndX = x2;
                mySpaceAdjustedRightX = x2 - myAxisEndSpaceAmount;
                myYRightEndY = y2;
            }

            // Get axis scaling
            axisScale = (y2 - y1) / (axisModel.getValueLineCount() - 1);
            axisLinePos = y2;
        }

        // Calculate suitable interval for the value label. This is done to reduce the axis label
        // crowdness.
        // It might be possible that the labels could overlap.
        int gapForLabels = 6;
        double requiredSpace = 0;
        if (null != myXAxisModel) {
            if (null != myXAxisModel.getValues()) {
                requiredSpace = myXAxisModel.getValues().size()
                        * (myXAxisModel.getRequiredAxisValueLabelLenght(getFontMetrics(myAxisLabelFont)) + gapForLabels);
            }
            double availableSpace = getSize().getWidth();

            // The label interval thins crowded X labels. Example: 20 labels of 40 pixels plus a
            // 6-pixel gap need 920 pixels. In a 400-pixel view the factor is 3, so only every 4th
            // label is shown.
            if (requiredSpace >= availableSpace) {
                // Show only every n-th label
                int factor = (int) Math.ceil(requiredSpace / availableSpace);
                myXAxisModel.setValueLabelInterval(factor + 1);
            } else {
                // Reset the interval back to 1.
                myXAxisModel.setValueLabelInterval(1);
            }
        }

        // Sparklines keep their axis coordinates but draw no value lines or labels.
        if (!Boolean.TRUE.equals(getChartProperty("sparkline"))) {
            paintAxisValueLinesAndLabels(g, axisModel, axisLinePos, axisLineX1Pos, axisLineX2Pos, axisLineY1Pos, axisLineY2Pos,
                    axisScale, gridColor);
        }
    }

    /**
     * Evaluate and calculates the gap between the X axis value lines.
     * 
     * @param graphArea
     */
    private int calculateXAxisAutomaticGap(Rectangle graphArea) {
        int values = myXAxisModel.getValueLineCount() + 1;
        double requiredLeftYAxisWidth = 0.0f;
        double requiredRightYAxisWidth = 0.0f;
        if (myYLeftAxisModel != null) {
            requiredLeftYAxisWidth = getRequiredAxisSpace(myYLeftAxisModel);
        }
        if (myYRightAxisModel != null) {
            requiredRightYAxisWidth = getRequiredAxisSpace(myYRightAxisModel);
        }

        double graphAreaEnd = graphArea.width - myGraphMargin - calculateXAxisExtraSpace() - requiredRightYAxisWidth;
        double graphAreaStart = graphArea.x + requiredLeftYAxisWidth;
        // The usable X span is divided by the value line count plus one, giving one gap per line.
        return (int) (graphAreaEnd - graphAreaStart) / values;
    }

    /**
     * Paint the outlines of the graph area of the chart.
     * 
     * @param g
     * @param graphArea
     */
    protected void paintGraphBorders(Graphics2D g, Rectangle graphArea) {
        
        // Get drawn x width
        int width = ((int) myYRightEndX - (int) myYLeftStartX) + 20;

        if (width > 0) {
            // The stored border is what the custom legend area is painted against. If the width is
            // not positive, the previous border is kept.
            myGraphBorder = new Rectangle((int) myYLeftStartX - 10, (int) myYLeftStartY - 12, width,// Width is always positive.
                    (int) (myYRightEndY - myYLeftStartY + 24));

            // Paint shadow
            NetUtils.drawCurvedDropShadow(g, (int) myYLeftStartX - 7, (int) myYRightEndY + 13, width - 6, true);

            // Paint the border
            NetUtils.drawRoundedRect(g, (Color) getChartProperty("bordercolor"), (int) myGraphBorder.x,
                    (int) myGraphBorder.y, (int) myGraphBorder.width, (int) myGraphBorder.height, 9);
        }
    }

    /**
     * Draws the axis end descriptions
     * 
     * @param g
     */
    private void drawAxisEndsDescriptions(Graphics2D g) {
        // Set Color
        Color oldColor = g.getColor();
        g.setColor(ChartConstants.DEFAULT_CHART_AXIS_VALUE_DESCRIPTION_COLOR);

        // Draw start and end
        if (myXAxisModel.getStartDescription() != null) {
            GlyphVector startDesc = myAxisLabelFont.createGlyphVector(g.getFontRenderContext(), myXAxisModel.getStartDescription());
            float xLoc = (float) (myYLeftStartX - (startDesc.getVisualBounds().getWidth() / 2));
            float yLoc = (float) (myYRightEndY + startDesc.getVisualBounds().getHeight() + DESCRIPTION_VALUE_DISTANCE
                    + myAxisValueLineLength + NetLookAndFeel.getFontSizeIncrement() + AXIS_VALUE_LINE_AND_VALUE_LABEL_GAP);
            g.drawGlyphVector(startDesc, xLoc, yLoc);
        }
        if (myXAxisModel.getEndDescription() != null) {
            GlyphVector endDesc = myAxisLabelFont.createGlyphVector(g.getFontRenderContext(), myXAxisModel.getEndDescription());
            float xLoc = (float) (myYRightEndX - (endDesc.getVisualBounds().getWidth() / 2));
            float yLoc = (float) (myYRightEndY + endDesc.getVisualBounds().getHeight() + DESCRIPTION_VALUE_DISTANCE
                    + myAxisValueLineLength + NetLookAndFeel.getFontSizeIncrement() + AXIS_VALUE_LINE_AND_VALUE_LABEL_GAP);
            g.drawGlyphVector(endDesc, xLoc, yLoc);
        }

        g.setColor(oldColor);
    }

    /**
     * Paints an axis value and value description.
     * 
     * @param graphics
     *            Used graphics.
     * @param axisModel
     *            Axis model
     * @param scaleLabelText
     *            Value to be painted
     * @param scaleLineX
     *            X position in screen of the value.
     * @param scaleLineY
     *            Y position in screen of the value.
     * @param axisValueIndex
     *            Index of the axis value.
     */
    protected void paintAxisValueLabelAndDesc(Graphics2D graphics, AxisModel axisModel, String scaleLabelText, double scaleLineX,
            double scaleLineY, int axisValueIndex) {

        GlyphVector glyphVector = myAxisLabelFont.createGlyphVector(graphics.getFontRenderContext(), scaleLabelText);

        // Getting the stuff is done in floats for GlyphVector to work correctly.
        float xLabel = (float) scaleLineX;
        float yLabel = (float) scaleLineY;

        AffineTransform origTransform = graphics.getTransform();

        // The rotation is taken modulo 360, so the angle ranges below cover one full turn. A
        // negative orientation stays negative and falls into the default branch.
        int rotation = axisModel.getValueLabelOrientation() % 360;

        if (axisModel.getType() == 2) {
            // make margin according rotation and glyph vector visual bounds
            yLabel += AXIS_VALUE_LINE_AND_VALUE_LABEL_GAP;
            // correction for rotation position (rotation is around center point)
            yLabel += glyphVector.getVisualBounds().getHeight() / 2;

            // X labels are rotated about a point half a glyph height below the tick, so that
            // angled labels pivot near their centre.
            graphics.rotate(Math.toRadians(rotation), xLabel, yLabel);

            // rotation position correction after rotation
            yLabel += (float) glyphVector.getVisualBounds().getHeight() / 2;

            // make position adjustments for various angles
            if ((rotation > 20 && rotation < 160) || (rotation > 200 && rotation < 340)) {

                if (rotation > 180) {
                    // add width to have first letter start from correct position
                    xLabel -= (float) glyphVector.getVisualBounds().getWidth();
                }
            } else {
                // center label below tip
                xLabel -= (float) glyphVector.getVisualBounds().getWidth() / 2;
            }
        } else {

            if (axisModel.equals(myYLeftAxisModel)) {
                // make margin according rotation and glyph vector visual bounds
                xLabel -= AXIS_VALUE_LINE_AND_VALUE_LABEL_GAP;
                // correction for rotation position (rotation is around center point)
                xLabel -= glyphVector.getVisualBounds().getHeight() / 2;
            } else {
                // make margin according rotation and glyph vector visual bounds
                xLabel += AXIS_VALUE_LINE_AND_VALUE_LABEL_GAP;

                // correction for rotation position (rotation is around center point)
                xLabel += glyphVector.getVisualBounds().getHeight() / 2;
            }

            graphics.rotate(Math.toRadians(rotation), xLabel, yLabel);

            // rotation position correction after rotation
            yLabel += (float) glyphVector.getVisualBounds().getHeight() / 2;

            // make position adjustments for various angles
            if ((rotation > 70 && rotation < 110) || (rotation > 250 && rotation < 290)) {
                // center label beside tip
                xLabel -= glyphVector.getVisualBounds().getWidth() / 2;
            } else if (rotation < 90 || rotation > 270) {
                // value on the right
                if (axisModel.equals(myYLeftAxisModel)) {
                    // add width to have first letter start from correct position
                    xLabel -= glyphVector.getVisualBounds().getWidth();
                }
            } else {
                // value on the left
                if (rotation > 90 && rotation < 270) {
                    // shift by the label width on the right axis
                    if (axisModel.equals(myYRightAxisModel)) {
                        xLabel += glyphVector.getVisualBounds().getWidth();
                    }
                }
            }
        }

        // Paint the axis value
        Color oldColor = graphics.getColor();
        graphics.setColor(ChartConstants.DEFAULT_CHART_AXIS_VALUE_LABEL_COLOR);
        graphics.drawGlyphVector(glyphVector, xLabel, yLabel);
        // The transform is restored before the description is drawn, so descriptions are never
        // rotated. That is also why they are only drawn when the orientation is 0.
        graphics.setTransform(origTransform);

        // Paint axis value description if required
        if ((axisModel.getValueLabelOrientation() == 0) && (axisModel.getValueDescription(axisValueIndex) != null)) {
            GlyphVector descVector = myAxisLabelFont.createGlyphVector(graphics.getFontRenderContext(), axisModel
                    .getValueDescription(axisValueIndex));

            graphics.setColor(ChartConstants.DEFAULT_CHART_AXIS_VALUE_DESCRIPTION_COLOR);
            graphics.drawGlyphVector(descVector, xLabel, yLabel + DESCRIPTION_VALUE_DISTANCE + NetLookAndFeel.getFontSizeIncrement());
        }

        graphics.setColor(oldColor);
    }
    
    /**
     * This builds the same renderer-to-series grouping and priority order as paintGraphs. It then
     * lets each renderer compute its axis maximum before the axes are painted, because the axis
     * painting depends on those maxima.
     */
    private void calculateAxisMaxValue(){
        
         Map<GraphRenderer, List<XYSeries>> rendererSeriesMap = new HashMap<GraphRenderer, List<XYSeries>>();

         // Create priority array, 1. dimension hold priorities as integer
         myPriorityArray = new Object[2][myChartView.getGraphModels().size()];

         // Iterate through all graph data - need to be done before iterate through renderers since one renderer
         // can be used by more than one graph
         for (int i = 0; i < myChartView.getGraphModels().size(); i++) {
             GraphModel model = (GraphModel) myChartView.getGraphModels().get(i);

             // Do not add to series set of renderer(s) if not shown
             if (!model.isGraphShown())
                 continue;

             if (rendererSeriesMap.containsKey(model.getGraphRenderer())) {
                 // We already handling this renderer, add series to list
                 List<XYSeries> rendererSeries = rendererSeriesMap.get(model.getGraphRenderer());
                 rendererSeries.add(model.toSeries());
             } else {
                 // This is first series handled by this renderer, create new list for
                 // series and add it to series map
                 List<XYSeries> rendererSeries = new ArrayList<XYSeries>();
                 rendererSeries.add(model.toSeries());
                 rendererSeriesMap.put(model.getGraphRenderer(), rendererSeries);

                 // Take model of renderer and sort it to priority array
                 AbstractBaseGraphRenderer rend = (AbstractBaseGraphRenderer) model.getGraphRenderer();
                 searchPlace(model.getGraphRenderer(), getPriority(rend), 0);
             }
         }
         
         // Renderers run from the highest filled slot down to slot 0, so the renderer with the
         // largest priority value is handled first and the smallest priority value is handled
         // last. When painting, that puts the lowest priority value on top.
         for (int i = (myChartView.getGraphModels().size() - 1); i >= 0; i--) {
             if (myPriorityArray[1][i] != null) {
                 GraphRenderer rend = (GraphRenderer) myPriorityArray[1][i];
                 rend.setAxisMaxValue(rendererSeriesMap.get(rend));
             }
         }
         
    }

    /**
     * Paints graph.
     * 
     * @param g
     */
    protected void paintGraphs(Graphics2D g) {
        // Clear tooltip hash since we are repainting the view
        if (myHasGraphTooltip) {
            myGraphValueTooltips.clear();
            myHighlightedAreaToolTips.clear();
        }
        
        Map<GraphRenderer, List<XYSeries>> rendererSeriesMap = new HashMap<GraphRenderer, List<XYSeries>>();

        // Create priority array, 1. dimension hold priorities as integer
        myPriorityArray = new Object[2][myChartView.getGraphModels().size()];

        // Iterate through all graph data - need to be done before iterate through renderers since one renderer
        // can be used by more than one graph
        for (int i = 0; i < myChartView.getGraphModels().size(); i++) {
            GraphModel model = (GraphModel) myChartView.getGraphModels().get(i);

            // Do not add to series set of renderer(s) if not shown
            if (!model.isGraphShown())
                continue;

            if (rendererSeriesMap.containsKey(model.getGraphRenderer())) {
                // We already handling this renderer, add series to list
                List<XYSeries> rendererSeries = rendererSeriesMap.get(model.getGraphRenderer());
                rendererSeries.add(model.toSeries());
            } else {
                // This is first series handled by this renderer, create new list for
                // series and add it to series map
                List<XYSeries> rendererSeries = new ArrayList<XYSeries>();
                rendererSeries.add(model.toSeries());
                rendererSeriesMap.put(model.getGraphRenderer(), rendererSeries);

                // Take model of renderer and sort it to priority array
                AbstractBaseGraphRenderer rend = (AbstractBaseGraphRenderer) model.getGraphRenderer();
                searchPlace(model.getGraphRenderer(), getPriority(rend), 0);
            }
        }

        // Iterate through all the renders which have one or more series attached.
        // Run renderers according priority list.
        
        for (int i = (myChartView.getGraphModels().size() - 1); i >= 0; i--) {
            if (myPriorityArray[1][i] != null) {
                GraphRenderer rend = (GraphRenderer) myPriorityArray[1][i];
                // Paint the graph
                rend.paintGraphs(rendererSeriesMap.get(rend), g, myGraphPaintArea);
            }
        }

        Iterator<Map.Entry<GraphRenderer, List<XYSeries>>> iterator = rendererSeriesMap.entrySet().iterator();
        // Iterate through all renderers and paint thresholds
        iterator = rendererSeriesMap.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<GraphRenderer, List<XYSeries>> entry = (Map.Entry<GraphRenderer, List<XYSeries>>) iterator.next();
            GraphRenderer rend = entry.getKey();
            rend.paintThresholds(rendererSeriesMap.get(rend), g, myGraphPaintArea);
        }

        // Draw the note
        boolean sparkline = Boolean.TRUE.equals(getChartProperty("sparkline"));
        if (!sparkline) {
            boolean showNoteInTooltip = Boolean.TRUE.equals(getChartProperty("graphnotetooltip"));
            if (!showNoteInTooltip) {
                paintNotes(g);
            }
        }
    }
    
    /**
     * Paint the notes.
     * 
     * @param g
     */
    protected void paintNotes(Graphics2D g) {
        
        for (int i = 0; i < myChartView.getGraphModels().size(); i++) {
            GraphModel model = (GraphModel) myChartView.getGraphModels().get(i);
            XYSeries series = model.toSeries();
            if (series.getNote() != null) {
                String note = series.getNote();

                Point notePosition = series.getNotePosition();
                double x;
                double y;
                if (notePosition == null) {
                    // Move from the end by 12 px
                    x = getXAxisPositionForValue(series.getHighestXAsNumber()) - GRAPH_AREA_MARGINAL_WIDTH;
                    y = getYAxisPositionForValue(series.getHighestYAsNumber(), true);

                } else {
                    // The percents to the viewport, i.e. the component viewport
                    x = notePosition.getX() * this.getWidth() / 100;
                    y = notePosition.getY() * this.getHeight() / 100;
                }

                // Set bold font
                g.setFont(g.getFont().deriveFont(Font.BOLD));
                int width = SwingUtilities.computeStringWidth(getFontMetrics(g.getFont()), note);
                int height = getFontMetrics(getFont()).getHeight();

                int margin = 4;
                Object oldAa = NetUtils.antiAliasingOn(g);

                int noteTotalWidth = width + 2 * margin + 5;
                // The balloon is kept from running past the right edge of the plot plus 36 pixels.
                double notex = Math.min(x, this.getGraphXEnd() + 36.0 - noteTotalWidth);
                RectangularShape roundRect = NetUtils.getRoundedRect(this, (int) notex - margin - 2, (int) y - height
                        - GRAPH_AREA_MARGINAL_WIDTH - margin, noteTotalWidth, height + 2 * margin, 10);
                GradientUtils.drawVerticalGradient(this, g, "Balloon.backgroundGradient", roundRect);

                PArrowIcon callout = new PArrowIcon(9, 5, NetLookAndFeel.getBlack(), 5);
                callout.paintIcon(this, g, (int) x + 8, (int) y - GRAPH_AREA_MARGINAL_WIDTH + 1);

                NetUtils.setAntialiasing(g, oldAa);
                
                // Paint note text
                g.setColor(Color.WHITE);
                g.drawString(note, (int) notex, (int) y - height);
            }
        }
    }

    /**
     * Gets the graph rendering priority of a renderer.
     * 
     * @param renderer
     *            GraphRenderer
     * @return the renderer's priority
     */
    private int getPriority(AbstractBaseGraphRenderer renderer) {
        return renderer.getPriority();
    }

    /**
     * Inserts the renderer into the priority array, shifting renderers of higher priority value onwards.
     * 
     * @param rend
     * @param x
     *            priority of the renderer
     * @param index
     *            index to start the search from
     */
    private void searchPlace(GraphRenderer rend, int x, int index) {
        // The slots are kept sorted by ascending priority value, with the filled slots packed from
        // index 0. A new renderer takes the first empty slot, or the first slot whose priority
        // value is larger than its own. The displaced renderer is then reinserted recursively from
        // that same index, so everything after it shifts one slot along. Example: the slots hold 1
        // and 5, and a renderer with 3 arrives. The 3 takes slot 1, the 5 moves to slot 2, and the
        // result is 1, 3, 5.
        for (int y = index; y < myChartView.getGraphModels().size(); y++) {
            // Check if the slot is taken
            if (myPriorityArray[0][y] != null) {
                // The slot holds a renderer with a higher priority value, so shift it
                int arrayPriority = (Integer) myPriorityArray[0][y];
                // Equal priorities do not displace each other, so renderers with the same value
                // keep the order in which they first appeared.
                if (x < arrayPriority) {
                    GraphRenderer tempRenderer = (GraphRenderer) myPriorityArray[1][y];
                    myPriorityArray[1][y] = rend;
                    myPriorityArray[0][y] = x;
                    searchPlace(tempRenderer, arrayPriority, y);
                    // Setting the loop counter to the size ends the scan once the renderer has
                    // been placed. The array has one slot per graph model, so there is always
                    // room, because each renderer is inserted at most once.
                    y = myChartView.getGraphModels().size();
                }
            } else {
                // Empty slot, place the renderer here
                myPriorityArray[0][y] = x;
                myPriorityArray[1][y] = rend;
                y = myChartView.getGraphModels().size();
            }
        }
    }

    /**
     * Paints the left Y axis
     * 
     * @param graphics
     *            Used graphics object
     * @param graphArea
     *            Graph area
     * @param borderColor
     *            Default border line color
     */
    private void paintLeftYAxis(Graphics2D graphics, Rectangle graphArea, Color borderColor) {
        if (myYLeftAxisModel != null) {
            // If the graph has to be painted and there is not right axis (which will set the grids)
            if (paintGraphGrid() && myYRightAxisModel == null)
                paintAxisValueLines(graphics, myYLeftAxisModel, graphArea, (Color) getChartProperty("gridcolor"));
            else
                paintAxisValueLines(graphics, myYLeftAxisModel, graphArea, null);
        } else {
            calculateLeftEndLocation(graphArea);
            double x2 = (double) (graphArea.x + myGraphMargin);
            double y2 = (double) (graphArea.height - getRequiredAxisSpace(myXAxisModel));
            graphics.setColor(borderColor);
            myAxisLine.setLine(myYLeftStartX, myYLeftStartY, x2, y2);
            graphics.draw(myAxisLine);
        }
    }

    /**
     * Paints the right Y axis
     * 
     * @param graphics
     *            Used graphics object
     * @param graphArea
     *            Graph area
     */
    private void paintRightYAxis(Graphics2D graphics, Rectangle graphArea) {
        if (myYRightAxisModel != null) {
            if (paintGraphGrid())
                paintAxisValueLines(graphics, myYRightAxisModel, graphArea, (Color) getChartProperty("gridcolor"));
            else
                paintAxisValueLines(graphics, myYRightAxisModel, graphArea, null);
        } else
            calculateRightEndLocation(graphArea);
    }

    /**
     * Calculates start location of (eg left) Y Axis line
     * 
     * @param graphArea
     *            Graph area
     */
    private void calculateLeftEndLocation(Rectangle graphArea) {
        myYLeftStartX = START_X_POINT_GRAPH_AREA + graphArea.x + myGraphMargin;
        myYLeftStartY = START_Y_POINT_GRAPH_AREA + graphArea.y;
        mySpaceAdjustedLeftX = myYLeftStartX + myAxisEndSpaceAmount;
    }

    /**
     * Calculates end location of (eg right) Y Axis line
     * 
     * @param graphArea
     *            Graph area
     */
    private void calculateRightEndLocation(Rectangle graphArea) {
        double x2;

        if ((Boolean) getChartProperty("hideyaxis")) {
            x2 = (double) (START_X_POINT_GRAPH_AREA + graphArea.width);
        } else if (myXAxisModel.getValueLabelOrientation() != 90){
            x2 = (double) (START_X_POINT_GRAPH_AREA + graphArea.width - myGraphMargin - calculateXAxisExtraSpace());
        }
        else{
            x2 = (double) (START_X_POINT_GRAPH_AREA + graphArea.width - myGraphMargin);
        }
        
        // If the custom legend area is set, the end-x of the Y-axis must be moved by the width of the
        // custom legend area.
        if (isCustomLegendAreaSet()) {
            x2 -= myCustomLegendAreaSpaceWidth;
        }

        double y2 = (double) (START_Y_POINT_GRAPH_AREA + graphArea.height - getRequiredAxisSpace(myXAxisModel));

        myYRightEndX = x2;
        myYRightEndY = y2;
        mySpaceAdjustedRightX = x2 - myAxisEndSpaceAmount;
    }

    /**
     * Paints the axis value lines and labels
     * 
     * @param graphics
     * @param axisModel
     * @param axisLinePos
     * @param axisLineX1Pos
     * @param axisLineX2Pos
     * @param axisLineY1Pos
     * @param axisLineY2Pos
     * @param axisScale
     * @param gridColor
     */
    private void paintAxisValueLinesAndLabels(Graphics2D graphics, AxisModel axisModel, double axisLinePos, double axisLineX1Pos,
            double axisLineX2Pos, double axisLineY1Pos, double axisLineY2Pos, double axisScale, Color gridColor) {
        
        // Reference value for horizontal grid line position
        double axisLinePosTemp = axisLinePos;
        int gridVisibility = (Integer)myChartView.getChartProperty("gridvisibility");
        Boolean showVerticalAxisLabels = (Boolean)myChartView.getChartProperty("showVerticalAxisLabels");
        
        for (int scaleLineIndex = 0; scaleLineIndex < axisModel.getValueLineCount(); scaleLineIndex++) {

            String scaleLabelText = axisModel.getAxisValueLabel(scaleLineIndex);

            // Type 2 is handled as the X axis here, as in paintAxisValueLines. Vertical lines
            // advance rightward, and horizontal lines move upward from the bottom.
            if (axisModel.getType() == 2) {

                // Paint the background grid
                // If grid color is not set, the grid is not drawn
                if (gridColor != null && (gridVisibility == 0 || 
                        gridVisibility == 2 || gridVisibility == 3))
                    drawVerticalGridLine(graphics, axisLinePosTemp, axisLineY2Pos, gridColor);

                if (myXAxisModel != null && (gridVisibility == 0 || 
                        gridVisibility == 2 || gridVisibility == 3)) {
                    if (scaleLabelText != null && myUseExtendedValueLines) {
                        myAxisLine.setLine(axisLinePosTemp, axisLineY1Pos, axisLinePosTemp, axisLineY2Pos
                                + AXIS_VALUE_LINE_EXTENDED_LENGTH);
                        graphics.draw(myAxisLine);
                    } else {
                        myAxisLine.setLine(axisLinePosTemp, axisLineY1Pos, axisLinePosTemp, axisLineY2Pos);
                        graphics.draw(myAxisLine);
                    }
                }

                if (scaleLabelText != null)
                    paintAxisValueLabelAndDesc(graphics, axisModel, scaleLabelText, axisLinePosTemp, axisLineY2Pos,
                            scaleLineIndex);

                axisLinePosTemp += axisScale;
            } else {

                // Paint the background grid
                // If grid color is not set, the grid is not drawn
                if (gridColor != null && (gridVisibility == 0 || 
                        gridVisibility == 1 || (scaleLineIndex == 0 && 
                                gridVisibility == 3))) {
                    int xOffset = (gridVisibility == 3) 
                    ? 24 : 0;
                    paintHorizontalGridLine(graphics, axisModel, gridColor, xOffset, axisLinePosTemp, axisLineX2Pos);
                }

                if (myXAxisModel != null && (gridVisibility == 0 || 
                        gridVisibility == 1)) {
                    if (scaleLabelText != null && myUseExtendedValueLines) {

                        if (axisModel.equals(myYLeftAxisModel)) {
                            myAxisLine.setLine((axisLineX1Pos - AXIS_VALUE_LINE_EXTENDED_LENGTH), axisLinePosTemp, axisLineX2Pos,
                                    axisLinePosTemp);
                            graphics.draw(myAxisLine);
                        } else {
                            myAxisLine.setLine(axisLineX1Pos, axisLinePosTemp, (axisLineX2Pos + AXIS_VALUE_LINE_EXTENDED_LENGTH),
                                    axisLinePosTemp);
                            graphics.draw(myAxisLine);
                        }
                    } else {
                        myAxisLine.setLine(axisLineX1Pos, axisLinePosTemp, axisLineX2Pos, axisLinePosTemp);
                        graphics.draw(myAxisLine);
                    }
                }

                if (showVerticalAxisLabels && scaleLabelText != null) {
                    if (axisModel.equals(myYLeftAxisModel))
                        paintAxisValueLabelAndDesc(graphics, axisModel, scaleLabelText, axisLineX1Pos, axisLinePosTemp,
                                scaleLineIndex);
                    else
                        paintAxisValueLabelAndDesc(graphics, axisModel, scaleLabelText, axisLineX2Pos, axisLinePosTemp,
                                scaleLineIndex);
                }

                axisLinePosTemp -= axisScale;
            }
        }
    }
    
    /**
     * Draw vertical grid line
     * 
     * @param graphics
     * @param axisLinePos
     * @param axisLineY2Pos
     * @param gridColor
     */
    private void drawVerticalGridLine(Graphics2D graphics, double axisLinePos, double axisLineY2Pos, Color gridColor) {
        Color oldColor = graphics.getColor();
        graphics.setColor(gridColor);
        myAxisLine.setLine(axisLinePos, axisLineY2Pos - myAxisValueLineLength, axisLinePos, myYLeftStartY);
        graphics.draw(myAxisLine);
        graphics.setColor(oldColor);
    }
    
    /**
     * Draw horizontal grid line
     * 
     * @param graphics
     * @param axisModel
     * @param gridColor
     * @param xOffset
     * @param grapLineYPos
     * @param scaleLineX2Pos
     */
    private void paintHorizontalGridLine(Graphics2D graphics, AxisModel axisModel, Color gridColor, int xOffset, double grapLineYPos, double scaleLineX2Pos) {
        Color oldColor = graphics.getColor();
        graphics.setColor(gridColor);
        double graphLineX1Pos = 0, graphLineX2Pos = 0;
        
        if (axisModel.equals(myYLeftAxisModel)) {
            graphLineX1Pos = scaleLineX2Pos - xOffset;
            // A left-axis grid line runs to the same right limit as the plot, so it also stops
            // short of the custom legend area.
            graphLineX2Pos = getGraphArea().width - myGraphMargin - calculateXAxisExtraSpace() + xOffset - myCustomLegendAreaSpaceWidth;
        } else {
            graphLineX1Pos = myYLeftStartX;
            graphLineX2Pos = myYRightEndX;
        }
        myAxisLine.setLine(graphLineX1Pos, grapLineYPos, graphLineX2Pos, grapLineYPos);
        graphics.draw(myAxisLine);
        graphics.setColor(oldColor);
    }

    /**
     * Get graph area.
     * 
     * @return
     */
    private Rectangle getGraphArea() {
        Rectangle area = new Rectangle();

        // Set the graph area according to label orientation. 
        // If the Y axis label orientation is not 0, half of the required axis space
        // is reserved on top.
        area.x = myGraphMargin;
        // The starting value of minus 1 means "no rotated labels". If a side has rotated labels,
        // half of its axis space is reserved above the plot, using the larger of the two sides.
        double yLeftMaxHeight = -1f;
        double yRightMaxHeight = -1f;
        boolean leftChanged = false;
        boolean rightChanged = false;

        if (myYLeftAxisModel != null && myYLeftAxisModel.getValueLabelOrientation() != 0) {
            yLeftMaxHeight = getRequiredAxisSpace(myYLeftAxisModel) / 2;
            leftChanged = true;
        }
        if (myYRightAxisModel != null && myYRightAxisModel.getValueLabelOrientation() != 0) {
            yRightMaxHeight = getRequiredAxisSpace(myYRightAxisModel) / 2;
            rightChanged = true;
        }
        if (leftChanged || rightChanged) {
            if (yLeftMaxHeight > yRightMaxHeight) {
                // Area height is axis marginal height plus left Y axis max height
                area.y = myGraphMargin + (int) yLeftMaxHeight;
            } else {
                // Area height is axis marginal height plus right Y axis max height
                area.y = myGraphMargin + (int) yRightMaxHeight;
            }
        } else
            area.y = myGraphMargin;

        // Check if sparkline property is set
        boolean sparkline = Boolean.TRUE.equals(getChartProperty("sparkline"));

        // Calculate area width and height according the graph property
        area.width = (int) this.getWidth() - (sparkline ? SPARKLINE_AREA_MARGINAL_WIDTH : GRAPH_AREA_MARGINAL_WIDTH);

        area.height = (int) this.getHeight() - (sparkline ? SPARKLINE_AREA_MARGINAL_HEIGHT : GRAPH_AREA_MARGINAL_HEIGHT);

        return area;
    }

    /**
     * Returns the background color that is set using setBackground, otherwise the default background color
     * (#EBEBEB).
     */
    public Color getBackground() {
        return super.getBackground() != null ? super.getBackground() : NetUtils.decodeColor("#EBEBEB");
    }

    /**
     * Returns width or height of the required axis space
     * 
     * @return
     */
    private double getRequiredAxisSpace(AxisModel axisModel) {
        // check if hideAxis property is set for X axis and return zero if it's true
        if (axisModel.getType() == 2 && ((Boolean)getChartProperty("hidexaxis")))
            return 0.0; // hides X axis and its space. Its space is totally empty.
        
        // check if hideAxis property is set for Y axis and return zero if it's true
        if ((axisModel.getType() == 0 || axisModel.getType() == 1)
                && ((Boolean)getChartProperty("hideyaxis"))) {
            return 0.0; // hides Y axis and its space. Its space is totally empty.
        }
        
        double reqSpace = myAxisValueLineLength;
        
        if (axisModel.getType() == 2 || Boolean.TRUE.equals(getChartProperty("showVerticalAxisLabels"))) {
            Object prototypeValue = getChartProperty("yaxisprototypevalue");
            reqSpace += axisModel.getRequiredAxisValueLabelSize(getFontMetrics(myAxisLabelFont), prototypeValue);
        }

        if ((Boolean) getChartProperty("longlineforlabel"))
            reqSpace += AXIS_VALUE_LINE_EXTENDED_LENGTH;
        
        return reqSpace;
    }

    /**
     * Tells whether the graph's grid should be painted.
     * 
     * @return
     */
    private boolean paintGraphGrid() {
        // Paint grid if color set
        Object gridColor = getChartProperty("gridcolor");
        // If gridColor is set
        if (gridColor != null) {
            // If left and right axis models are set and the gridColor is set
            if (myYLeftAxisModel != null && myYRightAxisModel != null)
                return myYLeftAxisModel.getValueLineCount() == myYRightAxisModel.getValueLineCount();

            return true;
        }

        return false;
    }

    /**
     * Calculates the extra space of the gap to be reserved for the Y-axis. This is for the graph paint area, it will not
     * interfere with the axis drawing.
     * 
     * @return
     */
    private double calculateXAxisExtraSpace() {
        double space = 0.0;
        FontMetrics fm = getFontMetrics(myAxisLabelFont);
        // If the X axis label orientation is not 90, reserve the space needed by the labels.
        if (myXAxisModel.getValueLabelOrientation() != 90) {
            Object prototypeValue = getChartProperty("yaxisprototypevalue");
            space = myXAxisModel.getRequiredAxisValueLabelSize(fm, prototypeValue);
        }

        return space;
    }

    /**
     * Calculates the area inside the axes in which the graphs are painted.
     * 
     * @param graphArea
     * @return
     */
    protected Rectangle calculateBackgroundGridArea(Rectangle graphArea) {
        double requiredXAxisHeight = getRequiredAxisSpace(myXAxisModel);
        double requiredLeftYAxisWidth = myYLeftAxisModel != null ? getRequiredAxisSpace(myYLeftAxisModel) : myGraphMargin;

        double leftX = graphArea.x + requiredLeftYAxisWidth;
        double leftY = graphArea.y;

        // The width runs to the right axis end, so it depends on the right end already having been
        // computed during the current paint.
        double width = myYRightEndX - leftX;
        double height = graphArea.height - leftY - requiredXAxisHeight;

        return new Rectangle((int) leftX, (int) leftY, (int) width, (int) height);
    }

    /**
     * Returns the associated accessible context with the component
     * 
     * @return
     */
    public AccessibleContext getAccessibleContext() {
        if (accessibleContext == null)
            accessibleContext = new AccessibleGraphView();

        return accessibleContext;
    }

    public class AccessibleGraphView extends JComponent.AccessibleJComponent {

        public AccessibleGraphView() {
            super();
        }

        /**
         * Returns the role of this accessible component, AccessibleRole.CANVAS.
         * 
         * @return
         */
        public AccessibleRole getAccessibleRole() {
            return AccessibleRole.CANVAS;
        }
    }

    // =========================================================================
    // Implementation of VetoableInfoTipListener methods
    // =========================================================================
    public void infoTipWillBecomeInvisible(InfoTipEvent event) {
    }

    /**
     * Value tooltips are checked before highlight tooltips, and the first shape containing the
     * mouse supplies the text. Returning false stops the tip from showing.
     */
    public boolean infoTipWillBecomeVisible(InfoTipEvent event) {
        if (!myHasGraphTooltip)
            return false;

        Point mousePoint = event.getMouseLocation();
        Iterator<Shape> it = myGraphValueTooltips.keySet().iterator();

        while (it.hasNext()) {
            Shape graphShape = (Shape) it.next();

            if (graphShape.contains(mousePoint.x, mousePoint.y)) {
                // Set the tip text
                ((JLabel) myInfoTip.getTipContent()).setText(myGraphValueTooltips.get(graphShape).toString());
                return true;
            }
        }
        Iterator<Shape> i = myHighlightedAreaToolTips.keySet().iterator();
        // Highlight tooltips only show while highlighting is enabled.
        if ((Boolean) getChartProperty("ShowHighLight"))
            while (i.hasNext()) {
                Shape graphShape = (Shape) i.next();
                if (graphShape.contains(mousePoint.x, mousePoint.y)) {
                    // Set the tip text
                    ((JLabel) myInfoTip.getTipContent()).setText(myHighlightedAreaToolTips.get(graphShape).toString());
                    return true;
                }
            }

        return false;
    }

    protected class GraphPaintArea implements GraphArea {

        public Rectangle getBounds() {
            return calculateBackgroundGridArea(getGraphArea());
        }

        public double getXAxisPositionForValue(Object value) {
            return GraphView.this.getXAxisPositionForValue(value);
        }

        public double getLeftYAxisPositionForValue(Object value) {
            return GraphView.this.getYAxisPositionForValue(value, true);
        }

        public double getRightYAxisPositionForValue(Object value) {
            return GraphView.this.getYAxisPositionForValue(value, false);
        }

        public double getAdjustedGraphXStart() {
            return GraphView.this.getAdjustedGraphXStart();
        }

        public double getAdjustedGraphXEnd() {
            return GraphView.this.getAdjustedGraphXEnd();
        }

        public void addToolTip(Shape area, String toolTip) {
            GraphView.this.addValueTooltip(area, toolTip);
        }

        public void removeToolTips() {
            GraphView.this.myGraphValueTooltips.clear();
            GraphView.this.myHighlightedAreaToolTips.clear();
            GraphView.this.repaint();
        }

        public void addHighlightToolTip(Object start, Object end, String toolTip) {
            GraphView.this.addHighLightToolTip(start, end, toolTip);

        }

        public List<AxisModel.HighlightedDataArea> getHighLightedAreas() {
           return GraphView.this.myXAxisModel.getHighLightedData();
        }
   }
}
