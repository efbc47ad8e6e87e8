/*
 * Paints a panel border made of two-pixel edges and reports the matching insets, based on six
 * boolean flags read from a JPanel through PropertyUtil. paintBorder and computeInsets follow the
 * same rules for choosing sides: a left or right flag maps to the physical side according to the
 * component's orientation, and a nonzero CustomMetalLookAndFeel.controlFlag makes either flag draw
 * both sides in left-to-right layouts. The border's two colours are fetched from UIManager on the
 * first paint and kept in the instance. Keys for both properties and colours come from the
 * lookupKeys table, which the static initializer fills.
 */
package com.jalsalor.laf;

import java.awt.Color;
import java.awt.Component;
import java.awt.ComponentOrientation;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;

import javax.swing.JPanel;
import javax.swing.UIManager;
import javax.swing.border.AbstractBorder;

import com.jalsalor.laf.util.ColorUtil;
import com.jalsalor.widgets.util.PropertyUtil;

/**
 * Border class for panels.
 */
public class PanelBorder extends AbstractBorder {
    /**
     * Set together with darkColor on the first paint and then reused, so later changes to the UI
     * defaults are not picked up by an existing border.
     */
    private Color lightColor;
    private Color darkColor;
    /**
     * Top and bottom lines stop this many pixels short of each end; for width 100, w is 99 and the
     * lines run from x=18 to x=81.
     */
    private static final int cornerInset = 18;
    /**
     * Holds 14 keys, built once by the static initializer before any instance exists.
     */
    private static final String [] lookupKeys;

    /**
     * Returns the insets for the panel border. 
     * @param c The component being painted.
     */
    @Override
    public Insets getBorderInsets(Component c) {
        // Passing null makes computeInsets return a new Insets object.
        return computeInsets(c, null);
    }

    /**
     * Reinitializes the insets parameter with this border's current insets. 
     * @param c The component being painted.
     * @param insets The insets object to use.
     */
    @Override
    public Insets getBorderInsets(Component c, Insets insets) {
        // computeInsets writes into the given object and returns that same object, so callers can
        // reuse one Insets.
        return computeInsets(c, insets);
    }

    /**
     * Returns if the border is opaque.
     */
    @Override
    public boolean isBorderOpaque() {
        // The border draws only thin lines and leaves the rest of its area untouched, so Swing
        // must paint whatever lies behind it.
        return false;
    }

    /**
     * Paints the border.
     * @param c The component being painted.
     * @param g The graphics object.
     * @param x The x position of the border.
     * @param y The y position of the border.
     */
    @Override
    public void paintBorder(Component c, Graphics g,
        int x, int y, int width, int height) {
    	
    	// Read on every paint, so a change to the flag takes effect on the next repaint.
    	int flipSides = CustomMetalLookAndFeel.controlFlag;
    	
        if (lightColor == null) {
            lightColor = UIManager.getColor(lookupKeys[ 0]); //$NON-NLS-1$
            darkColor = UIManager.getColor(lookupKeys[ 7]); //$NON-NLS-1$
        }
        boolean isTop = false, 
                isBottom = false, 
                isLeft = false, 
                isRight = false,
                hasIcon = false, 
                showIcon = true;
        // For any other component every flag stays false, except showIcon, which defaults to true;
        // nothing is drawn then.
        if (c instanceof JPanel) {
            JPanel panel = (JPanel)c;
            isTop = PropertyUtil.getBoolean(panel, lookupKeys[ 2]); //$NON-NLS-1$
            isBottom = PropertyUtil.getBoolean(panel, lookupKeys[ 5]); //$NON-NLS-1$
            isLeft = PropertyUtil.getBoolean(panel, lookupKeys[ 1]); //$NON-NLS-1$
            isRight = PropertyUtil.getBoolean(panel, lookupKeys[ 6]); //$NON-NLS-1$
            hasIcon = PropertyUtil.getBoolean(panel, lookupKeys[ 3]); //$NON-NLS-1$
            showIcon = PropertyUtil.getBoolean(panel, lookupKeys[ 4], true); //$NON-NLS-1$
        }
        Color oldColor = g.getColor();
        // Subtracting one gives the coordinate of the last pixel row and column.
        int w = width - 1;
        int h = height - 1;
        // Translating lets the drawing below use coordinates relative to the border's origin; it
        // is undone at the end.
        g.translate(x, y);
        boolean drawLeft = false, 
                drawRight = false;
        ComponentOrientation orientation = c.getComponentOrientation();
        // In right-to-left orientation a left flag draws the right side, and the right flag below
        // draws the left side.
        if (isLeft) {
            if (orientation.isLeftToRight()) {
                drawLeft = true;
                if (flipSides != 0) {
                    drawRight = true;
                } 
            } else {
                drawRight = true;
            }
        } 
        if (isRight) {
            if (orientation.isLeftToRight()) {
                drawRight = true;
                if (flipSides != 0) {
                    drawLeft = true;
                } 
              
            } else {
                drawLeft = true;
            }
        } 
        if (isTop) {
            g.setColor(lightColor);
            g.drawLine(cornerInset, 0, w - cornerInset, 0);
            g.setColor(darkColor);
            // The top edge is a light line at y=0 with a dark line beneath it at y=1.
            g.drawLine(cornerInset, 1, w - cornerInset, 1);
        } 
        if (isBottom) {
            // The bottom edge reverses that order: dark on the last row and light just above it.
            g.setColor(darkColor);
            g.drawLine(cornerInset, h, w - cornerInset, h);
            g.setColor(lightColor);
            g.drawLine(cornerInset, h - 1, w - cornerInset, h - 1);
        } 
        if (drawLeft) {
            g.setColor(lightColor);
            g.drawLine(0, 0, 0, h);
            g.setColor(darkColor);
            int topY = isTop ? 1 : 0;
            // The dark inner column starts one row lower when there is a top edge and ends one row
            // higher when there is a bottom edge, so it leaves the outermost rows to the light
            // column.
            g.drawLine(1, topY, 1, isBottom ? h - 1 : h);
        }
        if (drawRight) {
            g.setColor(lightColor);
            g.drawLine(w, 0, w, h);
            g.setColor(darkColor);
            int topY = isTop ? 1 : 0;
            g.drawLine(w - 1, topY, w - 1, isBottom ? h - 1 : h);
        }
        // The icon area uses the bottom 9 pixels: the widget border is painted in the height above
        // them, and a line is drawn at height - 9.
        if (hasIcon) {
            if (showIcon) {
                com.jalsalor.widgets.WidgetBorders.createBorder().paintBorder(c, g, x, y,
                    width, height - 9);
            }
            ColorUtil.paintLine((Graphics2D)g, x + 4,
                height - 9, width - 9);
        }
        // Undoing the translation and restoring the colour hands the Graphics back to the caller
        // in its original state.
        g.translate(-x, -y);
        g.setColor(oldColor);
    }

    /**
     * Gives 2 pixels on each side that paintBorder draws; for example, top and left flags in
     * left-to-right orientation with flipSides 0 give (top 2, left 2, bottom 0, right 0).
     */
    private Insets computeInsets(Component c, Insets insets) {
        int flipSides = CustomMetalLookAndFeel.controlFlag;
        int top = 0, left = 0, bottom = 0, right = 0;
        boolean isTop = false, 
                isBottom = false, 
                isLeft = false, 
                isRight = false,
                hasIcon = false, 
                showIcon = true;
        if (c instanceof JPanel) {
            JPanel panel = (JPanel)c;
            isTop = PropertyUtil.getBoolean(panel, lookupKeys[ 11]); //$NON-NLS-1$
            isBottom = PropertyUtil.getBoolean(panel, lookupKeys[ 12]); //$NON-NLS-1$
            isLeft = PropertyUtil.getBoolean(panel, lookupKeys[ 10]); //$NON-NLS-1$
            isRight = PropertyUtil.getBoolean(panel, lookupKeys[ 8]); //$NON-NLS-1$
            hasIcon = PropertyUtil.getBoolean(panel, lookupKeys[ 13]); //$NON-NLS-1$
            showIcon = PropertyUtil.getBoolean(panel, lookupKeys[ 9], true); //$NON-NLS-1$
        }
        if (isTop) {
            top = 2;
        }
        if (isBottom) {
            bottom = 2;
        }
        boolean useLeft = false, useRight = false;
        ComponentOrientation orientation = c.getComponentOrientation();
        if (isLeft) {
            if (orientation.isLeftToRight()) {
            	useLeft = true;
            	// This mirrors paintBorder, so the reserved space matches the sides that are
            	// actually drawn.
            	if (flipSides != 0) {
                    useRight = true;
                }
            } else {
                useRight = true;
            }
        } 
        if (isRight) {
            if (orientation.isLeftToRight()) {
            	useRight = true;
            	if (flipSides != 0) {
            		useLeft = true;
            	}
            } else {
                useLeft = true;
            }
        } 
        if (useLeft) {
            left = 2;
        } 
        if (useRight) {
            right = 2;
        }
        // With the icon shown, top and left become 3 and bottom becomes 12, or 9 when flipSides is
        // nonzero; right keeps its edge value. Without the icon shown, only bottom changes, to 9.
        if (hasIcon) {
            if (showIcon) {
               	top = left = 3;
               	bottom = 12;
               	if (flipSides != 0) {
               		bottom = 9;
               	}
            } else {
            	bottom = 9;
            }
        }
        // A null argument yields a new object; otherwise all four fields of the caller's object
        // are overwritten.
        if (insets == null) {
            return new Insets(top, left, bottom, right);
        } else {
            insets.top = top;
            insets.bottom = bottom;
            insets.left = left;
            insets.right = right;
            return insets;
        }
    }

    /**
     * XORs each character with a five-value key chosen by its position modulo 5, then interns the
     * result.
     */
    private static String decode(String s) {
    	char [] data = s.toCharArray();
    	for (int k = 0; k < data.length; k++) {
    		int cx = 0;
    		switch (k % 5) {
    		case 0: cx = 35; break; case 1: cx = 13; break;
    		case 2:	cx = 46; break;  case 3: cx = 50; break; default: cx = 4;
    		}
    		data[ k] ^= cx;
    	}
    	return (new String(data)).intern();
    }

    static {
    	String [] strings = new String [14];
    	int index = 0;
    	String string = ""; //$NON-NLS-1$
    	int mode = -1;
    	// A small state machine: mode -1 fills slot 0, each mode k then fills slot k+1, and mode
    	// 12 fills slot 13 and publishes the array to lookupKeys.
    	block: for (;;) {
	    	switch (mode) {
	    		case 0: strings[index] = decode(string); string = ""; index = 2; mode = 1; continue block; //$NON-NLS-1$ 
	    		case 1: strings[index] = decode(string); string = ""; index = 3; mode = 2; continue block; //$NON-NLS-1$
	    		case 2: strings[index] = decode(string); string = ""; index = 4; mode = 3; continue block; //$NON-NLS-1$
	    		case 3: strings[index] = decode(string); string = ""; index = 5; mode = 4; continue block; //$NON-NLS-1$
	    		case 4: strings[index] = decode(string); string = ""; index = 6; mode = 5; continue block; //$NON-NLS-1$
	    		case 5: strings[index] = decode(string); string = ""; index = 7; mode = 6; continue block; //$NON-NLS-1$
	    		case 6: strings[index] = decode(string); string = ""; index = 8; mode = 7; continue block; //$NON-NLS-1$
	    		case 7: strings[index] = decode(string); string = ""; index = 9; mode = 8; continue block; //$NON-NLS-1$
	    		case 8: strings[index] = decode(string); string = ""; index = 10; mode = 9; continue block; //$NON-NLS-1$
	    		case 9: strings[index] = decode(string); string = ""; index = 11; mode = 10; continue block; //$NON-NLS-1$
	    		case 10: strings[index] = decode(string); string = ""; index = 12; mode = 11; continue block; //$NON-NLS-1$
	    		case 11: strings[index] = decode(string); string = ""; index = 13; mode = 12; continue block; //$NON-NLS-1$
	    		case 12: strings[index] = decode(string); lookupKeys = strings; break block;
	    		default: strings[index] = decode(string); string = ""; index = 1; mode = 0; continue block; //$NON-NLS-1$
	    	}
    	}
    }
}
