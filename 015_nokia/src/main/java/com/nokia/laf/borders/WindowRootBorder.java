/*
 * Paints the frame of a dialog root pane. It first fills the window's bounds, then draws a shadow
 * around the whole area. Next comes a bevel band near the top in a colour parsed from a string,
 * then a top edge line, and last a bottom shape filled with the second colour of a UIManager
 * array. The side and bottom insets from getBorderInsets place the bevel, edge and bottom shape
 * inside the frame.
 */
package com.nokia.laf.borders;

import com.nokia.laf.LafDefaults;
import com.nokia.laf.util.GraphicsUtil;
import com.nokia.widgets.InstanceCounter;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Shape;
import java.awt.Window;

import javax.swing.JRootPane;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

/**
 * A border for dialogs.
 * 
 */
public class WindowRootBorder
    extends
        BaseBorder
{

    /**
     * Read once from LafDefaults and passed as the last argument to each shadow, bevel, edge and
     * bottom-shape call below.
     */
    private static final int offset;
    private static final String[] strings;

    static {
        strings = new String[3];
        strings[0] = decode("");
        strings[1] = decode("");
        strings[2] = decode("");
        // Set in the static block, so later changes in LafDefaults are not picked up.
        offset = LafDefaults.getOffset();
    }

    public WindowRootBorder() {
        super(11, 7, 16, 7);
    }

    /**
     * Decodes a string stored in masked form.
     */
    private static String decode(final String encoded) {
        char[] chars = encoded.toCharArray();
        int index = 0;
        do {
            chars[index] ^= mask(index);
            index++;
        } while (index < chars.length);
        return new String(chars).intern();
    }

    /**
     * Keys repeat with period five, as index % 5 selects them.
     */
    private static char mask(final int index) {
        switch (index % 5) {
            case 0:
                return 19;
            case 1:
                return 70;
            case 2:
                return 40;
            case 3:
                return 63;
            default:
                return 47;
        }
    }

    /**
     * c must be a JRootPane inside a Window; a null window ancestor makes window.getBounds throw
     * NullPointerException.
     */
    @Override
    public void paintBorder(final Component c, final Graphics g, final int x, final int y, final int width,
            final int height) {
        Window window = SwingUtilities.getWindowAncestor(c);
        JRootPane rootPane = (JRootPane)c;

        // fill bg for popup wrapper
        GraphicsUtil.fillBackground(g, window.getBounds());

        // draw top and bottom shadow
        GraphicsUtil.paintShadow(
                (Graphics2D)g,
                (Color[])UIManager.get(strings[2]),
                new Insets(5, 7, 10, 7),
                0,
                0,
                width,
                height,
                offset + 2);

        // With width 300 and left and right insets of 7, the bevel starts at x 8 and is 285 wide.
        // For height 200 and bottom inset 16, the bottom shape starts at y 184 and is 287 wide.
        Insets insets = getBorderInsets(c);
        Object hints = GraphicsUtil.applyRenderingHints(g);
        // Color.decode parses the string as a number and throws NumberFormatException if it is not
        // one.
        g.setColor(Color.decode(strings[0]));

        // paint bevel line
        Shape bevelShape = GraphicsUtil.createRoundedShape(rootPane, insets.left + 1, 6, width - (insets.left + insets.right)
                - 1, 7, offset, 5);
        ((Graphics2D)g).fill(bevelShape);

        // draw edge line for popup wrapper
        GraphicsUtil.paintTopEdge(
                (Graphics2D)g,
                rootPane,
                insets.left,
                5,
                rootPane.getWidth() - (insets.left + insets.right) + 1,
                offset + 1);

        // draw bottom shadow
        Shape shadowShape = GraphicsUtil.createRoundedShape(
                rootPane,
                insets.left,
                height - (insets.bottom),
                width - (insets.left + insets.right) + 1,
                7,
                offset,
                1);

        // The entry must be a Color array with at least two entries; only the second is used.
        Color[] fillColors = (Color[])UIManager.get(strings[1]);
        g.setColor(fillColors[1]);
        ((Graphics2D)g).fill(shadowShape);
        GraphicsUtil.restoreRenderingState(g, hints);

        // Each paint adds one to the shared InstanceCounter.count when counting is enabled.
        if (BaseBorder.countingEnabled) {
            InstanceCounter.count++;
        }

    }

}
