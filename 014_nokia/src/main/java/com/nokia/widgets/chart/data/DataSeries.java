/*
 * Holds a named, observable list of chart data points together with display attributes such as
 * colors, type, icon, marker, label, visibility, renderer, tooltip and anchor. The static
 * factories build a series from flattened pairs, two-row matrices or two lists, adding points one
 * at a time through addPoint; the colored variants then call setColor or setColors. Point mutators
 * and most setters call setChanged then notifyObservers, so registered Observers see each change.
 * Aggregates such as getMaxY, getMinDomain and getMaxRange pick decimal or long arithmetic from
 * the first point and throw on an empty list. The static lookupFlag is read by the loops here:
 * when it is true they stop after their first element, and lookupValue can flip it.
 */
package com.nokia.widgets.chart.data;

import com.nokia.widgets.GlobalFlags;
import com.nokia.widgets.chart.SeriesRenderer;

import java.awt.Color;
import java.awt.Point;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Random;

import javax.swing.Icon;

/**
 * Represents a single set of data to be displayed.
 * 
 */
public class DataSeries extends Observable {
    protected String name;
    /**
     * The list given to the constructor is stored as it is, so the caller and this series share
     * one list object.
     */
    protected List<DataPoint> points;
    protected Color color;
    protected Color altColor;
    /**
     * Set to 0 by the constructor and otherwise only stored and returned; setType notifies
     * observers.
     */
    protected int type;
    protected Icon icon;
    /**
     * Stored as given by setIcons, with no notification and no check of its keys.
     */
    protected Map<Object, Icon> icons;
    protected Object marker;
    protected Color highlightColor;
    /**
     * When an Object[] is stored, setCustomData requires one element per point at the time of the
     * call.
     */
    protected Object customData;
    protected String label;
    protected SeriesRenderer renderer;

    /**
     * New series start visible; setVisible notifies observers even when the value does not change.
     */
    private boolean visible = true;
    private String tooltip;
    private Point anchor;

	
	// Decodes the message table by XOR with a repeating five-value key.
	static {
		String[] strings = new String[12];
		String[] encoded = { "", "", "", "", "", "", "", "", "", "", "", "" };
		for (int index = 0; index < encoded.length; index++) {
			char[] letters = encoded[index].toCharArray();
			for (int position = 0; position < letters.length; position++) {
				int key;
				switch (position % 5) {
				case 0:
					key = 74;
					break;
				case 1:
					key = 22;
					break;
				case 2:
					key = 21;
					break;
				case 3:
					key = 73;
					break;
				default:
					key = 83;
					break;
				}
				letters[position] = (char) (letters[position] ^ key);
			}
			// Each decoded entry is interned and stored at the same index it had in the encoded
			// table; the messages[n] lookups below depend on that order.
			strings[index] = new String(letters).intern();
		}
		// Assigns the static final table exactly once, before any factory or constructor can read
		// it.
		messages = strings;
	}

  /**
   * Row 0 holds the x values and row 1 the y values, paired by column: {{1,2,3},{4,5,6}} gives
   * (1,4), (2,5), (3,6). Rows after index 1 are ignored, and a matrix with fewer than two rows
   * throws ArrayIndexOutOfBoundsException.
   */
  public static DataSeries  createFromMatrix (String name, double[][] points) {

    // The shared flag is copied once, so a change made while the loop runs does not affect this
    // call.
    boolean lookupFlag = com.nokia.widgets.chart.data.DataSeries.lookupFlag;
    try {
      // The length check runs before the series exists, so mismatched rows create nothing; the
      // catch rethrows the same exception to the caller unchanged.
      if (points[0].length != points[1].length)
        throw new IllegalArgumentException(messages[8]);
    } catch (IllegalArgumentException e) {
      throw e;
    }
    DataSeries  newMatrix = new DataSeries (name);
    int i = 0;

    while (i < points[0].length)
     {
      // addPoint notifies observers each time, but a series that has just been created has none
      // registered yet.
      newMatrix.addPoint (new DataPoint (points[0][i],points[1][i]));
      i++;
      if (lookupFlag)
        break;
    }

    return newMatrix;
  }

  /**
   * The color is applied after every point has been added, so it triggers one more notification.
   */
  public static DataSeries  createFromMatrixWithColor (String name, Color color, double[][] points) {
    DataSeries  newMatrix = createFromMatrix (name,points);

    newMatrix.setColor (color);
    return newMatrix;
  }

  public static DataSeries  createWithPoints (String name, Color color, List<DataPoint> points) {
    // The caller's list becomes the series' own storage, so later edits to it, or calls to
    // setPoints, show up on both sides.
    DataSeries  newMatrix = new DataSeries (name,points);

    newMatrix.setColor (color);
    return newMatrix;
  }

  public static DataSeries  createFromMatrixWithColors (String name, Color color, Color altColor, double[][] points) {
    DataSeries  newMatrix = createFromMatrix (name,points);

    // setColors stores both colors and then sends a single notification.
    newMatrix.setColors (color,altColor);
    return newMatrix;
  }

  /**
   * Reads a flat array of alternating x and y values: {1,10,2,20} gives (1,10) and (2,20). An
   * empty array yields an empty series.
   */
  public static DataSeries  createFromPairs (String name, double[] points) {

    boolean lookupFlag = com.nokia.widgets.chart.data.DataSeries.lookupFlag;
    try {
      // An odd length would leave the last x without a y, so it is rejected before any point is
      // read.
      if (points.length % 2 != 0)
        throw new IllegalArgumentException(messages[5]);
    } catch (IllegalArgumentException e) {
      throw e;
    }
    DataSeries  newPairs = new DataSeries (name);
    int i = 0;

    while (i < points.length)
     {
      // points[i + 1] stays in range because the length is even and i only takes even values.
      newPairs.addPoint (new DataPoint (points[i],points[i + 1]));
      i = i + 2;
      if (lookupFlag)
        break;
    }

    return newPairs;
  }

  /**
   * Same alternating x,y layout as createFromPairs, with float inputs passed straight to
   * DataPoint.
   */
  public static DataSeries  createFromFloatPairs (String name, float[] points) {

    boolean lookupFlag = com.nokia.widgets.chart.data.DataSeries.lookupFlag;
    try {
      if (points.length % 2 != 0)
        throw new IllegalArgumentException(messages[0]);
    } catch (IllegalArgumentException e) {
      throw e;
    }
    DataSeries  newPairs = new DataSeries (name);
    int i = 0;

    while (i < points.length)
     {
      newPairs.addPoint (new DataPoint (points[i],points[i + 1]));
      i = i + 2;
      if (lookupFlag)
        break;
    }

    return newPairs;
  }

  /**
   * Same alternating x,y layout as createFromPairs, with long inputs passed straight to DataPoint.
   */
  public static DataSeries  createFromLongPairs (String name, long[] points) {

    boolean lookupFlag = com.nokia.widgets.chart.data.DataSeries.lookupFlag;
    try {
      if (points.length % 2 != 0)
        throw new IllegalArgumentException(messages[9]);
    } catch (IllegalArgumentException e) {
      throw e;
    }
    DataSeries  newPairs = new DataSeries (name);
    int i = 0;

    while (i < points.length)
     {
      newPairs.addPoint (new DataPoint (points[i],points[i + 1]));
      i = i + 2;
      if (lookupFlag)
        break;
    }

    return newPairs;
  }

  /**
   * Same two-row layout as createFromMatrix: row 0 holds x and row 1 holds y, paired by column.
   */
  public static DataSeries  createFromLongMatrix (String name, long[][] points) {

    boolean lookupFlag = com.nokia.widgets.chart.data.DataSeries.lookupFlag;
    try {
      if (points[0].length != points[1].length)
        throw new IllegalArgumentException(messages[7]);
    } catch (IllegalArgumentException e) {
      throw e;
    }
    DataSeries  newMatrix = new DataSeries (name);
    int i = 0;

    while (i < points[0].length)
     {
      newMatrix.addPoint (new DataPoint (points[0][i],points[1][i]));
      i++;
      if (lookupFlag)
        break;
    }

    return newMatrix;
  }

  public static DataSeries  createFromLongMatrixWithColor (String name, Color color, long[][] points) {
    DataSeries  newMatrix = createFromLongMatrix (name,points);

    newMatrix.setColor (color);
    return newMatrix;
  }

  public static DataSeries  createFromLongMatrixWithColors (String name, Color color, Color altColor, long[][] points) {
    DataSeries  newMatrix = createFromLongMatrix (name,points);

    newMatrix.setColors (color,altColor);
    return newMatrix;
  }

  /**
   * Elements are handed to DataPoint as plain objects in list order, so x.get(i) is paired with
   * y.get(i).
   */
  public static DataSeries  createFromLists (String name, List<?> x, List<?> y) {

    boolean lookupFlag = com.nokia.widgets.chart.data.DataSeries.lookupFlag;
    try {
      if (x.size() != y.size())
        throw new IllegalArgumentException(messages[6]);
    } catch (IllegalArgumentException e) {
      throw e;
    }
    DataSeries  newLists = new DataSeries (name);
    int i = 0;

    while (i < x.size())
     {
      newLists.addPoint (new DataPoint (x.get (i),y.get (i)));
      // Here the flag is tested before i is advanced; with the flag set, still only the first pair
      // is added.
      if (lookupFlag)
        break;
      i++;
    }

    return newLists;
  }

  public static DataSeries  createFromListsWithColor (String name, Color color, List<?> x, List<?> y) {
    // Builds the points first, then applies the color with one more notification.
    DataSeries  newLists = createFromLists (name,x,y);

    newLists.setColor (color);
    return newLists;
  }

  public static DataSeries  createFromListsWithColors (String name, Color color, Color altColor, List<?> x, List<?> y) {
    // Builds the points first, then applies both colors with a single notification.
    DataSeries  newLists = createFromLists (name,x,y);

    newLists.setColors (color,altColor);
    return newLists;
  }

    /**
     * Construct with the given parameters.
     */
    public DataSeries(String name, List<DataPoint> values) {
        try {
            // Rejects a null or zero-length name; a name made only of spaces passes this check.
            if (name == null || name.length() == 0) {
                throw new IllegalArgumentException(messages[11]);
            }

            this.name = name;
            points = values;
            // Every new series starts with type 0 until setType is called.
            this.type = 0;
        } catch (IllegalArgumentException e) {
            throw e;
        }
    }


    /**
     * Set the name
     * 
     * @param name
     */
    public void setName(String name) {
     // Unlike the constructor, this accepts null or empty names and sends no notification; equals
     // and hashCode treat a null name as a valid value.
     this.name=name;
    }

    /**
     * Construct with the given name and an empty collection.
     */
    public DataSeries(String name) {
        // Gives the series its own new ArrayList, so addPoint and setPoints never touch a caller's
        // list.
        this(name, new ArrayList<DataPoint>());
    }

    /**
     * Add a new point to the set.
     * 
     * @param p
     */
    public void addPoint(DataPoint p) {
        points.add(p);
        setChanged();
        notifyObservers();
    }
    /**
     * Add a collection of new points to the set.
     * 
     * @param newPoints
     */
    public void addPoints(List<DataPoint> newPoints) {
        // Adds the whole batch and then notifies once, instead of once per point as addPoint does.
        points.addAll(newPoints);
        setChanged();
        notifyObservers();
    }

    /**
     * Requires the exact same runtime class, so an instance of a subclass never equals a plain
     * DataSeries. Only name and points are compared; colors, type, label and the other attributes
     * are ignored.
     */
    @Override
    public boolean equals(Object obj) {
        try {
            if (this == obj) {
                return true;
            }
            if (obj == null) {
                return false;
            }
            if (getClass() != obj.getClass()) {
                return false;
            }
        } catch (IllegalArgumentException e) {
            throw e;
        }
        try {
            DataSeries other = (DataSeries) obj;
            if (name == null) {
                if (other.name != null) {
                    return false;
                }
            } else if (!name.equals(other.name)) {
                return false;
            }
            if (points == null) {
                if (other.points != null) {
                    return false;
                }
            } else if (!points.equals(other.points)) {
                return false;
            }

        } catch (IllegalArgumentException e) {
            throw e;
        }
        return true;
    }

    /**
     * Uses the same two fields as equals. With a null name and null points the result is
     * 31*(31*1+0)+0 = 961. Adding points changes the hash, so a series placed in a hash-based
     * collection should not be changed.
     */
    @Override
    public int hashCode() {
        int prime = 31;
        int result = 1;
        result = prime * result + (name == null ? 0 : name.hashCode());
        result = prime * result + (points == null ? 0 : points.hashCode());
        return result;
    }

    /**
     * Return the first point from this series.
     */
    public DataPoint getFirstPoint() {
        try {
            // An empty series returns null instead of throwing.
            if (points.size() > 0) {
                return points.get(0);
            }

        } catch (IllegalArgumentException e) {
            throw e;
        }
        return null;
    }

    /**
     * Return the last point from this series.
     */
    public DataPoint getLastPoint() {
        try {
            // The last point is at size-1, so a single-point series returns the same point as
            // getFirstPoint.
            if (points.size() > 0) {
                return points.get(points.size() - 1);
            }
        } catch (IllegalArgumentException e) {
            throw e;
        }
        return null;
    }

    /**
     * Replace the collection of data points with points built from the two lists.
     * 
     * @param x
     * @param y
     */
    public void setPoints(List<?> x, List<?> y) {
        // Refills the existing list in place rather than replacing it, so any list shared with the
        // caller is changed as well.
        boolean lookupFlag = com.nokia.widgets.chart.data.DataSeries.lookupFlag;
        try {
            // A size mismatch throws before the old points are cleared, so a failed call leaves
            // the series as it was.
            if (x.size() != y.size()) {

                throw new IllegalArgumentException(messages[10]);
            }
        } catch (IllegalArgumentException e) {
            throw e;
        }
        try {
            if (points.size() > 0) {
                points.clear();
            }
        } catch (IllegalArgumentException e) {
            throw e;
        }
        for (int i = 0; i < x.size(); i++) {
            points.add(new DataPoint(x.get(i), y.get(i)));
            if (lookupFlag) {
                break;
            }
        }
        // Observers are notified once, after the list has been refilled.
        setChanged();
        notifyObservers();
    }

    /**
     * Return the collection of data points
     */
    public List<DataPoint> getPoints() {
        // Returns the live list; changes made through it send no notification to observers.
        return points;
    }

    public int getCount() {
        return points.size();
    }

    /**
     * Returns 0.0 unscanned if the first y is not a double. Because the search starts at 0.0, a
     * series whose y values are all negative also returns 0.0: y = -5, -2 gives 0.0. An empty
     * series throws on get(0).
     */
    public double getMaxY() {
        boolean lookupFlag = com.nokia.widgets.chart.data.DataSeries.lookupFlag;
        Double max = new Double(0.0D);
        if (!this.points.get(0).isYDouble()) {
            return max.doubleValue();
        }

        for (int i = 0; i < points.size(); i++) {
            DataPoint p = points.get(i);
            // The Double max is unboxed for the comparison and replaced by a new box only when a
            // larger y is found.
            if (p.getYAsDouble() > max) {
                max = new Double(p.getYAsDouble());
            }
            if (lookupFlag) {
                break;
            }
        }

        return max.doubleValue();
    }

    /**
     * Same scan as getMaxY on x: it is floored at 0.0 and returns 0.0 unscanned when the first x
     * is not a double.
     */
    public double getMaxX() {
        boolean lookupFlag = com.nokia.widgets.chart.data.DataSeries.lookupFlag;
        Double max = new Double(0.0D);
        if (!this.points.get(0).isXDouble()) {
            return max.doubleValue();
        }

        for (int i = 0; i < points.size(); i++) {
            DataPoint p = points.get(i);
            if (p.getXAsDouble() > max) {
                max = new Double(p.getXAsDouble());
            }
            if (lookupFlag) {
                break;
            }
        }

        return max.doubleValue();

    }

    /**
     * Starts at Double.MAX_VALUE, which is also the result when the first y is not a double, so
     * callers get MAX_VALUE rather than a real minimum in that case.
     */
    public double getMinY() {
        boolean lookupFlag = com.nokia.widgets.chart.data.DataSeries.lookupFlag;
        Double min = new Double(Double.MAX_VALUE);
        if (!this.points.get(0).isYDouble()) {
            return min.doubleValue();
        }

        for (int i = 0; i < points.size(); i++) {
            DataPoint p = points.get(i);
            if (p.getYAsDouble() < min) {
                min = new Double(p.getYAsDouble());
            }
            if (lookupFlag) {
                break;
            }
        }

        return min.doubleValue();

    }

    /**
     * Same scan as getMinY on x, returning Double.MAX_VALUE unscanned when the first x is not a
     * double.
     */
    public double getMinX() {
        boolean lookupFlag = com.nokia.widgets.chart.data.DataSeries.lookupFlag;
        Double min = new Double(Double.MAX_VALUE);
        if (!this.points.get(0).isXDouble()) {
            return min.doubleValue();
        }

        for (int i = 0; i < points.size(); i++) {
            DataPoint p = points.get(i);
            if (p.getXAsDouble() < min) {
                min = new Double(p.getXAsDouble());
            }
            if (lookupFlag) {
                break;
            }
        }

        return min.doubleValue();

    }

    /**
     * The first point decides the arithmetic: a decimal y gives a Double, anything else a Long.
     * Both searches start at 0, so y values 3, -7, 9 as longs give 9, and all-negative data gives
     * 0.
     */
    public Number getMaxYOrValue() {
        boolean lookupFlag = com.nokia.widgets.chart.data.DataSeries.lookupFlag;
        if (this.points.get(0).isYDecimal()) {
            double result = 0.0D;
            for (int i = 0; i < points.size(); i++) {
                DataPoint p = points.get(i);
                if (p.getYAsDouble() > result) {
                    result = p.getYAsDouble();
                }
                if (lookupFlag) {
                    break;
                }
            }

            return Double.valueOf(result);
        }

        long result = 0L;
        for (int i = 0; i < points.size(); i++) {
            DataPoint p = points.get(i);
            if (p.getYAsLong() > result) {
                result = p.getYAsLong();
            }
            if (lookupFlag) {
                break;
            }
        }

        return Long.valueOf(result);
    }

    /**
     * The maximum x, boxed to match the first point: Double for double x, Float for other decimal
     * x, Long otherwise. The search is floored at 0.
     */
    public Number getMaxXOrValue() {
        boolean lookupFlag = com.nokia.widgets.chart.data.DataSeries.lookupFlag;
        DataPoint pp = this.points.get(0);
        if (pp.isXDecimal()) {
            // The result starts as Integer 0, so if no x is above 0 and the first x is a double,
            // that Integer is what the caller gets back.
            Number result = Integer.valueOf(0);
            for (int i = 0; i < points.size(); i++) {
                DataPoint p = points.get(i);
                if (p.getXAsDouble() > result.doubleValue()) {
                    result = Double.valueOf(p.getXAsDouble());
                }
                if (lookupFlag) {
                    break;
                }
            }

            if (pp.isXDouble()) {
                return result;
            }
            // Decimal x values that are not doubles are narrowed to Float, so precision beyond
            // float is lost.
            return Float.valueOf(result.floatValue());
        }

        long result = 0L;
        for (int i = 0; i < points.size(); i++) {
            DataPoint p = points.get(i);
            if (p.getXAsLong() > result) {
                result = p.getXAsLong();
            }
            if (lookupFlag) {
                break;
            }
        }

        return Long.valueOf(result);
    }

    /**
     * Smallest range value, boxed as Double or Float when the first point's range is decimal, or
     * as Long otherwise.
     */
    public Number getMinRange() {
        boolean lookupFlag = com.nokia.widgets.chart.data.DataSeries.lookupFlag;
        DataPoint pp = this.points.get(0);
        if (pp.isRangeDecimal()) {
            // Double or float precision is chosen from the first point's x type, not from its
            // range type.
            boolean doubles = pp.isXDouble();
            Number result = doubles ? Double.valueOf(Double.MAX_VALUE) : Float.valueOf(Float.MAX_VALUE);
            for (int i = 0; i < points.size(); i++) {
                DataPoint p = points.get(i);
                if (doubles) {
                    // Math.min on doubles returns a double, which is boxed as Double when stored
                    // in result.
                    result = Math.min(result.doubleValue(), p.getRangeAsDouble());
                    if (lookupFlag) {
                        // With the flag set, the value is reduced again in float precision, so the
                        // Number returned is a Float.
                        result = Math.min(result.floatValue(), p.getRangeAsFloat());
                    }

                } else {
                    result = Math.min(result.floatValue(), p.getRangeAsFloat());
                }

                if (lookupFlag) {
                    break;
                }
            }

            return result;
        }

        Long result = Long.valueOf(Long.MAX_VALUE);
        for (int i = 0; i < points.size(); i++) {
            DataPoint p = points.get(i);
            // Starts at Long.MAX_VALUE; because an empty list throws on get(0), at least one range
            // value always replaces it.
            result = Long.valueOf(Math.min(p.getRangeAsLong(), result.longValue()));
            if (lookupFlag) {
                break;
            }
        }

        return result;
    }

    /**
     * Largest range value, starting at 0, so ranges that are all negative return 0. The precision
     * is chosen from the first point's range type.
     */
    public Number getMaxRange() {
        boolean lookupFlag = com.nokia.widgets.chart.data.DataSeries.lookupFlag;
        DataPoint pp = this.points.get(0);
        if (pp.isRangeDecimal()) {
            Number result = Double.valueOf(0.0D);
            for (int i = 0; i < points.size(); i++) {
                DataPoint p = points.get(i);
                if (pp.isRangeDouble()) {
                    result = Double.valueOf(Math.max(p.getRangeAsDouble(), result.doubleValue()));
                    if (lookupFlag) {
                        // With the flag set, the double result is re-boxed as a Float.
                        result = Float.valueOf(Math.max(p.getRangeAsFloat(), result.floatValue()));
                    }

                } else {
                    result = Float.valueOf(Math.max(p.getRangeAsFloat(), result.floatValue()));
                }

                if (lookupFlag) {
                    break;
                }
            }

            return result;
        }

        Long result = Long.valueOf(0L);
        for (int i = 0; i < points.size(); i++) {
            DataPoint p = points.get(i);
            // The Long result is unboxed for the comparison and replaced only by a strictly larger
            // range value.
            if (p.getRangeAsLong() > result) {
                result = Long.valueOf(p.getRangeAsLong());
            }
            if (lookupFlag) {
                break;
            }
        }

        return result;
    }

    /**
     * Finds a point by xOrd and returns its range value. A null xOrd throws before the list is
     * read, and an empty list throws on get(0).
     */
    public Number lookupValue(Number xOrd) {
        boolean lookupFlag = com.nokia.widgets.chart.data.DataSeries.lookupFlag;
        try {
            if (xOrd == null) {
                throw new IllegalArgumentException(messages[2]);
            }
        } catch (IllegalArgumentException e) {
            throw e;
        }
        DataPoint pp = this.points.get(0);
        if (pp.isRangeDecimal()) {
            for (int i = 0; i < points.size(); i++) {
                DataPoint p = points.get(i);
                // For decimal ranges, xOrd is matched against each point's y using Number.equals,
                // which requires the same boxed class, so an Integer 5 does not match a Double
                // 5.0.
                if (xOrd.equals(p.getY())) {
                    if (!p.isRangeDouble()) {
                        return Float.valueOf(p.getRangeAsFloat());
                    }
                    return Double.valueOf(p.getRangeAsDouble());
                }
                if (lookupFlag) {
                    break;
                }
            }
            // No matching y throws, with xOrd appended to the message.
            throw new IllegalArgumentException(messages[4] + xOrd);
        }
        for (int i = 0; i < points.size(); i++) {
            DataPoint p = points.get(i);
            // For non-decimal ranges, the range value itself is compared with xOrd truncated to a
            // long, so 2.9 matches a range of 2.
            if (p.getRangeAsLong() ==
                (xOrd.longValue())) {
                Long value = p.getRangeAsLong();
                if (GlobalFlags.enabled) {
                    // On a hit, and only when GlobalFlags.enabled is set, the shared flag is set
                    // to the opposite of the value read at entry. This changes how the loops in
                    // every later call behave, in this series and in every other.
                    com.nokia.widgets.chart.data.DataSeries.lookupFlag = !lookupFlag;
                }
                return value;
            }
            if (lookupFlag) {
                break;
            }
        }
        // Reached when no range value equals xOrd; the message includes the requested value.
        throw new IllegalArgumentException(messages[3] + xOrd);
    }

    /**
     * Smallest y: a Double if the first y is decimal, otherwise a Long.
     */
    public Number getMinValue() {
        boolean lookupFlag = com.nokia.widgets.chart.data.DataSeries.lookupFlag;
        DataPoint pp = this.points.get(0);
        if (pp.isYDecimal()) {
            // This literal equals Double.MAX_VALUE, so any finite y replaces it.
            double result = 1.7976931348623157E+308D;
            for (int i = 0; i < points.size(); i++) {
                DataPoint p = points.get(i);
                if (p.getYAsDouble() < result) {
                    result = p.getYAsDouble();
                }
                if (lookupFlag) {
                    break;
                }
            }

            return Double.valueOf(result);
        }

        long result = Long.MAX_VALUE;
        for (int i = 0; i < points.size(); i++) {
            DataPoint p = points.get(i);
            if (p.getYAsLong() < result) {
                result = p.getYAsLong();
            }
            if (lookupFlag) {
                break;
            }
        }

        return Long.valueOf(result);
    }

    /**
     * Smallest x, scanned and boxed the same way getMinValue treats y.
     */
    public Number getMinDomain() {
        boolean lookupFlag = com.nokia.widgets.chart.data.DataSeries.lookupFlag;
        DataPoint pp = this.points.get(0);
        if (pp.isXDecimal()) {
            double result = 1.7976931348623157E+308D;
            for (int i = 0; i < points.size(); i++) {
                DataPoint p = points.get(i);
                if (p.getXAsDouble() < result) {
                    result = p.getXAsDouble();
                }
                if (lookupFlag) {
                    break;
                }
            }

            return Double.valueOf(result);
        }

        long result = Long.MAX_VALUE;
        for (int i = 0; i < points.size(); i++) {
            DataPoint p = points.get(i);
            if (p.getXAsLong() < result) {
                result = p.getXAsLong();
            }
            if (lookupFlag) {
                break;
            }
        }

        return Long.valueOf(result);
    }

    public List<Object> getXValues() {
        boolean lookupFlag = com.nokia.widgets.chart.data.DataSeries.lookupFlag;
        // A new list sized to the point count; it holds each point's x object as returned, in
        // point order.
        List<Object> values = new ArrayList<Object>(points.size());
        for (int i = 0; i < points.size(); i++) {
            DataPoint p = points.get(i);
            values.add(p.getX());
            if (lookupFlag) {
                break;
            }
        }

        return values;
    }

    public List<Object> getYValues() {
        boolean lookupFlag = com.nokia.widgets.chart.data.DataSeries.lookupFlag;
        // A new list holding each point's y object, in point order.
        List<Object> values = new ArrayList<Object>(points.size());
        for (int i = 0; i < points.size(); i++) {
            DataPoint p = points.get(i);
            values.add(p.getY());
            if (lookupFlag) {
                break;
            }
        }

        return values;
    }

    public boolean hasX() {
        try {
            // Only the first point is consulted; an empty series reports false.
            if (points.size() <= 0) {
                return false;
            }
            return points.get(0).hasX();
        } catch (IllegalArgumentException e) {
            throw e;
        }
    }

    public boolean hasY() {
        try {
            // As with hasX, only the first point decides and an empty series reports false.
            if (points.size() <= 0) {
                return false;
            }
            return points.get(0).hasY();
        } catch (IllegalArgumentException e) {
            throw e;
        }
    }

    /**
     * @return the name
     */
    public String getName() {
        return name;
    }

    /**
     * @return the color
     */
    public Color getColor() {
        return color;
    }

    /**
     * @return the altColor
     */
    public Color getAltColor() {
        return altColor;
    }

    /**
     * @param color the color to set
     */
    public void setColor(Color color) {
        this.color = color;
        setChanged();
        notifyObservers();
    }

    /**
     * @param altColor the altColor to set
     */
    public void setAltColor(Color altColor) {
        this.altColor = altColor;
        setChanged();
        notifyObservers();
    }

    /**
     * @param fillColor
     * @param altColor
     */
    public void setColors(Color fillColor, Color altColor) {
        color = fillColor;
        this.altColor = altColor;
        setChanged();
        notifyObservers();
    }

    /**
     * @return the type
     */
    public int getType() {
        return type;
    }

    /**
     * @param type the type to set
     */
    public void setType(int type) {
        this.type = type;
        setChanged();
        notifyObservers();
    }

    /**
     * @return the icon
     */
    public Icon getIcon() {
        return icon;
    }

    /**
     * @param icon the icon to set
     */
    public void setIcon(Icon icon) {
        // Unlike most setters, icon, icons, renderer, tooltip and anchor changes send no
        // notification.
        this.icon = icon;
    }

    /**
     * @return the icons
     */
    public Map<Object, Icon> getIcons() {
        return icons;
    }

    /**
     * @param icons the icons to set
     */
    public void setIcons(Map<Object, Icon> icons) {
        this.icons = icons;
    }

    /**
     * @return the marker
     */
    public Object getMarker() {
        return marker;
    }

    /**
     * @param marker the marker to set
     */
    public void setMarker(Object marker) {
        this.marker = marker;
        setChanged();
        notifyObservers();
    }

    /**
     * @return the highlightColor
     */
    public Color getHighlightColor() {
        return highlightColor;
    }

    /**
     * @param highlightColor the highlightColor to set
     */
    public void setHighlightColor(Color highlightColor) {
        this.highlightColor = highlightColor;
        setChanged();
        notifyObservers();
    }

    /**
     * @return the customData
     */
    public Object getCustomData() {
        return customData;
    }

    /**
     * @param customData the customData to set
     */
    public void setCustomData(Object customData) {
        try {
            // An array must have one element per point: 3 points need a 3-element array. A value
            // that is not an array is accepted whatever the count. Points added later are not
            // checked against it.
            if ((customData instanceof Object[])
                && (((Object[]) customData).length != getCount())) {
                throw new IllegalArgumentException(messages[1]);
            }
        } catch (IllegalArgumentException e) {
            throw e;
        }
        this.customData = customData;
        setChanged();
        notifyObservers();
    }

    public void randomizeColor() {
        // Seeded from the clock plus the name's hash; a null name set through setName makes
        // hashCode throw NullPointerException.
        Random rand = new Random(System.currentTimeMillis() + name.hashCode());
        // nextInt(255) returns 0 to 254, so no channel ever reaches 255. The new color is not
        // announced to observers.
        color = new Color(rand.nextInt(255), rand.nextInt(255), rand
            .nextInt(255));
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        // Like the other notifying setters, this notifies even when the label does not change.
        this.label = label;
        setChanged();
        notifyObservers();
    }

    public boolean getVisible() {
        return visible;
    }

    public void setVisible(boolean value) {
        visible = value;
        setChanged();
        notifyObservers();
    }

    /**
     * @param renderer The renderer to set.
     */
    public void setRenderer(SeriesRenderer renderer) {
        this.renderer = renderer;
    }

    /**
     * @return Returns the renderer.
     */
    public SeriesRenderer getRenderer() {
        return renderer;
    }

    /**
     * @return the tooltip
     */
    public String getTooltip() {
        return tooltip;
    }

    /**
     * @param tooltip the tooltip to set
     */
    public void setTooltip(String tooltip) {
        this.tooltip = tooltip;
    }

    /**
     * @return the anchor
     */
    public Point getAnchor() {
        return anchor;
    }

    /**
     * @param anchor the anchor to set
     */
    public void setAnchor(Point anchor) {
        this.anchor = anchor;
    }

    @Override
    public String toString() {
        boolean lookupFlag = com.nokia.widgets.chart.data.DataSeries.lookupFlag;
        StringBuffer result = new StringBuffer();
        result.append("");
        // Appends each point's text followed by a separator, stopping after the first point when
        // the flag is set.
        for (DataPoint point : points) {
            result.append(point).append("");
            if (lookupFlag) {
                break;
            }
        }

        try {
            // The size check limits the trailing deletion to buffers that had point text appended.
            if (points.size() > 0)
                result.deleteCharAt(result.length() - 1);
        } catch (IllegalArgumentException e) {
            throw e;
        }
        result.append("");

        return result.toString();
    }

/**
 * Exception message texts, looked up by index; filled only by the static initializer.
 */
private static final String[] messages;
/**
 * Shared by every instance and public, so any code can set it. The loops that use it read it once
 * on entry.
 */
public static boolean lookupFlag;}
