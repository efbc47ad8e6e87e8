package com.nokia.widgets.chart.renderers;

import com.nokia.widgets.chart.GraphArea;

/**
 * The base of the column graph renderers.
 */
public abstract class AbstractColumnGraphRenderer extends AbstractBaseGraphRenderer {

    /** The share of the space between two x values that a column (group) takes. */
    protected static final double COLUMN_FILL = 0.7;

    /**
     * The width of a column: a share of the smallest distance between the positions of the x
     * values (of the graph width when there is one value only).
     */
    protected double getPreferredColumnWidth(Object[] xValues, GraphArea graphArea) {
        double width = graphArea.getBounds().getWidth();
        if (xValues.length < 2) {
            // With fewer than two x values there is no distance to measure, so half the graph
            // width is used: 400 px wide gives 400 * 0.7 / 2 = 140 px.
            return width * COLUMN_FILL / 2;
        }
        double smallest = width;
        double previous = graphArea.getXAxisPositionForValue(xValues[0]);
        for (int i = 1; i < xValues.length; i++) {
            double position = graphArea.getXAxisPositionForValue(xValues[i]);
            double distance = Math.abs(position - previous);
            // Equal positions are skipped so repeated x values can't shrink the column to zero.
            // Distances are taken in the given order, not sorted. Positions 10, 60, 90 give 30, so
            // 21 px.
            if (distance > 0 && distance < smallest) {
                smallest = distance;
            }
            previous = position;
        }
        return smallest * COLUMN_FILL;
    }
}
