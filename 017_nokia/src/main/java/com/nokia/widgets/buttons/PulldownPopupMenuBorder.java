/*
 * Paints a popup menu's border as a drop shadow, a rounded outline and background-filled end caps,
 * and reserves room for it through its insets. paintBorder draws the shadow first, then fills a
 * top and a bottom strip of the outline shape, then strokes the outline, and finally restores the
 * previous antialiasing setting. When the popup's "popupAboveCombo" client property is set, the
 * layout is mirrored: the insets swap top and bottom, the shadow moves to the top edge and
 * different corner arguments are chosen. getPopupOutline supplies the one shape that both cap
 * fills and the outline use, so all three line up.
 */
package com.nokia.widgets.buttons;

import com.nokia.laf.NetTheme;
import com.nokia.laf.util.NetUtils;
import com.nokia.widgets.util.ClientPropertyUtil;
import com.nokia.widgets.util.ImageUtils;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Shape;
import java.awt.geom.Area;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPopupMenu;
import javax.swing.UIManager;
import javax.swing.border.AbstractBorder;

public class PulldownPopupMenuBorder extends AbstractBorder {
    /**
     * Only JLabel.RIGHT is tested for, so any other value behaves as left alignment.
     */
    private int myHorizontalAlignment = JLabel.LEFT;

    public PulldownPopupMenuBorder() {
        this(JLabel.LEFT);
    }

    public boolean isRightAligned() {
        return myHorizontalAlignment == JLabel.RIGHT;
    }

    public PulldownPopupMenuBorder(final int horizontalAlignment) {
        myHorizontalAlignment = horizontalAlignment;
    }

    @Override
    public Insets getBorderInsets(final Component comp) {
        return getBorderInsets(comp, new Insets(0, 0, 0, 0));
    }

    @Override
    public Insets getBorderInsets(final Component comp, final Insets newInsets) {
        super.getBorderInsets(comp, newInsets);

        // The superclass values are overwritten; the bottom inset is larger to leave room for the
        // shadow below, e.g. 4, 4, 10, 4 becomes top 10 and bottom 4 once adjustInsets swaps them.
        newInsets.top = 4;
        newInsets.left = 4;
        newInsets.bottom = 10;
        newInsets.right = 4;

        adjustInsets(newInsets, (JComponent)comp);
        return newInsets;
    }

    @Override
    public void paintBorder(final Component c, final Graphics g, final int x, final int y, final int width, final int height) {
        final Graphics2D g2d = (Graphics2D)g;
        JPopupMenu popupMenu = (JPopupMenu)c;
        final Object oldAa = NetUtils.antiAliasingOn(g);

        int rounding = NetTheme.getComponentOutlineRounding(popupMenu);
        boolean isPopupAboveCombo = ClientPropertyUtil.booleanValue(popupMenu, "OrangeTouch.popupAboveCombo");
        // The shadow side gets no inset of its own: above the combo the 4-pixel band is at the
        // top, otherwise at the bottom.
        Insets shadowInsets = isPopupAboveCombo ? new Insets(4, 4, 0, 4) : new Insets(0, 4, 4, 4);

        // The shadow is painted first so the cap fills and outline land on top of it.
        paintShadow(g2d, x, y, width, height, rounding, shadowInsets, isPopupAboveCombo);

        fillTopCap(g2d, popupMenu, x, y, width, height, rounding, shadowInsets, isPopupAboveCombo);
        fillBottomCap(g2d, popupMenu, x, y, width, height, rounding, shadowInsets, isPopupAboveCombo);

        paintOutline(g2d, x, y, width, height, popupMenu, rounding, shadowInsets, isPopupAboveCombo);

        NetUtils.setAntialiasing(g, oldAa);
    }

    private void fillTopCap(Graphics2D g, JPopupMenu popupMenu, int x, int y, int width, int height,
            int rounding, Insets shadowInsets, boolean isPopupAboveCombo) {
        Area topShape = new Area(getPopupOutline(popupMenu, x, y, width, height, rounding, shadowInsets, isPopupAboveCombo));
        // Clipping the outline to the top 10 pixels fills only the rounded upper end with the
        // popup background.
        topShape.intersect(new Area(new Rectangle2D.Double(x, y, width, 10)));

        NetUtils.fillShapeInPopup(popupMenu, g, topShape);
    }

    private void fillBottomCap(Graphics2D g, JPopupMenu popupMenu, int x, int y, int width, int height,
            int rounding, Insets shadowInsets, boolean isPopupAboveCombo) {
        Area bottomShape = new Area(getPopupOutline(popupMenu, x, y, width, height, rounding, shadowInsets, isPopupAboveCombo));
        // The strip starts 6 pixels above the bottom shadow inset and is 8 tall; with height 100
        // and bottom inset 4 it covers y+90 to y+98.
        bottomShape.intersect(new Area(new Rectangle2D.Double(x, y + height - shadowInsets.bottom - 6, width, 8)));

        NetUtils.fillShapeInPopup(popupMenu, g, bottomShape);
    }


    private void paintShadow(Graphics2D g2d, int x, int y, int width, int height, int rounding, Insets shadowInsets, boolean isPopupAboveCombo) {
        final Color[] colors = (Color[])UIManager.get("PopupMenu.shadow");
        // The above-combo shadow is drawn with the below-combo insets into an offscreen image,
        // which is then mirrored so the shadow falls on the top edge.
        if(isPopupAboveCombo) {
            // Draw the shadow as for a popup below, then flip it vertically
            final BufferedImage image =
                ImageUtils.createCompatibleTranslucentImage(width, height);
            final Graphics2D imageGraphics = image.createGraphics();

            NetUtils.drawDropShadow(imageGraphics, colors,
                 new Insets(0, 4, 4, 4),
                 x, y, width, height,
                 rounding);

            imageGraphics.dispose();
            g2d.drawImage(ImageUtils.createFlippedImage(image), x, y, null);
        } else {
             NetUtils.drawDropShadow(g2d, colors,
                 shadowInsets,
                 x, y, width, height,
                 rounding);
        }
    }

    private void paintOutline(Graphics2D g2d, int x, int y, int width, int height, JPopupMenu popupMenu, int rounding, Insets shadowInsets, boolean isPopupAboveCombo) {
        g2d.setColor(NetTheme.getComponentOutlineColor());

        Shape shape = getPopupOutline(popupMenu, x, y, width, height, rounding, shadowInsets, isPopupAboveCombo);
        g2d.draw(shape);
    }

    private Shape getPopupOutline(JPopupMenu popupMenu, int x, int y, int width, int height, int rounding, Insets shadowInsets, boolean isPopupAboveCombo) {
        // A corner is kept sharp only when the popup exceeds the invoker's width by more than the
        // rounding radius, since only then does one corner meet the invoker's edge.
        boolean isPopupWiderThanInvoker = popupMenu.getWidth() > popupMenu.getInvoker().getWidth() + rounding;
        int innerX = x + shadowInsets.left;
        // With width 200 and left and right insets of 4 this gives 192; the shape is then widened
        // by 2 and shifted left by 1, spanning 194 pixels from x+3.
        int innerWidth = width - (shadowInsets.left + shadowInsets.right);
        int innerHeight = height - (shadowInsets.bottom + shadowInsets.top);

        if(isPopupWiderThanInvoker) {
            // Corner adjoining the invoker is left sharp
            int sharpCorner = isPopupAboveCombo ? 6 : 8;
            // Right alignment replaces the sharp-corner argument, and the above-combo flag chooses
            // between the two values in each case.
            if(myHorizontalAlignment == JLabel.RIGHT) {
                sharpCorner = isPopupAboveCombo ? 4 : 2;
            }
            return NetUtils.getRoundedRectWithSharpCorner(popupMenu, innerX - 1, y + shadowInsets.top,
                    innerWidth + 2, innerHeight, rounding, sharpCorner);
        }
        return NetUtils.getRoundedRect(popupMenu, innerX - 1, y + shadowInsets.top,
                innerWidth + 2, innerHeight, rounding, isPopupAboveCombo ? 5 : 1);
    }

    private void adjustInsets(Insets newInsets, JComponent jComp) {
        boolean isPopupAboveCombo = ClientPropertyUtil.booleanValue(jComp, "OrangeTouch.popupAboveCombo");
        // Swapping moves the larger, shadow-holding inset to the top, matching the flipped shadow
        // drawn in paintShadow.
        if (isPopupAboveCombo) {
            int oldTop = newInsets.top;
            newInsets.top = newInsets.bottom;
            newInsets.bottom = oldTop;
        }
    }
}
