/*
 * Borders a scroll pane with a shared net border in NetTheme.COLOR_BLUE_5 and one-pixel insets on
 * each side, dropping the top inset when the column header's view is visible and carries
 * Boolean.TRUE under clientKey. Painting draws that border first. Inside a JTabbedPane, it then
 * redraws the edge facing the selected tab in the tab pane's background. Finally it sets single
 * corner pixels in the border colour next to flagged scroll bars and a flagged header. The
 * graphics are translated by x and y for these steps and translated back on each way out.
 */
package com.nokia.em.poseidon.widgets.nlaf;

import com.nokia.widgets.util.ComponentUtils;

import com.nokia.laf.util.NetUtils;

import com.nokia.laf.NetBorderFactory;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Rectangle;

import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;
import javax.swing.border.AbstractBorder;
import javax.swing.border.Border;
import javax.swing.plaf.UIResource;

/**
 * <code>AbstractBorder</code> for the viewport view
 */
public class NetScrollPaneViewportBorder extends AbstractBorder implements UIResource {

    private final static String clientKey;
    private final static Border netBorder;
    
    static {
    	// clientKey is the interned result of XORing each character of a literal with a repeating
    	// five-value pattern; isFlaggedVisible looks it up as a client property.
    	char[] chars = "".toCharArray();
    	for (int n = 0; n < chars.length; n++) {
    		chars[n] ^= (n%5==0?109:n%5==1?84:n%5==2?21:n%5==3?114:108);
    	}
    	clientKey = new String(chars).intern();
    			
        netBorder = NetBorderFactory.getBasicNetBorder(NetTheme.COLOR_BLUE_5);
    }

    /**
     * checks if the passed in component is visible and flagged by its client property
     *
     * @param comp the component to check.
     * @return boolean true if the component is visible and flagged
     */
    private static boolean isFlaggedVisible(JComponent comp) {
        if(!NetUtils.isNotNullAndVisible(comp)) {
            return false;
        }

        // Only Boolean.TRUE counts as flagged; an absent or any other value gives false.
        return Boolean.TRUE.equals(comp.getClientProperty(clientKey));
    }



    @Override
    public Insets getBorderInsets(Component c, Insets insets) {

        JScrollPane pane = (JScrollPane) c;

        // The passed insets are overwritten and returned rather than copied.
        insets.top = 1;
        insets.right = 1;
        insets.left = 1;
        insets.bottom = 1;

        // Only a null c reaches this return, because the cast lets null through.
        if (pane == null) return insets;

        boolean hideTop = pane.getColumnHeader() != null && isFlaggedVisible((JComponent) pane.getColumnHeader().getView());
        if (hideTop) insets.top = 0;

        return insets;
    }


    @Override
    public Insets getBorderInsets(Component c) {

        // A fresh Insets on each call, so a caller may keep or change the result.
        return getBorderInsets(c, new Insets(0, 0, 0, 0));
    }


    // paints the net border, opens it under the selected tab of a parent tabbed pane
    // and fills the corners next to flagged scroll bars and column header

    @Override
    public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {

        netBorder.paintBorder(c, g, x, y, width, height);

        g.translate(x, y);

        JScrollPane pane = (JScrollPane) c;

        boolean leftToRight;
        if (pane.getParent() instanceof JTabbedPane) {
            JTabbedPane tabbedPane = (JTabbedPane) pane.getParent();
            Rectangle tabBounds = tabbedPane.getUI().getTabBounds(tabbedPane, tabbedPane.getSelectedIndex());

            // The selected tab's bounds, converted into pane coordinates, decide which stretch of
            // the edge is opened.
            tabBounds = SwingUtilities.convertRectangle(tabbedPane, tabBounds, pane);

            g.setColor(tabbedPane.getBackground());
            switch (tabbedPane.getTabPlacement()) {
                case JTabbedPane.TOP: {
                    // Draws only when the tab reaches below the pane's top row: a tab at 10, -19,
                    // 60, 20 ends at y 1 and clears row 0 from x 11 to 68. RIGHT placement has no
                    // case, so nothing is opened there.
                    if (tabBounds.y + tabBounds.height > 0) g.drawLine(tabBounds.x + 1, 0, tabBounds.x + tabBounds.width - 2, 0);
                    break;
                }
                case JTabbedPane.BOTTOM: {
                    if (height - tabBounds.y > 0) g.drawLine(tabBounds.x + 1, height - 1, tabBounds.x + tabBounds.width - 2, height - 1);
                    break;
                }
                case JTabbedPane.LEFT: {
                    if (tabBounds.x + tabBounds.width > 0) g.drawLine(0, tabBounds.y + 1, 0, tabBounds.y + tabBounds.height - 2);
                    break;
                }
            }
        }
        g.setColor(NetTheme.COLOR_BLUE_5);

        leftToRight = ComponentUtils.isLeftToRight(c);

        boolean vsbVisible = isFlaggedVisible(pane.getVerticalScrollBar());
        if (vsbVisible) {
            if (leftToRight) {
                // Each loop runs once, for i 0, so every such call sets a single pixel.
                for (int i=0; i<1; i++) g.drawLine(width-1-i, 0, width-1-i, 0); // upper right corner
                for (int i=0; i<1; i++) g.drawLine(width-1-i, height-1, width-1-i, height-1); // lower right corner
            } else {
                for (int i=0; i<1; i++) g.drawLine(0+i, 0, 0+i, 0); // upper left corner
                for (int i=0; i<1; i++) g.drawLine(0+i, height-1, 0+i, height-1); // lower left corner
            }
        }
        boolean hsbVisible = isFlaggedVisible(pane.getHorizontalScrollBar());
        if (hsbVisible) {
            for (int i=0; i<1; i++) g.drawLine(width-1-i, height-1-i, width-1-i, height-1-i); // lower right corner
            for (int i=0; i<1; i++) g.drawLine(0+i, height-1-i, 0+i, height-1-i); // lower left corner
        }

        // A null column header fails the instanceof test, so the translation is undone here before
        // returning.
        if (!(pane.getColumnHeader() instanceof JComponent)) {
            g.translate(-x, -y);
            return;
        }

        if (isFlaggedVisible((JComponent) pane.getColumnHeader().getView())) {
            for (int i=0; i<1; i++) g.drawLine(width-1-i, 0, width-1-i, 0); // upper right corner
            for (int i=0; i<1; i++) g.drawLine(0+i, 0, 0+i, 0); // upper left corner
        }

        g.translate(-x, -y);
    }

}
