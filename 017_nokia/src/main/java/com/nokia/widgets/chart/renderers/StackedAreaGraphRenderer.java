package com.nokia.widgets.chart.renderers;

import com.nokia.laf.util.NetUtils;
import com.nokia.widgets.chart.Chart;
import com.nokia.widgets.chart.GraphArea;
import com.nokia.widgets.chart.data.XYPair;
import com.nokia.widgets.chart.data.XYSeries;

import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Point;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;

/**
 * Draws each series as an area between its values and the bottom of the graph; series drawn later
 * cover the earlier ones. With the chart property "paintOutline" the edge of each area is drawn in
 * the series' second (gradient) colour.
 */
public class StackedAreaGraphRenderer extends AbstractBaseGraphRenderer {

    public void init(Chart chart) {
        super.init(chart);
        myDrawPriority = 2;
    }

    /** The area of the series: its drawn values, closed along the bottom of the graph. */
    protected Polygon createArea(XYSeries series, GraphArea graphArea, List<Point> points) {
        Polygon area = new Polygon();
        Rectangle bounds = graphArea.getBounds();
        // This is the bottom edge of the graph area in pixels.
        int bottom = bounds.y + bounds.height;
        for (XYPair pair : series.getXYPairs()) {
            if (!LineGraphRenderer.isDrawn(pair)) {
                // The null keeps the points list aligned with the pairs. The area itself is not
                // broken here but spans straight over undrawn values.
                points.add(null);
                continue;
            }
            int x = (int) graphArea.getXAxisPositionForValue(pair.getX());
            int y = (int) LineGraphRenderer.yPosition(series, pair.getY(), graphArea);
            if (area.npoints == 0) {
                // The first drawn value opens the polygon at the bottom, under its own x.
                area.addPoint(x, bottom);
            }
            area.addPoint(x, y);
            points.add(new Point(x, y));
        }
        if (area.npoints > 0) {
            // This closes the polygon down to the bottom under the last drawn value. Values at x
            // 10 and 50 give (10,bottom), (10,y1), (50,y2), (50,bottom). With no drawn value the
            // polygon stays empty.
            area.addPoint(area.xpoints[area.npoints - 1], bottom);
        }
        return area;
    }

    public void paintGraphs(List<XYSeries> series, Graphics2D g, GraphArea graphArea) {
        myXYSeriesToValuePoints.clear();
        paintHighLightData(graphArea);
        Object oldAa = NetUtils.antiAliasingOn(g);
        boolean outline = Boolean.TRUE.equals(myChart.getProperty("paintOutline"));
        for (XYSeries s : series) {
            List<Point> points = new ArrayList<Point>();
            Polygon area = createArea(s, graphArea, points);
            g.setColor(s.getColor());
            g.fill(area);
            // The outline needs the property to be exactly TRUE and a gradient colour to be set.
            if (outline && s.getGradientColor() != null) {
                g.setColor(s.getGradientColor());
                g.draw(area);
            }
            if (hasTooltips()) {
                // The whole area is the hotspot. Its text falls back to the series name when no
                // tooltip text is set.
                graphArea.addToolTip(area, s.getToolTipText() != null ? s.getToolTipText() : s.getName());
            }
            myXYSeriesToValuePoints.put(s, points);
        }
        NetUtils.setAntialiasing(g, oldAa);
        paintStaticValuePointLabel(series, g);
    }

    /** A box filled with the series colour. */
    public Image getLegendBoxImage(XYSeries series, Dimension size) {
        BufferedImage img = new BufferedImage(size.width, size.height, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = img.createGraphics();
        g.setColor(series.getColor());
        g.fillRect(0, 0, size.width, size.height);
        g.dispose();
        return img;
    }
}
