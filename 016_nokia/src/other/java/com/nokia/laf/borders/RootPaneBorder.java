/*
 * Paints a window-style frame around a root pane: a multi-color outer frame, a filled rounded
 * title bar with its decoration, and a rounded strip along the bottom. Colors come from UIManager
 * keys and a decoded color string. Corner rounding follows the default font size, and the title
 * bar and bottom strip are placed from the border's own insets.
 */
package com.nokia.laf.borders;

import com.nokia.laf.LafDefaults;
import com.nokia.laf.util.GraphicsUtil;
import com.nokia.widgets.WidgetConfig;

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
 * A border for the RootPane
 */

public class RootPaneBorder extends BaseBorder {

    private static final String[] strings;
    static {
        strings = new String[3];
        strings[0] = "u(Qu!bEMu!`mu!`bq!abL!`l\\\u007f".intern();
        strings[1] = "4'2&B'4'01'8&".intern();
        strings[2] = "u(Qu!P}$!:ehu!ami vipu!gdau!dc| ".intern();
    }
    /**
     * Read once when the class loads, so later font size changes do not alter the corner sizes.
     */
    private static final int offset = LafDefaults.getDefaultFontSize();

    public RootPaneBorder() {
	// Top 11 and bottom 16 leave room for the title bar and the bottom strip.
	super(11,7,16,7);
    }

    /**
     * Paint the border
     */
    public void paintBorder(Component c, Graphics g, int x, int y, int w, int h) {
        boolean countFlag = BaseBorder.countingEnabled;
        // The component must sit inside a window, because the window's bounds are used directly
        // below.
        Window window = SwingUtilities.getWindowAncestor(c);
        JRootPane rootPane = (JRootPane) c;

        GraphicsUtil.applyWindowBounds(g,window.getBounds());

        // Paint frame

        GraphicsUtil.paintFrame((Graphics2D)g,
                (Color[])UIManager.get(strings[0]),
                new Insets(5, 7, 10, 7),
                0,0,w,h,offset+2);

        // With w = 200, the title bar fill is 200 - 14 - 1 = 185 pixels wide, starting at x = 8.
        Insets insets = getBorderInsets(c);

        // Paint titlebar

        Object state = GraphicsUtil.pushRenderingHints(g);
        g.setColor(Color.decode(strings[2]));

        Shape shape = GraphicsUtil.createRoundedBar(rootPane,
                insets.left+1, 6,
                w-(insets.left+insets.right)-1, 7,
                offset, 5);
        ((Graphics2D)g).fill(shape);

        GraphicsUtil.paintTitleBar((Graphics2D)g,
                rootPane,
                insets.left, 5,
                rootPane.getWidth()-(insets.left+insets.right)+1,
                offset+1);

        Shape bottomEdge = GraphicsUtil.createRoundedBar(rootPane,
                insets.left, h - insets.bottom,
                w -(insets.left+insets.right)+1, 7, offset, 1);

        // Only the second entry of this color array is used.
        Color c2 = ((Color[])UIManager.get(strings[1]))[1];
        g.setColor(c2);
        ((Graphics2D)g).fill(bottomEdge);

        GraphicsUtil.popRenderingHints(g, state);
        // The counter advances once per paint, only while counting is enabled.
        if (countFlag) WidgetConfig.countEnabled++;
    }
}
