/*
 * Paints a popup menu's frame with antialiasing on, in order: a filled rounded border, an outline
 * near the top, and a rounded strip near the bottom. When the popup hangs from a top-level JMenu,
 * or a non-popup component has an invoker, the filled border is split at the invoker's width so
 * the part under the invoker stays open at the top. The border colors are read from UIManager
 * under a decoded key.
 */
package com.jalsalor.laf.borders;

import com.jalsalor.laf.Palette;
import com.jalsalor.laf.util.GraphicsUtil;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Shape;

import javax.swing.JComponent;
import javax.swing.JMenu;
import javax.swing.JPopupMenu;
import javax.swing.UIManager;

/**
 * Border painted around popup menus.
 */
public class PopupMenuBorder extends BaseBorder {

    private static final String[] strings;

    public PopupMenuBorder() {
        super(new Insets(5, 4, 10, 4));
    }

    /**
     * @see com.jalsalor.laf.borders.BaseBorder#paintBorder(java.awt.Component, java.awt.Graphics, int, int, int, int)
     */
    public void paintBorder(Component component, Graphics g, int x, int y, int w, int h) {
        // The hints returned here are handed back only after all three paint steps.
        Object originalRenderingHints = GraphicsUtil.enableAntialiasing(g);
        JComponent menu = (JComponent) component;
        int radius = Palette.getCornerRadius(menu);
        Component invoker = findInvoker(menu);
        boolean isTopLevelMenu = isAttachedToTopMenu(menu, invoker);
        Insets menuInsets = new Insets(1, 4, 5, 4);
        Graphics2D g2d = (Graphics2D) g;

        paintMenuBorder(g2d, menu, invoker, x, y, w, h, radius, menuInsets, isTopLevelMenu);
        paintOutline(g2d, menu, x, y, w, h, radius, menuInsets, isTopLevelMenu);
        paintBottomBorder(g2d, menu, x, y, w, h, radius, menuInsets);
        GraphicsUtil.restoreRenderingHints(g, originalRenderingHints);
    }

    protected boolean isAttachedToTopMenu(JComponent c, Component invoker) {
        // Only a JPopupMenu whose invoker is a JMenu reporting isTopLevelMenu counts; any other
        // component yields false.
        if (c instanceof JPopupMenu) { //when the invoker is a top-level menu
            return  (invoker instanceof JMenu) && ((JMenu) invoker).isTopLevelMenu();
        }
        return false;
    }

    protected Component findInvoker(JComponent menu) {
        // Popups report their invoker directly; other components must keep it as a Component in
        // the strings[1] client property, otherwise null is returned.
        Component invoker = menu instanceof JPopupMenu? ((JPopupMenu) menu).getInvoker() : (Component) menu.getClientProperty(strings[1]);
        return invoker;
    }

    private void paintOutline(Graphics2D g, JComponent c, int x, int y, int w, int h, int r, Insets insets, boolean isTopLevelMenu) {
        Shape shape = createOutline(c, x, y, w, h, r, insets, isTopLevelMenu);
        GraphicsUtil.drawShape(c, g, shape);
    }

    private void paintBottomBorder(Graphics2D g, JComponent c, int x, int y, int w, int h, int radius, Insets insets) {
        // The strip is 12 high and ends 4 pixels above the bottom; with h = 200 it spans y + 184
        // to y + 196.
        Shape bottomBorder = GraphicsUtil.createRoundedShape(c, x + 4, (y + h) - 16, (w - 7), 12, radius, 1);
        GraphicsUtil.drawShape(c, g, bottomBorder);
    }

    private Shape createOutline(JComponent c, int x, int y, int w, int h, int r, Insets ins, boolean isTopLevelMenu) {
        Shape outline;

        // Top-level and non-popup menus get the top-menu shape. Both shapes use the same box:
        // inset 4 left and 1 top, w - 7 wide and 9 high.
        if (isTopLevelMenu || !(c instanceof JPopupMenu)) {
            outline = GraphicsUtil.createTopMenuShape(c, x + 4, y + 1, w - 7, 9, r - 1, 5, 7);
            return outline;
        }

        outline = GraphicsUtil.createRoundedShape(c, x + 4, y + 1, w - 7, 9, r - 1, 5);
        return outline;
    }

    private void paintMenuBorder(Graphics2D g, JComponent menu, Component invoker, int x, int y, int w, int h, int r, Insets ins, boolean isTopLevelMenu) {
        Color borderColors[] = (Color[]) (Color[])UIManager.get(strings[0]);

        // Because && binds tighter than ||, this path runs for a non-popup with an invoker or for
        // a top-level popup, and invoker is non-null in both cases. Left of the invoker's width,
        // the border's top sits 1000 pixels above the clip so no top edge shows. To the right, it
        // is painted whole with radius r - 1.
        if (!( menu instanceof JPopupMenu ) && invoker != null || isTopLevelMenu) {
            Shape clip = g.getClip();
            g.clipRect(0, 1, invoker.getWidth(), h);
            GraphicsUtil.paintRoundedBorder(g, borderColors, ins, x, y - 1000, w, h + 1000, r);
            g.setClip(clip);
            g.clipRect(invoker.getWidth(), 0, w, h);
            GraphicsUtil.paintRoundedBorder(g, borderColors, ins, x, y, w, h, r - 1);
            g.setClip(clip);

            // With flowFlag nonzero, the full rounded border below is also painted over the split
            // one.
            if (BaseBorder.flowFlag == 0) {
                return;
            }
        }

        GraphicsUtil.paintRoundedBorder(g, borderColors, ins, x, y, w, h, r);
    }
    
    // decodes the string table
    static {
        String[] encoded = { "", "" };
        String[] decoded = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++) {
            char[] chars = encoded[index].toCharArray();
            int pos = 0;
            do {
                int key;
                switch (pos % 5) {
                    case 0:
                        key = 40;
                        break;
                    case 1:
                        key = 16;
                        break;
                    case 2:
                        key = 39;
                        break;
                    case 3:
                        key = 24;
                        break;
                    default:
                        key = 91;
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
