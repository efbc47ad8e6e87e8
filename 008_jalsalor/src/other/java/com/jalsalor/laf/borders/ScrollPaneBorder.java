/*
 * Supplies insets and painting for a scroll pane border in three cases. Inside a JSplitPane, both
 * insets and painting come from a shared PanelBorder, and JList and JTree views get a rounded
 * background fill first. A JPanel view with a borderless viewport gets zero insets and nothing
 * painted. A flat pane, decided by client properties and a UIManager default, reserves extraBottom
 * pixels and draws a line at their top. Otherwise a bottom line appears only when the viewport
 * border has a bottom inset.
 */
package com.jalsalor.laf.borders;

import com.jalsalor.laf.Palette;
import com.jalsalor.laf.util.GraphicsUtil;
import com.jalsalor.widgets.util.WidgetUtils;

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
 * Border painted around scroll panes.
 */
public class ScrollPaneBorder extends BaseBorder {

    public ScrollPaneBorder() {
        super(new Insets(0, 0, 1, 0));
    }
    
    /**
     * @see javax.swing.border.AbstractBorder#getBorderInsets(java.awt.Component)
     */
    public Insets getBorderInsets(Component c) {
        // Starts from a new zero Insets on each call.
        return getBorderInsets(c, new Insets(0, 0, 0, 0));
    }

    /**
     * @see com.jalsalor.laf.borders.BaseBorder#getBorderInsets(java.awt.Component, java.awt.Insets)
     */
    public Insets getBorderInsets(Component c, Insets insets) {
        Insets ins = super.getBorderInsets(c, insets);
        // This case returns before the flat and zero checks, so the panel border's insets are used
        // unchanged.
        if (c.getParent() instanceof JSplitPane) {
            Insets i = splitPaneBorder.getBorderInsets(c);
            ins.top = i.top;
            ins.left = i.left;
            ins.right = i.right;
            ins.bottom = i.bottom;
            return ins;
        }
        if (isFlatScrollPane(c)) {
            // The flat bottom is also written into the caller's insets object.
            ins.bottom = extraBottom;
            insets.bottom = ins.bottom;
        }
        if(c instanceof JScrollPane){
            JScrollPane sp = (JScrollPane)c;
            // Zeroing runs last, so it overrides the flat bottom inset. It applies to a JPanel
            // view with a borderless viewport, or when the strings[4] property is true.
            if((sp.getViewport().getView() instanceof JPanel && isViewportBorderless(sp)) || WidgetUtils.isPropertyTrue(sp, strings[4])){
                ins.top = 0;
                ins.left = 0;
                ins.right = 0;
                ins.bottom = 0;
            }
        }
        return ins;
    }
    
    /**
     * True when the viewport border is absent, is an EmptyBorder, or has all-zero insets.
     */
    private boolean isViewportBorderless(JScrollPane sp){
        Border b = sp.getViewportBorder();
        if (b != null && !(b instanceof EmptyBorder)) {
            Insets i = b.getBorderInsets(sp);
            if (i.top == 0 && i.left == 0 && i.right == 0 && i.bottom == 0) {
                return true;        
            }
        } else {
            return true;
        }
        return false;
    }

    /**
     * @see com.jalsalor.laf.borders.BaseBorder#paintBorder(java.awt.Component, java.awt.Graphics, int, int, int, int)
     */
    public void paintBorder(Component c, Graphics g, int x, int y, int w, int h) {
        if (!(c instanceof JScrollPane)) return;
        JScrollPane sp = (JScrollPane) c;
        if (sp.getParent() instanceof JSplitPane) {
            paintSplitPaneChild(sp, g, x, y, w, h);
            return;
        }
        if(sp.getViewport() != null && sp.getViewport().getView() instanceof JPanel && isViewportBorderless(sp)){
            return;
        }
        Color oldC = g.getColor();
        g.setColor(UIManager.getColor(strings[0]));
        Border viewportBorder = sp.getViewportBorder();
        int gap = 1;
        // When both scroll bars show, the line also stops short by the vertical bar's width; w =
        // 300 with a 15-pixel bar gives a 284-pixel line.
        if (GraphicsUtil.isDisplayed((Component) sp.getVerticalScrollBar()) && GraphicsUtil.isDisplayed((Component) sp.getHorizontalScrollBar())) {
            gap += sp.getVerticalScrollBar().getWidth();
        }

        if (isFlatScrollPane(sp)) {
            // The line sits at the top of the extraBottom area that getBorderInsets reserves.
            GraphicsUtil.paintBottomLine((Graphics2D) g, x, h - extraBottom, w - gap);
            if (BaseBorder.flowFlag == 0) {
                g.setColor(oldC);
                return;
            }
        }

        // Non-flat panes draw on the last row, from x 4 to w - 6, only when a non-empty viewport
        // border has a positive bottom inset.
        if (viewportBorder != null && viewportBorder.getBorderInsets(c).bottom > 0 && !(viewportBorder instanceof EmptyBorder)) {
            g.drawLine(4, h - 1, w - 6, h - 1);
        }

        g.setColor(oldC);
    }

    private void paintSplitPaneChild(JScrollPane sp, Graphics g, int x, int y, int w, int h) {
        Component view = sp.getViewport().getView();
        //fill the rounded area with the view's background
        if (view instanceof JList || view instanceof JTree) {
            g.setColor(view.getBackground());
            Object origRenderingHints = GraphicsUtil.enableAntialiasing(g);
            ((Graphics2D) g).fill(GraphicsUtil.createRoundedRect(sp, 2, 1, sp.getWidth() - 4, sp.getHeight() - 3, Palette.getDefaultCornerRadius()));
            GraphicsUtil.restoreRenderingHints(g, origRenderingHints);
        }
        splitPaneBorder.paintBorder(sp, g, x, y, w, h);
    }

    private boolean isFlatScrollPane(Component c) {
        if(!(c instanceof JScrollPane)) return false;
        JScrollPane sp = (JScrollPane) c;
        Object o = sp.getClientProperty(strings[3]);
        // With the strings[3] property unset, text component views and viewports with zero insets
        // are never flat. Otherwise the strings[2] property decides, defaulting to the UIManager
        // boolean under strings[1].
        if (o == null && sp.getViewport().getView() instanceof JTextComponent) return false;
        if (o == null && hasZeroViewportInsets(sp)) {
            return false;
        }
        return WidgetUtils.getBooleanProperty(sp, strings[2], UIManager.getBoolean(strings[1]));
    }

    public static boolean hasZeroViewportInsets(JScrollPane sp) {
        Border b = sp.getViewportBorder();
        // A missing or EmptyBorder viewport border counts as zero insets without being queried.
        if (null == b || b instanceof EmptyBorder) {
            return true;
        }
        Insets i = b.getBorderInsets(sp);
        return i.top == 0 && i.bottom == 0 && i.left == 0 && i.right == 0;
    }

    /**
     * Created once in the static initializer and shared by every instance.
     */
    private static Border splitPaneBorder;
    /**
     * Serves both as the flat bottom inset and as the flat line's offset from the bottom, which
     * keeps the two aligned.
     */
    private int extraBottom = 10;

    private static final String[] strings;
    
    // decodes the string table
    static {
        // Each character is XORed with a key chosen by its position modulo 5 and interned. The
        // shared split-pane border is created once the table is built.
        String[] encoded = { "", "", "", "", "" };
        String[] decoded = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++) {
            char[] chars = encoded[index].toCharArray();
            int pos = 0;
            do {
                int key;
                switch (pos % 5) {
                    case 0:
                        key = 127;
                        break;
                    case 1:
                        key = 104;
                        break;
                    case 2:
                        key = 6;
                        break;
                    case 3:
                        key = 71;
                        break;
                    default:
                        key = 1;
                        break;
                }
                chars[pos] = (char) (chars[pos] ^ key);
                pos++;
            } while (pos < chars.length);
            decoded[index] = new String(chars).intern();
        }
        strings = decoded;
        splitPaneBorder = new PanelBorder();
    }
}
