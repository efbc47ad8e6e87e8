package com.nokia.widgets.chart.impl;

import com.nokia.widgets.chart.GraphRenderer;
import com.nokia.widgets.chart.ValuePointModel;
import com.nokia.widgets.chart.data.CompositeXYSeries;
import com.nokia.widgets.chart.data.XYPair;
import com.nokia.widgets.chart.data.XYSeries;
import com.nokia.widgets.util.NSNColors;

import java.awt.Color;
import java.util.Date;
import java.util.List;
import java.util.Map;

import javax.swing.Icon;

/**
 * Contains information about graph values, color, name etc.
 */
public class GraphModel {

    /**
     * Column of the X value in each row of a graph values array.
     */
    public final static int X_AXIS_VALUE_INDEX = 0;

    /**
     * Column of the Y value in each row of a graph values array.
     */
    public final static int Y_AXIS_VALUE_INDEX = 1;

    /**
     * Each row of a graph values array holds exactly one X and one Y.
     */
    private static final int GRAPH_VALUE_DIMENSION = 2;

    private static final Color DEFAULT_GRAPH_COLOR = NSNColors.getOrange();

    /**
     * Holds the graph values and mirrors most settings of this model; the setters keep both in
     * step.
     */
    private XYSeries myXYSeries;

    private boolean myUseLeftYAxis;

    private Color myGraphColor;

    private Color myGraphGradientColor;

    private String myGraphName;

    private Object myThresholdValue;

    private Color myThresholdColor;

    private String myToolTipText;

    private Object myUserObject;

    private boolean myIsGraphShown;

    private int myMarkerType;

    private GraphRenderer myGraphRenderer;

    private ValuePointModel myValuePointModel;

    protected Icon myGraphCustomValueMarker;

    protected Map<Object, Icon> myGraphCustomValueMarkerForSpecValue;

    /**
     * To create a graph values array from some X values and some Y values
     * 
     * @param xAxisValue The X values. Values in X and Y values arrays are
     *        grouped to values: ((x1,y1),(x2,y2)). Note that X and Y values must
     *        have same amount of values.
     * @param yAxisValue the Y values
     * @return a graph value array
     */
    public static Object[][] createGraphValuesArray(final List xAxisValue, final List yAxisValue) {
        // The list order is kept, so x and y lists must be in matching order.
        return createGraphValuesArray(xAxisValue.toArray(), yAxisValue.toArray());
    }

    /**
     * To create a graph values array from some X values and some Y values
     * 
     * @param xAxisValue The X values. Values in X and Y values arrays are
     *        grouped to values: ((x1,y1),(x2,y2)). Note that X and Y values must
     *        have same amount of values.
     * @param yAxisValue the Y values
     * @return a graph value array
     */
    public static Object[][] createGraphValuesArray(final Object[] xAxisValue,
            final Object[] yAxisValue) {
        // Unequal lengths are rejected rather than truncated.
        if (xAxisValue.length != yAxisValue.length) {
            throw new IllegalArgumentException("X and Y axis must have same amount of samples");
        }

        // Builds one row per sample, e.g. x = [1, 2] and y = [5, 7] give [[1, 5], [2, 7]].
        final Object[][] graphValues = new Object[xAxisValue.length][GRAPH_VALUE_DIMENSION];
        for (int i = 0; i < xAxisValue.length; i++) {
            graphValues[i][X_AXIS_VALUE_INDEX] = xAxisValue[i];
            graphValues[i][Y_AXIS_VALUE_INDEX] = yAxisValue[i];
        }
        return graphValues;
    }

    /**
     * An all arguments constructor with graph color
     */
    public GraphModel(final Object[][] graphValues, final boolean useLeftYAxis,
            final GraphRenderer renderer, final Color graphColor, final String graphName,
            final Object thresholdValue, final Color thresholdColor, final Object userObject) {

        // The graph color is also used as the gradient color, so the graph has no visible
        // gradient.
        this(graphValues, useLeftYAxis, renderer, graphColor, graphColor, graphName,
                thresholdValue, thresholdColor, userObject);

    }

    /**
     * An all arguments constructor with separate graph and graph gradient
     * colors
     */
    public GraphModel(final Object[][] graphValues, final boolean useLeftYAxis,
            final GraphRenderer renderer, final Color graphColor, final Color gradientColor,
            final String graphName, final Object thresholdValue, final Color thresholdColor,
            final Object userObject) {

        // Graph algorithm renderer
        setGraphRenderer(renderer);

        // Graph color
        myGraphColor = graphColor;

        // Graph gradient color
        myGraphGradientColor = gradientColor;

        // Use left or right Y axis
        myUseLeftYAxis = useLeftYAxis;

        // Graph name
        myGraphName = graphName;

        // Graph threshold object
        setThresholdValue(thresholdValue);

        // Graph threshold color
        myThresholdColor = thresholdColor;

        // Graph user object
        myUserObject = userObject;

        // Is graph showed
        myIsGraphShown = true;

        // Graph values
        setGraphValues(graphValues);
    }

    /**
     * An all arguments constructor with tool tip text and graph color
     */
    public GraphModel(final Object[][] graphValues, final boolean useLeftYAxis,
            final GraphRenderer renderer, final Color graphColor, final String graphName,
            final Object thresholdValue, final Color thresholdColor, final String toolTip,
            final Object userObject) {

        // The tooltip is set after the delegate constructor has built the series, so it reaches
        // the model but not the series.
        this(graphValues, useLeftYAxis, renderer, graphColor, graphColor, graphName,
                thresholdValue, thresholdColor, userObject);
        myToolTipText = toolTip;

    }

    /**
     * An all arguments constructor with tool tip text and separate graph and
     * graph gradient colors
     */
    public GraphModel(final Object[][] graphValues, final boolean useLeftYAxis,
            final GraphRenderer renderer, final Color graphColor, final Color gradientColor,
            final String graphName, final Object thresholdValue, final Color thresholdColor,
            final String toolTip, final Object userObject) {

        // As above, the tooltip is stored only in the model, not copied into the series.
        this(graphValues, useLeftYAxis, renderer, graphColor, gradientColor, graphName,
                thresholdValue, thresholdColor, userObject);
        myToolTipText = toolTip;

    }

    /**
     * A minimal constructor
     * 
     * @param xySeries The series containing the graph values and settings.
     * @param useLeftYAxis True if left Y axis is used, otherwise false for
     *        right.
     * @param renderer the rendering algorithm
     */
    public GraphModel(final XYSeries xySeries, final boolean useLeftYAxis,
            final GraphRenderer renderer) {

        // XYSeries containing these graph values
        myXYSeries = xySeries;

        // Graph algorithm renderer
        setGraphRenderer(renderer);

        // Graph color
        myGraphColor = (xySeries.getColor() != null) ? xySeries.getColor() : DEFAULT_GRAPH_COLOR;

        // Graph gradient color
        setGraphGradientColor((xySeries.getGradientColor() == null) ? getGraphColor().brighter()
                : xySeries.getGradientColor());

        // Use left or right Y axis
        myUseLeftYAxis = useLeftYAxis;
        // Copies the axis choice back into the series so both agree.
        myXYSeries.setUseLeftYAxis(useLeftYAxis);

        // Graph name
        myGraphName = xySeries.getName();

        // Graph threshold object
        setThresholdValue(xySeries.getThresholdValue());

        // Graph threshold color
        myThresholdColor = xySeries.getThresholdColor();

        // Graph tool tip text
        myToolTipText = xySeries.getToolTipText();

        // Graph user object
        myUserObject = xySeries.getUserObject();

        // Is graph showed
        myIsGraphShown = true;

        // How markers are used
        setValuePointModel(xySeries.getValuePointModel());
        // Also stored on the series, which already exists at this point.
        setValueMarkerType(xySeries.getValueMarkerType());

        // Writes the resolved colors back, so a series without a color gets the default orange and
        // a brighter gradient.
        myXYSeries.setColor(myGraphColor, myGraphGradientColor);

        myGraphCustomValueMarker = xySeries.getCustomValueMarker();
        myGraphCustomValueMarkerForSpecValue = xySeries.getCustomValueMarkerForSpecValue();
    }

    public String getGraphName() {
        return myGraphName;
    }

    public boolean getUseLeftYAxis() {
        return myUseLeftYAxis;
    }

    public void setUsedYAxis(final boolean useLeftYAxis) {
        if (myXYSeries != null) {
            myXYSeries.setUseLeftYAxis(useLeftYAxis);
        }
        myUseLeftYAxis = useLeftYAxis;
    }

    public GraphRenderer getGraphRenderer() {
        return myGraphRenderer;
    }

    /**
     * The renderer is passed on only to composite series; plain series keep no renderer.
     */
    public void setGraphRenderer(final GraphRenderer renderer) {
        if (myXYSeries instanceof CompositeXYSeries) {
            ((CompositeXYSeries) myXYSeries).setRenderer(renderer);
        }

        myGraphRenderer = renderer;
    }

    public Color getGraphColor() {
        return myGraphColor;
    }

    public void setGraphColor(final Color graphSolidColor) {
        if (myXYSeries != null) {
            myXYSeries.setColor(graphSolidColor);
        }
        myGraphColor = graphSolidColor;
    }

    public Color getGraphGradientColor() {
        return myGraphGradientColor;
    }

    public void setGraphGradientColor(final Color graphGradientColor) {
        if (myXYSeries != null) {
            myXYSeries.setGradientColor(graphGradientColor);
        }
        myGraphGradientColor = graphGradientColor;
    }

    /**
     * Returns if the system can paint the threshold line or not
     */
    public boolean isPaintableThreshold() {
        // Only a single Number can be drawn as a line; arrays, dates and other objects return
        // false.
        return myThresholdValue instanceof Number;
    }

    public Object getThresholdValue() {
        return myThresholdValue;
    }

    public void setThresholdValue(final Object threshold) {
        // A per-point threshold array needs one entry per XY pair.
        if (threshold instanceof Object[] && myXYSeries != null) {
            // Threshold value array must be of same size as the graph value
            // array
            if (((Object[]) threshold).length != myXYSeries.getXYPairsCount()) {
                throw new IllegalArgumentException(
                        "Threshold value array must be of same size as the graph value array");
            }
        }
        // Called from the constructors before the series exists, so the value is then kept only in
        // the model until setGraphValues copies it over.
        if (myXYSeries != null) {
            myXYSeries.setThresholdValue(threshold);
        }
        this.myThresholdValue = threshold;
    }

    public Color getThresholdColor() {
        return myThresholdColor;
    }

    public void setThresholdColor(final Color thresholdColor) {
        if (myXYSeries != null) {
            myXYSeries.setThresholdColor(thresholdColor);
        }
        this.myThresholdColor = thresholdColor;
    }

    public Object[][] getGraphValues() {
        // Builds a new array on every call, so editing the result does not change the graph.
        return createGraphValuesArray(myXYSeries.getXValues(), myXYSeries.getYValues());
    }

    /**
     * Pushes all stored settings into the series first, so a series created here carries them.
     */
    public void setGraphValues(final Object[][] graphValues) {

        if (myXYSeries == null) {
            myXYSeries = new XYSeries(myGraphName);
        }

        myXYSeries.setColor(myGraphColor, myGraphGradientColor);
        myXYSeries.setThresholdColor(myThresholdColor);
        myXYSeries.setToolTipText(myToolTipText);
        myXYSeries.setThresholdValue(myThresholdValue);
        myXYSeries.setUserObject(myUserObject);
        myXYSeries.setValueMarkerType(myMarkerType);
        myXYSeries.setUseLeftYAxis(myUseLeftYAxis);
        myXYSeries.setValuePointModel(myValuePointModel);
        myXYSeries.setCustomValueMarker(myGraphCustomValueMarker);
        myXYSeries.setCustomValueMarkerForSpecValue(myGraphCustomValueMarkerForSpecValue);

        // A null array keeps the settings push but adds no points.
        if (graphValues == null)
            return;

        for (int i = 0; i < graphValues.length; i++) {
            // Pairs are appended; points already in the series are kept.
            myXYSeries.addXYPair(new XYPair(graphValues[i][X_AXIS_VALUE_INDEX],
                    graphValues[i][Y_AXIS_VALUE_INDEX]));
        }

    }

    public boolean isGraphShown() {
        return myIsGraphShown;
    }

    public void setGraphShown(final boolean isShown) {
        this.myIsGraphShown = isShown;
    }

    public void setToolTipText(final String tooltip) {
        if (myXYSeries != null) {
            myXYSeries.setToolTipText(tooltip);
        }
        this.myToolTipText = tooltip;
    }

    public String getToolTipText() {
        return myToolTipText;
    }

    public void setUserObject(final Object userObject) {
        if (myXYSeries != null) {
            myXYSeries.setUserObject(userObject);
        }
        this.myUserObject = userObject;
    }

    /**
     * Returns the graph user object
     */
    public Object getUserObject() {
        return myUserObject;
    }

    /**
     * True when the value lies strictly above its threshold; equal values are not over.
     */
    public boolean isValueOverThreshold(final Object value, final int valueIndex,
            final GraphView graphView) {
        // No threshold means no value can be over it.
        if (myThresholdValue == null) {
            return false;
        }
        // Get threshold value
        final Object thresholdValue;
        if (myThresholdValue instanceof Object[]) {
            // With a per-point threshold array, valueIndex selects the entry and must be within
            // its length.
            thresholdValue = ((Object[]) myThresholdValue)[valueIndex];
        } else {
            thresholdValue = myThresholdValue;
        }
        // Is value over threshold
        if (thresholdValue instanceof Number) {
            // Number containing threshold value
            if ((((Number) thresholdValue).doubleValue() - ((Number) value).doubleValue()) < 0) {
                return true;
            }
        } else if (thresholdValue instanceof Date) {
            // Date containing threshold value
            if ((((Date) thresholdValue).getTime() - ((Date) value).getTime()) < 0) {
                return true;
            }
        } else {
            // Any other object is compared by its position on the Y axis
            final double yPosValue = graphView.getYAxisPositionForValue(value, myUseLeftYAxis);
            final double yPosThreshold = graphView.getYAxisPositionForValue(thresholdValue,
                    myUseLeftYAxis);
            // Y position of higher values is smaller (y axis starts from top
            // left corner)
            if (yPosValue < yPosThreshold) {
                return true;
            }
        }
        return false;
    }

    public int getValueMarkerType() {
        return myMarkerType;
    }

    public void setValueMarkerType(final int markerType) {
        if (myXYSeries != null) {
            myXYSeries.setValueMarkerType(markerType);
        }
        this.myMarkerType = markerType;
    }

    public void setValuePointModel(final ValuePointModel valuePointModel) {
        if (myXYSeries != null) {
            myXYSeries.setValuePointModel(valuePointModel);
        }
        myValuePointModel = valuePointModel;
    }

    public ValuePointModel getValuePointModel() {
        return myValuePointModel;
    }

    public XYSeries toSeries() {
        return myXYSeries;
    }

    public Icon getGraphCustomValueMarker() {
        return myGraphCustomValueMarker;
    }

    public void setGraphCustomValueMarker(final Icon graphCustomValueMarker) {
        if (myXYSeries != null) {
            myXYSeries.setCustomValueMarker(graphCustomValueMarker);
        }
        myGraphCustomValueMarker = graphCustomValueMarker;
    }

    public Map<Object, Icon> getGraphCustomValueMarkerForSpecValue() {
        return myGraphCustomValueMarkerForSpecValue;
    }

    public void setGraphCustomValueMarkerForSpecValue(
            final Map<Object, Icon> graphCustomValueMarkerForSpecValue) {
        if (myXYSeries != null) {
            myXYSeries.setCustomValueMarkerForSpecValue(graphCustomValueMarkerForSpecValue);
        }
        myGraphCustomValueMarkerForSpecValue = graphCustomValueMarkerForSpecValue;
    }
}
