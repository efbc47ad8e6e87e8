package com.nokia.widgets.chart.renderers;

import com.nokia.laf.util.NetUtils;
import com.nokia.widgets.chart.Axis;
import com.nokia.widgets.chart.GraphArea;
import com.nokia.widgets.chart.data.XYPair;
import com.nokia.widgets.chart.data.XYSeries;

import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Polygon;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Draws the series on top of each other: each series is the area between the running totals of the
 * series before it and those totals plus its own values (at each x value), so the top edge of the
 * last series shows the sum of all.
 */
public class CascadedAreaGraphRenderer extends StackedAreaGraphRenderer {

    /** The sum of the y values of all series at the x value, per x value in the order met. */
    protected static Map<Object, Double> totals(List<XYSeries> series) {
        Map<Object, Double> totals = new HashMap<Object, Double>();
        for (XYSeries s : series) {
            for (XYPair pair : s.getXYPairs()) {
                if (LineGraphRenderer.isDrawn(pair) && pair.getY() instanceof Number) {
                    Double old = totals.get(pair.getX());
                    totals.put(pair.getX(), (old == null ? 0 : old) + ((Number) pair.getY()).doubleValue());
                }
            }
        }
        return totals;
    }

    /** The left axis reaches up to the highest total (a value list axis is kept). */
    public void setAxisMaxValue(List<XYSeries> series) {
        Axis axis = myChart.getAxis(0);
        if (axis == null || axis.getValues() != null) {
            return;
        }
        double highest = 0;
        for (Double total : totals(series).values()) {
            highest = Math.max(highest, total);
        }
        if (!(axis.getMaxValue() instanceof Number) || ((Number) axis.getMaxValue()).doubleValue() < highest) {
            axis.setMaxValue(Double.valueOf(highest));
        }
    }

    public void paintGraphs(List<XYSeries> series, Graphics2D g, GraphArea graphArea) {
        myXYSeriesToValuePoints.clear();
        paintHighLightData(graphArea);
        Object oldAa = NetUtils.antiAliasingOn(g);
        Map<Object, Double> base = new HashMap<Object, Double>();
        for (XYSeries s : series) {
            List<Point> top = new ArrayList<Point>();
            List<Point> bottom = new ArrayList<Point>();
            for (XYPair pair : s.getXYPairs()) {
                if (!LineGraphRenderer.isDrawn(pair) || !(pair.getY() instanceof Number)) {
                    top.add(null);
                    continue;
                }
                double below = base.containsKey(pair.getX()) ? base.get(pair.getX()) : 0;
                double above = below + ((Number) pair.getY()).doubleValue();
                base.put(pair.getX(), above);
                int x = (int) graphArea.getXAxisPositionForValue(pair.getX());
                top.add(new Point(x, (int) LineGraphRenderer.yPosition(s, Double.valueOf(above), graphArea)));
                bottom.add(new Point(x, (int) LineGraphRenderer.yPosition(s, Double.valueOf(below), graphArea)));
            }
            Polygon area = new Polygon();
            for (Point p : top) {
                if (p != null) {
                    area.addPoint(p.x, p.y);
                }
            }
            for (int i = bottom.size() - 1; i >= 0; i--) {
                area.addPoint(bottom.get(i).x, bottom.get(i).y);
            }
            g.setColor(s.getColor());
            g.fill(area);
            if (hasTooltips()) {
                graphArea.addToolTip(area, s.getToolTipText() != null ? s.getToolTipText() : s.getName());
            }
            myXYSeriesToValuePoints.put(s, top);
        }
        NetUtils.setAntialiasing(g, oldAa);
        paintStaticValuePointLabel(series, g);
    }
}
