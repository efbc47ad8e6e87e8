package com.nokia.widgets.chart;

import java.awt.Rectangle;
import java.awt.Shape;

/**
 * The GraphArea interface contains information about the graph bounds of
 * the chart. It also enables addition of tool tips to the current graph.
 */
public interface GraphArea {

    /**
     * Gets the Bounds of the GraphArea
     *
     * @return Current Bounds of the GraphArea
     */
    Rectangle getBounds();
    /**
     * Computes the X-value of an <code>XYPair</code> for an axis position.
     *
     * @param val X-axis value
     * @return the x position where the chart series point will be mapped.
     */
    double getXAxisPositionForValue(Object val);

    /**
     * Computes the Left vertical axis Y-value of an <code>XYPair</code>
     *
     * @param val Y-axis value
     * @return the y position where the chart series point will be mapped.
     */
    double getLeftYAxisPositionForValue(Object val);

    /**
     * Computes the Right vertical axis Y-value of an <code>XYPair</code>
     *
     * @param val Y-axis value
     * @return the y position where the chart series point will be mapped.
     */
    double getRightYAxisPositionForValue(Object val);

    /**
     * Gets the graph x-axis starting position, not considering drawing the
     * graph border.
     *
     * @return the x-axis starting position
     */
    double getAdjustedGraphXStart();

    /**
     * Gets the graph x-axis ending position, not considering drawing the graph
     * border.
     *
     * @return the x-axis ending pixel position
     */
    double getAdjustedGraphXEnd();

    /**
     * Adds a tooltip for the shape.
     *
     * @param shape
     *            the area on the screen where the tooltip will be installed.
     * @param toolTipText
     *            the exact text to be displayed when a tooltip is being shown.
     */
    void addToolTip(Shape shape, String toolTipText);

    /**
     * Adds a highlight tooltip in the location specified.
     *
     * @param xValue
     *            X-Axis value corresponding to the tool tip.
     * @param yValue
     *            Y-Axis value corresponding to the tool tip.
     * @param toolTipText
     *            the exact text to be displayed when the mouse is moved.
     */
    void addHighlightToolTip(Object xValue, Object yValue, String toolTipText);

    /**
     * This method can be used to remove all tooltips currently associated with
     * the graph.
     */
    void removeToolTips();
}
