package com.nokia.widgets.chart;

import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.Rectangle;

/**
 * This interface is used to render the legend components. Different
 * implementations of this interface can be used to customize behavior of the
 * legend box. This can be used to render any component in the legend box.
 */
public interface LegendAreaRenderer {

    /**
     * Paints the legend area according to the given data objects and legend
     * area.
     *
     * @param g
     *            the graphics which is used by the caller to paint legends on.
     * @param area
     *            the area which is used for painting by the legend area
     *            renderer.
     * @param chart
     *            the chart which is used by the caller.
     * @param dataObject
     *            the object which is to be rendered.
     * @param seriesName
     *            the Series to which the data object is to be painted.
     *
     */
    public void paintLegendArea(Graphics2D g, Rectangle area, Chart chart,
            Object dataObject, String seriesName);

    /**
     * Returns the bounds of the legend area according to the given data objects
     * area.
     *
     *
     * @param maxArea
     *            the maximum area available to the renderer.
     * @param dataObject
     *            the object which is be rendered.
     * @param fontMetrics
     *            the font metrics.
     * @return the bounds
     */
    public Rectangle getBounds(Rectangle maxArea, Object dataObject,
            FontMetrics fontMetrics);

    /**
     * Can be used to determine if the data object is valid for this renderer.
     *
     *
     * @param dataObject
     *            the object to test.
     * @return <code>true</code> if valid <code>false</code> otherwise.
     */
    public boolean isValidDataObject(Object dataObject);
}
