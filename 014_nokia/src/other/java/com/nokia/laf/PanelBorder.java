/*
 * Border for panels whose drawn sides are switched on by boolean client properties; components
 * that are not a JPanel get zero insets and no lines. computeInsets reserves 2 pixels per active
 * side and paintBorder draws two 1-pixel lines (a light one and a shadow one) on each of those
 * sides. Each method reads its own property keys. When LafFlags.flag is nonzero and the
 * orientation is left to right, a left or right flag also marks the opposite side. A button-bar
 * option reserves space at the bottom and paints a WidgetBorder plus a decoration there.
 */
package com.nokia.laf;

import java.awt.Color;
import java.awt.Component;
import java.awt.ComponentOrientation;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;

import javax.swing.JPanel;
import javax.swing.UIManager;
import javax.swing.border.AbstractBorder;

import com.nokia.laf.util.LookAndFeelUtil;
import com.nokia.widgets.WidgetBorder;
import com.nokia.widgets.util.ClientPropertyUtil;

public class PanelBorder extends AbstractBorder {

    /**
     * Both colors are fetched on the first paint and never refreshed, so later UIDefaults changes
     * do not reach an existing instance.
     */
    private Color lightColor;
    private Color shadowColor;
    /**
     * Horizontal lines stop 18 pixels short of each end; for width 200, w is 199 and the line runs
     * from x = 18 to x = 181.
     */
    private final static int cornerInset = 18;

    // Keys for the UIManager colors and the panel client properties
    private final static String[] strings = {
            decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""),
            decode("")
    };

    /**
     * Same position-keyed XOR as in the other classes, with five different keys.
     */
    private static String decode(final String s) {
        final char[] chars = s.toCharArray();
        int i = 0;
        do {
            final int key;
            switch (i % 5) {
                case 0:
                    key = 19;
                    break;
                case 1:
                    key = 91;
                    break;
                case 2:
                    key = 60;
                    break;
                case 3:
                    key = 79;
                    break;
                default:
                    key = 52;
                    break;
            }
            chars[i] ^= key;
            i++;
        } while (i < chars.length);
        return new String(chars).intern();
    }

    @Override
    public Insets getBorderInsets(final Component c) {
        // One overload returns new Insets; the other fills and returns the caller's object.
        return computeInsets(c, null);
    }

    @Override
    public Insets getBorderInsets(final Component c, final Insets newInsets) {
        return computeInsets(c, newInsets);
    }

    @Override
    public boolean isBorderOpaque() {
        // Only thin lines on the chosen sides are drawn, so the rest of the border area is not
        // painted.
        return false;
    }

    @Override
    public void paintBorder(final Component c, final Graphics g, final int x, final int y,
                            final int width, final int height)
    {
        final int flag = LafFlags.flag;

        // The colors are read from UIDefaults on the first paint
        if (lightColor == null) {
            lightColor = UIManager.getColor(strings[12]);
            shadowColor = UIManager.getColor(strings[9]);
        }

        boolean topBorder = false;
        boolean bottomBorder = false;
        boolean leftBorder = false;
        boolean rightBorder = false;
        boolean enableButtonBar = false;
        // Starts true and is read for panels with true as the fallback argument; the other flags
        // start false.
        boolean drawButtonBarBorder = true;

        if (c instanceof JPanel) {

            final JPanel panel = (JPanel) c;

            topBorder = ClientPropertyUtil.getBooleanProperty(panel, strings[6]);
            bottomBorder = ClientPropertyUtil.getBooleanProperty(panel, strings[8]);
            leftBorder = ClientPropertyUtil.getBooleanProperty(panel, strings[13]);
            rightBorder = ClientPropertyUtil.getBooleanProperty(panel, strings[7]);

            enableButtonBar = ClientPropertyUtil.getBooleanProperty(panel, strings[10]);

            drawButtonBarBorder =
                    ClientPropertyUtil.getBooleanProperty(panel, strings[11], true);
        }
        final Color oldColor = g.getColor();

        // w and h are the last pixel coordinates: height 50 gives h = 49.
        final int w = width - 1;
        final int h = height - 1;

        // Drawing is done relative to the border origin; the translation and the color are
        // restored at the end.
        g.translate(x, y);

        boolean leftBorderRegion = false;
        boolean rightBorderRegion = false;

        final ComponentOrientation componentOrientation =
                c.getComponentOrientation();

        // A set flag also marks the opposite side in left-to-right orientation
        if (leftBorder) {
            if (componentOrientation.isLeftToRight()) {
                leftBorderRegion = true;
                if (flag != 0) {
                    rightBorderRegion = true;
                }
            } else {
                // In right-to-left orientation the left flag maps to the right edge only, with no
                // mirroring from the flag.
                rightBorderRegion = true;
            }
        }

        if (rightBorder) {
            if (componentOrientation.isLeftToRight()) {
                rightBorderRegion = true;
                if (flag != 0) {
                    leftBorderRegion = true;
                }
            } else {
                leftBorderRegion = true;
            }
        }

        if (topBorder) {
            g.setColor(lightColor);
            g.drawLine(cornerInset, 0, w - cornerInset, 0);
            g.setColor(shadowColor);
            g.drawLine(cornerInset, 1, w - cornerInset, 1);
        }

        if (bottomBorder) {
            // The bottom order is reversed from the top: shadow on the outer row h, light on row h
            // - 1.
            g.setColor(shadowColor);
            g.drawLine(cornerInset, h, w - cornerInset, h);
            g.setColor(lightColor);
            g.drawLine(cornerInset, h - 1, w - cornerInset, h - 1);
        }

        // Vertical shadow lines are shortened by one pixel at each end that has a horizontal line;
        // with top and bottom set and h = 49, the shadow runs from y = 1 to 48 while the light
        // line spans 0 to 49.
        final int topCornerInset = topBorder ? 1 : 0;
        final int bottomCornerInset = bottomBorder ? 1 : 0;

        if (leftBorderRegion) {
            g.setColor(lightColor);
            g.drawLine(0, 0, 0, h);
            g.setColor(shadowColor);
            g.drawLine(1, topCornerInset, 1, h - bottomCornerInset);
        }

        if (rightBorderRegion) {
            g.setColor(lightColor);
            g.drawLine(w, 0, w, h);
            g.setColor(shadowColor);
            g.drawLine(w - 1, topCornerInset, w - 1, h - bottomCornerInset);
        }

        if (enableButtonBar) {

            if (drawButtonBarBorder) {
                // The widget border covers all but a 9-pixel bottom strip, where the decoration is
                // drawn 4 pixels in from x and 9 pixels narrower than the width.
                WidgetBorder.getInstance().paintBorder(c, g, x, y, width, height - 9);
            }
            LookAndFeelUtil.paintDecoration((Graphics2D) g, x + 4, height - 9, width - 9);
        }
        g.translate(-x, -y);
        g.setColor(oldColor);
    }

    /**
     * Mirrors the side logic of paintBorder, giving 2 pixels for each active side, but with its
     * own property keys.
     */
    private Insets computeInsets(final Component c, final Insets newInsets) {

        final int flag = LafFlags.flag;

        int top = 0;
        int bottom = 0;
        int left = 0;
        int right = 0;

        boolean topBorder = false;
        boolean bottomBorder = false;
        boolean leftBorder = false;
        boolean rightBorder = false;

        boolean showButtonBar = false;
        boolean showButtonBarBorder = true;

        if (c instanceof JPanel) {

            final JPanel panel = (JPanel) c;

            topBorder = ClientPropertyUtil.getBooleanProperty(panel, strings[4]);

            bottomBorder = ClientPropertyUtil.getBooleanProperty(panel, strings[5]);

            leftBorder = ClientPropertyUtil.getBooleanProperty(panel, strings[3]);

            rightBorder = ClientPropertyUtil.getBooleanProperty(panel, strings[1]);

            showButtonBar = ClientPropertyUtil.getBooleanProperty(panel, strings[2]);

            showButtonBarBorder =
                    ClientPropertyUtil.getBooleanProperty(panel, strings[0], true);
        }

        if (topBorder) {
            top = 2;
        }

        if (bottomBorder) {
            bottom = 2;
        }

        final ComponentOrientation componentOrientation =
                c.getComponentOrientation();

        if (leftBorder) {
            if (componentOrientation.isLeftToRight()) {
                left = 2;
                if (flag != 0) {
                    right = 2;
                }
            } else {
                right = 2;
            }
        }

        if (rightBorder) {
            if (componentOrientation.isLeftToRight()) {
                right = 2;
                if (flag != 0) {
                    left = 2;
                }
            } else {
                left = 2;
            }
        }

        // The button bar overrides the side values: with its border the insets become (3, 3, 12,
        // 3), or bottom 9 when the flag is set; without the border only bottom changes, to 9.
        if (showButtonBar) {

            if (showButtonBarBorder) {

                top = 3;
                left = 3;
                right = 3;
                bottom = 12;
                if (flag != 0) {
                    bottom = 9;
                }
            } else {
                bottom = 9;
            }
        }

        // A null argument gets a new Insets; otherwise the caller's object is changed in place and
        // returned.
        if (newInsets == null) {
            return new Insets(top, left, bottom, right);
        } else {
            newInsets.top = top;
            newInsets.bottom = bottom;
            newInsets.left = left;
            newInsets.right = right;
            return newInsets;
        }
    }
}
