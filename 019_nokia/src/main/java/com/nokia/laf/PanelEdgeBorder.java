/*
 * Draws optional two-pixel light and shadow edges along the sides of a JPanel and reports matching
 * insets, with each side switched on by a client property on the panel. paintBorder and
 * computeInsets read the same six flags and map left and right through the component orientation
 * in the same way, so the painted edges and the reserved space stay in step; a change to one must
 * be mirrored in the other. The colors come from UIManager on the first paint, and every property
 * and color key comes from encodedStrings, which is built once in the static initializer.
 */
package com.nokia.laf;

import com.nokia.laf.borders.BaseBorder;

import java.awt.Color;
import java.awt.Component;
import java.awt.ComponentOrientation;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;

import javax.swing.JPanel;
import javax.swing.UIManager;
import javax.swing.border.AbstractBorder;

import com.nokia.laf.util.GraphicsUtil;
import com.nokia.widgets.BorderPainter;
import com.nokia.widgets.util.ClientProperties;

/**
 * PanelEdgeBorder Border for drawing panel edges
 */
public class PanelEdgeBorder extends AbstractBorder {
    /** The light color */
    private Color lightColor;
    /** The shadow color */
    private Color shadowColor;
    /** Constant for the corner inset */
    private static final int cornerInset = 18;

    // documentation inherited from interface Border
    @Override
    public Insets getBorderInsets(final Component c) {
        // Passing null makes computeInsets allocate a new Insets object.
        return computeInsets(c, null);
    }

    // documentation inherited from interface Border
    @Override
    public Insets getBorderInsets(final Component c, final Insets newInsets) {
        // Reuses the caller's Insets instance instead of allocating one.
        return computeInsets(c, newInsets);
    }

    // documentation inherited from interface Border
    @Override
    public boolean isBorderOpaque() {
        // Returns false because only thin lines are drawn and the rest of the border area is left
        // unpainted.
        return false;
    }


    // documentation inherited from interface Border
    @Override
    public void paintBorder(final Component c, final Graphics g, final int x, final int y, final int width, final int height) {
        // This static flag from BaseBorder is read once per paint; when set, a left or right edge
        // in left-to-right layouts switches on both sides.
        final boolean bypassChecks = BaseBorder.countingEnabled;
        // Both colors are fetched together the first time lightColor is null and then kept, so
        // later UIManager color changes don't reach this instance.
        if (lightColor == null) {
            lightColor = UIManager.getColor(encodedStrings[7]);
            shadowColor = UIManager.getColor(encodedStrings[1]);
        }

        boolean top = false;
        boolean bottom = false;
        boolean left = false;
        boolean right = false;
        boolean corners = false;
        // These defaults apply when c is not a JPanel: nothing is drawn, and customCorners stays
        // true but has no effect without corners.
        boolean customCorners = true;

        if (c instanceof JPanel) {
            final JPanel p = (JPanel)c;
            top = ClientProperties.isEnabled(p, encodedStrings[0]);
            bottom = ClientProperties.isEnabled(p, encodedStrings[2]);
            left = ClientProperties.isEnabled(p, encodedStrings[5]);
            right = ClientProperties.isEnabled(p, encodedStrings[4]);
            corners = ClientProperties.isEnabled(p, encodedStrings[6]);
            customCorners = ClientProperties.isEnabledOrDefault(p, encodedStrings[3], true);
        }

        final Color oldColor = g.getColor();
        // These are the last drawable pixel coordinates; a 100 by 40 area gives w = 99 and h = 39.
        final int w = width - 1;
        final int h = height - 1;
        // Shifts the origin so that drawing uses coordinates relative to the border; the shift is
        // undone before returning.
        g.translate(x, y);
        boolean leftEnabled = false;
        boolean rightEnabled = false;

        // In right-to-left orientation the left flag draws the right edge and the right flag draws
        // the left edge.
        final ComponentOrientation orientation = c.getComponentOrientation();
        if (left) {
            if (orientation.isLeftToRight()) {
                leftEnabled = true;
                if (bypassChecks) {
                    rightEnabled = true;
                }
            } else {
                rightEnabled = true;
            }
        }
        if (right) {
            if (orientation.isLeftToRight()) {
                rightEnabled = true;
                if (bypassChecks) {
                    leftEnabled = true;
                }
            } else {
                leftEnabled = true;
            }
        }

        if (top) {
            g.setColor(lightColor);

            // The horizontal edges stop cornerInset pixels short of each end; with w = 99 the top
            // lines run from x = 18 to x = 81.
            g.drawLine(cornerInset, 0, w - cornerInset, 0);
            g.setColor(shadowColor);
            g.drawLine(cornerInset, 1, w - cornerInset, 1);
        }

        if (bottom) {
            g.setColor(shadowColor);
            g.drawLine(cornerInset, h, w - cornerInset, h);
            g.setColor(lightColor);
            g.drawLine(cornerInset, h - 1, w - cornerInset, h - 1);
        }

        if (leftEnabled) {
            g.setColor(lightColor);
            g.drawLine(0, 0, 0, h);
            g.setColor(shadowColor);
            // The inner shadow line starts or ends one pixel inside when the top or bottom edge is
            // drawn, so it stays clear of their two-pixel lines.
            g.drawLine(1, top ? 1 : 0, 1, bottom ? h - 1 : h);
        }

        if (rightEnabled) {
            g.setColor(lightColor);
            g.drawLine(w, 0, w, h);
            g.setColor(shadowColor);
            g.drawLine(w - 1, top ? 1 : 0, w - 1, bottom ? h - 1 : h);
        }

        if (corners) {
            if (customCorners) {
                // Paints on the already translated Graphics but still passes x and y, and uses a
                // height 9 pixels short of the full height to leave room for the edge strip below.
                BorderPainter.createBorder().paintBorder(c, g, x, y, width, height - 9);
            }
            // The edge strip starts 9 pixels above the bottom and is 9 pixels narrower than the
            // border, offset 4 from x.
            GraphicsUtil.paintEdge((Graphics2D)g, x + 4, height - 9, width - 9);
        }

        g.translate(-x, -y);
        // Restores the translation and the color so the caller's Graphics is left as it was.
        g.setColor(oldColor);
    }

    /**
     * This method computes the insets.
     *
     * @param c     The component inside the border
     * @param insets The pre-allocated insets
     *
     * @return The computed insets
     */
    private Insets computeInsets(final Component c, final Insets insets) {
        // Same flag as in paintBorder; both methods must read it the same way so the insets match
        // what is painted.
        final boolean bypassChecks = BaseBorder.countingEnabled;
        int topInset = 0;
        int leftInset = 0;
        int bottomInset = 0;
        int rightInset = 0;

        boolean top = false;
        boolean bottom = false;
        boolean left = false;
        boolean right = false;
        boolean corners = false;
        boolean customCorners = true;

        if (c instanceof JPanel) {
            final JPanel p = (JPanel)c;
            top = ClientProperties.isEnabled(p, encodedStrings[9]);
            bottom = ClientProperties.isEnabled(p, encodedStrings[13]);
            left = ClientProperties.isEnabled(p, encodedStrings[12]);
            right = ClientProperties.isEnabled(p, encodedStrings[11]);
            corners = ClientProperties.isEnabled(p, encodedStrings[10]);
            customCorners = ClientProperties.isEnabledOrDefault(p, encodedStrings[8], true);
        }
        // Each enabled edge reserves 2 pixels, matching the two lines drawn per side.
        if (top) {
            topInset = 2;
        }
        if (bottom) {
            bottomInset = 2;
        }
        final ComponentOrientation orientation = c.getComponentOrientation();
        if (left) {
            if (orientation.isLeftToRight()) {
                leftInset = 2;
                if (bypassChecks) {
                    rightInset = 2;
                }
            } else {
                rightInset = 2;
            }
        }
        if (right) {
            if (orientation.isLeftToRight()) {
                rightInset = 2;
                if (bypassChecks) {
                    leftInset = 2;
                }
            } else {
                leftInset = 2;
            }
        }
        // Corners override the earlier values: with custom corners, top and left become 3 and
        // bottom 12 (9 when the flag is set); without them only bottom becomes 9. The right inset
        // is untouched, so top and corners on with the flag off gives (3, 3, 12, 0).
        if (corners) {
            if (customCorners) {
                topInset = leftInset = 3;
                bottomInset = 0xC;
                if (bypassChecks) {
                    bottomInset = 0x9;
                }
            } else {
                bottomInset = 0x9;
            }
        }

        // Otherwise the fields of the given Insets are overwritten in place and the same object is
        // returned.
        if (insets == null) {
            return new Insets(topInset, leftInset, bottomInset, rightInset);
        } else {
            insets.top = topInset;
            insets.bottom = bottomInset;
            insets.left = leftInset;
            insets.right = rightInset;
            return insets;
        }
    }

    /** The array containing all strings that are encoded in this class. */
    private static final String[] encodedStrings;

    static {
        // the encoded values, decoded in place with a repeating five-part key
        final String[] encoded = {"", "", "", "", "", "", "", "", "", "", "", "", "", ""};
        // Each entry is decoded by XOR-ing every character with a key chosen by its position
        // modulo 5.
        final String[] decoded = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++) {
            final char[] decryptedData = encoded[index].toCharArray();
            int magic = 0;
            do {
                final int keyByte;
                switch (magic % 5) {
                    case 0:
                        keyByte = 60;
                        break;
                    case 1:
                        keyByte = 16;
                        break;
                    case 2:
                        keyByte = 119;
                        break;
                    case 3:
                        keyByte = 124;
                        break;
                    default:
                        keyByte = 119;
                        break;
                }
                decryptedData[magic] = (char)(decryptedData[magic] ^ keyByte);
                magic++;
            } while (magic < decryptedData.length);
            // Interning gives one shared String instance for each decoded value.
            decoded[index] = new String(decryptedData).intern();
        }
        encodedStrings = decoded;
    }

}
