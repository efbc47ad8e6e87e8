/*
 * Paints a small arrow as a stack of centred lines, each one pixel longer at both ends than the
 * last, so the stack forms a triangle pointing in one of four SwingConstants directions. The
 * convenience constructors fill in a square size, a UIManager color and SOUTH (5) as defaults. All
 * of them delegate to the Dimension constructor, which stores the values that paintIcon reads. The
 * reported icon width and height come straight from that Dimension.
 */
package com.nokia.em.poseidon.widgets.util;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.Icon;
import javax.swing.SwingConstants;
import javax.swing.UIManager;

public class PArrowIcon implements SwingConstants, Icon {
    private Dimension size;

    private int thickness;

    /**
     * One of SwingConstants NORTH (1), EAST (3), SOUTH (5) or WEST (7); any other value is stored
     * here but makes paintIcon throw.
     */
    private int direction;

    private Color color;

    /**
     * Square icon of the given size, with the UIManager default color, pointing SOUTH.
     */
    public PArrowIcon(final int size, final int thickness) {
        this(size, thickness, UIManager.getColor(PArrowIcon.lookupStrings[0]), 5);
    }

    public PArrowIcon(final int width, final int height, final int thickness) {
        this(width, height, thickness, UIManager.getColor(PArrowIcon.lookupStrings[0]), 5);
    }

    public PArrowIcon(final int size, final int thickness, final Color color) {
        this(size, size, thickness, color, 5);
    }

    public PArrowIcon(final int size, final int thickness, final Color color, final int orientation) {
        this(size, size, thickness, color, orientation);
    }

    public PArrowIcon(final int width, final int height, final int thickness, final Color color, final int orientation) {
        this(new Dimension(width, height), thickness, color, orientation);
    }

    public PArrowIcon(final Dimension size, final int thickness, final Color color, final int orientation) {
        super();
        this.size = size;
        this.thickness = thickness;
        this.color = color;
        this.direction = orientation;
    }

    public int getIconHeight() {
        return this.size.height;
    }

    public int getIconWidth() {
        return this.size.width;
    }

    public void paintIcon(final Component c, final Graphics g, final int xx, final int yy) {
        final Color saved = g.getColor();
        g.setColor(this.color);
        // At least two lines are drawn, even for a thickness of 0 or 1. Example for a 10 by 10
        // NORTH arrow of thickness 4: iterations is 4, center is 4 and pivot is 2. Rows 3 to 6 are
        // drawn spanning x 4..4, 3..5, 2..6 and 1..7, a triangle with its tip at the top.
        final int iterations = Math.max(this.thickness, 2);
        // center is taken from the width only and serves as the cross-axis position for all four
        // directions.
        final int center = this.getIconWidth() / 2 - 1;
        final int pivot = iterations / 2;
        switch (this.direction) {
            case 1: {
                int line = this.getIconHeight() / 2 - pivot;
                for (int i = 0; i < iterations; ++i) {
                    g.drawLine(xx + center - i, yy + line, xx + center + i, yy + line);
                    ++line;
                }
                break;
            }
            case 5: {
                // SOUTH starts at the lowest row and moves up while widening, so the tip is at the
                // bottom.
                int line = this.getIconHeight() / 2 + pivot;
                for (int i = 0; i < iterations; ++i) {
                    g.drawLine(xx + center - i, yy + line, xx + center + i, yy + line);
                    --line;
                }
                break;
            }
            case 7: {
                // WEST draws vertical lines from left to right while widening, so the tip is at
                // the left; EAST below mirrors this.
                int line = this.getIconWidth() / 2 - pivot;
                for (int i = 0; i < iterations; ++i) {
                    g.drawLine(xx + line, yy + center - i, xx + line, yy + center + i);
                    ++line;
                }
                break;
            }
            case 3: {
                int line = this.getIconWidth() / 2 + pivot;
                for (int i = 0; i < iterations; ++i) {
                    g.drawLine(xx + line, yy + center - i, xx + line, yy + center + i);
                    --line;
                }
                break;
            }
            default: {
                // The saved color is restored before throwing, so the caller's Graphics is not
                // left set to the arrow color.
                g.setColor(saved);
                throw new IllegalArgumentException(PArrowIcon.lookupStrings[1]);
            }
        }
        g.setColor(saved);
    }

    /**
     * Index 0 is the UIManager color key for the default arrow color, and index 1 is the message
     * for the invalid-direction exception.
     */
    private static final String[] lookupStrings;

    static {
        // decode the encoded lookup strings
        final String[] encoded = { "", "" };
        final String[] firstLookup = new String[encoded.length];
        // Each entry's characters are XORed with a key that cycles through five values by
        // position, and the result is interned.
        for (int n = 0; n < encoded.length; n++) {
            final char[] charArray = encoded[n].toCharArray();
            int i = 0;
            do {
                int key;
                switch (i % 5) {
                    case 0:
                        key = 97;
                        break;
                    case 1:
                        key = 109;
                        break;
                    case 2:
                        key = 33;
                        break;
                    case 3:
                        key = 16;
                        break;
                    default:
                        key = 63;
                        break;
                }
                charArray[i] = (char) (charArray[i] ^ key);
                i++;
            } while (i < charArray.length);
            firstLookup[n] = new String(charArray).intern();
        }
        lookupStrings = firstLookup;
    }
}
