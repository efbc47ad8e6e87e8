/*
 * Picks one of three looks for a component's border. A scroll pane showing a JTable that
 * ComponentUtils does not count as custom gets only a one-pixel line along the top. A component
 * whose parent is a JSplitPane hands both insets and painting to the shared GradientBorder.
 * Anything else gets a rounded border from GraphicsUtil. getBorderInsets tests the plain-table
 * case before the split-pane case, while paintBorder tests the split pane first. The static state
 * (lineColorKey, splitBorder, radius) is set once when the class loads and is shared by every
 * instance.
 */
package com.nokia.laf.borders;

import com.nokia.laf.LafDefaults;
import com.nokia.laf.NokiaLookAndFeel;
import com.nokia.laf.util.GradientUtil;
import com.nokia.laf.util.GraphicsUtil;
import com.nokia.widgets.util.ComponentUtil;
import com.nokia.widgets.util.ComponentUtils;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Shape;

import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.border.AbstractBorder;
import javax.swing.border.Border;
import javax.swing.plaf.ColorUIResource;

/**
 * ScrollBorder is border for JScrollPanes.
 */
public class ScrollBorder extends BaseBorder {
    // color key of the line above non-plain tables.
    private static final String lineColorKey;

    // shared border for components inside split panes.
    private static Border splitBorder;

    // corner radius for all borders.
    private static final int radius;

    /**
     * Creates a new ScrollBorder object.
     */
    public ScrollBorder() {
        super(2, 2, 2, 2);
    }

    /**
     * Insets for border if defined.
     */
    public Insets getBorderInsets(Component c) {
        // A fresh Insets is filled, so each caller gets its own object and no shared instance is
        // changed.
        return getBorderInsets(c, new Insets(0, 0, 0, 0));
    }

    /**
     * Insets for border if defined.
     */
    public Insets getBorderInsets(Component c, Insets insets) {
        // Because this runs before the split-pane test, a scroll pane over a plain table keeps the
        // top-only inset even when its parent is a JSplitPane.
        if (c instanceof JScrollPane) {
            JScrollPane scrollPane = (JScrollPane)c;
            if (scrollPane.getViewport().getView() instanceof JTable
                    && !ComponentUtils.isCustomTable((JTable)scrollPane.getViewport().getView())) {
                // only a top line is drawn above such tables.
                insets.top = 1;
                insets.left = 0;
                insets.right = 0;
                insets.bottom = 0;
                return insets;
            }
        }

        JSplitPane splitPane = null;
        if (c.getParent() instanceof JSplitPane) {
            splitPane = (JSplitPane)c.getParent();
        }

        // The shared border's values (0, 2, 5, 2) are copied field by field into the caller's
        // object rather than returning that border's own Insets.
        if (splitPane != null) {
            Insets tmp = splitBorder.getBorderInsets(c);
            insets.top = tmp.top;
            insets.left = tmp.left;
            insets.right = tmp.right;
            insets.bottom = tmp.bottom;
        } else {
            // Any component that is not a plain-table scroll pane and has no JSplitPane parent
            // uses the inherited BaseBorder insets.
            return super.getBorderInsets(c, insets);
        }

        return insets;
    }

    /**
     * Paints the border in their specified bounds.
     *
     * @param c      The component which border is painted.
     * @param g      Graphics to paint with.
     * @param x      X-coordinate to paint border.
     * @param y      Y-coordinate to paint border.
     * @param width  Width to paint border.
     * @param height Height to paint border.
     */
    public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
        JSplitPane splitPane = null;
        if (c.getParent() instanceof JSplitPane) {
            splitPane = (JSplitPane)c.getParent();
        }

        // Delegation happens before the table checks, so inside a split pane a table scroll pane
        // is painted with the gradient border.
        if (splitPane != null) {
            splitBorder.paintBorder(c, g, x, y, width, height);
        } else {
            if (c instanceof JScrollPane) {
                Component view = ((JScrollPane)c).getViewport().getView();
                if (view instanceof JTable) {
                    JTable table = (JTable)view;
                    // A disabled table gets nothing painted, although getBorderInsets still
                    // reserves its top row.
                    if (table.isEnabled() == false) {
                        return;
                    }

                    if (!ComponentUtils.isCustomTable((JTable)view)) {
                        g.setColor(UIManager.getColor(lineColorKey));
                        // For example, with x = 0 and width = 100 the line runs from 5 to 93,
                        // staying clear of the rounded corners.
                        g.drawLine(x + 5, y, x + width - 7, y);
                        return;
                    }
                }
            }
            // The insets passed here are the inherited ones, since the split-pane case and the
            // plain-table case have already left.
            GraphicsUtil.paintRoundedBorder(c, g, x, y, width, height, getBorderInsets(c), radius);

        }
    }

    /**
     * Border for components inside SplitPanes.
     */
    private static class GradientBorder extends AbstractBorder {
        /**
         * GradientBorder holds no state, so a single instance can serve as the shared splitBorder.
         */
        public GradientBorder() {
        }

        public Insets getBorderInsets(final Component c, final Insets insets) {

            insets.top = 0;
            insets.left = 2;
            insets.bottom = 5;
            insets.right = 2;

            return insets;
        }

        public Insets getBorderInsets
            (Component c) {
            return getBorderInsets(c, new Insets(0, 0, 0, 0));
        }

        /**
         * Paints border to the bottom of the scroll pane.
         */
        public void paintBorder
            (Component c, Graphics g, int x, int y, int width, int height) {

            ColorUIResource color = NokiaLookAndFeel.getWhite();

            // Two equal colors make the gradient a solid white fill.
            Color[] colors = new Color[] { color, color };

            Shape orig = g.getClip();
            int hclip = 8;
            // Painting is limited to the bottom hclip rows. With y = 0 and height = 50, that is
            // rows 42 to 49, and the shape below starts at row 40 with a height of 7.
            g.clipRect(y, y + height - hclip, width, hclip);
            Shape clip = GraphicsUtil.createBorderShape((JComponent)c, x + 3, y + height - 1 - hclip - 1, width - 6,
                                                    hclip - 1, radius, 1, false);
            GradientUtil.paintGradient((JComponent)c, g, colors, clip);
            // The clip is restored first so the frame painted next is not cut down to the bottom
            // strip.
            g.setClip(orig);
            // The frame colors are looked up in UIManager on every paint rather than cached.
            Color[] gcolors = (Color[])UIManager.get(frameColorsKey);

            // Paint bottom highlight & shadow lines.
            GraphicsUtil.paintRoundedGradient((Graphics2D)g, gcolors, new Insets(1, 2, 3, 2), x, y, width, height, radius);
        }

        private static final String frameColorsKey;
        static {
            // Each character is XORed with a key picked by its position modulo 5, and the result
            // is interned as frameColorsKey.
            char[] chars = "".toCharArray();
            int length = chars.length;
            int pos = 0;
            boolean started = length > 1;
            for (;;) {
                if (!started) {
                    do {
                        char c = chars[pos];
                        char key;
                        switch (pos % 5) {
                        case 0:
                            key = 'A';
                            break;
                        case 1:
                            key = '\026';
                            break;
                        case 2:
                            key = '\006';
                            break;
                        case 3:
                            key = 'p';
                            break;
                        default:
                            key = 'm';
                            break;
                        }
                        chars[pos] = (char)(c ^ key);
                        pos++;
                    } while (length == 0);
                    started = true;
                } else {
                    if (length <= pos)
                        break;
                    started = false;
                }
            }
            frameColorsKey = new String(chars).intern();
        }
    }

    static {
        // lineColorKey is built the same way as in GradientBorder, but with its own five keys.
        char[] chars = "".toCharArray();
        int length = chars.length;
        int pos = 0;
        boolean started = length > 1;
        for (;;) {
            if (!started) {
                do {
                    char c = chars[pos];
                    char key;
                    switch (pos % 5) {
                    default:
                        key = '\\';
                        break;
                    case 0:
                        key = 'H';
                        break;
                    case 1:
                        key = 'h';
                        break;
                    case 2:
                        key = '&';
                        break;
                    case 3:
                        key = '.';
                        break;
                    }
                    chars[pos] = (char)(c ^ key);
                    pos++;
                } while (length == 0);
                started = true;
            } else {
                if (length <= pos)
                    break;
                started = false;
            }
        }
        lineColorKey = new String(chars).intern();
        // Creating splitBorder before radius is assigned causes no problem: only
        // GradientBorder.paintBorder reads radius, and it runs after class initialization is
        // complete.
        splitBorder = new GradientBorder();
        // The radius is read once at class load and then shared by both borders; later values from
        // LafDefaults are not seen.
        radius = LafDefaults.getCornerRadius();
    }
}
