/*
 * Supplies the border for table scroll panes and other components, in three looks chosen from the
 * component's surroundings. A component whose parent is a split pane gets the nested floating-pane
 * border, with a white bottom bevel and drop shadow. A scroll pane showing a non-standalone table
 * gets a single top line. Anything else gets the rounded table shadow. getBorderInsets and
 * paintBorder test these same cases, so the space reserved matches what is painted.
 */
package com.nokia.laf.borders;

import com.nokia.laf.NetLookAndFeel;
import com.nokia.laf.NetTheme;
import com.nokia.laf.util.GradientUtil;
import com.nokia.laf.util.NetUtils;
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

public class TableShadowBorder extends BaseBorder {
    /**
     * One shared instance serves every component placed in a split pane.
     */
    private static Border SPLITPANE_BORDER = new SplitPaneFloatingBorder();
    /**
     * The rounding is read once when the class loads, so later theme changes do not affect it.
     */
    private static final int ROUNDING = NetTheme.getNormalRounding();
    
    public TableShadowBorder() {
        super(2, 2, 2, 2);
    }

    public Insets getBorderInsets(Component comp) {
        return getBorderInsets(comp, new Insets(0, 0, 0, 0));
    }

    public Insets getBorderInsets(Component comp, Insets result) {

        if (comp instanceof JScrollPane) {
            JScrollPane scroll = (JScrollPane)comp;
            if (scroll.getViewport().getView() instanceof JTable) {
                JTable table = (JTable)scroll.getViewport().getView();
                // A non-standalone table only reserves a 1 px top row, matching the single line
                // paintBorder draws.
                if (!ComponentUtils.isStandalone(table)) {
                    result.top = 1;
                    result.left = 0;
                    result.right = 0;
                    result.bottom = 0;
                    return result;
                }
            }
        }
        if (comp.getParent() instanceof JSplitPane) {
            // The split-pane insets are copied into the caller's object instead of returning the
            // nested border's instance.
            Insets floatingPaneInsets = SPLITPANE_BORDER.getBorderInsets(comp);            
            result.top = floatingPaneInsets.top;
            result.left = floatingPaneInsets.left;
            result.right = floatingPaneInsets.right;
            result.bottom = floatingPaneInsets.bottom;
            return result;
        }

        return super.getBorderInsets(comp, result);
    }

    public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
        if (c.getParent() instanceof JSplitPane) {
            SPLITPANE_BORDER.paintBorder(c, g, x, y, width, height);
            return;
        }
        if (c instanceof JScrollPane) {
            JScrollPane scroll = (JScrollPane)c;
            Component view = scroll.getViewport().getView();
            if (view instanceof JTable) {
                JTable table = (JTable)view;
                // A disabled table gets no border at all, not even the top line.
                if (!table.isEnabled()) {
                    return;
                }
                if (!ComponentUtils.isStandalone(table)) {
                    g.setColor(UIManager.getColor("TextComponent.disabledFill"));
                    // The top line is inset 5 px on the left and 7 px on the right, for example
                    // from x + 5 to x + 193 for a width of 200.
                    g.drawLine(x + 5 , y, x + width - 7, y);
                    return;
                }
            }
        }
        // The shadow is drawn within this border's own insets, 2 px on each side by default.
        NetUtils.drawTableShadow(c, g, x, y, width, height, getBorderInsets(c), ROUNDING);
    }

    /**
     * Gives split-pane children fixed insets of 0 top, 2 left, 5 bottom and 2 right, with the
     * bevel and shadow drawn in that space.
     */
    private static class SplitPaneFloatingBorder extends AbstractBorder {
        public SplitPaneFloatingBorder() {
        }

        public Insets getBorderInsets(Component c, Insets insets) {
            insets.top = 0;
            insets.left = 2;
            insets.bottom = 5;
            insets.right = 2;
            return insets;
        }

        public Insets getBorderInsets(Component c) {
            return getBorderInsets(c, new Insets(0, 0, 0,0 ));
        }

        public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
            Color outline = NetLookAndFeel.getWhite();
            Color[] bottomGradient = new Color[] { outline, outline };

            // bottom border
            Shape oldClip = g.getClip();
            int bottomHeight = 8;
            // Only the bottom 8 px can be painted, so just the lower arc of the bevel path shows.
            g.clipRect(x, y + height - bottomHeight, width, bottomHeight);

            // draw bevel
            Shape bottom = NetUtils.getRoundedPath((JComponent)c, x + 3, y + height - 1 - bottomHeight - 1, width - 6, bottomHeight - 1, ROUNDING, 1, false);
            GradientUtil.paintOutline((JComponent)c, g, bottomGradient, bottom);

            g.setClip(oldClip);

            // draw shadow
            Color[] shadow = (Color[])UIManager.get("FloatingPane.shadow");
            // The shadow is drawn after the clip is restored, so it is not limited to the bottom
            // strip.
            NetUtils.drawDropShadow((Graphics2D)g, shadow, new Insets(1, 2, 3, 2), x, y, width, height, ROUNDING);
        }
    }

}
