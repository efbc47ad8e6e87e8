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
import java.util.List;
import java.util.Map;

import javax.swing.Icon;
import javax.swing.ImageIcon;

import com.nokia.laf.util.GraphicsUtil;
import com.nokia.widgets.chart.ChartDefaults;
import com.nokia.widgets.chart.PlotArea;
import com.nokia.widgets.chart.data.DataPoint;
import com.nokia.widgets.chart.data.DataSeries;
import com.nokia.widgets.util.PlatformUtil;

/**
 * This class is a renderer that renders line data series.
 * 
 */

public class LineMarkerRenderer extends AbstractChartRenderer implements MouseMotionListener, MouseListener {
    private static final double EPSILON = 1e-5;
    private static final double NO_VALUE = -1.0;
    private static final double MARKER_SIZE = 6.0;
    private static final int SNAP_DISTANCE = 10;
    private Line2D.Double connector = new Line2D.Double();
    private Ellipse2D.Double highlightRing = new Ellipse2D.Double();
    private Rectangle lastBounds;
    private java.util.Map<DataSeries, java.util.List<Marker>> markersBySeries;
    private Stroke stroke;
    
//----------< Constructor >----------

    /**
     * Creates the renderer with an empty marker table.
     */

    public LineMarkerRenderer() {
        order = 0;
        markersBySeries = new HashMap<DataSeries,java.util.List<Marker>>();
    }

//----------< Draw methods >----------   

    /**
     * Plots a line data series.
     * 
     * Positions the data points on the plot, draws the connectors between them, the markers and the
     * highlight rings, and records the markers used for hover highlighting.
     * 
     * @param g2
     *            The 2D drawing context to use.
     * @param series
     *            The line series that is to be drawn.
     * @param plot
     *            Information about the plot location on device, offsets, range and axes.
     * @param markerSize
     *            The size of the markers.
     */

    private void drawSeries(Graphics2D g2, DataSeries series, PlotArea plot, Double markerSize) {
        boolean fallingThrough = flowFlag != 0;
        double lastX = NO_VALUE;
        double lastY = NO_VALUE;
        boolean oneOrUnk = series.isVisible();
        int markerType = series.getType();
        Icon lastIcon = null;
        Color markerPaint = ((Boolean)properties.get(strings[0]))
                            ? series.getLineColor().darker()
                            : series.getLineColor();
        Marker m;
        java.util.List<Marker> currentMarkers = new ArrayList<Marker> ();
        java.util.List<DataPoint> data = series.getPoints();
        java.lang.Object seriesLabels = series.getLabels();
        java.util.List<Point> points = new ArrayList<Point>();
        boolean paintPoints = ((Boolean)properties.get(strings[1]));
        boolean paintMarker = ((Boolean)properties.get(strings[3]));
        
        java.awt.Rectangle area = plot.getBounds();
        
        setPlotArea(plot);
        
        for (int i = 0; i < data.size(); i++) {
            if (data.get(i) != null) {
                DataPoint dataPoint = data.get(i);
                Icon icon = getMarkerIcon(series.getIcons(), dataPoint, series);
                Number value = getValue(dataPoint);

                // line x position based on x data value
                double lineX = plot.toScreenX(dataPoint.getX());
                
                if (lineX < plot.getMinX() - SNAP_DISTANCE
                      || (lineX > plot.getMaxX() + SNAP_DISTANCE && !fallingThrough)) {
                    continue;
                }
                
                double lineY = oneOrUnk ? plot.toScreenY(dataPoint.getY()) : plot.toScreenYSecondary(dataPoint.getY());

                if (paintPoints) {

                    Ellipse2D.Double shape = createMarkerShape(lineX, lineY, dataPoint,
                            series.isVisible(), markerSize, plot);
                    m = new Marker(lineX, lineY, shape, markerPaint,
                            markerType, markerSize.doubleValue(), icon);
                    currentMarkers.add(m);                    
                }

                boolean xSane = !PlatformUtil.nearlyEqual(value.doubleValue(), 
                        ChartDefaults.GAP_VALUE.doubleValue(), EPSILON);
                boolean ySane = !PlatformUtil.nearlyEqual(value.doubleValue(), 
                        ChartDefaults.HIDDEN_VALUE.doubleValue(), EPSILON);
                boolean readyForRender = !PlatformUtil.nearlyEqual(lastX, NO_VALUE)
                        && !PlatformUtil.nearlyEqual(lastY, NO_VALUE);
                
                // Draw the line that connects the current point with the previously determined point.
                if (readyForRender && xSane
                    && !PlatformUtil.nearlyEqual(lastY, ChartDefaults.GAP_VALUE.doubleValue(), EPSILON)
                    && ySane
                    && !PlatformUtil.nearlyEqual(lastY, ChartDefaults.HIDDEN_VALUE.doubleValue(), EPSILON)) {
                    drawConnector(g2, lastX, lastY, lineX, lineY);                    
                }

                if(paintMarker &&
                   xSane && ySane) {                    
                    
                    if(readyForRender) {
                        drawMarker(g2, lastX, lastY, markerSize, markerType, lastIcon);
                    }
                    drawMarker(g2, lineX, lineY, markerSize, markerType, icon);
                }
                
                points.add(new Point((int)lineX, (int)lineY));
                
                if (seriesLabels != null
                        && xSane && ySane) {
                    java.lang.Object currentLabel = 
                            seriesLabels instanceof java.lang.Object[] 
                            ? ((java.lang.Object[]) seriesLabels)[i] : seriesLabels;
                    double value_ = oneOrUnk ? plot.toScreenY(currentLabel) : plot.toScreenYSecondary(currentLabel);
                    if (value_ > lineY) {
                        Color color = series.getHighlightColor() != null ?
                                series.getHighlightColor() : markerPaint;
                        drawHighlight(g2, color, lineX, lineY);
                    }
                }
                
                if(ySane) {
                    lastX = lineX;
                }
                
                // Save the data to be used as previous values when drawing the next line point.
                if(xSane) {
                    if(ySane) {
                        lastY = lineY;
                        if(fallingThrough) {
                            lastY = ChartDefaults.GAP_VALUE;
                        }
                    }
                } else {
                    lastY = ChartDefaults.GAP_VALUE;
                }
                lastIcon = icon;
            }
        }
        
        if(this.lastBounds != null 
                && lastBounds.getHeight() != area.getHeight()) {
            this.seriesPoints.clear();
        }

        // Remember the hover markers of a new series; when enabled, an earlier series
        // with the same name is replaced.
        storeMarkers: {
            if(paintPoints && !this.seriesPoints.keySet().contains(series)) {
                boolean b = properties.get(strings[2])!=null 
                                    && ((Boolean)properties.get(strings[4]));
                if(!b) {
                    markersBySeries.put(series, currentMarkers);
                    if(!fallingThrough) break storeMarkers;
                }
                
                DataSeries dups = null;
                for(DataSeries d : markersBySeries.keySet()) {
                    if(d.getName().equals(
                        series.getName())) {
                        dups = d;
                        break;
                    }                        
                }
                
                if(dups != null) {
                    markersBySeries.remove(dups);
                }
                markersBySeries.put(series, currentMarkers);
            }
        }

        // Save the plot data points for later use in highlighting marker
        this.seriesPoints.put(series, points);
        this.lastBounds = new Rectangle(area);
    }

    /**
     * Getter for series data point value.
     * 
     * @param dataPoint
     *            The data point whose value must be retrieved.
     * @return The alternate value of the data point if it uses one, otherwise its value.
     */

    protected Number getValue(DataPoint dataPoint) {
        if (dataPoint.usesAlternateValue()) {
            return dataPoint.getAlternateValue();
        }
        return dataPoint.getValue();
    }

    /**
     * Draws a single connector.
     * After this, the previous stroke is restored.
     * 
     * @param g2
     *            The 2D drawing context to use.
     * @param x
     *            The x position of the start of the drawn line.
     * @param y
     *            The y position of the start of the drawn line.
     * @param x2
     *            The x position of the end of the drawn line.
     * @param y2
     *            The y position of the end of the drawn line.
     */

    protected void drawConnector(Graphics2D g2, double x, double y,
                                        double x2, double y2) {
        Stroke backup = g2.getStroke();
        if (stroke != null) {
            g2.setStroke(stroke);
        }
        connector.setLine(x, y, x2, y2);
        g2.draw(connector);
        g2.setStroke(backup);
    }

    /**
     * Draws a single marker that indicates a data point at given point.
     * 
     * @param g2
     *            The 2D drawing context to use.
     * @param lineX
     *            The x position of a data point to get the marker to.
     * @param lineY
     *            The y position of a data point to get the marker to.
     * @param size
     *            The size of the marker that indicates the point of data on the line. If the size is negative
     *            or if it is zero, no marker will be shown.
     * @param shape
     *            The type (shape) of marker to draw.
     * @param icon
     *            The icon used by image markers.
     */

    private void drawMarker(Graphics2D g2, double lineX, double lineY,
                            Double size, int shape, Icon icon) {
        boolean fallingThrough = flowFlag != 0;
        // Marker hasn't been defined, so draw nothing.
        if (size != null) {
            double tMakerSize = size.doubleValue();
            if (tMakerSize > 0.0) {
                double tLeft = lineX - tMakerSize / 2;
                double tTop = lineY - tMakerSize / 2;
                Color oldColor = g2.getColor();

                Color tMarkerOutlineColor = ((Color)properties.get(strings[12]))!=null
                                                ? (Color)properties.get(strings[11]): 
                                                ChartDefaults.OUTLINE_COLOR;

                if (shape == 1) {
                    // Rectangle: outline first, then the fill
                    g2.setColor(tMarkerOutlineColor);
                    Rectangle2D.Double rect = new Rectangle2D.Double();
                    rect.setFrame(tLeft - 1.0, tTop - 1d, tMakerSize + 2, tMakerSize + 2);
                    g2.fill(rect);
                    g2.setColor(oldColor);
                    rect = new Rectangle2D.Double();
                    rect.setFrame(tLeft, tTop, tMakerSize, tMakerSize);
                    g2.fill(rect);
                        
                    if(!fallingThrough)
                        return;
                }
                if (shape == 0) 
                { 
                    // circle: outline first, then the fill
                    g2.setColor(tMarkerOutlineColor);
                    g2.fillOval((int) tLeft - 1, (int)tTop - 1, (int)(tMakerSize) + 2, (int)(tMakerSize) + 2);
                    g2.setColor(oldColor);
                    g2.fillOval((int)tLeft, (int)tTop, (int)tMakerSize, (int)tMakerSize); 
                    
                    if(!fallingThrough)
                        return;
                }
                
                if(shape == 2) {
                    // triangle: outline first, then the fill
                    g2.setColor(tMarkerOutlineColor);

                    Polygon poly = new Polygon();
                    poly.addPoint((int) tLeft - 2, (int) (tTop    + tMakerSize + 1));
                    poly.addPoint((int) lineX,         (int) tTop - 2);
                    poly.addPoint((int) (tLeft + tMakerSize + 2), (int) (tTop + tMakerSize + 1));
                    g2.fillPolygon(poly);
                    
                    g2.setColor(oldColor);
                    poly = new Polygon();
                    poly.addPoint((int) tLeft,         (int) (tTop + tMakerSize));
                    poly.addPoint((int) lineX,         (int) tTop);        
                    poly.addPoint((int) (tLeft + tMakerSize), (int) (tTop + tMakerSize));
                    g2.fillPolygon(poly);
                    
                    if(!fallingThrough)
                        return;
                }

                if (shape == 3) {
                    //if there's an image icon, draw it;
                    //otherwise just draw a circle.
                    if (icon != null) {
                        if (icon instanceof ImageIcon) {
                            // image icons are drawn at 8 by 8 pixels
                            g2.drawImage(((ImageIcon)icon).getImage(),
                                         (int)tLeft, (int)tTop, 8, 8, null);
                            if(!fallingThrough)
                                return;
                        }
                    
                        //otherwise, draw plain circle
                        g2.setColor(tMarkerOutlineColor);
                        g2.fillOval((int) tLeft - 1, (int)tTop - 1, (int)(tMakerSize) + 2, (int)(tMakerSize) + 2);
                        g2.setColor(oldColor);
                        g2.fillOval((int)tLeft, (int)tTop, (int)tMakerSize, (int)tMakerSize);
                        if(!fallingThrough)
                            return;
                    }
                    
                    // no icon: fall back to a plain circle
                    g2.setColor(tMarkerOutlineColor);
                    g2.fillOval((int) tLeft - 1, (int)tTop - 1, (int)(tMakerSize) + 2, (int)(tMakerSize) + 2);
                    g2.setColor(oldColor);
                    g2.fillOval((int)tLeft, (int)tTop, (int)tMakerSize, (int)tMakerSize);
                }                
            }
        }
    }

    private Ellipse2D.Double createMarkerShape(double lineX, double lineY, DataPoint dataPoint, boolean left, Double size,
            PlotArea plot) {
        Ellipse2D.Double shape;
        if (size != null) {
            shape = new Ellipse2D.Double(lineX - size.doubleValue() / 2, lineY
                                    - size.doubleValue() / 2, size.doubleValue(), size.doubleValue());
        } else {
            shape = new Ellipse2D.Double(lineX - 3, lineY - 3, MARKER_SIZE, MARKER_SIZE);
        }
        if(dataPoint == null) {
            return shape;
        }
        plot.addHotspot(shape, 
                PointLabeler.label(
                        dataPoint, left, null));
        return shape;
    }

    /**
     * Draws a single highlight ring around the marker.
     * After this, the previous color is restored.
     * 
     * @param g2
     *            The 2D drawing context to use.
     * @param color
     *            The color of the ring.
     * @param lineX
     *            The x position of the ring's center.
     * @param lineY
     *            The y position of the ring's center.
     */

    private void drawHighlight(Graphics2D g2, Color color, double lineX, double lineY) {
        Double width = (Double)properties.get(strings[7]);
        if (width != null) {
            double tringSize = width.doubleValue();
            if (tringSize > 0.0) {
                Color oldColor = g2.getColor();
                g2.setColor(color);
                highlightRing.setFrame(lineX - tringSize / 2.0,
                                lineY - tringSize / 2.0, tringSize, tringSize);
                g2.draw(highlightRing);
                g2.setColor(oldColor);
            }
        }
    }
    
    private Ellipse2D.Double createHighlightShape(double lineX, double lineY) {
        Ellipse2D.Double shape = new Ellipse2D.Double();
        Double ringSize = MARKER_SIZE + 7.0;
        shape.setFrame(lineX - ringSize/2.0 - 0.5,
                        lineY - ringSize/2.0 - 0.5,
                        ringSize, ringSize);
        return shape;
    }
    
    /**
     * Renders the given data series and highlights the marker closest to the mouse.
     * 
     * @param series
     *            The series to render.
     * @param g2
     *            The 2D graphics drawing context to use.
     * @param plot
     *            The chart to render to.
     */

    @Override
    public void renderSeries(java.util.List<DataSeries> series, Graphics2D g2, PlotArea plot) {
        boolean fallingThrough = flowFlag != 0;

        Float lineSize = (Float)properties.get(strings[8]);
        if (lineSize != null) {
            stroke = new BasicStroke(lineSize.floatValue());
            if(fallingThrough)
                stroke = null;
        } else {
            stroke = null;
        }

        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

        for (int i = series.size() - 1; i >= 0; i--) {
            DataSeries s = series.get(i);

            Double tMakerSize = ((Double)properties.get(strings[9]));
            g2.setColor(s.getLineColor());
            if (s.getPointCount() > 0) {
                drawSeries(g2, s, plot, tMakerSize);
            }
        }
        finishRendering(series, g2);

        int minDistance = Integer.MAX_VALUE;
        Marker closest = null;
        for(DataSeries s : markersBySeries.keySet()) {
            
            if(!series.contains(s))
                continue;

            for(Marker m : markersBySeries.get(s)) {
                if (m.getDistance() > -1
                   && m.getDistance() < minDistance) {
                    minDistance = m.getDistance();
                    closest = m;
                }
            }
        }
        
        if(closest != null) {
            drawHoveredMarker(g2, closest);
        }
    }

    @Override
    public Image createLegendImage(DataSeries series, Dimension area) {
        boolean fallingThrough = flowFlag != 0;
        int seriesWidth = area.width;
        int seriesHeight = area.height;
        Image legendImage = new BufferedImage(seriesWidth,
                        seriesHeight, BufferedImage.TYPE_INT_ARGB);
        Graphics g2 = legendImage.getGraphics();
        Object original = GraphicsUtil.applyHints(g2);
        g2.setColor(series.getLineColor());
        int y1 = area.height / 2;
        int y2 = y1;

        // a horizontal line through the middle of the image
        g2.drawLine(0, y1, 0 + seriesWidth, y2);
        
        // the marker takes 48% of the image's width and height
        int xSize = (int) (seriesWidth * .48);
        int ySize = (int) (seriesHeight * .48);

        // if marker size 0 then draw no marker;
        Number tMarkerSize = (Number)properties.get(strings[10]);
        int markerType = series.getType();
        if (tMarkerSize != null && tMarkerSize.doubleValue() > 0.0) {

            // top left corner of the marker, centered in the image
            int xPos = seriesWidth / 2 - xSize / 2;
            int yPos = seriesHeight / 2 - ySize / 2;

            if (markerType == 1)
            {
                // Rectangle
                g2.fillRect(xPos, yPos, xSize, ySize);
                
                if(!fallingThrough) {
                    GraphicsUtil.restoreHints(g2, original);
                    g2.dispose();
                    return legendImage;
                }
                
            }
            if (markerType == 0) 
            {
                // circle
                g2.fillOval(xPos, yPos, xSize, ySize); 
                if(!fallingThrough) {
                    GraphicsUtil.restoreHints(g2, original);
                    g2.dispose();
                    return legendImage;
                }
            }
            if(markerType == 2) {
                yPos--;
                Polygon poly = new Polygon();
                poly.addPoint(xPos,         yPos + ySize);
                poly.addPoint(xPos + xSize / 2, yPos);
                poly.addPoint(xPos + xSize,     yPos + ySize);
                g2.fillPolygon(poly);
            }
        }

        GraphicsUtil.restoreHints(g2, original);
        g2.dispose();
        return legendImage;    
    }
    
    @Override
    public void mouseDragged(MouseEvent arg0) {
        // do nothing
    }

    @Override
    public void mouseMoved(MouseEvent event) {
        for (DataSeries s : markersBySeries.keySet()) {
            for (Marker m : markersBySeries.get(s)) {
                m.hitTest(event.getPoint());
            }
        }
    }

    @Override
    public void mouseClicked(MouseEvent arg0) {
        //do nothing
    }

    @Override
    public void mousePressed(MouseEvent arg0) {
        // do nothing
    }

    @Override
    public void mouseReleased(MouseEvent arg0) {
        // do nothing
    }

    @Override
    public void mouseEntered(MouseEvent arg0) {
        // do nothing
    }

    @Override
    public void mouseExited(MouseEvent event) {
        mouseMoved(event);
    }
    
    private void drawHoveredMarker(Graphics2D g2, Marker m) {
        Color tMarkerOutlineColor = 
                        ((Color)properties.get(strings[6]))
                            != null ? (Color)properties.get(
                                            strings[5]) : 
                                                ChartDefaults.OUTLINE_COLOR;
        Color previous = g2.getColor();
        g2.setColor(tMarkerOutlineColor);

        g2.setStroke(new BasicStroke(2f));
        g2.fill(createHighlightShape(m.getX(), m.getY()));
        g2.setColor(m.getColor());
        
        drawMarker(g2, m.getX(), m.getY(), Double.valueOf(m.getSize()), m.getShapeType(), m.getIcon());
        g2.draw(createHighlightShape(m.getX(), m.getY()) );
        g2.setColor(previous);
        
    }
    
    private class Marker {
        private Shape shape;
        private double x, y;
        private Color color;
        private int distance = -1;              
        
        protected int shapeType;
        protected Icon icon;
        protected double size;
        
        public Marker(double lineX, double lineY, Shape marker, Color color, int shapeType, double size, Icon icon) {
            this.x = lineX;
            this.y = lineY;
            this.shape = marker;
            this.color = color;
            this.shapeType = shapeType;
            this.size = size;
            this.icon = icon;
        }
        
        public int hitTest(Point point) {
            Rectangle bounds = shape.getBounds();
            if(shape.contains(point)) {
                int centerX = bounds.x + bounds.width / 2;
                int centerY = bounds.y + bounds.height / 2;
                distance = Math.abs(centerX - point.x) + Math.abs(centerY - point.y);
                
                if (flowFlag != 0)
                    distance = -1;
            } else {
                distance = -1;
            }
            return distance;
        }
        
        public Color getColor() {
            return color;
        }
        
        public int getDistance() {
            return distance;
        }
        
        public double getX() {
            return x;
        }
        
        public double getY() {
            return y;
        }
        
        public int getShapeType() {
            return shapeType;
        }
        
        public Icon getIcon() {
            return icon;
        }
        
        public double getSize() {
            return size;
        }
    }

    private Icon getMarkerIcon(Map<java.lang.Object, Icon> icons,
                    DataPoint dataPoint,
                    DataSeries s) {
        
        if(icons != null) {
            Icon i = icons.get(dataPoint);
            if(i != null) {
                return i;
            }
        }
        
        return s.getIcon();
    }
    
    private static final String [] strings;
    
    // property keys, stored XOR-encoded
    static {
        String[] encoded = { "", "", "", "", "", "", "", "", "", "", "", "", "" };
        strings = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++) {
            char [] gr = encoded[index].toCharArray();
            for (int i = 0; i < gr.length; i++) {
                int key;
                switch (i % 5) {
                    case 0:
                        key = 61;
                        break;
                    case 1:
                        key = 13;
                        break;
                    case 2:
                        key = 36;
                        break;
                    case 3:
                        key = 85;
                        break;
                    default:
                        key = 102;
                        break;
                }
                gr[i] = (char) (gr[i] ^ key);
            }
            strings[index] = new String(gr).intern();
        }
    }
}
