/*
 * Wraps a DataSeries and mirrors display settings onto it. Each setter writes the value to the
 * wrapped series, when one exists, and then to its own field, and the getters read those local
 * copies. The pair-array constructors fill the local fields first and then call populateData,
 * which creates a series if needed, pushes the stored settings into it and adds one SeriesPoint
 * per pair. The DataSeries constructor instead adopts an existing series and reads its settings
 * back. zipArrays and zipLists build the two-column pair arrays that carry point data in, and
 * getPairs rebuilds them from the series.
 */
package com.nokia.widgets.chart.impl;

import com.nokia.widgets.chart.ChartAxis;
import com.nokia.widgets.chart.ChartRenderer;
import com.nokia.widgets.chart.data.AxisDataSet;
import com.nokia.widgets.chart.data.DataSeries;
import com.nokia.widgets.chart.data.SeriesPoint;
import com.nokia.widgets.util.ColorScheme;

import java.awt.Color;
import java.util.Date;
import java.util.List;
import java.util.Map;

import javax.swing.Icon;

/**
 * Wraps a DataSeries and keeps its display settings in sync with it.
 */
public class ChartSeries
{
    public static final int STATE_A = 0;
    public static final int STATE_B = 1;
    private static final int STATE_DEFAULT = 2;
    
    private static final String[] STRINGS;
    static
    {
        String[] encoded = {"", ""};
        String[] decoded = new String[encoded.length];
        for(int n=0; n<encoded.length; n++)
        {
            char[] chars = encoded[n].toCharArray();
            int pos = 0;
            // each character is XOR-ed with a mask that repeats every five characters
            do
            {
                int mask;
                switch(pos % 5)
                {
                    case 0: mask = 94; break;
                    case 1: mask = 9; break;
                    case 2: mask = 6; break;
                    case 3: mask = 80; break;
                    default: mask = 118; break;
                }
                chars[pos] ^= mask;
                pos++;
            }
            while(pos < chars.length);
            decoded[n] = new String(chars).intern();
        }
        STRINGS = decoded;
    }
    
    /**
     * Read once at class load. The DataSeries constructor uses it when the adopted series has no
     * colour.
     */
    private static final Color DEFAULT_COLOR = ColorScheme.getDefaultColor();
    
    /**
     * Null until populateData or the DataSeries constructor assigns it, and most setters test it
     * before forwarding.
     */
    private DataSeries data;
    
    private boolean visible;
    private Color color;
    private Color secondaryColor;
    private String label;

    private Object value;

    private Color highlightColor;
    private String labelFormat;
    private Object extra;
    private boolean enabled;
    private int order;
    private ChartAxis axis;
    private ChartRenderer renderer;

    protected Icon icon;
    protected Map<Object,Icon> icons;
    
    
    public static Object[][] zipLists(List keys, List values)
    {
        // Converts both lists to arrays and delegates, so the same length check applies.
        return zipArrays(keys.toArray(), values.toArray());
    }

    public static Object[][] zipArrays(Object[] keys, Object[] values)
    {
        // Rejects unequal lengths up front. Keys [a,b] with values [1,2] give {{a,1},{b,2}}, and
        // two empty inputs give an empty array.
        if(keys.length != values.length) throw new IllegalArgumentException(STRINGS[1]);
        Object[][] pairs = new Object[keys.length][2];
        for(int i=0; i<keys.length; i++)
        {
            pairs[i][0] = keys[i];
            pairs[i][1] = values[i];
        }
        return pairs;
    }
    
    /*===============================================
    CONSTRUCTORS
    =================================================*/
    public ChartSeries(Object[][] pairs, boolean visible, ChartAxis axis, Color color, String label,
                       Object value, Color highlightColor, Object extra)
    {
        // Uses the primary colour as the secondary colour too.
        this(pairs, visible, axis, color, color, label, value, highlightColor, extra);
    }

    public ChartSeries(Object[][] pairs, boolean visible, ChartAxis axis, Color color, Color secondaryColor,
                       String label, Object value, Color highlightColor, Object extra)
    {
        // data is still null here, so this only stores the field. populateData does not forward
        // the axis afterwards.
        setAxis(axis);
    
        this.color = color;
        this.secondaryColor = secondaryColor;
        this.visible = visible;
        this.label = label;
        setValue(value);
    
    
        this.highlightColor = highlightColor;
        this.extra = extra;
        enabled = true;
    
        // Must come last: populateData copies the fields set above into the series, so calling it
        // earlier would push nulls and defaults.
        populateData(pairs);
    
    }
    
    public ChartSeries(Object[][] pairs, boolean visible, ChartAxis axis, Color color, Color secondaryColor, String label,
                       Object value, Color highlightColor, String labelFormat, Object extra)
    {
        this(pairs, visible, axis, color, secondaryColor, label, value, highlightColor, extra);
        this.labelFormat = labelFormat;
    }
    
    public ChartSeries(Object[][] pairs, boolean visible, ChartAxis axis, Color color, String label, Object value,
                       Color highlightColor, String labelFormat, Object extra)
    {
        this(pairs, visible, axis, color, color, label, value, highlightColor, extra);
        this.labelFormat = labelFormat;
    }


    public ChartSeries(DataSeries datat, boolean visible, ChartAxis axis)
    {
        setAxis(axis);
        data = datat;
        // Falls back to the scheme default when the series has no colour. The secondary colour
        // then falls back to a brighter version of whichever primary colour was chosen.
        color = data.getColor() != null ? data.getColor() : DEFAULT_COLOR;
        setSecondaryColor((data.getSecondaryColor() != null) ? data.getSecondaryColor() : color.brighter());
        
        this.visible = visible;
        // The visible setting is pushed from the argument into the series; most other settings are
        // read from it.
        data.setVisible(visible);
        label = data.getLabel();

        // Replaces the axis argument, which the first setAxis call only stored locally because
        // data was still null. The series' own axis ends up in both places.
        setAxis(data.getAxis());
        highlightColor = data.getHighlightColor();
        labelFormat = data.getLabelFormat();
        extra = data.getExtra();
        enabled = true;
        setRenderer(data.getRenderer());
        setValue(data.getValue());
        // Writes the resolved colours back so the series holds the same fallbacks as this wrapper.
        data.setColors(color, secondaryColor);
        icon = data.getIcon();
        icons = data.getIcons();
    }

    /*===============================================
    ACCESSORS
    =================================================*/

    public String getLabel()
    {
        return label;
    }

    public boolean isVisible()
    {
        return visible;
    }

    public void setVisible(boolean visible)
    {
        // Forwards first, so the wrapper and the series agree after the call.
        if(data != null) data.setVisible(visible);
        this.visible = visible;
    }

    public ChartAxis getAxis()
    {
        return axis;
    }

    public void setAxis(ChartAxis axis)
    {
        // Only an AxisDataSet receives the axis. For other series, and while data is null, only
        // the local field changes.
        if(data instanceof AxisDataSet) ((AxisDataSet)data).setAxis(axis);
        this.axis = axis;
    }

    public Color getColor()
    {
        return color;
    }

    public void setColor(Color color)
    {
        if(data != null) data.setColor(color);
        this.color = color;
    }

    public Color getSecondaryColor()
    {
        return secondaryColor;
    }

    public void setSecondaryColor(Color secondaryColor)
    {
        if(data != null) data.setSecondaryColor(secondaryColor);
        this.secondaryColor = secondaryColor;
    }

    public boolean isNumeric()
    {
        // Returns false for a null value and for an array of per-state values, even if every
        // element is numeric.
        return value instanceof Number;
    }


    public Object getValue()
    {
        return value;
    }

    public void setValue(Object value)
    {
        
        // An array gives one value per state, so its length must match the series' state count.
        // For example, a series with 2 states accepts a two-element array and rejects a
        // three-element one.
        if(value instanceof Object[]) if(((Object[])value).length != data.getStateCount()) throw new IllegalArgumentException(STRINGS[0]);
        if(data != null) data.setValue(value);
        this.value = value;
    }

    public Color getHighlightColor()
    {
        return highlightColor;
    }

    public void setHighlightColor(Color highlightColor)
    {
        if(data != null) data.setHighlightColor(highlightColor);
        this.highlightColor = highlightColor;
    }
    
    public Object[][] getPairs()
    {
        // Rebuilds the pairs from the series' current x and y lists. Lists of different sizes make
        // zipArrays throw IllegalArgumentException.
        return zipLists(data.getXValues(), data.getYValues());
    }
    
    public void populateData(Object[][] pairs)
    {
        // Reuses an existing series, so a second call appends points rather than replacing them.
        if(data == null) data = new DataSeries(label);
        data.setColors(color, secondaryColor);
        data.setHighlightColor(highlightColor);
        data.setLabelFormat(labelFormat);
        data.setValue(value);
        data.setExtra(extra);
        data.setOrder(order);
        data.setVisible(visible);
        data.setRenderer(renderer);
        
        data.setIcon(icon);
        data.setIcons(icons);
        
        // A null array leaves the series with settings only. Each row supplies x at index 0 and y
        // at index 1.
        if(pairs != null)
            for(int i=0; i<pairs.length; i++)
                data.addPoint( new SeriesPoint(pairs[i][0], pairs[i][1]) );
    }

    public boolean isEnabled()
    {
        return enabled;
    }

    public void setEnabled(boolean enabled)
    {
        // Unlike the other setters, this one is not forwarded to the wrapped series.
        this.enabled = enabled;
    }

    public void setLabelFormat(String labelFormat)
    {
        if(data != null) data.setLabelFormat(labelFormat);
        this.labelFormat = labelFormat;
    }
    
    public String getLabelFormat()
    {
        return labelFormat;
    }

    public void setExtra(Object extra)
    {
        if(data != null) data.setExtra(extra);
        this.extra = extra;
    }

    public Object getExtra()
    {
        return extra;
    }

    public boolean isBelow(Object value, int state, ChartGraph graph)
    {
        // Starts from the series' reference value and, when that value is per-state, picks the
        // element for state. A null reference always returns false.
        Object baseValue = this.value;
        if(baseValue == null) return false;
        if(baseValue instanceof Object[]) baseValue = (((Object[])baseValue)[state]);
    
        if(baseValue instanceof Number)
        {
            // Returns true when the reference is smaller than the argument: a reference of 5 and
            // an argument of 7 give -2, so true. A non-Number argument throws ClassCastException.
            return ((Number)baseValue).doubleValue() - ((Number)value).doubleValue() < 0;
        }
        else if(baseValue instanceof Date)
        {
            // Dates are compared the same way, by millisecond time.
            return ((Date)baseValue).getTime() - ((Date)value).getTime() < 0;
        }
        // Other types are ranked through graph.compare with the visible flag. The result is true
        // when the argument ranks lower than the reference.
        return graph.compare(value, visible) < graph.compare(baseValue, visible);
    }

    public int getOrder()
    {
        return order;
    }

    public void setOrder(int order)
    {
        if(data != null) data.setOrder(order);
        this.order = order;
    }

    public void setRenderer(ChartRenderer renderer)
    {
        if(data != null) data.setRenderer(renderer);
        this.renderer = renderer;
    }
    
    public ChartRenderer getRenderer()
    {
        return renderer;
    }
    
    public DataSeries getData()
    {
        // Returns the live series rather than a copy. Changes made through it do not update this
        // wrapper's fields.
        return data;
    }
    
    public Icon getIcon()
    {
        return icon;
    }
    
    public void setIcon(Icon icon)
    {
        if(data != null) data.setIcon(icon);
        this.icon = icon;
    }
   
    public Map<Object,Icon> getIcons()
    {
        return icons;
    }
    
    public void setIcons(Map<Object,Icon> icons)
    { 
        if(data != null) data.setIcons(icons);
        this.icons = icons;
    }
    
}
