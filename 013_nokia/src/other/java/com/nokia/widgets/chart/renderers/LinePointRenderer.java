/*
 * Draws each series as connected markers on a chart, keeps the drawn markers as hit targets, and
 * picks the one nearest the mouse to draw enlarged. render walks the series and calls drawSeries
 * for each, which maps points to pixels, draws connectors, markers and optional highlight rings,
 * and stores per-series hit points and pixel positions. mouseMoved updates each stored point's
 * distance to the cursor, and the next render reads those distances to choose the point for
 * drawHitPoint. Renderer settings are read from the inherited properties map using keys from
 * PROPERTY_KEYS.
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

import com.nokia.laf.util.LafUtils;
import com.nokia.widgets.chart.ChartConstants;
import com.nokia.widgets.chart.ChartCoordinates;
import com.nokia.widgets.chart.data.DataPoint;
import com.nokia.widgets.chart.data.Series;
import com.nokia.widgets.util.NumberUtil;

public class LinePointRenderer extends ChartRenderer implements MouseMotionListener, MouseListener {
	/**
	 * Tolerance for matching a data value or pixel Y against the border constants.
	 */
	private static final double EPSILON = 0.00001;
	/**
	 * Sentinel for previousX and previousY meaning no earlier point has been kept yet.
	 */
	private static final double UNSET_VALUE = -1;
	private static final double DEFAULT_MARKER_SIZE = 6;
	/**
	 * Pixels a point may lie past the left or right plot edge before it is skipped.
	 */
	private static final int EDGE_MARGIN = 10;
	/**
	 * Reused for every connector segment, so drawing allocates no new lines.
	 */
	private Line2D.Double connector = new Line2D.Double();
	private Ellipse2D.Double highlightShape = new Ellipse2D.Double();	

	/**
	 * Bounds from the previous drawSeries call, used to detect a change in plot height.
	 */
	private Rectangle lastBounds;	

	/**
	 * Hit-test markers per series, filled by drawSeries and scanned by render and mouseMoved.
	 */
	private Map<Series, List<RenderedPoint>> hitPointsBySeries;
	/**
	 * Stroke for connectors, set by render; null means the current Graphics2D stroke is used.
	 */
	private Stroke lineStroke;

	// Lookup keys for the renderer properties, stored encoded
	private static final String[] PROPERTY_KEYS;

	static {
		String[] encoded = {"", "", "", "", "", "", "", "", "", "", "", "", ""};
		PROPERTY_KEYS = new String[encoded.length];
		for (int index = 0; index < encoded.length; index++) {
			// Each key is the result of passing its entry through decode once at class load.
			PROPERTY_KEYS[index] = decode(encoded[index]);
		}
	}

	/**
	 * Returns a string whose every character is XORed with one of five masks, chosen by the
	 * character's index modulo 5, and interned.
	 */
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int index = 0; index < chars.length; index++) {
			int mask;
			switch (index % 5) {
				case 0:
					mask = 46;
					break;
				case 1:
					mask = 76;
					break;
				case 2:
					mask = 65;
					break;
				case 3:
					mask = 3;
					break;
				default:
					mask = 80;
					break;
			}
			chars[index] = (char) (chars[index] ^ mask);
		}
		return new String(chars).intern();
	}

	public LinePointRenderer() {
		super();
		inset = 0;
		this.hitPointsBySeries = new HashMap<Series, List<RenderedPoint>>();
	}

	/**
	 * Treats consecutive non-null points as a path: each point is bounds-checked, mapped to a
	 * pixel, optionally registered as a marker hit shape, joined to the last kept point, and then
	 * becomes the new previous point unless its value sits on a border constant.
	 */
	private void drawSeries(Graphics2D g2, Series series, ChartCoordinates coords, Double size){
		int flag = flowFlag;
		double previousX = UNSET_VALUE;
		double previousY = UNSET_VALUE;
		boolean bAxis0 = series.isVisible();
		int markerType = series.getType();
		Color color = series.getColor();
		// When property 6 is true the series colour is darkened for markers and highlights.
		if ((Boolean)properties.get(PROPERTY_KEYS[6])) {
			color = color.darker();
		}
		List<RenderedPoint> hitPoints = new ArrayList<RenderedPoint>();
		List<DataPoint> dps = series.getPoints();
		Object values = series.getValues();
		// Pixel position of every point that passes the edge check, saved into seriesPoints at the
		// end.
		List<Point> pixelsToPoints = new ArrayList<Point>();
		boolean bShowLines = (Boolean)properties.get(PROPERTY_KEYS[2]);
		boolean bShowMarkers = (Boolean)properties.get(PROPERTY_KEYS[3]);
		
		Icon previousIcon = null;
		DataPoint dataPoint = null;
		Map<Object, Icon> icons = series.getIcons();
		Rectangle rect = coords.getBounds();
		setCoordinates(coords);
		for(int i=0; i<dps.size(); i++){
			if(dps.get(i) == null){
				continue;
			}
			dataPoint = (DataPoint) dps.get(i);
			Icon icon = resolveIcon(icons, dataPoint, series);
			Number value = getValue(dataPoint);
			double coordinateX = coords.getPixelX(dataPoint.getXValue());
			// With minX 50 the cutoff is 40: a point at pixel 39 is skipped, one at 40 is kept.
			if(coordinateX < (coords.getMinX() - EDGE_MARGIN) || ((coordinateX > (coords.getMaxX() + EDGE_MARGIN)) &&
					flag == 0)){
				continue;
			}
			
			double coordinateY = 0;
			// The series visibility flag selects whether the primary or secondary Y mapping is
			// used.
			if(bAxis0){
				coordinateY = coords.getPixelYPrimary((dataPoint.getYValue()));
			}else{
				coordinateY = coords.getPixelYSecondary((dataPoint.getYValue()));
			}
			
			if(bShowMarkers){
				Ellipse2D.Double markerShape = createMarkerShape(coordinateX, coordinateY, dataPoint, series.isVisible(), size, coords); 
				hitPoints.add(new RenderedPoint(coordinateX, coordinateY, markerShape, color, markerType, size, icon));
			}
			
			// Both flags are true when the value is not near the matching border constant, so true
			// means an ordinary point.
			boolean topBorder = !NumberUtil.nearlyEqual(value.doubleValue(), ChartConstants.TOP_BORDER_VALUE, EPSILON);
			boolean bottomBorder = !NumberUtil.nearlyEqual(value.doubleValue(), ChartConstants.BOTTOM_BORDER_VALUE, EPSILON);
			boolean prevPointExist = !NumberUtil.isEqual(previousX, UNSET_VALUE) && !NumberUtil.isEqual(previousY, UNSET_VALUE);
			// A connector is drawn only when an earlier point exists and neither the current value
			// nor the previous pixel Y sits on a border constant; previousY set to
			// TOP_BORDER_VALUE therefore breaks the line.
			if(prevPointExist && topBorder && 
					(!NumberUtil.nearlyEqual(previousY, ChartConstants.TOP_BORDER_VALUE, EPSILON)) && bottomBorder && (!NumberUtil.nearlyEqual(previousY, ChartConstants.BOTTOM_BORDER_VALUE, EPSILON))){
				
					drawLine(g2, previousX, previousY, coordinateX, coordinateY);
			}
			if(bShowLines && topBorder && bottomBorder){
				
				// The previous marker is painted again so it sits above the connector just drawn
				// into it.
				if(prevPointExist){
					drawMarker(g2, previousX, previousY, size, markerType, previousIcon);
				}
				drawMarker(g2, coordinateX, coordinateY, size, markerType, icon);
				
			}
			pixelsToPoints.add(new Point((int)coordinateX, (int)coordinateY));
			// A value array is indexed by the same position as the point list; any other object is
			// one value shared by all points. A larger comparison pixel Y than the point's own
			// triggers a highlight ring.
			if(values != null && topBorder && bottomBorder){
				Object pointValue = values;
				if(values instanceof Object[]){
					pointValue = ((Object[])values)[i];
				}
				double valueY = 0;
				if(bAxis0){
					valueY = coords.getPixelYPrimary(pointValue);
				}else{
					valueY = coords.getPixelYSecondary(pointValue);
				}
				
				if(valueY > coordinateY){
					drawHighlight(g2, series.getHighlightColor() != null ?
							series.getHighlightColor() : color, coordinateX, coordinateY);	
				}
			}
			// A bottom-border point leaves both previous values unchanged, so the next ordinary
			// point connects to the point before it; a top-border point sets previousY to the
			// sentinel and the line restarts.
			if(bottomBorder){
				previousX = coordinateX;
			}
			if(topBorder){
				if(bottomBorder){
					previousY = coordinateY;
					if(flag != 0){
						previousY = ChartConstants.TOP_BORDER_VALUE;	
					}
				}
			}else{
				previousY = ChartConstants.TOP_BORDER_VALUE;
				
			}
			
			previousIcon = icon;
			
		}
		
		
		// A height change clears the cached pixel positions, which lets the hit points below be
		// rebuilt for the new scale.
		if(lastBounds != null && lastBounds.getHeight() != rect.getHeight()){
			seriesPoints.clear();
		}
		if(bShowMarkers && !seriesPoints.keySet().contains(series)){
			boolean replaceExisting = false;
			if(properties.get(PROPERTY_KEYS[5]) != null){
				if(((Boolean)properties.get(PROPERTY_KEYS[4])).booleanValue() == true){
					replaceExisting = true;
				}
			}
				
			if(!replaceExisting){
				hitPointsBySeries.put(series, hitPoints);
			}
				
			if(replaceExisting || flag != 0){
				// Drop the hit points of an earlier series with the same id
				Series seriesShallowCopy = null;
				Iterator<Series> iter = hitPointsBySeries.keySet().iterator();
				for(boolean skipCheck = flag != 0; skipCheck || iter.hasNext(); skipCheck = false){
					Series s = iter.next();
					if(!s.getId().equals(series.getId())){
						continue;
					}
					seriesShallowCopy = s;
					break;
				}
				if(seriesShallowCopy != null){
					hitPointsBySeries.remove(seriesShallowCopy);
				}
				hitPointsBySeries.put(series, hitPoints);
			}
		}
		
		seriesPoints.put(series, pixelsToPoints);
		lastBounds = new Rectangle(rect); 
	}
	
	/**
	 * Prefers the adjusted value when the point reports one, otherwise its plain numeric value.
	 */
	protected Number getValue(DataPoint dataPoint){
		if(dataPoint.isAdjusted()){
			return dataPoint.getAdjustedValue();
		}
		return dataPoint.getNumericValue();
	}
	
	protected void drawLine(Graphics2D g2, double x1, double y1, double x2, double y2){
		// The old stroke is restored so lineStroke applies only to connectors, not to markers
		// drawn afterwards.
		Stroke oldStroke = g2.getStroke();
		if(this.lineStroke != null){
			g2.setStroke(lineStroke);
		}
		connector.setLine(x1, y1, x2, y2);
		g2.draw(connector);
		g2.setStroke(oldStroke);
	}

	private void drawMarker(Graphics2D g2, double centerX, double centerY, Double size, int type, Icon icon){	
		int flag = flowFlag;
		// The negated comparison also rejects NaN sizes, not just zero and negatives.
		if(size == null || !(size > 0)){
			return;		
		}
		
		// With size 6 at centre (10,10), x1 and y1 are 7: the border shape spans 6 to 14 and the
		// fill spans 7 to 13, giving a one-pixel outline.
		double diameter = size;
		double x1 = centerX - diameter / 2;
		double y1 = centerY - diameter / 2;
		Color curColor = g2.getColor();
		Color borderColor = (Color)properties.get(PROPERTY_KEYS[8]);
		if(borderColor == null){
			borderColor = ChartConstants.DEFAULT_BORDER_COLOR;
		}else{
			borderColor = (Color)properties.get(PROPERTY_KEYS[7]);
		}
	
		// Type 1 is a square, type 0 a circle, type 2 a triangle, and type 3 an icon or circle;
		// other types draw nothing.
		if(type == 1){	
			g2.setColor(borderColor);
			Rectangle2D.Double rect = new Rectangle2D.Double();
			rect.setFrame(x1-1, y1-1, diameter+2, diameter+2);
			
			g2.fill(rect);
			g2.setColor(curColor);
			Rectangle2D.Double rectIn = new Rectangle2D.Double();
			rectIn.setFrame(x1, y1, diameter, diameter);
			g2.fill(rectIn);
			if(flag == 0)return;
		}
		
		if(type == 0){
			g2.setColor(borderColor);
			g2.fillOval((int)x1 - 1, (int)y1 - 1, (int)diameter + 2, (int)diameter + 2);
			g2.setColor(curColor);
			g2.fillOval((int)x1, (int)y1, (int)diameter, (int)diameter);
			if(flag == 0)return;
		}
		
		if(type == 2){
			g2.setColor(borderColor);
			Polygon outer = new Polygon();
			// The outer triangle reaches two pixels beyond the inner one at the sides and top but
			// only one at the base.
			outer.addPoint((int)x1 - 2, (int)(y1 + diameter + 1));
			outer.addPoint((int)centerX, (int)y1 - 2);
			outer.addPoint((int)(x1 + diameter + 2), (int)(y1 + diameter + 1));
			g2.fillPolygon(outer);
			g2.setColor(curColor);
			Polygon inner = new Polygon();
			inner.addPoint((int)x1, (int)(y1 + diameter));
			inner.addPoint((int)centerX, (int)y1);
			inner.addPoint((int)(x1 + diameter), (int)(y1 + diameter));
			g2.fillPolygon(inner);
			if(flag == 0)return;
		}
		
		if(type == 3){
		
			if(icon != null){
				if((icon instanceof ImageIcon)){
					// An image icon is drawn at a fixed 8 by 8 pixels from the marker's top-left
					// corner, whatever the marker size.
					g2.drawImage(((ImageIcon)icon).getImage(), (int)x1, (int)y1, 8, 8, null);	
					if(flag == 0)return;
				}
				
				g2.setColor(borderColor);
				g2.fillOval((int)x1 - 1, (int)y1 - 1, (int)diameter + 2, (int)diameter + 2);
				g2.setColor(curColor);
				g2.fillOval((int)x1, (int)y1, (int)diameter, (int)diameter);
				if(flag == 0)return;
			}
			g2.setColor(borderColor);
			g2.fillOval((int)x1 - 1, (int)y1 - 1, (int)diameter + 2, (int)diameter + 2);
			g2.setColor(curColor);
			g2.fillOval((int)x1, (int)y1, (int)diameter, (int)diameter);
			
		}
	}
	
	
	/**
	 * Builds the marker hit shape centred on the pixel and registers it with the coordinates
	 * object together with a description of the point.
	 */
	private Ellipse2D.Double createMarkerShape(double x, double y, DataPoint marker, boolean primary, Double size,
			ChartCoordinates coords) {
		Ellipse2D.Double markerShape;
		if (size != null && flowFlag == 0){
			markerShape = new Ellipse2D.Double(x - size / 2, y - size / 2, size, size);
				
		}else{
			markerShape = new Ellipse2D.Double(x - DEFAULT_MARKER_SIZE / 2, y - DEFAULT_MARKER_SIZE / 2, DEFAULT_MARKER_SIZE, DEFAULT_MARKER_SIZE);
		}

		// drawSeries skips null points, so from there the shape is always registered.
		if (marker == null) {
			return markerShape;
		}
		coords.addShape(markerShape, RendererUtils.describe(marker, primary, null));
		return markerShape;
	}

	private void drawHighlight(Graphics2D g2, Color color, double centerX, double centerY){
		
		// Property 11 sets the ring diameter; a missing or non-positive value draws nothing.
		Double outSize = (Double)properties.get(PROPERTY_KEYS[11]);   
		if (outSize != null && outSize > 0) {
			Color oldColor = g2.getColor();
			g2.setColor(color);
			// The shared highlightShape is reset for each ring rather than allocated anew.
			highlightShape.setFrame(centerX - outSize / 2, centerY - outSize / 2, outSize, outSize);
			g2.draw(highlightShape);
			g2.setColor(oldColor);
		}

	}
	
	private Ellipse2D.Double createHighlightShape(double x, double y){
		Ellipse2D.Double shape = new Ellipse2D.Double();
		double diam = Double.valueOf(13); 
		// The 13-pixel circle is shifted half a pixel up and left: centre (20,20) gives frame
		// (13,13,13,13).
		shape.setFrame(x - (diam / 2)-0.5, y - (diam / 2)-0.5, diam, diam);
		return shape;
	}
	

	@Override
	public void render(List<Series> serieses, Graphics2D g2, ChartCoordinates coords) {
		int flag = flowFlag;
		// Property 10 gives the connector thickness; without it connectors use whatever stroke g2
		// already has.
		Float lineThickness = (Float)properties.get(PROPERTY_KEYS[10]);
		if(lineThickness != null){
			lineStroke = new BasicStroke(lineThickness);
			if(flag != 0){
				lineStroke = null;
			}
		}else{
			lineStroke = null;
		}
		
		g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		boolean skipCheck = flag != 0;
		// Series are drawn from last to first, so the first series in the list is painted on top.
		for (int i = serieses.size() - 1; skipCheck || i >= 0; i--) {
			skipCheck = false;
			Series s = serieses.get(i);
			Double size = (Double)properties.get(PROPERTY_KEYS[9]);
			g2.setColor(s.getColor());
			// Series with no points are skipped and their earlier hit points stay in the map.
			if (s.getPointCount() > 0) {
				drawSeries(g2, s, coords, size);
			}	
		}
		finishRendering(serieses, g2);
		int ds = Integer.MAX_VALUE;
		RenderedPoint dest = null;
		// Only points marked by mouseMoved as under the cursor, with distance above -1, compete;
		// the strict comparison keeps the first of equal distances in map iteration order.
		for(Series s : hitPointsBySeries.keySet()){
			if(serieses.contains(s)){
				Iterator<RenderedPoint> iterrp = hitPointsBySeries.get(s).iterator();
				for(boolean skipInner = flag != 0; skipInner || iterrp.hasNext(); skipInner = false){
					RenderedPoint rp = iterrp.next();
					if(rp.getDistance() > -1){
						if(rp.getDistance() < ds){
							ds = rp.getDistance();
							dest = rp;
						}					
					}		
				}
			}			
		}
		if(dest != null){
			drawHitPoint(g2, dest);
		}
	}

	@Override
	public Image createLegendImage(Series series, Dimension d) {
		int flag = flowFlag;
		Image image = new BufferedImage(d.width, d.height, BufferedImage.TYPE_INT_ARGB);
		Graphics graphics = image.getGraphics();
		Object oldHints = LafUtils.applyHints(graphics);
		graphics.setColor(series.getColor());
		int ypos = d.height / 2;
		graphics.drawLine(0, ypos, 0 + d.width, ypos);
		// For a 20 by 10 image the marker is 9 by 4 at (6,3).
		int markerWidth = (int) ((double) d.width * 0.48);
		int markerHeight = (int) ((double) d.height * 0.48);
		Number markerSize = (Number)properties.get(PROPERTY_KEYS[12]);
		int markerType = series.getType();
		if (markerSize != null && markerSize.doubleValue() > 0) {
			int midX = d.width / 2 - markerWidth / 2;
			int midY = d.height / 2 - markerHeight / 2;
			if (markerType == 1) {
				graphics.fillRect(midX, midY, markerWidth, markerHeight);
				if(flag == 0){
					LafUtils.restoreHints(graphics, oldHints);
					graphics.dispose();
					return image;
				}
			}

			if (markerType == 0) {
				graphics.fillOval(midX, midY, markerWidth, markerHeight);
				if(flag == 0){
					LafUtils.restoreHints(graphics, oldHints);
					graphics.dispose();
					return image;
				}
			}
			if (markerType == 2) {
				// The triangle is raised one pixel relative to the square and circle.
				midY--;
				Polygon triangle = new Polygon();
				triangle.addPoint(midX, midY + markerHeight);
				triangle.addPoint(midX + markerWidth / 2, midY);
				triangle.addPoint(midX + markerWidth, midY + markerHeight);
				graphics.fillPolygon(triangle);

			}

		}
		LafUtils.restoreHints(graphics, oldHints);
		graphics.dispose();
		return image;
	}

	public void mouseDragged(MouseEvent e) {

	}

	/**
	 * Recomputes each stored point's cursor distance; the result only affects what the next render
	 * highlights.
	 */
	public void mouseMoved(MouseEvent e) {
		int flag = flowFlag;
		Iterator<Series> iter = hitPointsBySeries.keySet().iterator();
		for(boolean skipCheck = flag != 0; skipCheck || iter.hasNext(); skipCheck = false){
			Series s = iter.next();
			Iterator<RenderedPoint> iterrp = hitPointsBySeries.get(s).iterator();
			for(boolean skipInner = flag != 0; skipInner || iterrp.hasNext(); skipInner = false){			
				RenderedPoint rp = iterrp.next();
				rp.distanceTo(e.getPoint());
			}			
		}		
	}

	public void mouseClicked(MouseEvent e) {
	
	}

	public void mousePressed(MouseEvent e) {
	
	}

	public void mouseReleased(MouseEvent e) {
	
	}

	public void mouseEntered(MouseEvent e) {

	}

	public void mouseExited(MouseEvent e) {
		// Recomputes distances from the exit position.
		mouseMoved(e);

	}
	
	
	/**
	 * Fills a 13-pixel disc in the hit colour, redraws the marker in the point's own colour on
	 * top, then outlines the disc with a 2-pixel stroke.
	 */
	private void drawHitPoint(Graphics2D g2, RenderedPoint rp){
		Color hpCol = (Color)properties.get(PROPERTY_KEYS[0]);
		if(hpCol == null){
			hpCol = ChartConstants.DEFAULT_BORDER_COLOR;
		}else{
			hpCol = (Color)properties.get(PROPERTY_KEYS[1]);
		}
		
		Color oldCol = g2.getColor();
		g2.setColor(hpCol);
		g2.setStroke(new BasicStroke(2));
		g2.fill(createHighlightShape(rp.getX(), rp.getY()));
		g2.setColor(rp.getColor());
		drawMarker(g2,  rp.getX(), rp.getY(), rp.getSize(), rp.getIndex(), rp.getIcon());
		g2.draw(createHighlightShape(rp.getX(), rp.getY()));
		g2.setColor(oldCol);
	}
	/**
	 * A per-point icon from the series map wins; otherwise the series-wide icon is used, which may
	 * be null.
	 */
	private Icon resolveIcon(Map<Object, Icon> icons, DataPoint point, Series series){
		if(icons != null){
			Icon icon = icons.get(point);
			if(icon != null){
				return icon;
			}
		}
		return series.getIcon();
	}	
	
	/**
	 * Snapshot of one drawn marker: its pixel centre, hit shape, colour, marker type held in
	 * index, size and icon, plus the last measured cursor distance.
	 */
	private class RenderedPoint{
		private Shape shape;
		private Color color;
		/**
		 * -1 means the cursor was outside the shape at the last measurement.
		 */
		private int distance = -1;
		private double x, y;
		
		protected int index;
		protected Icon icon;
		protected double size;
		
		public RenderedPoint(double x, double y, Shape shape, Color color, int marker, double size, Icon icon){
			this.x = x;
			this.y = y;
			this.shape = shape;
			this.color = color;
			this.index = marker;
			this.size = size;
			this.icon = icon;
		}
		
		/**
		 * Uses Manhattan distance from the shape's bounding-box centre: bounds (7,7,6,6) and
		 * cursor (11,12) give 1 + 2 = 3.
		 */
		public int distanceTo(Point pos){
			Rectangle r = shape.getBounds();
			if(shape.contains(pos)){
				int centerX = r.x + r.width /2;
				int centerY = r.y + r.height /2;		
				distance = Math.abs(centerX - pos.x) + Math.abs(centerY - pos.y);
				if(flowFlag != 0){
					distance = -1;
				}
			}else{
				distance = -1;
			}
			return distance;
		}
		
		public Color getColor(){
			return color;
		}
		
		public int getDistance(){
			return distance;
		}
		
		public double getX(){
			return x;
		}
		
		public double getY(){
			return y;
		}
		
		public int getIndex(){
			return index;
		}
		
		public Icon getIcon(){
			return icon;
		}
		
		public double getSize(){
			return size;
		}
		
	}
}
