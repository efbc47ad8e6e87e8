package com.nokia.widgets.chart.renderers;

import com.nokia.laf.util.NetUtils;
import com.nokia.widgets.chart.Chart;
import com.nokia.widgets.chart.ChartConstants;
import com.nokia.widgets.chart.GraphArea;
import com.nokia.widgets.chart.data.XYPair;
import com.nokia.widgets.chart.data.XYSeries;

import java.awt.BasicStroke;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Point;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.awt.Stroke;
import java.awt.geom.Path2D;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;

/**
 * Draws each series as a line through its values, with a marker on each value (unless the chart
 * property "showValueMarkers" is false). A value that is not defined or not shown breaks the line.
 */
public class LineGraphRenderer extends AbstractBaseGraphRenderer {

    protected static final int MARKER_SIZE = 6;

    public void init(Chart chart) {
        super.init(chart);
        myDrawPriority = 5;
    }

    /** Whether the pair has a value to draw. */
    protected static boolean isDrawn(XYPair pair) {
        Object y = pair.getY();
        if (y == null) {
            return false;
        }
        if (y instanceof Number) {
            double value = ((Number) y).doubleValue();
            // Either marker value hides the pair. A non-number y is always drawn.
            return value != ChartConstants.VALUE_NOT_SHOWN && value != ChartConstants.VALUE_NOT_DEFINED.doubleValue();
        }
        return true;
    }

    protected static double yPosition(XYSeries series, Object value, GraphArea graphArea) {
        // Each series is placed on the left or right y axis as it chooses.
        return series.getUseLeftYAxis() ? graphArea.getLeftYAxisPositionForValue(value)
                : graphArea.getRightYAxisPositionForValue(value);
    }

    protected float getLineWidth() {
        Object width = myChart.getProperty("linewidth");
        // A missing or non-number property gives 2.
        return width instanceof Number ? ((Number) width).floatValue() : 2f;
    }

    public void paintGraphs(List<XYSeries> series, Graphics2D g, GraphArea graphArea) {
        myXYSeriesToValuePoints.clear();
        paintHighLightData(graphArea);
        // The old antialiasing and stroke are restored after the loop, so painting that later uses
        // this Graphics2D is not affected.
        Object oldAa = NetUtils.antiAliasingOn(g);
        Stroke oldStroke = g.getStroke();
        g.setStroke(new BasicStroke(getLineWidth(), BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
        // Markers show unless the property is exactly Boolean.FALSE, so a missing property means
        // they are shown.
        boolean markers = !Boolean.FALSE.equals(myChart.getProperty("showValueMarkers"));
        for (XYSeries s : series) {
            List<Point> points = new ArrayList<Point>();
            Path2D.Double line = new Path2D.Double();
            boolean connected = false;
            g.setColor(s.getColor());
            for (XYPair pair : s.getXYPairs()) {
                if (!isDrawn(pair)) {
                    // A gap ends the segment, and the next drawn value starts a new subpath with
                    // moveTo instead of joining across the gap.
                    connected = false;
                    // The null keeps the points list aligned with the pairs.
                    points.add(null);
                    continue;
                }
                double x = graphArea.getXAxisPositionForValue(pair.getX());
                double y = yPosition(s, pair.getY(), graphArea);
                if (connected) {
                    line.lineTo(x, y);
                } else {
                    line.moveTo(x, y);
                    connected = true;
                }
                Point point = new Point((int) x, (int) y);
                points.add(point);
                if (hasTooltips()) {
                    // The tooltip hotspot is a 12 x 12 square centred on the point, twice the
                    // marker size.
                    graphArea.addToolTip(new Rectangle(point.x - MARKER_SIZE, point.y - MARKER_SIZE, 2 * MARKER_SIZE,
                            2 * MARKER_SIZE), myTooltipFormatter.createTooltipText(pair, s.getUseLeftYAxis(), null));
                }
            }
            // The line is drawn before the markers so the markers sit on top of it.
            g.draw(line);
            if (markers) {
                for (Point point : points) {
                    if (point != null) {
                        paintMarker(g, point, s.getValueMarkerType());
                    }
                }
            }
            myXYSeriesToValuePoints.put(s, points);
        }
        g.setStroke(oldStroke);
        NetUtils.setAntialiasing(g, oldAa);
        // Labels are painted after the stroke is restored, so the line stroke does not reach them.
        paintStaticValuePointLabel(series, g);
    }

    protected void paintMarker(Graphics2D g, Point p, ChartConstants.ValueMarkerType type) {
        // With h = 3 every marker is 6 x 6 and centred on the point. The triangle's apex is at y -
        // h, so it points up.
        int h = MARKER_SIZE / 2;
        if (type == ChartConstants.ValueMarkerType.SQUARE) {
            g.fillRect(p.x - h, p.y - h, MARKER_SIZE, MARKER_SIZE);
        } else if (type == ChartConstants.ValueMarkerType.TRIANGLE) {
            g.fillPolygon(new Polygon(new int[] {p.x - h, p.x, p.x + h}, new int[] {p.y + h, p.y - h, p.y + h}, 3));
        } else {
            // Any other type, null included, gives a circle.
            g.fillOval(p.x - h, p.y - h, MARKER_SIZE, MARKER_SIZE);
        }
    }

    /** A short line in the series colour across the middle of the image. */
    public Image getLegendBoxImage(XYSeries series, Dimension size) {
        BufferedImage img = new BufferedImage(size.width, size.height, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = img.createGraphics();
        g.setColor(series.getColor());
        g.setStroke(new BasicStroke(2f));
        g.drawLine(0, size.height / 2, size.width, size.height / 2);
        g.dispose();
        return img;
    }
}
