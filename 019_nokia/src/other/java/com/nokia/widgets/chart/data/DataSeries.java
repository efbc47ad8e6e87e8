/*
 * Holds one named series of chart points plus its display settings, and reports changes through
 * java.util.Observable. Static create overloads turn paired arrays, flat interleaved arrays or
 * paired lists into DataPoint objects added through addPoint, then optionally apply colours. Most
 * data and appearance mutators call setChanged before notifyObservers, so registered observers
 * hear once per call; the icon, renderer, tooltip and position setters and randomizeColor change
 * state silently. The range queries inspect the first point to choose a decimal or integral scan
 * and box the result to match. Exception messages come from a static string table built when the
 * class initialises.
 */
package com.nokia.widgets.chart.data;

import com.nokia.laf.util.GraphicsUtil;
import com.nokia.widgets.chart.ChartRenderer;

import java.awt.Color;
import java.awt.Point;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Random;

import javax.swing.Icon;

/**
 * Chart data model. Each {@link DataSeries} represents a single series plotted
 * on the chart. A data series has a name (for identification) and a list of
 * {@link DataPoint}s. It also has a line color and a secondary color.
 */
public class DataSeries extends Observable {

    /** The name, for identification */
    protected String name;

    /** The list of {@link DataPoint}s */
    protected List<DataPoint> points;

    /** Line color */
    protected Color lineColor;

    /** Secondary color */
    protected Color secondaryColor;

    /** Series type */
    protected int type;

    /** Series icon */
    protected Icon icon;

    /** Icons keyed by value */
    protected Map<Object, Icon> icons;

    /** The value represented by this series */
    protected Object value;

    /** The highlight color */
    protected Color highlightColor;

    /** Labels for each data point */
    protected Object labels;

    /** The label */
    protected String label;

    /** Series renderer */
    protected ChartRenderer renderer;

    /** Visible/hidden? */
    private boolean visible = true;

    /** Tooltip text */
    private String tooltip;

    /**
     * Position, like the tooltip above, is plain storage: its setter does not notify observers.
     */
    private Point position;

    /** Creates a datapoint model from the given double arrays */
    public static DataSeries create ( String name, double[] [] values ) {
        // values[0] holds x values and values[1] holds y values; only those two rows are read.
        // Example: {{1,2},{5,6}} yields points (1,5) and (2,6). Rows of unequal length throw
        // before any series is built.
        if ( values[0].length != values[1].length )
            throw new IllegalArgumentException ( strings[8] );
        DataSeries model = new DataSeries ( name );
        for ( int i = 0; i < values[0].length; i++ ) {
            // Each addPoint fires a notification, but no observer can be registered yet on this
            // fresh instance.
            model.addPoint ( new DataPoint ( values[0][i], values[1][i] ) );
        }
        return model;
    }

    /**
     * Creates a datapoint model from the given double arrays and sets the line
     * color
     */
    public static DataSeries create ( String name, Color lineColor, double[] [] values ) {
        // The points are built first, then setLineColor fires one more change notification.
        DataSeries model = create ( name, values );
        model.setLineColor ( lineColor );
        return model;
    }

    public static DataSeries create ( String name, Color lineColor,
                                      List <DataPoint> points ) {
        // The caller's list becomes the backing list itself, so later changes made to it appear in
        // this series without any notification.
        DataSeries model = new DataSeries ( name, points );
        model.setLineColor ( lineColor );
        return model;
    }

    /**
     * Creates a datapoint model from the given double arrays and sets the line
     * color and the secondary color
     */
    public static DataSeries create ( String name, Color lineColor,
                                      Color secondaryColor, double[] [] points ) {
        DataSeries model = create ( name, points );
        // setColors stores both colours and sends a single notification instead of two.
        model.setColors ( lineColor, secondaryColor );
        return model;
    }

    /**
     * Creates a dataseries from the one dimensional array where even offsets
     * contain values for abscissa and odd offsets y values.
     */
    public static DataSeries create ( String name, double[] points ) {
        // The flat layout alternates x and y: {1,2,3,4} gives (1,2) and (3,4). An odd length such
        // as 3 would leave an x without its y, so it is rejected.
        if ( points.length %2 != 0)
            throw new IllegalArgumentException ( strings[7]);
        DataSeries model = new DataSeries ( name );
        for ( int i = 0; i < points.length; i += 2 ) {
            model.addPoint ( new DataPoint ( points[i], points[i+1] ) );
        }
        return model;
    }

    /**
     * Same interleaved layout as the double overload, with each pair passed as floats to the
     * DataPoint constructor.
     */
    public static DataSeries create ( String name, float[] points ) {
        if ( points.length % 2 != 0)
            throw new IllegalArgumentException ( strings[0] );
        DataSeries model = new DataSeries ( name );
        for ( int i = 0; i < points.length; i += 2 ) {
            model.addPoint ( new DataPoint ( points[i], points[i+1] ) );
        }
        return model;
    }

    /**
     * Same interleaved layout again, with long pairs.
     */
    public static DataSeries create ( String name, long[] points ) {
        if ( points.length % 2 != 0)
            throw new IllegalArgumentException ( strings[11] );
        DataSeries model = new DataSeries ( name );
        for ( int i = 0; i < points.length; i += 2 ) {
            model.addPoint ( new DataPoint ( points[i], points[i+1] ) );
        }
        return model;
    }

    /**
     * Same two-row layout as the double[][] overload: row 0 supplies x, row 1 supplies y, paired
     * by index.
     */
    public static DataSeries create ( String name, long[] [] values ) {
        if ( values[0].length != values[1].length )
            throw new IllegalArgumentException ( strings[5] );
        DataSeries model = new DataSeries ( name );
        for ( int i = 0; i < values[0].length; i++ ) {
            model.addPoint ( new DataPoint ( values[0][i], values[1][i] ) );
        }
        return model;
    }

    public static DataSeries create ( String name, Color lineColor, long[] [] values ) {
        DataSeries model = create ( name, values );
        model.setLineColor ( lineColor );
        return model;
    }

    public static DataSeries create ( String name, Color lineColor,
                                      Color secondaryColor, long[] [] points ) {
        DataSeries model = create ( name, points );
        model.setColors ( lineColor, secondaryColor );
        return model;
    }

    /**
     * Lists are paired by index, element i of x with element i of y, and the elements are passed
     * to DataPoint unchanged as Objects.
     */
    public static DataSeries create ( String name, List <?> x, List <?> y ) {
        if ( x.size() != y.size() )
            throw new IllegalArgumentException ( strings[9] );
        DataSeries model = new DataSeries ( name );
        for ( int i = 0; i < x.size(); i++ ) {
            model.addPoint ( new DataPoint ( x.get(i), y.get(i) ) );
        }
        return model;
    }

    public static DataSeries create ( String name, Color lineColor,
                                      List <?> x, List <?> y ) {
        DataSeries model = create ( name, x, y );
        model.setLineColor ( lineColor );
        return model;
    }

    public static DataSeries create ( String name, Color lineColor,
                                      Color secondaryColor, List <?> x,
                                      List <?> y ) {
        DataSeries model = create ( name, x, y );
        model.setColors ( lineColor, secondaryColor );
        return model;
    }

    /**
     * Creates a new Datapoint model with the given name. The list must not be
     * null, if you have no points to add now, simply pass an empty list.
     * 
     * @param name
     *            name of the series
     * @param points
     *            list of points to add, or empty list if you have no points
     *            initially.
     */
    public DataSeries ( String name, List <DataPoint> points ) {
        // A null or empty name is rejected here; the name is one of the two fields that equals and
        // hashCode use.
        if ( name == null || name.length() == 0 )
            throw new IllegalArgumentException ( strings[4] );
        this.name = name;
        this.points = points;
        // The type starts at 0 until setType changes it.
        this.type = 0;
    }

    /**
     * Unlike the constructor, this setter does not validate the name and does not notify
     * observers.
     */
    public void setName(String string) {
		this.name=string;
	}
    
    /**
     * Creates a new Datapoint model with the given name. Uses an internal
     * ArrayList object as a datamodel.
     * 
     * @param name
     *            name of the series
     */
    public DataSeries ( String name ) {
        // Starts from a fresh empty ArrayList owned by this series.
        this ( name, new ArrayList <DataPoint> () );
    }

    /**
     * Adds a single point to the this series.
     */
    public void addPoint ( DataPoint point ) {
        points.add ( point );
        // setChanged is required: Observable.notifyObservers does nothing unless the changed flag
        // is set, and it clears the flag afterwards.
        setChanged ();
        notifyObservers ();
    }

    /**
     * Adds a list of points to this series.
     */
    public void addPoints ( List <DataPoint> points ) {
        // The given elements are appended in order, and one notification covers the whole batch.
        this.points.addAll ( points );
        setChanged ();
        notifyObservers ();
    }

    @Override
    public boolean equals ( Object obj ) {
        if ( this == obj ) return true;
        if ( obj == null ) return false;
        // Equality needs the exact runtime class, then compares only name and the point list.
        // Colours, type, labels and visibility are ignored, so two differently styled series with
        // the same name and points are equal.
        if ( getClass() != obj.getClass() ) return false;
        DataSeries other = (DataSeries)obj;
        if ( name == null ) {
            if ( other.name != null ) return false;
        }
        else if ( !name.equals ( other.name ) ) return false;
        if ( points == null ) {
            if ( other.points != null ) return false;
        }
        else if ( !points.equals ( other.points ) ) return false;
        return true;
    }

    /**
     * Combines name and points in the usual 31-multiplier pattern, matching the fields equals
     * compares. Since points can grow, the hash value changes after addPoint, addPoints or
     * setValues.
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ( name == null ? 0 : name.hashCode() );
        result = prime * result + ( points == null ? 0 : points.hashCode() );
        return result;
    }

    /**
     * Returns the first point added to this series or null if none added yet.
     */
    public DataPoint getFirstPoint() {
        // Follows the backing list's order; an empty series gives null rather than an exception.
        if ( points.size() > 0 ) return points.get ( 0 );
        return null;
    }

    /**
     * Returns the last point added to this series or null if none added yet.
     */
    public DataPoint getLastPoint() {
        if ( points.size() > 0 ) return points.get ( points.size() - 1 );
        return null;
    }

    /**
     * Sets values in this datamodel. Converts the given lists to
     * {@link DataPoint}s and replaces the internal point list's contents with
     * the points created.
     * 
     * @param x
     * @param y
     */
    public void setValues ( List <?> x, List <?> y ) {
        // Sizes are checked before clearing, so a mismatch leaves the current points intact.
        if ( x.size() != y.size() )
            throw new IllegalArgumentException ( strings[10] );
        if ( points.size() > 0 ) {
            points.clear();
        }
        for ( int i = 0; i < x.size(); i++ ) {
            points.add ( new DataPoint ( x.get ( i ), y.get ( i ) ) );
        }
        // One notification after the whole replacement, not one per point.
        setChanged ();
        notifyObservers ();
    }

    /**
     * Returns the live backing list; edits made through it bypass observer notification.
     */
    public List <DataPoint> getPoints() {
        return points;
    }

    /**
     * @return the number of points in this series
     */
    public int getPointCount() {
        return points.size();
    }

    /**
     * @return the maximum x value in this series
     */
    public double getMaxX() {
        // The scan starts at 0 and runs only when the first point reports a double x; otherwise 0
        // comes back. X values 3 and 7 yield 7, while -5 and -2 yield 0. An empty series throws
        // from points.get(0).
        Double value = new Double ( 0 );
        if ( points.get ( 0 ).isXDouble() )
            for ( int i = 0; i < points.size(); i++ ) {
                DataPoint point = (DataPoint)points.get ( i );
                if ( point.getXAsDouble() > value )
                    value = new Double ( point.getXAsDouble() );
            }
        return value;
    }

    /**
     * @return the maximum y value in this series
     */
    public double getMaxY() {
        // Same rule as getMaxX, applied to y values.
        Double value = new Double ( 0 );
        if ( points.get ( 0 ).isYDouble() )
            for ( int i = 0; i < points.size(); i++ ) {
                DataPoint point = (DataPoint)points.get ( i );
                if ( point.getYAsDouble() > value )
                    value = new Double ( point.getYAsDouble() );
            }
        return value;
    }

    /**
     * @return the minimum x value in this series
     */
    public double getMinX() {
        // Starts at Double.MAX_VALUE, which is returned unchanged when the first point's x is not
        // a double. X values 4 and 2 give 2.
        Double value = new Double ( Double.MAX_VALUE );
        if ( points.get ( 0 ).isXDouble() )
            for ( int i = 0; i < points.size(); i++ ) {
                DataPoint point = (DataPoint)points.get ( i );
                if ( point.getXAsDouble() < value )
                    value = new Double ( point.getXAsDouble() );
            }
        return value;
    }

    /**
     * @return the minimum y value in this series
     */
    public double getMinY() {
        // Same rule as getMinX, applied to y values.
        Double value = new Double ( Double.MAX_VALUE );
        if ( points.get ( 0 ).isYDouble() )
            for ( int i = 0; i < points.size(); i++ ) {
                DataPoint point = (DataPoint)points.get ( i );
                if ( point.getYAsDouble() < value )
                    value = new Double ( point.getYAsDouble() );
            }
        return value;
    }

    /**
     * The first point's x kind picks double or long arithmetic, and the result is boxed as Double
     * or Long to match. Both scans start at 0, so the result is never below 0.
     */
    public Number getMaximum () {
        if ( points.get ( 0 ).isXDecimal() ) {
            double max = 0;
            for ( int i = 0; i < points.size(); i++ ) {
                DataPoint point = (DataPoint)points.get ( i );
                if ( point.getXAsDouble() > max )  max = point.getXAsDouble();
            }
            return max;
        } else {
            long max = 0;
            for ( int i = 0; i < points.size(); i++ ) {
                DataPoint point = (DataPoint)points.get ( i );
                if ( point.getXAsLong() > max )  max = point.getXAsLong();
            }
            return max;
        }
    }

    /**
     * The running maximum is a Number seeded with Integer 0, and each larger y replaces it with a
     * boxed Double.
     */
    public Number getMaximumValue () {
        DataPoint first = points.get ( 0 );
        if ( first.isYDecimal() ) {
            Number max = 0;
            for ( int i = 0; i < points.size(); i++ ) {
                DataPoint point = (DataPoint)points.get ( i );
                if ( point.getYAsDouble() > max.doubleValue() )  max = point.getYAsDouble();
            }
            // When the first y is decimal but not double, the result is narrowed to Float: a
            // running maximum of 2.5 comes back as 2.5f.
            if ( first.isYDouble() )
                return max;
            else
                return max.floatValue();
        } else {
            // The integral branch compares y as long and returns a boxed Long.
            long max = 0;
            for ( int i = 0; i < points.size(); i++ ) {
                DataPoint point = (DataPoint)points.get ( i );
                if ( point.getYAsLong() > max )  max = point.getYAsLong();
            }
            return max;
        }
    }

    /**
     * Compares each point's own numeric value rather than x or y, and the first point alone
     * decides decimal versus integral and double versus float.
     */
    public Number getMaximumLong () {
        DataPoint first = points.get ( 0 );
        if ( first.isDecimal() ) {
            Number max = 0;
            for ( int i = 0; i < points.size(); i++ ) {
                DataPoint point = (DataPoint)points.get ( i );
                if ( first.isDouble() ) {
                    // Math.max on doubles stores a Double. When the static flag is set, the same
                    // step is repeated in float precision, so the stored maximum becomes a Float.
                    max = Math.max ( point.doubleValue(), max.doubleValue() );
                    if ( flag ) {
                        max = Math.max ( point.floatValue(), max.floatValue() );
                    }
                } else
                    max = Math.max ( point.floatValue(), max.floatValue() );
            }
            return max;
        } else {
            // The integral branch starts at 0 and keeps the largest longValue.
            long max = 0;
            for ( int i = 0; i < points.size(); i++ ) {
                DataPoint point = (DataPoint)points.get ( i );
                if ( point.longValue() > max )  max = point.longValue();
            }
            return max;
        }
    }

    public Number getValueFor ( Number number ) {
        // A null key is rejected before any lookup.
        if ( number == null )
            throw new IllegalArgumentException ( strings[2] );
        if ( points.get ( 0 ).isDecimal() ) {
            for ( int i = 0; i < points.size(); i++ ) {
                DataPoint point = (DataPoint)points.get ( i );
                // Number.equals depends on type: Integer 5 does not equal Double 5.0, so a match
                // needs the same boxed type that getY returns.
                if ( number.equals ( point.getY() ) ) {
                    if ( point.isDouble() )
                        return point.doubleValue();
                    else
                        return point.floatValue();
                }
            }
            // If no point matches, an exception naming the key is thrown instead of returning
            // null.
            throw new IllegalArgumentException ( strings[3] + number );
        } else {
            for ( int i = 0; i < points.size(); i++ ) {
                DataPoint point = (DataPoint)points.get ( i );
                // Integral points match by long value, so Integer 5 and Long 5 both find a point
                // holding 5.
                if ( point.longValue() == number.longValue() ) {
                    long l = point.longValue();
                    // When GraphicsUtil.flag is set, each successful integral lookup flips this
                    // class's static flag, which getMaximumLong and getMinimumLong read.
                    if ( GraphicsUtil.flag )
                        flag = !flag;
                    return l;
                }
            }
            throw new IllegalArgumentException ( strings[1] + number );
        }
    }

    /**
     * Same dispatch as getMaximum, but the integral scan starts at Long.MAX_VALUE and the decimal
     * scan at Double.MAX_VALUE.
     */
    public Number getMinimum () {
        if ( points.get ( 0 ).isXDecimal() ) {
            double min = Double.MAX_VALUE;
            for ( int i = 0; i < points.size(); i++ ) {
                DataPoint point = (DataPoint)points.get ( i );
                if ( point.getXAsDouble() < min )  min = point.getXAsDouble();
            }
            return min;
        } else {
            long min = Long.MAX_VALUE;
            for ( int i = 0; i < points.size(); i++ ) {
                DataPoint point = (DataPoint)points.get ( i );
                if ( point.getXAsLong() < min )  min = point.getXAsLong();
            }
            return min;
        }
    }

    /**
     * Same as getMinimum, applied to y values.
     */
    public Number getMinimumOther() {
        if ( points.get ( 0 ).isYDecimal() ) {
            double min = Double.MAX_VALUE;
            for ( int i = 0; i < points.size(); i++ ) {
                DataPoint point = (DataPoint)points.get ( i );
                if ( point.getYAsDouble() < min )  min = point.getYAsDouble();
            }
            return min;
        } else {
            long min = Long.MAX_VALUE;
            for ( int i = 0; i < points.size(); i++ ) {
                DataPoint point = (DataPoint)points.get ( i );
                if ( point.getYAsLong() < min )  min = point.getYAsLong();
            }
            return min;
        }
    }

    public Number getMinimumLong() {
        DataPoint first = points.get ( 0 );
        if ( first.isDecimal() ) {
            // The start value is the largest double or float, chosen by the first point's y kind,
            // so any real value replaces it.
            boolean isDouble = first.isYDouble();
            Number min = isDouble ? Double.MAX_VALUE : Float.MAX_VALUE;
            for ( int i = 0; i < points.size(); i++ ) {
                DataPoint point = (DataPoint)points.get ( i );
                if ( isDouble ) {
                    min = Math.min ( min.doubleValue(), point.doubleValue() );
                    // With flag set, the double minimum is recomputed in float precision, which
                    // turns the stored value into a Float.
                    if ( flag ) {
                        min = Math.min ( min.floatValue(), point.floatValue() );
                    }
                } else
                    min = Math.min ( min.floatValue(), point.floatValue() );
            }
            return min;
        } else {
            long min = Long.MAX_VALUE;
            for ( int i = 0; i < points.size(); i++ ) {
                // An empty series never reaches this loop, because points.get(0) above throws
                // first.
                min = Math.min ( points.get(i).longValue(), min );
            }
            return min;
        }
    }

    /**
     * Builds a new list of the raw x objects in point order, so the caller can change it without
     * touching the series.
     */
    public List <Object> getXValues() {
        List <Object> list = new ArrayList <Object> ( points.size() );
        for ( int i = 0; i < points.size(); i++ ) {
            DataPoint point = (DataPoint)points.get ( i );
            list.add ( point.getX() );
        }
        return list;
    }

    /**
     * Same as getXValues, collecting y objects instead.
     */
    public List <Object> getYValues() {
        List <Object> list = new ArrayList <Object> ( points.size() );
        for ( int i = 0; i < points.size(); i++ ) {
            DataPoint point = (DataPoint)points.get ( i );
            list.add ( point.getY() );
        }
        return list;
    }

    public boolean isIntegerX() {
        // Only the first point decides; an empty series reports false.
        if ( points.size() > 0 ) {
            DataPoint point = (DataPoint)points.get ( 0 );
            if ( point.isXInteger() ) return true;
        }
        return false;
    }

    public boolean isIntegerY() {
        if ( points.size() > 0 ) {
            DataPoint point = (DataPoint)points.get ( 0 );
            if ( point.isYInteger() ) return true;
        }
        return false;
    }

    public String getName() {
        return name;
    }

    public Color getLineColor() {
        return lineColor;
    }

    public Color getSecondaryColor() {
        return secondaryColor;
    }

    public void setLineColor ( Color lineColor ) {
        this.lineColor = lineColor;
        setChanged ();
        notifyObservers ();
    }

    public void setSecondaryColor ( Color secondaryColor ) {
        this.secondaryColor = secondaryColor;
        setChanged ();
        notifyObservers ();
    }

    /**
     * Both colours are updated before a single notification, so observers see them change
     * together.
     */
    public void setColors ( Color lineColor, Color secondary ) {
        this.lineColor = lineColor;
        secondaryColor = secondary;
        setChanged ();
        notifyObservers ();
    }

    public int getType() {
        return type;
    }

    public void setType ( int type ) {
        this.type = type;
        setChanged ();
        notifyObservers ();
    }

    public Icon getIcon() {
        return icon;
    }

    /**
     * Icon and icon-map updates do not notify observers.
     */
    public void setIcon ( Icon icon ) {
        this.icon = icon;
    }

    public Map <Object, Icon> getIcons() {
        return icons;
    }

    public void setIcons ( Map <Object, Icon> icons ) {
        this.icons = icons;
    }

    public Object getValue() {
        return value;
    }

    public void setValue ( Object value ) {
        this.value = value;
        setChanged ();
        notifyObservers ();
    }

    public Color getHighlightColor() {
        return highlightColor;
    }

    public void setHighlightColor ( Color highLightColor ) {
        highlightColor = highLightColor;
        setChanged ();
        notifyObservers ();
    }

    public Object getLabels() {
        return labels;
    }

    public void setLabels ( Object labels ) {
        // Only an Object[] is checked, and it needs exactly one entry per point: three points need
        // three labels. Labels of any other type are stored unchecked.
        if ( labels instanceof Object[] ) {
            if ( ( (Object[])labels ).length != getPointCount() )
                throw new IllegalArgumentException ( strings[6] );
        }
        this.labels = labels;
        setChanged ();
        notifyObservers ();
    }

    public void randomizeColor() {
        // The seed is clock time plus the name's hash, so series with different names seeded in
        // the same millisecond still get different sequences.
        Random random = new Random ( System.currentTimeMillis()
            + name.hashCode() );
        // nextInt(255) yields 0 to 254 per channel, and the new colour does not notify observers.
        lineColor = new Color ( random.nextInt ( 255 ), random.nextInt ( 255 ),
            random.nextInt ( 255 ) );
    }

    public String getLabel() {
        return label;
    }

    public void setLabel ( String label ) {
        this.label = label;
        setChanged ();
        notifyObservers ();
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible ( boolean visible ) {
        this.visible = visible;
        setChanged ();
        notifyObservers ();
    }

    /**
     * Renderer, tooltip and position setters store their values without notifying observers.
     */
    public void setRenderer ( ChartRenderer renderer ) {
        this.renderer = renderer;
    }

    public ChartRenderer getRenderer() {
        return renderer;
    }

    public String getTooltip() {
        return tooltip;
    }

    public void setTooltip ( String tooltip ) {
        this.tooltip = tooltip;
    }

    public Point getPosition() {
        return position;
    }

    public void setPosition ( Point position ) {
        this.position = position;
    }

    @Override
    public String toString () {
        // Each point's toString is appended followed by a separator; when any points exist, the
        // final character is then deleted.
        StringBuffer sb = new StringBuffer ();
        sb.append ( "" );
        for ( Iterator <DataPoint> iterator = points.iterator(); iterator.hasNext(); )
            sb.append ( iterator.next() ).append ( "" );
        if ( points.size() > 0 ) {
            sb.deleteCharAt ( sb.length() - 1 );
        }
        sb.append ( "" );
        return sb.toString();
    }

    /**
     * Static state shared by every series: getValueFor toggles it, and getMaximumLong and
     * getMinimumLong read it.
     */
    public static boolean flag;

    // Decodes the message table by XOR-ing each character with a rotating key
    static {
        // Each table entry is transformed character by character and then interned. Its index is
        // the one other methods use, such as strings[8] for mismatched rows in create.
        String[] raw=new String[]{
                 "",
                 "",
                 "",
                 "",
                 "",
                 "",
                 "",
                 "",
                 "",
                 "",
                 "",
                 ""
            };
            char[]arr;
            int len,j;
            for (int i=0; i < raw.length; i++) 
            {
                len=(arr=raw[i].toCharArray()).length;
                for (j=0 ; j<len ; j++)
                {
                    // The key cycles through five characters selected by j % 5, so positions 2 and
                    // 7 use the same key character.
                    arr[j]^=(j%5)==0? '%' : ((j%5)==1? '\f' : ((j%5)==2? 's' : ((j%5)==3 ? 'o' : '('))); 
                }
                // Interning makes equal messages share one String instance.
                raw[i]=new String(arr).intern();
            }
            // Runs during class initialisation, so the table is filled before any create method or
            // instance method can read it.
            strings=raw;
    }

    /**
     * Final, assigned only once in the static block above.
     */
    private static final String[] strings;

}
