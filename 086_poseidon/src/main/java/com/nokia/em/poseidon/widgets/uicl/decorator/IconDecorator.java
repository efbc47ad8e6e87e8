package com.nokia.em.poseidon.widgets.uicl.decorator;

import java.awt.Graphics;
import java.awt.Image;

/**
 * Icon decorator
 * 
 * <p>
 * Only draws an icon.
 * </p>
 */
public class IconDecorator extends AbstractDecorator {
	
	/** Image */
	protected Image myImage;
	
	/**
	 * Constructor
	 * 
	 * @param pimage
	 *            Image
	 * @param plocation
	 *            Decorator location ({@link #LOCATION_TOP}, {@link #LOCATION_BOTTOM},
	 *            {@link #LOCATION_LEFT} or {@link #LOCATION_RIGHT})
	 */
	public IconDecorator(Image pimage, int plocation) {
		
		super(pimage.getWidth(null), pimage.getHeight(null), NO_SCALING, plocation);
		
		myImage = pimage;
	}
	
	/*
	 * @see Decorator#paint(Graphics)
	 */
	@Override
	public void paint(Graphics g) {
		
		g.drawImage(myImage, 0, 0, null);
	}
	
}
