/*
 * Holds the data and display settings for one chart graph: x/y sample pairs in an Object[n][2],
 * type, colour, y-axis choice, a threshold given as one value or one value per sample, visibility,
 * tooltip and a free user object. Static helpers zip separate x and y sequences into that pair
 * array. The constructor must set the type before the values, and the values before the threshold,
 * because setGraphValues reads the type and setThresholdValue checks the array length. The
 * smallest gap between neighbouring x values is cached as the sample density and recomputed
 * lazily, or at once for column graphs when the values are replaced.
 */
package com.nokia.em.poseidon.trs.gui.chart;

import java.awt.Color;
import java.util.Date;
import java.util.List;

import org.apache.log4j.Logger;

public class GraphModel {

    /**
     * Each row holds one sample, with its x value at index 0 and its y value at index 1.
     */
    private static final int GRAPH_VALUE_DIMENSION = 2;
    public static final int X_AXIS_VALUE_INDEX = 0;
    public static final int Y_AXIS_VALUE_INDEX = 1;
    /**
     * Marks the density cache as not yet calculated; a real density is an absolute difference and
     * so is never negative.
     */
    private static final double VALUE_DENSITY_NOT_CALCULATED = -999;
    /**
     * Density reported when the first x value is neither a number nor a date, including when there
     * are no samples at all.
     */
    public static final double VALUE_DIFFERENCE_CONSTANT = -100;

    private Object[][] myGraphValues;
    private boolean myUseLeftYAxis;
    private ChartConstants.GraphType myGraphType;
    private Color myGraphColor;
    private String myGraphName;
    private Object myThresholdValue;
    private Color myThresholdColor;
    private String myToolTipText;
    private Object myUserObject;
    private boolean myIsGraphShown;
    private double mySampleValueDensity = VALUE_DENSITY_NOT_CALCULATED;


    public static Object[][] createGraphValuesArray(List xAxisValues,
            List yAxisValues) {
        // The lists are copied to arrays and zipped by the array overload, so the same equal-size
        // rule applies.
        return createGraphValuesArray(xAxisValues.toArray(), yAxisValues.toArray());
    }


    public static Object[][] createGraphValuesArray(Object[] xAxisValues,
            Object[] yAxisValues) {
        // Unequal lengths fail at once; for ["a","b"] and [1,2] the result is {{"a",1},{"b",2}}.
        if (xAxisValues.length != yAxisValues.length) {
            throw new IllegalArgumentException(
                    "X and Y axis must have same amount of samples");
        }

        Object[][] returnValue = new Object[xAxisValues.length][GRAPH_VALUE_DIMENSION];
        for (int i = 0; i < xAxisValues.length; i++) {
            returnValue[i][X_AXIS_VALUE_INDEX] = xAxisValues[i];
            returnValue[i][Y_AXIS_VALUE_INDEX] = yAxisValues[i];
        }
        return returnValue;
    }

    /**
     * Creates graph model with given parameters. Type of the graph must one of
     * the types listed in {@link ChartConstants.GraphType}.
     * 
     * @param graphValues
     *            Graph values stored in an Object[x][2], in which [x][0]
     *            contains x-axis values and [x][1] contains the y-axis values.
     * @param useLeftYAxis
     *            The value-axis to use when this graph is painted.
     * @param graphType
     *            The graph type.
     * @param graphColor
     *            The color that is used to paint the graph.
     * @param graphName
     *            The name of the graph.
     * @param thresHoldValue
     *            The threshold value for this graph (if only one value is
     *            desired) or an Object[] with an array of threshold values. The
     *            length of this array must be the same as the length of the
     *            graphValues (unless threshold value equals null).
     * @param thresHoldColor
     *            The color that is used for painting the threshold line.
     * @param userObject
     *            Any object attached to this graph model, if needed.
     */
    public GraphModel(Object[][] graphValues, boolean useLeftYAxis, ChartConstants.GraphType graphType,
            Color graphColor, String graphName, Object thresHoldValue,
            Color thresHoldColor, Object userObject) {
        setGraphType(graphType);
        setGraphValues(graphValues);
        myGraphColor = graphColor;
        myUseLeftYAxis = useLeftYAxis;
        myGraphName = graphName;
        setThresholdValue(thresHoldValue);
        myThresholdColor = thresHoldColor;
        myUserObject = userObject;
        // Every new model starts visible until setGraphShown changes it.
        myIsGraphShown = true;
    }


    /**
     * Creates a model with tooltiptext set.
     */
    public GraphModel(Object[][] graphValues, boolean useLeftYAxis, ChartConstants.GraphType graphType,
            Color graphColor, String graphName, Object thresHoldValue,
            Color thresHoldColor, String toolTipText, Object userObject) {
        this(graphValues, useLeftYAxis, graphType, graphColor, graphName,
                thresHoldValue, thresHoldColor, userObject);
        // Applied after the delegated constructor, which leaves the tooltip null.
        myToolTipText = toolTipText;
    }


    /**
     * destroys this graph model.
     */
    public void destroy() {
        // Only these references are cleared; the type, name, flags and cached density stay, and
        // getGraphValues returns null afterwards.
        myGraphValues = null;
        myGraphColor = null;
        myThresholdValue = null;
        myThresholdColor = null;
        myUserObject = null;
    }


    public String getGraphName() {
        return myGraphName;
    }


    public boolean getUseLeftYAxis() {
        return myUseLeftYAxis;
    }


    public void setUsedYAxis(boolean useLeftYAxis) {
        myUseLeftYAxis = useLeftYAxis;
    }


    public ChartConstants.GraphType getGraphType() {
        return myGraphType;
    }


    public void setGraphType(ChartConstants.GraphType graphType) {
        // A null type throws NullPointerException at the equals call, not the
        // IllegalArgumentException below.
        boolean found = false;
        ChartConstants.GraphType[] graphTypes = ChartConstants.GraphType.values();
        for (ChartConstants.GraphType type : graphTypes) {
            if (graphType.equals(type)) {
                found = true;
                break;
            }
        }

        if (!found) {
            throw new IllegalArgumentException("Unsupported graph type: " + graphType);
        }

        myGraphType = graphType;
    }


    public Color getGraphColor() {
        return myGraphColor;
    }


    public void setGraphColor(Color graphColor) {
        myGraphColor = graphColor;
    }


    public boolean isPaintableThreshold() {
        // Only a single Number counts as paintable; a per-sample Object[] or a Date threshold
        // gives false.
        return (myThresholdValue instanceof Number);
    }


    public Object getThresholdValue() {
        return myThresholdValue;
    }


    /**
     * @param thresholdValue
     *            should be a number or an Object[] of the same length as the
     *            graph values
     */
    public void setThresholdValue(Object thresholdValue) {
        // A per-sample array needs one entry per value row, for example 5 thresholds for 5
        // samples; any other object, null included, is stored as it is.
        if ((thresholdValue instanceof Object[]) && ((Object[]) thresholdValue).length != myGraphValues.length) {
            throw new IllegalArgumentException(
                    "Threshold value array must be of same size as the graph value array");
        }

        myThresholdValue = thresholdValue;
    }


    public Color getThresholdColor() {
        return myThresholdColor;
    }


    public void setThresholdColor(Color thresholdColor) {
        myThresholdColor = thresholdColor;
    }


    public Object[][] getGraphValues() {
        return myGraphValues;
    }


    public void setGraphValues(Object[][] graphValues) {
        myGraphValues = graphValues;

        // A null array keeps the previous cached density. Otherwise the cache is reset, and column
        // graphs recompute it here while other types wait for getSampleDensityOnXAxis.
        if (myGraphValues != null) {
            mySampleValueDensity = VALUE_DENSITY_NOT_CALCULATED;
            if (myGraphType.equals(ChartConstants.GraphType.COLUMN)) {
                calculateSampleDensityOnXAxis();
            }
        }
    }


    public boolean isGraphShown() {
        return myIsGraphShown;
    }


    public void setGraphShown(boolean isGraphShown) {
        myIsGraphShown = isGraphShown;
    }


    public void setToolTipText(String toolTipText) {
        myToolTipText = toolTipText;
    }


    public String getToolTipText() {
        return myToolTipText;
    }


    public void setUserObject(Object userObject) {
        myUserObject = userObject;
    }


    public Object getUserObject() {
        return myUserObject;
    }


    public boolean isValueOverThreshold(Object value, int valueIndex, GraphView graphView) {
        // Without a threshold nothing counts as over it; with a per-sample array, the entry at
        // valueIndex is used.
        if (myThresholdValue != null) {
            Object usedThresholdValue;

            if (myThresholdValue instanceof Object[]) {
                usedThresholdValue = ((Object[]) myThresholdValue)[valueIndex];
            } else {
                usedThresholdValue = myThresholdValue;
            }

            if (usedThresholdValue instanceof Number) {
                // Over means strictly greater: a threshold of 10 and a value of 12 give 10 - 12 =
                // -2 < 0, so the result is true, while a value of 10 gives 0 and false. Dates
                // compare the same way by their millisecond time.
                return ((Number) usedThresholdValue).doubleValue() - ((Number) value).doubleValue() < 0;
            } else if (usedThresholdValue instanceof Date) {
                return ((Date) usedThresholdValue).getTime() - ((Date) value).getTime() < 0;
            } else {
                // Any other type is compared by the positions graphView reports on this graph's y
                // axis, and the value counts as over when its position is smaller than the
                // threshold's.
                return (graphView.getYAxisPositionForValue(value, myUseLeftYAxis) <
                        graphView.getYAxisPositionForValue(usedThresholdValue, myUseLeftYAxis));
            }
        }

        return false;
    }


    public double getSampleDensityOnXAxis() {
        // With exactly one number or date sample, the scan returns the not-calculated marker, so
        // every call repeats the calculation and returns -999.
        if (mySampleValueDensity == VALUE_DENSITY_NOT_CALCULATED) {
            calculateSampleDensityOnXAxis();
        }
        return mySampleValueDensity;
    }


    private void calculateSampleDensityOnXAxis() {
        Object xValue = null;
        // Only the first sample's x value decides how every row is read; later rows are cast to
        // the same type.
        if (myGraphValues.length > 0) {
            xValue = myGraphValues[0][0];
        }

        if (xValue instanceof Number) {
            mySampleValueDensity = getSampleDensityForNumber();
        } else if (xValue instanceof Date) {
            mySampleValueDensity = getSampleDensityForDate();
        } else {
            mySampleValueDensity = VALUE_DIFFERENCE_CONSTANT;
        }
    }


    private double getSampleDensityForNumber() {
        double minimumValue = VALUE_DENSITY_NOT_CALCULATED;
        double difference = VALUE_DENSITY_NOT_CALCULATED;

        // Scans each neighbouring pair for the smallest absolute gap; for x values 1, 4, 6 the
        // gaps are 3 and 2, giving 2.0. The marker test makes sure the first gap is always taken.
        for (int i = 0; i + 1 < myGraphValues.length; i++) {
            double value = ((Number) myGraphValues[i][0]).doubleValue();
            difference = Math.abs(((Number) myGraphValues[i + 1][0]).doubleValue() -
                    value);
            if (minimumValue == VALUE_DENSITY_NOT_CALCULATED ||
                    difference < minimumValue) {
                minimumValue = difference;
            }
        }

        return minimumValue;
    }


    private double getSampleDensityForDate() {
        double minimumValue = VALUE_DENSITY_NOT_CALCULATED;
        double difference = VALUE_DENSITY_NOT_CALCULATED;

        // Runs the same scan over Date x values in milliseconds, so samples one minute apart give
        // 60000. Each new minimum logs the earlier date and its index at debug level.
        for (int i = 0; i + 1 < myGraphValues.length; i++) {
            long value = ((Date) myGraphValues[i][0]).getTime();
            difference = Math.abs(((Date) myGraphValues[i + 1][0]).getTime() -
                    value);
            if (minimumValue == VALUE_DENSITY_NOT_CALCULATED ||
                    difference < minimumValue) {
                minimumValue = difference;
                Logger.getLogger(getClass()).debug((Date) myGraphValues[i][0]);
                Logger.getLogger(getClass()).debug(i);
            }
        }

        return minimumValue;
    }
}
