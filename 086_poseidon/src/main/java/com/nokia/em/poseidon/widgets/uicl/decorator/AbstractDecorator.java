package com.nokia.em.poseidon.widgets.uicl.decorator;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Insets;
import java.awt.image.BufferedImage;

import javax.swing.JComponent;
import javax.swing.border.AbstractBorder;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;

/**
 * Abstract decorator
 * 
 * <p>
 * Implements Decorator interface. Rather than using Swing glass pane and layers, uses the border's
 * mechanism.
 * </p>
 */
public abstract class AbstractDecorator extends AbstractBorder implements Decorator {
	
	protected int myScaling;
	protected int myLocation;
	protected int myWidth;
	protected int myHeight;
	protected JComponent myComponent;
	protected BufferedImage myImage;
	protected Insets myInsets;
	protected boolean myCentered;
	
	/**
	 * Constructor
	 * 
	 * @param pscaling
	 *            Own scaling ({@link #NO_SCALING}, {@link #X_SCALABLE} or {@link #Y_SCALABLE})
	 * @param plocation
	 *            Decorator location ({@link #LOCATION_TOP}, {@link #LOCATION_BOTTOM},
	 *            {@link #LOCATION_LEFT} or {@link #LOCATION_RIGHT})
	 */
	public AbstractDecorator(int pwidth, int pheight, int pscaling, int plocation) {
		this(null, pwidth, pheight, pscaling, plocation);
	}
	
	/**
	 * Constructor
	 * 
	 * @param pcomponent
	 *            Decorated Component
	 * @param pscaling
	 *            Own scaling ({@link #NO_SCALING}, {@link #X_SCALABLE} or {@link #Y_SCALABLE})
	 * @param plocation
	 *            Decorator location ({@link #LOCATION_TOP}, {@link #LOCATION_BOTTOM},
	 *            {@link #LOCATION_LEFT} or {@link #LOCATION_RIGHT})
	 */
	public AbstractDecorator(JComponent pcomponent, int pwidth, int pheight, int pscaling, int plocation) {
		
		myWidth = pwidth;
		myHeight = pheight;
		myScaling = pscaling;
		myLocation = plocation;
		myComponent = pcomponent;
		myCentered = true;
		
		myInsets = new Insets(0, 0, 0, 0);
		
		switch (myLocation) {
			case LOCATION_TOP:
				myInsets.top = pheight + 1;
				break;
			case LOCATION_BOTTOM:
				myInsets.bottom = pheight + 1;
				break;
			case LOCATION_LEFT:
				myInsets.left = pwidth + 1;
				break;
			case LOCATION_RIGHT:
				myInsets.right = pwidth + 1;
				break;
		}
		
		myImage = new BufferedImage(pwidth, pheight, BufferedImage.TYPE_INT_RGB);
	}
	
	/**
	 * Sets component
	 * 
	 * @param fromComponent
	 *            Component from which decorator may be accessed
	 */
	public void setComponent(JComponent fromComponent) {
		myComponent = fromComponent;
	}
	
	/**
	 * Gets component
	 * 
	 * @return Component from which decorator may be accessed
	 */
	public JComponent getComponent() {
		return myComponent;
	}
	
	/**
	 * Attaches decoration to JComponent
	 */
	public void attach() {
		Border oldBorder = myComponent.getBorder();
		if (oldBorder == null) {
			myComponent.setBorder(this);
		} else {
			myComponent.setBorder(new CompoundBorder(this, oldBorder));
		}
	}
	
	/*
	 * @see AbstractBorder#paintBorder(Component, Graphics, int, int, int, int)
	 */
	@Override
	public void paintBorder(Component c, Graphics graphics, int x, int y, int w, int h) {
		
		w = c.getWidth();
		h = c.getHeight();
		
		Graphics2D g = myImage.createGraphics();
		g.setColor(myComponent.getBackground());
		g.fillRect(0, 0, w, h);
		
		paint(g);
		
		Image scaledImage = myImage;
		if ((myScaling & Y_SCALABLE) == Y_SCALABLE) {
			myHeight = h;
			scaledImage = myImage.getScaledInstance(myWidth, myHeight, Image.SCALE_FAST);
		}
		if ((myScaling & X_SCALABLE) == X_SCALABLE) {
			myWidth = w;
			scaledImage = myImage.getScaledInstance(myWidth, myHeight, Image.SCALE_FAST);
		}
		
		if (myCentered) {
			if ((myLocation == LOCATION_LEFT) || (myLocation == LOCATION_RIGHT)) {
				y = (h - myHeight) / 2;
			} else {
				x = (w - myWidth) / 2;
			}
		}
		
		if (myLocation == LOCATION_LEFT) {
			graphics.drawImage(scaledImage, x, y, null);
		}
		if (myLocation == LOCATION_RIGHT) {
			graphics.drawImage(scaledImage, x + w - myWidth, y, null);
		}
		if (myLocation == LOCATION_TOP) {
			graphics.drawImage(scaledImage, x, y, null);
		}
		if (myLocation == LOCATION_BOTTOM) {
			graphics.drawImage(scaledImage, x, y + h - myHeight, null);
		}
	}
	
	/*
	 * @see AbstractBorder#getBorderInsets(Component)
	 */
	@Override
	public Insets getBorderInsets(Component c) {
		return myInsets;
	}
	
	/*
	 * @see AbstractBorder#getBorderInsets(Component, Insets)
	 */
	@Override
	public Insets getBorderInsets(Component c, Insets insets) {
		return myInsets;
	}
	
	public void setCentered(boolean pcentered) {
		myCentered = pcentered;
	}
	
	public boolean isCentered() {
		return myCentered;
	}
	
	// To override
	public void paint(Graphics g) {
		// Nothing to do in ancestor.
	}
	
}
