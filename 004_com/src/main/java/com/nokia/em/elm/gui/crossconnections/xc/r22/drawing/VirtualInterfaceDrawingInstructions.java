package com.nokia.em.elm.gui.crossconnections.xc.r22.drawing;

import com.nokia.em.elm.gui.GUIResourceCache;

import java.awt.BasicStroke;
import java.awt.Graphics2D;
import java.awt.Point;

/**
 * Drawing instructions for a virtual interface.
 * 
 */
public class VirtualInterfaceDrawingInstructions extends ChannelDrawingInstructions {

	/**
	 * Returns the center point of the virtual interfaces minigrid.
	 */
	public Point getMinigridCenterpoint() {

		// atan2 covers the full turn, so the offset points away from the center on every side. When
		// X equals the center X, atan2 gives ±π/2.
		double angle = Math.atan2(
								 (getY() - DrawingDefinitions.getSectorCenterY())
									,
								 (getX() - DrawingDefinitions.getSectorCenterX()) 
							);

		return new Point((int) (getX() + Math.cos( angle )
					* DrawingDefinitions.getMinigridEscape() ), (int) (getY() + Math.sin( angle )
				* DrawingDefinitions.getMinigridEscape() ));
	}

	public void drawInterface( Graphics2D g ) {
		
		// The minigrid is drawn first so the interface image covers the pointer line's start.
		if (super.hasCrossConnections()) {
			drawMinigrid(g);
		}
		
		super.drawInterface(g);
	}

	/**
	 * Draws a small grid and a pointer to it onto a context.
	 * 
	 * @param g
	 *            the Graphics2D object to draw on.
	 */
	public void drawMinigrid( Graphics2D g ) {

		// clone so that we don't modify g
		g = (Graphics2D) g.create();

		g.setStroke( new BasicStroke(1.0f) );

		// draw the line from the interface to the minigrid
		g.drawLine(getX(), getY(), (int)getMinigridCenterpoint().getX(), (int)getMinigridCenterpoint().getY());

		// For width 5 and height 21.65, precision is 2.5, giving (19.65/2.5) = 7 points.
		Integer activeminigridpoints = (int)((DrawingDefinitions.getMinigridHeight() - 2) / DrawingDefinitions.getMinigridPrecisionPx()) ;
		// Scales a count out of 256 to grid points and rounds up; 1 bit already fills one point,
		// 128 bits fill 4 of 7.
		Integer inactiveminigridpoints = (int)Math.ceil( (double)super.getReservedBitCount() / 256 * activeminigridpoints );
		Integer minigridfreepx = (int)(inactiveminigridpoints * DrawingDefinitions.getMinigridPrecisionPx());

		// minigrid border
		g.fillRect(
					(int)(getMinigridCenterpoint().getX() - DrawingDefinitions.getMinigridWidth() / 2),
					(int)(getMinigridCenterpoint().getY() - DrawingDefinitions.getMinigridHeight() / 2),
					(int)DrawingDefinitions.getMinigridWidth(), (int)DrawingDefinitions.getMinigridHeight());

		// draw the reserved start field
		g.setColor( GUIResourceCache.getInstance().getColor("InterfaceMinigrid.reserved") );
		g.fillRect(
					(int)(getMinigridCenterpoint().getX() - DrawingDefinitions.getMinigridWidth() / 2) + 1,
					(int)(getMinigridCenterpoint().getY() - DrawingDefinitions.getMinigridHeight() / 2) + 1,
					(int)DrawingDefinitions.getMinigridWidth() - 2, (int)DrawingDefinitions.getMinigridHeight() - 2);

		// draw the free part of the reserved field
		g.setColor( GUIResourceCache.getInstance().getColor("InterfaceMinigrid.free") );
		// The free area is drawn from the top, so the reserved colour shows only in the bottom
		// minigridfreepx pixels.
		g.fillRect(
					(int)(getMinigridCenterpoint().getX() - DrawingDefinitions.getMinigridWidth() / 2) + 1,
					(int)(getMinigridCenterpoint().getY() - DrawingDefinitions.getMinigridHeight() / 2) + 1,
					(int)DrawingDefinitions.getMinigridWidth() - 2,
					(int)(DrawingDefinitions.getMinigridHeight() - 2 - minigridfreepx));
	}

	/**
	 * Draw the oval of this virtual interface onto g
	 * 
	 * @param g
	 *            the Graphics2D object to draw on.
	 */
	public void drawOvalPoint( Graphics2D g ) {
		// Draws only the oval and skips the minigrid that drawInterface adds.
		super.drawInterface( g );
	}


	public boolean isAboveSectorCenter() {
		// Screen Y grows downward, so a smaller Y means above the center. Needs the center point
		// set.
		return getY() < DrawingDefinitions.getSectorCenterY();
	}

}
