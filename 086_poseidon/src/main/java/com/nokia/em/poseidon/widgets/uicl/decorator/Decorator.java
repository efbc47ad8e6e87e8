package com.nokia.em.poseidon.widgets.uicl.decorator;

import java.awt.Graphics;

/**
 * Decorator interface
 * 
 * <p>
 * Decorations are painted through the border mechanism rather than Swing glass pane and layers.
 * </p>
 */
public interface Decorator {
	
	/** Location on control */
	public static final int LOCATION_TOP = 0x02;
	public static final int LOCATION_BOTTOM = 0x04;
	public static final int LOCATION_LEFT = 0x08;
	public static final int LOCATION_RIGHT = 0x10;
	
	public static final int LOCATION_BACKGROUND = 0x20;
	
	public static final int NO_SCALING = 0x02;
	public static final int X_SCALABLE = 0x04;
	public static final int Y_SCALABLE = 0x08;
	
	/**
	 * Paints in the specified Graphics context
	 * 
	 * <p>
	 * Concrete class is supposed to implement this method only.
	 * </p>
	 * 
	 * @param graphics
	 *            Graphics context
	 */
	public void paint(Graphics graphics);
	
}
