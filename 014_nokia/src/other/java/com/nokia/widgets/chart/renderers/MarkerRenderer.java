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

import com.nokia.laf.util.RenderingUtil;
import com.nokia.widgets.chart.ChartConstants;
import com.nokia.widgets.chart.PlotArea;
import com.nokia.widgets.chart.data.DataPoint;
import com.nokia.widgets.chart.data.DataSeries;
import com.nokia.widgets.util.MathUtil;

public class MarkerRenderer extends BaseRenderer implements MouseMotionListener, MouseListener
{

    /** Comparison tolerance for translating between data values and visual values. */
    private static final double EPSILON = 0.00001;

    /** A placeholder value for unused coordinates. */
    private static final double UNSET_VALUE = -1;

    /** The default marker size used if none is specified in the context. */
    private static final double DEFAULT_MARKER_SIZE = 6;

    /** An extra margin added around the edges of the chart area for hit testing. */
    private static final int EDGE_MARGIN = 10;

    // This is a pre-allocated line object used in the rendering process that
    // is modified to represent the line segments as they are rendered.
    private Line2D.Double segment = new Line2D.Double();

    // A pre-allocated shape object that is modified to represent the highlight
    // circle as it is rendered.
    private Ellipse2D.Double highlightCircle = new Ellipse2D.Double();

    // Stores the last known bounds of the chart area.
    private Rectangle previousBounds;

    // This map holds all the markers available in the plot. These markers are
    // used to detect hover events over a point.
    private Map<DataSeries, List<PlotMarker>> markersBySeries;

    // Stores the stroke used to render the lines between the points.
    private Stroke lineStroke;

    // Lookup keys for the rendering context, stored XOR-encoded.
    private static final String[] KEYS;

    static {
        String[] encoded = { "", "", "", "", "", "", "", "", "", "", "", "", "" };
        KEYS = new String[encoded.length];
        for (int n = 0; n < encoded.length; n++) {
            char[] chars = encoded[n].toCharArray();
            for (int index = 0; index < chars.length; index++) {
                int mask;
                switch (index % 5) {
                    case 0:
                        mask = 20;
                        break;
                    case 1:
                        mask = 91;
                        break;
                    case 2:
                        mask = 52;
                        break;
                    case 3:
                        mask = 51;
                        break;
                    default:
                        mask = 23;
                        break;
                }
                chars[index] = (char) (chars[index] ^ mask);
            }
            KEYS[n] = new String(chars).intern();
        }
    }

    public MarkerRenderer()
    {
        margin = 0;
        markersBySeries = new HashMap<DataSeries, List<PlotMarker>>();
    }

    /*
     * Renders the data series into the plot area.
     * 
     * @param g2d the graphics object for painting @param dataSeries the series to render @param plot the area to render into
     * 
     * @param markerSize the size of the markers
     */
    private void renderSeries(Graphics2D g2d, DataSeries dataSeries, PlotArea plot, Double markerSize) {
        // Initialize the starting points used to render lines.
        double prevX = UNSET_VALUE;
        double prevY = UNSET_VALUE;
        boolean isHorizontal = dataSeries.getVisible();
        int type = dataSeries.getType();
        Color shapeColor = dataSeries.getColor();
        if((Boolean)chartContext.getProperty(KEYS[5])) {
            shapeColor = shapeColor.darker();
        }
        List<PlotMarker> markers = new ArrayList<PlotMarker>();
        List<DataPoint> dataPoints = dataSeries.getPoints();
        Object highlightValue = dataSeries.getCustomData();
        List<Point> points = new ArrayList<Point>();
        // Cache these values here.
        boolean paintMarkers = (Boolean)chartContext.getProperty(KEYS[9]);
        boolean renderMarker = (Boolean)chartContext.getProperty(KEYS[7]);
        Icon prevIcon = null;
        Icon currentIcon = null;
        Map<Object, Icon> customIcons = dataSeries.getIcons();
        Rectangle plotArea = plot.getBounds();
        drawLabels(plot);
        for(int i = 0; i <dataPoints.size(); i++)
        {
            if(i > 0 && BaseRenderer.breakFlag != 0)
            {
                break;
            }
            if(dataPoints.get(i) == null)
            {
                continue;
            }
            DataPoint dataPoint = (DataPoint)dataPoints.get(i);
            currentIcon = resolveIcon(customIcons, dataPoint, dataSeries);
            Number value = pickValue(dataPoint);
            double x = plot.toPixelX(dataPoint.getXValue());
            // Omit rendering the points that fall out of the plot area.
			if (x < (plot.getMinX() - EDGE_MARGIN) || (x > (plot.getMaxX() + EDGE_MARGIN) && BaseRenderer.breakFlag == 0)) {
                continue;
            }
            // Either the horizontal or vertical position indicates the value of the dependent coordinate.
            double y = isHorizontal ? plot.toHorizontalPixel(dataPoint.getYValue()) : plot.toVerticalPixel(dataPoint
                    .getYValue());
            if(renderMarker)
            {
                Ellipse2D.Double shape = createMarkerShape(x, y, dataPoint, dataSeries.getVisible(), markerSize, plot);
                markers.add(new PlotMarker(x, y, shape, shapeColor, type, markerSize.doubleValue(), currentIcon));
            }
			// Determine if this point is a valid point. Invalid
            // points are ignored by the rendering process.
            boolean isValidPoint = (!MathUtil.nearlyEqual(value.doubleValue(), ChartConstants.GAP_VALUE.doubleValue(), EPSILON));
            boolean isHeightPoint = (!MathUtil.nearlyEqual(value.doubleValue(), ChartConstants.SKIP_VALUE.doubleValue(), EPSILON));
            boolean hasPreviousPoint = (!MathUtil.isEqual(prevX, UNSET_VALUE) && !MathUtil.isEqual(prevY, UNSET_VALUE));
			// Check if this point is connected to previous one. First, make sure that the current
            // point actually exists, and determine the best place to start rendering the line.
            if(hasPreviousPoint && isValidPoint && !MathUtil.nearlyEqual(prevY, ChartConstants.GAP_VALUE.doubleValue(), EPSILON) && isHeightPoint
                    && !MathUtil.nearlyEqual(prevY, ChartConstants.SKIP_VALUE.doubleValue(), EPSILON))
            {
                // Render the line now that the end points of the line are known.
                drawLine(g2d, prevX, prevY, x, y);
            }
            if(paintMarkers && isValidPoint && isHeightPoint)
            {
                if(hasPreviousPoint)
                {
                    // Redraw the previous marker so the new line does not cover it.
                    drawMarker(g2d, prevX, prevY, markerSize, type, prevIcon);
                }
                drawMarker(g2d, x, y, markerSize, type, currentIcon);
            }
            points.add(new Point((int)x, (int)y));
            if(highlightValue != null && isValidPoint && isHeightPoint)
            {
                Object highlightIndex = highlightValue;
                // The highlight value may be an array holding one value per point.
                if(highlightValue instanceof Object[])
                {
                    highlightIndex = ((Object[])highlightValue)[i];
                }
                double compareValue = isHorizontal ? plot.toHorizontalPixel(highlightIndex) : plot.toVerticalPixel(highlightIndex);
                // Draw the ring when the highlight position lies below the point on the plot.
                if(compareValue > y)
                {
                    drawHighlightRing(g2d, dataSeries.getHighlightColor() != null ? dataSeries.getHighlightColor() : shapeColor,
                            x, y);
                }
            }
            // Store the values from this iteration to prepare for the next iteration.
            if(isHeightPoint)
            {
                prevX = x;
            }
            if(isValidPoint)
            {
                if(isHeightPoint)
                {
                    prevY = y;
                    if(BaseRenderer.breakFlag != 0)
                    {
                        prevY = ChartConstants.GAP_VALUE;
                    }
                }
            }
            else
            {
                prevY = ChartConstants.GAP_VALUE;
            }
            prevIcon = currentIcon;
        }
        // If the plot height has changed, the stored points need to be reset.
        if(previousBounds != null && previousBounds.getHeight() != plotArea.getHeight())
        {
            pointsBySeries.clear();
        }
        // Save the list of markers if it is not already there. This will help
        // determine the datapoint associated with the marker, when the pointer
        // is hovered over it.
        if(renderMarker && !pointsBySeries.keySet().contains(dataSeries))
        {
            // The markers need to be saved if that has not already been done.
			if (chartContext.getProperty(KEYS[8]) == null || !(Boolean) chartContext.getProperty(KEYS[6])) {
                markersBySeries.put(dataSeries, markers);
                if(BaseRenderer.breakFlag != 0)
                {
                    // Remove any markers with the same name. This prevents
                    // collisions when two series have the same name.
                    DataSeries existingKey = null;
                    for(DataSeries key : markersBySeries.keySet())
                    {
                        if(!key.getName().equals(dataSeries.getName()))
                        {
                            continue;
                        }
                        existingKey = key;
                        break;
                    }
                    if(existingKey != null)
                    {
                        markersBySeries.remove(existingKey);
                    }
                    markersBySeries.put(dataSeries, markers);
                }
            }
            else
            {
                // Remove any markers with the same name. This prevents
                // collisions when two series have the same name.
                DataSeries key = null;
                for (DataSeries series : markersBySeries.keySet()) {
                    if (series.getName().equals(dataSeries.getName())) {
                        key = series;
                        break;
                    }

                }
                if (key != null) {
                    markersBySeries.remove(key);
                }
                markersBySeries.put(dataSeries, markers);
            }
        }
        // Save the calculated list of points for later use.
        pointsBySeries.put(dataSeries, points);
        // Store the plot bounds.
        previousBounds = new Rectangle(plotArea);

    }
	

    /*
     * Determines the value to use for rendering the point based on the dependency setting.
     * 
     * @param dataPoint the point to get the value from @return the dependent value of the point
     */
    protected Number pickValue(DataPoint dataPoint) {
        if (dataPoint.isDependent()) {
            return dataPoint.getDependentValue();
        }
        return dataPoint.getValue();
    }

    /**
     * Draws a line using the stroke resolved for the current rendering pass.
     *
     * @param g2d the drawing interface used to render the line
     * @param startX the x coordinate of the starting point
     * @param startY the y coordinate of the starting point
     * @param endX the x coordinate of the ending point
     * @param endY the y coordinate of the ending point
     */
    protected void drawLine(Graphics2D g2d, double startX, double startY, double endX, double endY) {
		Stroke originStroke = g2d.getStroke();
        if (lineStroke != null) {
            g2d.setStroke(lineStroke);
        }
        segment.setLine(startX, startY, endX, endY);
        g2d.draw(segment);
        g2d.setStroke(originStroke);
    }

    /*
     * Draws the marker depending on its configuration.
     * 
     * @param g2d The rendering interface used for drawing the marker. @param x the x coordinate for the marker center
     * 
     * @param y the y coordinate for the marker center @param markerSize the size of the drawn point
     * 
     * @param type the type of marker to render @param icon the icon render
     */
    private void drawMarker(Graphics2D g2d, double x, double y, Double markerSize, int type, Icon icon) {
        if(markerSize == null || !(markerSize > 0)) {
            return;
        }
        double renderSize = markerSize.doubleValue();
		// The markers are centered around the data point so we need to adjust by
        // half of the marker size to properly position the marker.
        double startX = x - renderSize / 2d;
        double startY = y - renderSize / 2d;
        Color originalColor = g2d.getColor();
		Color borderColor = (Color) chartContext.getProperty(KEYS[1]);
		if (borderColor == null) {
            borderColor = ChartConstants.DEFAULT_BORDER_COLOR;
        } else {
			borderColor = (Color) chartContext.getProperty(KEYS[2]);
        }

        // Render the marker based on type.
        if(type == 1) // square
        {
            // Render the border first.
            g2d.setColor(borderColor);
            Rectangle2D.Double border = new Rectangle2D.Double();
            border.setFrame(startX - 1, startY - 1, renderSize + 2, renderSize + 2);
            g2d.fill(border);
            // Render the square.
            g2d.setColor(originalColor);
            Rectangle2D.Double shape = new Rectangle2D.Double();
            shape.setFrame(startX, startY, renderSize, renderSize);
            g2d.fill(shape);
            // All done rendering the square.
            if(BaseRenderer.breakFlag == 0) {
                return;
            }
        }
        if(type == 0) { // circle
            // Render the border first.
            g2d.setColor(borderColor);
            // The slight adjustments are needed to ensure the fill is properly centered around the data point
            // rather than being majorly offset either to the top or the bottom 1 pixel.
            g2d.fillOval((int)startX - 1, (int)startY - 1, (int)renderSize + 2, (int)renderSize + 2);
            // Render the circle.
            g2d.setColor(originalColor);
            g2d.fillOval((int)startX, (int)startY, (int)renderSize, (int)renderSize);
            if(BaseRenderer.breakFlag == 0) {
                return;
            }
        }
        if(type == 2) { // triangle
            g2d.setColor(borderColor);
            Polygon polygonBorder = new Polygon();
            polygonBorder.addPoint((int)startX - 2, (int)(startY + renderSize + 1));
            polygonBorder.addPoint((int)x, (int)startY - 2);
            polygonBorder.addPoint((int)(startX + renderSize + 2), (int)(startY + renderSize + 1));
            g2d.fillPolygon(polygonBorder);
            // Render the triangle.
            g2d.setColor(originalColor);
            Polygon polygon = new Polygon();
            polygon.addPoint((int)startX, (int)(startY + renderSize));
            polygon.addPoint((int)x, (int)startY);
            polygon.addPoint((int)(startX + renderSize), (int)(startY + renderSize));
            g2d.fillPolygon(polygon);
            // All done rendering the triangle.
            if(BaseRenderer.breakFlag == 0) {
                return;
            }
        }
        if(type == 3) { // icon
            if(icon != null) {
                if(icon instanceof ImageIcon) {
                    ImageIcon imageIcon = (ImageIcon)icon;
                    g2d.drawImage(imageIcon.getImage(), (int)startX, (int)startY, 8, 8, null);
                    if(BaseRenderer.breakFlag == 0) {
                        return;
                    }
                }
                // The icon is not an image icon. Fall back to circle rendering.
                // Render the border first.
                g2d.setColor(borderColor);
                // The slight adjustments are needed to ensure the fill is properly centered around the data point
                // rather than being majorly offset either to the top or the bottom 1 pixel.
                g2d.fillOval((int)startX - 1, (int)startY - 1, (int)renderSize + 2, (int)renderSize + 2);
                // Render the circle.
                g2d.setColor(originalColor);
                g2d.fillOval((int)startX, (int)startY, (int)renderSize, (int)renderSize);
                // All done rendering the circular icon.
                if(BaseRenderer.breakFlag == 0) {
                    return;
                }
            }
            // Render the border first.
            g2d.setColor(borderColor);
            // The slight adjustments are needed to ensure the fill is properly centered around the data point
            // rather than being majorly offset either to the top or the bottom 1 pixel.
            g2d.fillOval((int)startX - 1, (int)startY - 1, (int)renderSize + 2, (int)renderSize + 2);
            // Render the circle.
            g2d.setColor(originalColor);
            g2d.fillOval((int)startX, (int)startY, (int)renderSize, (int)renderSize);
        }
    }

    /*
     * Creates a shape for the marker with the given size.
     * 
     * @param markerSize the size of the marker; if null, a default size is used.
     * 
     * @return a shape for the marker.
     */
    private Ellipse2D.Double createMarkerShape(double x, double y, DataPoint point, boolean onXaxis,
            Double markerSize, PlotArea plot) {
        Ellipse2D.Double shape;
		if (markerSize != null && BaseRenderer.breakFlag == 0) {
            double renderSize = markerSize.doubleValue();
			shape = new Ellipse2D.Double(x - renderSize / 2d, y - renderSize / 2d, renderSize, renderSize);
        } else {
			// If the marker size is null, just draw a small marker.
            shape = new Ellipse2D.Double(x - 3, y - 3, DEFAULT_MARKER_SIZE, DEFAULT_MARKER_SIZE);
        }
        if(point == null) {
            return shape;
        }
        // Update the anchor point.
        plot.setAnchor(shape, AnchorResolver.resolve(point, onXaxis, null));
        return shape;
    }

    /*
     * Draws a ring around the data point.
     * 
     * @param g2d The rendering interface used for drawing the ring. @param color the color of the ring @param x the x
     * coordinate of the point @param y the y coordinate of the point
     */
    private void drawHighlightRing(Graphics2D g2d, Color color, double x, double y) {
		Double renderSize = (Double) chartContext.getProperty(KEYS[0]);
        if(renderSize == null || !(renderSize > 0))
        {
            return;
        }
        double size = renderSize.doubleValue();
        Color prevColor = g2d.getColor();
        g2d.setColor(color);
        highlightCircle.setFrame(x - size / 2d, y - size / 2d, size, size);
        g2d.draw(highlightCircle);
        // Reset the color.
        g2d.setColor(prevColor);
    }

    @Override
    public void mouseDragged(MouseEvent e)
    {
        // do nothing
    }

    @Override
    public void mouseMoved(MouseEvent e)
    {
        for(DataSeries key : markersBySeries.keySet())
        {
            for(PlotMarker marker : markersBySeries.get(key))
            {
                marker.computeDistance(e.getPoint());
                if(BaseRenderer.breakFlag != 0)
                {
                    break;
                }
            }
            if(BaseRenderer.breakFlag != 0)
            {
                break;
            }
        }
    }

    @Override
    public void mouseClicked(MouseEvent e)
    {
        // do nothing
    }

    @Override
    public void mousePressed(MouseEvent e)
    {
        // do nothing
    }

    @Override
    public void mouseReleased(MouseEvent e)
    {
        // do nothing
    }

    @Override
    public void mouseEntered(MouseEvent e)
    {
        // do nothing
    }

    @Override
    public void mouseExited(MouseEvent e)
    {
        mouseMoved(e);
    }

    /*
     * Creates a shape for the highlight at the x,y coordinates passed.
     * 
     * @param x The x coordinate. @param y The y coordinate. @return shape A shape for the highlight.
     */
    private Ellipse2D.Double createHighlightShape(double x, double y) {
        Ellipse2D.Double shape = new Ellipse2D.Double();
        double renderSize = (double) 13;
        shape.setFrame(x - (renderSize / 2) - 0.5, y
                - ((double) renderSize / 2) - 0.5,
                renderSize, renderSize);
        return shape;
    }

    /**
     * Draws the plot to display the values in the given list of data series.
     * @param dataSeries list of data series.
     * @param graphics the graphics object for rendering.
     * @param plot the area to which the data series is to be plotted.
     */
    @Override
    public void drawSeries(List<DataSeries> dataSeries, Graphics2D graphics, PlotArea plot)
    {
        // Resolve the stroke used for the lines between the points.
        Float lineWidth = (Float)chartContext.getProperty(KEYS[3]);
        if(lineWidth != null) {
            lineStroke = new BasicStroke(lineWidth);
            if(BaseRenderer.breakFlag != 0)
            {
                lineStroke = null;
            }
        }
        else
        {
            lineStroke = null;
        }
        graphics.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        // Loop through every series starting with the last one and render them
        // onto the plot.
        for(int i = dataSeries.size() - 1; i >= 0; i--)
        {
            // Retrieve the series and its corresponding color.
            DataSeries series = dataSeries.get(i);
            Double size = (Double)chartContext.getProperty(KEYS[4]);
            graphics.setColor(series.getColor());
            if(series.getCount() > 0)
            {
                // Call the internal rendering method.
                renderSeries(graphics, series, plot, size);
            }
            if(BaseRenderer.breakFlag != 0)
            {
                break;
            }
        }
        drawOverlay(dataSeries, graphics);
        // Step through every available marker and find the closest one to
        // be considered "hovered". Only markers with a non-negative distance
        // are considered valid hits.
        int bestHitDistance = Integer.MAX_VALUE;
        PlotMarker bestHitMarker = null;
        for(DataSeries key : markersBySeries.keySet())
        {
            // Only consider series that are part of this chart.
            if(dataSeries.contains(key))
            {
                // Step through every marker and find the best hit. The best hit
                // is the marker with the lowest non-negative distance.
                for(PlotMarker marker : markersBySeries.get(key))
                {
                    // Only pick non-negative distances to ensure we have an actual hover.
                    if(marker.getDistance() > -1 && marker.getDistance() < bestHitDistance)
                    {
                        bestHitMarker = marker;
                        bestHitDistance = marker.getDistance();
                    }
                    if(BaseRenderer.breakFlag != 0)
                    {
                        break;
                    }
                }
            }
            if(BaseRenderer.breakFlag != 0)
            {
                break;
            }
        }
        // When a marker is hovered over, visually mark it with a series of circles to
        // make it stand out.
        if(bestHitMarker != null)
        {
            drawHoverMarker(graphics, bestHitMarker);
        }
    }

    /**
     * Creates an image for the legend area that matches the requested options in the model of the series.
     * @param series single data series
     * @param markerSize the size of the legend image
	 * @return image the custom image for the legend.
     */
    @Override
    public Image createLegendImage(DataSeries series, Dimension markerSize)
    {
        Image image = new BufferedImage(markerSize.width, markerSize.height, BufferedImage.TYPE_INT_ARGB);
        Graphics graphics = image.getGraphics();
        Object oldRenderingHint = RenderingUtil.enableAntialiasing(graphics);
        graphics.setColor(series.getColor());
        graphics.drawLine(0 + 0, 0 + markerSize.height / 2, 0 + 0 + markerSize.width, 0 + markerSize.height / 2);
        int width = (int)(markerSize.width * .48);
        int height = (int)(markerSize.height * .48);
        Number value = (Number)chartContext.getProperty(KEYS[10]);
        int type = series.getType();
        if(value != null && value.doubleValue() > 0)
        {
            int x = 0 + markerSize.width / 2 - width / 2;
            int y = 0 + markerSize.height / 2 - height / 2;
            if(type == 1) // case for square type of marker.
            {
                graphics.fillRect(x, y, width, height);
                if(BaseRenderer.breakFlag == 0) {
                    RenderingUtil.restoreAntialiasing(graphics, oldRenderingHint);
                    graphics.dispose();
                    return image;
                }
            }
            if(type == 0) // case for ellipse marker.
            {
                graphics.fillOval(x, y, width, height);
                if(BaseRenderer.breakFlag == 0) {
                    RenderingUtil.restoreAntialiasing(graphics, oldRenderingHint);
                    graphics.dispose();
                    return image;
                }
            }
            if(type == 2) // case for triangle marker.
            {
                y -= 1;
                Polygon polygon = new Polygon();
                polygon.addPoint(x, y + height);
                polygon.addPoint(x + width / 2, y);
                polygon.addPoint(x + width, y + height);
                graphics.fillPolygon(polygon);
            }
        }
        RenderingUtil.restoreAntialiasing(graphics, oldRenderingHint);
        graphics.dispose();
        return image;
    }

	/*
	 * Highlights the data point with the passed in marker.
	 * @param g2d The rendering interface used for drawing the marker. @param
	 * bestHitMarker the marker representing the data point to highlight.
	 */
	private void drawHoverMarker(Graphics2D g2d, PlotMarker bestHitMarker) {
		Color borderColor = (Color) chartContext.getProperty(KEYS[11]);
		if (borderColor == null) {
			borderColor = ChartConstants.DEFAULT_BORDER_COLOR;
		} else {
			borderColor = (Color) chartContext.getProperty(KEYS[12]);
		}
		// Draw the outer circle.
		Color originalColor = g2d.getColor();
		g2d.setColor(borderColor);
		g2d.setStroke(new BasicStroke(2.0f));
		Shape highlightShape = createHighlightShape(bestHitMarker.getX(), bestHitMarker.getY());
		g2d.fill(highlightShape);
		// Draw the marker itself.
		g2d.setColor(bestHitMarker.getColor());
		drawMarker(g2d, bestHitMarker.getX(), bestHitMarker.getY(), Double.valueOf(bestHitMarker.getSize()),
				bestHitMarker.getType(), bestHitMarker.getIcon());
		// Draw the outer circle outline last.
		g2d.draw(createHighlightShape(bestHitMarker.getX(), bestHitMarker.getY()));
		// Restore color.
		g2d.setColor(originalColor);
	}

	/*
	 * Resolves the icons stored both within the model and the data series model.
	 * 
	 * @param customIcons the data point icons @param currentPoint the currently processed point
	 * @param dataSeries the series owning that point @return icon the point's own icon if one is found, the
	 * series icon otherwise.
	 */
	private Icon resolveIcon(Map<Object, Icon> customIcons, DataPoint currentPoint, DataSeries dataSeries) {
		if (customIcons != null) {
            Icon icon = customIcons.get(currentPoint);
            if(icon != null)
            {
                return icon;
            }
        }
		return dataSeries.getIcon();
		
	}

	/*
	 * A marker placed on a data point, used to detect hovering.
	 */
    private class PlotMarker
    {
        private double x;
        private double y;
        private Shape shape;
        private Color color;
        private int distance = -1;

        protected int type;
        protected Icon icon;
        protected double size;

        /**
         * Creates a new instance of PlotMarker.
         *
         * @param x x coordinate value
         * @param y y coordinate value
         * @param shape the shape
         * @param color the color used by the data series
         * @param type 0 for no icon and a circle, 1 for no icon and rectangle, 2 for no icon and triangle, 3 for icon
         * @param size the size of the marker
         * @param icon the icon of the data point
         */
        public PlotMarker(double x, double y, Shape shape, Color color, int type, double size, Icon icon)
        {
            this.x = x;
            this.y = y;
            this.shape = shape;
            this.color = color;
            this.type = type;
            this.size = size;
            this.icon = icon;
        }

        /**
         * Computes the distance between the center of the shape to the cursor point.
         *
         * @param cursor point of the cursor
         * @return distance
         */
        public int computeDistance(Point cursor)
        {
            Rectangle bounds = shape.getBounds();
            boolean isInside = shape.contains(cursor);
            if(isInside)
            {
                int xPoint = bounds.x + (bounds.width / 2);
                int yPoint = bounds.y + (bounds.height / 2);

                int dx = Math.abs(xPoint - cursor.x);
                int dy = Math.abs(yPoint - cursor.y);

                distance = dx + dy;
                if(BaseRenderer.breakFlag != 0)
                {
                    distance = -1;
                }
            }
            else
            {
                distance = -1;
            }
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

        public int getType()
        {
            return type;
        }

        public Icon getIcon()
        {
            return icon;
        }

        public double getSize()
        {
            return size;
        }
    }

}
