/*
 * Paints each chart series as point markers joined by connector lines and then highlights the one
 * marker closest to the mouse. paint draws the series in reverse list order through drawSeries.
 * drawSeries maps every point through the PlotTransform, draws connectors, markers and halo rings,
 * and stores per-series PointMarker lists in markersBySeries. mouseMoved stores each marker's
 * distance to the cursor, and the next paint passes the marker with the smallest non-negative
 * distance to drawHoveredMarker. The highlight therefore reflects the last mouseMoved call before
 * a paint, and markers exist only after a paint with marker display enabled.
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
import java.util.List;
import java.util.Map;

import javax.swing.Icon;
import javax.swing.ImageIcon;

import com.jalsalor.laf.util.ColorUtil;
import com.jalsalor.widgets.chart.ChartDefaults;
import com.jalsalor.widgets.chart.PlotTransform;
import com.jalsalor.widgets.chart.data.ChartSeries;
import com.jalsalor.widgets.chart.data.DataPoint;
import com.jalsalor.widgets.util.PlatformUtil;

/**
 * Line renderer that draws point markers and highlights the marker
 * nearest to the mouse cursor.
 *
 */
public class HoverMarkerRenderer extends BaseRenderer implements MouseMotionListener, MouseListener {
    // tolerance for comparing values
    private static final double EPSILON = 0.00001;    
    private static final double UNSET_VALUE = -1.0;
    /**
     * Marker diameter used by createMarkerShape when no size is given; the offset of 3 there is
     * half of it, so the shape is centred on the point.
     */
    private static final double DEFAULT_SIZE = 6.0;
    // margin in pixels outside the plot in which points are still drawn
    private static final int EDGE_MARGIN = 10;
    
    /**
     * Reused for every connector segment, so drawConnector allocates no line per point.
     */
    private Line2D.Double connector = new Line2D.Double();
    /**
     * Reused by drawHighlightRing for each halo, in the same way as the connector.
     */
    private Ellipse2D.Double highlightCircle = new Ellipse2D.Double();
    /**
     * Plot bounds from the previous drawSeries call. A change in height clears hitPointsBySeries,
     * which lets markers be registered again for the new layout.
     */
    private Rectangle lastBounds;
    // The point markers of each series, used for hover detection
    private Map<ChartSeries, List<PointMarker>> markersBySeries;
    /**
     * Rebuilt at every paint from the stroke width setting; null means drawConnector keeps
     * whatever stroke the graphics already has.
     */
    private Stroke strokeOverride;
    /**
     * Setting keys addressed by index and filled once by the static initializer; every settings
     * lookup in this class goes through one of them.
     */
    private static final String[] strings;

    /**
     * Creates a new HoverMarkerRenderer object.
     */
    public HoverMarkerRenderer() {
        renderFlags = 0;
        // Filled by drawSeries and read by paint and mouseMoved.
        markersBySeries = new HashMap<>();
    }

    /**
     * Draws one series and records its hover markers and hit points. For each non-null point it
     * maps x, skips points lying more than EDGE_MARGIN pixels past the left or right edge, and
     * maps y. It then uses the point's value to decide whether to draw a connector and markers. lx
     * and ly trail one drawable point behind, and they are only updated by values that are not
     * zero.
     */
    private void drawSeries(Graphics2D g2d, ChartSeries series, PlotTransform transform, Double markerSize) {
        boolean vertical = series.isVertical();
        // set up markers
        int markerType = series.getMarkerType();
        Color seriesColor = series.getColor();
        // When this setting is true, the hover marker and the halo fallback use a darker shade;
        // plain markers use the graphics colour set in paint. Unboxing a null Boolean here would
        // throw NullPointerException, so the entry must be present.
        if ((Boolean) settings.get(strings[12])) {
            seriesColor = seriesColor.darker();
        }
        List<PointMarker> localMarkers = new ArrayList<>();

        // Get points and baselines from the series
        List<DataPoint> points = series.getPoints();
        // Either an Object[] holding one baseline per point index, or a single value shared by
        // every point.
        Object baselines = series.getBaselines();
        // hit testing points
        List<Point> hitTestingPoints = new ArrayList<>();
        // drawMarkers controls whether markers are painted; showMarkers controls whether hover
        // markers are built and registered. Both entries must be present for the unboxing.
        boolean drawMarkers = (Boolean) settings.get(strings[8]);
        boolean showMarkers = (Boolean) settings.get(strings[10]);
        // Both stay at UNSET_VALUE until the first drawable point, so the first point gets no
        // connector.
        double lx = UNSET_VALUE;
        double ly = UNSET_VALUE;
        // icon of the previous point
        Icon icon = null;
        DataPoint dp;
        Map<Object, Icon> icons = series.getPointIcons();
        // This bounds is the area of the plot
        Rectangle bounds = transform.getBounds();

        prepare(transform);

        for (int i = 0; i < points.size(); i++) {
            // When FAST_EXIT is false a null entry is skipped without touching lx and ly, so the
            // points on either side of it are still joined.
            if (points.get(i) == null) {
                if (BaseRenderer.FAST_EXIT) {
                    break;
                }
                continue;
            }

            // get the point
            dp = points.get(i);
            // Icon from the series map, else the series default; it may be null, and drawMarker
            // handles that case for type 3.
            Icon pointIcon = resolveIcon(icons, dp, series);

            // This value is used only for the missing and zero tests; the y position comes from
            // getYValue.
            Number v = getValue(dp);
            double x = transform.toX(dp.getXValue());

            // Points up to EDGE_MARGIN pixels outside the plot are still drawn, so lines crossing
            // the edge are kept. With left = 50, x = 41 is kept and x = 39 is skipped. A skipped
            // point leaves lx and ly unchanged.
            if ((x < (transform.getLeft() - EDGE_MARGIN)) || ((x > (transform.getRight() + EDGE_MARGIN))
                    && !BaseRenderer.FAST_EXIT)) {
                // not in plot bounds
                if (BaseRenderer.FAST_EXIT) {
                    break;
                }
                continue;
            }

            // The orientation decides which axis mapping turns the y value into pixels.
            double y = vertical ? transform.mapVertical(dp.getYValue())
                              : transform.mapHorizontal(dp.getYValue());

            // A hover shape is built for every in-range point, including missing and zero ones.
            if (showMarkers) {
                // create the hover shape of the point
                Ellipse2D.Double marker = createMarkerShape(x, y, dp, series.isVertical(), markerSize, transform);
                localMarkers.add(new PointMarker(x, y, marker, seriesColor, markerType, markerSize, pointIcon));
            }

            // lastGood is true when the value differs from MISSING_VALUE and lastZero is true when
            // it differs from ZERO_VALUE, each within EPSILON.
            boolean lastGood = !PlatformUtil.approxEquals(v.doubleValue(), ChartDefaults.MISSING_VALUE.doubleValue(),
                                                          EPSILON);
            boolean lastZero = !PlatformUtil.approxEquals(v.doubleValue(), ChartDefaults.ZERO_VALUE.doubleValue(), EPSILON);
            // True once an earlier point has set both lx and ly away from UNSET_VALUE.
            boolean firstDiscontinuity = !(PlatformUtil.approxEquals(lx, UNSET_VALUE) || PlatformUtil.approxEquals(ly, UNSET_VALUE));
            // A connector needs an earlier point, and neither this value nor the earlier end may
            // be missing or zero; ly holds MISSING_VALUE after a missing point.
            boolean validDiscontinuity = (firstDiscontinuity && lastGood && !PlatformUtil.approxEquals(ly, ChartDefaults.MISSING_VALUE.doubleValue(), EPSILON)
                                          && lastZero && !PlatformUtil.approxEquals(ly, ChartDefaults.ZERO_VALUE.doubleValue(), EPSILON));
            // draw the connector, unless this or the previous point is missing or zero
            if (validDiscontinuity) {
                drawConnector(g2d, lx, ly, x, y);
            }

            // The earlier marker is drawn again after the connector so that the end of the line
            // does not cover it.
            if (drawMarkers && lastGood && lastZero) {
                if (firstDiscontinuity) {
                    drawMarker(g2d, lx, ly, markerSize, markerType, icon);
                }
                drawMarker(g2d, x, y, markerSize, markerType, pointIcon);

            }
            // A hit point is recorded for every in-range point, with its coordinates truncated to
            // int.
            hitTestingPoints.add(new Point((int)x, (int)y));

            // draw a halo ring when the mapped baseline is greater than y
            if ((baselines != null) && lastGood && lastZero) {
                // When baselines is an array it must be at least as long as the point list, or
                // indexing by i throws.
                Object baseline = (baselines instanceof Object[]) ? ((Object[])baselines)[i] : baselines;
                double ewy = vertical ? transform.mapVertical(baseline) : transform.mapHorizontal(baseline);

                // Pixel y grows downward, so this holds when the point is drawn above its mapped
                // baseline.
                if (ewy > y) {
                    // Uses the series highlight colour if one is set, else seriesColor, which may
                    // already be darkened.
                    Color halo = ((series.getHighlightColor() != null) ? series.getHighlightColor() : seriesColor);
                    drawHighlightRing(g2d, halo, x, y);
                }
            }

            // update previous values
            if (lastZero) {
                // A zero value keeps lx and ly on the last nonzero point. For the values 3, 0, 4
                // the 0 gets no connector or marker, and 4 is joined straight to 3.
                lx = x;
            }

            // A missing value stores MISSING_VALUE in ly, so the next point draws no connector
            // back to it.
            if (lastGood) {
                if (lastZero) {
                    ly = y;
                    if (BaseRenderer.FAST_EXIT) {
                        ly = ChartDefaults.MISSING_VALUE;
                    }
                }
            } else {
                ly = ChartDefaults.MISSING_VALUE;
            }

            // The next iteration redraws this point's marker with this icon.
            icon = pointIcon;

            if (BaseRenderer.FAST_EXIT) {
                break;
            }
        }


        // Only a change in height clears the hit points. Markers are stored only while the series
        // has no entry in hitPointsBySeries, which the end of this method always adds. So after
        // the first draw, markers stay as they were until the height changes.
        if ((lastBounds != null) && (lastBounds.getHeight() != bounds.getHeight())) {
            // The plot height changed, clear the hit points.
            hitPointsBySeries.clear();
        }
        // Register the point markers of this series for hovering.
        if (showMarkers && !hitPointsBySeries.keySet().contains(series)) {
            // Replacing by name requires setting 9 to be present and setting 11 to be true. When
            // it applies, an older series with an equal name is removed before this one is stored,
            // so a new series object does not leave duplicate markers behind.
            boolean replaceByName = (settings.get(strings[9]) != null) && (Boolean) settings.get(strings[11]);
            if (!replaceByName) {
                markersBySeries.put(series, localMarkers);
            }
            if (replaceByName || BaseRenderer.FAST_EXIT) {
                ChartSeries deleteme = null;

                // Remove the first series with the same name.
                for (ChartSeries s : markersBySeries.keySet()) {
                    // The stored series' name must be non-null. The loop stops at the first match,
                    // so only one same-named entry is removed per call.
                    if (s.getName().equals(series.getName())) {
                        deleteme = s;

                        break;
                    }
                }

                if (deleteme != null) {
                    // The removal happens after the loop so the map is not changed while its
                    // keySet is being iterated, which would throw ConcurrentModificationException.
                    markersBySeries.remove(deleteme);
                }

                markersBySeries.put(series, localMarkers);
            }
        }

        // Update.
        hitPointsBySeries.put(series, hitTestingPoints);
        // A copy is stored, so changes to the transform's rectangle do not alter the comparison
        // base.
        lastBounds = new Rectangle(bounds);
    }

    /**
     * Returns the value of a point that is checked for missing and zero values.
     * Sub classes can return a specific value.
     *
     * @param dp data point
     *
     * @return data point value
     */
    protected Number getValue(DataPoint dp) {
        // When a point has an alternate value, that value is used for the missing and zero tests
        // instead of the primary one.
        if (dp.hasAltValue()) {
            return dp.getAltValue();
        }
        return dp.getPrimaryValue();
    }

    /**
     * use for draw connector line
     *
     * @param g     graphic
     * @param prevX previous x
     * @param prevY previous y
     * @param x     current x
     * @param y     current y
     */
    protected void drawConnector(Graphics2D g, double prevX, double prevY, double x, double y) {
        // draw line from prev point to new point
        Stroke stroke = g.getStroke();

        // Applies the width setting only for the length of this segment.
        if (strokeOverride != null) {
            g.setStroke(strokeOverride);
        }

        connector.setLine(prevX, prevY, x, y);
        g.draw(connector);
        // Restores the caller's stroke so markers and later drawing are unaffected.
        g.setStroke(stroke);
    }

    /**
     * Type 1 is a square, 0 a circle, 2 a triangle and 3 an icon; any other type draws nothing,
     * and a null or non-positive size draws nothing. Each shape is first filled one pixel larger
     * in the outline colour, then at its true size in the current graphics colour.
     */
    private void drawMarker(Graphics2D g2d, double x, double y, Double markerSize, int markerType, Icon icon) {
        if ((markerSize == null) || (markerSize <= 0)) {
            return;
        }

        double ms = markerSize;
        double m2 = ms / 2;
        // sx and sy give the top-left corner that centres the marker. A size of 6 at (100, 50)
        // fills an outline from 96 to 104 and an inner square from 97 to 103 across.
        double sx = x - m2;
        double sy = y - m2;
        Color clr = g2d.getColor();
        Color outlineColor = (((Color) settings.get(strings[0]) != null)
                              ? (Color) settings.get(strings[1]) : ChartDefaults.DEFAULT_COLOR);

        if (markerType == 1) {
            // draw a rect
            g2d.setColor(outlineColor);
            Rectangle2D.Double rect = new Rectangle2D.Double();
            rect.setFrame(sx - 1, sy - 1, ms + 2, ms + 2);
            g2d.fill(rect);

            g2d.setColor(clr);
            rect = new Rectangle2D.Double();
            rect.setFrame(sx, sy, ms, ms);
            g2d.fill(rect);

            if (!BaseRenderer.FAST_EXIT) {
                return;
            }
        }

        if (markerType == 0) {
            // draw a circle
            g2d.setColor(outlineColor);
            // The coordinates are truncated to int, so circles can sit up to a pixel off the exact
            // centre.
            g2d.fillOval((int)sx - 1, (int)sy - 1, (int)ms + 2, (int)ms + 2);
            g2d.setColor(clr);
            g2d.fillOval((int)sx, (int)sy, (int)ms, (int)ms);

            if (!BaseRenderer.FAST_EXIT) {
                return;
            }
        }

        if (markerType == 2) {
            // draw a triangle
            g2d.setColor(outlineColor);
            Polygon poly = new Polygon();
            // The apex is at the top centre (x, sy) and the base is at sy + ms. The outline
            // extends two pixels at the top and sides and one pixel at the bottom.
            poly.addPoint((int)sx - 2, (int)(sy + ms + 1));
            poly.addPoint((int)x, (int)sy - 2);
            poly.addPoint((int)(sx + ms + 2), (int)(sy + ms + 1));
            g2d.fillPolygon(poly);

            g2d.setColor(clr);
            poly = new Polygon();
            poly.addPoint((int)sx, (int)(sy + ms));
            poly.addPoint((int)x, (int)sy);
            poly.addPoint((int)(sx + ms), (int)(sy + ms));
            g2d.fillPolygon(poly);

            if (!BaseRenderer.FAST_EXIT) {
                return;
            }
        }

        // An ImageIcon is drawn at a fixed 8x8 size from the top-left corner, whatever ms is; any
        // other icon, or no icon, falls back to the circle.
        if (markerType == 3) {
            if (icon != null) {
                if (icon instanceof ImageIcon) {
                    ImageIcon imgIcon = (ImageIcon)icon;
                    Image img = imgIcon.getImage();
                    g2d.drawImage(img, (int)sx, (int)sy, 8, 8, null);

                    if (!BaseRenderer.FAST_EXIT) {
                        return;
                    }
                }

                // draw a circle
                g2d.setColor(outlineColor);
                g2d.fillOval((int)sx - 1, (int)sy - 1, (int)ms + 2, (int)ms + 2);
                g2d.setColor(clr);
                g2d.fillOval((int)sx, (int)sy, (int)ms, (int)ms);

                if (!BaseRenderer.FAST_EXIT) {
                    return;
                }
            }

            // draw a circle
            g2d.setColor(outlineColor);
            g2d.fillOval((int)sx - 1, (int)sy - 1, (int)ms + 2, (int)ms + 2);
            g2d.setColor(clr);
            g2d.fillOval((int)sx, (int)sy, (int)ms, (int)ms);
        }
    }

    /**
     * Builds a circle of markerSize centred on the point, or DEFAULT_SIZE when the size is null.
     * Unless dp is null, the transform then applies the point's style, looked up by orientation.
     */
    private Ellipse2D.Double createMarkerShape(double x, double y, DataPoint dp, boolean vert, Double markerSize,
            PlotTransform transf) {
        Ellipse2D.Double marker;

        if ((markerSize != null) && !BaseRenderer.FAST_EXIT) {
            double halfMarker = markerSize / 2;
            marker = new Ellipse2D.Double(x - halfMarker, y - halfMarker, markerSize, markerSize);
        } else {
            marker = new Ellipse2D.Double(x - 3, y - 3, DEFAULT_SIZE, DEFAULT_SIZE);
        }

        if (dp == null) {
            return marker;
        }

        transf.applyStyle(marker, PointStyles.getStyle(dp, vert));

        return marker;
    }

    /**
     * Draws a halo ring around a point.
     *
     * @param g2d   graphics
     * @param c     line color
     * @param sx    x coordinate
     * @param sy    y coordinate
     */
    private void drawHighlightRing(Graphics2D g2d, Color c, double sx, double sy) {
        // The halo diameter comes from settings. A null or non-positive value draws nothing, and
        // only the outline of the ring is drawn.
        Double hiliteSize = (Double) settings.get(strings[3]);

        if ((hiliteSize != null) && (hiliteSize > 0)) {
            Color origColor = g2d.getColor();

            g2d.setColor(c);

            // create a circle shape centered on the point
            highlightCircle.setFrame(sx - (hiliteSize / 2), sy - (hiliteSize / 2), hiliteSize, hiliteSize);

            // Draws the reused circle shape, so no new shape is allocated per halo.
            g2d.draw(highlightCircle);

            // restore the color
            g2d.setColor(origColor);
        }
    }

    //creating the hover-over bubble shape
    private Ellipse2D.Double createHighlightShape(double x, double y) {
        // A fixed 13-pixel bubble whose frame is shifted half a pixel up and left. At x = 100 it
        // spans 93.0 to 106.0, with its centre at 99.5.
        Ellipse2D.Double highlight = new Ellipse2D.Double();
        double diameter = 13.0;
        highlight.setFrame(x - (diameter / 2) - 0.5, y - (diameter / 2) - 0.5, diameter, diameter);

        return highlight;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void paint(List<ChartSeries> series, Graphics2D g2d, PlotTransform transform) {
        // Read at every paint, so a changed setting takes effect on the next repaint.
        Float strokeWidth = (Float) settings.get(strings[5]);

        if (strokeWidth != null) {
            strokeOverride = new BasicStroke(strokeWidth);

            if (BaseRenderer.FAST_EXIT) {
                strokeOverride = null;
            }
        } else {
            strokeOverride = null;
        }

        // Antialiasing stays switched on in g2d after paint returns.
        g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

        // draw all series
        for (int i = series.size() - 1; i >= 0; i--) {
            // Series are drawn from the end of the list backward, so the first series is painted
            // last and ends up on top.
            ChartSeries s = series.get(i);
            Double markerSize = (Double) settings.get(strings[4]);
            Color color = s.getColor();
            g2d.setColor(color);

            // Series with no points are skipped and register neither markers nor hit points.
            if (s.getPointCount() > 0) {
                drawSeries(g2d, s, transform, markerSize);
            }

            if (BaseRenderer.FAST_EXIT) {
                break;
            }
        }

        drawBackground(series, g2d);

        // Find the nearest point that has to be marked.
        // It is drawn by drawHoveredMarker
        int shortestDistance = Integer.MAX_VALUE;
        // Ties keep the marker found first, and HashMap key order is unspecified, so which of two
        // equally close markers wins is not fixed.
        PointMarker nearestMarker = null;

        for (ChartSeries series1 : markersBySeries.keySet()) {
            // Markers kept for series absent from this paint's list are ignored.
            if (series.contains(series1)) {
                for (PointMarker marker : markersBySeries.get(series1)) {
                    // A distance of -1 means the cursor is outside that marker's shape.
                    if ((marker.getDistance() > -1) && (marker.getDistance() < shortestDistance)) {
                        nearestMarker = marker;
                        shortestDistance = marker.getDistance();
                    }

                    if (BaseRenderer.FAST_EXIT) {
                        break;
                    }
                }
            }

            if (BaseRenderer.FAST_EXIT) {
                break;
            }
        }

        // draw mouse over point
        if (nearestMarker != null) {
            drawHoveredMarker(g2d, nearestMarker);
        }
    }

    /**
     * Returns a transparent image showing a line through the middle and, if setting 2 is positive,
     * a centred marker sized at 48 percent of each dimension. For 20x10 that gives w = 9 and h = 4
     * at (6, 3). Type 3 shows only the line.
     */
    @Override
    public Image createLegendIcon(ChartSeries series, Dimension size) {
        Image image = new BufferedImage(size.width, size.height, BufferedImage.TYPE_INT_ARGB);
        Graphics g = image.getGraphics();
        // Paired with restoreState and dispose before every return.
        Object old = ColorUtil.saveState(g);

        g.setColor(series.getColor());
        // draw a line in the middle of the icon.
        g.drawLine(0, size.height / 2, 0 + size.width, size.height / 2);

        // draw marker
        int w = (int)(size.width * 0.48);
        int h = (int)(size.height * 0.48);
        Number markerSize = (Number)settings.get(strings[2]);
        int markerType = series.getMarkerType();

        if ((markerSize != null) && (markerSize.doubleValue() > 0)) {
            int x = (size.width / 2) - (w / 2);
            int y = (size.height / 2) - (h / 2);

            if (markerType == 1) {
                g.fillRect(x, y, (int)w, (int)h);

                if (!BaseRenderer.FAST_EXIT) {
                    ColorUtil.restoreState(g, old);
                    g.dispose();

                    return image;
                }
            }

            if (markerType == 0) {
                g.fillOval(x, y, (int)w, (int)h);

                if (!BaseRenderer.FAST_EXIT) {
                    ColorUtil.restoreState(g, old);
                    g.dispose();

                    return image;
                }
            }

            if (markerType == 2) {
                // Raises the triangle by one pixel.
                y = y - 1;

                Polygon poly = new Polygon();
                poly.addPoint(x, y + h);
                poly.addPoint(x + (w / 2), y);
                poly.addPoint(x + w, y + h);
                g.fillPolygon(poly);
            }
        }

        ColorUtil.restoreState(g, old);
        g.dispose();

        return image;
    }

    ///////////////////////////////////////////////////////////////
    //
    // MouseMotionListener
    //
    ///////////////////////////////////////////////////////////////

    /**
     * {@inheritDoc}
     */
    @Override
    public void mouseDragged(MouseEvent me) {
        //Not implemented.
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void mouseMoved(MouseEvent me) {
        // Update the mouse distance of every registered point marker.
        for (ChartSeries series : markersBySeries.keySet()) {
            // Only stores each marker's distance; paint reads it later, and this method itself
            // triggers no repaint.
            for (PointMarker pointMarker : markersBySeries.get(series)) {
                pointMarker.computeDistance(me.getPoint());

                if (BaseRenderer.FAST_EXIT) {
                    break;
                }
            }

            if (BaseRenderer.FAST_EXIT) {
                return;
            }
        }
    }

    ///////////////////////////////////////////////////////////////
    //
    // MouseListener
    //
    ///////////////////////////////////////////////////////////////

    /**
     * {@inheritDoc}
     */
    @Override
    public void mouseClicked(MouseEvent me) {
        //Not implemented.
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void mousePressed(MouseEvent me) {
        //Not implemented.
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void mouseReleased(MouseEvent me) {
        //Not implemented.
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void mouseEntered(MouseEvent me) {
        //Not implemented.
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void mouseExited(MouseEvent me) {
        // The exit position is normally outside every marker shape, so all distances become -1 and
        // the next paint highlights nothing.
        mouseMoved(me);
    }

    /**
     * Draws the marker nearest to the mouse with its highlight bubble.
     *
     * @param g2d Graphics
     * @param pointMarker Current marker to render
     */
    private void drawHoveredMarker(Graphics2D g2d, PointMarker pointMarker) {
        // Fill colour of the bubble, falling back to DEFAULT_COLOR.
        Color hColor = (Color) settings.get(strings[6]);
        Color hiliteColor = (hColor != null) ? (Color) settings.get(strings[7]) : ChartDefaults.DEFAULT_COLOR;
        Color origColor = g2d.getColor();
        // The point marker tells its type, size, shape and position.
        g2d.setColor(hiliteColor);
        // The 2-pixel stroke is still set on g2d after this method returns.
        g2d.setStroke(new BasicStroke(2));
        // The bubble is filled first, the marker is drawn on top, and then the bubble's outline is
        // drawn in the marker colour.
        g2d.fill(createHighlightShape(pointMarker.getX(), pointMarker.getY()));
        g2d.setColor(pointMarker.getColor());
        drawMarker(g2d, pointMarker.getX(), pointMarker.getY(), pointMarker.getSize(), pointMarker.getType(),
                   pointMarker.getIcon());
        g2d.draw(createHighlightShape(pointMarker.getX(), pointMarker.getY()));
        g2d.setColor(origColor);
    }

    /**
     * The icon map is keyed by DataPoint. A null map or a missing entry falls back to the series
     * default, which may itself be null.
     */
    private Icon resolveIcon(Map<Object, Icon> icons, DataPoint dp, ChartSeries series) {
        Icon icon = null;

        if (icons != null) {
            icon = icons.get(dp);

            if (icon != null) {
                return icon;
            }
        }

        icon = series.getDefaultIcon();

        return icon;
    }

    // static initializer: decodes the setting keys.
    static {
        // Each character is XORed with one of five keys picked by its position modulo 5, so
        // positions 0, 5 and 10 share a key. The results are interned and kept in strings in array
        // order.
        String[] encoded = {"", "", "", "", "", "", "", "", "", "", "", "", ""};
        String[] decoded = new String[encoded.length];

        for (int index = 0; index < encoded.length; index++) {
            char[] chars = encoded[index].toCharArray();

            for (int pos = 0; pos < chars.length; pos++) {
                int key;
                switch (pos % 5) {
                    case 0:
                        key = 10;
                        break;
                    case 1:
                        key = 106;
                        break;
                    case 2:
                        key = 100;
                        break;
                    case 3:
                        key = 6;
                        break;
                    default:
                        key = 57;
                        break;
                }
                chars[pos] = (char) (chars[pos] ^ key);
            }

            decoded[index] = new String(chars).intern();
        }

        strings = decoded;
    }

    /**
     * Marker of a plotted point that tracks the mouse distance to its centre.
     */
    private class PointMarker {
        /**
         * Used for hit testing in computeDistance.
         */
        private Shape shape;
        private Color color;

        /**
         * Stays -1 until computeDistance finds the cursor inside the shape.
         */
        private int distance = -1;

        private double x;
        private double y;
        protected int type;
        protected Icon icon;
        protected double size;

        /**
         * x and y are the pixel centre of the marker that drawHoveredMarker draws at.
         */
        public PointMarker(double x, double y, Shape shape, Color color, int type, double size, Icon icon) {
            this.x = x;
            this.y = y;
            this.shape = shape;
            this.color = color;
            this.type = type;
            this.size = size;
            this.icon = icon;
        }

        /**
         * Computes the distance from the point to the center of the shape.
         *
         * @param point MouseEvent coordinate.
         * @return the distance, or -1 if the point is outside the shape.
         */
        public int computeDistance(Point point) {
            // Gives the Manhattan distance to the centre of the shape's bounding box. With the
            // centre at (100, 50) and the cursor at (102, 47), the result is 5. Points inside the
            // box but outside the ellipse give -1.
            Rectangle rect = shape.getBounds();
            boolean containsPoint = shape.contains(point);

            if (containsPoint) {
                // Manhattan distance to the center of the shape bounds
                int xCal = rect.x + (rect.width / 2);
                int yCal = rect.y + (rect.height / 2);
                distance = Math.abs(xCal - point.x) + Math.abs(yCal - point.y);

                if (BaseRenderer.FAST_EXIT) {
                    distance = -1;
                }
            } else {
                distance = -1;
            }

            return distance;
        }

        /*
         * Getters
         */
        public Color getColor() {
            return color;
        }

        /**
         * Read by paint, which takes the smallest non-negative value.
         */
        public int getDistance() {
            return distance;
        }

        public double getX() {
            return x;
        }

        public double getY() {
            return y;
        }

        public int getType() {
            return type;
        }

        public Icon getIcon() {
            return icon;
        }

        public double getSize() {
            return size;
        }
    }
}
