/*
 * Sizes and paints a scroll pane border in one of three modes. It delegates to a floating-pane
 * border when the pane sits in a JSplitPane, draws a curved drop shadow along the bottom when a
 * curved sheet is in use, or otherwise draws a single highlight line under a viewport border that
 * has a bottom inset. getBorderInsets and paintBorder both check for the split-pane parent first
 * and both consult isCurvedSheetInUse, so the space reserved matches what is painted. Outside a
 * split pane, panes whose view is a JPanel with a void viewport border get no painting.
 */
package com.nokia.laf.borders;

import com.nokia.laf.NetTheme;
import com.nokia.laf.util.NetUtils;
import com.nokia.widgets.util.ClientPropertyUtil;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;

import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTree;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.text.JTextComponent;

/**
 * Border that paints a curved shadow or a line at the bottom of a scroll pane.
 */
public class NetScrollPaneBorder extends BaseBorder {

    /**
     * A single shared instance supplies both the insets and the painting for panes inside a
     * JSplitPane.
     */
    private static Border FLOATINGPANE_BORDER = new FloatingPaneBorder();
    /**
     * The bottom inset reserved for the curved shadow, which is drawn starting this many pixels
     * above the bottom edge.
     */
    private int SHADOW_HEIGHT = 10; 

    public NetScrollPaneBorder() {
        // The 1 px bottom inset holds the highlight line that paintBorder draws on the last row.
        super(new Insets(0,0,1,0));
    }

    public Insets getBorderInsets(Component comp) {
        return this.getBorderInsets(comp,new Insets(0,0,0,0));
    }

    public Insets getBorderInsets(Component comp, Insets newInsets) {
        Insets result = super.getBorderInsets(comp,newInsets);
        
         // Split-pane children take all four insets from the floating pane border and skip the
         // curved-sheet and zero-inset rules below.
         if (comp.getParent() instanceof JSplitPane) {
            Insets floatingPaneInsets = FLOATINGPANE_BORDER.getBorderInsets(comp);
            result.top = floatingPaneInsets.top;
            result.left = floatingPaneInsets.left;
            result.right = floatingPaneInsets.right;
            result.bottom = floatingPaneInsets.bottom;
        } else {
            if (isCurvedSheetInUse(comp)) {
                // With a curved sheet the bottom inset becomes SHADOW_HEIGHT (10), so the shadow
                // painted from height-10 lies inside the border area.
                result.bottom = SHADOW_HEIGHT;
                newInsets.bottom = result.bottom;
            }
            if (comp instanceof JScrollPane) {
                JScrollPane scroll = (JScrollPane)comp;
                
                // A JPanel view with a void viewport border, or a pane flagged as being in an
                // overflow popup, gets zero on every side. This also overrides the curved-sheet
                // bottom inset set just above.
                if ((scroll.getViewport().getView() instanceof JPanel && isVoidViewportBorder(scroll)) || ClientPropertyUtil.booleanValue(scroll, "OrangeTouch.isInOverflowPopup")) {
                    result.top = 0;
                    result.left = 0;
                    result.right = 0;
                    result.bottom = 0;
                } 
            }
        }
        return result;
    }
    
    private boolean isVoidViewportBorder(JScrollPane comp) {
        Border border = comp.getViewportBorder();
        if (border == null || border instanceof EmptyBorder) {
            return true;
        } else {
            Insets insets = border.getBorderInsets(comp);
            // A border that is neither null nor an EmptyBorder still counts as void when all four
            // insets are zero.
            return (insets.top == 0 && insets.left == 0 && insets.right == 0 && insets.bottom == 0);
        }
    }

    public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
        if (!(c instanceof JScrollPane)) {
            // Components other than JScrollPane get no painting at all.
            return;
        }
        
        JScrollPane scroll = (JScrollPane)c;
        if (scroll.getParent() instanceof JSplitPane) {
            paintBorderWhenParentIsSplitPane(scroll, g, x, y, width, height);
            return;
        }

        // we don't want to paint anything for void borders
        // otherwise we produce senseless lines (one at the bottom of panel and one at the bottom of viewport).
        if (scroll.getViewport() != null && (scroll.getViewport().getView() instanceof JPanel) && isVoidViewportBorder(scroll)) {
            return;
        }
        
        Color oldColor = g.getColor();
        // The color is set before either branch, and the previous color is put back at the end of
        // the method.
        g.setColor(UIManager.getColor("ScrollPane.borderHighlight"));

        Border viewportBorder = scroll.getViewportBorder();
        int curvedShadowWidthOffset = 1;
        if ((NetUtils.isNotNullAndVisible(scroll.getVerticalScrollBar())) && (NetUtils.isNotNullAndVisible(scroll.getHorizontalScrollBar()))) {
            // When both scroll bars show, the shadow is shortened by the vertical bar's width plus
            // one; for example, a 15 px bar gives an offset of 16.
            curvedShadowWidthOffset += scroll.getVerticalScrollBar().getWidth();
        } 
        
        if (isCurvedSheetInUse(scroll)) {
            // The curved sheet takes priority over the line and is drawn in the bottom
            // SHADOW_HEIGHT pixels that getBorderInsets reserved.
            NetUtils.drawCurvedDropShadow((Graphics2D)g, x, height-SHADOW_HEIGHT, width-curvedShadowWidthOffset);
        } else if (viewportBorder != null && viewportBorder.getBorderInsets(c).bottom > 0 && !(viewportBorder instanceof EmptyBorder)) {
            // The line is drawn only when the viewport border has a real bottom inset. It sits on
            // the last row, inset 4 px on the left and 5 px on the right, and its coordinates
            // ignore x and y.
            g.drawLine(4, height-1, width-6, height-1);
        }
        g.setColor(oldColor);
    }

    private void paintBorderWhenParentIsSplitPane(JScrollPane scroll, Graphics g, int x, int y, int width, int height) {
        Component view = scroll.getViewport().getView();
        // Lists and trees first get their background filled as a rounded rectangle inset 2 px at
        // the sides, so the floating border painted next frames a matching rounded body.
        if (view instanceof JList || view instanceof JTree) {
            g.setColor(view.getBackground());
            Object oldAa = NetUtils.antiAliasingOn(g);
            ((Graphics2D)g).fill(NetUtils.getRoundedRect(scroll, 2, 1, scroll.getWidth()-4, scroll.getHeight()-3, NetTheme.getNormalRounding()));
            NetUtils.setAntialiasing(g, oldAa);
        }
        // The floating border is painted for every view type, after any fill, so that it lies on
        // top.
        FLOATINGPANE_BORDER.paintBorder(scroll, g, x, y, width, height);
    }

    private boolean isCurvedSheetInUse(Component c) {
        if (!(c instanceof JScrollPane)) {
            return false;
        }
        JScrollPane scroll = (JScrollPane)c;
        // An explicit client property overrides both checks below; only an unset property lets a
        // text view or a void viewport border switch the sheet off.
        Object property = scroll.getClientProperty("OrangeTouch.curvedSheet");
        // Text components get no curved sheet unless it is requested explicitly
        if (property == null && scroll.getViewport().getView() instanceof JTextComponent) {
            return false;
        }
        
        if (property == null && hasVoidViewportBorder(scroll)) {
            return false;
        }
        
        // When the property is unset, the ScrollPane.curvedSheetInUse UI default decides.
        return ClientPropertyUtil.booleanValue(scroll,
                "OrangeTouch.curvedSheet",
                UIManager.getBoolean("ScrollPane.curvedSheetInUse"));
    }

    /**
     * Returns true if JScrollPane's viewport border is null, an empty border, or a border with zero insets.
     * @param scroll JScrollPane
     * @return true for scrollpane having void viewport border, false otherwise
     */
    public static boolean hasVoidViewportBorder(JScrollPane scroll) {
        // Applies the same test as isVoidViewportBorder, but is public and static so it can be
        // called without an instance.
        if (scroll.getViewportBorder() == null || scroll.getViewportBorder() instanceof EmptyBorder) {
            return true;
        } else {
            Insets insets = scroll.getViewportBorder().getBorderInsets(scroll);
            return (insets.top == 0 && insets.bottom == 0 && insets.left == 0 && insets.right == 0);
        }
    }
}
