/*
 * Paints a popup's border as a drop shadow plus two filled rounded caps at its top and bottom,
 * with antialiasing on for the whole pass and restored at the end. paintBorder resolves the
 * invoker and whether the popup hangs from a top-level menu, then passes both to the shadow and
 * top-cap logic. For a top-level menu popup, or for a component that is not a JPopupMenu but has
 * an invoker stored as a client property, the shadow is drawn in two clipped passes so that the
 * side next to the invoker is treated separately.
 */
package com.nokia.laf.borders;

import com.nokia.laf.NetTheme;
import com.nokia.laf.util.NetUtils;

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

public class NetPopupMenuBorder extends BaseBorder {

    public NetPopupMenuBorder() {
        // Reserves 5 px on top, 4 px on each side and 10 px at the bottom, which is the frame the
        // shadow and caps below are drawn into.
        super(new Insets(5, 4, 10, 4));
    }

    public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
        Object oldAa = NetUtils.antiAliasingOn(g);
        JComponent jComp = (JComponent) c;
        int rounding = NetTheme.getComponentOutlineRounding(jComp);
        Component invoker = getInvoker(jComp);
        boolean isTopLevelMenuPopup = isTopLevelMenu(jComp, invoker);

        // Take shadows into account
        Insets shadowInsets = new Insets(1, 4, 5, 4);

        Graphics2D g2d = (Graphics2D)g;
        // The shadow is painted first so that the two caps filled next land on top of it.
        paintShadow(g2d, jComp, invoker, x, y, width, height, rounding, shadowInsets, isTopLevelMenuPopup);

        fillTopCap(g2d, jComp, x, y, width, rounding, isTopLevelMenuPopup);
        fillBottomCap(g2d, jComp, x, y, width, height, rounding);

        // Puts back the hint saved at the start, so later painting with this Graphics is
        // unaffected.
        NetUtils.setAntialiasing(g, oldAa);
    }

    protected boolean isTopLevelMenu(JComponent jComp, Component invoker) {
        if (jComp instanceof JPopupMenu) {
            // Only a JMenu that sits directly in a menu bar counts, so popups opened from submenus
            // or other invokers return false.
            return (invoker instanceof JMenu) && ((JMenu) invoker).isTopLevelMenu();
        }
        return false;
    }
    
    protected Component getInvoker(JComponent jComp) {
        if (jComp instanceof JPopupMenu) {
            return ((JPopupMenu)jComp).getInvoker();
        } else {
            // Components that are not JPopupMenu carry their invoker in a client property. The
            // result is null when the property is unset, and the cast throws if the property holds
            // something that is not a Component.
            return (Component)jComp.getClientProperty("OrangeTouch.invoker");
        }
    }
    
    private void fillTopCap(Graphics2D g, JComponent c, int x, int y, int width, int rounding, boolean isTopLevelMenuPopup) {
        Shape topShape = getTopCapShape(c, x, y, width, rounding, isTopLevelMenuPopup);
        NetUtils.fillShapeInPopup(c, g, topShape);
    }

    private void fillBottomCap(Graphics2D g, JComponent c, int x, int y, int width, int height, int rounding) {
        // The bottom cap is a 12 px strip inset 4 px on the left and 3 px on the right, ending 4
        // px above the bottom edge (height-16+12).
        Shape bottomShape = NetUtils.getRoundedRect(c, x+4, y+height-16, width-7, 12, rounding, 1);
        NetUtils.fillShapeInPopup(c, g, bottomShape);
    }

    private Shape getTopCapShape(JComponent c, int x, int y, int width, int rounding, boolean isTopLevelMenuPopup) {
        int xStart = x + 4;
        int yStart = y + 1;
        int shapeWidth = width - 7;
        int shapeHeight = 9;

        // Popupmenu may have originated either from menubar or menu. It's also possible that it came from a dropdownbox 
        if (!isTopLevelMenuPopup && c instanceof JPopupMenu) {
            // Popups that are not from a top-level menu use the plain rounded shape; top-level
            // menu popups and non-popup components pass an extra final argument to getRoundedRect.
            return NetUtils.getRoundedRect(c, xStart, yStart, shapeWidth, shapeHeight, rounding-1, 5);
        } else {
            return NetUtils.getRoundedRect(c, xStart, yStart, shapeWidth, shapeHeight, rounding-1, 5, 7);     
        }
    }

    private void paintShadow(Graphics2D g2d, JComponent popupMenu, Component invoker, int x, int y, int width, int height, int rounding, Insets shadowInsets, boolean isTopLevelMenuPopup) {
        // The theme supplies the shadow as a Color array under PopupMenu.shadow, and the array is
        // passed on unchanged to every drawDropShadow call.
        Color[] colors = (Color[]) UIManager.get("PopupMenu.shadow");

        // The invoker != null test keeps invoker non-null inside the split branch; for top-level
        // menu popups it is non-null because isTopLevelMenu required a JMenu.
        boolean isNonPopupMenuWithInvoker = !(popupMenu instanceof JPopupMenu) && (invoker != null);
        
        if (isNonPopupMenuWithInvoker || isTopLevelMenuPopup) {
            Shape oldClip = g2d.getClip();

            // Draw shadow to left side
            g2d.clipRect(0, 1, invoker.getWidth(), height);
            // This is the left-side pass, clipped to the invoker's width. The shape is stretched
            // 1000 px upward so that its top edge and upper corners fall outside the clip, leaving
            // only a straight shadow.
            NetUtils.drawDropShadow(g2d, colors, shadowInsets, x, y-1000, width, height+1000, rounding);
            // The clip must be restored between passes because clipRect intersects with the
            // current clip rather than replacing it.
            g2d.setClip(oldClip);

            // Draw shadow to right and bottom sides
            g2d.clipRect(invoker.getWidth(), 0, width, height);
            // This is the right and bottom pass, clipped from the invoker's right edge onward, so
            // it covers what the first pass left out; it uses one pixel less rounding.
            NetUtils.drawDropShadow(g2d, colors, shadowInsets, x, y, width, height, rounding-1);
            g2d.setClip(oldClip);
        } else {
            NetUtils.drawDropShadow(g2d, colors, shadowInsets, x, y, width, height, rounding);
        }
    }
}
