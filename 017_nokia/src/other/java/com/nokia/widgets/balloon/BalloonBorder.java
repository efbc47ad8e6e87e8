/*
 * Paints a balloon's frame: a gradient drop shadow through NetUtils and, for attached balloons, a
 * filled triangular arrow at one of four corners chosen by the direction code. The insets reserve
 * room for the arrow, 11 pixels at the bottom by default. Shadow and arrow colors come from
 * UIManager keys. The arrow fill uses the alpha from setAlpha, which starts at 0, so the arrow
 * stays fully transparent until that is called.
 */
package com.nokia.widgets.balloon;

import com.nokia.laf.util.NetUtils;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.geom.GeneralPath;

import javax.swing.UIManager;
import javax.swing.border.AbstractBorder;

class BalloonBorder extends AbstractBorder {

	private float myAlpha = 0.0F;
	protected static final int ARROW_HEIGHT = 11;
	protected static final int ARROW_HALF_WIDTH = 11;
	protected Insets myInsets = new Insets(4, 7, ARROW_HEIGHT, 7);
	private boolean myAttached = true;
	private int myHeight;
	// 0 = left-down, 1 = right-down, 2 = left-up, 3 = right-up
	private int myArrowDirection = 0;
	protected static final int ARROW_START = 27;
	/**
	 * Left arrows add this to ARROW_START. Right arrows treat it as the x from which ARROW_START
	 * and the arrow width are subtracted.
	 */
	private int myArrowOffset = 0;

	protected BalloonBorder(boolean attached, int width, int height,
	    int arrowDirection) {
		myAttached = attached;
		// A detached balloon draws no arrow, so its bottom inset drops from 11 to 7.
		if (!myAttached) {
			myInsets = new Insets(4, 7, 7, 7);
		}
		myHeight = height;
		myArrowDirection = arrowDirection;
	}

	protected BalloonBorder(Balloon widget, Insets insets, boolean attached,
	    int arrowDirection, int arrowOffset) {
		this(insets);
		myAttached = attached;
		myInsets = insets;
		// The height is read only once, so the arrow's vertical position follows the widget's size
		// at construction and not any later resize.
		myHeight = widget.getSize().height;
		myArrowDirection = arrowDirection;
		myArrowOffset = (arrowOffset - 1);
	}

	protected BalloonBorder(Insets insets) {
		myInsets = insets;
	}

	public void setAlpha(float alpha) {
		myAlpha = alpha;
	}

	public Insets getBorderInsets(Component comp) {
		// Returns the stored Insets object itself, so a caller that changes the returned value
		// also changes this border.
		return myInsets;
	}

	public Insets getBorderInsets(Component comp, Insets newInsets) {
		newInsets.top = myInsets.top;
		newInsets.left = myInsets.left;
		newInsets.bottom = myInsets.bottom;
		newInsets.right = myInsets.right;
		return newInsets;
	}

	public boolean isBorderOpaque() {
		return false;
	}

	public void paintBorder(Component c, Graphics g, int x, int y, int width,
	    int height) {
		Graphics2D g2d = (Graphics2D) g;
		paintGradientDropShadow(c, g2d, x, y, width, height);
		if (myAttached) {
			paintBalloonArrow(g2d, myInsets);
		}
		// Resets the composite to Balloon's zero-alpha value after drawing with the arrow's alpha
		// composite.
		g2d.setComposite(Balloon.ZEROALPHA);
	}

	public void paintGradientDropShadow(Component c, Graphics2D g2d, int x, int y,
	    int w, int h) {
		int yTemp = y;
		int hTemp = h;
		Color[] shadow = (Color[]) (Color[])UIManager.get("Balloon.dropShadow");

		Insets shadowSize = new Insets(4, 7, 7, 7);

		if (myAttached) {
			// The shadow leaves out the arrow band minus the shadow's own inset. An upward arrow
			// moves the top down and shrinks the height by 11-4=7. A downward arrow trims the
			// bottom by 11-7=4.
			if ((myArrowDirection == 2 || myArrowDirection == 3)) {
				yTemp += ARROW_HEIGHT - shadowSize.top;
				hTemp -= ARROW_HEIGHT - shadowSize.top;
			} else {
				hTemp -= (ARROW_HEIGHT - shadowSize.bottom);
			}
		}
		NetUtils.drawDropShadow(g2d, shadow, shadowSize, x, yTemp, w, hTemp, 14);
	}

	private void paintBalloonArrow(Graphics2D g2d, Insets insets) {
		assignFillColor(g2d);
		// Anti-aliasing is switched on only around the arrow fill and restored to the previous
		// hint afterwards. A direction code outside 0 to 3 draws nothing.
		Object oldAa = NetUtils.antiAliasingOn(g2d);
		if (myArrowDirection == 0) {
			paintLeftDownArrow(g2d, insets);
		} else if (myArrowDirection == 1) {
			paintRightDownArrow(g2d, insets);
		} else if (myArrowDirection == 2) {
			paintLeftUpArrow(g2d, insets);
		} else if (myArrowDirection == 3) {
			paintRightUpArrow(g2d);
		}
		NetUtils.setAntialiasing(g2d, oldAa);
	}

	private void paintLeftDownArrow(Graphics2D g2d, Insets insets) {
		GeneralPath path = new GeneralPath();
		// With offset 0, height 100 and bottom inset 11, the tip is at (39,100) and the base runs
		// from (28,89) to (50,89), so the arrow hangs below the inset line.
		path.moveTo(ARROW_START + myArrowOffset + 1 + ARROW_HALF_WIDTH, myHeight
		    - insets.bottom + ARROW_HEIGHT);
		path.lineTo(ARROW_START + myArrowOffset + 1, myHeight - insets.bottom);
		path.lineTo(ARROW_START + ARROW_HALF_WIDTH * 2 + myArrowOffset + 1, myHeight
		    - insets.bottom);
		g2d.fill(path);
	}

	private void paintLeftUpArrow(Graphics2D g2d, Insets insets) {
		GeneralPath path = new GeneralPath();
		path.moveTo(ARROW_START + myArrowOffset + 1 + ARROW_HALF_WIDTH, insets.top
		    - ARROW_HEIGHT);
		path.lineTo(ARROW_START + myArrowOffset + 1, insets.top);
		path.lineTo(ARROW_START + ARROW_HALF_WIDTH * 2 + myArrowOffset + 1,
		    insets.top);
		g2d.fill(path);
	}

	private void paintRightUpArrow(Graphics2D g2d) {
		GeneralPath path = new GeneralPath();
		path
		    .moveTo(myArrowOffset - ARROW_START - ARROW_HALF_WIDTH, myInsets.top
		        - ARROW_HEIGHT);
		path.lineTo(myArrowOffset - ARROW_START - ARROW_HALF_WIDTH * 2,
		    myInsets.top);
		path.lineTo(myArrowOffset - ARROW_START, myInsets.top);
		g2d.fill(path);
	}

	private void paintRightDownArrow(Graphics2D g2d, Insets insets) {
		GeneralPath path = new GeneralPath();
		// With offset 200, the base runs from x 174 to x 153 and the tip sits at x 163, 11 pixels
		// below the inset line.
		path.moveTo(myArrowOffset - ARROW_START + 1, myHeight - insets.bottom);
		path.lineTo(myArrowOffset - ARROW_START + 1 - ARROW_HALF_WIDTH, myHeight
		    - insets.bottom + ARROW_HEIGHT);
		path.lineTo(myArrowOffset - ARROW_START - ARROW_HALF_WIDTH * 2 + 2,
		    myHeight - insets.bottom);
		g2d.fill(path);
	}

	private void assignFillColor(Graphics2D g2d) {
		Color[] balloonBackground = (Color[]) (Color[])UIManager.get("Balloon.backgroundGradient");
		// Upward arrows (2 and 3) take the first gradient color and the others take the second, so
		// the array needs at least two entries.
		Color background = balloonBackground[1];
		if (myArrowDirection == 2 || myArrowDirection == 3) {
			background = balloonBackground[0];
		}
		g2d.setColor(background);
		// Rule 3 is SRC_OVER, which blends the fill over existing pixels at myAlpha.
		AlphaComposite composite = AlphaComposite.getInstance(3, myAlpha);
		g2d.setComposite(composite);
	}
}
