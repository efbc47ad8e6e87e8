/*
 * Paints the balloon's gradient background and, when hasArrow is set, a filled triangular pointer
 * on the bottom, right, top or left edge (arrowSide 0 to 3, in the order paintArrow tests them).
 * paintBorder fills the gradient first, moving and shortening the filled area to leave room for
 * the arrow, then draws the arrow on top using the colour and alpha prepared by setupFill, and
 * finally resets the composite. The insets reported to Swing are contentInsets, which keep 11
 * pixels at the bottom for an arrow and 7 when there is none.
 */
package com.nokia.widgets.balloon;

import com.nokia.laf.util.LafPaintUtil;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.geom.GeneralPath;

import javax.swing.UIManager;
import javax.swing.border.AbstractBorder;

/**
 * Border for the balloon.
 */
class BalloonBorder extends AbstractBorder {

    /**
     * Starts at 0, so the arrow is fully transparent until setAlpha is called.
     */
    private float alpha = 0.0f;
    /**
     * The arrow is ARROW_HEIGHT tall and twice that wide at its base; ARROW_X places it along the
     * edge together with arrowOffset.
     */
    protected static final int ARROW_HEIGHT = 11;
    protected static final int ARROW_X = 27;
    protected static final int ARROW_OFFSET = 11;
    protected Insets contentInsets = new Insets(4, 7, ARROW_OFFSET, 7);
    private boolean hasArrow = true;
    private int height;
    /**
     * 0 is the bottom, 1 the right, 2 the top and 3 the left edge, as dispatched in paintArrow.
     */
    private int arrowSide = 0;
    /**
     * Shifts the arrow along its edge; the five-argument constructor stores fixedPlace - 1, so
     * fixedPlace 1 gives 0.
     */
    private int arrowOffset = 0;

    /** String constants, XOR-decoded once when the class is loaded. */
    private static final String[] STRINGS;

    static {
        String[] encoded = { "", "" };
        String[] decoded = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++) {
            char[] chars = encoded[index].toCharArray();
            for (int pos = 0; pos < chars.length; pos++) {
                int mask;
                // The mask depends on the character's position modulo 5, so the same five masks
                // repeat along each string.
                switch (pos % 5) {
                    case 0:
                        mask = 70;
                        break;
                    case 1:
                        mask = 127;
                        break;
                    case 2:
                        mask = 71;
                        break;
                    case 3:
                        mask = 77;
                        break;
                    default:
                        mask = 23;
                        break;
                }
                chars[pos] = (char) (chars[pos] ^ mask);
            }
            decoded[index] = new String(chars).intern();
        }
        STRINGS = decoded;
    }

	/**
	 * Without an arrow the bottom inset shrinks from ARROW_OFFSET to 7, since no space is needed
	 * below the content.
	 */
	protected BalloonBorder(boolean hasArrow, int arrowOffset, int height, int arrowSide) {
		this.hasArrow = hasArrow;
		if (!hasArrow) {
			contentInsets = new Insets(4, 7, 7, 7);
		}
		this.height = height;
		this.arrowSide = arrowSide;
	}
	
    /**
     * height is read from the frame's size at construction, so bottom and right arrows stay where
     * that height put them if the frame is resized later.
     */
    protected BalloonBorder( BalloonInternalFrame balloonInternalFrame, Insets insets, boolean hasArrow, int side, int fixedPlace ) {
    	this(insets);
        this.hasArrow           = hasArrow;
        this.contentInsets         = insets;
        this.height             = balloonInternalFrame.getSize().height;
        this.arrowSide = side;
        this.arrowOffset = fixedPlace-1;
    }

    protected BalloonBorder( final Insets insets ) {
    	this.contentInsets         = insets;
    }

    public void setAlpha( final float alpha ) {
    	this.alpha = alpha;
    }

    /* (non-Javadoc)
	 * @see javax.swing.border.Border#getBorderInsets(java.awt.Component)
	 */
	public Insets getBorderInsets(Component c) {
		// Returns the field itself, so a caller that changes these Insets changes the border's
		// insets too.
		return contentInsets;
	}

	/* (non-Javadoc)
	 * @see javax.swing.border.Border#getBorderInsets(java.awt.Component, java.awt.Insets)
	 */
	public Insets getBorderInsets(Component c, Insets insets) {
		// Copies into the caller's object so it can reuse one Insets instead of receiving the
		// shared field.
		insets.top = contentInsets.top;
		insets.left = contentInsets.left;
		insets.bottom = contentInsets.bottom;
		insets.right = contentInsets.right;
		return insets;
	}

	/* (non-Javadoc)
	 * @see javax.swing.border.Border#isBorderOpaque()
	 */
	public boolean isBorderOpaque() {
		// Non-opaque, so Swing paints whatever lies behind the parts the fill and arrow leave
		// uncovered.
		return false;
	}
	
	/* (non-Javadoc)
	 * @see javax.swing.border.AbstractBorder#paintBorder(java.awt.Component, java.awt.Graphics, int, int, int, int)
	 */
	public void paintBorder(
            final Component c, final Graphics g, final int x, final int y, final int w, final int h) {

            final Graphics2D g2 = (Graphics2D) g;

            paintFill(c, g2, x, y, w, h);
            if (hasArrow) {
                paintArrow(g2, contentInsets);
            }
            // setupFill left an alpha composite on the shared Graphics, so it is reset before
            // other painting uses it.
            g2.setComposite(BalloonInternalFrame.DEFAULT_COMPOSITE);
	}

    public void paintFill(
    		final Component c, final Graphics2D g2, final int x, final int y, final int w, final int h) {

    	int yPos = y;
    	int hMod = h;

        final Color[] bgGrad = (Color[])UIManager.get(STRINGS[1]);

        Insets healedBgOffset = new Insets(4, 7, 7, 7);
        if (hasArrow) {
        	// Top or left arrow: the fill moves down by 11 - 4 = 7 and loses 7 pixels, e.g. h =
        	// 100 gives yPos = y + 7 and hMod = 93; a non-zero flowState also takes 11 - 7 = 4
        	// off, giving 89.
        	if (arrowSide == 2 || arrowSide == 3) {
        		yPos += (ARROW_HEIGHT - healedBgOffset.top);
        		hMod = h-(ARROW_HEIGHT- healedBgOffset.top);
        		if (BalloonInternalFrame.flowState != 0) {
        			hMod = h-(ARROW_HEIGHT- healedBgOffset.bottom)-(ARROW_HEIGHT- healedBgOffset.top);
        		}
        	} else {
        		// Bottom or right arrow: the fill stops 11 - 7 = 4 pixels short, e.g. h = 100
        		// gives hMod = 96.
        		hMod = h-(ARROW_HEIGHT- healedBgOffset.bottom);
        	}
        }
        LafPaintUtil.paintGradient(g2, bgGrad, healedBgOffset, x, yPos, w, hMod, 14);
    }

    private void paintArrow(final Graphics2D g2, final Insets bgOffset) {
    	int flow = BalloonInternalFrame.flowState;
        setupFill(g2);
        // The previous hint returned here is restored on every path out of this method.
        final Object oldAA = LafPaintUtil.enableAntialiasing(g2);
        if (arrowSide==0) {
            paintBottomArrow(g2, bgOffset);
            if (flow == 0) {
                LafPaintUtil.restoreAntialiasing(g2, oldAA);
                return;
            }
        }
        if (arrowSide==1) {
            paintRightArrow(g2, bgOffset);
            if (flow == 0) {
                LafPaintUtil.restoreAntialiasing(g2, oldAA);
                return;
            }
        }
        if (arrowSide==2) {
            paintTopArrow(g2, bgOffset);
            if (flow == 0) {
                LafPaintUtil.restoreAntialiasing(g2, oldAA);
                return;
            }
        }
        if (arrowSide==3) {
            paintLeftArrow(g2);
        }
        LafPaintUtil.restoreAntialiasing(g2, oldAA);
    }
    
    /**
     * Apex points down below the line height - insets.bottom; with arrowOffset 0, height 100 and
     * bottom inset 11 the base runs from (28, 89) to (50, 89) and the apex is (39, 100).
     */
    private void paintBottomArrow(final Graphics2D g2, Insets insets) {
        final GeneralPath arrow = new GeneralPath();
        arrow.moveTo(BalloonBorder.ARROW_X+arrowOffset+1 + ARROW_HEIGHT, height - insets.bottom + ARROW_HEIGHT);
        arrow.lineTo(BalloonBorder.ARROW_X+arrowOffset+1, height - insets.bottom);
        arrow.lineTo(BalloonBorder.ARROW_X+arrowOffset+1 + ARROW_HEIGHT*2, height - insets.bottom);
        g2.fill(arrow);
    }

    /**
     * Same x positions as the bottom arrow, with the apex ARROW_HEIGHT above the top inset line.
     */
    private void paintTopArrow(final Graphics2D g2, Insets insets) {
        final GeneralPath arrow = new GeneralPath();
        arrow.moveTo(BalloonBorder.ARROW_X+arrowOffset+1 + ARROW_HEIGHT, insets.top-ARROW_HEIGHT);
        arrow.lineTo(BalloonBorder.ARROW_X+arrowOffset+1, insets.top);
        arrow.lineTo(BalloonBorder.ARROW_X+arrowOffset+1 + ARROW_HEIGHT*2, insets.top);
        g2.fill(arrow);
    }

    /**
     * x is measured back from arrowOffset: the apex sits at arrowOffset - 38 and the base runs
     * from arrowOffset - 49 to arrowOffset - 27.
     */
    private void paintLeftArrow(final Graphics2D g2) {
        final GeneralPath arrow = new GeneralPath();
        arrow.moveTo(arrowOffset-BalloonBorder.ARROW_X-ARROW_HEIGHT, contentInsets.top-ARROW_HEIGHT);
        arrow.lineTo(arrowOffset-BalloonBorder.ARROW_X-ARROW_HEIGHT*2, contentInsets.top);
        arrow.lineTo(arrowOffset-BalloonBorder.ARROW_X, contentInsets.top);
        g2.fill(arrow);
    }

    /**
     * Base from arrowOffset - 47 to arrowOffset - 26 on the bottom inset line, with the apex 11
     * pixels lower at arrowOffset - 37.
     */
    private void paintRightArrow(final Graphics2D g2, Insets insets) {
        final GeneralPath arrow = new GeneralPath();
        arrow.moveTo(arrowOffset-BalloonBorder.ARROW_X+1, height - insets.bottom);
        arrow.lineTo(arrowOffset-BalloonBorder.ARROW_X+1 - ARROW_HEIGHT, height - insets.bottom + ARROW_HEIGHT);
        arrow.lineTo(arrowOffset-BalloonBorder.ARROW_X+2 - ARROW_HEIGHT*2, height - insets.bottom);
        g2.fill(arrow);
    }

    private void setupFill(final Graphics2D g2) {
        final Color[] bgGrad = (Color[])UIManager.get(STRINGS[0]);
        // Top and left arrows take the first gradient colour, bottom and right ones the second, so
        // the array needs at least two entries.
        g2.setColor(arrowSide==2 || arrowSide == 3 ? bgGrad[0] : bgGrad[1]);
        g2.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, alpha));
    }
}
