package com.nokia.em.bts.trs.gui.chart;

import java.awt.Color;
import java.util.Date;
import java.util.List;

import com.nokia.em.bts.trs.gui.chart.ChartConstants.GraphType;

/**
 * A modelclass for the graphs to be added to the axisbased chart view.
 */
public class GraphModel {
    public static boolean stopRequested;


    /** The dimension of the coordinate value array of the graph. */
    private final static int GRAPH_VALUE_DIMENSION = 2;

    /** The index for x axis value from the coordinate array. */
    public static final int X_AXIS_VALUE_INDEX = 0;

    /** The index for y axis value from the coordinate array. */
    public static final int Y_AXIS_VALUE_INDEX = 1;

    /** The indicator for not yet calculated value.*/
    private static final double VALUE_DENSITY_NOT_CALCULATED = -999;

    /** The negative value that indicates that no actual value is used. */
    public static final double VALUE_DIFFERENCE_CONSTANT = -100;

    /** The actual graph values stored in an array, values stored in format: { { x1, y1 }, { x2, y2 } ... } . */
    private Object[][] myGraphValues;

    /** The information of which axis to use in graph (left or right). */
    private boolean myUseLeftYAxis;

    /** The graphtype the graph is displayed. */
    private GraphType myGraphType;

    /** The color the graph is drawn with. */
    private Color myGraphColor;

    /** The name of the graph. */
    private String myGraphName;

    /** The threshold value. */
    private Object myThresholdValue;

    /** The color of the threshold value area. */
    private Color myThresholdColor;

    /** Tooltip text shown when hovering over the graph icon. */
    private String myToolTipText;

    /** A user object which the user may attach to the model for any arbitrary use. */
    private Object myUserObject;

    /** Indicator for if the graph is shown on the graph or not. */
    private boolean myIsGraphShown;

    /** A sample value density, how big is the difference between two x values of the graph. */
    private double mySampleValueDensity = VALUE_DENSITY_NOT_CALCULATED;

    /**
     * A static method for creating the value array for the graph when the values are
     * separated into two arrays for x- and y- axis values.
     *
     * @param xAxisValues
     *            The xaxis value array
     * @param yAxiValues
     *            The yaxis value array
     * @return An array containing all the values in format { { x1, y1 }, { x2, y2 }, ... } as expected by the graph model
     */
    public static Object[][] createGraphValuesArray(final List<?> xAxisValues, final List<?> yAxiValues) {

        // Each list is copied to an array with toArray(), so later changes to either list do not
        // reach the returned pairs; a null list throws NullPointerException here.
        return createGraphValuesArray(xAxisValues.toArray(), yAxiValues.toArray());
    }

    /**
     * A static method for creating the value array for the graph when the values are
     * separated into two arrays for x- and y- axis values.
     *
     * @param xAxisValues
     *            The xaxis value array
     * @param yAxiValues
     *            The yaxis value array
     * @return An array containing all the values in format { { x1, y1 }, { x2, y2 }, ... } as expected by the graph model
     */
    public static Object[][] createGraphValuesArray(final Object[] xAxisValues,
                                                    final Object[] yAxiValues) {

        Object[][] values = null;

        // Pairs are made by position, so both arrays must have the same length; an empty pair of
        // arrays gives an empty result, not an error.
        if (xAxisValues.length != yAxiValues.length) {
            throw new IllegalArgumentException("X and Y axis must have same amount of samples");
        }

        // Each row holds exactly one x and one y, indexed by X_AXIS_VALUE_INDEX and
        // Y_AXIS_VALUE_INDEX.
        values = new Object[xAxisValues.length][GRAPH_VALUE_DIMENSION];

        for (int i = 0; i < xAxisValues.length; i++) {
            values[i][X_AXIS_VALUE_INDEX] = xAxisValues[i];
            values[i][Y_AXIS_VALUE_INDEX] = yAxiValues[i];
        }

        return values;
    }

    /**
     * Constructor.
     *
     * @param graphValues
     *            The values placed on the graph.
     * @param useLeftYAxis
     *            Should the left yaxis be used when identifying the correct values.
     * @param graphType
     *            The graphtype the graph is displayed with.
     * @param graphColor
     *            The color of the graph.
     * @param graphName
     *            The name of the graph
     * @param threshold
     *            The value to be used as a threshold value.
     * @param thresholdColor
     *            The color to be used when displaying threshold area, colored area is displayed
     *            when the graph value is over threshold.
     * @param userObject
     *            A generic object that the user may store along with the model for any use.
     */
    public GraphModel(final Object[][] graphValues,
                      final boolean useLeftYAxis,
                      final GraphType graphType,
                      final Color graphColor,
                      final String graphName,
                      final Object threshold,
                      final Color thresholdColor,
                      final Object userObject) {

        // setGraphValues reads myGraphType to decide whether to compute the column density, so the
        // type must be set first; a null type throws NullPointerException in setGraphType.
        setGraphType(graphType); //this needs to be done befor calling setGraphValues!
        setGraphValues(graphValues);
        myGraphColor = graphColor;
        myUseLeftYAxis = useLeftYAxis;
        myGraphName = graphName;
        // setThresholdValue checks an array threshold against myGraphValues.length, so the values
        // must be set before this call. A threshold array passed together with null graph values
        // throws NullPointerException.
        setThresholdValue(threshold);
        myThresholdColor = thresholdColor;
        myUserObject = userObject;
        myIsGraphShown = true;
    }

    /**
     * Constructor.
     *
     * @param graphValues
     *            The values placed on the graph.
     * @param useLeftYAxis
     *            Should the left yaxis be used when identifying the correct values.
     * @param graphType
     *            The graphtype the graph is displayed with.
     * @param graphColor
     *            The color of the graph.
     * @param graphName
     *            The name of the graph
     * @param threshold
     *            The value to be used as a threshold value.
     * @param thresholdColor
     *            The color to be used when displaying threshold area, colored area is displayed
     *            when the graph value is over threshold.
     * @param graphToolTipText
     *            The text to be shown as tooltip when hovering over graph icon.
     * @param userObject
     *            A generic object that the user may store along with the model for any arbitrary use.
     */
    public GraphModel(final Object[][] graphValues,
                      final boolean useLeftYAxis,
                      final GraphType graphType,
                      final Color graphColor,
                      final String graphName,
                      final Object threshold,
                      final Color thresholdColor,
                      final String graphToolTipText,
                      final Object userObject) {

        // The tooltip is set after the main constructor, so all validation there runs first and
        // the tooltip stays null if it throws.
        this(graphValues, useLeftYAxis, graphType, graphColor, graphName, threshold, thresholdColor, userObject);
        myToolTipText = graphToolTipText;
    }

    /**
     * Destroy this graph model, call this method when you no longer need the model to prevent memory leaks.
     */
    public void destroy() {
        // The name, type and tooltip are kept, so getters for them still work after destroy; calls
        // that read the values or threshold will then fail.
        myGraphValues = null;
        myGraphColor = null;
        myThresholdValue = null;
        myThresholdColor = null;
        myUserObject = null;
    }

    /**
     * Get the name of the graph.
     *
     * @return name of the graph
     */
    public String getGraphName() {
        return myGraphName;
    }

    /**
     * Get the information of if the graph uses left or the right Y axis.
     *
     * @return True if the left Y axis should be used for the graph.
     */
    public boolean getUseLeftYAxis() {
        return myUseLeftYAxis;
    }

    /**
     * Set the information of which y axis to be used.
     *
     * @param useLeftYAxis
     *            True if the left y axis should be used.
     */
    public void setUsedYAxis(final boolean useLeftYAxis) {
        myUseLeftYAxis = useLeftYAxis;
    }

    /**
     * Get the type of the graph.
     *
     * @return the graphType chart is presented with
     */
    public GraphType getGraphType() {

        return myGraphType;
    }

    /**
     * Set the graph type.
     *
     * @param graphType
     *            The graphtype to use.
     */
    public void setGraphType(final GraphType graphType) {

        boolean foundType = false;

        // graphType.equals is called on the argument, so null throws NullPointerException before
        // the unsupported-type check is reached.
        for (GraphType type : GraphType.values()) {
            if (graphType.equals(type)) {
                foundType = true;
                break;
            }
        }

        if (!foundType) {
            throw new IllegalArgumentException("Unsupported graph type: " + graphType);
        }

        myGraphType = graphType;
    }

    /**
     * Get the color used for graph.
     *
     * @return Color object of the graph.
     */
    public Color getGraphColor() {
        return myGraphColor;
    }

    /**
     * Sets graph color.
     *
     * @param color the color of the graph
     */
    public void setGraphColor(final Color color) {
        myGraphColor = color;
    }

    /**
     * Checks if the threshold value can be used for displaying threshold area.
     * This will return true if the threshold value is a number object and false otherwise.
     * @return true, if the threshold value is a Number object
     */
    public boolean isPaintableThreshold() {
        return myThresholdValue instanceof Number;
    }

    /**
     * Get the threshold values.
     *
     * @return Threshold value as an object if the value is same for whole graph
     * or as an array as { t1, t2, t3, .. t(last coordinate value) } for the threshold value
     * will be calculated to correspond the x-coord of the graph.
     */
    public Object getThresholdValue() {
        return myThresholdValue;
    }

    /**
     * Set the threshold value.
     *
     * @param thresholdValue as an object or as an array as { t1, t2, t3, .. t(last coordinate value) }.
     */
    public void setThresholdValue(final Object thresholdValue) {

        // An Object[] threshold must have one entry per graph sample, since isValueOverThreshold
        // indexes it with the sample index. Arrays of primitives are not Object[] and are stored
        // as a single threshold.
        if (thresholdValue instanceof Object[]
           && ((Object[]) thresholdValue).length != myGraphValues.length) {
            throw new IllegalArgumentException("Threshold value array must be of same size as the graph value array");
        }

        myThresholdValue = thresholdValue;
    }

    /**
     * Get the color used as threshold area color, area which is over threshold.
     *
     * @return Color object when threshold area color should be painted
     */
    public Color getThresholdColor() {

        return myThresholdColor;
    }

    /**
     * Set the threshold area color.
     *
     * @param thresholdColor
     *            color of the Color, threshold value on y-axis.
     */
    public void setThresholdColor(final Color thresholdColor) {
        myThresholdColor = thresholdColor;
    }

    /**
     * Get the graph values.
     *
     * @return Values as 2 dimensional array as {{ x1, y1 }, {x2, y2 }, ... }
     */
    public Object[][] getGraphValues() {
        return myGraphValues;
    }

    /**
     * Set the graph values.
     *
     * @param graphValues
     *            Values as 2 dimensional array as { { x1, y1 }, { x2, y2 }, ... } .
     */
    public void setGraphValues(final Object[][] graphValues) {
        myGraphValues = graphValues;

        // The density is only computed eagerly for COLUMN graphs; other types compute it lazily in
        // getSampleDensityOnXAxis. New values reset a cached density.
        if (myGraphValues != null) {
            mySampleValueDensity = VALUE_DENSITY_NOT_CALCULATED;
            if (myGraphType.equals(GraphType.COLUMN)) {
                //we need to calculate the sampling density
                calculateSampleDensityOnXAxis();
            }
        }
    }

    /**
     * Indicates if this graph is currently shown in the graphview.
     *
     * @return True if the graph is shown.
     */
    public boolean isGraphShown() {
        return myIsGraphShown;
    }

    /**
     * Set if this graph should be displayed in the graphview.
     *
     * @param graphShown
     *            True if the graph should be displayed.
     */
    public void setGraphShown(final boolean graphShown) {
        myIsGraphShown = graphShown;
    }

    /**
     * Set the tooltip text which is show when hovering the mosue over the graph icon in the window.
     *
     * @param toolTipText The text to be set as a tool tip, null if no tool tip should be set.
     */
    public void setToolTipText(final String toolTipText) {
        myToolTipText = toolTipText;
    }

    /**
     * Get the tooltiptext shown when hovering mouse over graph icon in the graph legend panel.
     *
     * @return The tooltip text.
     */
    public String getToolTipText() {
        return myToolTipText;
    }

    /**
     * Set the user object or null if no object is to be stored.
     *
     * @param userObject
     *            New object to be stored in the model.
     */
    public void setUserObject(final Object userObject) {
        myUserObject = userObject;
    }

    /**
     * Get the user object possibly stored in this model.
     *
     * @return Object or null.
     */
    public Object getUserObject() {
        return myUserObject;
    }

    /**
     * Checks if the given value is over the defined threshold value.
     *
     * @param value
     *            Value to be checked.
     * @param thresholdIndex
     *            Index of the threshold value from the array of threshold values
     * @param graphView
     *            The graphview the model is displayed in
     * @return True if the value is over threshold
     */
    public boolean isValueOverThreshold(final Object value, final int thresholdIndex, final GraphView graphView) {
        Object threshold = null;

        if (myThresholdValue != null) {

            if (myThresholdValue instanceof Object[]) {
                // The index must be within the array; with a single threshold object the index is
                // ignored.
                threshold = ((Object[]) myThresholdValue)[thresholdIndex];
            } else {
                threshold = myThresholdValue;
            }

            if (threshold instanceof Number) {
                 // Strictly greater than the threshold counts as over; equal values do not. The
                 // value must be a Number too, or this throws ClassCastException.
                 return ((Number) threshold).doubleValue() - ((Number) value).doubleValue() < 0;
            } else if (threshold instanceof Date) {
                // The value must be a Date when the threshold is one; for example threshold 1000
                // ms and value 1500 ms gives -500, so the value is over.
                return ((Date) threshold).getTime() - ((Date) value).getTime() < 0;
            } else {
                // For other value kinds the view maps both to screen positions; a smaller y
                // position is higher on screen, so it means the value is above the threshold.
                final double thresholdYPos = graphView.getYAxisPositionForValue(threshold, myUseLeftYAxis);
                final double valueYPos = graphView.getYAxisPositionForValue(value, myUseLeftYAxis);

                return valueYPos < thresholdYPos;
            }
        }

        return false;
    }

    /**
     * Get the sampledensity (difference between two near x values on the x axis).
     *
     * @return The value difference or -100 when the x axis value is not based on real values
     */
    public double getSampleDensityOnXAxis() {
        // The density is computed once and cached, except when the result is still the
        // not-calculated marker, such as with a single Number or Date sample, in which case it is
        // computed again on every call.
        if (mySampleValueDensity == VALUE_DENSITY_NOT_CALCULATED) {
            calculateSampleDensityOnXAxis();
        }

        return mySampleValueDensity;
    }

    /**
     * Get the graphs value average.
     *
     * @return The average number for the values on the graph
     */
    protected int getValueAverage() {

        // Only the type of the first y value decides whether averaging is attempted; other entries
        // that are neither Number nor Date add nothing to the sum.
        if (myGraphValues.length > 0) {
            final Object firstValue = myGraphValues[0][Y_AXIS_VALUE_INDEX];

            if (firstValue instanceof Number || firstValue instanceof Date) {
                long average = 0;

                //Every value is included in the sum
                for (int i = 0; i < myGraphValues.length; i++) {
                    final Object value = myGraphValues[i][Y_AXIS_VALUE_INDEX];

                    if (value instanceof Number) {
                        average += ((Number) value).longValue();
                    } else if (value instanceof Date) {
                        average += ((Date) value).getTime();
                    }
                }

                // The sum and the divisor both cover all values; for
                // y values 10, 20 and 30 this gives (10 + 20 + 30) / 3 = 20. Date milliseconds usually
                // exceed the int range, so the cast can wrap.
                return (int) (average / myGraphValues.length);
            }
        }

        // Integer.MIN_VALUE marks that no average could be formed: either there are no values or
        // the first y value is not a Number or a Date.
        return Integer.MIN_VALUE;
    }

    /**
     * Calculates the sample density, the difference on the x axis between two values of the graph.
     */
    private void calculateSampleDensityOnXAxis() {

        Object value = null;

        // With no samples the value stays null and the x axis is treated as not based on real
        // values.
        if (myGraphValues.length > 0) {
            value = myGraphValues[0][X_AXIS_VALUE_INDEX];
        }

        // Only the first x value decides the type; a later x value of another type throws
        // ClassCastException in the helper.
        if (value instanceof Number) {
            mySampleValueDensity = getSampleDensityForNumber();
        } else if (value instanceof Date) {
            mySampleValueDensity = getSampleDensityForDate();
        } else {
            //x axis values are not real values
            mySampleValueDensity = VALUE_DIFFERENCE_CONSTANT;
        }
    }

    /**
     * Calculates the smallest difference between two values on x axis when x axis values are numbers.
     *
     * @return For OK graph values smallest difference between two are values on x axis or VALUE_DENSITY_NOT_CALCULATED
     */
    private double getSampleDensityForNumber() {
        double smallestDifference = VALUE_DENSITY_NOT_CALCULATED;

        // Only neighbouring samples are compared, so the x values are expected in order; for x
        // values 0, 5 and 7 the result is 2. Fewer than two samples leaves the not-calculated
        // marker.
        for (int i = 0; (i + 1) < myGraphValues.length; i++) {
            final double originalValue = ((Number) myGraphValues[i][X_AXIS_VALUE_INDEX]).doubleValue();
            final double comparisonValue = ((Number) myGraphValues[i + 1][X_AXIS_VALUE_INDEX]).doubleValue();
            final double currentDifference = Math.abs(comparisonValue - originalValue);

            // The first difference always replaces the -999 marker; an actual difference is never
            // negative because of Math.abs, so it cannot be mistaken for the marker.
            if (smallestDifference == VALUE_DENSITY_NOT_CALCULATED
                || currentDifference < smallestDifference) {
                smallestDifference = currentDifference;
            }
        }

        return smallestDifference;
    }

    /**
     * Calculates the smallest difference between two values on time axis when x axis values are Dates.
     *
     * @return For OK graph values smallest difference between two are values on x axis or VALUE_DENSITY_NOT_CALCULATED
     */
    private double getSampleDensityForDate() {
        double smallestDifference = VALUE_DENSITY_NOT_CALCULATED;

        for (int i = 0; (i + 1) < myGraphValues.length; i++) {
            final long originalValue = ((Date) myGraphValues[i][X_AXIS_VALUE_INDEX]).getTime();
            final long comparisonValue = ((Date) myGraphValues[i + 1][X_AXIS_VALUE_INDEX]).getTime();
            // The long difference is widened to double only after the subtraction; for samples one
            // minute apart this gives 60000 milliseconds.
            final double currentDifference = Math.abs(comparisonValue - originalValue);

            if (smallestDifference == VALUE_DENSITY_NOT_CALCULATED
                || currentDifference < smallestDifference) {
                smallestDifference = currentDifference;
            }
        }

        return smallestDifference;
    }
}
