package com.nokia.em.bts.trs.gui.chart;

import java.awt.FontMetrics;
import java.text.ParseException;
import java.util.Date;
import java.util.List;

import javax.swing.text.InternationalFormatter;

/**
 * Contains the needed information for drawing an axis and its value labels.
 */
public class AxisModel {

    /** Constant which indicates that the required label size has not been calculated.
     * 
     */
    private static final double REQUIRED_LABEL_SIZE_NOT_CALCULATED = -100;

    /** The label of the axis (unit). */
    private String myAxisLabel;

    /** Controls how the axis is shown. If true, the axis is horizontal, otherwise the axis is vertical. */
    private boolean myIsHorizontalAxis;

    /** The values of the axis. */
    private List<? extends Object> myAxisValues;
    
    /** The minimum value of the axis. */
    private Object myMinimumValue;

    /** The maximum value of the axis. */
    private Object myMaximumValue;

    /** The lines count that describes the value density of the axis. */
    private int myAxisValueLineCount;

    /** The interval controlling how the value labels of the axis are shown. */
    private int myAxisValueLabelInterval;

    /** If true, the labels of the axis are drawn horizontally. */
    private boolean myUseHorizontalLabels;

    /** The formatter used for formatting the value labels. */
    private InternationalFormatter myAxisValueFormatter = null;

    /** The cached calculation value for required label size. Set to -100 if not calculated. */
    private double myRequiredLabelSize = REQUIRED_LABEL_SIZE_NOT_CALCULATED;

    /**
     * Constructor for using continuous axis.
     * 
     * @param aAxisLabel the label (unit) of the axis
     * @param aIsHorizontalAxis if true, the axis is horizontal, otherwise vertical
     * @param aMinimumValue the minimum value of the axis
     * @param aMaximumValue the maximum value of the axis
     * @param aAxisValueLineCount the value count of the axis control line density
     * @param aAxisValueLabelInterval the interval that controls how the value labels of the axis are shown. This can be useful e.g.
     *        when the axis value count is large. 
     * @param aUseHorizontalLabels if true, the labels of the axis are drawn horizontally (to the right)
     * @param aFormatter the formatter used for formatting the value labels
     */
    public AxisModel(String aAxisLabel,
                     boolean aIsHorizontalAxis,
                     Object aMinimumValue,
                     Object aMaximumValue,
                     int aAxisValueLineCount,
                     int aAxisValueLabelInterval,
                     boolean aUseHorizontalLabels,
                     InternationalFormatter aFormatter) {
        // A null minimum or maximum fails here with a NullPointerException before any check runs;
        // both bounds must be of exactly the same class, so an Integer minimum with a Double
        // maximum is rejected even though both are numbers.
        if (!aMinimumValue.getClass().equals(aMaximumValue.getClass())) {
            throw new IllegalArgumentException("Minimum and maximum values cannot be of different class.");
        }
        // Only the minimum is type-checked because the class-equality test above already forces
        // the maximum to match it.
        if (!((aMinimumValue instanceof Number) || (aMinimumValue instanceof Date))) {
            throw new IllegalArgumentException("Only Number or Date datatypes are supported for minimum and maximum value");
        }

        myAxisLabel = aAxisLabel;
        myIsHorizontalAxis = aIsHorizontalAxis;
        myMinimumValue = aMinimumValue;
        myMaximumValue = aMaximumValue;
        myAxisValueLineCount = aAxisValueLineCount;
        myAxisValueLabelInterval = aAxisValueLabelInterval;
        // Routed through the setter rather than assigned so the cached label size is reset along
        // with the flag.
        setUseHorizontalLabels(aUseHorizontalLabels);
        myAxisValueFormatter = aFormatter;
    }

    /**
     * Constructor for using constant width labels with the axis.
     * 
     * @param aAxisLabel the label (unit) of the axis
     * @param aIsHorizontalAxis if true, the axis is horizontal, otherwise vertical
     * @param aAxisValues the concrete values of the axis
     * @param aAxisValueLabelInterval the interval that controls how the value labels of the axis are shown. This can be useful e.g.
     *        when the axis value count is large. 
     * @param aUseHorizontalLabels if true, the labels of the axis are drawn horizontally (to the right)
     * 
     * @param aFormatter the formatter used for formatting the value labels
     */
    public AxisModel(String aAxisLabel,
                     boolean aIsHorizontalAxis,
                     List<Object> aAxisValues,
                     int aAxisValueLabelInterval,
                     boolean aUseHorizontalLabels,
                     InternationalFormatter aFormatter) {
        // In this mode the minimum, maximum and line count stay unset; the list alone defines the
        // axis, and its size serves as the line count.
        myAxisLabel = aAxisLabel;
        myIsHorizontalAxis = aIsHorizontalAxis;
        myAxisValues = aAxisValues;
        myAxisValueLabelInterval = aAxisValueLabelInterval;
        setUseHorizontalLabels(aUseHorizontalLabels);
        myAxisValueFormatter = aFormatter;
    }

    /**
     * Gets the label (unit) of the axis.
     * 
     * @return the label of the axis
     */
    public String getAxisLabel() {
        return myAxisLabel;
    }

    /**
     * Sets the label (unit) of the axis.
     * 
     * @param aAxisLabel the label of the axis
     */
    public void setAxisLabel(String aAxisLabel) {
        myAxisLabel = aAxisLabel;
    }

    /**
     * Checks if the axis is horizontal.
     * 
     * @return true, if this is a horizontal axis
     */
    public boolean isHorizontalAxis() {
        return myIsHorizontalAxis;
    }
    
    /**
     * Gets the minimum value of the axis.
     * 
     * @return the minimum value of the axis
     */
    public Object getMinValue() {
        return myMinimumValue;
    }

    /**
     * Gets the maximum value of the axis.
     * 
     * @return the maximum value of the axis
     */
    public Object getMaxValue() {
        return myMaximumValue;
    }
    
    /**
     * Gets the number of value labels (i.e. lines) of the axis.
     * 
     * @return the number of value labels
     */
    public int getAxisValueLineCount() {
        // The value list takes precedence, so a line count set while a list is present is ignored
        // until the list is cleared by setting a minimum or maximum.
        if (myAxisValues != null) {
            return myAxisValues.size();
        }
        return myAxisValueLineCount;
    }

    /**
     * Gets the interval that controls how the value labels of the axis are shown. This can be useful e.g.
     * when the axis value count is large. For instance, value label interval of 3 shows every third label.
     * 
     * @return the value label interval
     */
    public int getAxisValueLabelInterval() {
        return myAxisValueLabelInterval;
    }

    /**
     * Checks if the labels are drawn horizontally (to the right, and to the other direction when negative values
     * are included).
     * 
     * @return true, if the labels are drawn horizontally
     */
    public boolean isUsingHorizontalLabels() {
        return myUseHorizontalLabels;
    }

    /**
     * Sets the minimum value of the axis.
     * 
     * @param aMinimumValue the minimum value to be set
     */
    public void setMinValue(Object aMinimumValue) {
        // Switching to a range clears the value list, which turns the axis back into a continuous
        // one; the maximum must also be set, or labels and positions will fail on a null bound.
        myMinimumValue = aMinimumValue;
        // A new range can change the widest label, so the cached size is dropped and recomputed on
        // the next call.
        myRequiredLabelSize = REQUIRED_LABEL_SIZE_NOT_CALCULATED;
        myAxisValues = null;
    }

    /**
     * Sets the maximum value of the axis.
     * 
     * @param aMaximumValue the maximum value to be set
     */
    public void setMaxValue(Object aMaximumValue) {
        myMaximumValue = aMaximumValue;
        myRequiredLabelSize = REQUIRED_LABEL_SIZE_NOT_CALCULATED;
        myAxisValues = null;
    }

    /**
     * Sets the axis value list. This affects the value labels of the axis.
     * 
     * @param aAxisValues the list containing the axis values
     */
    public void setAxisValues(List<? extends Object> aAxisValues) {
        // Setting a list clears both bounds, so the axis becomes constant width; the two modes
        // never hold data at the same time.
        myAxisValues = aAxisValues;
        myRequiredLabelSize = REQUIRED_LABEL_SIZE_NOT_CALCULATED;
        myMinimumValue = null;
        myMaximumValue = null;
    }

    /**
     * Sets the number of the value labels (i.e. lines) of the axis. Does not have effect if the axis value list is set (
     * {@link #setAxisValues(List)}).
     * 
     * @param anAxisValueLineCount the count of value labels
     */
    public void setAxisValueLineCount(int anAxisValueLineCount) {
        myAxisValueLineCount = anAxisValueLineCount;
    }

    /**
     * Sets the value label interval that controls how many values are skipped when drawing the value labels.
     * 
     * @param anAxisValueLabelInterval the value label interval
     */
    public void setAxisValueLabelInterval(int anAxisValueLabelInterval) {
        myAxisValueLabelInterval = anAxisValueLabelInterval;
    }

    /**
     * Defines if the labels are drawn in horizontal direction.
     * 
     * @param aUseHorizontalLabels if true, the labels are drawn horizontally, otherwise vertically
     */
    public void setUseHorizontalLabels(boolean aUseHorizontalLabels) {
        myUseHorizontalLabels = aUseHorizontalLabels;
        myRequiredLabelSize = REQUIRED_LABEL_SIZE_NOT_CALCULATED;
    }

    /**
     * Gets the value label at the given position. The position starts from 0.
     * 
     * @param anIndex position of the label to get (starting from 0)
     * @return the value label at the given position or null if no label to be drawn
     */
    public String getAxisValueLabel(int anIndex) {
        if (isPlaceForValueLabel(anIndex)) {
            return getValueLabel(anIndex);
        }
        return null;
    }

    /**
     * Gets the required size for the value labels of the axis. This is height if the labels are
     * drawn horizontally, and width if the labels are drawn vertically.
     * 
     * @param aFontMetrics the font metrics used for checking the size of the text
     * 
     * @return the required axis label size in pixels
     */
    public double getRequiredAxisValueLabelSize(FontMetrics aFontMetrics) {
        // The result is cached across calls and only recomputed after a setter resets it, so a
        // later call with different font metrics returns the old size.
        if (myRequiredLabelSize == REQUIRED_LABEL_SIZE_NOT_CALCULATED) {
            // When labels run along the axis, only one text line has to fit across it, so the font
            // height is enough; otherwise the widest label text decides the space.
            if (myIsHorizontalAxis == myUseHorizontalLabels) {
                myRequiredLabelSize = aFontMetrics.getHeight();
            } else {
                if (myAxisValues != null) {
                    //findout the widest value
                    int i = 0;
                    for (Object oneValue : myAxisValues) {
                        int wValue = getLabelWidth(oneValue, aFontMetrics);
                        // The sentinel is negative, so the first measured width, even zero, always
                        // replaces it.
                        if (wValue > myRequiredLabelSize) {
                            myRequiredLabelSize = wValue;
                        }
                    }
                } else {
                    //check min max
                    int minWidth = getLabelWidth(myMinimumValue, aFontMetrics);
                    int maxWidth = getLabelWidth(myMaximumValue, aFontMetrics);
                    if (minWidth > maxWidth) {
                        myRequiredLabelSize = minWidth;
                    } else {
                        myRequiredLabelSize = maxWidth;
                    }
                }
            }
        }
        return myRequiredLabelSize;
    }

    /**
     * Gets the position of the given value at the axis. The position is given as pixel distance
     * from the origin of the axis. The origin of the axis is the zero point on the horizontal axis,
     * and the start value of the vertical axis.<p>
     * <p>
     * **NOTE** Values larger than the value corresponding to the axis length are not supported in the
     * current implementation.
     * 
     * @param aValue the value for which the axis position is to be calculated
     * @param anAxisLength the length of the axis in pixels
     * 
     * @return the position of the given value at the axis as pixel from origin
     */
    public double getValuePositionAtAxis(Object aValue, double anAxisLength) {
        if (myAxisValues != null) {
            //a constant width axis is used
            int index = myAxisValues.indexOf(aValue);
            // Values are matched with equals, so an equal object that is not the same instance is
            // still found.
            if (index != -1) {
                // A single value has no spacing, so it lands at 0.
                if (myAxisValues.size() == 1) {
                    return 0;
                }
                // [pixels in the axis] / [axis value class count] * [index of the value]
                return (anAxisLength / (myAxisValues.size() - 1) * index);
            }
            throw new IndexOutOfBoundsException("Value is not found from the axis scale, value: " + aValue);
        }
        // The type of the axis is taken from the minimum, so a Number value on a Date axis falls
        // through to the exception below.
        if ((aValue instanceof Number) && (myMinimumValue instanceof Number)) {
            return getNumberPosition((Number) aValue, anAxisLength);
        } else if ((aValue instanceof Date) && (myMinimumValue instanceof Date)) {
            return getDatePosition((Date) aValue, anAxisLength);
        }
        throw new IllegalArgumentException("Value is not of same type as the axis scale, value class: "
                                           + aValue.getClass().getName());
    }

    /**
     * Returns the number of pixels which a value unit takes at this axis (e.g. 2 pixels per value).
     * 
     * @param anAxisLength the length of the axis in pixels
     * @return pixels per one value unit
     */
    public double getPixelsPerValueUnit(double anAxisLength) {
        Object min = null, max = null;
        // An empty list falls back to the bounds, which are null in list mode, so the call ends in
        // the exception below.
        if (myAxisValues != null && myAxisValues.size() > 0) {
            min = myAxisValues.get(0);
            max = myAxisValues.get(myAxisValues.size() - 1);
        } else {
            min = myMinimumValue;
            max = myMaximumValue;
        }
        if (min != null && max != null) {
            if ((min instanceof Number) && (max instanceof Number)) {
                Number minValue = (Number) min;
                Number maxValue = (Number) max;
                // Example: a 200-pixel axis from 0 to 50 gives 4 pixels per unit; equal bounds
                // divide by zero and give an infinite rate.
                return anAxisLength / (maxValue.doubleValue() - minValue.doubleValue());
            } else if ((min instanceof Date) && (max instanceof Date)) {
                Date minValue = (Date) min;
                Date maxValue = (Date) max;
                // For dates the unit is one millisecond, so rates are usually tiny fractions, e.g.
                // 1000 pixels over one day gives about 0.0116.
                return anAxisLength / (maxValue.getTime() - minValue.getTime());
            }
        }
        throw new IllegalStateException("Cannot calculate pixels per unit rate due to incompatible axis value data");
    }
    
    /**
     * Checks whether this axis uses a constant line density (position for the points in the axis).
     * 
     * @return true, if this axis use constant line density, false otherwise
     */
    public boolean isConstantLineDensity() {
        return (myAxisValues != null);
    }

    /**
     * Returns the value label for the given index.
     * 
     * @param anIndex the index of the value label to return
     * @return label value for the given index
     */
    private String getValueLabel(int anIndex) {
        Object value = null;
        if (myAxisValues != null) {
            value = myAxisValues.get(anIndex);
        } else {
            if ((myMaximumValue instanceof Number) && (myMinimumValue instanceof Number)) {
                //these are numbers
                value = getLabelForNumber(anIndex);
            } else if ((myMaximumValue instanceof Date) && (myMinimumValue instanceof Date)) {
                value = getLabelForDate(anIndex);
            } else {
                throw new IllegalArgumentException("Datatypes of minimum and maximum value do not match or datatypes are not supported,"
                                                   + " minimum value class: " + myMinimumValue.getClass().getName() + " ,maximum value class: "
                                                   + myMaximumValue.getClass().getName());
            }
        }
        if (myAxisValueFormatter != null) {
            return getFormattedValueLabel(value);
        }
        // With no formatter the plain toString is used, so computed numbers appear as Double text
        // such as "2.0".
        return value.toString();
    }

    /**
     * Returns the length of the axis value label.
     * 
     * @param aValueLabel the value to get the label length for
     * @param aFontMetrics font metrics for calculating the size
     * 
     * @return the axis value label length
     */
    private int getLabelWidth(Object aValueLabel, FontMetrics aFontMetrics) {
        int lValue = 0;
        try {
            if (myAxisValueFormatter != null) {
                lValue = aFontMetrics.stringWidth(myAxisValueFormatter.valueToString(aValueLabel));
            } else {
                lValue = aFontMetrics.stringWidth(aValueLabel.toString());
            }
        } catch (ParseException e) {
            lValue = aFontMetrics.stringWidth(aValueLabel.toString());
        }
        return lValue;
    }

    /**
     * Returns the value label for the given index. The index starts from 0 and points to concrete value depending
     * on {@link #getAxisValueLineCount()}. For instance, if the value label count is 3,
     * and the minimum and maximum value of the axis is 0 and 4, 0 is returned for index 0 and 4 is returned for index 2.
     * 
     * @param anIndex the index starting from 0 to getAxisValueLineCount()
     * @return concrete Number type label value
     */
    private Object getLabelForNumber(int anIndex) {
        Object value = null;
        Number min = (Number) myMinimumValue;
        Number max = (Number) myMaximumValue;
        if (anIndex == 0) {
            value = min;
        } else {
            // add value to the start value
            double d = ((max.doubleValue() - min.doubleValue()) / (myAxisValueLineCount - 1)) * anIndex;
            // Every value after the first is returned as a Double whatever the class of the
            // bounds, so an Integer axis gets labels such as "2.0" unless a formatter is set.
            value = new Double(min.doubleValue() + d);
        }
        return value;
    }

    /**
     * Returns the value label for the given index. The index starts from 0 and points to concrete
     * value depending on {@link #getAxisValueLineCount()}. For instance, if the value label count is
     * 3, and the minimum and maximum value of the axis is 1 January 1990 and 3 January 1991,
     * 1 January 1990 is returned for index 0 and 3 January 1991 is returned for index 2.
     * 
     * @param anIndex the index starting from 0 to {@link #getAxisValueLineCount()}
     * @return Date value for the position
     */
    private Object getLabelForDate(int anIndex) {
        Object value = null;
        Date min = (Date) myMinimumValue;
        Date max = (Date) myMaximumValue;

        if (anIndex == 0) {
            value = min;
        } else {
            // add value to the start value
            long l = ((max.getTime() - min.getTime()) / (myAxisValueLineCount - 1)) * anIndex;
            value = new Date(l + min.getTime());
        }
        return value;
    }
    
    /**
     * Returns a formatted value label. If a value cannot be formatted, the original value
     * label is returned.
     * 
     * @param aObject the value object that is to be formatted into a String
     * 
     * @return formatted value label or the original object as String
     */
    private String getFormattedValueLabel(Object aObject) {
        String value = null;
        try {
            value = myAxisValueFormatter.valueToString(aObject);
        } catch (Throwable e) {
            value = aObject.toString();
        }
        return value;
    }

    /**
     * Gets the position of the given Number value at the axis. The position is given as pixel distance
     * from the origin of the axis. The origin of the axis is the zero point on the horizontal axis,
     * and the starting point of the vertical axis. A positive number is supported 
     * at the moment.
     * 
     * @param aValue the value for which the axis position is to be calculated
     * @param anAxisLength the length of the axis in pixels
     * 
     * @return the position of the given value at the axis as pixel from origin
     */
    private double getNumberPosition(Number aValue, double anAxisLength) {
        double pixelPos = 0.0;
        Number minimumValue = (Number) myMinimumValue;
        //remove the minimum value from the value to get the difference from axis start point
        double valuePos = aValue.doubleValue() - minimumValue.doubleValue();
        // A value equal to the minimum is placed at 0 without computing the rate, so that case
        // works even when the rate would be undefined.
        if (valuePos != 0) {
            pixelPos = valuePos * getPixelsPerValueUnit(anAxisLength);
        }
        return pixelPos;
    }

    /**
     * Gets the position of the given Date value at the axis. The position is given as pixel distance
     * from the origin of the axis. The origin of the axis is the zero point on the horizontal axis,
     * and the starting point of the vertical axis. A positive number is supported at the moment.
     * 
     * @param aValue the value for which the axis position is to be calculated
     * @param anAxisLength the length of the axis in pixels
     * 
     * @return the position of the given value at the axis as pixel from origin
     */
    private double getDatePosition(Date aValue, double anAxisLength) {
        double pixelPos = 0.0;
        Date minimumValue = (Date) myMinimumValue;
        //remove the minimum value from the value to get the difference from axis start point
        double valuePos = aValue.getTime() - minimumValue.getTime();
        if (valuePos != 0) {
            pixelPos = valuePos * getPixelsPerValueUnit(anAxisLength);
        }
        return pixelPos;
    }

    /**
     * Returns true if there is a place for the value label at the given index
     * in the given axis.
     * 
     * @param anIndex the position of the value label that is to be checked.
     * 
     * @return true if value label should be drawn at the given index
     */
    private boolean isPlaceForValueLabel(int anIndex) {
        boolean isPlace = false;
        int len;
        
        if (myAxisValues != null) {
            len = myAxisValues.size();
        } else {
            len = myAxisValueLineCount;
        }

        //check if it is the first or last label, they are allowed always
        if (anIndex == 0 || anIndex == len - 1) {
            isPlace = true;
            //check if this matches the interval, and that there is space the next
            //interval
        } else if (anIndex % myAxisValueLabelInterval == 0) {
            // An inner label is shown only if a full interval fits before the end, so it does not
            // crowd the last label; e.g. with 10 lines and interval 3, indexes 0, 3, 6 and 9 are
            // labelled, and with 8 lines and interval 3 index 6 is dropped because only 2
            // positions remain.
            if (len - anIndex >= myAxisValueLabelInterval) {
                isPlace = true;
            }
        }
        return isPlace;
    }

}
