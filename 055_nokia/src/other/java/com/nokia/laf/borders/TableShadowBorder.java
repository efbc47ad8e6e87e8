/*
 * Scroll pane border for tables, choosing among three looks. A table that is not standalone gets a
 * 1-pixel top inset and only a short separator line. A scroll pane whose parent is a JSplitPane
 * delegates to a shared floating border. Every other case gets a table shadow sized by the insets.
 * Insets check the standalone case first and painting checks the split pane first, so a
 * non-standalone table in a split pane gets 1-pixel top insets but floating-border painting.
 */
package com.nokia.laf.borders;

import com.nokia.laf.NetLookAndFeel;
import com.nokia.laf.NetTheme;
import com.nokia.laf.util.GradientUtils;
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

/**
 * Scroll pane borders for tables. Paints a shadow only for standalone enabled tables;
 * a scroll pane inside a split pane gets a floating border instead.
 */
public class TableShadowBorder extends BaseBorder {

    /**
     * A single shared instance serves all scroll panes; it holds no per-component state.
     */
    private static Border SPLITPANE_BORDER = new SplitPaneFloatingBorder();

    private static final int ROUNDING = NetTheme.getNormalRounding();

    public TableShadowBorder() {
        super(2, 2, 2, 2);
    }

    public Insets getBorderInsets(Component comp) {
        return getBorderInsets(comp, new Insets(0, 0, 0, 0));
    }

    public Insets getBorderInsets(Component comp, Insets result) {
        if (comp instanceof JScrollPane) {
            JScrollPane scroll = (JScrollPane) comp;
            if (scroll.getViewport().getView() instanceof JTable) {
                JTable table = (JTable) scroll.getViewport().getView();
                // Only the top side is kept, as 1 pixel, which leaves room for the separator line
                // drawn in paintBorder.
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
            Insets floatingPaneInsets = SPLITPANE_BORDER.getBorderInsets(comp);
            result.top = floatingPaneInsets.top;
            result.left = floatingPaneInsets.left;
            result.right = floatingPaneInsets.right;
            result.bottom = floatingPaneInsets.bottom;
            return result;
        } else {
            return super.getBorderInsets(comp, result);
        }
    }

    public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
        if (c.getParent() instanceof JSplitPane) {
            SPLITPANE_BORDER.paintBorder(c, g, x, y, width, height);
            return;
        }
        if (c instanceof JScrollPane) {
            JScrollPane scroll = (JScrollPane) c;
            Component view = scroll.getViewport().getView();
            if (view instanceof JTable) {
                JTable table = (JTable) view;
                // A disabled table paints no border, but its insets are still reserved.
                if(!table.isEnabled()){
                    return;
                }
                if(!ComponentUtils.isStandalone(table)) {
                    g.setColor(UIManager.getColor("TextComponent.disabledFill"));
                    // The separator is inset 5 pixels on the left and 7 on the right.
                    g.drawLine(x + 5, y, x + width - 7, y);
                    return;
                }
            }
        }
        // The shadow size is the same insets this border reports, so the shadow fills exactly the
        // reserved space.
        NetUtils.drawTableShadow(c, g, x, y, width, height, getBorderInsets(c), ROUNDING);
    }

    /**
     * Floating look used inside split panes: it reserves 2 pixels on each side and 5 at the
     * bottom, with nothing at the top.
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
            return getBorderInsets(c, new Insets(0, 0, 0, 0));
        }

        public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
            Color outline = NetLookAndFeel.getWhite();
            // Both gradient stops are white, so the bottom outline is a solid color.
            Color[] bottomGradient = new Color[]{outline, outline};
            Shape oldClip = g.getClip();
            int bottomHeight = 8;
            // Clipping to the bottom 8 pixels keeps only the lower part of the rounded path.
            // Example: with y 0 and height 50, the path starts at 40, is 7 high, and is inset 3
            // pixels on each side.
            g.clipRect(x, y + height - bottomHeight, width, bottomHeight);
            Shape bottom = NetUtils.getRoundedPath((JComponent) c, x + 3, y + height - 1 - bottomHeight - 1, width - 6, bottomHeight - 1, ROUNDING, 1, false);
            GradientUtils.drawVerticalGradientOutline((JComponent) c, g, bottomGradient, bottom);
            g.setClip(oldClip);
            // The shadow colors come from the look-and-feel table as a Color array under
            // "FloatingPane.shadow".
            Color[] shadow = (Color[]) UIManager.get("FloatingPane.shadow");
            NetUtils.drawDropShadow((Graphics2D) g, shadow, new Insets(1, 2, 3, 2), x, y, width, height, ROUNDING);
        }
    }
}
