package com.nokia.widgets.chart;

import com.nokia.widgets.chart.data.XYSeries;

import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Image;
import java.util.List;

/**
 * This interface is used to render the graph paths.  Different implementations
 * can be provided to the Chart to render different types of graphs.
 */
public interface GraphRenderer {

    /**
     * Initializes the renderer.  Allows widget to perform any initialization
     * needed the renderer.
     *
     * @param view the view used to render the graph
     */
    public void init(Chart view);

    /**
     * A renderer is responsible for setting the max value of the axis it uses.  This
     * is to accommodate different drawings that may not draw all the way to the end
     * of the axis.
     *
     * @param series The <code>XYSeries</code> the renderer will map to the graph.
     */
    public void setAxisMaxValue(List<XYSeries> series);

    /**
     * Draws the graph that is represented by the series data.
     *
     * @param series The <code>XYSeries</code> the renderer will map to the graph.
     * @param g the graphics where the renderer will draw the graph
     * @param graphArea The location and bounds of the graph to be drawn
     */
    public void paintGraphs(List<XYSeries> series, Graphics2D g, GraphArea graphArea);

    /**
     * Draws the thresholds lines that are specified for any series.
     *
     * @param series The <code>XYSeries</code> the renderer will map to the graph.
     * @param g the graphics where the renderer will draw the graph
     * @param graphArea The location and bounds of the graph
     */
    public void paintThresholds(List<XYSeries> series, Graphics2D g, GraphArea graphArea);

    /**
     * Returns an image to be used as an icon for the legend box component.
     *
     * @param series The <code>XYSeries</code> to be used to build the image.
     * @param iconSize The size of the image to be returned.
     */
    Image getLegendBoxImage(XYSeries series, Dimension iconSize);
}
