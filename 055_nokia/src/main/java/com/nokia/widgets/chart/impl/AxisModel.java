/*
 * Holds the scale of one chart axis and turns it into label text, label sizes and pixel positions.
 * The scale is either a Number or Date range split into evenly spaced value lines, or an explicit
 * list of values that takes precedence whenever it is non-null. Setters update the state, clear
 * the cached label size when the label text or orientation may change, and then call
 * fireAxisModelUpdated, which notifies registered listeners unless blockListenerUpdates(true) is
 * in effect. getAxisValueLabel first asks isPlaceForValueLabel whether a line gets a label, then
 * derives that line's value and formats it. Missing-data and highlighted ranges are gathered into
 * lists that are created on the first mark call.
 */
package com.nokia.widgets.chart.impl;

import com.nokia.widgets.chart.Axis;
import com.nokia.widgets.chart.AxisListener;
import com.nokia.widgets.chart.ChartConstants;
import com.nokia.widgets.chart.data.HighlightMarker;
import com.nokia.widgets.util.SystemUtils;

import java.awt.FontMetrics;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.text.DateFormatter;
import javax.swing.text.InternationalFormatter;
import javax.swing.text.NumberFormatter;

public class AxisModel implements Axis
{
    /**
     * Sentinel for an empty label-size cache; -100 cannot equal a font height or string width,
     * since neither is negative.
     */
    private static final double REQUIRED_LABEL_SIZE_NOT_CALCULATED = -100;

    private String myAxisLabel;
    /**
     * When non-null, the axis is in list mode: the line count, labels and positions come from this
     * list instead of the min/max range. setMinValue and setMaxValue set it back to null.
     */
    private List myAxisValues;
    private Object myMinimumValue;
    private Object myMaximumValue;
    /**
     * Used only in range mode, where value-line spacing divides by (count - 1).
     */
    private int myAxisValueLineCount;
    /**
     * Used with % in isPlaceForValueLabel, so it must be positive whenever an axis has more than
     * two value lines.
     */
    private int myAxisValueLabelInterval;
    /**
     * Degrees; the size methods only test for 0 and 90.
     */
    private int myValueLabelOrientation;
    private InternationalFormatter myAxisValueFormatter = null;
    /**
     * Cached result of getRequiredAxisValueLabelSize, reset by setters that can change the label
     * text or orientation.
     */
    private double myRequiredLabelSize = REQUIRED_LABEL_SIZE_NOT_CALCULATED;
    private List<AxisListener> myListeners = new ArrayList<AxisListener>();
    /**
     * The constructors store 2 for a horizontal axis and 0 otherwise, and the size methods test
     * for 2.
     */
    private int myType;

    /**
     * Null until the first markMissingData call; getMissingData returns null before that.
     */
    private List<MissingDataArea> myMissingData;

    private List<HighlightedDataArea> myHighlightedData;

    //descriptions of individual axis values, keyed by value index.
    private Map myValueDescriptions = new HashMap();

    private String myStartDescription;
    private String myEndDescription;

    /**
     * While true, state still changes but no events are sent, and none are replayed when it is
     * cleared.
     */
    private boolean myIsUpdatingBlocked = false;
    
    /**
     * Constructor for the AxisModel
     */
    public AxisModel() {
        // The field already defaults to 0, so the equality check inside makes this call a no-op
        // and nothing is fired.
        setValueLabelOrientation(0);
        // No range or values are set here, so labels and positions throw until
        // setMinValue/setMaxValue or setValues is called.
        myType = 2;
    }

    /**
     * Constructor for the AxisModel
     *
     * @param axisLabel The label of the axis (x axis or y axis label)
     */
    public AxisModel(String axisLabel, boolean horizontalAxis, Object minValue, Object maxValue, int valueLineCount, int valueLabelInterval, boolean horizontalLabels, InternationalFormatter dataFormatter) {
        // A null minValue throws NullPointerException here. The classes must match exactly, so
        // Integer 0 with Long 10 is rejected.
        if (!minValue.getClass().equals(maxValue.getClass())) {
            throw new IllegalArgumentException("Minimum and maximum values cannot be of different class.");
        }
        
        // Only min is checked here; the class test above gives max the same type.
        if (minValue instanceof Number || minValue instanceof Date ) {
            myMinimumValue = minValue;
            myMaximumValue = maxValue;
        } else {
            throw new IllegalArgumentException("Only Number or Date datatypes are supported for minimum and maximum value");
        }
        
        myAxisLabel = axisLabel;

        myType = horizontalAxis ? 2 : 0;

        myAxisValueLineCount = valueLineCount;
        myAxisValueLabelInterval = valueLabelInterval;
        // Passing false gives 90, which fires an event, but no listener can be registered yet.
        setValueLabelOrientation(horizontalLabels ? 0 : 90);
        
        // Unlike setMaxValue, no default formatter is chosen here, so a null formatter makes
        // labels fall back to toString().
        myAxisValueFormatter = dataFormatter;
    }

    /**
     * List-mode constructor: min and max stay null, and the line count comes from the list size.
     */
    public AxisModel(String axisLabel, boolean horizontalAxis, List axisValues, int valueLabelInterval, boolean horizontalLabels, InternationalFormatter dataFormatter) {
        myAxisLabel = axisLabel;

        myType = horizontalAxis ? 2 : 0;

        myAxisValues = axisValues;
        myAxisValueLabelInterval = valueLabelInterval;
        setValueLabelOrientation(horizontalLabels ? 0 : 90);
        myAxisValueFormatter = dataFormatter;
    }

    public String getLabel() {
        return myAxisLabel;
    }

    public int getType() {
        return myType;
    }

    public Object getMinValue() {
        return myMinimumValue;
    }

    public Object getMaxValue() {
        return myMaximumValue;
    }

    /**
     * In list mode the list size wins over the stored count.
     */
    public int getValueLineCount() {
        if (myAxisValues != null) {
            return myAxisValues.size();
        } else {
            return myAxisValueLineCount;
        }
    }

    public int getValueLabelInterval() {
        return myAxisValueLabelInterval;
    }

    public int getValueLabelOrientation() {
        return myValueLabelOrientation;
    }

    public void setMinValue(Object minValue) {
        // The check compares references, so an equal but distinct object still resets state and
        // fires an event.
        if (myMinimumValue != minValue) {
            myMinimumValue = minValue;
            myRequiredLabelSize = REQUIRED_LABEL_SIZE_NOT_CALCULATED;
            // Dropping the list switches the axis back to range mode.
            myAxisValues = null;
            fireAxisModelUpdated();
        }
    }

    public void setMaxValue(Object maxValue) {
        if (myMaximumValue != maxValue) {
            myMaximumValue = maxValue;
            myRequiredLabelSize = REQUIRED_LABEL_SIZE_NOT_CALCULATED;
            // A default formatter is picked from the max value's type only when none exists.
            // Double uses pattern "0", so 2.7 shows as "3". Other types, such as Float, leave the
            // formatter null.
            if (myAxisValueFormatter == null) {
                //check for supported datatypes
                if (maxValue instanceof Double) {                
                    myAxisValueFormatter = new NumberFormatter(new DecimalFormat("0"));
                } else if (maxValue instanceof Integer) {
                    myAxisValueFormatter = new NumberFormatter();
                } else if (maxValue instanceof Date) {
                    myAxisValueFormatter = new DateFormatter();
                } else if (maxValue instanceof Long) {
                    myAxisValueFormatter = new NumberFormatter();
                }                    
            }
            myAxisValues = null;
            fireAxisModelUpdated();
        }
    }

    /**
     * Sets custom values for this axis
     */
    public void setValues(List values) {
        // Arrays.asList over toArray() yields a fixed-size list filled from a fresh array, so
        // later changes to the caller's list do not show up here.
        myAxisValues = Arrays.asList(values.toArray());
        myRequiredLabelSize = REQUIRED_LABEL_SIZE_NOT_CALCULATED;
        // Clearing the range keeps label and position code from treating the axis as a range.
        myMinimumValue = null;
        myMaximumValue = null;
        fireAxisModelUpdated();
    }

    public void setValueLineCount(int count) {
        // The cached label size is kept; in range mode it is measured from min and max only.
        if (myAxisValueLineCount != count) {
            myAxisValueLineCount = count;
            fireAxisModelUpdated();
        }
    }

    public void setValueLabelInterval(int labelInterval) {
        if (myAxisValueLabelInterval != labelInterval) {
            myAxisValueLabelInterval = labelInterval;
            fireAxisModelUpdated();
        }
    }

    /**
     * The cache must be reset because a horizontal axis at 0 degrees is sized by font height,
     * while every other case is sized by string width.
     */
    public void setValueLabelOrientation(int orientation) {
        if (myValueLabelOrientation != orientation) {
            myValueLabelOrientation = orientation;
            myRequiredLabelSize = REQUIRED_LABEL_SIZE_NOT_CALCULATED;
            fireAxisModelUpdated();
        }
    }

    /**
     * Returns null for lines that isPlaceForValueLabel skips, so callers must handle null.
     */
    public String getAxisValueLabel(int valueLineIndex) {
        if (isPlaceForValueLabel(valueLineIndex)) {
            return getValueLabel(valueLineIndex);
        }
        return null;
    }

    public InternationalFormatter getDataFormatter() {
        return myAxisValueFormatter;
    }

    public List<?> getValues() {
        return myAxisValues;
    }

    public void setDataFormatter(InternationalFormatter formatter) {
        if (myAxisValueFormatter != formatter) {
            myAxisValueFormatter = formatter;
            fireAxisModelUpdated();
        }
    }

    /**
     * Sets the label that should be used as axes header.
     * @param label - Label to set.
     */
    public void setLabel(String label) {
        // Null-safe comparison that fires only on a real change, including changes to or from
        // null.
        if ((myAxisLabel == null && label != null)
                || (myAxisLabel != null && !myAxisLabel.equals(label))) {
            myAxisLabel = label;
            fireAxisModelUpdated();
        }
    }

    /**
     * Returns the cached size when one exists. Otherwise it measures font height for a horizontal
     * axis at 0 degrees, or else the widest of the prototype, the list values, or the min and max.
     * Later calls return the cached number even with different FontMetrics or prototype until a
     * setter resets it.
     */
    public double getRequiredAxisValueLabelSize(FontMetrics fontMetrics, Object prototypeValue) {

        if (SystemUtils.isEqual(myRequiredLabelSize,REQUIRED_LABEL_SIZE_NOT_CALCULATED)) {

            if (myType == 2 && myValueLabelOrientation == 0) {
                //label size is height of string
                myRequiredLabelSize = fontMetrics.getHeight();
            } else {
                int requiredSize = 0;
                if (prototypeValue != null) {
                    myRequiredLabelSize = fontMetrics.stringWidth(prototypeValue.toString());
                }
                else if (myAxisValues != null) {
                    // The maximum starts from the -100 sentinel, so the first width always
                    // replaces it. An empty list leaves the sentinel in place, which makes the
                    // next call measure again.
                    for (int i = 0; i < myAxisValues.size(); i++) {

                        requiredSize = getLabelWidth(myAxisValues.get(i), fontMetrics);
                        if (requiredSize > myRequiredLabelSize) {
                            myRequiredLabelSize = requiredSize;
                        }
                    }
                } else {
                    // In range mode only the two ends are measured; interior line labels are not.
                    int requiredSizeMinValue = getLabelWidth(myMinimumValue, fontMetrics);
                    int requiredSizeMaxValue = getLabelWidth(myMaximumValue, fontMetrics);

                    if (requiredSizeMinValue > requiredSizeMaxValue) {
                        myRequiredLabelSize = requiredSizeMinValue;
                    } else {
                        myRequiredLabelSize = requiredSizeMaxValue ;
                    }
                }
            }
        }
        return myRequiredLabelSize;
        
    }

    /**
     * Computed on every call with no cache. Here the font-height case is a horizontal axis at 90
     * degrees, the reverse of getRequiredAxisValueLabelSize. An empty value list yields 0.
     */
    public double getRequiredAxisValueLabelLenght(FontMetrics fontMetrics) {
        //we do not use caching in this method, because we don't know what's the string hight.
        
        int myRequiredLabelLenght = 0;
      
        if (myType == 2 && myValueLabelOrientation == 90) {
           //label size is height of string
            myRequiredLabelLenght = fontMetrics.getHeight();
        } else {
           
            if (myAxisValues != null) {
                int requiredSize = 0;
                for (int i = 0; i < myAxisValues.size(); i++) {
                    
                    requiredSize = getLabelWidth(myAxisValues.get(i), fontMetrics);
                    if (requiredSize > myRequiredLabelLenght) {
                        myRequiredLabelLenght = requiredSize;
                        
                    }
                }
            } else {
                int requiredSizeMinValue = getLabelWidth(myMinimumValue, fontMetrics);
                int requiredSizeMaxValue = getLabelWidth(myMaximumValue, fontMetrics);

                if (requiredSizeMinValue > requiredSizeMaxValue) {
                    myRequiredLabelLenght = requiredSizeMinValue;
                } else {
                    myRequiredLabelLenght = requiredSizeMaxValue ;
                }
            }
        }
        return myRequiredLabelLenght;
    }
    /**
     * In list mode the value's index sets an even spacing: with 5 values on a 400-pixel axis the
     * step is 400/4 = 100, so index 3 maps to 300. Range mode delegates to the Number or Date
     * helper.
     */
    public double getValuePositionAtAxis(Object value, double axisLength)
    {
        if (myAxisValues != null) {            
            // indexOf matches by equals(), so the value must equal a list entry, not merely lie
            // between two entries.
            int indexOfValue = myAxisValues.indexOf(value);
            if (indexOfValue != -1) {
                // A single value avoids dividing by size()-1 = 0; its only index is 0, so the
                // position is 0.
                if (myAxisValues.size() == 1) {
                    return ( axisLength / myAxisValues.size() ) * indexOfValue;
                }
                
                return ( axisLength / (myAxisValues.size() - 1)) * indexOfValue;
            } else {
                throw new IndexOutOfBoundsException("Value is not found from the axis scale, value: " + value);
            }          
        }
        else if ((value instanceof Number) && (myMinimumValue instanceof Number)) {            
            return getNumberPosition((Number)value, axisLength);            
        } else if ((value instanceof Date) && (myMinimumValue instanceof Date)) {
            return getDatePosition((Date)value, axisLength);
        } else {
            throw new IllegalArgumentException("Value is not of same type as the axis scale, value class: " + value.getClass().getName());
        }
    }

    /**
     * Returns pixels per unit of value: a 0..50 range on a 200-pixel axis gives 4. In list mode
     * the first and last entries must be Numbers or Dates, or IllegalStateException is thrown.
     * Equal ends make valueArea 0, and the double division then returns Infinity, or NaN for a
     * zero length, instead of throwing.
     */
    public double getPixelsPerValueUnit(double axisLength)
    {
        Object minValue;
        Object maxValue ;
        
        if (myAxisValues != null && myAxisValues.size() > 0) {            
            minValue = myAxisValues.get(0);
            maxValue = myAxisValues.get(myAxisValues.size() - 1);
        }
        else {
            minValue = myMinimumValue;
            maxValue = myMaximumValue;
        }  
        
        if (minValue != null && maxValue != null ) {
            if (minValue instanceof Number && maxValue instanceof Number) {
                Number minNumber = (Number) minValue;
                Number maxNumber = (Number) maxValue;
                double valueArea = maxNumber.doubleValue() - minNumber.doubleValue();
                return ( axisLength / valueArea );
            } else if (minValue instanceof Date &&  maxValue instanceof Date) {
                Date minDate = (Date) minValue;
                Date maxDate = (Date) maxValue;
                // Dates are measured in milliseconds, so the result is pixels per millisecond.
                double valueArea = maxDate.getTime() - minDate.getTime();
                return ( axisLength / valueArea );
            }
        }
        
        throw new IllegalStateException("Cannot calculate pixels per unit rate due to incompatible axis value data");
    }
    
    /**
     * True only in list mode, where lines are spaced evenly by index.
     */
    public boolean isConstantLineDensity() {
        if (myAxisValues != null) {
            return true;
        } else {
            return false;
        }
        
    }

    /**
     * Fires no event and leaves the size cache alone, even though the size methods depend on the
     * type.
     */
    public void setType(int type){
        myType = type;
    }

    /**
     * Neither the start nor the end description fires an event.
     */
    @Override
    public void setStartDescription(String description) {
        myStartDescription = description;
    }

    public String getStartDescription() {
        return myStartDescription;
    }

    @Override
    public void setEndDescription(String description) {
        myEndDescription = description;
    }

    public String getEndDescription() {
        return myEndDescription;
    }

    /**
     * Stores the description at every index whose entry equals axisValue, firing one event per
     * match. It does nothing in range mode or when nothing matches.
     */
    @Override
    public void setValueDescription(Object axisValue, String description) {
        if( myAxisValues != null ) {
            for( int i = 0 ; i < myAxisValues.size(); i++ ) {
               Object value =  myAxisValues.get( i );
               if( value.equals( axisValue ) ) {
                   setValueDescription( i, description );
               }
            }
        }
    }

    @Override
    public void setValueDescription(int valueIndex, String description) {
        // Only the upper bound is checked, so a negative index is stored. An out-of-range index,
        // or any index in range mode, is dropped but still fires an event.
        if( myAxisValues != null && valueIndex < myAxisValues.size() ) {
            myValueDescriptions.put( valueIndex, description );
        }

        fireAxisModelUpdated();
    }

    /**
     * The map is created inline and is never null. The int key is autoboxed the same way it was
     * stored, so lookups match, and a missing index gives null.
     */
    protected String getValueDescription(int valueIndex) {
        if( myValueDescriptions != null ) {
            return (String) myValueDescriptions.get( valueIndex );
        }
        return null;
    }

    /**
     * Duplicates are kept, and a listener added twice is notified twice.
     */
    public void addAxisModelListener(AxisListener listener) {
        myListeners.add(listener);
    }

    @Override
    public void markMissingData(Object startValue, Object endValue, ChartConstants.DRAW_LAYER layer) {
        if (myMissingData == null) {
            myMissingData = new ArrayList<MissingDataArea>();
        }

        // Every call appends a new area; overlapping areas are neither merged nor checked.
        myMissingData.add(new MissingDataArea(startValue, endValue, layer));

        fireAxisModelUpdated();
    }

    @Override
    public void markMissingData(Object startValue, Object endValue) {
        // Defaults to the BOTTOM layer, and the text stays null.
        markMissingData(startValue, endValue, ChartConstants.DRAW_LAYER.BOTTOM);
    }
    @Override
    public void markMissingData(Object startValue, Object endValue,String text, ChartConstants.DRAW_LAYER layer) {
        if (myMissingData == null) {
            myMissingData = new ArrayList<MissingDataArea>();
        }

        myMissingData.add(new MissingDataArea(startValue, endValue, text, layer));

        fireAxisModelUpdated();
    }

    @Override
    public void markMissingData(Object startValue, Object endValue,String text) {
        markMissingData(startValue, endValue, text, ChartConstants.DRAW_LAYER.BOTTOM);
    }

    @Override
    public void markHighlightedData(Object startval, Object endVal) {
        if (myHighlightedData == null) {
            myHighlightedData = new ArrayList<HighlightedDataArea>();
        }

        // Each end is wrapped in a HighlightMarker unless it already is one.
        myHighlightedData.add(new HighlightedDataArea(startval, endVal));

        fireAxisModelUpdated();
    }

    protected List<MissingDataArea> getMissingData() {
        return myMissingData;
    }


    public void removeAxisModelListener(AxisListener listener) {
        myListeners.remove(listener);
    }

    /**
     * Unblocking sends no event for changes made while blocked; callers must trigger a refresh
     * themselves.
     */
    public void blockListenerUpdates(boolean updatingBlocked) {
        myIsUpdatingBlocked = updatingBlocked;
    }

    /**
     * Gets the raw value for a line, either the list entry or a value computed from min and max,
     * then formats it. An index past the list end throws from List.get.
     */
    private String getValueLabel( int index ) {
        Object axisValueLabel;
        if (myAxisValues != null) {
            axisValueLabel = myAxisValues.get(index);
        } 
        else  if ((myMaximumValue instanceof Number) && (myMinimumValue instanceof Number)) {
            axisValueLabel = getLabelForNumber(index);
        }
        else if ((myMaximumValue instanceof Date) && (myMinimumValue instanceof Date)) {
            axisValueLabel = getLabelForDate(index);
        } else {
            throw new IllegalArgumentException("Datatypes of minimum and maximum value do not match or datatypes are not supported, minimum value class: " + myMinimumValue.getClass().getName() + " ,maximum value class: " + myMaximumValue.getClass().getName());
        }
        
        if (myAxisValueFormatter != null) {
            return getFormattedValueLabel(axisValueLabel);
        } else {
            return axisValueLabel.toString();
        }        
    }
    
    /**
     * Uses the formatter's text when one exists, and falls back to toString() if valueToString
     * throws ParseException.
     */
    private int getLabelWidth(Object labelText, FontMetrics fontMetrics) {
        int requiredWidth = 0;
        try {
            if (myAxisValueFormatter != null) {
                requiredWidth = fontMetrics.stringWidth(myAxisValueFormatter.valueToString(labelText));
            } else {
                requiredWidth = fontMetrics.stringWidth(labelText.toString());
            }
            
        } catch (ParseException ex) {
           requiredWidth = fontMetrics.stringWidth(labelText.toString()); 
        }        
        return requiredWidth;        
    }

    private Object getLabelForNumber( int index ) {
        Object labelValue = null;
        Number minValue = (Number) myMinimumValue;
        Number maxValue = (Number) myMaximumValue;
        if ( index == 0 ) {
            labelValue = minValue;          
        } else {
            double valueScale = ( maxValue.doubleValue() - minValue.doubleValue() ) / (myAxisValueLineCount - 1);
            double valueAtIndex = valueScale * index;
            if ( myMinimumValue instanceof Long && myMaximumValue instanceof Long) {
                labelValue = minValue.longValue()+ (long) valueAtIndex;
            } else {
                labelValue = new Double(minValue.doubleValue() + valueAtIndex);
            }
        }        
        
        return labelValue;  
    }

    /**
     * Works like getLabelForNumber in milliseconds, but integer division truncates the step. For
     * index > 0 it returns a Long millisecond count, not a Date. A range of 0..1000 ms with 4
     * lines gives a step of 333, so the last line is 999.
     */
    private Object getLabelForDate( int index ) {
        Object labelValue = null;
        Date startDate = (Date) myMinimumValue;
        Date endDate = (Date) myMaximumValue;
        if ( index == 0 ) {
            labelValue = startDate;          
        } else {
            long timeScale = ( endDate.getTime() - startDate.getTime() ) / (myAxisValueLineCount - 1);
            long valueAtIndex = timeScale * index;
            labelValue = valueAtIndex + startDate.getTime();
        }
        return labelValue;
    }
    
    private String getFormattedValueLabel(Object value) {
        // Any Number that SystemUtils.isEqual treats as 0 is shown as "0", whatever the formatter
        // would print.
        if (value instanceof Number && SystemUtils.isEqual( ((Number)value).doubleValue(), 0 ) ) {
            return "0";
        }
        
        String formattedValue = null;
        try {
            // Any Throwable from the formatter, not only ParseException, falls back to toString().
            formattedValue = myAxisValueFormatter.valueToString(value);
        } catch ( Throwable t ) {
            formattedValue = value.toString();
        }
                
        return formattedValue;
    }    

    /**
     * The position is (value - min) times pixels per unit: 10..60 on a 500-pixel axis gives 10 per
     * unit, so 35 maps to 250. Values outside the range are not clamped and can be negative or
     * beyond the axis length.
     */
    private double getNumberPosition(Number value, double axisLength) {
        double position = 0;
        Number minValue = (Number) myMinimumValue;
        double valueMultiplier = value.doubleValue() - minValue.doubleValue();
        
        // Skipping the call at the minimum returns 0 even when min equals max, where multiplying 0
        // by Infinity would give NaN.
        if (!SystemUtils.isEqual(valueMultiplier, 0.0)) {
            position = (valueMultiplier * getPixelsPerValueUnit(axisLength) );
        }
        
        return position;
    }

    /**
     * Same scheme as getNumberPosition, using millisecond offsets from the minimum date.
     */
    private double getDatePosition(Date value, double axisLength) {
        double position = 0;
        Date minValue = (Date) myMinimumValue;
        double  valueMultiplier = value.getTime() - minValue.getTime();
        
        if (!SystemUtils.isEqual(valueMultiplier, 0)) {
            position = (valueMultiplier * getPixelsPerValueUnit(axisLength));
        }
        
        return position;
    }
    
    private boolean isPlaceForValueLabel(int valueLineIndex) {
        boolean isPlace = false;
        int valueLineCount = 0;
        
        if (myAxisValues != null) {
            valueLineCount = myAxisValues.size();
        } else {
            valueLineCount = myAxisValueLineCount;
        }
        
        if ((valueLineIndex == 0) || valueLineIndex == (valueLineCount - 1)) {
            isPlace = true;
        } else {
            if ((valueLineIndex % myAxisValueLabelInterval == 0)
                && (valueLineCount - valueLineIndex > myAxisValueLabelInterval)) {
                    isPlace = true;
            }
        }
        return isPlace;
    }

    /**
     * Listeners are called in order of registration, on the caller's thread.
     */
    private void fireAxisModelUpdated() {
        
        if( myIsUpdatingBlocked ) {
            return;
        }
        for (int i = 0; i < myListeners.size(); i++) {
            myListeners.get(i).axisUpdated(this);            
        }        
    }
 
    /**
     * Shared start/end view of the missing and highlighted ranges, which lets drawing code treat
     * both kinds alike.
     */
    interface ChartDataArea {
        Object getStart();
        Object getEnd();
    }
    /**
     * Class for marking missing data from the chart
     *
     */
    public static class MissingDataArea implements ChartDataArea {
        /**
         * Fields have package access. myText is null for the constructors without text, and the
         * constructors without a layer use BOTTOM.
         */
        Object myStart;
        Object myEnd;
        String myText;
        ChartConstants.DRAW_LAYER myLayer;

        public MissingDataArea(Object start, Object end, ChartConstants.DRAW_LAYER layer) {
            myStart = start;
            myEnd = end;
            myLayer = layer;
        }
        
        public MissingDataArea(Object start, Object end,String text, ChartConstants.DRAW_LAYER layer) {
            myStart = start;
            myEnd = end;
            myText = text;
            myLayer = layer;
        }
        
        public MissingDataArea(Object start, Object end,String text) {
            myStart = start;
            myEnd = end;
            myText = text;
            myLayer =  ChartConstants.DRAW_LAYER.BOTTOM;
        }

        public MissingDataArea(Object start, Object end) {
            myStart = start;
            myEnd = end;
            myLayer =  ChartConstants.DRAW_LAYER.BOTTOM;
        }


        public Object getStart() {
            return myStart;
        }

        public Object getEnd() {
            return myEnd;
        }
        
        public String getText() {
            return myText;
        }
        
        public ChartConstants.DRAW_LAYER getLayer() {
            return myLayer;
        }
        
    }

    /**
     * Stores both ends as HighlightMarkers, while getStart and getEnd return the values those
     * markers wrap.
     */
    public static class HighlightedDataArea implements ChartDataArea {

        private HighlightMarker myHighlightStartMarker;
        private HighlightMarker myHighlightEndMarker;

        public HighlightedDataArea(Object start, Object end) {
            setStartObj(start);
            setEndObj(end);
        }

        /**
         * A HighlightMarker argument is kept as is; any other object, including null, is wrapped
         * in a new marker.
         */
        public void setStartObj(Object startObj) {
            if (startObj instanceof HighlightMarker) {
                myHighlightStartMarker = (HighlightMarker) startObj;
            } else {
                myHighlightStartMarker = new HighlightMarker(startObj);
            }
        }

        public HighlightMarker getStartMarker() {
            return myHighlightStartMarker;
        }

        public HighlightMarker getEndMarker() {
            return myHighlightEndMarker;
        }

        /**
         * Returns the marker's wrapped value, not the marker; use getStartMarker for the marker
         * itself.
         */
        public Object getStartObj() {
            return getStart();
        }

        @Override
        public Object getStart() {
            if (myHighlightStartMarker == null) {
                return null;
            } else {
                return myHighlightStartMarker.getValue();
            }
        }

        @Override
        public Object getEnd() {
            if (myHighlightEndMarker == null) {
                return null;
            } else {
                return myHighlightEndMarker.getValue();
            }
        }

        /**
         * Follows the same wrapping rule as setStartObj.
         */
        public void setEndObj(Object endObj) {
            if (endObj instanceof HighlightMarker) {
                myHighlightEndMarker = (HighlightMarker) endObj;
            } else {
                myHighlightEndMarker = new HighlightMarker(endObj);
            }

        }

        public Object getEndObj() {
            return getEnd();
        }

    }

    /**
     * Null until markHighlightedData is first called.
     */
    @Override
    public List<HighlightedDataArea> getHighLightedData() {
        return myHighlightedData;
    }
}
