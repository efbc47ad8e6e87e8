package com.nokia.em.bts.trs.gui.chart;

import com.nokia.em.bts.trs.gui.chart.renderers.ClusteredColumnGraphRenderer;
import com.nokia.em.bts.trs.gui.chart.renderers.ColumnGraphRenderer;
import com.nokia.em.bts.trs.gui.chart.renderers.LineGraphRenderer;
import com.nokia.em.bts.trs.gui.chart.renderers.StackedAreaGraphRenderer;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.MouseEvent;
import java.awt.font.GlyphVector;
import java.awt.geom.AffineTransform;
import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JComponent;

/**
 * Graph area.
 * 
 */
public class GraphView
    extends JComponent
{
    /**
     * Starting point for X on Graph area.
     */
    public static final double START_X_POINT_GRAPH_AREA = 0.0;

    /**
     * Starting point for Y on Graph area.
     */
    public static final double START_Y_POINT_GRAPH_AREA = 0.0;
    
    /**
     * Axis value line length.
     */
    public static final double AXIS_VALUE_LINE_LENGTH = 5.0;

    /**
     * Axis value line extended length.
     */
    public static final double AXIS_VALUE_LINE_EXTENDED_LENGTH = 3.0;

    /**
     * Axis and label distance.
     */
    public static final double AXIS_VALUE_LINE_AND_VALUE_LABEL_GAP = 5.0;
    
    /**
     * Padding between chart borders and graph drawing.
     */
    private static final int GRAPH_MARGINAL = 12;

    /**
     * Graph renderers.
     */
    private LineGraphRenderer myLineGraphRenderer = new LineGraphRenderer( this );
    private StackedAreaGraphRenderer myStackedAreaGraphRenderer = new StackedAreaGraphRenderer( this );
    private ColumnGraphRenderer myColumnGraphRenderer = new ColumnGraphRenderer( this );
    private ClusteredColumnGraphRenderer myClusteredColumnGraphRenderer = new ClusteredColumnGraphRenderer( this );

    /**
     * Model.
     */
    private ChartView myChartView;
    private AxisModel myXAxisModel;
    private AxisModel myYLeftAxisModel;
    private AxisModel myYRightAxisModel;
    private double myYLeftStartX;
    private double myYLeftStartY;
    private double myYRightEndX;
    private double myYRightEndY;
    private Rectangle2D.Double myGraphAreaBackground = new Rectangle2D.Double();
    private Line2D.Double myAxisLine = new Line2D.Double();
    
    /**
     * Painting related.
     */
    private boolean myIsPainting;
    private Image myGraphImage;

    /**
     * Tooltips related.
     */
    private Map<Shape, Object> myGraphValueTooltips = new HashMap<Shape, Object>();
    private boolean myHasGraphTooltip;

    /**
     * Internal listeners.
     */
    private ComponentListener myComponentListener;

    /**
     * Extended value lines setting.
     */
    private boolean myUseExtendedValueLines;
    
    /**
     * Constructor.
     * 
     * @param chartView chart view.
     * @param xAxisModel X axis model.
     * @param yLeftAxisModel left Y axis model.
     * @param yRightAxisModel right Y axis model.
     */
    public GraphView(
        ChartView chartView,
        AxisModel xAxisModel,
        AxisModel yLeftAxisModel,
        AxisModel yRightAxisModel )
    {
        // Store models
        myChartView = chartView;
        myXAxisModel = xAxisModel;
        myYLeftAxisModel = yLeftAxisModel;
        myYRightAxisModel = yRightAxisModel;
        
        // Painting options
        myIsPainting = true;
        myGraphImage = null;
        // The properties "graphtooltip" and "longlineforlabel" are unboxed directly, so they must
        // be non-null Booleans, or the constructor throws NullPointerException.
        myHasGraphTooltip = (Boolean) myChartView.getChartProperty( "graphtooltip" );
        if ( myHasGraphTooltip )
        {
            // A non-null tooltip text registers this component with the tooltip manager, so that
            // getToolTipText(MouseEvent) gets called.
            setToolTipText( "" ); // to enable tool tips also to the component
        }

        // Internal listeners
        initListeners();

        // Extended value lines
        myUseExtendedValueLines = (Boolean) getChartProperty( "longlineforlabel" );
    }

    private void initListeners()
    {
        myComponentListener =
            new ComponentAdapter()
            {
                @Override
                public void componentResized( ComponentEvent e )
                {
                    paintGraph();
                }

                @Override
                public void componentShown( ComponentEvent e )
                {
                    paintGraph();
                }
            };
        // The listener goes on the chart view, not on this component, so a resize or show of the
        // chart triggers a full redraw. destroy() does not remove it.
        myChartView.addComponentListener( myComponentListener );
    }

    /**
     * Destructor.
     */
    public void destroy()
    {
        // Release references
        myChartView = null;
        myXAxisModel = null;
        myYLeftAxisModel = null;
        myYRightAxisModel = null;
        myGraphAreaBackground = null;

        // Destroy graph renderers
        myLineGraphRenderer.destroy();
        myLineGraphRenderer = null;
        myStackedAreaGraphRenderer.destroy();
        myStackedAreaGraphRenderer = null;
        myColumnGraphRenderer.destroy();
        myColumnGraphRenderer = null;
        myClusteredColumnGraphRenderer.destroy();
        myClusteredColumnGraphRenderer = null;

        // Tooltip related
        myGraphValueTooltips.clear();
        myGraphValueTooltips = null;
    }

    /**
     * Clear all graph data from GUI.
     */
    public void clear()
    {
        // Clean possible data based rendering helpers
        myClusteredColumnGraphRenderer.clear();

        // Tooltip related
        myGraphValueTooltips.clear();

        // Graph is always redrawn when model is updated
        myGraphImage = null;
    }

    /**
     * Set X axis model.
     * 
     * @param axisModel X axis model.
     */
    public void setXAxisModel( AxisModel axisModel )
    {
        myXAxisModel = axisModel;
    }

    /**
     * Set left Y axis model.
     * 
     * @param yLeftAxisModel left Y axis model.
     */
    public void setYLeftAxisModel( AxisModel yLeftAxisModel )
    {
        myYLeftAxisModel = yLeftAxisModel;
    }

    /**
     * Set right Y axis model.
     * 
     * @param yRightAxisModel right Y axis model.
     */
    public void setYRightAxisModel( AxisModel yRightAxisModel )
    {
        myYRightAxisModel = yRightAxisModel;
    }

    /**
     * Get number of pixels per X axis unit.
     * 
     * @return number of pixels per X axis unit.
     */
    public double getPixelsPerXAxisUnit()
    {
        // This is only valid after an axis paint has set the stored bounds. Before that, all four
        // are 0, so the length passed is 0.
        return myXAxisModel.getPixelsPerValueUnit( myYRightEndX - myYLeftStartX );
    }

    /**
     * Get number of pixels per Y axis unit.
     * 
     * @param isLeftYAxis is left or right axis.
     * @return number of pixels per Y axis unit.
     */
    public double getPixelsPerYAxisUnit( boolean isLeftYAxis )
    {
        // Both Y axes scale against the graph height, as getYAxisPositionForValue does.
        return isLeftYAxis
            ? myYLeftAxisModel.getPixelsPerValueUnit( myYRightEndY - myYLeftStartY )
            : myYRightAxisModel.getPixelsPerValueUnit( myYRightEndY - myYLeftStartY );
    }

    /**
     * Get graph area X axis position for specific axis value.
     * 
     * @param axisValue axis value.
     * @return graph area X axis position.
     */
    public double getXAxisPositionForValue( Object axisValue )
    {
        double valuePositionAtAxis = 0.0;

        if ( myXAxisModel != null )
        {
            // Find value position at axis
            valuePositionAtAxis = myXAxisModel.getValuePositionAtAxis( axisValue, myYRightEndX - myYLeftStartX );
            
            // The position along the axis is measured from the left Y axis, so the result is an
            // absolute pixel X inside this component.
            return myYLeftStartX + valuePositionAtAxis;
        }
        else
        {
            // This should never happen!
            throw new IllegalStateException( "X axis model is not set" );
        }
    }

    /**
     * Get graph area Y axis position for specific axis value.
     * 
     * @param axisValue axis value.
     * @param isLeftYAxis is left or right axis.
     * @return graph area Y axis position.
     */
    public double getYAxisPositionForValue( Object axisValue, boolean isLeftYAxis )
    {
        double valuePositionAtAxis = 0.0;

        if ( isLeftYAxis )
        {
            if ( myYLeftAxisModel != null )
            {
                // Find value position at axis
                valuePositionAtAxis = myYLeftAxisModel.getValuePositionAtAxis( axisValue, myYRightEndY - myYLeftStartY );
                // The axis offset is measured upward from the bottom end, so a larger value gives
                // a smaller screen Y.
                return myYRightEndY - valuePositionAtAxis;
            }
            else
            {
                throw new IllegalStateException( "Left Y axis model not in use" );
            }
        }
        else
        {
            if ( myYRightAxisModel != null )
            {
                // Find value position at axis
                valuePositionAtAxis = myYRightAxisModel.getValuePositionAtAxis( axisValue, myYRightEndY - myYLeftStartY );
                return myYRightEndY - valuePositionAtAxis;
            }
            else
            {
                throw new IllegalStateException( "Right Y axis model not in use" );
            }
        }
    }

    /**
     * Get preferred column width on X axis.
     * 
     * @param seriesInterval series interval (-100.0 if undefined).
     * @param seriesCount series count.
     * @return preferred column width on X axis.
     */
    public double getPreferredColumnWidthOnXAxis(
        double seriesInterval,
        int seriesCount )
    {
        double prefColWidth = 0.0;

        // Column width as a share of the available interval
        double columnWidthPercentOfInterval = (Double) getChartProperty( "columnwidthpct" );

        // The value -100.0 is the marker for an undefined interval. With constant density the
        // width divides evenly; for example, an area 600 wide with 10 series at 0.8 gives
        // floor(48.0) = 48.
        if ( myXAxisModel.isConstantLineDensity() || seriesInterval == -100.0 )
        {
            // Axis has equal line density -> use actual graph area width for preferred column width calculation
            prefColWidth = Math.floor( ( myYRightEndX - myYLeftStartX ) / seriesCount * columnWidthPercentOfInterval );
        }
        else
        {
            // Don't use actual graph area width so preferred column widths are always the same for every graph x axis regardless of the axis width
            prefColWidth = Math.floor( seriesInterval * getPixelsPerXAxisUnit() * columnWidthPercentOfInterval );
        }

        return prefColWidth;
    }

    /**
     * Get graph X starting coordinate.
     * 
     * @return X starting coordinate.
     */
    public double getGraphXStart()
    {
        return myYLeftStartX;
    }

    /**
     * Get graph Y starting coordinate.
     * 
     * @return Y starting coordinate.
     */
    public double getGraphYStart()
    {
        return myYLeftStartY;
    }

    /**
     * Get graph X ending coordinate.
     * 
     * @return X ending coordinate.
     */
    public double getGraphXEnd()
    {
        return myYRightEndX;
    }

    /**
     * Get graph Y ending coordinate.
     * 
     * @return Y ending coordinate.
     */
    public double getGraphYEnd()
    {
        return myYRightEndY;
    }

    /**
     * Set graph painting enabled or disabled.
     * 
     * @param isPainting enables graph painting.
     */
    public void setGraphPaintingEnabled( boolean isPainting )
    {
        myIsPainting = isPainting;
    }

    /**
     * Get chart property.
     * 
     * @param chartProperty chart property.
     * @return property value.
     */
    public Object getChartProperty( Object chartProperty )
    {
        return myChartView.getChartProperty( chartProperty );
    }

    /**
     * Does graph view have graph tooltips.
     * 
     * @return <code>true</code> if has graph tooltips, <code>false</code> if not.
     */
    public boolean hasGraphTooltips()
    {
        return myHasGraphTooltip;
    }

    /**
     * Add value tooltip.
     * 
     * @param valueShape graph value shape.
     * @param tooltipText tooltip text.
     */
    public void addValueTooltip( Shape valueShape, Object tooltipText )
    {
        // Don't add multiple shapes
        if ( !myGraphValueTooltips.containsKey( valueShape ) )
        {
            myGraphValueTooltips.put( valueShape, tooltipText );
        }
    }

    @Override
    public String getToolTipText( MouseEvent event )
    {
        if ( !myHasGraphTooltip )
        {
            return null;
        }

        // Check if mouse pointer on top of value
        Point mousePointerPos = event.getPoint();

        // HashMap iteration order is not defined. Where shapes overlap, which tooltip is shown is
        // arbitrary. A null tooltip value throws NullPointerException here.
        for ( Shape graphShape : myGraphValueTooltips.keySet() )
        {
            if ( graphShape.contains( mousePointerPos.x, mousePointerPos.y ) )
            {
                // Mouse pointer on top of graph value -> return tooltip text related to the value as tooltip text
                return myGraphValueTooltips.get( graphShape ).toString();
            }
        }

        // Mouse pointer not on top of graph value -> no tool tip text
        return null;
    }

    /**
     * Paint graph.
     */
    public void paintGraph()
    {
        // Get graph area width.
        int graphAreaWidth = getWidth();
        int graphAreaHeight = getHeight();

        // A component that is not laid out yet, or has been collapsed, has a zero size, and
        // BufferedImage rejects zero sizes. In that case the previous image is kept.
        if ( graphAreaWidth <= 0 || graphAreaHeight <= 0 )
        {
            // Graph area too small -> don't paint
            return;
        }
        else if ( !myIsPainting && myGraphImage != null )
        {
            // Not painting and existing image -> scale image
            myGraphImage = myGraphImage.getScaledInstance( graphAreaWidth, graphAreaHeight, Image.SCALE_FAST );
        }
        else
        {
            // Painting enabled or no image yet -> repaint image

            // Create new image
            myGraphImage = new BufferedImage( graphAreaWidth, graphAreaHeight, BufferedImage.TYPE_INT_RGB );

            // Get graphics and set to use antialiasing
            Graphics2D graphics2D = (Graphics2D) myGraphImage.getGraphics();
            graphics2D.setRenderingHint( RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON );

            // Draw background
            myGraphAreaBackground.setFrame( START_X_POINT_GRAPH_AREA, START_Y_POINT_GRAPH_AREA, graphAreaWidth, graphAreaHeight );
            graphics2D.setColor( (Color) myChartView.getChartProperty( "backgroundcolor" ) );
            graphics2D.fill( myGraphAreaBackground );

            // Paint axis
            paintAxis( graphics2D, getGraphArea() );

            // Paint graph content
            paintGraphs( graphics2D );

            // Finally repaint graph
            repaint();
        }
    }
    
    @Override
    public void paintComponent( Graphics graphicsObj )
    {
        // The first paint, or the first paint after clear(), builds the image lazily. If the size
        // is still zero, myGraphImage stays null and drawImage draws nothing.
        if ( myGraphImage == null )
        {
            // No image yet -> paint graph
            paintGraph();
        }

        // Paint image to graphics
        graphicsObj.drawImage( myGraphImage, 0, 0, this );
    }
    
    /**
     * Paint axis related content (i.e. axis and value lines, axis value labels and so on).
     * 
     * @param graphics2D graphics.
     * @param graphArea graph area.
     */
    protected void paintAxis( Graphics2D graphics2D, Rectangle graphArea )
    {
        Color xAxisColor = (Color) myChartView.getChartProperty( "bordercolor" );

        // Paint both left and right Y axis
        paintLeftYAxis( graphics2D, graphArea, xAxisColor );
        paintRightYAxis( graphics2D, graphArea, xAxisColor );

        // X axis (need to pass graph area since X axis always based on graph Y axis model)
        paintAxisAndValueLines( graphics2D, myXAxisModel, graphArea, null );

        // Paint actual X axis line
        graphics2D.setColor( xAxisColor );
        // The X axis line is drawn at myYLeftStartY, the top of the Y axes. The value lines of the
        // horizontal axis are placed at myYRightEndY, the bottom.
        myAxisLine.setLine( myYLeftStartX, myYLeftStartY, myYRightEndX, myYLeftStartY );
        graphics2D.draw( myAxisLine );
    }

    /**
     * Paint axis and value lines.
     * 
     * @param graphics2D graphics.
     * @param axisModel axis model related to axis being painted.
     * @param graphArea graph area.
     * @param horizontalGridLineColor horizontal grid line color (can be <code>null</code> if line should not be painted).
     */
    protected void paintAxisAndValueLines(
        Graphics2D graphics2D,
        AxisModel axisModel,
        Rectangle graphArea,
        Color horizontalGridLineColor )
    {
        double xAxisX1 = 0.0;
        double xAxisY1 = 0.0;
        double xAxisX2 = 0.0;
        double xAxisY2 = 0.0;

        double valueLineX1 = 0.0;
        double valueLineX2 = 0.0;
        double valueLineY1 = 0.0;
        double valueLineY2 = 0.0;

        double interval = 0.0;
        double valueLinePosition = 0.0;

        graphics2D.setColor( (Color) myChartView.getChartProperty( "axiscolor" ) );

        // A horizontal axis takes its extent from the Y axis bounds stored earlier, so graphArea
        // is not used on this branch.
        if ( axisModel.isHorizontalAxis() )
        {
            xAxisX1 = myYLeftStartX;
            xAxisY1 = myYRightEndY;
            xAxisX2 = myYRightEndX;
            xAxisY2 = myYRightEndY;

            valueLineY1 = myYRightEndY;
            valueLineY2 = myYRightEndY + AXIS_VALUE_LINE_LENGTH;

            // Value lines are spaced evenly across the graph width, so N lines give N-1 gaps; for
            // example a width of 400 with 5 lines gives a spacing of 100. A line count of 1
            // divides by zero, which yields an infinite interval, and a count of 0 yields a
            // negative one.
            interval = ( myYRightEndX - myYLeftStartX ) / ( axisModel.getAxisValueLineCount() - 1 );
            valueLinePosition = myYLeftStartX;
        }
        else
        {
            double xAxisWidth =  getRequiredAxisSpace( myXAxisModel );
            double yAxisWidth = getRequiredAxisSpace( axisModel );

            // Left and right Y axes are told apart with equals() against the left model. If both
            // sides held equal models, the right axis would be drawn and stored as the left one,
            // and myYRightEndX/Y would never be set here.
            if ( axisModel.equals( myYLeftAxisModel ) )
            {
                // Left Y axis
                xAxisX1 = graphArea.x + yAxisWidth;
                xAxisY1 = graphArea.y;
                xAxisX2 = graphArea.x + yAxisWidth;
                // The bottom end uses the area height rather than y plus height, which leaves room
                // at the bottom for the X axis labels.
                xAxisY2 = graphArea.getHeight() - xAxisWidth;

                valueLineX1 = xAxisX1 - AXIS_VALUE_LINE_LENGTH;
                valueLineX2 = xAxisX1;

                // Store left Y axis start X and Y coords
                myYLeftStartX = xAxisX1;
                myYLeftStartY = xAxisY1;
            }
            else
            {
                // Right Y axis
                xAxisX1 = graphArea.getWidth() - yAxisWidth;
                xAxisY1 = graphArea.y;
                xAxisX2 = graphArea.getWidth() - yAxisWidth;
                xAxisY2 = graphArea.getHeight() - xAxisWidth;

                valueLineX1 = xAxisX1;
                valueLineX2 = xAxisX1 + AXIS_VALUE_LINE_LENGTH;

                // Store right Y axis end X and Y coords
                myYRightEndX = xAxisX2;
                myYRightEndY = xAxisY2;
            }

            // Vertical value lines start at the bottom (xAxisY2) and move upward by this interval,
            // because screen Y grows downward. For example, from 20 to 320 with 4 lines the
            // spacing is 100.
            interval = ( xAxisY2 - xAxisY1 ) / ( axisModel.getAxisValueLineCount() - 1 );
            valueLinePosition = xAxisY2;
        }

        // Paint axis
        myAxisLine.setLine( xAxisX1, xAxisY1, xAxisX2, xAxisY2 );
        graphics2D.draw( myAxisLine );

        // Paint value lines and value labels
        paintAxisValueLinesAndLabels(
            graphics2D,
            axisModel,
            valueLinePosition,
            valueLineX1,
            valueLineX2,
            valueLineY1,
            valueLineY2,
            interval,
            horizontalGridLineColor );
    }
    
    /**
     * Paint axis value label.
     * 
     * @param graphics2D graphics.
     * @param axisModel axis model related to axis being painted.
     * @param axisValueLabel axis value label to be painted.
     * @param x x position for label where axis value label is painted.
     * @param y y position for label where axis value label is painted.
     */
    protected void paintAxisValueLabel(
        Graphics2D graphics2D,
        AxisModel axisModel,
        String axisValueLabel,
        double x,
        double y )
    {
        GlyphVector glyphVector =
            ( (Font) myChartView.getChartProperty( "axisvaluefont" ) ).createGlyphVector(
                graphics2D.getFontRenderContext(),
                axisValueLabel );

        if ( axisModel.isUsingHorizontalLabels() )
        {
            // Paint horizontal label
            paintHorizontalAxisValueLabel( graphics2D, axisModel, glyphVector, x, y );
        }
        else
        {
            // Paint vertical label
            paintVerticalAxisValueLabel( graphics2D, axisModel, glyphVector, x, y );
        }
    }

    /**
     * Paint graphs defined by current graph models.
     * 
     * @param graphics2D graphics.
     */
    protected void paintGraphs( Graphics2D graphics2D )
    {
        // Clear possible existing tooltips
        if ( myHasGraphTooltip )
        {
            myGraphValueTooltips.clear();
        }

        List<GraphModel> graphModels = myChartView.getGraphModels();
        List<GraphModel> clusteredColumnGraphModels = null;

        for ( GraphModel graphModel : graphModels )
        {
            if ( graphModel.isGraphShown() )
            {
                // Check graph type and dispatch to correct graph rendered
                switch ( graphModel.getGraphType() )
                {
                    case LINE:
                        myLineGraphRenderer.paintGraph( graphics2D, graphModel );
                        break;
                    case STACKED_AREA:
                        myStackedAreaGraphRenderer.paintGraph( graphics2D, graphModel );
                        break;
                    case COLUMN:
                        myColumnGraphRenderer.paintGraph( graphics2D, graphModel );
                        break;
                    // The clustered models are only collected here. They are drawn together after
                    // the loop, so they always end up on top of the other graph types whatever
                    // their list order.
                    case CLUSTERED_COLUMN:
                        // Clustered column graphs needs to be drawn in one operation since graph
                        // models of this type can affect the width of each individual column
                        if ( clusteredColumnGraphModels == null )
                        {
                            clusteredColumnGraphModels = new ArrayList<GraphModel>();
                        }
                        clusteredColumnGraphModels.add( graphModel );
                        break;
                    default:
                        throw new IllegalArgumentException( "Unsupported graph type: " + graphModel.getGraphType() );
                }
            }
        }

        if ( clusteredColumnGraphModels != null && clusteredColumnGraphModels.size() > 0 )
        {
            // There are clustered column graph models to be drawn -> draw them now
            myClusteredColumnGraphRenderer.paintClusteredColumnGraphs( graphics2D, clusteredColumnGraphModels );
        }
    }

    private void paintLeftYAxis( Graphics2D graphics2D, Rectangle graphArea, Color xAxisColor )
    {
        // Paint left Y axis
        if ( myYLeftAxisModel != null )
        {
            // A grid is drawn from the left axis only when no right axis exists. Otherwise the
            // right axis draws it, spanning both axes.
            if ( paintGraphGrid() && myYRightAxisModel == null )
            {
                // Grid painted and only left Y axis model in use -> use grid color for horizontal value lines
                paintAxisAndValueLines( graphics2D, myYLeftAxisModel, graphArea, (Color) getChartProperty( "gridcolor" ) );
            }
            else
            {
                // Either horizontal value lines not painted, or both left and right Y axis models in use -> don't use grid color for horizontal value lines
                paintAxisAndValueLines( graphics2D, myYLeftAxisModel, graphArea, null );
            }
        }
        else
        {
            // Without a left model, a plain line is drawn at the margin and the graph starts
            // there. The X axis space is still reserved at the bottom.
            double xAxisX1 = graphArea.x + GRAPH_MARGINAL;
            double xAxisY1 = graphArea.y;
            double xAxisX2 = graphArea.x + GRAPH_MARGINAL;
            double xAxisY2 = graphArea.height - getRequiredAxisSpace( myXAxisModel );

            // Store left Y axis starting coordinates
            myYLeftStartX = xAxisX1;
            myYLeftStartY = xAxisY1;

            // Paint left side Y axis
            graphics2D.setColor( xAxisColor );
            myAxisLine.setLine( xAxisX1, xAxisY1, xAxisX2, xAxisY2 );
            graphics2D.draw( myAxisLine );
        }
    }

    private void paintRightYAxis( Graphics2D graphics2D, Rectangle graphArea, Color xAxisColor )
    {
        // Paint right Y axis
        if ( myYRightAxisModel != null )
        {
            // paintGraphGrid() already returns false when both axes exist and their line counts
            // differ, so grid lines never land off the left axis ticks.
            if ( paintGraphGrid() )
            {
                // Grid painted and right Y axis value line count matches left Y axis (if in use) -> use grid color for horizontal value lines
                paintAxisAndValueLines( graphics2D, myYRightAxisModel, graphArea, (Color) getChartProperty( "gridcolor" ) );
            }
            else
            {
                // Grid color not set or axis value line count not same than left Y axis count -> don't use grid color for horizontal value lines
                paintAxisAndValueLines( graphics2D, myYRightAxisModel, graphArea, null );
            }
        }
        else
        {
            // This uses the area width rather than x plus width. Because the area starts at
            // GRAPH_MARGINAL, the right edge sits two margins in from the component edge.
            double xAxisX1 = graphArea.width - GRAPH_MARGINAL;
            double xAxisY1 = graphArea.y;
            double xAxisX2 = graphArea.width - GRAPH_MARGINAL;
            double xAxisY2 = graphArea.height - getRequiredAxisSpace( myXAxisModel );

            // Store right Y axis ending coordinates
            myYRightEndX = xAxisX2;
            myYRightEndY = xAxisY2;
            
            // Paint right side Y axis
            graphics2D.setColor( xAxisColor );
            myAxisLine.setLine( xAxisX1, xAxisY1, xAxisX2, xAxisY2 );
            graphics2D.draw( myAxisLine );
        }
    }

    private void paintAxisValueLinesAndLabels(
        Graphics2D graphics2D,
        AxisModel axisModel,
        double valuePosition,
        double valueLineX1,
        double valueLineX2,
        double valueLineY1,
        double valueLineY2,
        double interval,
        Color horizontalGridLineColor )
    {
        for ( int i = 0; i < axisModel.getAxisValueLineCount(); i++ )
        {
            String axisValueLabel = axisModel.getAxisValueLabel( i );

            if ( axisModel.isHorizontalAxis() )
            {
                // Paint value line and value label for horizontal axis
                if ( axisValueLabel != null && myUseExtendedValueLines )
                {
                    // Paint extended value line
                    myAxisLine.setLine(
                        valuePosition,
                        valueLineY1,
                        valuePosition,
                        valueLineY2 + AXIS_VALUE_LINE_EXTENDED_LENGTH );
                    graphics2D.draw( myAxisLine );
                }
                else
                {
                    // Paint normal value line
                    myAxisLine.setLine( valuePosition, valueLineY1, valuePosition, valueLineY2 );
                    graphics2D.draw( myAxisLine );
                }

                // Paint value label
                if ( axisValueLabel != null )
                {
                    paintAxisValueLabel( graphics2D, axisModel, axisValueLabel, valuePosition, valueLineY2
                        + AXIS_VALUE_LINE_AND_VALUE_LABEL_GAP );
                }

                // Only this branch uses interval, which was computed to step left to right from
                // myYLeftStartX.
                valuePosition += interval;
            }
            else
            {
                // Paint grid line if needed
                if ( horizontalGridLineColor != null )
                {
                    paintGraphGridLine( graphics2D, axisModel, horizontalGridLineColor, valuePosition, valueLineX2 );
                }

                // Paint value line and value label for vertical axis
                if ( axisValueLabel != null && myUseExtendedValueLines )
                {
                    // Paint extended value line
                    if ( axisModel.equals( myYLeftAxisModel ) )
                    {
                        // Left Y axis
                        myAxisLine.setLine( valueLineX1 - AXIS_VALUE_LINE_EXTENDED_LENGTH, valuePosition, valueLineX2, valuePosition );
                        graphics2D.draw( myAxisLine );
                    }
                    else
                    {
                        // Right Y axis
                        myAxisLine.setLine( valueLineX1, valuePosition, valueLineX2 + AXIS_VALUE_LINE_EXTENDED_LENGTH, valuePosition );
                        graphics2D.draw( myAxisLine );
                    }
                }
                else
                {
                    // Paint normal value line
                    myAxisLine.setLine( valueLineX1, valuePosition, valueLineX2, valuePosition );
                    graphics2D.draw( myAxisLine );
                }

                // Paint value label
                if ( axisValueLabel != null )
                {
                    if ( axisModel.equals( myYLeftAxisModel ) )
                    {
                        // Left Y axis
                        paintAxisValueLabel( graphics2D, axisModel, axisValueLabel, valueLineX1 - AXIS_VALUE_LINE_AND_VALUE_LABEL_GAP, valuePosition );
                    }
                    else
                    {
                        // Right Y axis
                        paintAxisValueLabel( graphics2D, axisModel, axisValueLabel, valueLineX2 + AXIS_VALUE_LINE_AND_VALUE_LABEL_GAP, valuePosition );
                    }
                }

                valuePosition -= interval;
            }
        }
    }

    private void paintGraphGridLine(
        Graphics2D graphics2D,
        AxisModel axisModel,
        Color horizontalGridLineColor,
        double valuePosition,
        double axisEndRawX )
    {
        // Store previous graphics2D color
        Color oldColor = graphics2D.getColor();

        // Set horizontal grid line color
        graphics2D.setColor( horizontalGridLineColor );

        double horizontalGridLineStartX = 0.0;
        double horizontalGridLineEndX = 0.0;

        // For the left axis, the line starts at the tick's inner end and runs to the fixed right
        // margin. This reaches the plain right axis line drawn when no right model exists.
        if ( axisModel.equals( myYLeftAxisModel ) )
        {
            // Horizontal line is drawn based on left Y axis start X coordinate
            horizontalGridLineStartX = axisEndRawX;
            horizontalGridLineEndX = getGraphArea().width - GRAPH_MARGINAL;
        }
        else
        {
            // Horizontal line is draw between left and right Y axis since
            // axis values for right Y axis need to align with axis values of the left Y axis
            horizontalGridLineStartX = myYLeftStartX;
            horizontalGridLineEndX = myYRightEndX;
        }

        // Paint horizontal grid line
        myAxisLine.setLine( horizontalGridLineStartX, valuePosition, horizontalGridLineEndX, valuePosition );
        graphics2D.draw( myAxisLine );

        // Return old graphics2D color
        graphics2D.setColor( oldColor );
    }

    private void paintHorizontalAxisValueLabel(
        Graphics2D graphics2D,
        AxisModel axisModel,
        GlyphVector glyphVector,
        double x,
        double y )
    {
        // Paint horizontal label
        float horizontalLabelXStart = 0.0f;
        float horizontalLabelYStart = 0.0f;
        if ( axisModel.isHorizontalAxis() )
        {
            // The label is centred under its tick, and the baseline is dropped by the glyph height
            // so the text sits below the given point.
            horizontalLabelXStart = (float) x
                - (float) glyphVector.getOutline().getBounds().getWidth() / 2.0f;
            horizontalLabelYStart = (float) y
                + (float) glyphVector.getOutline().getBounds().getHeight();
        }
        else if ( axisModel.equals( myYLeftAxisModel ) )
        {
            // Left Y axis
            horizontalLabelXStart = (float) x
                - (float) glyphVector.getOutline().getBounds().getWidth();
            horizontalLabelYStart = (float) y
                + (float) glyphVector.getOutline().getBounds().getHeight() / 2.0f;
        }
        else
        {
            // Right Y axis
            horizontalLabelXStart = (float) x;
            horizontalLabelYStart = (float) y
                + (float) glyphVector.getOutline().getBounds().getHeight() / 2.0f;
        }

        graphics2D.drawGlyphVector( glyphVector, horizontalLabelXStart, horizontalLabelYStart );
    }

    private void paintVerticalAxisValueLabel(
        Graphics2D graphics2D,
        AxisModel axisModel,
        GlyphVector glyphVector,
        double x,
        double y )
    {
        AffineTransform oldTransform = graphics2D.getTransform();

        // Paint vertical label
        float verticalLabelXStart = 0.0f;
        float verticalLabelYStart = 0.0f;
        if ( axisModel.isHorizontalAxis() )
        {
            verticalLabelXStart = (float) x
                + (float) glyphVector.getOutline().getBounds().getHeight() / 2.0f;
            verticalLabelYStart = (float) y
                + (float) glyphVector.getOutline().getBounds().getWidth();
        }
        else if ( axisModel.equals( myYLeftAxisModel ) )
        {
            // Left Y axis
            verticalLabelXStart = (float) x;
            verticalLabelYStart = (float) y
                + (float) glyphVector.getOutline().getBounds().getWidth() / 2.0f;
        }
        else
        {
            // Right Y axis
            verticalLabelXStart = (float) x
                + (float) glyphVector.getOutline().getBounds().getHeight();
            verticalLabelYStart = (float) y
                + (float) glyphVector.getOutline().getBounds().getWidth() / 2.0f;
        }

        // The rotation of -90 degrees around the anchor makes the text read bottom to top. The
        // offsets above use width and height swapped for that reason. The saved transform is
        // restored afterwards so later drawing is not rotated.
        graphics2D.rotate(
            -Math.PI / 2,
            verticalLabelXStart,
            verticalLabelYStart );
        graphics2D.drawGlyphVector( glyphVector, verticalLabelXStart, verticalLabelYStart );
        graphics2D.setTransform( oldTransform );
    }

    private Rectangle getGraphArea()
    {
        Rectangle graphArea = new Rectangle();

        graphArea.x =  GRAPH_MARGINAL;

        // The value -1 marks an axis with no rotated labels. Rotated labels overhang their tick by
        // half their length, so the top is pushed down by the larger half; for example, 12 plus a
        // space of 40 divided by 2 gives 32.
        double yAxisLeftWidth = -1;
        double yAxisRightWidth = -1;
        if ( myYLeftAxisModel != null && !myYLeftAxisModel.isUsingHorizontalLabels() )
        {
            yAxisLeftWidth = getRequiredAxisSpace( myYLeftAxisModel ) / 2;
        }
        
        if ( myYRightAxisModel != null && !myYRightAxisModel.isUsingHorizontalLabels() )
        {
            yAxisRightWidth = getRequiredAxisSpace( myYRightAxisModel ) / 2;
        }

        if ( yAxisLeftWidth == -1 && yAxisRightWidth == -1 )
        {
            graphArea.y =  GRAPH_MARGINAL;
        }
        else
        {
            if ( yAxisLeftWidth > yAxisRightWidth )
            {
                graphArea.y =  GRAPH_MARGINAL + (int) yAxisLeftWidth;
            }
            else
            {
                graphArea.y =  GRAPH_MARGINAL + (int) yAxisRightWidth;
            }
        }

        // This width is measured from 0, not from x, so the usable right edge is getWidth() - 12.
        // The Y axis code relies on this.
        graphArea.width = getWidth() - GRAPH_MARGINAL;
        graphArea.height = getHeight() - GRAPH_MARGINAL;

        return graphArea;
    }

    private double getRequiredAxisSpace( AxisModel axisModel )
    {
        // The space is 5 for the tick, plus a 5 gap, plus the label size, plus 3 more when
        // extended lines are on. For example, a label size of 30 gives 40, or 43 with extended
        // lines.
        double lastXValueDisplayPos = 5.0
            + 5.0 /* empty area after last axis value display position */
            + axisModel.getRequiredAxisValueLabelSize(
                getFontMetrics( (Font) myChartView.getChartProperty( "axisvaluefont" ) ) );

        // Modify space a bit for axis value lines if extended lines used
        if ( (Boolean) getChartProperty( "longlineforlabel" ) )
        {
            lastXValueDisplayPos += AXIS_VALUE_LINE_EXTENDED_LENGTH;
        }
        
        return lastXValueDisplayPos;
    }
    
    /**
     * A null "gridcolor" turns off the grid. With two Y axes, the grid is drawn only when their
     * line counts match, so that one set of lines fits both scales.
     */
    private boolean paintGraphGrid()
    {
        if ( getChartProperty( "gridcolor" ) != null )
        {
            // Grid color set
            if ( myYLeftAxisModel != null && myYRightAxisModel != null )
            {
                // Both left and right axis model set -> query if both axis have same number of horizontal lines
                return myYLeftAxisModel.getAxisValueLineCount() == myYRightAxisModel.getAxisValueLineCount();
            }
            else
            {
                // Either left or right Y axis not in use
                return true;
            }
        }
        else
        {
            // Grid color not set
            return false;
        }
    }
}
