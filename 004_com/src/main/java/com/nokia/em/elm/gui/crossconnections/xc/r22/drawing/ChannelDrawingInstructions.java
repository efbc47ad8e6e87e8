/*
 * Holds the drawing state of one channel on the cross-connection canvas: a center point, the
 * hit-test ellipse, activation and highlight flags, a channel number and a reserved-bit count.
 * drawInterface has to run before drawInterfaceLabel, getOvalShape or getChannelHitShape are used,
 * because it rebuilds the ellipse and proximityMultiplier from the mouse position kept in
 * DrawingDefinitions. As the mouse comes within 50 px, the hover effect enlarges both the icon and
 * its label.
 */
package com.nokia.em.elm.gui.crossconnections.xc.r22.drawing;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

import javax.swing.UIManager;

/**
 *  Stores the drawing instructions for a given interface.
 *
 */
public class ChannelDrawingInstructions {

	// primary coordinate point
	private Point2D point;

	// shape
	private Ellipse2D shape;

	// whether the interface is activated
	private boolean isActivated;

	/**
	 * Set by highlight(); while true, drawInterface outlines the ellipse in green with a 5 px
	 * stroke.
	 */
	private boolean highlighted;
	
	private int channelNumber;

	private int reservedBitCount = 0;

	/**
	 * Recomputed on each drawInterface call and reused by drawInterfaceLabel for font size, style
	 * and label distance; 1.0 means no hover enlargement.
	 */
	private double proximityMultiplier = 1.0d;

	/**
	 * Returns null until a center point is set; the coordinate is truncated toward zero, e.g. 12.9
	 * becomes 12.
	 */
	public Integer getX() {
		if(point == null) {
			return null;
		}
		return (int) point.getX();
	}


	public Integer getY() {
		if(point == null) {
			return null;
		}
		return (int) point.getY();
	}

	public Shape getOvalShape(){
		return shape;
	}

	/**
	 * Needs drawInterface to have built the ellipse first, otherwise shape is null and this throws
	 * NullPointerException.
	 */
	public Rectangle2D getChannelHitShape() {
		return shape.getBounds2D();
	}


	public Point2D getCenterPoint() {
		return point;
	}

	public void activate(boolean flag){
		isActivated = flag;
	}

	/**
	 * Draw the interface at the current coordianates.
	 * @param g
	 */
	public void drawInterface( Graphics2D g ) {

		if (point != null) {

			g.setStroke( new BasicStroke( new Float(1.0).floatValue() ));

			if (isActivated){
				g.setStroke( new BasicStroke( new Float(3.0).floatValue() ));
			}

			Point2D.Double mousePoint = new Point2D.Double( DrawingDefinitions.getMouseLocation().x,
															DrawingDefinitions.getMouseLocation().y );
			double mouseDistance = point.distance( mousePoint ); // distance between interface and mouse

			proximityMultiplier = 1.0d; // normal size
			// Inside 50 px the curve index is distance*2, so 0..100 maps onto the 100-entry curve.
			// Distance 0 gives multiplier 1+1*2 = 3.0, distance 25 gives index 50 and 1.0625, and
			// distance 50 gives index 100, which returns 0 and leaves 1.0.
			if (mouseDistance <= 50) {

				// hover effect:
				proximityMultiplier += (DrawingDefinitions.getCurveValue( (int) mouseDistance  * 2 ) * 2.0d);
			}

			// The ellipse is centered on point: its corner is one scaled radius up and to the
			// left, and each side is two scaled radii.
			int drawAtX = (int) (point.getX() -  DrawingDefinitions.getInterfaceRadius() * proximityMultiplier);
			int drawAtY = (int) (point.getY() -  DrawingDefinitions.getInterfaceRadius() * proximityMultiplier);
			int width = (int) (DrawingDefinitions.getInterfaceRadius() * 2.0d * proximityMultiplier);
			int height = (int) (DrawingDefinitions.getInterfaceRadius() * 2.0d * proximityMultiplier);

			// shape used for hit tests
			shape = new Ellipse2D.Double( drawAtX, drawAtY, width, height );

			g.drawImage( DrawingDefinitions.getInterfaceImageFree(), drawAtX, drawAtY, width, height, null );

			if ( highlighted ){
				g.setStroke( new BasicStroke( new Float(5).floatValue() ));
				g.setColor( Color.green );
				g.draw( shape );
			}
		}
	}

	/**
	 * Draw the interface label (number) at the current coordinates.
	 * This is rendered "outside" the interface so that it can overlaid the cross-connections.
	 */
	public void drawInterfaceLabel( Graphics2D g ) {
		g.setColor( Color.black );
		
		// Example with radius 5 and multiplier 1: base size 5+1 = 6 (never below 4), point size
		// 6+3 = 9, plain; the style turns bold only above 2.2.
		int fontSize = new Double(DrawingDefinitions.getInterfaceRadius()).intValue();
		fontSize = (int) (fontSize + proximityMultiplier);
		if ( fontSize < 4 ) fontSize = 4;
		
		int fontStyle = Font.PLAIN;
		if ( proximityMultiplier > 2.2 ) 
			fontStyle = Font.BOLD;

		g.setFont( new Font( UIManager.getFont("Label.font").getName(), fontStyle, (int)(fontSize + 3 * proximityMultiplier) ) );
		
		double centerX = DrawingDefinitions.getSectorCenterX();
		double centerY = DrawingDefinitions.getSectorCenterY();
		// The label direction runs from the sector center through this channel and is shifted by
		// -0.5 radians; a center point must be set, or getY() returns null.
		double labelAngle = Math.atan2( ( getY().intValue() - centerY ), ( getX().intValue() - centerX ) ) - 0.5;

		// Labels are one-based, so channel number 0 is shown as 1.
		String label = String.valueOf(channelNumber+1);
		Rectangle2D labelBounds = g.getFont().getStringBounds( label, g.getFontRenderContext() );
		
		double labelSize = Math.sqrt( Math.pow(labelBounds.getWidth(), 2) +  Math.pow(labelBounds.getHeight(), 2) ); // diagonal
		
		// The distance is the radius plus half the label diagonal times max(1, 0.4*multiplier), so
		// labels move outward only once the multiplier passes 2.5.
		double labelDistance = proximityMultiplier * 0.4;
		if ( labelDistance < 1 ) labelDistance = 1;
		labelDistance = DrawingDefinitions.getInterfaceRadius() + (labelSize/2) * labelDistance ;
		
		int labelAtX = (int) (getX() +  Math.cos( labelAngle ) * labelDistance );
		int labelAtY = (int) (getY() +  Math.sin( labelAngle ) * labelDistance );
		
		// labelBounds.getY() is the negative ascent, so subtracting it turns the centered box top
		// into a baseline and centers the text on the computed point.
		g.drawString( label, (int) (labelAtX - labelBounds.getWidth()/2), (int) (labelAtY - labelBounds.getHeight()/2 - labelBounds.getY() ) );
	}
	
	/**
	 * Tests the given shape against this channel's center point, not against the ellipse.
	 */
	public boolean contains( Shape shape ) {
		return shape.contains( point );
	}

	public void setCenterPoint(Point2D point) {
		this.point = point;
	}

	/**
	 * Highlight will outline the interface in green on next redraw
	 */
	public void highlight(){
		highlighted = true;
	}


	public boolean hasCrossConnections() {
		return (reservedBitCount > 0);
	}


	public void setChannelNumber( int channelNumber ) {
		this.channelNumber = channelNumber;
	}


	public int getReservedBitCount() {
		return reservedBitCount;
	}


	public void setReservedBitCount( int reservedBitCount ) {
		this.reservedBitCount = reservedBitCount;
	}

}
