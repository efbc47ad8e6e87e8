/*
 * Paints the outline of a JRootPane. It draws a stacked line ring whose colors depend on whether
 * the ancestor window is active, then a gradient title band and a small left block with accent
 * lines, and on some paths white highlight rows and an icon shadow. paintBorder drives all of
 * this. It looks up frame and title color arrays in UIManager through keys chosen by the root
 * pane's window decoration style, so those entries must hold Color arrays with at least two
 * elements. The static key table is built once at class load and read by every painting method.
 */
package com.nokia.laf.borders;

import com.nokia.laf.NokiaLookAndFeel;
import com.nokia.laf.util.GradientUtil;
import com.nokia.laf.util.GraphicsUtil;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Window;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JRootPane;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

public class RootPaneBorder extends BaseBorder
{
    /**
     * Lookup keys by position: slots 1 to 3 are frame color keys, slots 4 to 6 are title color
     * keys, and slots 0, 7 and 8 are single keys used by the icon shadow, the top line and the
     * active bottom row.
     */
    private static final String[] strings;

    static {
        // The key strings are stored XOR-encoded and decoded once here.
        final String[] encoded = { "", "", "", "", "", "", "", "", "" };
        strings = new String[encoded.length];
        for (int n = 0; n < encoded.length; ++n) {
            final char[] chars = encoded[n].toCharArray();
            for (int i = 0; i < chars.length; ++i) {
                final int key;
                // The key cycles through five values by character position, so the character at
                // index 7 uses the same value as index 2.
                switch (i % 5) {
                    case 0:
                        key = 91;
                        break;
                    case 1:
                        key = 54;
                        break;
                    case 2:
                        key = 18;
                        break;
                    case 3:
                        key = 10;
                        break;
                    default:
                        key = 78;
                        break;
                }
                chars[i] ^= (char)key;
            }
            strings[n] = new String(chars).intern();
        }
    }

    public RootPaneBorder() {
        super(4, 4, 5, 4);
    }

    @Override
    public void paintBorder(final Component component, final Graphics g, final int n, final int n2, final int n3, final int n4) {
        // This may be null when the root pane is not inside a window; the frame and shadow code
        // test for that before using it.
        final Window windowAncestor = SwingUtilities.getWindowAncestor(component);
        // The cast means this border works only on a JRootPane; any other component throws
        // ClassCastException.
        final JRootPane rootPane = (JRootPane)component;
        // The ring is painted first so that the title band and accents drawn afterwards lie on top
        // of it.
        this.paintWindowFrame(component, g, n, n2, n3, n4, windowAncestor);
        final Color[] array = (Color[])UIManager.get(this.getFrameColorKey(rootPane));
        boolean b = false;
        // Style 8 is JRootPane.WARNING_DIALOG. When countingEnabled is clear, this path draws the
        // top line in the strings[7] color, then the band and accents, and returns; b is still
        // false here, so no white rows or icon shadow are drawn.
        if (rootPane.getWindowDecorationStyle() == 8) {
            g.setColor(GraphicsUtil.getColor(RootPaneBorder.strings[7]));
            if (!BaseBorder.countingEnabled) {
                g.drawLine(n + 1, n2 + 1, n3 - 2, n2 + 1);
                final Insets borderInsets = this.getBorderInsets(component);
                int top = borderInsets.top;
                if (GraphicsUtil.isCustomDecorated(rootPane)) {
                    top = 2;
                }
                // With a top inset of 4, the band starts at n2 + 4 and is 28 pixels tall, ending
                // at n2 + 32. Custom decoration starts it at n2 + 2 with a height of 30, so the
                // bottom of the band stays in the same place.
                GradientUtil.paintBackground((JComponent)component, g, array, n + 5, n2 + top, n3 - 6, 32 - top);
                g.setColor(array[0]);
                // A 4 by 9 block at the left edge in the first frame color, covering rows n2 + 2
                // to n2 + 10.
                g.fillRect(n + 1, n2 + 2, 4, 9);
                if (b) {
                    g.setColor(NokiaLookAndFeel.getWhite());
                    g.drawLine(n + 1, 2, n + n3 - 2, 2);
                    g.drawLine(n + 1, 3, n + n3 - 2, 3);
                }
                this.paintTitleAccent(g, n, n2, n3, rootPane);
                if (b && windowAncestor != null && windowAncestor.isActive() && !GraphicsUtil.isCustomDecorated(rootPane)) {
                    this.paintIconShadow(g, rootPane);
                }
                return;
            }
        }
        // Style 4 is JRootPane.ERROR_DIALOG. It takes the second frame color for the top line, and
        // when countingEnabled is clear it breaks out of the block so b stays false. Every other
        // style sets b, switches to white and fills a one-pixel white row just below the top line.
        Label_0501: {
            if (rootPane.getWindowDecorationStyle() == 4) {
                g.setColor(array[1]);
                if (!BaseBorder.countingEnabled) {
                    break Label_0501;
                }
            }
            b = true;
            g.setColor(NokiaLookAndFeel.getWhite());
            g.fillRect(n + 1, n2 + 2, n3 - 2, 1);
        }
        // The line uses whatever color the block above left set: the second frame color for
        // ERROR_DIALOG, otherwise white.
        g.drawLine(n + 1, n2 + 1, n3 - 2, n2 + 1);
        final Insets borderInsets2 = this.getBorderInsets(component);
        int top2 = borderInsets2.top;
        if (GraphicsUtil.isCustomDecorated(rootPane)) {
            top2 = 2;
        }
        GradientUtil.paintBackground((JComponent)component, g, array, n + 5, n2 + top2, n3 - 6, 32 - top2);
        g.setColor(array[0]);
        g.fillRect(n + 1, n2 + 2, 4, 9);
        // These two white rows use the absolute y values 2 and 3, not offsets from n2.
        if (b) {
            g.setColor(NokiaLookAndFeel.getWhite());
            g.drawLine(n + 1, 2, n + n3 - 2, 2);
            g.drawLine(n + 1, 3, n + n3 - 2, 3);
        }
        this.paintTitleAccent(g, n, n2, n3, rootPane);
        // The shadow needs all of these: b set, a non-null active window, and no custom
        // decoration.
        if (b && windowAncestor != null && windowAncestor.isActive() && !GraphicsUtil.isCustomDecorated(rootPane)) {
            this.paintIconShadow(g, rootPane);
        }
    }

    /**
     * Marks the bottom of the left block with a 4-pixel line at n2 + 10 in the first title color.
     * It also draws a 4-pixel line at n2 + 31 near the right edge in the second title color, plus
     * one white pixel just below it.
     */
    private void paintTitleAccent(final Graphics graphics, final int n, final int n2, final int n3, final JRootPane rootPane) {
        final Color[] array = (Color[])UIManager.get(this.getTitleColorKey(rootPane));
        graphics.setColor(array[0]);
        graphics.drawLine(n + 1, n2 + 10, n + 4, n2 + 10);
        graphics.setColor(array[1]);
        graphics.drawLine(n + n3 - 5, n2 + 31, n + n3 - 2, n2 + 31);
        graphics.setColor(NokiaLookAndFeel.getWhite());
        graphics.drawLine(n + n3 - 4, n2 + 32, n + n3 - 4, n2 + 32);
    }

    /**
     * Draws the outer ring and, for an active window, a separate bottom row in the strings[8]
     * color. This row is drawn from x 0, whatever n is.
     */
    private void paintWindowFrame(final Component c, final Graphics graphics, final int n, final int n2, final int n3, int n4, final Window window) {
        Label_0197: {
            if (window != null && window.isActive()) {
                graphics.setColor(UIManager.getColor(RootPaneBorder.strings[8]));
                graphics.drawLine(0, n4 - 1, n3 - 1, n4 - 1);
                // Shrinking the height by one keeps the line borders above the bottom row that was
                // just drawn.
                --n4;
                // Each LineBorder paints its own outer thickness, so the later, thinner borders
                // overwrite the outer pixels. The result is one focus-colored outer pixel, then
                // two white pixels, then one pixel of 250 gray.
                BorderFactory.createLineBorder(new Color(250, 250, 250), 4).paintBorder(c, graphics, n, n2, n3, n4);
                BorderFactory.createLineBorder(new Color(255, 255, 255), 3).paintBorder(c, graphics, n, n2, n3, n4);
                BorderFactory.createLineBorder(NokiaLookAndFeel.getFocusColor(), 1).paintBorder(c, graphics, n, n2, n3, n4);
                // When countingEnabled is set, execution falls into the inactive ring below, which
                // paints over this one.
                if (!BaseBorder.countingEnabled) {
                    break Label_0197;
                }
            }
            // Inactive ring, built by the same overwrite order: one 180 gray outer pixel, two
            // pixels of 235, then one white pixel.
            BorderFactory.createLineBorder(new Color(255, 255, 255), 4).paintBorder(c, graphics, n, n2, n3, n4);
            BorderFactory.createLineBorder(new Color(235, 235, 235), 3).paintBorder(c, graphics, n, n2, n3, n4);
            BorderFactory.createLineBorder(new Color(180, 180, 180), 1).paintBorder(c, graphics, n, n2, n3, n4);
        }
    }

    /**
     * Draws a 3 by 3 patch at fixed coordinates. It starts with a white fill, then draws three
     * rows of the first strings[0] color that fade upward: row 10 is opaque, row 9 has alpha 130
     * (90 on dark frames) and row 8 has alpha 14 (9 on dark frames).
     */
    private void paintIconShadow(final Graphics graphics, final JRootPane rootPane) {
        graphics.setColor(NokiaLookAndFeel.getWhite());
        graphics.fillRect(1, 8, 3, 3);
        final Color color = ((Color[])UIManager.get(RootPaneBorder.strings[0]))[0];
        graphics.setColor(GraphicsUtil.withAlpha(color, 255));
        graphics.drawLine(1, 10, 3, 10);
        int n;
        if (GraphicsUtil.isDarkFrame(rootPane)) {
            n = 90;
        }
        else {
            n = 130;
        }
        graphics.setColor(GraphicsUtil.withAlpha(color, n));
        graphics.drawLine(1, 9, 3, 9);
        int n2;
        if (GraphicsUtil.isDarkFrame(rootPane)) {
            n2 = 9;
        }
        else {
            n2 = 14;
        }
        graphics.setColor(GraphicsUtil.withAlpha(color, n2));
        graphics.drawLine(1, 8, 3, 8);
    }

    /**
     * WARNING_DIALOG uses slot 4, ERROR_DIALOG slot 5 and every other style slot 6. The array
     * found there needs two colors for paintTitleAccent.
     */
    private String getTitleColorKey(final JRootPane rootPane) {
        final int windowDecorationStyle = rootPane.getWindowDecorationStyle();
        if (windowDecorationStyle == 8) {
            return RootPaneBorder.strings[4];
        }
        if (windowDecorationStyle == 4) {
            return RootPaneBorder.strings[5];
        }
        return RootPaneBorder.strings[6];
    }

    /**
     * Same choice for the frame colors: slot 1, 3 or 2. paintBorder reads indexes 0 and 1 of the
     * array found.
     */
    private String getFrameColorKey(final JRootPane rootPane) {
        final int windowDecorationStyle = rootPane.getWindowDecorationStyle();
        if (windowDecorationStyle == 8) {
            return RootPaneBorder.strings[1];
        }
        if (windowDecorationStyle == 4) {
            return RootPaneBorder.strings[3];
        }
        return RootPaneBorder.strings[2];
    }
}
