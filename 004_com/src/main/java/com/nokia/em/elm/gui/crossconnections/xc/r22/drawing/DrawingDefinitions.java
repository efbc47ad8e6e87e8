/*
 * Keeps the canvas layout as static state shared by the drawing classes. updateDrawingDefinitions
 * derives sector, interface, minigrid and grid positions from the drawing area size, and the
 * getters and public fields read those results. Until that method runs, the derived doubles are
 * zero and the public Point fields are null. The class also holds the last mouse location used for
 * hover effects and a lazily built 100-entry curve read through getCurveValue.
 */
package com.nokia.em.elm.gui.crossconnections.xc.r22.drawing;

import com.nokia.em.poseidon.frameworks.i18n.I18n;

import java.awt.Image;
import java.awt.Point;
import java.awt.geom.Point2D;

/**
 *         <p>
 *         Class containing all static drawing definitions.
 *         </p>
 *
 */
public class DrawingDefinitions {

	// sector center coordinates
	private static double sectorCenterX,
			sectorCenterY;

	private static double sectorRadius;

	private static double sectorThickness;

	private static double interfaceRadius;

	private static double minigridPrecisionPx;

	private static double gridWidth;

	private static double minigridEscape;

	private static double minigridWidth;

	private static double minigridHeight;

	private static double gridSpotX;

	private static Point mouseLocation = new Point(0, 0);

	private static double[] bellcurve = null;

	/**
	 * Loaded once when the class initializes and shared by every interface drawing.
	 */
	private static final Image interfaceFree = I18n.getI18n().getBaseBundle().getImageIcon("InterfaceFree_Icon").getImage();

	public static Point2D SECTOR_CENTER_POINT;

	public static final double CROSS_CONNECTION_LINE_CURVE_MAGIC_NUMBER = 2.5d;

	public static Point GRID_TP1_LOCATION;

	public static Point GRID_TP2_LOCATION;

	public static Point GRID_TP3_LOCATION;

	public static final int CCUMidAngle = 0;
	
	public static int SECTOR_RADIUS_INNER;
	
	public static int SECTOR_RADIUS_OUTER;

	public static int GRID_PANEL_WIDTH = 110;

	public static int GRID_PANEL_HEIGHT = 220;

	public static final int STATUSBOX_HEIGHT = 35;

	public static final int STATUSBOX_WIDTH = 450;
	
	public static final double SCROLLBAR_HEIGHT = 69;	
	
	/**
	 * Returns the Image used to display the Free interface.
	 */
	public static Image getInterfaceImageFree() {
		return interfaceFree;
	}

	
	/**
	 * Updates all drawing definitions from the given width and height of the drawing area.
	 */
	public static void updateDrawingDefinitions( double width, double height ) {

		minigridEscape = 25 + width / 53.34d;

		// The radius follows the limiting side. For 1000x800, 800 > 630, so the radius is
		// 1000*0.45/2 = 225; for 1000x500 it is 500*0.7/2 = 175.
		if ( height > width * 0.63d )
			sectorRadius = (width * 0.45d) / 2;
		else
			sectorRadius = (height * 0.7d) / 2;

		// Continuing with radius 225: thickness 225/20.8+12.5 ≈ 23.32, center X ≈ 413.32, center Y
		// ≈ 318.32, interface radius ≈ 4.09.
		sectorThickness = (sectorRadius / 20.8d) + 12.5d;

		sectorCenterX = sectorRadius + sectorThickness + 165d;

		sectorCenterY = (sectorRadius + sectorThickness) + 70;

		interfaceRadius = sectorRadius / 55d;

		// The minigrid does not depend on the area size: 5 wide, 21.65 tall, 2.5 px precision and
		// a grid width of 100.
		minigridWidth = 5.0;

		minigridHeight = minigridWidth * 4.33;
		minigridPrecisionPx = minigridWidth / 2;
		gridWidth = minigridWidth * 20;

		// this is not drawing related, but we need to update this after changing the sector center
		// point
		SECTOR_CENTER_POINT = new Point2D.Double( sectorCenterX, sectorCenterY );

		gridSpotX = sectorCenterX + sectorRadius + 290;

		// The inner and outer radii lie half the thickness inside and outside the sector radius,
		// truncated to int.
		SECTOR_RADIUS_INNER = (int) (sectorRadius - sectorThickness / 2);
		SECTOR_RADIUS_OUTER = (int) (sectorRadius + sectorThickness / 2);

		// The three grid locations hang off gridSpotX, which lies 290 px right of the sector's
		// rightmost point on its radius.
		GRID_TP1_LOCATION = new Point( (int)gridSpotX, 50 );
		GRID_TP2_LOCATION = new Point( (int)gridSpotX - 130, 390 );
		GRID_TP3_LOCATION = new Point( (int)gridSpotX + 20, 390 );
		
		// The curve is built only on the first call, so later resizes reuse the same values.
		calcCurve(); // generates curve if missing
	}


	private static void calcCurve() {

		if (bellcurve == null) {
			bellcurve = new double[100];
			for (int i = 0; i < 100; i++) {
				// Each entry is ((1+cos(i·π/100))/2)^5, falling from 1 at index 0 toward 0 near
				// index 99; index 50 gives 0.5^5 = 0.03125.
				bellcurve[i] = (1 + Math.cos( i * Math.PI / 100 )) / 2;
				// make h^5
				bellcurve[i] = bellcurve[i] * bellcurve[i] * bellcurve[i] * bellcurve[i]
								* bellcurve[i];
			}
		}

	}


	// falling curve from 1 to 0 over the indices 0..99; 0 outside that range
	public static double getCurveValue( int i ) {

		// Before the first updateDrawingDefinitions call the curve is null, so every index yields
		// 0 and no hover enlargement happens.
		if (bellcurve == null || i < 0 || i >= 100)
			return 0;

		return bellcurve[i];
	}
	

	// getters


	public static double getMinigridEscape() {
		return minigridEscape;
	}


	public static double getGridSpotX() {
		return gridSpotX;
	}


	public static double getSectorCenterX() {
		return sectorCenterX;
	}


	public static double getSectorCenterY() {
		return sectorCenterY;
	}


	public static double getSectorRadius() {
		return sectorRadius;
	}


	public static double getSectorThickness() {
		return sectorThickness;
	}


	public static double getInterfaceRadius() {
		return interfaceRadius;
	}


	public static double getMinigridPrecisionPx() {
		return minigridPrecisionPx;
	}


	public static double getGridWidth() {
		return gridWidth;
	}


	public static double getMinigridWidth() {
		return minigridWidth;
	}


	public static double getMinigridHeight() {
		return minigridHeight;
	}


	public static void setMouseLocation( Point location ) {
		// Stores the reference as given; ChannelDrawingInstructions reads it on every
		// drawInterface call to measure hover distance.
		mouseLocation = location;
	}


	public static Point getMouseLocation() {
		return mouseLocation;
	}

}
