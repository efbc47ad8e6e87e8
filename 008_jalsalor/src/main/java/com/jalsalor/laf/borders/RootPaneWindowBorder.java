/*
 * Paints the frame of a decorated root pane. paintOuterBorder first draws layered edge rings whose
 * colors depend on whether the owning window is active. paintBorder then draws the top lines in
 * colors chosen by the pane's window decoration style and hands the title area to
 * BackgroundPainter. Left-side blocks, accents and, for an active window that is not maximized,
 * icon lines are drawn over that. Color keys come from the decoded strings table and are read from
 * UIManager as Color arrays, so each array must hold the indices these methods read.
 */
package com.jalsalor.laf.borders;

import com.jalsalor.laf.CustomMetalLookAndFeel;
import com.jalsalor.laf.util.BackgroundPainter;
import com.jalsalor.laf.util.GraphicsUtil;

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

/**
 * Border painted around decorated root panes.
 */
public class RootPaneWindowBorder extends BaseBorder {

    /**
     * UIManager keys filled once by the static initializer; the painting methods read all nine
     * entries.
     */
    private static final String[] strings;

    public RootPaneWindowBorder() {
        super(4, 4, 5, 4);
    }

    /**
     * @see com.jalsalor.laf.borders.BaseBorder#paintBorder(java.awt.Component, java.awt.Graphics, int, int, int, int)
     */
    public void paintBorder(Component component, Graphics g, int x, int y, int w, int h) {
        int flowFlag = BaseBorder.flowFlag;
        Window window = SwingUtilities.getWindowAncestor(component);
        JRootPane pane = (JRootPane) component;
        // The outer rings are painted first so the title strip and lines below draw over them.
        paintOuterBorder(component, g, x, y, w, h, window);

        Color[] borderColors = (Color[]) UIManager.get(getBorderColorKey(pane));
        boolean drawTopLines = false;

        // Style 8 is JRootPane.WARNING_DIALOG and 4 is ERROR_DIALOG. With flowFlag zero, a warning
        // dialog leaves the block holding the strings[0] color and gets no white rows, and an
        // error dialog keeps borderColors[1]. Any other style gets a white row at y + 2 and sets
        // drawTopLines. With flowFlag nonzero, warning and error dialogs also get the white row
        // and drawTopLines.
        decoration: {
            if (pane.getWindowDecorationStyle() == 8) {
                Color color = GraphicsUtil.toColor(strings[0]);
                g.setColor(color);

                if (flowFlag == 0) {
                    break decoration;
                }
            }
            if (pane.getWindowDecorationStyle() == 4) {
                g.setColor(borderColors[1]);

                if (flowFlag != 0) {
                    drawTopLines = true;
                    g.setColor(CustomMetalLookAndFeel.getWhite());
                    g.fillRect(x + 1, y + 2, w - 2, 1);
                }
            } else {
                drawTopLines = true;
                g.setColor(CustomMetalLookAndFeel.getWhite());
                g.fillRect(x + 1, y + 2, w - 2, 1);
            }
        }

        // Draws in whichever color the block above left set.
        g.drawLine(x + 1, y + 1, w - 2, y + 1);
    
        Insets insets = getBorderInsets(component);
        int top;

        // A maximized pane starts the title background 2 pixels down instead of at the top inset.
        // The height 32 - top keeps its bottom at y + 32; for example, top 4 gives height 28
        // starting at y + 4.
        top = GraphicsUtil.isMaximized(pane) ? 2 : insets.top;

        // With w = 400 the background spans 394 pixels starting at x + 5.
        BackgroundPainter.paintTitleBackground((JComponent) component, g, borderColors, x + 5, y + top, (w - 4) - 2, 32 - top);

        g.setColor(borderColors[0]);
        // Covers the left end of the white row at y + 2 with a 4 by 9 block in the first border
        // color.
        g.fillRect(x + 1, y + 2, 4, 9);

        if (drawTopLines) {
            g.setColor(CustomMetalLookAndFeel.getWhite());
            g.drawLine(x + 1, 2, (x + w) - 2, 2);
            g.drawLine(x + 1, 3, (x + w) - 2, 3);
        }
        paintTitleBarAccents(g, x, y, w, pane);
    
        // Icon lines are drawn only on the white top-line path, and only for an active window that
        // is not maximized.
        if (drawTopLines && window != null && window.isActive()) {
            if (!GraphicsUtil.isMaximized(pane)) {
                paintIconLines(g, pane);
            }
        }
    }

    /**
     * Uses the frame color array chosen by decoration style: a short left line at y + 10 in entry
     * 0, a right line at y + 31 in entry 1, and one white pixel at y + 32.
     */
    private void paintTitleBarAccents(Graphics g, int x, int y, int w, JRootPane rootPane) {
        Color borderColors[] = (Color[]) UIManager.get(getFrameColorKey(rootPane));
        
        g.setColor(borderColors[0]);
        g.drawLine(x + 1, y + 10, x + 4, y + 10);
        g.setColor(borderColors[1]);
        g.drawLine((x + w) - 5, y + 31, (x + w) - 2, y + 31);
        g.setColor(CustomMetalLookAndFeel.getWhite());
        g.drawLine((x + w) - 4, y + 32, (x + w) - 4, y + 32);
    }

    private void paintOuterBorder(Component component, Graphics g, int x, int y, int w, int h, Window window) {
    
        // The bottom line is drawn first and h is reduced by one so the stacked borders end above
        // it. Each thinner border overdraws the outer rings of the one before, leaving 250 gray at
        // inset 3, white at insets 1 and 2, and the focus color outermost.
        if (window != null && window.isActive()) {
            g.setColor(UIManager.getColor(strings[7]));
            g.drawLine(0, h - 1, w - 1, h - 1);
            h--;

            BorderFactory.createLineBorder(new Color(250, 250, 250), 4).paintBorder(component, g, x, y, w, h);
            BorderFactory.createLineBorder(new Color(255, 255, 255), 3).paintBorder(component, g, x, y, w, h);
            BorderFactory.createLineBorder(CustomMetalLookAndFeel.getFocusColor(), 1).paintBorder(component, g, x, y, w, h);

            // With flowFlag nonzero, an active window falls through and the inactive rings below
            // are painted over the active ones.
            if (BaseBorder.flowFlag == 0) {
                return;
            }
        }

        BorderFactory.createLineBorder(new Color(255, 255, 255), 4).paintBorder(component, g, x, y, w, h);
        BorderFactory.createLineBorder(new Color(235, 235, 235), 3).paintBorder(component, g, x, y, w, h);
        BorderFactory.createLineBorder(new Color(180, 180, 180), 1).paintBorder(component, g, x, y, w, h);
    }

    /**
     * Draws rows 8 to 10 at x 1 to 3 over a white square in entry 0 of the strings[8] array. Row
     * 10 is opaque, row 9 uses alpha 90 or 130 and row 8 alpha 9 or 14, taking the lower values
     * when hasLightTitle is true.
     */
    private void paintIconLines(Graphics g, JRootPane rootPane) {
        g.setColor(CustomMetalLookAndFeel.getWhite());
        g.fillRect(1, 8, 3, 3);

        Color buttonColor[] = (Color[])UIManager.get(strings[8]);
        
    
        g.setColor(GraphicsUtil.withAlpha(buttonColor[0], 255));
        g.drawLine(1, 10, 3, 10);
        g.setColor(GraphicsUtil.withAlpha(buttonColor[0], GraphicsUtil.hasLightTitle(rootPane) ? 90 : 130));
        g.drawLine(1, 9, 3, 9);
        g.setColor(GraphicsUtil.withAlpha(buttonColor[0], GraphicsUtil.hasLightTitle(rootPane) ? 9 : 14));
        g.drawLine(1, 8, 3, 8);
    }

    /**
     * Accent key: warning strings[3], error strings[1], any other style strings[2].
     */
    private String getFrameColorKey( JRootPane rootPane ) {
        int decoStyle = rootPane.getWindowDecorationStyle();

        if ( decoStyle == JRootPane.WARNING_DIALOG ) {
            return  strings[3];
        }
        else if ( decoStyle == JRootPane.ERROR_DIALOG ) {
            return  strings[1];
        }
        return strings[2];
    }

    /**
     * Title border key: warning strings[5], error strings[6], otherwise strings[4].
     */
    private String getBorderColorKey( JRootPane rootPane ) {
        int decoStyle = rootPane.getWindowDecorationStyle();

        if ( decoStyle == JRootPane.WARNING_DIALOG ) {
            return  strings[5];
        }
        else if ( decoStyle == JRootPane.ERROR_DIALOG ) {
            return  strings[6];
        }
        return strings[4];
    }    
    
    // decodes the string table
    static {
        // Each character is XORed with one of five keys chosen by its position modulo 5, and each
        // result is interned.
        String[] encoded = { "", "", "", "", "", "", "", "", "" };
        String[] decoded = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++) {
            char[] chars = encoded[index].toCharArray();
            int pos = 0;
            do {
                int key;
                switch (pos % 5) {
                    case 0:
                        key = 30;
                        break;
                    case 1:
                        key = 41;
                        break;
                    case 2:
                        key = 34;
                        break;
                    case 3:
                        key = 37;
                        break;
                    default:
                        key = 90;
                        break;
                }
                chars[pos] = (char) (chars[pos] ^ key);
                pos++;
            } while (pos < chars.length);
            decoded[index] = new String(chars).intern();
        }
        strings = decoded;
    }
}
