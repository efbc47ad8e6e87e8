/*
 * Holds one chart series: its rows of x/y values, colors, visibility, axis, title, reference
 * value, label, tag, index, renderer and icons. Each field is mirrored into a ChartData object
 * that actually stores the entries. Most setters write through to that ChartData when it exists
 * and then update the local field, so the two stay in step. setRows creates the ChartData on first
 * use and pushes every current field into it, so constructors set fields first and call setRows
 * last. zipToRows and getRows convert between parallel key/value lists and two-column row arrays.
 */
package com.nokia.widgets.chart.impl;

import com.nokia.widgets.chart.Axis;
import com.nokia.widgets.chart.Renderer;
import com.nokia.widgets.chart.data.AxisAwareData;
import com.nokia.widgets.chart.data.ChartData;
import com.nokia.widgets.chart.data.DataEntry;
import com.nokia.widgets.util.ThemeColors;

import java.awt.Color;
import java.util.Date;
import java.util.List;
import java.util.Map;

import javax.swing.Icon;

public class ChartSeries {

    private Icon icon;
    /**
     * Protected so subclasses can read it directly; setIconMap also forwards it to the ChartData.
     */
    protected Map<Object, Icon> iconMap;
    private Renderer renderer;
    private Color highlightColor;
    private Object tag;
    private int index;
    private String label;
    
    public static final int STYLE_LINE = 0;
    public static final int STYLE_BAR = 1;
    private static final int STYLE_AREA = 2;

    // Strings are stored XOR-masked and unmasked on class load.
    private static final String[] STRINGS = { decode(""), decode("") };
    
    /**
     * Read once when the class loads and used by the ChartData constructor whenever the data
     * supplies no fill color.
     */
    private static final Color DEFAULT_COLOR = ThemeColors.getDefaultColor();

    // Key = x value
    // Value = y value
    private ChartData data;

    private boolean visible;
    private Axis axis;

    // Associates the given name with the data in this series
    private String title;
    private Color fillColor;
    private Color borderColor;

    /**
     * Either a single reference value for the whole series or an Object[] with one element per
     * row; setValue and isLessThan both rely on this.
     */
    private Object value;

    private boolean enabled;
    
    public static Object[][] zipToRows(List keys, List values) {
        return zipToRows(keys.toArray(), values.toArray());
    }

    /**
     * Builds an n-by-2 array whose first column is the key and second the value, for example keys
     * [a, b] and values [1, 2] give {{a, 1}, {b, 2}}.
     */
    public static Object[][] zipToRows(Object[] keys, Object[] values) {
        // Keys and values are paired by position, so unequal lengths are rejected before any row
        // is built.
        if (keys.length != values.length) {
            throw new IllegalArgumentException(STRINGS[0]);
        }

        Object[][] rows = new Object[keys.length][2];
        for (int i = 0; i < keys.length; i++) {
            rows[i][0] = keys[i];
            rows[i][1] = values[i];
        }

        return rows;
    }

    public ChartSeries(Object[][] rows, boolean visible, Axis yAxis, Color fillColor, String title, Object value, Color highlightColor, Object tag) {
        // Passes the fill color again as the border color, so both start out equal.
        this(rows, visible, yAxis, fillColor, fillColor, title, value, highlightColor, tag);
    }

    public ChartSeries(Object[][] rows, boolean visible, Axis yAxis, Color fillColor, Color borderColor, String title, Object value, Color highlightColor, Object tag) {
        // data is still null here, so setAxis only records the field; setRows later pushes the
        // remaining fields into the new ChartData.
        setAxis(yAxis);
        this.fillColor = fillColor;
        this.borderColor = borderColor;
        this.visible = visible;
        this.title = title;        
        setValue(value);
        this.highlightColor = highlightColor;
        this.tag = tag;
        enabled = true;
        // Must stay last: setRows creates the ChartData and copies every field assigned above into
        // it.
        setRows(rows);
    }
    
    public ChartSeries(Object[][] rows, boolean visible, Axis yAxis, Color fillColor, Color borderColor, String title, Object value, Color highlightColor, String label, Object tag) {
        this(rows, visible, yAxis, fillColor, borderColor, title, value, highlightColor, tag);
        this.label = label;
    }
    
    public ChartSeries(Object[][] rows, boolean visible, Axis yAxis, Color fillColor, String title, Object value, Color highlightColor, String label, Object tag) {
        this(rows, visible, yAxis, fillColor, fillColor, title, value, highlightColor, tag);
        this.label = label;
    }

    /**
     * Manages the data and appearance associated with a series/curve/group of bars within a chart, such as an
     * XY-plot curve.
     */
    public ChartSeries(ChartData data, boolean visible, Axis yAxis) {
        // data has not been assigned yet, so this call only sets the field; the second setAxis
        // call below also reaches the data.
        setAxis(yAxis);
        this.data = data;

        Color fillColor = data.getFillColor() != null ? data.getFillColor() : DEFAULT_COLOR;
        this.fillColor = fillColor;

        // Without an explicit border color the border is a brighter shade of the fill color chosen
        // just above.
        Color borderColor = data.getBorderColor() != null ? data.getBorderColor() : getFillColor().brighter();
        setBorderColor(borderColor);

        this.visible = visible;
        this.data.setVisible(visible);

        title = data.getTitle();
        // Now that data is set, setAxis also forwards the axis when data is an AxisAwareData.
        setAxis(data.getAxis());
        highlightColor = data.getHighlightColor();
        label = data.getLabel();
        tag = data.getTag();
        enabled = true;
        // data is already non-null, so setRows reuses it, pushes the series fields into it and
        // adds one DataEntry for each row returned by data.getRows().
        setRows(data.getRows());

        // Called after setRows so that an Object[] value is checked against the data's size once
        // the rows are in place.
        setValue(data.getValue());
        this.data.setColors(fillColor, borderColor);
        
        this.icon = data.getIcon();
        this.iconMap = data.getIconMap();
    }

    public String getTitle() {
        return title;
    }

    public boolean getVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        if (data != null) {
            data.setVisible(visible);
        }
        this.visible = visible;
    }

    public Axis getAxis() {
        return axis;
    }

    /**
     * An instanceof test on a null reference is false, so nothing is forwarded until data exists
     * and implements AxisAwareData.
     */
    public void setAxis(Axis axis) {
        if (data instanceof AxisAwareData) {
            ((AxisAwareData) data).setAxis(axis);
        }
        this.axis = axis;
    }

    public Color getFillColor() {
        return fillColor;
    }

    public void setFillColor(Color fillColor) {
        if (data != null) {
            data.setFillColor(fillColor);
        }
        this.fillColor = fillColor;
    }

    public Color getBorderColor() {
        return borderColor;
    }

    public void setBorderColor(Color borderColor) {
        if (data != null) {
            data.setBorderColor(borderColor);
        }
        this.borderColor = borderColor;
    }

    public boolean isNumericValue() {
        return value instanceof Number;
    }

    public Object getValue() {
        return value;
    }

    public void setValue(Object value) {
        // An array value must hold one element per data entry, for example three elements for a
        // three-row series.
        if (value instanceof Object[]) {
            if (((Object[]) value).length != data.getSize()) {
                throw new IllegalArgumentException(STRINGS[1]);
            }
        }
        if (data != null) {
            data.setValue(value);
        }
        this.value = value;
    }

    public Color getHighlightColor() {
        return highlightColor;
    }

    public void setHighlightColor(Color highlightColor) {
        if (data != null) {
            data.setHighlightColor(highlightColor);
        }
        this.highlightColor = highlightColor;
    }

    /**
     * Rebuilds the rows from the data's current keys and values each time it is called, so the
     * caller gets a fresh array.
     */
    public Object[][] getRows() {
        return zipToRows(data.getKeys(), data.getValues());
    }

    /**
     * Only creates a ChartData when none exists, using the current title, and appends entries
     * without removing those already present.
     */
    public void setRows(Object[][] rows) {

        if (data == null) {
            data = new ChartData(title);
        }

        data.setColors(fillColor, borderColor);
        data.setHighlightColor(highlightColor);
        data.setLabel(label);
        data.setValue(value);
        data.setTag(tag);
        data.setIndex(index);
        data.setVisible(visible);
        data.setRenderer(renderer);
        data.setIcon(icon);
        data.setIconMap(iconMap);
        
        if (rows != null) {
            // Reads only columns 0 and 1 of each row, so every row needs at least two elements; a
            // null rows array adds no entries.
            for (int i = 0; i < rows.length; i++) {
                data.addEntry(new DataEntry(rows[i][0], rows[i][1]));
            }
        }
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setLabel(String label) {
        if (data != null) {
            data.setLabel(label);
        }
        this.label = label;
    }

    public String getLabel() {
        return label;
    }

    public void setTag(Object tag) {
        if (data != null) {
            data.setTag(tag);
        }
        this.tag = tag;
    }

    public Object getTag() {
        return tag;
    }

    /**
     * Returns false when the series has no reference value. An array value is indexed by rowIndex,
     * so rowIndex must be within that array.
     */
    public boolean isLessThan(Object value, int rowIndex, ChartGraph graph) {
        Object seriesValue;
        if (this.value == null) {
            return false;
        } else if (this.value instanceof Object[]) {
            seriesValue = ((Object[]) this.value)[rowIndex];
        } else {
            seriesValue = this.value;
        }

        // For numbers the test is seriesValue minus value below zero: a series value of 5 against
        // an argument of 7 gives -2, so the result is true. The argument is cast to the same kind
        // as the series value and throws ClassCastException otherwise.
        if (seriesValue instanceof Number) {
            return ((Number) seriesValue).doubleValue() - ((Number) value).doubleValue() < 0;
        } else if (seriesValue instanceof Date) {
            return ((Date) seriesValue).getTime() - ((Date) value).getTime() < 0;
        } else {
            // Values that are neither numbers nor dates are compared through their positions on
            // the graph.
            return graph.positionOf(value, visible) < graph.positionOf(seriesValue, visible);
        }
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        if (data != null) {
            data.setIndex(index);
        }
        this.index = index;
    }

    public void setRenderer(Renderer renderer) {
        if (data != null) {
            data.setRenderer(renderer);
        }
        this.renderer = renderer;
    }

    public Renderer getRenderer() {
        return renderer;
    }

    public ChartData getData() {
        return data;
    }

    public Icon getIcon() {
        return icon;
    }

    public void setIcon(Icon icon) {
        if(data != null)
            data.setIcon(icon);
        this.icon = icon;
    }

    public Map<Object, Icon> getIconMap() {
        return iconMap;
    }

    public void setIconMap(Map<Object, Icon> iconMap) {
        if(data != null)
            data.setIconMap(iconMap);
        this.iconMap = iconMap;
    }

    /**
     * Each character is XORed with one of five masks chosen by its index modulo 5, so index 7 uses
     * the mask for 7 % 5 = 2. XOR is its own inverse, so the same routine both masks and unmasks.
     * The result is interned.
     */
    private static String decode(String text) {
        char[] chars = text.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 5) {
                case 0:
                    mask = 38;
                    break;
                case 1:
                    mask = 91;
                    break;
                case 2:
                    mask = 3;
                    break;
                case 3:
                    mask = 124;
                    break;
                default:
                    mask = 105;
                    break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        return new String(chars).intern();
    }
}
