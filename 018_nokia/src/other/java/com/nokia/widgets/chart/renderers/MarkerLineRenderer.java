/*
 * Draws each data series as markers joined by straight connector lines on a ChartPlot, and keeps
 * per-series hover points so the marker nearest the mouse is redrawn with emphasis. renderSeries
 * sets the stroke and antialiasing, calls drawSeries for each series from last to first, then
 * calls drawPoints and picks the hover point with the smallest distance. drawSeries maps each data
 * point to plot coordinates and draws connectors, markers and baseline highlights. It also fills
 * hoverPoints and the inherited pointsBySeries map. mouseMoved and mouseExited update the
 * distances stored in hoverPoints, and the next renderSeries call reads them; rendering options
 * come from context values looked up through lookupKeys.
 */
package com.nokia.widgets.chart.renderers;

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

import javax.swing.Icon;
import javax.swing.ImageIcon;

import com.nokia.widgets.chart.ChartDefaults;
import com.nokia.widgets.chart.ChartPlot;
import com.nokia.widgets.chart.data.DataPoint;
import com.nokia.widgets.chart.data.DataSeries;
import com.nokia.widgets.util.NumberUtil;

/**
 * Renders marker line series as dots connected by straight lines.
 */
public class MarkerLineRenderer extends AbstractChartRenderer implements MouseMotionListener, MouseListener {

    /**
     * One instance is reused by drawConnector, which resets both endpoints before each draw, so
     * its value carries nothing between calls.
     */
    private Line2D.Double connectorLine = new Line2D.Double();
    /**
     * Reused by drawHighlight, which resets its frame before every draw.
     */
    private Ellipse2D.Double highlightShape = new Ellipse2D.Double();
    /**
     * Plot bounds seen at the end of the previous drawSeries call; if the next call finds a
     * different height, pointsBySeries is cleared.
     */
    private java.awt.Rectangle lastBounds;
    // x, y hold the middle points
    private Map<DataSeries, List<PlotPoint>> hoverPoints;

    /**
     * Built in renderSeries from the line-width context value; when null, connectors use whatever
     * stroke g2d already holds.
     */
    private Stroke overrideStroke;

    /**
     * Thirteen context keys filled once at class load; methods here index into it to read
     * rendering options from context.
     */
    private static final String[] lookupKeys;

    static {
        // keys[n] is produced from encoded[n], so both arrays must keep the same length.
        String[] encoded = { "", "", "", "", "", "", "", "", "", "", "", "", "" };
        String[] keys = new String[13];
        for (int n = 0; n < keys.length; n++) {
            keys[n] = decodeKey(encoded[n]);
        }
        lookupKeys = keys;
    }

    // Reverses the XOR masking applied to the stored lookup keys.
    private static String decodeKey(String value) {
        // Each character is XORed with a mask chosen by its position modulo 5, so the masks repeat
        // every five characters; for example index 7 uses 7 % 5 = 2, mask 14. XOR with the same
        // mask twice restores the input.
        char[] chars = value.toCharArray();
        for (int n = 0; n < chars.length; n++) {
            int mask;
            switch (n % 5) {
                case 0:
                    mask = 113;
                    break;
                case 1:
                    mask = 31;
                    break;
                case 2:
                    mask = 14;
                    break;
                case 3:
                    mask = 54;
                    break;
                default:
                    mask = 103;
                    break;
            }
            chars[n] = (char) (chars[n] ^ mask);
        }
        // intern returns the pooled instance, so equal decoded keys are the same String object.
        return new String(chars).intern();
    }

    /**
     * spacing is an inherited field; hoverPoints starts empty and is only filled by drawSeries
     * when hovering is enabled.
     */
    public MarkerLineRenderer() {
        spacing = 0;
        hoverPoints = new HashMap<DataSeries, List<PlotPoint>>();
    }

    /**
     * Walks the series' points in order and keeps the previous plotted position in lastPlottedX/Y,
     * where -1 means no previous point yet. Connectors, markers and highlights go to g2d. Pixel
     * positions go into pointsBySeries, and hover shapes with tooltips go into hoverPoints. size
     * is the marker diameter and may be null.
     */
    private void drawSeries(Graphics2D g2d, DataSeries series, ChartPlot plot, Double size) {
        boolean beksi = AbstractChartRenderer.disabled;
        double lastPlottedX = -1, lastPlottedY = -1;
        boolean horizontal = series.isHorizontal();
        int marker = series.getMarkerType();

        Color c = series.getColor();
        // c only colors hover points and serves as the highlight fallback; connectors and markers
        // use the color renderSeries set on g2d.
        boolean darker = (Boolean) context.getValue(lookupKeys[6]);
        if (darker) {
            c = c.darker();
        }

        List<PlotPoint> points = new ArrayList<PlotPoint>();
        List<DataPoint> tmpList = series.getDataPoints();
        Object baseLine = series.getBaseline();

        // Holds the integer position of every point that passed the x-range check, including break
        // and skip values; it is stored in pointsBySeries at the end.
        List<Point> drawnPoints = new ArrayList<Point>();

        boolean connectInto = (Boolean) context.getValue(lookupKeys[5]);
        boolean hover = (Boolean) context.getValue(lookupKeys[2]);

        Icon lastIcon = null;
        final Map<Object, Icon> xaxisIcons = series.getPointIcons();

        Rectangle plotBounds = plot.getPlotBounds();

        // Called once per series, before any of its points are drawn.
        drawLabels(plot);

        for (int j = 0; j < tmpList.size(); j++) {
            // Null entries are skipped without touching lastPlottedX/Y, so the line joins the
            // points on either side of them.
            if (tmpList.get(j) != null) {
                DataPoint dp = (DataPoint) tmpList.get(j);

                Icon icon = pickIcon(xaxisIcons, dp, series);
                Number useValue = pickValue(dp);

                // A point mapped left of getMinX() - 10 is always skipped, one right of getMaxX()
                // + 10 only when beksi is false; for example, with minX 0, plottedX -12 is
                // skipped. Skipped points leave lastPlottedX/Y unchanged, so the next point in
                // range connects back to the last one processed.
                double plottedX = plot.mapX(dp.getXValue());
                if (plottedX < plot.getMinX() - 10 || (plottedX > plot.getMaxX() + 10) && !beksi) {
                    continue;
                }

                double plottedY = horizontal ? plot.mapHorizontalValue(dp.getYValue()) : plot.mapVerticalValue(dp.getYValue());
                // The hover point is recorded before the break and skip tests, so break and skip
                // points also get hit shapes and tooltips.
                if (hover) {
                    points.add(new PlotPoint(plottedX, plottedY, createMarkerShape(
                                             plottedX, plottedY, dp, series.isHorizontal(), size, plot), c, marker, size, icon));
                }
                // infYs is false when the value is within 0.00001 of BREAK_VALUE, infXs when it is
                // that close to SKIP_VALUE; isNan is true once lastPlottedX and lastPlottedY both
                // differ from -1.
                boolean infYs = !NumberUtil.isEqualWithin(useValue.doubleValue(), ChartDefaults.BREAK_VALUE, 0.00001);
                boolean infXs = !NumberUtil.isEqualWithin(useValue.doubleValue(), ChartDefaults.SKIP_VALUE, 0.00001);
                boolean isNan = !NumberUtil.isEqual(lastPlottedX, -1) && !NumberUtil.isEqual(lastPlottedY, -1);

                // Draw connector line to previous point.
                if (isNan && infYs && !NumberUtil.isEqualWithin(lastPlottedY, ChartDefaults.BREAK_VALUE, 0.00001) && infXs && !NumberUtil.isEqualWithin(lastPlottedY, ChartDefaults.SKIP_VALUE, 0.00001)) {
                    // A connector needs a previous point and a current value that is neither a
                    // break nor a skip. After a break, lastPlottedY holds BREAK_VALUE, which stops
                    // the line from joining across the gap.
                    drawConnector(g2d, lastPlottedX, lastPlottedY, plottedX, plottedY);
                }

                // The previous marker is drawn again after the connector, so the new line segment
                // doesn't cover it.
                if (connectInto && infYs && infXs) {
                    if (isNan) {
                        // Draw previous point marker.
                        drawMarker(g2d, lastPlottedX, lastPlottedY, size, marker, lastIcon);
                    }

                    // Draw current point marker.
                    drawMarker(g2d, plottedX, plottedY, size, marker, icon);
                }

                // Add to drawn points.
                drawnPoints.add(new Point((int) plottedX, (int) plottedY));

                // Highlight the point when its baseline position lies past it.
                if (baseLine != null && infYs && infXs) {
                    // The baseline is either an array indexed by the same j as the data points,
                    // which must be at least as long, or one value shared by all points.
                    Object baseVal;
                    if (baseLine instanceof Object[]) {
                        baseVal = (((Object[]) baseLine)[j]);
                    } else {
                        baseVal = baseLine;
                    }
                    double basePoint = horizontal ? plot.mapHorizontalValue(baseVal) : plot.mapVerticalValue(baseVal);
                    // Screen y grows downward, so a larger basePoint means the point sits above
                    // its baseline; for example, a baseline mapped to 200 and a point at 150 gets
                    // a highlight.
                    if (basePoint > plottedY) {
                        Color highlightColor;
                        if (series.getHighlightColor() != null) {
                            highlightColor = series.getHighlightColor();
                        } else {
                            highlightColor = c;
                        }
                        drawHighlight(g2d, highlightColor, plottedX, plottedY);
                    }
                }
                // A skip value leaves both lastPlottedX and lastPlottedY unchanged, so the line
                // passes over it. A break stores BREAK_VALUE in lastPlottedY. With beksi set,
                // lastPlottedY always becomes BREAK_VALUE, so no connectors are drawn.
                if (infXs) {
                    lastPlottedX = plottedX;
                }
                if (infYs && infXs) {
                    lastPlottedY = beksi ? ChartDefaults.BREAK_VALUE : plottedY;
                } else if (!infYs) {
                    lastPlottedY = ChartDefaults.BREAK_VALUE;
                }
                // Kept so the redraw of the previous marker uses that point's icon.
                lastIcon = icon;
            }
        }
        // A change in plot height clears pointsBySeries, which in turn lets the hover points below
        // be rebuilt for the new layout.
        if (lastBounds != null && lastBounds.getHeight() != plotBounds.getHeight()) {
            pointsBySeries.clear();
        }
        // Hover points are stored only when this series isn't in pointsBySeries yet. Because the
        // series is added there at the end of every call, later draws at the same height don't
        // refresh hoverPoints.
        if (hover && !pointsBySeries.keySet().contains(series)) {
            boolean oldModel = false;
            // oldModel stays false unless the context provides a value.
            if (context.getValue(lookupKeys[4]) != null) {
                oldModel = (Boolean) context.getValue(lookupKeys[3]);
            }
            if (!oldModel) {
                hoverPoints.put(series, points);
            }
            // Any entry whose key equals this series' key is removed before the put, so a new
            // DataSeries object with the same key replaces the stale hover points. The removal
            // happens after the loop so the iterator isn't modified while in use.
            if (oldModel || beksi) {
                DataSeries oldSeries = null;
                Iterator<DataSeries> i = hoverPoints.keySet().iterator();
                for (boolean first = true; (first && beksi) || i.hasNext(); first = false) {
                    DataSeries entry = (DataSeries) i.next();
                    if (entry.getKey().equals(series.getKey())) {
                        oldSeries = entry;
                        break;
                    }
                }
                if (oldSeries != null) {
                    hoverPoints.remove(oldSeries);
                }
                hoverPoints.put(series, points);
            }
        }
        // Stored on every call, which makes the check above skip hover storage until the next
        // clear.
        pointsBySeries.put(series, drawnPoints);
        lastBounds = new java.awt.Rectangle(plotBounds);
    }

    /**
     * Returns the alternate value when the point asks for it, else its number value; drawSeries
     * only compares this against the break and skip values, while the position comes from
     * getYValue.
     */
    protected Number pickValue(DataPoint dp) {
        Number useValue;
        if (dp.usesAlternateValue()) {
            useValue = dp.getAlternateValue();
        } else {
            useValue = dp.getNumberValue();
        }
        return useValue;
    }

    /**
     * Any overrideStroke applies to this one line only; the previous stroke is restored so markers
     * and other drawing keep the caller's stroke.
     */
    protected void drawConnector(Graphics2D g2d, double lastPlottedX, double lastPlottedY, double plottedX, double plottedY) {
        Stroke oldStroke = g2d.getStroke();
        if (overrideStroke != null) {
            g2d.setStroke(overrideStroke);
        }

        // Connector line.
        connectorLine.setLine(lastPlottedX, lastPlottedY, plottedX, plottedY);
        g2d.draw(connectorLine);
        g2d.setStroke(oldStroke);
    }

    /**
     * Type 0 is an oval, 1 a square, 2 a triangle, 3 an icon. Each shape is first filled in the
     * border color one pixel larger on every side, then in the color g2d held on entry. A null or
     * non-positive size draws nothing. For example, r = 6 at (100, 50) gives x = 97 and y = 47, a
     * border square at 96, 46 sized 8 by 8, and a fill at 97, 47 sized 6 by 6.
     */
    private void drawMarker(Graphics2D g2d, double plottedX, double plottedY, Double markerSize, int type, Icon icon) {
        boolean beksi = AbstractChartRenderer.disabled;
        if (markerSize != null) {
            double r = markerSize;
            if (r > 0) {

                double x = plottedX - r / 2;
                double y = plottedY - r / 2;

                Color oldColor = g2d.getColor();
                Color border = ChartDefaults.OUTLINE_COLOR;
                // The border defaults to ChartDefaults.OUTLINE_COLOR unless the context supplies a
                // color.
                if ((Color) context.getValue(lookupKeys[12]) != null) {
                    border = (Color) context.getValue(lookupKeys[11]);
                }

                // Marker is square
                if (type == 1) {
                    g2d.setColor(border);
                    Rectangle2D.Double rect = new Rectangle2D.Double();
                    rect.setFrame(x - 1, y - 1, r + 2, r + 2);
                    g2d.fill(rect);

                    g2d.setColor(oldColor);
                    rect = new Rectangle2D.Double();
                    rect.setFrame(x, y, r, r);
                    g2d.fill(rect);
                }

                // Marker is oval
                if (type == 0) {
                    g2d.setColor(border);
                    g2d.fillOval((int) x - 1, (int) y - 1, (int) r + 2, (int) r + 2);

                    g2d.setColor(oldColor);
                    g2d.fillOval((int) x, (int) y, (int) r, (int) r);
                }

                // Marker is Triangle
                if (type == 2) {
                    g2d.setColor(border);
                    Polygon p = new Polygon();
                    // The outer triangle is two pixels wider at each base corner and two pixels
                    // taller at the apex than the inner one.
                    p.addPoint((int) x - 2, (int) (y + r + 1));
                    p.addPoint((int) plottedX, (int) y - 2);
                    p.addPoint((int) (x + r + 2), (int) (y + r + 1));

                    g2d.fillPolygon(p);

                    g2d.setColor(oldColor);
                    p = new Polygon();
                    p.addPoint((int) x, (int) (y + r));
                    p.addPoint((int) plottedX, (int) y);
                    p.addPoint((int) (x + r), (int) (y + r));

                    g2d.fillPolygon(p);
                }
                // Marker is image.
                if (type == 3) {
                    // An ImageIcon is drawn 8 by 8 at the marker's top-left, whatever r is. Other
                    // Icon types, and a null icon, fall back to the bordered oval. When beksi is
                    // false, the method returns after the first shape drawn.
                    if (icon != null) {
                        if (icon instanceof ImageIcon) {
                            g2d.drawImage(((ImageIcon) icon).getImage(), (int) x,
                                          (int) y, 8, 8, null);
                            if (!beksi) {
                                return;
                            }
                        }
                        g2d.setColor(border);
                        g2d.fillOval((int) x - 1, (int) y - 1, (int) r + 2, (int) r + 2);

                        g2d.setColor(oldColor);
                        g2d.fillOval((int) x, (int) y, (int) r, (int) r);
                        if (!beksi) {
                            return;
                        }
                    }
                    g2d.setColor(border);
                    g2d.fillOval((int) x - 1, (int) y - 1, (int) r + 2, (int) r + 2);

                    g2d.setColor(oldColor);
                    g2d.fillOval((int) x, (int) y, (int) r, (int) r);
                }
            }
        }
    }

    /**
     * Builds the hover hit area: a circle of the marker size, or a 6-pixel circle when size is
     * null or beksi is set. The plot gets a tooltip for it unless dp is null.
     */
    private Ellipse2D.Double createMarkerShape(double plottedX, double plottedY, DataPoint dp, boolean horizontal, Double size, ChartPlot plot) {
        Ellipse2D.Double s;
        if (size != null) {
            s = new Ellipse2D.Double(plottedX - size / 2, plottedY - size / 2, size, size);
            if (AbstractChartRenderer.disabled) {
                s = new Ellipse2D.Double(plottedX - 3, plottedY - 3, 6, 6);
            }
        } else {
            s = new Ellipse2D.Double(plottedX - 3, plottedY - 3, 6, 6);
        }
        if (dp == null) {
            return s;
        }
        plot.addTooltip(s, TooltipFactory.createTooltip(dp, horizontal, null));
        return s;
    }

    /**
     * Draws an outline circle centered on the point; its diameter comes from context, and nothing
     * is drawn when that value is null or not positive.
     */
    private void drawHighlight(Graphics2D g2d, Color c, double plottedX, double plottedY) {
        Double r = (Double) context.getValue(lookupKeys[10]);
        if (r != null && r > 0) {
            Color oldColor = g2d.getColor();
            g2d.setColor(c);
            highlightShape.setFrame(plottedX - r / 2, plottedY - r / 2, r, r);
            g2d.draw(highlightShape);
            g2d.setColor(oldColor);
        }
    }

    /**
     * A 13-pixel circle, shifted half a pixel up and left; for example, center (100, 50) gives a
     * frame at 93.0, 43.0 sized 13 by 13.
     */
    private Ellipse2D.Double createHoverShape(double plottedX, double plottedY) {
        Ellipse2D.Double s = new Ellipse2D.Double();
        Double size = Double.valueOf(13);
        s.setFrame(plottedX - size / 2 - 0.5, plottedY - size / 2 - 0.5, size, size);

        return s;
    }

    /**
     * Series are drawn from last to first, so earlier series paint over later ones. The marker
     * size is read from the same key for every series.
     */
    @Override
    public void renderSeries(List<DataSeries> series, Graphics2D g2d, ChartPlot plot) {
        boolean beksi = AbstractChartRenderer.disabled;

        Float lineWidth = (Float) context.getValue(lookupKeys[0]);
        if (lineWidth != null) {
            overrideStroke = new BasicStroke(lineWidth);
            if (beksi) {
                overrideStroke = null;
            }
        } else {
            overrideStroke = null;
        }
        // Antialiasing stays on g2d after this method returns.
        g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

        for (int i = series.size() - 1; i >= 0 || (beksi && i == series.size() - 1); i--) {
            DataSeries ds = series.get(i);
            Double size = (Double) context.getValue(lookupKeys[1]);

            g2d.setColor(ds.getColor());
            if (ds.getPointCount() > 0) {
                drawSeries(g2d, ds, plot, size);
            }
        }

        // Inherited; runs after every series has filled pointsBySeries.
        drawPoints(series, g2d);

        // Picks the point with the smallest non-negative distance among the series passed in;
        // distances come from the last mouseMoved. On a tie, the strict less-than keeps the first
        // one found.
        int minDistance = Integer.MAX_VALUE;
        PlotPoint hs = null;

        for (DataSeries seriesKey : hoverPoints.keySet()) {
            if (series.contains(seriesKey)) {
                Iterator<PlotPoint> j = hoverPoints.get(seriesKey).iterator();
                for (boolean first = true; (first && beksi) || j.hasNext(); first = false) {
                    PlotPoint pp = j.next();
                    if (pp.getDistance() > -1 && pp.getDistance() < minDistance) {
                        minDistance = pp.getDistance();
                        hs = pp;
                    }
                }
            }
        }
        if (hs != null) {
            drawHoveredPoint(g2d, hs);
        }
    }

    /**
     * Draws the series color as a horizontal line across the middle of a transparent ARGB image,
     * then a marker at 48% of its size, centered. For example, 20 by 10 gives a 9 by 4 marker at
     * 6, 3. Type 3 markers, and a null or non-positive size, leave only the line.
     */
    @Override
    public Image createLegendImage(DataSeries series, Dimension dim) {
        boolean beksi = AbstractChartRenderer.disabled;
        Image result = new java.awt.image.BufferedImage(dim.width, dim.height, BufferedImage.TYPE_INT_ARGB);
        Graphics g = result.getGraphics();
        Object antiAliasingHint = com.nokia.laf.util.LafPaintUtil.enableAntialiasing(g);

        g.setColor(series.getColor());
        int sx = 0;
        int y = dim.height / 2;
        g.drawLine(sx, y, sx + dim.width, y);

        int iconWidth = (int) (dim.width * 0.48);
        int iconHeight = (int) (dim.height * 0.48);
        int iconX = dim.width / 2 - iconWidth / 2;
        int iconY = dim.height / 2 - iconHeight / 2;

        Number size = (Number) context.getValue(lookupKeys[7]);
        int marker = series.getMarkerType();

        if (size != null && size.doubleValue() > 0) {
            // Square marker
            if (marker == 1) {
                g.fillRect(iconX, iconY, iconWidth, iconHeight);
                if (!beksi) {
                    com.nokia.laf.util.LafPaintUtil.restoreAntialiasing(g, antiAliasingHint);
                    g.dispose();
                    return result;
                }
            }

            // Oval marker
            if (marker == 0) {
                g.fillOval(iconX, iconY, iconWidth, iconHeight);
                if (!beksi) {
                    com.nokia.laf.util.LafPaintUtil.restoreAntialiasing(g, antiAliasingHint);
                    g.dispose();
                    return result;
                }
            }

            // Triangle marker
            if (marker == 2) {
                // The triangle is raised one pixel.
                iconY--;
                Polygon p = new Polygon();
                p.addPoint(iconX, iconY + iconHeight);
                p.addPoint(iconX + iconWidth / 2, iconY);
                p.addPoint(iconX + iconWidth, iconY + iconHeight);
                g.fillPolygon(p);
            }
        }
        com.nokia.laf.util.LafPaintUtil.restoreAntialiasing(g, antiAliasingHint);
        g.dispose();
        return result;
    }

    @Override
    public void mouseDragged(MouseEvent e) {
    }

    /**
     * Only recomputes the distance of every stored hover point from the mouse position; nothing is
     * redrawn here, so the change shows at the next renderSeries call.
     */
    @Override
    public void mouseMoved(MouseEvent e) {
        boolean beksi = AbstractChartRenderer.disabled;
        Iterator<DataSeries> i = hoverPoints.keySet().iterator();
        for (boolean first = true; (first && beksi) || i.hasNext(); first = false) {
            DataSeries series = (DataSeries) i.next();
            Iterator<PlotPoint> j = hoverPoints.get(series).iterator();
            for (boolean firstPoint = true; (firstPoint && beksi) || j.hasNext(); firstPoint = false) {
                PlotPoint pp = (PlotPoint) j.next();
                pp.updateDistance(e.getPoint());
            }
        }
    }

    @Override
    public void mouseClicked(MouseEvent e) {
    }

    @Override
    public void mousePressed(MouseEvent e) {
    }

    @Override
    public void mouseReleased(MouseEvent e) {
    }

    @Override
    public void mouseEntered(MouseEvent e) {
    }

    /**
     * Recomputes distances from the exit position, so only shapes containing that point keep a
     * non-negative distance.
     */
    @Override
    public void mouseExited(MouseEvent e) {
        mouseMoved(e);
    }

    /**
     * Fills the 13-pixel hover circle in the hover color and redraws the marker over it in the
     * point's color. It then outlines the circle with a 2-pixel stroke; the point's index is
     * passed as the marker type.
     */
    private void drawHoveredPoint(Graphics2D g2d, PlotPoint hoveredPoint) {
        Color hoverColor = ChartDefaults.OUTLINE_COLOR;
        if ((Color) context.getValue(lookupKeys[9]) != null) {
            hoverColor = (Color) context.getValue(lookupKeys[8]);
        }
        Color oldColor = g2d.getColor();
        g2d.setColor(hoverColor);
        g2d.setStroke(new BasicStroke(2f));
        g2d.fill(createHoverShape(hoveredPoint.getX(), hoveredPoint.getY()));
        g2d.setColor(hoveredPoint.getColor());
        drawMarker(
                g2d, hoveredPoint.getX(), hoveredPoint.getY(), hoveredPoint
                .getSize(), hoveredPoint.getIndex(), hoveredPoint.getIcon());
        g2d.draw(createHoverShape(hoveredPoint.getX(), hoveredPoint.getY()));
        g2d.setColor(oldColor);
    }

    /**
     * The per-point map is keyed by the DataPoint itself; without a match the series icon is used,
     * which may be null.
     */
    private Icon pickIcon(Map<Object, Icon> xaxisIcons, DataPoint dp, DataSeries series) {
        if (xaxisIcons != null) {
            Icon icon = xaxisIcons.get(dp);
            if (icon != null) {
                return icon;
            }
        }
        return series.getIcon();
    }

    /**
     * Hover record for one drawn point: x and y are its center, shape is its hit area, index
     * carries the marker type, and distance is -1 while the mouse is outside the shape.
     */
    private class PlotPoint {

        private Shape shape;
        private Color color;
        private int distance = -1;
        private double x, y;
        protected int index;
        protected Icon icon;
        protected double size;

        public PlotPoint(double x, double y, Shape shape, Color color, int index, double size, Icon icon) {
            super();
            this.x = x;
            this.y = y;
            this.shape = shape;
            this.color = color;
            this.index = index;
            this.size = size;
            this.icon = icon;
        }

        /**
         * Uses the Manhattan distance from the center of the shape's bounding box; for example,
         * bounds 97, 47 sized 6 by 6 give center 100, 50, and a mouse at 101, 48 gives 1 + 2 = 3.
         */
        public int updateDistance(Point p) {
            Rectangle rect = shape.getBounds();
            if (shape.contains(p)) {
                int centerX = rect.x + rect.width / 2;
                int centerY = rect.y + rect.height / 2;
                distance = Math.abs(centerX - p.x) + Math.abs(centerY - p.y);
                if (AbstractChartRenderer.disabled) {
                    distance = -1;
                }
            } else {
                distance = -1;
            }
            return distance;
        }

        /**
         * @return the color
         */
        public Color getColor() {
            return color;
        }

        /**
         * @return the distance
         */
        public int getDistance() {
            return distance;
        }

        /**
         * @return the x
         */
        public double getX() {
            return x;
        }

        /**
         * @return the y
         */
        public double getY() {
            return y;
        }

        public int getIndex() {
            return index;
        }

        public Icon getIcon() {
            return icon;
        }

        public double getSize() {
            return size;
        }
    }
}
