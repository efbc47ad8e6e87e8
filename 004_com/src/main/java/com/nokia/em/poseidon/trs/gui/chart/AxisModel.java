package com.nokia.em.poseidon.trs.gui.chart;

import java.awt.FontMetrics;
import java.text.ParseException;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import javax.swing.text.InternationalFormatter;

/**
 * Model class for presenting an axis. Axis is presented either as a minimum
 * and maximum values or a as a list of value labels. Both types of axis also 
 * take for granted that axis is presented as a linear scale. Axis contains 
 * following information
 * 1. If axis is linear, contain information about linear scale range
 * 2. If axis is categorized, a list of label values to present in the axis
 * 
 * Contains also information where to present value labels (always starting from 
 * the left). Value label format can be typed to any known format by providing
 * the correct value label formatter.
 * 
 */
public class AxisModel
{
    /**
     * Sentinel for "not yet measured". Real sizes are heights or widths and never negative, so a
     * negative value cannot collide with a measured one.
     */
    private static final double REQUIRED_LABEL_SIZE_NOT_CALCULATED = -100;

    /**
     * Label of the axis
     */
    private String myAxisLabel;
    
    /**
     * Flag indicating whether this axis is a horizontal or a vertical axis
     */
    private boolean myIsHorizontalAxis;
    
    /**
     * List containing the labels of the axis to be shown. The labels are shown
     * in the order from the left to the right.
     */
    private List myAxisValues;
    
    /**
     * Min axis value of the axis range
     */
    private Object myMinimumValue;
    
    /**
     * Max axis value of the axis range
     */
    private Object myMaximumValue;
    
    /**
     * Amount of axis lines and (value slots)
     */
    private int myAxisValueLineCount;
    
    /**
     * Interval of the value labels to be shown. 
     * For example value 10 means that
     * every 10th axis label is shown from the left to the right.
     */
    private int myAxisValueLabelInterval;
        
    /**
     * This indicates if horizontal labels are used or not (vertical labels). 
     */
    private boolean myUseHorizontalLabels;
    
    /**
     * This object contains formatting logic when formatting actual value
     * to string
     */
    private InternationalFormatter myAxisValueFormatter = null;
    
    /**
     * This indicates the required size of the descriptive label axis on the 
     * axis it is based on. For horizontal axis, this means the 
     * height of the label text and for vertical axis it means the 
     * width of the longest text
     */
    private double myRequiredLabelSize = REQUIRED_LABEL_SIZE_NOT_CALCULATED;
    
    /**
     * Creates new AxisModel object. Flag indicateAxisValue if the axis should 
     * use horizontal or vertical labels. Horizontal labels can result to big 
     * margins, but this is optional depending on the actual tester purpose.
     * 
     * @param theAxisLabel Label of the axis, which is shown to the tester. 
     *                     Can be null
     * @param theIsHorizontalAxis Flag indicating whether the axis is 
     *                            horizontal or not.
     * @param theMinimumValue Minimum value of the axis range. Only 
     *                        datatypes Date or Number are supported. 
     *                        If other datatypes used, IllegalArgumentException
     *                        is thrown. Also minimum value data type must match
     *                        the maximum value data type, otherwise 
     *                        IllegalArgumentException is thrown.
     * @param theMaximumValue Maximum value of the axis range. Only 
     *                        datatypes Date or Number are supported. 
     *                        If other datatypes used, IllegalArgumentException
     *                        is thrown. Also maximum value data type must match
     *                        the minimum value data type, otherwise 
     *                        IllegalArgumentException is thrown.
     * @param theAxisValueLineCount Count of axis lines and value slots this axis has
     * @param theAxisValueLabelInterval Describes the interval of the axis labels shown.
     * @param theUseHorizontalLabels Indicating whether horizontal or vertical axis 
     *                               labels should be used.
     * @param theAxisValueFormatter Formatter that will format the axis value labels to
     *                              the correct format. If null, Object.toString() is
     *                              used.
     */
    public AxisModel(String theAxisLabel, boolean theIsHorizontalAxis, Object theMinimumValue, 
                     Object theMaximumValue, int theAxisValueLineCount, int theAxisValueLabelInterval,
                     boolean theUseHorizontalLabels, InternationalFormatter theAxisValueFormatter)
    {
        // Both ends must share one class, so the later instanceof checks on the minimum alone also
        // describe the maximum. A null minimum or maximum fails here with a NullPointerException,
        // not an IllegalArgumentException.
        if (theMinimumValue.getClass().equals(theMaximumValue.getClass()) == false)
        {
            throw new IllegalArgumentException("Minimum and maximum values " +
                                               "cannot be of different class.");
        }
        // Only the minimum is tested here. The class check above already forces the maximum to the
        // same class.
        if (theMinimumValue instanceof Number || theMinimumValue instanceof Date)
        {
            myAxisLabel = theAxisLabel;
            myIsHorizontalAxis = theIsHorizontalAxis;
            
            myMinimumValue = theMinimumValue;
            myMaximumValue = theMaximumValue;
            // The line count is only meaningful for the min/max form. Label slot widths divide by
            // (count - 1), so a count of 1 gives a zero divisor.
            myAxisValueLineCount = theAxisValueLineCount;
            
            myAxisValueLabelInterval = theAxisValueLabelInterval;
            // This goes through the setter, not a field write, so the cached label size is also
            // reset.
            setUseHorizontalLabels(theUseHorizontalLabels);
            myAxisValueFormatter = theAxisValueFormatter;
        }
        else
        {
            throw new IllegalArgumentException("Only Number or " +
                                               "Date datatypes are supported for minimum and maximum value");
        }
    }
    
    /**
     * Creates new AxisModel object. Flag indicateAxisValue if the axis should 
     * use horizontal or vertical labels. Horizontal labels can result to big 
     * margins, but this is optional depending on the actual tester purpose.
     * 
     * @param theAxisLabel Label of the axis, which is shown to the tester. 
     *                     Can be null
     * @param theIsHorizontalAxis Flag indicating whether the axis is 
     *                            horizontal or not.
     * @param theAxisValues List of axis value object to be shown in the axis. Values 
     *                      are show in the order from left to right.
     * @param theAxisValueLabelInterval Describes the interval of the axis labels shown.
     * @param theUseHorizontalLabels Indicating whether horizontal or vertical axis 
     *                               labels should be used.
     * @param theAxisValueFormatter Formatter that will format the axis value labels to
     *                              the correct format. If null, Object.toString() is
     *                              used.
     */
    public AxisModel(String theAxisLabel, boolean theIsHorizontalAxis, List theAxisValues,
                     int theAxisValueLabelInterval, boolean theUseHorizontalLabels,
                     InternationalFormatter theAxisValueFormatter)
    {
        myAxisLabel = theAxisLabel;
        myIsHorizontalAxis = theIsHorizontalAxis;
        
        // The list is stored as given, not copied. Later changes made by the caller show up in
        // this axis, but they do not reset the cached label size.
        myAxisValues = theAxisValues;
        myAxisValueLabelInterval = theAxisValueLabelInterval;
        setUseHorizontalLabels(theUseHorizontalLabels);
        myAxisValueFormatter = theAxisValueFormatter;
    }
    
    /**
     * Returns the axis label of this axis
     * 
     * @return Axis label. Can be null, if axis label was not set for this axis.
     */
    public String getAxisLabel()
    {
        return myAxisLabel;
    }
    
    /**
     * Returns flag indicating whether this axis is a horizontal or a vertical axis
     * 
     * @return True if this is a horizontal axis. False if this is vertical axis.
     */
    public boolean isHorizontalAxis()
    {
        return myIsHorizontalAxis;
    }
    
    /**
     * Returns minimum value of the axis range. 
     * 
     * @return Minimum axis value
     */
    public Object getMinValue()
    {
        return myMinimumValue;
    }
    
    /**
     * Returns maximum value for this axis range.
     * 
     * @return Maximum axis value.
     */
    public Object getMaxValue()
    {
        return myMaximumValue;
    }
    
    /**
     * Return the amount of axis line this axis has. If axis has fixed value list,
     * then this will return myAxisValues.size(). If the axis has minimum and maximum
     * values, this returns myAxisValueLineCount.
     * 
     * @return Count of axis values
     */
    public int getAxisValueLineCount()
    {
        // A non-null value list always wins over the min/max form. The setters keep only one of
        // the two forms populated at a time.
        if (myAxisValues != null)
        {
            return myAxisValues.size();
        }
        else
        {
            return myAxisValueLineCount;
        }
    }
    
    /**
     * Returns the axis label interval. Describes the 
     * interval of the axis labels shown. Valid values >= 1.
     * 
     * @return Axis label interval
     */
    public int getAxisValueLabelInterval()
    {
        return myAxisValueLabelInterval;
    }
    
    /**
     * Returns flag indicating whether horizontal labels are supposed to be used (value
     * true) or whether vertical labels should be used (value false). Default value is 
     * false.
     * 
     * @return Flag indicating what type of labels are supposed to used.
     */
    public boolean isUsingHorizontalLabels()
    {
        return myUseHorizontalLabels;
    }
    
    /**
     * Sets minimum value for this axis 
     * 
     * @param theMinValue The value to be set as minimum axis value.
     */
    public void setMinValue(Object theMinValue)
    {
        myMinimumValue = theMinValue;
        
        // Force re-calculation of the required label size the next time
        // it is requested.
        myRequiredLabelSize = REQUIRED_LABEL_SIZE_NOT_CALCULATED;
        // Setting a bound switches the axis to the min/max form. The value list is dropped so that
        // its size no longer overrides the line count.
        myAxisValues = null;
    }
    
    /**
     * Sets maximum value for this axis
     * 
     * @param theMaxValue The value to be set as maximum axis value.
     */
    public void setMaxValue(Object theMaxValue)
    {
        myMaximumValue = theMaxValue;
        
        // Force re-calculation of the required label size the next time
        // it is requested.
        myRequiredLabelSize = REQUIRED_LABEL_SIZE_NOT_CALCULATED;
        myAxisValues = null;
    }
    
    /**
     * Sets fixed axis value list to be shown in this axis
     * 
     * @param theAxisValues list containing axis values.
     */
    public void setAxisValues(List theAxisValues)
    {
        myAxisValues = theAxisValues;
        
        // Force re-calculation of the required label size the next time
        // it is requested.
        myRequiredLabelSize = REQUIRED_LABEL_SIZE_NOT_CALCULATED;
        // Setting a value list switches the axis to the categorized form. Both bounds are cleared
        // so the two forms never coexist.
        myMinimumValue = null;
        myMaximumValue = null;
    }
    
    /**
     * Sets axis value line count
     * 
     * @param theAxisValueLineCount axis value count to be shown in this axis
     */
    public void setAxisValueLineCount(int theAxisValueLineCount)
    {
        // This does not reset the cached label size, because the width is measured only from the
        // end values or the listed values.
        myAxisValueLineCount = theAxisValueLineCount;
    }
    
    /**
     * Sets the label interval
     * 
     * @param theAxisValueLabelInterval label interval
     */
    public void setAxisValueLabelInterval(int theAxisValueLabelInterval)
    {
        myAxisValueLabelInterval = theAxisValueLabelInterval;
    }
    
    /**
     * Sets flag indicating whether horizontal labels are supposed to be used (value
     * true) or whether vertical labels should be used (value false)
     * 
     * @param theUseHorizontalLabels horizontal/vertical labels flag 
     */
    public void setUseHorizontalLabels(boolean theUseHorizontalLabels)
    {
        myUseHorizontalLabels = theUseHorizontalLabels;
        
        // Force re-calculation of the required label size the next time
        // it is requested.
        myRequiredLabelSize = REQUIRED_LABEL_SIZE_NOT_CALCULATED;
    }
    
    /**
     * Returns value label at the calculated index. Calculation is based on 
     * the myAxisValueLabelInterval value.
     * 
     * @param theIndex Index to value
     * @return String containing the formatted label based on the interval or 
     *         null, if value is not supposed to have label.
     */
    public String getAxisValueLabel(int theIndex)
    {
        // For example, with 11 lines and interval 5, indexes 0, 5 and 10 get a label, and every
        // other index returns null.
        if (isPlaceForValueLabel(theIndex))
        {
            return getValueLabel(theIndex);
        }
        else
        {
            return null;
        }
    }
    
    /**
     * Returns calculated height or width of the axis label depending on the
     * label configuration of this axis model and the given instance 
     * of the font metrics.
     * 
     * @param theFontMetrics FontMetrics instance which presents the font which is used when
     *                       painting value labels to this axis.
     * @return Calculated size of the axis required based on the given arguments.
     */
    public double getRequiredAxisValueLabelSize(FontMetrics theFontMetrics)
    {
        // If the required size is available from earlier calculations, use that,
        // otherwise recalculate.
        if (myRequiredLabelSize == REQUIRED_LABEL_SIZE_NOT_CALCULATED)
        {
            // Labels running along the axis use the height of the label to determine
            // the size of the label whereas labels across the axis use the width.
            if (myIsHorizontalAxis == myUseHorizontalLabels)
            {
                // Text running along the axis needs only one line of height, whatever the text
                // says. This is the same for every label, so no values are measured.
                myRequiredLabelSize = theFontMetrics.getHeight();
            }
            else
            {
                // Use the width to calculate the required size.
                // Since width of the label varies depending on the actual value
                // label, the biggest value is used.
                if (myAxisValues != null)
                {
                    // This axis uses known value labels
                    Iterator axisValueIterator = myAxisValues.iterator();
                    Object value;
                    int valueWidth;
                    
                    // The sentinel is negative, so the first measured width always replaces it. An
                    // empty list leaves the size at the sentinel, and it will be recalculated on
                    // the next call.
                    while(axisValueIterator.hasNext())
                    {
                        // Calculate the width of the label. Since the value can 
                        // be presented in different format when it is visible in 
                        // the axis, separate method is used to calculate the label 
                        // width.
                        value = axisValueIterator.next();
                        valueWidth = getLabelWidth(value, theFontMetrics);
                        
                        // Preserve the biggest width in myRequiredLabelSize before
                        // moving to the next label.
                        if (valueWidth > myRequiredLabelSize)
                        {
                            myRequiredLabelSize = valueWidth;
                        }
                    }
                }
                else
                {
                    // This axis uses minimum and maximum value. The attribute
                    // can be either Numbers or Dates.
                    int minWidth = getLabelWidth(myMinimumValue, theFontMetrics);
                    // Only the two end labels are measured, on the assumption that the widest
                    // label sits at one of the ends. Intermediate values, such as a longer
                    // formatted fraction, are not checked.
                    int maxWidth = getLabelWidth(myMaximumValue, theFontMetrics);
                    
                    if (minWidth > maxWidth)
                    {
                        myRequiredLabelSize = minWidth;
                    }
                    else
                    {
                        myRequiredLabelSize = maxWidth;
                    }
                }
            }
        }
        
        return myRequiredLabelSize;
        
    }
    
    /**
     * Returns the position along the vertical or horizontal value 
     * line (not from the beginning) of the given value
     * 
     * @param theValue Actual value which position in this axis is wanted
     * @param theAxisLengthInPixels defines the length of the axis in pixels
     * @return Distance (number of pixels) from the beginning on the vertical or 
     *         horizontal value line.
     */
    public double getValuePositionAtAxis(Object theValue, double theAxisLengthInPixels)
    {
        if (myAxisValues != null)
        {
            // Request value from this axis. If value is found calculate its
            // position in the axis otherwise throw exception.
            int valuePositionAtAxis = myAxisValues.indexOf(theValue);
            if (valuePositionAtAxis != -1)
            {
                // The first value lands at 0 and the last at the full length. For example, with 5
                // values and 400 px the spacing is 100 px, so index 3 is at 300. A list of one
                // value has no spacing, so its only value lands at 0.
                if (myAxisValues.size() == 1)
                {
                    return 0;
                }
                return (theAxisLengthInPixels / 
                        (double)(myAxisValues.size() - 1)) * valuePositionAtAxis;
            }
            else
            {
                // Lookup uses List.indexOf, so it relies on equals(). With duplicate values, the
                // first occurrence decides the position.
                throw new IndexOutOfBoundsException("Value is not found from the axis scale, value: " + theValue);
            }
        }
        else
        {
            // This axis is linear scale. Check the value datatype and decide
            // which method it used to calculate the position.
            if (theValue instanceof Number &&
                myMinimumValue instanceof Number)
            {
                // Calculate the position on the axis based on a number.
                return getNumberPosition((Number)theValue, theAxisLengthInPixels);
            }
            else if (theValue instanceof Date &&
                     myMinimumValue instanceof Date)
            {
                // Calculate the position on the axis based on a date.
                return getDatePosition((Date)theValue, theAxisLengthInPixels);
            }
            else
            {
                // A null value reaches this line and throws a NullPointerException here instead.
                throw new IllegalArgumentException("Value is not of same type " +
                                                   "as the axis scale, value " +
                                                   "class: " + theValue.getClass().getName());
            }
        }
    }
    
    /**
     * Returns the amount of pixels between two values. Function 
     * receives the pixel length
     * 
     * @param pixelLength Presents the width (height) of the pixels
     * @return Number of pixels needed between two unit values.
     */
    public double getPixelsPerValueUnit(double pixelLength)
    {
        Object minValue, maxValue;

        // An empty list falls through to the bounds, which are null in the categorized form, so
        // the call ends in the IllegalStateException below.
        if (myAxisValues != null &&
            myAxisValues.size() > 0)
        {
            minValue = myAxisValues.get(0);
            maxValue = myAxisValues.get(myAxisValues.size() - 1);
        }
        else
        {
            minValue = myMinimumValue;
            maxValue = myMaximumValue;
        }

        if (minValue != null &&
            maxValue != null)
        {
	        if (minValue instanceof Number &&
	            maxValue instanceof Number)
	        {
	            // Minimum and maximum values are numbers. Doubles are used to
	            // calculate the rate for values.
	            double startValue = ((Number)minValue).doubleValue();
	            double endValue = ((Number)maxValue).doubleValue();
	            
	            // Equal end values divide by zero. With Java double arithmetic the result is
	            // Infinity or NaN rather than an exception.
	            return pixelLength / (endValue - startValue);
	        }
	        else if (minValue instanceof Date &&
	                 maxValue instanceof Date)
	        {
	            // Minimum and maximum values are date values. Use long time
	            // presentation to calculate the rate between max and min values.
	            long startValue = ((Date)minValue).getTime();
	            long endValue = ((Date)maxValue).getTime();
	            
	            // Date differences are in milliseconds, so the result is pixels per millisecond.
	            // The long difference is widened to double, so equal dates give Infinity and do
	            // not throw.
	            return pixelLength / (endValue - startValue);
	        }
        }
        // Unable to calculate due to incompatible axis values
        throw new IllegalStateException("Cannot calculate pixels per unit " + 
                "rate due to incompatible axis value data");
    }
    
    /**
     * Return true when this axis has a set of values, otherwise false.
     */
    public boolean isConstantLineDensity() {
        // True means positions are evenly spaced by list index, not scaled by value.
        return this.myAxisValues != null;
    }
    
    /**
     * Returns value label based on value index, which is retrieved from array
     * if AxisValue array has values or calculation the label using 
     * myAxisValueLineCount and myMaximumValue and myMinimumValue which can 
     * either be number or date. 
     * 
     * @param theValueIndex Index of the axis value. Starting from left and ending
     *                      to right. 
     * @return String presentation of the valueLabel
     */
    private String getValueLabel(int theValueIndex)
    {
        String valueLabel;
        Object value = null;
        if (myAxisValues != null)
        {
            // Axis has a list of pre-defined values. Request value based on
            // the index. From this we can simply retrieve the matching object.
            value = myAxisValues.get(theValueIndex);
        }
        else
        {
            if (myMaximumValue instanceof Number &&
                myMinimumValue instanceof Number)
            {
                // Numeric axis. Calculate the value label based on the intervals.
                value = getLabelForNumber(theValueIndex);
            }
            else if (myMaximumValue instanceof Date &&
                     myMinimumValue instanceof Date)
            {
                // Date axis. Calculate the value label based on given intervals
                // of the min and maximum values.
                value = getLabelForDate(theValueIndex);
            }
            else
            {
                // If either bound is null, building this message throws a NullPointerException
                // first.
                throw new IllegalArgumentException("Datatypes of minimum and maximum value " +
                                                   "do not match or datatypes are not " + 
                                                   "supported, minimum value class: " + 
                                                   myMinimumValue.getClass().getName() + " " +
                                                   ",maximum value class: " + 
                                                   myMaximumValue.getClass().getName());
            }
        }
        

        
        // Format the object to label presentation if formatter is available
        if (myAxisValueFormatter != null)
        {
            valueLabel = getFormattedValueLabel(value);
        }
        else
        {
            // No formatter. Just retrieve string of the value by using
            // default string presentation.
            valueLabel = value.toString();
        }
        
        return valueLabel;
    }
    
    /**
     * Return the width of the given object based on the presented in the axis 
     * using the given instance of font metrics. Since the value can have
     * formatting, it is taken into account when calculating the width.
     * 
     * @param theValue The object which label with is calculated
     * @param theFontMetrics Instance of fontmetrics used to calculate
     *                       the width of the label
     * @return Width of the label in pixels
     */
    private int getLabelWidth(Object theValue, FontMetrics theFontMetrics)
    {
        int valueWidth;
        try
        {
            if (myAxisValueFormatter != null)
            {
                valueWidth = theFontMetrics.stringWidth(myAxisValueFormatter.valueToString(theValue));
            }
            else
            {
                valueWidth = theFontMetrics.stringWidth(theValue.toString());
            }
        }
        catch (ParseException parseException)
        {
            // If formatting fails, the width is measured from toString() so it matches the text
            // getValueLabel falls back to.
            valueWidth = theFontMetrics.stringWidth(theValue.toString());
        }
        
        return valueWidth;
    }
    
    /**
     * Calculates and returns label value when axis value is received as a 
     * interval of minimum and maximum values.
     * 
     * @param theValueIndex The index number 
     * @return Object containing number label value at the given index.
     */
    private Object getLabelForNumber(int theValueIndex)
    {
        Number value = null;
        
        // Since labels are presented as Number classes, we can expect both end
        // values to be as well.
        Number minValue = (Number)myMinimumValue; 
        Number maxValue = (Number)myMaximumValue;
                
        if (theValueIndex == 0)
        {
            // The first values is always the min value
            value = minValue;
        }
        else
        {
            // Calculate the value of the slot at the given index.
            double valueSlotWidth = (maxValue.doubleValue() - 
                                     minValue.doubleValue()) / 
                    								 (myAxisValueLineCount - 1);
            
            double slotOffset = valueSlotWidth * (double)theValueIndex;
            
            // The intermediate value is always a Double, even when the bounds are Integers, so the
            // formatter must accept a Double. For example, min 0, max 100 and 11 lines give slots
            // of 10.0, so index 3 is 30.0.
            value = new Double(minValue.doubleValue() + slotOffset);
            
        }
        return value;
    }
    
    /**
     * Calculates and returns label value when axis value is received as a 
     * interval of minimum and maximum values.
     * 
     * @param theValueIndex The index number 
     * @return Object containing date label value at the given index.
     */
    private Object getLabelForDate(int theValueIndex)
    {
        Object value = null;
        
        // Since labels are presented as Date classes, we can expect both end
        // values to be as well.
        Date minValue = (Date)myMinimumValue; 
        Date maxValue = (Date)myMaximumValue;
                
        if (theValueIndex == 0)
        {
            // The first values is always the min value
            value = minValue;
        }
        else
        {
            // Integer division truncates each slot to whole milliseconds. Later slots therefore
            // drift below the exact position, and the error grows with the index.
            long valueSlotWidth = (maxValue.getTime() - 
                                   minValue.getTime()) / 
                                  (myAxisValueLineCount - 1);

            long slotOffset = valueSlotWidth * theValueIndex;
            
            // The value is returned as a Date, the same as index 0, so every label is
            // presented the same way with or without a formatter.
            value = new Date(minValue.getTime() + slotOffset);
        }
        return value;
    }
    
    /**
     * Returns formatted value label string
     * 
     * @param theValue Object which used when creating the label
     * @return String containing the formatted value label
     */
    private String getFormattedValueLabel(Object theValue)
    {
        String formattedObject = null;
        
        // Format the object to label presentation if formatter is available
        try
        {
            // Any Throwable is caught, not only ParseException, so a formatter that rejects the
            // value's type still yields a label.
            formattedObject = myAxisValueFormatter.valueToString(theValue);
        }
        catch (Throwable anyErrorDuringFormatting)
        {
            // Formatting failed. Use normal object to string conversion.
            formattedObject = theValue.toString();
        }
            
        return formattedObject;
    }
    
    /**
     * Returns the position on the axis of the given number value.
     * 
     * @param theNumberValue The number which position is calculated
     * @return Calculates axis position in pixels
     */
    private double getNumberPosition(Number theNumberValue, double theAxisLengthInPixels)
    {
        double position = 0;
        
        Number minValue = (Number)myMinimumValue;
        
        double positionFromBeginning = theNumberValue.doubleValue() - minValue.doubleValue();
        
        // A value equal to the minimum returns 0 without calling getPixelsPerValueUnit. This
        // avoids NaN when the range is zero.
        if (positionFromBeginning != 0) 
        {
	        double pixelsPerUnit = getPixelsPerValueUnit(theAxisLengthInPixels);
	        
	        position = positionFromBeginning * pixelsPerUnit;
        }
        
        return position;
    }
    
    /**
     * Returns the position on the axis of the given date value.
     * 
     * @param theDateValue The date which position is calculated
     * @return Calculates axis position in pixels
     */
    private double getDatePosition(Date theDateValue, double theAxisLengthInPixels)
    {
        double position = 0;
        
        Date minValue = (Date)myMinimumValue;
        
        double positionFromBeginning = theDateValue.getTime() - minValue.getTime();
        
        if (positionFromBeginning != 0) 
        {
	        double pixelsPerUnit = getPixelsPerValueUnit(theAxisLengthInPixels);
	        
	        position = positionFromBeginning * pixelsPerUnit;
        }
        
        return position;
    }
    
    /**
     * Checks if label should be shown for the value based on given index
     * 
     * @param theIndex index of the value in axis.
     * @return True if value is supposed to have label, false if value does not 
     *         have label with the given interval
     */
    private boolean isPlaceForValueLabel(int theIndex)
    {
        boolean isPlaceForLabel = false;
        
        // First thing to do is to deduce the actual value limit where
        // the value label is used. This is dependent on if there is 
        // value array in use or not.
        int valueLimit;
        if (myAxisValues != null)
        {
            valueLimit = myAxisValues.size();
        }
        else
        {
            valueLimit = myAxisValueLineCount;
        }
        
        // For a list of one value, index 0 is both the first and the last index. A labelled
        // interval index must be at least one full interval from the end; for example, with 12
        // lines and interval 5, index 10 is skipped because it is only 2 from the end.
        if (theIndex == 0 || theIndex == valueLimit - 1) // The first and the last indexes always have label
        {
            isPlaceForLabel = true;
        }
        else
        {   
            // Label is places to every index which is multiple of of the 
            // myAxisValueLabelInterval. Remember that the index starts 
            // from 0
            if (theIndex % myAxisValueLabelInterval == 0)
            {
                // Label exists for fixed intervals. A label is not placed
                // closer than one interval to the last index.
                if (valueLimit - theIndex >= myAxisValueLabelInterval)
                {
                    isPlaceForLabel = true;
                }
            }
        }
        
        return isPlaceForLabel;
    }
}
