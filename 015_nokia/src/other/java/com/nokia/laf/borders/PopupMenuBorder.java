/*
 * Paints the border of popup menus, and of other components that name an invoker in a client
 * property. The border is a ring of edge colors, a rounded outline strip along the top and a
 * highlight strip near the bottom. paintBorder saves the rendering hints and works out the arc
 * size, the invoker and whether the popup hangs from a top-level menu. It then calls the edge,
 * outline and highlight painters in that order and restores the hints. When the component is
 * attached to an invoker, the edge ring is split so its top edge stays open over the invoker's
 * width.
 */
package com.nokia.laf.borders;

import com.nokia.laf.LafDefaults;
import com.nokia.laf.util.LafUtils;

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

public class PopupMenuBorder extends BaseBorder
{
    /**
     * Slot 0 is the UIManager key of the edge color array; slot 1 is the client property that
     * holds the invoker of components that are not popups.
     */
    private static final String[] strings;

    static {
        // The key strings are stored XOR-encoded and decoded once here.
        final String[] encoded = { "", "" };
        strings = new String[encoded.length];
        for (int n = 0; n < encoded.length; ++n) {
            final char[] chars = encoded[n].toCharArray();
            for (int i = 0; i < chars.length; ++i) {
                final int key;
                switch (i % 5) {
                    case 0:
                        key = 85;
                        break;
                    case 1:
                        key = 104;
                        break;
                    case 2:
                        key = 78;
                        break;
                    case 3:
                        key = 107;
                        break;
                    default:
                        key = 10;
                        break;
                }
                chars[i] ^= (char)key;
            }
            strings[n] = new String(chars).intern();
        }
    }

    public PopupMenuBorder() {
        super(new Insets(5, 4, 10, 4));
    }

    @Override
    public void paintBorder(final Component c, final Graphics g, final int n, final int n2, final int n3, final int n4) {
        // The saved hints are restored only at the end, so the painters in between must not leave
        // this method early.
        final Object saveRenderingHints = LafUtils.saveRenderingHints(g);
        final JComponent component = (JComponent)c;
        final int arcSize = LafDefaults.getArcSize(component);
        final Component menuInvoker = this.getMenuInvoker(component);
        final boolean topLevelMenuPopup = this.isTopLevelMenuPopup(component, menuInvoker);
        // These insets only shape the edge ring painted by paintEdgeRing; they are separate from
        // the insets given to the constructor.
        final Insets insets = new Insets(1, 4, 5, 4);
        final Graphics2D graphics2D = (Graphics2D)g;
        this.paintEdges(graphics2D, component, menuInvoker, n, n2, n3, n4, arcSize, insets, topLevelMenuPopup);
        this.paintOutline(graphics2D, component, n, n2, n3, arcSize, topLevelMenuPopup);
        this.paintHighlight(graphics2D, component, n, n2, n3, n4, arcSize);
        LafUtils.restoreRenderingHints(g, saveRenderingHints);
    }

    /**
     * True only for a JPopupMenu whose invoker is a JMenu that reports isTopLevelMenu, meaning a
     * menu placed directly on a menu bar.
     */
    protected boolean isTopLevelMenuPopup(final JComponent c, final Component component) {
        if (c instanceof JPopupMenu) {
            return component instanceof JMenu && ((JMenu)component).isTopLevelMenu();
        }
        return false;
    }

    /**
     * Other components read their invoker from a client property. A missing property gives null,
     * and a value that is not a Component throws ClassCastException.
     */
    protected Component getMenuInvoker(final JComponent component) {
        if (component instanceof JPopupMenu) {
            return ((JPopupMenu)component).getInvoker();
        }
        return (Component)component.getClientProperty(PopupMenuBorder.strings[1]);
    }

    private void paintOutline(final Graphics2D g2d, final JComponent c, final int n, final int n2, final int n3, final int n4, final boolean b) {
        LafUtils.paintShape(c, g2d, this.createOutline(c, n, n2, n3, n4, b));
    }

    private void paintHighlight(final Graphics2D g2d, final JComponent c, final int n, final int n2, final int n3, final int n4, final int n5) {
        // Example: a 200 by 100 border at the origin gives a strip at x 4, y 84 that is 193 wide
        // and 12 tall.
        LafUtils.paintShape(c, g2d, LafUtils.createPopupOutline(c, n + 4, n2 + n4 - 16, n3 - 7, 12, n5, 1));
    }

    /**
     * Builds a 9-pixel-tall strip inset 4 from the left and 1 from the top, 7 pixels narrower than
     * the border, with an arc one less than the one given. Plain popups use the popup outline;
     * top-level popups and all other components use the general outline shape.
     */
    private Shape createOutline(final JComponent component, final int n, final int n2, final int n3, final int n4, final boolean b) {
        final int n5 = n + 4;
        final int n6 = n2 + 1;
        final int n7 = n3 - 7;
        final int n8 = 9;
        if (!b && component instanceof JPopupMenu) {
            return LafUtils.createPopupOutline(component, n5, n6, n7, 9, n4 - 1, 5);
        }
        return LafUtils.createOutlineShape(component, n5, n6, n7, 9, n4 - 1, 5, 7);
    }

    private void paintEdges(final Graphics2D graphics2D, final JComponent component, final Component component2, final int n, final int n2, final int n3, final int n4, final int n5, final Insets insets, final boolean b) {
        final Color[] array = (Color[])UIManager.get(PopupMenuBorder.strings[0]);
        // Split path for components attached to an invoker. Left of the invoker's width, the ring
        // is moved 1000 pixels up and made 1000 taller, so its top edge falls outside the clip and
        // that side stays open. Right of it, a full ring with the arc reduced by one is drawn.
        // Example: a width of 200 with an invoker 80 wide leaves the top open from x 0 to 80. A
        // top-level popup always has an invoker here, since its invoker is a JMenu.
        if ((!(component instanceof JPopupMenu) && component2 != null) || b) {
            final Shape clip = graphics2D.getClip();
            graphics2D.clipRect(0, 1, component2.getWidth(), n4);
            LafUtils.paintEdgeRing(graphics2D, array, insets, n, n2 - 1000, n3, n4 + 1000, n5);
            // The clip must be restored before the second clipRect because clipRect intersects
            // with the current clip; the two regions do not overlap, so their intersection would
            // be empty.
            graphics2D.setClip(clip);
            graphics2D.clipRect(component2.getWidth(), 0, n3, n4);
            LafUtils.paintEdgeRing(graphics2D, array, insets, n, n2, n3, n4, n5 - 1);
            graphics2D.setClip(clip);
            // When BaseBorder.flag is set, the full ring is also painted over the split one.
            if (!BaseBorder.flag) {
                return;
            }
        }
        LafUtils.paintEdgeRing(graphics2D, array, insets, n, n2, n3, n4, n5);
    }
}
