/*
 * A base class for chart axes that draws point markers, value labels and dashed threshold lines.
 * initialize must run before any drawing. It stores the context, creates the label renderer and an
 * empty map of projected points per series, and reads the enabled flag, and every drawing method
 * depends on that state. drawAllSeries draws the markers of whatever series pointsBySeries holds.
 * Each drawing loop checks the static stopped flag after every item and leaves early once it is
 * set, so one assignment halts drawing in all renderers.
 */
package com.nokia.widgets.chart.renderers;

import com.nokia.widgets.chart.Axis;
import com.nokia.widgets.chart.ChartContext;
import com.nokia.widgets.chart.GraphModel;
import com.nokia.widgets.chart.PointMarker;
import com.nokia.widgets.chart.Projection;
import com.nokia.widgets.chart.Renderer;
import com.nokia.widgets.chart.data.ChartData;
import com.nokia.widgets.chart.data.DataEntry;
import com.nokia.widgets.chart.impl.model.Entry;
import com.nokia.widgets.util.PlatformUtil;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Stroke;
import java.awt.geom.Line2D;
import java.text.ParseException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.text.InternationalFormatter;

public abstract class AbstractChartRenderer implements Axis
{
    protected ChartContext context;
    /**
     * Defaults to 5 and is returned by getPadding; subclasses can change it because it is
     * protected.
     */
    protected int padding = 5;
    /**
     * A one-unit-wide stroke with 5-unit dashes and 5-unit gaps starting at phase 0, shared by
     * every instance for threshold lines.
     */
    private static Stroke dashStroke = new BasicStroke( 1.0f, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 1.0f,
        new float[] { 5.0f }, 0.0f );
    /**
     * Reused for every threshold line instead of allocating a new line on each draw.
     */
    private Line2D.Double line = new Line2D.Double();
    
    private boolean enabled;
    
    protected LabelRenderer labels;
    
    /**
     * Static, so setting it affects every renderer instance at once. It is never reset here.
     */
    public static boolean stopped = false;
    
    /**
     * Screen points per series, aligned by index with that series' entries: drawSeries pairs point
     * j with entry j.
     */
    protected Map<ChartData, List<Point>> pointsBySeries;
    
    @Override
    public void initialize( ChartContext context )
    {
        this.context = context;
        labels = new LabelRenderer( this.context );
        pointsBySeries = new HashMap<ChartData, List<Point>>();
        // Read only once, so later changes to this context property do not affect isEnabled until
        // initialize runs again. Unboxing throws if the property is absent.
        this.enabled = ( Boolean )this.context.getProperty( strings[0] );
    }
    
    protected boolean isEnabled()
    {
        return enabled;
    }
    
    protected void drawLabels( Projection projection )
    {
        if( isEnabled() )
        {
            GraphModel graphModel = context.getGraphModel( 2 );
            // Labels are drawn only when the model has an entry list and a second boolean property
            // is true.
            if( graphModel.getEntries() != null && ( Boolean )context.getProperty( strings[5] ) )
            {
                for( int i = 0; i < graphModel.getEntries().size(); i++ )
                {
                    Entry entry = graphModel.getEntries().get( i );
                    // The default name comes from a context property. It is replaced by the
                    // entry's label-source value when both the source and its value are non-null.
                    String name = ( String )context.getProperty( strings[4] );
                    if( entry.getLabelSource() != null && entry.getLabelSource().getValue() != null )
                    {
                        name = entry.getLabelSource().getValue().toString();
                    }
                    String label = formatLabel( graphModel, entry, name );
                    projection.drawLabel( entry.getX(), entry.getY(), label );
                    if( stopped )
                    {
                        return;
                    }
                }
            }
        }
    }
    
    /**
     * With a formatter, x and y are first turned into text by it and passed to one format string.
     * If the formatter throws ParseException, or the model has no formatter, the raw values go to
     * a second format string.
     */
    private String formatLabel( GraphModel graphModel, Entry entry, String name )
    {
        String label;
        InternationalFormatter formatter = graphModel.getFormatter();
        if( formatter != null )
        {
            try
            {
                label = String.format( strings[2], name,
                    formatter.valueToString( entry.getX() ), formatter.valueToString( entry.getY() ) );
            }
            catch( ParseException e )
            {
                label = String.format( strings[1], name, entry.getX(), entry.getY() );
            }
        }
        else
        {
            label = String.format( strings[1], name, entry.getX(), entry.getY() );
        }
        return label;
    }
    
    protected void drawAllSeries( List<ChartData> series, Graphics2D g )
    {
        // Markers are drawn only when this property is true. Iteration follows the HashMap's key
        // order, so series are drawn in no fixed order and a later one can paint over an earlier
        // one.
        if( ( Boolean )context.getProperty( strings[3] ) )
        {
            for( ChartData data : pointsBySeries.keySet() )
            {
                List<Point> points = pointsBySeries.get( data );
                drawSeries( data, points, g );
                if( stopped )
                {
                    return;
                }
            }
        }
    }
    
    protected void drawSeries( ChartData data, List<Point> points, Graphics2D g )
    {
        // A series' own renderer wins; otherwise the context's default renderer is used.
        Renderer renderer = data.getRenderer() != null ? data.getRenderer() : ( Renderer )context
            .getProperty( strings[6] );
        PointMarker pointMarker = ( PointMarker )context.getProperty( strings[7] );
        // The caller's color is saved and restored afterwards. The loop uses break rather than
        // return, so the restore also runs when stopped is set.
        Color prevColor = g.getColor();
        g.setColor( data.getColor() );
        for( int j = 0; j < points.size(); j++ )
        {
            Point p = points.get( j );
            // Precondition: the series must have at least as many entries as there are points, in
            // the same order.
            DataEntry source = data.getEntries().get( j );
            pointMarker.drawPoint( source, g, ( int )p.getX(), ( int )p.getY(), renderer );
            if( stopped )
            {
                break;
            }
        }
        g.setColor( prevColor );
    }
    
    public int getPadding()
    {
        return padding;
    }
    
    @Override
    public void drawThresholds( List<ChartData> series, Graphics2D g, Projection projection )
    {
        for( int i = 0; i < series.size(); i++ )
        {
            ChartData data = series.get( i );
            if( data.getThreshold() != null )
            {
                // The threshold color falls back to the series color when none is set.
                g.setColor( data.getThresholdColor() != null ? data.getThresholdColor() : data.getColor() );
                if( data.getThreshold() instanceof Object[] )
                {
                    return;
                }
                else
                {
                    // Log-scale series map the threshold through logToY, all others through toY.
                    double y = data.isLogScale()
                        ? projection.logToY( data.getThreshold() ) : projection.toY( data.getThreshold() );
                    
                    // A threshold that lands on the bottom edge of the bounds is not drawn.
                    // isClose compares approximately: with bounds y 10 and height 200, a y of 210
                    // is skipped.
                    if( !PlatformUtil.isClose( y, projection.getBounds().y + projection.getBounds().height ) )
                    {
                        // The dashed stroke is used only for this line, and the caller's stroke is
                        // restored right after.
                        Stroke prevStroke = g.getStroke();
                        g.setStroke( dashStroke );
                        
                        // The line spans the full width of the bounds at height y.
                        line.setLine( projection.getBounds().x, y, projection.getBounds().x
                            + projection.getBounds().width, y );
                        g.draw( line );
                        g.setStroke( prevStroke );
                    }
                }
            }
            if( stopped )
            {
                return;
            }
        }
    }
    
    @Override
    public void prepare( List<ChartData> series )
    {
        
    }
    
    private static final String strings[] = new String[]
    { "", "", "", "", "", "", "", "" };
    static
    {
        // Decodes the obfuscated string table with a repeating five-value XOR key.
        for( int i = 0; i < strings.length; i++ )
        {
            char[] chars = strings[i].toCharArray();
            for( int j = 0; j < chars.length; j++ )
            {
                int key;
                switch( j % 5 )
                {
                    case 0:
                        key = 93;
                        break;
                    case 1:
                        key = 92;
                        break;
                    case 2:
                        key = 46;
                        break;
                    case 3:
                        key = 18;
                        break;
                    default:
                        key = 99;
                        break;
                }
                chars[j] = ( char )( chars[j] ^ key );
            }
            strings[i] = new String( chars ).intern();
        }
    }
}
