/*
 * Holds one chart series: an ordered list of DataPoint objects plus display settings (colours,
 * type, icons, tag, label, renderer, visibility), and tells Observable listeners about most
 * changes. The array and list factories check that their inputs line up, build an empty series,
 * feed it one point at a time through addPoint and then optionally apply colours. The range
 * queries and the key lookup read the first point to choose a floating or long path, then scan
 * every point. Every scanning loop reads the shared static reversed flag to decide whether it
 * tests its bound before its first step. Error texts come from a static table that is filled once
 * at class load.
 */
package com.nokia.widgets.chart.data;

import com.nokia.widgets.chart.SeriesRenderer;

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
 * Class representing a single plot series, data points and visual properties
 * corresponding to that series.
 * 
 */
public class Series
        extends Observable {

    /**
     * Identity name, used by equals and hashCode and to seed randomizeColor; the constructor
     * rejects null or empty names, but setName assigns without that check.
     */
    protected String name;

    /**
     * Twelve message texts, each read by index at a throwing site; the static block below writes
     * the array once and nothing reassigns it.
     */
    private static final String[] errorMessages;

    static {
        // The table is filled by a small state machine: each pass turns datString into a string,
        // stores it at datIndex, then sets the next slot and state. From the start state -1 the
        // default case writes slot 0 and moves to state 0; state k writes slot k+1; state 10
        // writes slot 11 and leaves, so slots 0 through 11 are each written once, in order.
        String[] strings = new String[12];
        int datIndex = 0;
        int mapInd = -1;
        String datString = "";
        decoding:
        do {
            // The state is captured before the switch because the switch reassigns mapInd for the
            // next pass.
            int caseIndex = mapInd;
            char[] chars = datString.toCharArray();
            int pos = 0;
            // every character is XOR-ed with a key cycling through five values
            for (char ch : chars) {
                int key;
                // pos starts at 0 for every string, so each string begins at the first key of the
                // cycle.
                switch (pos % 5) {
                case 0: {
                    key = 88;
                    break;
                }
                case 1: {
                    key = 55;
                    break;
                }
                case 2: {
                    key = 81;
                    break;
                }
                case 3: {
                    key = 88;
                    break;
                }
                default: {
                    key = 59;
                }
                }
                chars[pos] = (char) ((int) ch ^ key);
                pos++;
            }
            // Interning makes equal texts share one String instance.
            String decoded = new String(chars).intern();
            switch (caseIndex) {
            case 0: {
                strings[datIndex] = decoded;
                datIndex = 2;
                datString = "";
                mapInd = 1;
                break;
            }
            case 1: {
                strings[datIndex] = decoded;
                datIndex = 3;
                datString = "";
                mapInd = 2;
                break;
            }
            case 2: {
                strings[datIndex] = decoded;
                datIndex = 4;
                datString = "";
                mapInd = 3;
                break;
            }
            case 3: {
                strings[datIndex] = decoded;
                datIndex = 5;
                datString = "";
                mapInd = 4;
                break;
            }
            case 4: {
                strings[datIndex] = decoded;
                datIndex = 6;
                datString = "";
                mapInd = 5;
                break;
            }
            case 5: {
                strings[datIndex] = decoded;
                datIndex = 7;
                datString = "";
                mapInd = 6;
                break;
            }
            case 6: {
                strings[datIndex] = decoded;
                datIndex = 8;
                datString = "";
                mapInd = 7;
                break;
            }
            case 7: {
                strings[datIndex] = decoded;
                datIndex = 9;
                datString = "";
                mapInd = 8;
                break;
            }
            case 8: {
                strings[datIndex] = decoded;
                datIndex = 10;
                datString = "";
                mapInd = 9;
                break;
            }
            case 9: {
                strings[datIndex] = decoded;
                datIndex = 11;
                datString = "";
                mapInd = 10;
                break;
            }
            case 10: {
                strings[datIndex] = decoded;
                // The labelled break is the only exit from the otherwise endless do-while loop.
                break decoding;
            }
            default: {
                strings[datIndex] = decoded;
                datIndex = 1;
                datString = "";
                mapInd = 0;
            }
            }
        } while (true);
        // Assigned only after the loop has finished, so the final field never holds a partly
        // filled array.
        errorMessages = strings;
    }

    /**
     * series[0] holds the X values and series[1] the Y values at the same index, and the two
     * lengths must match or message 0 is thrown. For example, {{1,2},{3,4}} gives the points (1,3)
     * and then (2,4). Any rows after index 1 are ignored, and an array with fewer than two rows
     * fails when series[1] is read.
     */
    public static Series createFromXY(String name, double[][] series) {
        if (series[0].length == series[1].length) {
            Series s = new Series(name);
            int i = 0;
            // check true means the next pass tests the bound, and false means it adds a point.
            // When reversed is false, each add is followed by a bound test, so the loop stops
            // right after the last index. When reversed is true, index 0 is added before any bound
            // test.
            boolean check = !reversed;

            while (true) {
                if (check) {
                    if (i < series[0].length) {
                        check = false;
                    } else {
                        break;
                    }
                } else {
                    // addPoint notifies observers, but a series built here has no observers yet,
                    // so these notifications reach no one.
                    s.addPoint(new DataPoint(series[0][i], series[1][i]));
                    i++;
                    check = true;
                }
            }

            return s;
        } else {
            throw new IllegalArgumentException(errorMessages[0]);
        }
    }

    public static Series createFromXY(String name, Color color,
            double[][] series) {
        // setColor runs after the points are added and sends its own notification.
        Series s = createFromXY(name, series);
        s.setColor(color);
        return s;
    }

    /**
	 * Creates a Series from a List of DataPoints
	 * 
	 * @param description
	 *            the Series description
	 * @param color
	 *            the Series color
	 * @param values
	 *            the List data of DataPoints of the Series
	 * @return the created Series
	 */
    public static Series createFromPoints(String description, Color color,
            List<DataPoint> values) {
        // The constructor keeps this list as it is, so later addPoint or setPoints calls also
        // change the caller's list.
        Series ret = new Series(description, values);
        ret.setColor(color);
        return ret;
    }

    public static Series createFromXY(String name, Color color,
            Color secondaryColor, double[][] series) {
        // setColors sets both colours with a single notification.
        Series s = createFromXY(name, series);
        s.setColors(color, secondaryColor);
        return s;
    }

    /**
     * Creates a Series from a list of double values. The values should be given
     * as pairs, for example if the double[] array has the values (1,2,2,3) then
     * two points (1,2) and (2,3) will be added to the series.
     */
    public static Series createFromPairs(String name, double[] values) {
        // An odd length is rejected with message 6 before any point is created; element i becomes
        // X and element i+1 becomes Y.
        if (values.length % 2 == 0) {
            Series s = new Series(name);
            int i = 0;
            boolean b = !reversed;
            while (true) {
                if (b) {
                    if (i >= values.length) {
                        break;
                    } else {
                        b = false;
                    }
                } else {
                    // Because the length is even and i only takes even values below it, i+1 stays
                    // in range when bounds are tested first.
                    s.addPoint(new DataPoint(values[i], values[i + 1]));
                    i += 2;
                    b = true;
                    continue;
                }
            }
            return s;
        } else {
            throw new IllegalArgumentException(errorMessages[6]);
        }
    }

    /**
     * Same pairing as the double version but for floats, rejected with message 11; for example
     * (0.5f, 1f) gives one point.
     */
    public static Series createFromPairs(String name, float[] values) {
        if (values.length % 2 == 0) {
            Series s = new Series(name);
            int i = 0;
            boolean b = !reversed;
            while (true) {
                if (b) {
                    if (i >= values.length) {
                        break;
                    } else {
                        b = false;
                    }
                } else {
                    s.addPoint(new DataPoint(values[i], values[i + 1]));
                    i += 2;
                    b = true;
                    continue;
                }
            }
            return s;
        } else {
            throw new IllegalArgumentException(errorMessages[11]);
        }
    }

    /**
     * Long variant of the pairing; an odd length gives message 9.
     */
    public static Series createFromPairs(String name, long[] values) {
        if (values.length % 2 == 0) {
            Series s = new Series(name);
            int i = 0;
            boolean b = !reversed;
            while (true) {
                if (b) {
                    if (i >= values.length) {
                        break;
                    } else {
                        b = false;
                    }
                } else {
                    s.addPoint(new DataPoint(values[i], values[i + 1]));
                    i += 2;
                    b = true;
                    continue;
                }
            }
            return s;
        } else {
            throw new IllegalArgumentException(errorMessages[9]);
        }
    }

    /**
     * Same column layout and bound logic as the double[][] version, with message 2 on a length
     * mismatch.
     */
    public static Series createFromXY(String name, long[][] series) {
        if (series[0].length == series[1].length) {
            Series s = new Series(name);
            int i = 0;
            boolean check = !reversed;

            while (true) {
                if (check) {
                    if (i < series[0].length) {
                        check = false;
                    } else {
                        break;
                    }
                } else {
                    s.addPoint(new DataPoint(series[0][i], series[1][i]));
                    i++;
                    check = true;
                }
            }

            return s;
        } else {
            throw new IllegalArgumentException(errorMessages[2]);
        }
    }

    /**
     * Builds the points first, then sets the primary colour with one notification.
     */
    public static Series createFromXY(String name, Color color, long[][] series) {
        Series s = createFromXY(name, series);
        s.setColor(color);
        return s;
    }

    public static Series createFromXY(String name, Color color,
            Color secondaryColor, long[][] series) {
        // Builds the points first, then sets both colours with one notification.
        Series s = createFromXY(name, series);
        s.setColors(color, secondaryColor);
        return s;
    }

    /**
     * The two lists are read in parallel by index, and each pair of elements goes to DataPoint as
     * Objects. If the sizes differ, message 1 is thrown. Each element is fetched with get(i), so a
     * linked list costs a linear walk per element.
     */
    public static Series createFromLists(String name, List<?> xvalues,
            List<?> yvalues) {
        if (xvalues.size() == yvalues.size()) {
            Series s = new Series(name);
            int i = 0;
            boolean check = !reversed;

            while (true) {
                if (check) {
                    if (i < xvalues.size()) {
                        check = false;
                    } else {
                        break;
                    }
                } else {
                    s.addPoint(new DataPoint(xvalues.get(i), yvalues.get(i)));
                    i++;
                    check = true;
                }
            }

            return s;
        } else {
            throw new IllegalArgumentException(errorMessages[1]);
        }
    }

    public static Series createFromLists(String name, Color color,
            List<?> xvalues, List<?> yvalues) {
        // Delegates point creation, then sets the primary colour.
        Series s = createFromLists(name, xvalues, yvalues);
        s.setColor(color);
        return s;
    }

    public static Series createFromLists(String name, Color color,
            Color secondaryColor, List<?> xvalues, List<?> yvalues) {
        // Delegates point creation, then sets both colours.
        Series s = createFromLists(name, xvalues, yvalues);
        s.setColors(color, secondaryColor);
        return s;
    }

    /**
     * Backing list, which may be the caller's own list (createFromPoints) or a fresh ArrayList;
     * the series keeps the reference rather than a copy.
     */
    protected List<DataPoint> points;

    protected Color color;

    protected Color secondaryColor;

    /**
     * Starts at 0 in the constructor and changes only through setType.
     */
    protected int type;

    protected Icon icon;

    /**
     * Stored by reference; setIcons sends no notification.
     */
    protected Map<Object, Icon> icons;

    protected Object tag;

    protected Color highlightColor;

    /**
     * Any object; setValues checks only an Object[] against the point count.
     */
    protected Object values;

    protected String label;

    protected SeriesRenderer renderer;

    /**
     * New series are visible until setVisible(false).
     */
    private boolean visible = true;

    private String description;

    private Point location;

    /**
     * Throws message 10 for a null or empty name before storing anything. The values list is kept
     * as given and must not be null for the point methods to work.
     */
    public Series(String name, List<DataPoint> values) {
        if (name == null || name.length() == 0) {
            throw new IllegalArgumentException(errorMessages[10]);
        }
        this.name = name;
        this.points = values;
        this.type = 0;
    }

    /**
     * Unlike the constructor, this accepts null or empty names, and it notifies no observers.
     */
    public void setName(String newName) {
        this.name = newName;
    }

    /**
     * Starts with an empty, owned ArrayList.
     */
    public Series(String name) {
        this(name, new ArrayList<DataPoint>());
    }

    public void addPoint(DataPoint dp) {
        points.add(dp);
        // Observable delivers notifyObservers only after setChanged, and clears the flag
        // afterwards, so this pair must stay in this order.
        setChanged();
        notifyObservers();

    }

    /**
     * The whole batch sends a single notification, unlike calling addPoint once per point.
     */
    public void addPoints(List<DataPoint> add) {
        points.addAll(add);
        setChanged();
        notifyObservers();
    }

    /**
     * Equality needs the exact same class, so a subclass instance never equals a Series. It then
     * compares the name and the point list with List.equals, which is element-wise and
     * order-sensitive. Colours, type, icons and the other settings are ignored.
     */
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        Series other = (Series) obj;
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
        return true;
    }

    /**
     * Built from the same two fields as equals, as 31*(31+h(name))+h(points) with 0 for null, so
     * equal series hash alike.
     */
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((name == null) ? 0 : name.hashCode());
        result = prime * result + ((points == null) ? 0 : points.hashCode());
        return result;
    }

    /**
     * Returns null for an empty series instead of throwing.
     */
    public DataPoint getFirstPoint() {
        if (points.size() > 0) {
            return points.get(0);
        } else {
            return null;
        }
    }

    public DataPoint getLastPoint() {
        if (points.size() > 0) {
            return points.get(points.size() - 1);
        } else {
            return null;
        }
    }

    /**
     * A size mismatch throws message 8 before anything is cleared, so the old points survive a
     * failed call. The existing list object is emptied and refilled in place, then observers are
     * notified once.
     */
    public void setPoints(List<?> xvalues, List<?> yvalues) {
        if (xvalues.size() == yvalues.size()) {
            if (points.size() > 0) {
                points.clear();
            }
            int i = 0;
            boolean check = !reversed;

            while (true) {
                if (check) {
                    if (i < xvalues.size()) {
                        check = false;
                    } else {
                        break;
                    }
                } else {
                    points.add(new DataPoint(xvalues.get(i), yvalues.get(i)));
                    i++;
                    check = true;
                }
            }

            setChanged();
            notifyObservers();
        } else {
            throw new IllegalArgumentException(errorMessages[8]);
        }

    }

    /**
     * Returns the live list; changes made through it send no notification.
     */
    public List<DataPoint> getPoints() {
        return points;
    }

    public int getPointCount() {
        return points.size();
    }

    /**
     * @return the maximum double value of the Y (value dim) of all the data
     *         points in the series assuming that all the points of the series
     *         define a double value
     */
    public double getMaxY() {
        // The running maximum starts at 0, so if every Y is negative, for example -3 and -1, the
        // result is 0. At least one point is needed, because get(0) on an empty list throws. Only
        // the first point's type decides whether the scan runs at all; otherwise 0 is returned.
        Double maxVal = new Double(0);

        if (points.get(0).hasYDouble()) {
            int i = 0;
            boolean check = !reversed;

            while (true) {
                if (check) {
                    if (i < points.size()) {
                        check = false;
                    } else {
                        break;
                    }
                } else {
                    DataPoint dp = points.get(i);

                    if (dp.getYDouble() >maxVal) {
                        maxVal = new Double(dp.getYDouble());
                    }
                    i++;
                    check = true;
                }
            }
        }
        return maxVal;
    }

    /**
     * @return the maximum double value of the X (category dim) of all the data
     *         points in the series assuming that all the points of the series
     *         define both the category & value X & Y dimensions
     */
    public double getMaxX() {
        // Same scheme as getMaxY but over X, gated by the first point's isDouble; the floor at 0
        // applies here too.
        Double maxVal = new Double(0);

        if (points.get(0).isDouble()) {
            int i = 0;
            boolean check = !reversed;

            while (true) {
                if (check) {
                    if (i < points.size()) {
                        check = false;
                    } else {
                        break;
                    }
                } else {
                    DataPoint dp = points.get(i);

                    if (dp.getXDouble() >maxVal) {
                        maxVal = new Double(dp.getXDouble());
                    }
                    i++;
                    check = true;
                }
            }
        }
        return maxVal;
    }

    /**
     * @return the minimum double value of the Y (value dim) of all the data
     *         points in the series assuming that all the points of the series
     *         define a double value
     */
    public double getMinY() {
        // Starts at Double.MAX_VALUE and returns it unchanged when the first point has no double
        // Y.
        Double minVal = new Double(Double.MAX_VALUE);

        if (points.get(0).hasYDouble()) {
            int i = 0;
            boolean check = !reversed;

            while (true) {
                if (check) {
                    if (i < points.size()) {
                        check = false;
                    } else {
                        break;
                    }
                } else {
                    DataPoint dp = points.get(i);

                    if (dp.getYDouble() <minVal) {
                        minVal = new Double(dp.getYDouble());
                    }
                    i++;
                    check = true;
                }
            }
        }
        return minVal;
    }

    /**
     * @return the minimum double value of the X (category dim) of all the data
     *         points in the series assuming that all the points of the series
     *         define both the category & value X & Y dimensions
     * 
     */
    public double getMinX() {
        // The X counterpart of getMinY; it returns Double.MAX_VALUE when the first point is not
        // double.
        Double minVal = new Double(Double.MAX_VALUE);

        if (points.get(0).isDouble()) {
            int i = 0;
            boolean check = !reversed;

            while (true) {
                if (check) {
                    if (i < points.size()) {
                        check = false;
                    } else {
                        break;
                    }
                } else {
                    DataPoint dp = points.get(i);

                    if (dp.getXDouble() <  minVal) {
                        minVal = new Double(dp.getXDouble());
                    }
                    i++;
                    check = true;
                }
            }
        }
        return minVal;
    }

    /**
     * Maximum Y, with the first point choosing between a double scan and a long scan, so the
     * result is a boxed Double or Long. Both scans start at 0, so long Y values 5, -2, 7 give 7,
     * and all-negative values give 0.
     */
    public Number getMaxValue() {
        if (points.get(0).isYFloatingPoint()) {
            double max = 0;
            int i = 0;
            boolean check = !reversed;

            while (true) {
                if (check) {
                    if (i < points.size()) {
                        check = false;
                        continue;
                    } else {
                        // The double max is autoboxed to Double on return.
                        return max;
                    }
                } else {
                    DataPoint dp = points.get(i);

                    if (dp.getYDouble() > max) {
                        max = dp.getYDouble();
                    }
                    i++;
                    check = true;
                }
            }
        } else {
            long max = 0;
            int i = 0;
            boolean check = !reversed;

            while (true) {
                if (check) {
                    if (i < points.size()) {
                        check = false;
                        continue;
                    } else {
                        return max;
                    }
                } else {
                    DataPoint dp = points.get(i);

                    if (dp.getYLong() > max) {
                        max = dp.getYLong();
                    }
                    i++;
                    check = true;
                }
            }
        }
    }

    /**
     * Despite its name this scans X values. On the floating path the running max is a Number that
     * starts as Integer 0 and is replaced by a Double whenever a larger X is seen. The result
     * stays as is if the first point is double, and is narrowed to Float otherwise. For example,
     * float X values 1.5 and 2.5 return 2.5f.
     */
    public Number getMaxValueOrLong() {
        Number max = 0;
        DataPoint temp = points.get(0);

        if (temp.isXFloatingPoint()) {
            int i = 0;
            boolean check = !reversed;

            while (true) {
                if (check) {
                    if (i < points.size()) {
                        check = false;
                        continue;
                    } else {

                        if (temp.isDouble()) {
                            return max;
                        } else {
                            // If no X exceeded 0, max is still the Integer 0, and floatValue turns
                            // it into 0.0f.
                            return max.floatValue();
                        }
                    }
                } else {
                    DataPoint dp = points.get(i);

                    if (dp.getXDouble() > max.doubleValue()) {
                        max = dp.getXDouble();
                    }
                    i++;
                    check = true;
                }
            }
        } else {
            // Long X path, also floored at 0.
            long maxl = 0;
            int i = 0;
            boolean check = !reversed;

            while (true) {
                if (check) {
                    if (i < points.size()) {
                        check = false;
                        continue;
                    } else {
                        return maxl;
                    }
                } else {
                    DataPoint dp = points.get(i);

                    if (dp.getXLong() > maxl) {
                        maxl = dp.getXLong();
                    }
                    i++;
                    check = true;
                }

            }
        }
    }

    /**
     * Minimum over the value accessors, with the first point choosing double, float or long
     * handling. On the float path the start value is Float.MAX_VALUE boxed as a Double, and after
     * the first point Math.min(float, float) makes it a Float. The long path starts at
     * Long.MAX_VALUE, so long values 4 and 9 give 4.
     */
    public Number getMinValue() {
        DataPoint tmp = points.get(0);
        Number min;
        boolean doubleType = false;

        if (tmp.isValueFloatingPoint()) {
            if (tmp.isDouble()) {
                min = Double.MAX_VALUE;
                doubleType = true;
            } else {
                min = (double) Float.MAX_VALUE;
            }
            int i = 0;
            boolean check = !reversed;

            while (true) {
                if (check) {
                    if (i < points.size()) {
                        check = false;
                        continue;
                    } else {
                        return min;
                    }
                } else {
                    DataPoint dp = points.get(i);

                    if (doubleType) {
                        min = Math.min(min.doubleValue(), dp.getValueDouble());
                        // When reversed is set, the double result is narrowed again through a
                        // float comparison.
                        if (reversed) {
                            min = Math.min(min.floatValue(), dp.getValueFloat());
                        }
                    } else {
                        min = Math.min(min.floatValue(), dp.getValueFloat());

                    }
                    i++;
                    check = true;
                }

            }
        } else {
            long minInt = Long.MAX_VALUE;
            int i = 0;
            boolean check = !reversed;

            while (true) {
                if (check) {
                    if (i < points.size()) {
                        check = false;
                        continue;
                    } else {
                        return minInt;
                    }
                } else {
                    DataPoint dp = points.get(i);

                    long temp = dp.getValueLong();
                    minInt = Math.min(temp, minInt);
                    i++;
                    check = true;
                }
            }
        }
    }

    /**
     * Maximum over the value accessors, floored at 0. The double-or-float choice uses the first
     * point's isValueDouble on every pass, not the current point's.
     */
    public Number getMaxNumeric() {
        DataPoint tmp = points.get(0);

        if (tmp.isValueFloatingPoint()) {
            Number max = 0;
            int i = 0;
            boolean check = !reversed;

            while (true) {
                if (check) {
                    if (i < points.size()) {
                        check = false;
                        continue;
                    } else {
                        return max;
                    }
                } else {
                    DataPoint dp = points.get(i);

                    if (tmp.isValueDouble()) {
                        max = Math.max(dp.getValueDouble(), max.doubleValue());

                        if (reversed) {
                            max = Math.max(dp.getValueFloat(), max.floatValue());
                        }
                    } else {
                        // Math.max on floats makes max a Float from here on.
                        max = Math.max(dp.getValueFloat(), max.floatValue());
                    }
                    i++;

                    check = true;
                }

            }
        } else {
            // Long path; a series of only negative values returns 0.
            long maxInt = 0;
            int i = 0;
            boolean check = !reversed;

            while (true) {
                if (check) {
                    if (i < points.size()) {
                        check = false;
                        continue;
                    } else {
                        return maxInt;
                    }
                } else {
                    DataPoint dp = points.get(i);

                    if (dp.getValueLong() > maxInt) {
                        maxInt = dp.getValueLong();
                    }

                    i++;
                    check = true;
                }

            }
        }
    }

    /**
     * A null key throws message 4 before the list is touched. On the floating path a point matches
     * when key.equals(point key); Number.equals is type-sensitive, so Integer 2 does not match
     * Double 2.0. The match's value is returned as a double or float, and if nothing matches,
     * message 3 is thrown with the key appended.
     */
    public Number getValueForKey(Number key) {

        if (key == null) {
            throw new IllegalArgumentException(errorMessages[4]);
        }
        if (points.get(0).isValueFloatingPoint()) {
            int i = 0;
            boolean check = !reversed;

            while (true) {
                if (check) {
                    if (i < points.size()) {
                        check = false;
                        continue;
                    } else {
                        throw new IllegalArgumentException(errorMessages[3] + key);
                    }
                } else {
                    DataPoint dp = points.get(i);

                    if (key.equals(dp.getKey())) {

                        if (dp.isValueDouble()) {
                            return dp.getValueDouble();
                        } else {
                            return dp.getValueFloat();
                        }
                    }
                    i++;
                    check = true;
                }

            }

        } else {
            // On the long path the match compares the point's long value, not its key, with
            // key.longValue(); if nothing matches, message 5 is thrown with the key appended.
            int i = 0;
            boolean check = !reversed;

            while (true) {
                if (check) {
                    if (i < points.size()) {
                        check = false;
                        continue;
                    } else {
                        throw new IllegalArgumentException(errorMessages[5] + key);
                    }
                } else {
                    DataPoint dp = points.get(i);

                    if (dp.getValueLong() == key.longValue()) {
                        Long found = dp.getValueLong();
                        // When a static flag in another class is nonzero, this toggles the shared
                        // reversed flag before returning, which changes the step order of every
                        // later scan in every series.
                        if (com.nokia.laf.NokiaLookAndFeel.abortFlag != 0) {
                            reversed = !reversed;
                        }
                        return found;
                    }
                    i++;
                    check = true;
                }

            }

        }
    }

    /**
     * Minimum Y, returned as Double or Long and chosen by the first point. It starts at the type's
     * MAX_VALUE, so there is no 0 floor as in the max methods.
     */
    public Number getMinNumeric() {
        if (points.get(0).isYFloatingPoint()) {
            double min = Double.MAX_VALUE;
            int i = 0;
            boolean check = !reversed;

            while (true) {
                if (check) {
                    if (i < points.size()) {
                        check = false;
                        continue;
                    } else {
                        return min;
                    }
                } else {
                    DataPoint dp = points.get(i);

                    if (dp.getYDouble() < min) {
                        min = dp.getYDouble();
                    }
                    i++;
                    check = true;
                }

            }
        } else {
            long min = Long.MAX_VALUE;
            int i = 0;
            boolean check = !reversed;

            while (true) {
                if (check) {
                    if (i < points.size()) {
                        check = false;
                        continue;
                    } else {
                        return min;
                    }
                } else {
                    DataPoint dp = points.get(i);

                    if (dp.getYLong() < min) {
                        min = dp.getYLong();
                    }
                    i++;
                    check = true;
                }

            }
        }
    }

    /**
     * The X counterpart of getMinNumeric; for example, long X values 3 and 8 return 3L.
     */
    public Number getMinNumericX() {
        if (points.get(0).isXFloatingPoint()) {
            double min = Double.MAX_VALUE;
            int i = 0;
            boolean check = !reversed;

            while (true) {
                if (check) {
                    if (i < points.size()) {
                        check = false;
                        continue;
                    } else {
                        return min;
                    }
                } else {
                    DataPoint dp = points.get(i);

                    if (dp.getXDouble() < min) {
                        min = dp.getXDouble();
                    }

                    i++;
                    check = true;
                }

            }
        } else {
            long min = Long.MAX_VALUE;
            int i = 0;
            boolean check = !reversed;

            while (true) {
                if (check) {
                    if (i < points.size()) {
                        check = false;
                        continue;
                    } else {
                        return min;
                    }
                } else {
                    DataPoint dp = points.get(i);

                    if (dp.getXLong() < min) {
                        min = dp.getXLong();
                    }
                    i++;
                    check = true;
                }

            }
        }
    }

    /**
     * Builds a new list of each point's getValue in point order; later changes to it do not affect
     * the series.
     */
    public List<Object> getValuesList() {
        List<Object> values = new ArrayList<Object>(points.size());
        int i = 0;
        boolean b = !reversed;
        while (true) {
            if (b) {
                if (i < points.size()) {
                    b = false;
                } else {
                    break;
                }
            } else {
                values.add(points.get(i).getValue());
                i += 1;
                b = true;
            }
        }
        return values;
    }

    /**
     * Collects each point's getKey, in order, into a new list.
     */
    public List<Object> getPointValuesList() {
        List<Object> values = new ArrayList<Object>(points.size());
        int i = 0;

        boolean b = !reversed;
        while (true) {
            if (b) {
                if (i < points.size()) {
                    b = false;
                } else {
                    break;
                }
            } else {
                values.add(points.get(i).getKey());
                i += 1;
                b = true;
            }
        }
        return values;
    }

    /**
     * @return true if the series has points and its first point reports
     *         positive Y values
     */
    public boolean hasPositiveY() {
        // Judged from the first point only; an empty series gives false.
        if (points.size() > 0) {
            if (points.get(0).isPositiveY()) {
                return true;
            }
        }
        return false;
    }

    /**
     * @return true if the series has points and its first point reports
     *         positive X values
     */
    public boolean hasPositiveX() {
        if (points.size() > 0) {
            if (points.get(0).isPositiveX()) {
                return true;
            }
        }
        return false;
    }

    public String getName() {
        return name;
    }

    public Color getColor() {
        return color;
    }

    public Color getSecondaryColor() {
        return secondaryColor;
    }

    /**
     * Notifies observers, whereas randomizeColor changes the colour silently.
     */
    public void setColor(Color newColor) {
        this.color = newColor;
        setChanged();
        notifyObservers();
    }

    public void setSecondaryColor(Color newColor) {
        this.secondaryColor = newColor;
        setChanged();
        notifyObservers();
    }

    /**
     * Both colours are assigned before the single notification, so observers never see one changed
     * without the other.
     */
    public void setColors(Color color, Color secondaryColor) {
        this.color = color;
        this.secondaryColor = secondaryColor;
        setChanged();
        notifyObservers();
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
        setChanged();
        notifyObservers();
    }

    public Icon getIcon() {
        return icon;
    }

    /**
     * No notification is sent, and the same holds for setIcons, setRenderer, setDescription and
     * setLocation.
     */
    public void setIcon(Icon icon) {
        this.icon = icon;
    }

    /**
     * Returns the Map of icon key-icon value pairs.
     * 
     * @return the map of icons
     */
    public Map<Object, Icon> getIcons() {
        return icons;
    }

    /**
     * Sets multiple icons to the series. Sets the map of icons.
     * 
     * @param icons
     *            the map of icon keys to icons
     */
    public void setIcons(Map<Object, Icon> icons) {
        this.icons = icons;
    }

    public Object getTag() {
        return tag;
    }

    public void setTag(Object tag) {
        // The tag is arbitrary, but changing it still notifies observers.
        this.tag = tag;
        setChanged();
        notifyObservers();
    }

    public Color getHighlightColor() {
        return highlightColor;
    }

    public void setHighlightColor(Color highlightColor) {
        this.highlightColor = highlightColor;
        setChanged();
        notifyObservers();
    }

    public Object getValues() {
        return values;
    }

    /**
     * An Object[] must have exactly as many entries as there are points (message 7), so set the
     * points first: with 3 points, an array of length 2 throws. Other objects, including primitive
     * arrays, are accepted without a check.
     */
    public void setValues(Object values) {
        if (values instanceof Object[]) {
            if (((Object[]) values).length != getPointCount()) {
                throw new IllegalArgumentException(errorMessages[7]);
            }
        }
        this.values = values;
        setChanged();
        notifyObservers();
    }

    public void randomizeColor() {
        // The seed mixes the clock with the name's hash, so series with different names seeded in
        // the same millisecond get different colours. nextInt(255) gives 0–254, so a channel never
        // reaches 255. No notification is sent.
        Random random = new Random(System.currentTimeMillis() + name.hashCode());
        color = new Color(random.nextInt(255), random.nextInt(255), random
                .nextInt(255));
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
        setChanged();
        notifyObservers();
    }

    /**
     * Returns true if this series is set to be visible.
     */

    public boolean isVisible() {
        return visible;
    }

    /**
     * Sets this series to be visible or not.
     * 
     * @param visible
     *            whether the series is visible
     */
    public void setVisible(boolean visible) {
        // Notifies observers so a plot can repaint or relayout.
        this.visible = visible;
        setChanged();
        notifyObservers();
    }

    /**
     * Sets the renderer responsible to paint this series in plot.
     * 
     * @param rend
     *            the renderer of this series
     */
    public void setRenderer(SeriesRenderer rend) {
        renderer = rend;
    }

    public SeriesRenderer getRenderer() {
        return renderer;
    }

    public String getDescription() {
        return description;
    }
    
    /**
     * Sets the description to this series. It is a string describing this
     * series.
     * 
     * @param description
     *            the description of this series
     */
    public void setDescription(String description) {
        this.description = description;
    }

    public Point getLocation() {
        return location;
    }

    public void setLocation(Point location) {
        this.location = location;
    }

    public String toString() {
        StringBuffer buf = new StringBuffer();
        buf.append("");
        // Appends each point's toString in order, stepping through the iterator with the same
        // bound-then-step toggle as the index loops.
        Iterator<DataPoint> it = points.iterator();
        boolean check = !reversed;

        while (true) {
            if (check) {
                if (it.hasNext()) {
                    check = false;
                } else {
                    break;
                }
            } else {
                buf.append(it.next()).append("");
                check = true;
            }
        }

        // The last character of the buffer is removed only when at least one point was appended.
        if (points.size() > 0) {
            buf.deleteCharAt(buf.length() - 1);
        }
        buf.append("");
        return buf.toString();
    }
    /**
     * Shared by all series and all threads; it defaults to false, is read at the start of every
     * scanning loop, and is toggled only inside getValueForKey.
     */
    public static boolean reversed;
}
