package com.nokia.widgets.chart.data;

import com.nokia.widgets.chart.GraphRenderer;

import java.awt.Color;
import java.util.List;

/**
 * Used to describe a series of data. Each series of data is represented internally as a set of {@link XYPair}. Each {@link XYPair} is representative of a single 
 * data point, with two values - one for the horizontal axis and one for the vertical axis.<br>
 * As opposite to {@link XYSeries}, {@link CompositeXYSeries} it's a series that can be represented by a {@link GraphRenderer}.
 * {@link CompositeXYSeries} aims to maintain in its essence the renderer needed
 * in order to properly display the data.
 *
 */
public class CompositeXYSeries extends XYSeries {

    /**
     * Creates a new {@link CompositeXYSeries} object defined by the given name and the given values of the points to be added.
     * 
     * @param name               a {@link String} representing the name of the series to be used as an identifier.
     * @param values     the coordinates of the points added to the series. The data points are grouped on X and Y.
     * 
     * @throws IllegalArgumentException if the given array is not valid, i.e. the data points do not have the same number of X and Y values.
     *  
     */
    public static CompositeXYSeries create( String name, double[][] values ) {
        
        // Row 0 holds the X values and row 1 the Y values. Rows beyond the second are ignored, and
        // fewer than two rows throw ArrayIndexOutOfBoundsException before this check can report
        // anything.
        if( values[0].length != values[1].length) {
            throw new IllegalArgumentException("There must an equal number of x and y values!");
        }

        CompositeXYSeries series = new CompositeXYSeries(name);
            
        for( int i = 0; i < values[0].length; i++ ){
            // Primitive doubles select XYPair(double,double), so both coordinates are stored as
            // Double.
            series.addXYPair( new XYPair(values[0][i], values[1][i]) );
        }
           
        return series;
    
    }

    /**
     * Creates a {@link CompositeXYSeries} object defined by the given name, and the given values of the points to be added.
     * 
     * @param name               a {@link String} representing the name of the series to be used as an identifier.
     * @param values   the coordinates of the points added to the series. The data points are grouped on X and Y.
     * 
     * @throws IllegalArgumentException if the given array is not valid, i.e. the data points do not have the same number of X and Y values.
     *  
     */
    public static CompositeXYSeries create( String name, long[][] values ) {
        
        // Same row layout as the double form: row 0 is X, row 1 is Y.
        if( values[0].length != values[1].length) {
            throw new IllegalArgumentException("There must an equal number of x and y values!");
        }

        CompositeXYSeries series = new CompositeXYSeries(name);
          
        for( int i = 0; i < values[0].length; i++ ){
            // Primitive longs select XYPair(long,long), so both coordinates are stored boxed as
            // Long and isXLong/isYLong report true.
            series.addXYPair( new XYPair(values[0][i], values[1][i]) );
        }
           
        return series;
    
    }

    /**
     * Creates a {@link CompositeXYSeries} object defined by the given name, and the given values of the points to be added.
     * 
     * @param name               a {@link String} representing the name of the series to be used as an identifier.
     * @param values the coordinates of the points added to the series in the following order: x1,y1,x2,y2... 
     * 
     * @throws IllegalArgumentException if the given array is not valid, that is when the array coordinates are 
     *              not an even number, i.e. the data points do not have the same number of X and Y values.
     *  
     */
    public static CompositeXYSeries create( String name, long[] values ) {
        
        // Values are interleaved as x,y pairs, so an odd length would leave an X without its Y.
        if( values.length%2 != 0 ) {
            throw new IllegalArgumentException("There must an equal number of x and y values!");
        }

        CompositeXYSeries series = new CompositeXYSeries(name);
          
        // Steps by two. values[i] is X and values[i+1] is Y, which the even-length check keeps in
        // range.
        for( int i = 0; i < values.length; i+=2 ){
            series.addXYPair( new XYPair(values[i], values[i+1]) );
        }
           
        return series;
    
    }
    
    /**
     * Creates a {@link CompositeXYSeries} object defined by the given name, and the given values of the points to be added.
     * 
     * @param name               a {@link String} representing the name of the series to be used as an identifier.
     * @param color              the color.
     * @param values   the coordinates of the points added to the series. The data points are grouped on X and Y.
     * 
     * @throws IllegalArgumentException if the given array is not valid, i.e. the data points do not have the same number of X and Y values.
     *  
     */
    public static CompositeXYSeries create( String name, Color color, double[][] values ) {
        // Validation and point creation are delegated, so the colour is applied only after the
        // series has been built.
        CompositeXYSeries series = create(name,values);
        series.setColor(color);
        return series;
    }
    
    /**
     * Creates a {@link CompositeXYSeries} object defined by the given name, and the given values of the points to be added.
     * 
     * @param name               a {@link String} representing the name of the series to be used as an identifier.
     * @param color              the color.
     * @param values   the coordinates of the points added to the series. The data points are grouped on X and Y.
     * 
     * @throws IllegalArgumentException if the given array is not valid, i.e. the data points do not have the same number of X and Y values.
     *  
     */
    public static CompositeXYSeries create( String name, Color color, long[][] values ) {
        // Delegates to the long[][] form, so points stay Long-typed before the colour is set.
        CompositeXYSeries series = create(name,values);
        series.setColor(color);
        return series;
    }

    /**
     * Creates a {@link CompositeXYSeries} object defined by the given name, and the given values of the points to be added.
     * 
     * @param name               a {@link String} representing the name of the series to be used as an identifier.
     * @param values  the coordinates of the points added to the series in the following order: x1,y1,x2,y2..
     * 
     * @throws IllegalArgumentException if the given array is not valid, that is when the array coordinates are 
     *              not an even number, i.e. the data points do not have the same number of X and Y values.
     *  
     */
    public static CompositeXYSeries create( String name, double[] values ) {
        
        // Same interleaved x,y layout as the long[] form. An odd length is rejected before any
        // pair is added.
        if( values.length%2 != 0 ) {
            throw new IllegalArgumentException("There must an equal number of x and y values!");
        }

        CompositeXYSeries series = new CompositeXYSeries(name);
        
        for( int i = 0; i < values.length; i+=2 ){
            series.addXYPair( new XYPair(values[i], values[i+1]) );
        }
          
        return series;
    
    }

    /**
     * Creates a {@link CompositeXYSeries} object defined by the given name, and the given coordinates of X and Y axes.
     * 
     * @param name               a {@link String} representing the name of the series to be used as an identifier.
     * @param xValues   the coordinates of the X axis. 
     * @param yValues   the coordinates of the Y axis.
     * 
     * @throws IllegalArgumentException If the two {@link List} don't match in size.
     *  
     */
    public static CompositeXYSeries create( String name, List<?> xValues, List<?> yValues ) {
        
        // Sizes are compared before any pair is added, so a mismatch never leaves a partly filled
        // series.
        if( xValues.size() != yValues.size() ) {
            throw new IllegalArgumentException("There must an equal number of x and y values!");
        }

        CompositeXYSeries series = new CompositeXYSeries(name);
        
        for( int i = 0; i < xValues.size(); i++ ){
            // Elements are stored as given, with no conversion, so the type checks on XYPair
            // report their original wrapper types.
            series.addXYPair( new XYPair(xValues.get(i), yValues.get(i)) );
        }
          
        return series;
    
    }

    /**
     * Creates a {@link CompositeXYSeries} object defined by the given name, and the given coordinates of X and Y axes.
     * 
     * @param name               a {@link String} representing the name of the series to be used as an identifier.
     * @param color              the color.
     * @param xValues   the coordinates of the X axis. 
     * @param yValues   the coordinates of the Y axis.
     * 
     * @throws IllegalArgumentException If the two {@link List} don't match in size.
     *  
     */
    public static CompositeXYSeries create( String name, Color color, List<?> xValues, List<?> yValues ) {
        // The colour is set only after the lists have been checked and copied into pairs.
        CompositeXYSeries series = create(name,xValues,yValues);
        series.setColor(color);
        return series;
    }

    /**
     * May stay null when the name-only constructor is used.
     */
    private GraphRenderer renderer;

    /**
     * Creates a new {@link CompositeXYSeries} object defined by the given {@link XYSeries} and the given underlying renderer.
     * 
     * @param series               the {@link XYSeries} whose name is used for this series.
     * @param renderer the renderer that is stored together with this series.
     * 
     *  @throws NullPointerException if the given series is null.
     */
    public CompositeXYSeries( XYSeries series, GraphRenderer renderer ) {
        // Only the name of the given series is passed on. Its points are not added here, and a
        // null series throws NullPointerException.
        this( series.getName(), renderer );        
    }
    
    /**
     * Creates a new {@link CompositeXYSeries} object defined by the given name. 
     * 
     * @param name               a {@link String} representing the name of the series to be used as an identifier.
     */
    public CompositeXYSeries( String name ) {
        super( name );
    }
    
    /**
     * Creates a new {@link CompositeXYSeries} object defined by the given name and the given underlying renderer.
     * 
     * @param name               a {@link String} representing the name of the series to be used as an identifier. 
     * @param renderer the renderer that is stored together with this series.
     */
    public CompositeXYSeries( String name, GraphRenderer renderer ) {
        super( name );
        // Stored as given. Null is accepted and is returned unchanged by getRenderer.
        this.renderer = renderer;
    }

    /**
     * Returns the underlying renderer.
     * @return the graph renderer from this series
     */
    public GraphRenderer getRenderer() {
        return renderer;
    }

    /**
     * Sets the underlying renderer.
     * @param renderer the graph renderer from this series
     */
    public void setRenderer( GraphRenderer renderer ) {
        this.renderer = renderer;
    }

}
