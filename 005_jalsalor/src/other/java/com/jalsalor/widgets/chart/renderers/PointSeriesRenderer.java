/*
 * Draws each data series as connected pixel points with optional shaped markers and threshold
 * outlines, and highlights the stored point nearest the mouse. renderData sets up a stroke from a
 * chart property and calls drawSeries for every series. drawSeries maps values to pixels, draws
 * segments and markers, caches pixel points in seriesPoints and hover areas in pointsBySeries.
 * mouseMoved runs hit tests on those hover areas, and each HoverPoint keeps its last distance, so
 * the next renderData pass highlights whatever the latest mouse event left nearest. Chart settings
 * are looked up through KEYS, which a static block fills once with decode.
 */
package com.jalsalor.widgets.chart.renderers;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Point;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import com.jalsalor.laf.util.GraphicsUtil;
import com.jalsalor.widgets.chart.ChartConstants;
import com.jalsalor.widgets.chart.ChartCoordinates;
import com.jalsalor.widgets.chart.data.DataPoint;
import com.jalsalor.widgets.chart.data.DataSeries;
import com.jalsalor.widgets.util.DoubleUtil;

public class PointSeriesRenderer extends AbstractChartRenderer implements MouseMotionListener, MouseListener
{
    /**
     * Reused by drawLine for every segment, so drawing a series creates no new line objects.
     */
    private Line2D.Double line2 = new Line2D.Double();
    // reused shape for marker outlines
    private Ellipse2D.Double outline = new Ellipse2D.Double();
    /**
     * Plot bounds seen by the previous drawSeries call; a change in height between calls clears
     * the seriesPoints cache.
     */
    private Rectangle lastBounds;
    /**
     * Hover areas per series, kept across paints; the only removal is the same-name replacement in
     * drawSeries.
     */
    private Map<DataSeries, List<HoverPoint>> pointsBySeries;
    /**
     * Rebuilt at the start of every renderData pass; null makes drawLine keep whatever stroke the
     * Graphics already has.
     */
    private Stroke stroke;
    // chart property keys, stored masked
    private static final String[] KEYS;

    static
    {
        // Each index has a fixed role below: 0 gates hover, 1 turns on same-name replacement, 2
        // gates markers, 3 is the outline size, 4 the highlight color, 5 the point size and 6 the
        // line width.
        String[] encoded = { "", "", "", "", "", "", "" };
        KEYS = new String[encoded.length];
        for (int n = 0; n < encoded.length; n++)
        {
            KEYS[n] = decode(encoded[n]);
        }
    }

    /**
     * Reverses the XOR masking applied to a property key.
     */
    private static String decode(String value)
    {
        // Each char is XORed with one of five masks picked by its position modulo 5, so position 7
        // uses the mask for case 2; applying the same masks again gives the input back.
        char[] chars = value.toCharArray();
        for (int n = 0; n < chars.length; n++)
        {
            int mask;
            switch (n % 5)
            {
                case 0:
                    mask = 126;
                    break;
                case 1:
                    mask = 98;
                    break;
                case 2:
                    mask = 95;
                    break;
                case 3:
                    mask = 105;
                    break;
                default:
                    mask = 118;
                    break;
            }
            chars[n] = (char) (chars[n] ^ mask);
        }
        // Interning makes equal decoded keys share one String instance.
        return new String(chars).intern();
    }

    /**
     * Starts with no inherited spacing and an empty hover map.
     */
    public PointSeriesRenderer()
    {
        spacing = 0;
        pointsBySeries = new HashMap<DataSeries, List<HoverPoint>>();
    }

    /**
     * Draws one series and records its pixel points and hover areas; the Graphics color set by the
     * caller is the one used for segments and markers.
     */
    private void drawSeries(Graphics2D g, DataSeries s, ChartCoordinates transform, Double pointSize)
    {
        // Pixel position of the previous anchor point; -1 in both means no point has been seen
        // yet, so no segment or previous marker is drawn.
        double ofx = -1;
        double ofy = -1;
        // True picks the primary Y mapping for both values and thresholds, false the secondary
        // one.
        boolean isX = s.isPrimaryAxis();
        int shape = s.getShape();
        Color c = s.getColor();
        List<HoverPoint> hoverPoints = new ArrayList<HoverPoint>();

        @SuppressWarnings("unchecked")
        List<DataPoint> dataPoints = s.getDataPoints();
        // Either one threshold for the whole series or an array read by the same index as the data
        // points.
        Object lineToX = s.getThreshold();

        // this caches the points for later usage
        List<Point> points = new ArrayList<Point>();

        // show markers
        boolean showMarkers = (Boolean) this.chart.getProperty(KEYS[2]);

        // check if we show hover
        boolean showHover = (Boolean) this.chart.getProperty(KEYS[0]);
        Rectangle bounds = transform.getBounds();
        setCoordinates(transform);

        for (int i = 0; i < dataPoints.size(); i++)
        {
            // Null entries leave ofx and ofy untouched, so the segment bridges straight over them.
            if (dataPoints.get(i) == null)
            {
                continue;
            }

            DataPoint point = dataPoints.get(i);
            Number value = getValue(point);

            // Points more than 10 pixels beyond either edge are skipped; the margin keeps segments
            // into just-offscreen points visible.
            double px = transform.toPixelX(point.getXValue());

            // skip points outside the visible range
            if (px < (transform.getLeftEdge() - 10) || px > (transform.getRightEdge() + 10))
            {
                continue;
            }

            double py = isX ? transform.toPrimaryPixelY(point.getYValue())
                            : transform.toSecondaryPixelY(point.getYValue());

            // A hover area is made for every visible point, gap or skipped values included.
            if (showHover)
            {
                Ellipse2D.Double marker = createMarker(px, py, point, s.isPrimaryAxis(),
                                                       pointSize, transform);
                hoverPoints.add(new HoverPoint(px, py, marker, c, shape,
                                               pointSize.doubleValue()));
            }

            // validX is false only for GAP_VALUE and validY only for SKIPPED_VALUE.
            boolean validX = !DoubleUtil.isEqual(value.doubleValue(),
                                                   ChartConstants.GAP_VALUE);
            boolean validY = !DoubleUtil.isEqual(value.doubleValue(),
                                                   ChartConstants.SKIPPED_VALUE);
            boolean hasValidOffsets = !DoubleUtil.isEqual(ofx, -1)
                                        && !DoubleUtil.isEqual(ofy, -1);

            // connect to the previous point when both points are valid
            if (hasValidOffsets && validX && !DoubleUtil.isEqual(ofy, ChartConstants.GAP_VALUE)
                && validY && !DoubleUtil.isEqual(ofy, ChartConstants.SKIPPED_VALUE))
            {
                // Drawn only when an anchor exists, the current value is neither sentinel, and ofy
                // does not hold the GAP_VALUE left by an earlier gap.
                drawLine(g, ofx, ofy, px, py);
            }

            // draw previous and then current marker
            if (showMarkers && validX && validY)
            {
                // The previous marker is painted again so it sits over the segment that was just
                // drawn into it.
                if (hasValidOffsets)
                {
                    drawMarker(g, ofx, ofy, pointSize, shape);
                }
                drawMarker(g, px, py, pointSize, shape);
            }
            // Every visible point is cached, gaps and skips included, truncated to int pixels.
            points.add(new Point((int) px, (int) py));

            if (lineToX != null && validX && validY)
            {
                Object tmpX = lineToX;

                if (lineToX instanceof Object[])
                {
                    // An array threshold is read at index i, so it needs at least as many entries
                    // as the data point list.
                    tmpX = ((Object[]) lineToX)[i];
                }

                double ltx = isX ? transform.toPrimaryPixelY(tmpX) : transform.toSecondaryPixelY(tmpX);

                // Outlines only points whose pixel y is smaller than the threshold's pixel y.
                if (ltx > py)
                {
                    Color oc = s.getOutlineColor() != null ? s.getOutlineColor() : c;
                    drawOutline(g, oc, px, py);
                }
            }

            // Trace: for values A, skipped, B both anchors stay on A, so A connects to B; for A,
            // gap, B ofx moves to the gap and ofy becomes GAP_VALUE, so no segment reaches B.
            if (validY)
            {
                ofx = px;
            }

            if (validX && validY)
            {
                ofy = py;
            }
            else if (!validX)
            {
                ofy = ChartConstants.GAP_VALUE;
            }

        }

        // A height change clears the cache, so every series stores fresh hover areas on this pass.
        if (lastBounds != null && lastBounds.getHeight() != bounds.getHeight())
        {
            seriesPoints.clear();
        }

        // Hover areas are stored only when the series is not yet cached; since the put below
        // caches it, later passes keep the older areas until the next clear.
        if (showHover && !seriesPoints.keySet().contains(s))
        {

            // A missing property counts as false.
            boolean disableSeries = chart.getProperty(KEYS[1]) != null ? (Boolean) chart.getProperty(KEYS[1]): false;
            if (!disableSeries)
            {
                pointsBySeries.put(s, hoverPoints);
            }
            else
            {
                // replace a previously stored series with the same name
                
                DataSeries series = null;
                
                // Linear scan by name; only the first match is dropped before the new series is
                // stored.
                for (Iterator<DataSeries> it = pointsBySeries.keySet().iterator(); it.hasNext();)
                {
                    DataSeries s2 = it.next();
                    if (s2.getName().equals(s.getName()))
                    {
                        series = s2;
                        break;
                    }
                }
                
                if (series != null)
                {
                    pointsBySeries.remove(series);
                }
                
                pointsBySeries.put(s, hoverPoints);
            }
        }

        // Stored on every call, so a series drawn again replaces its earlier point list.
        seriesPoints.put(s, points);
        lastBounds = new Rectangle(bounds);
    }
    
    /**
     * get value to use for plotting.
     * 
     * 
     * @param point
     * @return value
     */
    protected Number getValue(DataPoint point)
    {
        Number value = null;
        // An adjusted value takes precedence over the raw value when the point has one.
        if (point.hasAdjustedValue())
        {
            value = point.getAdjustedValue();
        }
        else
        {
            value = point.getValue();
        }
        return value;
    }

    /**
     * Draws a line segment between two points using the configured stroke, if any.
     */
    protected void drawLine(Graphics2D g, double px1, double py1, double px2, double py2)
    {
        // The original stroke is put back after the segment so the configured width does not reach
        // markers or later drawing.
        Stroke origStroke = g.getStroke();

        if (stroke != null)
        {
            g.setStroke(stroke);
        }

        line2.setLine(px1, py1, px2, py2);
        g.draw(line2);
        g.setStroke(origStroke);
    }

    /**
     * draw a marker depending on the shape or type
     */
    private void drawMarker(Graphics2D g, double px1, double py1, Double pointSize, int shape)
    {
        // Null, zero, negative and NaN sizes draw nothing, since NaN also fails the size > 0 test.
        if (pointSize == null)
        {
            return;
        }

        double size = pointSize.doubleValue();

        // at zero size we should not draw anything
        if (!(size > 0))
        {
            return;
        }

        double px = px1;
        double py = py1;
        // Worked example: size 6 at (50,40) gives offset 3 and top-left (47,37); a square then
        // fills a 8x8 highlight at (46,36) and a 6x6 body at (47,37).
        double offset = size / 2;
        double cx = px - offset;
        double cy = py - offset;
        Color tmpColor = g.getColor();
        // check if there is any highlight color, if not, use the default
        Color highlightColor = (Color) chart.getProperty(KEYS[4]) != null
                                   ? (Color) chart.getProperty(KEYS[4])
                                   : ChartConstants.DEFAULT_HIGHLIGHT_COLOR;

        // Shape codes: 1 square, 0 circle, 2 triangle; any other code draws nothing.
        if (shape == 1)
        {
            g.setColor(highlightColor);

            Rectangle2D outer = new Rectangle2D.Double();
            outer.setFrame(cx - 1, cy - 1, size + 2, size + 2);
            g.fill(outer);

            g.setColor(tmpColor);
            Rectangle2D inner = new Rectangle2D.Double();
            inner.setFrame(cx, cy, size, size);
            g.fill(inner);

            return;
            
        }
        
        if (shape == 0)
        {
            g.setColor(highlightColor);
            // The circle's highlight ring is one pixel wider on every side after int truncation of
            // the position and size.
            g.fillOval((int)cx - 1, (int)cy - 1, (int)size + 2, (int)size + 2);
            g.setColor(tmpColor);
            g.fillOval((int) cx, (int) cy, (int) size, (int) size);

            return;
        }

        if (shape == 2)
        {
            g.setColor(highlightColor);

            Polygon poly = new Polygon();
            // The triangle's apex sits at px and the top of the box; its highlight grows 2 pixels
            // at the sides and top and 1 at the bottom.
            poly.addPoint((int) cx - 2, (int) (cy + size + 1));
            poly.addPoint((int) px, (int) cy - 2);
            poly.addPoint((int) (cx + size + 2), (int) (cy + size + 1));
            g.fillPolygon(poly);

            g.setColor(tmpColor);
            poly = new Polygon();
            poly.addPoint((int) cx, (int) (cy + size));
            poly.addPoint((int) px, (int) cy);
            poly.addPoint((int) (cx + size), (int) (cy + size));
            g.fillPolygon(poly);
        }
    }

    /**
     * Creates the hover area of a data point, using the point size or a default of 6.
     */
    private Ellipse2D.Double createMarker(double px, double py, DataPoint point, boolean b, 
                                          Double pointSize, ChartCoordinates transform)
    {
        // Without a size the hover area is a 6-pixel circle, offset by 3 to center it on the
        // point.
        Ellipse2D.Double marker = null;
        if (pointSize != null)
        {
            marker = new Ellipse2D.Double(px - pointSize.doubleValue() / 2, 
                                          py - pointSize.doubleValue() / 2,
                                          pointSize.doubleValue(), pointSize.doubleValue());
        }
        else
        {
            marker = new Ellipse2D.Double(px - 3, py - 3, 6, 6);
        }

        // no point, then we won't transform
        if (point == null)
        {
            return marker;
        }

        // The area is moved by the offset AreaRenderer computes for this point and axis, so hit
        // testing follows that offset.
        transform.transformShape(marker, AreaRenderer.getOffset(point, b));

        return marker;
    }

    /**
     * Draws a circular outline of the configured size around the given point.
     */
    private void drawOutline(Graphics2D g, Color color, double px, double py)
    {
        // Null, zero, negative or NaN sizes skip the outline.
        Double size = (Double) chart.getProperty(KEYS[3]);

        if (size == null)
        {
            return;
        }

        double s = size.doubleValue();

        if (!(s > 0))
        {
            return;
        }

        Color tmp = g.getColor();
        g.setColor(color);
        // Reuses the outline field, centered on the point, and restores the Graphics color
        // afterwards.
        outline.setFrame(px - (s / 2), py - (s / 2), s, s);
        g.draw(outline);
        g.setColor(tmp);
    }

    private Ellipse2D.Double createHighlight(double px, double py)
    {
        // Fixed 13-pixel disc shifted half a pixel up and left; at (100,50) the frame is
        // (93,43,13,13).
        Ellipse2D.Double dp = new Ellipse2D.Double();
        double size = Double.valueOf(13);
        dp.setFrame(px - (size / 2) - 0.5, py - size / 2 - 0.5, size, size);
        return dp;
    }

    @Override
    public void renderData(List<DataSeries> allSeries, Graphics2D g, ChartCoordinates coordinates)
    {
        // The stroke is built once per pass from the property, so a changed width takes effect on
        // the next paint.
        Float lw = (Float) chart.getProperty(KEYS[6]);
        if (lw != null)
        {
            stroke = new BasicStroke(lw.floatValue());
        }
        else
        {
            stroke = null;
        }

        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        // Walks from the last series to the first, so the first series is painted last and ends up
        // on top.
        for (int i = allSeries.size() - 1; i >= 0; i--)
        {
            DataSeries s = allSeries.get(i);
            // get the diameter of the symbols
            Double pointSize = (Double) chart.getProperty(KEYS[5]);

            // drawSeries draws with the current color, so it must be set here first; series with
            // no points are not drawn.
            g.setColor(s.getColor());
            if (s.getPointCount() > 0)
            {
                drawSeries(g, s, coordinates, pointSize);
            }
        }

        postRender(allSeries, g);

        // Finds the hit with the smallest distance among series in this pass; -1 means no hit, and
        // strict less-than keeps the first of equal distances in map iteration order.
        int distance = Integer.MAX_VALUE;
        HoverPoint nearestPoint = null;

        for (Iterator<DataSeries> iter = pointsBySeries.keySet().iterator(); iter.hasNext();)
        {
            DataSeries s = iter.next();
            if (allSeries.contains(s))
            {
                List<HoverPoint> points = pointsBySeries.get(s);
                
                for (Iterator<HoverPoint> iterPoints = points.iterator(); iterPoints.hasNext();)
                {
                    HoverPoint hoverPoint = iterPoints.next();
                    int d = hoverPoint.getDistance();
                    if (d > -1 && d < distance)
                    {
                        distance = d;
                        nearestPoint = hoverPoint;
                    }
                }
            }
        }

        if (nearestPoint != null)
        {
            drawHover(g, nearestPoint);
        }
    }

    @Override
    public Image createIcon(DataSeries s, Dimension iconSize)
    {
        // The ARGB image starts fully transparent, so only the line and marker show.
        BufferedImage image = new BufferedImage(iconSize.width, iconSize.height,
                                                BufferedImage.TYPE_INT_ARGB);
        Graphics g = image.getGraphics();
        Object hints = GraphicsUtil.applyRenderingHints(g);
        g.setColor(s.getColor());
        // draw center line
        int boundsX = 0;
        int boundsY = 0;
        g.drawLine(boundsX, boundsY + iconSize.height/2, boundsX + iconSize.width,
                   boundsY + iconSize.height/2);
        // Marker size is 48% of the icon; for 20x10 that is 9x4, placed at (6,3), and a triangle
        // moves up one pixel to (6,2).
        int width = (int) (iconSize.width * 0.48); 
        int height = (int) (iconSize.height * 0.48); 
        Number number = (Number) chart.getProperty(KEYS[5]);
        int shape = s.getShape();
        
        // Markers appear only for a positive point size; square and circle return early after
        // releasing the Graphics.
        if (number != null && number.doubleValue() > 0)
        {
            int s1 = (iconSize.width / 2) - width / 2;
            int s2 = (iconSize.height / 2) - height / 2;

            if (shape == 1)
            {
                g.fillRect(s1, s2, width, height);
                GraphicsUtil.restoreRenderingHints(g, hints);
                g.dispose();
                return image;
            }

            if (shape == 0)
            {
                g.fillOval(s1, s2, width, height);
                GraphicsUtil.restoreRenderingHints(g, hints);
                g.dispose();
                return image;
            }

            if (shape == 2)
            {
                s2--;
                Polygon poly = new Polygon();
                poly.addPoint(s1, s2 + height);
                poly.addPoint(s1 + width / 2, s2);
                poly.addPoint(s1 + width, s2 + height);
                g.fillPolygon(poly);
            }
        }
        GraphicsUtil.restoreRenderingHints(g, hints);
        g.dispose();
        return image;
    }

    @Override
    public void mouseDragged(MouseEvent e)
    {

    }

    @Override
    public void mouseMoved(MouseEvent e)
    {

        // Updates the distance of every stored hover point, including series absent from the last
        // pass; renderData picks the result up when it next runs.
        for (Iterator<DataSeries> iter = pointsBySeries.keySet().iterator(); iter.hasNext();)
        {
            DataSeries s = iter.next();

            List<HoverPoint> points = pointsBySeries.get(s);

            for (Iterator<HoverPoint> iterator = points.iterator(); iterator.hasNext();)
            {
                HoverPoint hoverPoint = (HoverPoint) iterator.next();
                hoverPoint.hitTest(e.getPoint());
            }
        }
    }

    @Override
    public void mouseClicked(MouseEvent e)
    {

    }

    @Override
    public void mousePressed(MouseEvent e)
    {

    }

    @Override
    public void mouseReleased(MouseEvent e)
    {

    }

    @Override
    public void mouseEntered(MouseEvent e)
    {

    }

    @Override
    public void mouseExited(MouseEvent e)
    {
        // Runs the same hit test with the exit position, so every area not containing that point
        // goes back to -1.
        mouseMoved(e);
    }

    /**
     * Fills a highlight disc, draws the point's own marker over it in the series color, then
     * outlines the disc with a 2-pixel stroke.
     */
    private void drawHover(Graphics2D g2, HoverPoint point)
    {
        Color highlightColor = (Color) chart.getProperty(KEYS[4]) != null
                                   ? (Color) chart.getProperty(KEYS[4])
                                   : ChartConstants.DEFAULT_HIGHLIGHT_COLOR;
        Color c = g2.getColor();
        g2.setColor(highlightColor);
        g2.setStroke(new BasicStroke(2));
        Shape s = createHighlight(point.getX(), point.getY());
        g2.fill(s);
        g2.setColor(point.getColor());
        drawMarker(g2, point.getX(), point.getY(), point.getSize(),
                   point.getIndex());
        g2.draw(createHighlight(point.getX(), point.getY()));
        g2.setColor(c);
    }

    /**
     * Remembers one drawn point: pixel center, hover area, series color, shape code (kept in
     * index) and marker size, plus the result of the last hit test.
     */
    private class HoverPoint
    {
        private Color color;
        protected int index;
        protected double size;

        private Shape shape;

        private double x, y;

        /**
         * -1 until a hit test finds the mouse inside the area.
         */
        private int distance = -1;

        public HoverPoint(double x, double y, Shape s, Color c, int i, double sz)
        {
            this.x = x;
            this.y = y;
            shape = s;
            color = c;
            index = i;
            size = sz;
        }

        /**
         * Distance is Manhattan from the area's bounds center; bounds (10,20,6,6) and mouse
         * (15,22) give |13-15|+|23-22| = 3.
         */
        public int hitTest(Point p)
        {
            Rectangle rect = shape.getBounds();

            if (shape.contains(p))
            {
                int x = rect.x + rect.width / 2;
                int y = rect.y + rect.height / 2;

                distance = Math.abs(x - p.x) + Math.abs(y - p.y);

                return distance;
            }

            distance = -1;
            return distance;
        }

        public Color getColor()
        {
            return color;
        }

        public int getDistance()
        {
            return distance;
        }

        public double getX()
        {
            return x;
        }

        public double getY()
        {
            return y;
        }

        public int getIndex()
        {
            return index;
        }

        public double getSize()
        {
            return size;
        }
    }
}
