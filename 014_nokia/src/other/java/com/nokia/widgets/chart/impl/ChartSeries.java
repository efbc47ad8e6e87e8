package com.nokia.widgets.chart.impl;

import com.nokia.widgets.chart.Axis;
import com.nokia.widgets.chart.ChartRenderer;
import com.nokia.widgets.chart.data.DataPoint;
import com.nokia.widgets.chart.data.DataSeries;
import com.nokia.widgets.chart.data.StyledSeries;
import com.nokia.widgets.util.DefaultColors;

import java.awt.Color;
import java.util.Date;
import java.util.List;
import java.util.Map;

import javax.swing.Icon;

/*
 * A chart series, backed by a DataSeries that mirrors its settings.
 */
public class ChartSeries {
    public static final int MODE_NORMAL = 0, MODE_STACKED = 1;

    private static final int MODE_OTHER = 2;

    private String title;

    private boolean visible;

    private Axis axis;

    // Normal and alternate color of the series
    private Color color, secondaryColor;

    private Object value;

    // Highlight color for the series.
    private Color highlightColor;

    private String label;

    private Object extra;

    private boolean enabled;

    private int index;

    private static final String[] messages = { decode(""), decode("") };
    private static final Color defaultColor = DefaultColors.getColor();
    private DataSeries dataset;
    private ChartRenderer renderer;
    protected Icon icon;
    protected Map<Object, Icon> icons;

    /**
     * Creates a series.
     * 
     * @param data Pairs of x, y coordinates to chart
     * @param visible Visibility of this series
     * @param axis Vertical axis of this series; see Axis
     * @param c Normal and alternate color of this series
     * @param title Title of this series
     * @param value Value associated with this series
     * @param highlightColor Highlight color of this series
     * @param extra Extra data
     */
    public ChartSeries(Object[][] data, boolean visible, Axis axis, Color c, String title, Object value,
        Color highlightColor, Object extra) {
        this(data, visible, axis, c, c, title, value, highlightColor, extra);
    }

    /**
     * Creates a series.
     * 
     * @param data Pairs of x, y coordinates to chart
     * @param visible Visibility of this series
     * @param axis Vertical axis of this series; see Axis
     * @param color Normal color of this series
     * @param altColor Alternative (=secondary) color of this series
     * @param title Title of this series
     * @param value Value associated with this series
     * @param highlightColor Highlight color of this series
     * @param extra Extra data
     */
    public ChartSeries(Object[][] data, boolean visible, Axis axis, Color color, Color altColor, String title,
        Object value, Color highlightColor, Object extra) {
        setAxis(axis);
        this.color = color;
        this.secondaryColor = altColor;
        this.visible = visible;
        this.title = title;
        setValue(value);
        this.highlightColor = highlightColor;
        this.extra = extra;
        this.enabled = true;
        populate(data);
    }

    /**
     * Creates a series.
     * 
     * @param data Pairs of x, y coordinates to chart
     * @param visible Visibility of this series
     * @param axis Vertical axis of this series; see Axis
     * @param c Normal and alternate color of this series
     * @param title Title of this series
     * @param value Value associated with this series
     * @param highlightColor Highlight color of the series
     * @param label Label of this series
     * @param extra Extra data
     * 
     */
    public ChartSeries(Object[][] data, boolean visible, Axis axis, Color c, String title, Object value,
        Color highlightColor, String label, Object extra) {
        this(data, visible, axis, c, c, title, value, highlightColor, extra);
        this.label = label;
    }

    /**
     * Creates a series.
     * 
     * @param data Pairs of x, y coordinates to chart
     * @param visible Visibility of this series
     * @param axis Vertical axis of this series; see Axis
     * @param color Normal color of this series
     * @param altColor Alternative (=secondary) color of this series
     * @param title Title of this series
     * @param value Value associated with this series
     * @param highlightColor Highlight color of the series
     * @param label Label of this series
     * @param extra Extra data
     * 
     */
    public ChartSeries(Object[][] data, boolean visible, Axis axis, Color color, Color altColor, String title,
        Object value, Color highlightColor, String label, Object extra) {
        this(data, visible, axis, color, altColor, title, value, highlightColor, extra);
        this.label = label;
    }

    /**
     * Creates a series from an existing DataSeries.
     * 
     * @param dataset The underlying DataSeries
     * @param visible Visibility of this series
     * @param axis Vertical axis of this series; see Axis
     */
    public ChartSeries(DataSeries dataset, boolean visible, Axis axis) {
        setAxis(axis);
        this.dataset = dataset;
        Color c = dataset.getColor() != null ? dataset.getColor() : defaultColor;
        this.color = c;
        setSecondaryColor(dataset.getAltColor() != null ? dataset.getAltColor() : getColor().brighter());
        this.visible = visible;
        this.dataset.setVisible(visible);
        this.title = dataset.getName();
        setValue(dataset.getCustomData());
        this.highlightColor = dataset.getHighlightColor();
        this.label = dataset.getLabel();
        this.extra = dataset.getMarker();
        this.enabled = true;
        setRenderer(dataset.getRenderer());
        setIndex(dataset.getType());
        this.dataset.setColors(color, secondaryColor);
        this.icon = dataset.getIcon();
        this.icons = dataset.getIcons();
    }

    public String getTitle() {
        return title;
    }

    public boolean isVisible() {
        return visible;
    }

    /**
     * Set visibility for this series.
     * 
     * @param visible Visibility for this series
     */
    public void setVisible(boolean visible) {
        if (dataset != null) {
            dataset.setVisible(visible);
        }
        this.visible = visible;
    }

    public Axis getAxis() {
        return axis;
    }

    /**
     * Set axis for this series.
     * 
     * @param axis Axis for this series; see Axis
     */
    public void setAxis(Axis axis) {
        if (dataset instanceof StyledSeries) {
            ((StyledSeries) dataset).setStyle(axis);
        }
        this.axis = axis;
    }

    public Color getColor() {
        return color;
    }

    public void setColor(Color c) {
        if (dataset != null) {
            dataset.setColor(c);
        }
        this.color = c;
    }

    public Color getSecondaryColor() {
        return secondaryColor;
    }

    public void setSecondaryColor(Color c) {
        if (dataset != null) {
            dataset.setAltColor(c);
        }
        this.secondaryColor = c;
    }

    public boolean hasNumericValue() {
        return value instanceof Number;
    }

    /**
     * Get value of this series.
     * 
     * @return The object that contains the value associated with this
     * series
     * 
     */
    public Object getValue() {
        return value;
    }

    /**
     * Set value of this series.
     * 
     * @param value The object that contains the value associated with this
     * series; an array must have one element per point of the series
     * 
     */
    public void setValue(Object value) {
        if (value instanceof Object[] && dataset != null && ((Object[]) value).length != dataset.getCount()) {
            throw new IllegalArgumentException(messages[1]);
        }

        if (dataset != null) {
            dataset.setCustomData(value);
        }
        this.value = value;
    }

    public Color getHighlightColor() {
        return highlightColor;
    }

    public void setHighlightColor(Color c) {
        if (dataset != null) {
            dataset.setHighlightColor(c);
        }
        this.highlightColor = c;
    }

    public Object[][] getPairs() {
        return zipLists(dataset.getXValues(), dataset.getYValues());
    }

    public void populate(Object[][] data) {
        // Create the underlying DataSeries if needed and copy the settings to it
        if (dataset == null) {
            dataset = new DataSeries(title);
        }
        dataset.setColors(color, secondaryColor);
        dataset.setHighlightColor(highlightColor);
        dataset.setLabel(label);
        dataset.setCustomData(value);
        dataset.setMarker(extra);
        dataset.setType(index);
        dataset.setVisible(visible);
        dataset.setRenderer(renderer);
        dataset.setIcon(icon);
        dataset.setIcons(icons);

        if (data != null) {
            for (int i = 0; i < data.length; i++) {
                dataset.addPoint(new DataPoint(data[i][0], data[i][1]));
            }
        }
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        if (dataset != null) {
            dataset.setLabel(label);
        }
        this.label = label;
    }

    public Object getExtra() {
        return extra;
    }

    public void setExtra(Object extra) {
        if (dataset != null) {
            dataset.setMarker(extra);
        }
        this.extra = extra;
    }

    /*
     * Test user-set custom data for this series to see whether it's less than
     * the data in the object parameter.
     */
    public boolean isLessThan(Object compareTo, int index, ChartPanel panel) {
        if (value == null) {
            return false;
        }

        Object c = value instanceof Object[] ? ((Object[]) value)[index] : value;

        if (c instanceof Number) {
            return ((Number) c).doubleValue() - ((Number) compareTo).doubleValue() < 0;
        } else if (c instanceof Date) {
            return ((Date) c).getTime() - ((Date) compareTo).getTime() < 0;
        } else {
            return panel.getPosition(compareTo, visible) < panel.getPosition(c, visible);
        }
    }

    public int getIndex() {
        return index;
    }

    /*
     * Set index of this series.
     * 
     * @param index The index of this series
     */
    public void setIndex(int index) {
        if (dataset != null) {
            dataset.setType(index);
        }
        this.index = index;
    }

    public void setRenderer(ChartRenderer renderer) {
        if (dataset != null) {
            dataset.setRenderer(renderer);
        }
        this.renderer = renderer;
    }

    public ChartRenderer getRenderer() {
        return renderer;
    }

    public DataSeries getDataset() {
        return dataset;
    }

    public Icon getIcon() {
        return icon;
    }

    public void setIcon(Icon icon) {
        if (dataset != null) {
            dataset.setIcon(icon);
        }
        this.icon = icon;
    }

    public Map<Object, Icon> getIcons() {
        return icons;
    }

    public void setIcons(Map<Object, Icon> icons) {
        if (dataset != null) {
            dataset.setIcons(icons);
        }
        this.icons = icons;
    }

    public static Object[][] zipLists(List<?> one, List<?> two) {
        return zipArrays(one.toArray(), two.toArray());
    }

    public static Object[][] zipArrays(Object[] one, Object[] two) {
        // Sanity check
        if (one.length != two.length) {
            throw new IllegalArgumentException(messages[0]);
        }

        Object[][] pairs = new Object[one.length][2];

        for (int i = 0; i < one.length; i++) {
            pairs[i][0] = one[i];
            pairs[i][1] = two[i];
        }

        return pairs;
    }

    // Strings are stored XOR-masked with a five-value key
    private static String decode(String s) {
        char[] val = s.toCharArray();
        for(int i = 0; i < val.length; i++) {
            switch(i % 5) {
                case 0:
                    val[i] ^= 60;
                    break;
                case 1:
                    val[i] ^= 37;
                    break;
                case 2:
                    val[i] ^= 14;
                    break;
                case 3:
                    val[i] ^= 29;
                    break;
                default:
                    val[i] ^= 115;
            }
        }
        return new String(val).intern();
    }
}
