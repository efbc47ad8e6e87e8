package com.nokia.widgets.chart.renderers;

import com.nokia.widgets.chart.Chart;
import com.nokia.widgets.chart.GraphArea;
import com.nokia.widgets.chart.data.XYPair;
import com.nokia.widgets.chart.data.XYSeries;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Point;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Draws the columns of the series side by side: at each x value the column group is split into
 * one column per series, in the order of the series, each from value 0 to its value.
 */
public class ClusteredColumnGraphRenderer extends AbstractColumnGraphRenderer {

    public void init(Chart chart) {
        super.init(chart);
        myDrawPriority = 4;
    }

    public void paintGraphs(List<XYSeries> series, Graphics2D g, GraphArea graphArea) {
        // The value points are rebuilt on every paint, so series from an earlier paint do not
        // remain.
        myXYSeriesToValuePoints.clear();
        paintHighLightData(graphArea);
        // An x value shared by several series is counted once, and first-seen order is kept
        // because the width comes from consecutive distances in that order.
        Set<Object> xValues = new LinkedHashSet<Object>();
        for (XYSeries s : series) {
            xValues.addAll(s.getXValues());
        }
        double groupWidth = getPreferredColumnWidth(xValues.toArray(), graphArea);
        // The max guards against dividing by zero on an empty series list. A group of 70 px with 2
        // series gives 35 px per column.
        double width = groupWidth / Math.max(1, series.size());
        Color border = (Color) myChart.getProperty("columnbordercolor");
        for (int i = 0; i < series.size(); i++) {
            XYSeries s = series.get(i);
            // Columns run between the position of value 0 on the series' own axis and the value,
            // so negative values grow the other way.
            double origin = LineGraphRenderer.yPosition(s, Double.valueOf(0), graphArea);
            List<Point> points = new ArrayList<Point>();
            for (XYPair pair : s.getXYPairs()) {
                if (!LineGraphRenderer.isDrawn(pair)) {
                    // The null keeps the points list aligned index by index with the pairs.
                    points.add(null);
                    continue;
                }
                // The group is centred on the x position, and series i takes the i-th slot. For x
                // 100, group 70, width 35: series 0 starts at 65 and series 1 at 100.
                double x = graphArea.getXAxisPositionForValue(pair.getX()) - groupWidth / 2 + i * width;
                double y = LineGraphRenderer.yPosition(s, pair.getY(), graphArea);
                Rectangle2D.Double column = new Rectangle2D.Double(x, Math.min(y, origin), width,
                        Math.abs(origin - y));
                g.setColor(s.getColor());
                g.fill(column);
                if (border != null) {
                    g.setColor(border);
                    g.draw(column);
                }
                if (hasTooltips()) {
                    graphArea.addToolTip(column, myTooltipFormatter.createTooltipText(pair, s.getUseLeftYAxis(), null));
                }
                // The point is the column's left edge at the value's height.
                points.add(new Point((int) x, (int) y));
            }
            myXYSeriesToValuePoints.put(s, points);
        }
        paintStaticValuePointLabel(series, g);
    }

    /** A bar in the series colour, half the image high. */
    public Image getLegendBoxImage(XYSeries series, Dimension size) {
        BufferedImage img = new BufferedImage(size.width, size.height, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = img.createGraphics();
        g.setColor(series.getColor());
        g.fillRect(0, size.height / 4, size.width, size.height / 2);
        g.dispose();
        return img;
    }
}
