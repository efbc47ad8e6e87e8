package com.nokia.widgets.chart;

import com.nokia.widgets.chart.data.XYPair;

import java.awt.Graphics2D;

/**
 * The interface is to render value point label on the chart.
 */
public interface ValuePointRenderer {

    /**
     * Paints the value point label on the given graphics.
     *
     * @param pair the XYPair which contains the value to be rendered
     * @param g the Graphics2D
     * @param graphWidth the graph width
     * @param graphHeight the graph height
     * @param model the ValuePointModel contains the model data for rendering, including:
     *      font, location, color, rotation, and transformation.
     */
    public void paintValuePointLabel(XYPair pair, Graphics2D g, int graphWidth,
            int graphHeight, ValuePointModel model);
}
