/*
 * Swing button UI that draws the label text moved left by the icon's width and draws the icon
 * against the button's right edge. The base button painter calls the paintText and paintIcon
 * overrides, and both read the same button icon. This keeps the text shift and the icon placement
 * in step. createUI hands every button the same shared instance.
 */
package com.nokia.em.bts.common.util.ui;

import com.nokia.laf.LafButtonUI;

import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Rectangle;

import javax.swing.AbstractButton;
import javax.swing.ButtonModel;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicGraphicsUtils;

/**
 * Button UI that paints the text shifted left by the icon width and paints the icon
 * right-justified inside the button.
 */
public final class IconTextButtonUI extends LafButtonUI {
	private static IconTextButtonUI INSTANCE = new IconTextButtonUI();
	/**
	 * Pixels left between the icon and the button's right edge; it is static, so it applies to
	 * every button using this UI.
	 */
	private static int iconGap = 5;     // default

    /** returns a common instance of this UI class
     */
    public static ComponentUI createUI(final JComponent c) {
        return INSTANCE;
    }

    /** private constructor
     */
    private IconTextButtonUI() {}

    /** modified method to paint text
     */
    protected void paintText(final Graphics g, final JComponent c, final Rectangle textRect, final String text) {
        final AbstractButton b = ((AbstractButton) c);
        Icon icon = b.getIcon();
        int iconWidth = 0;

        // With no icon the width stays 0 and the text is drawn exactly where the base layout
        // placed it.
        if (icon != null)
            iconWidth = b.getIcon().getIconWidth();

        final ButtonModel model = b.getModel();
        final int mnemIndex = b.getDisplayedMnemonicIndex();
        final FontMetrics fontMetrics = g.getFontMetrics();
        // drawStringUnderlineCharAt expects a baseline y, so the font ascent is added to the text
        // rectangle's top.
        final int adjustment = fontMetrics.getAscent();

        /* Draw the Text */
        if (model.isEnabled()) {
            /** paint the text normally
             */
            g.setColor(b.getForeground());
            // For example, a text rect at x=30 with a 16-pixel icon draws the text from x=14,
            // using the space the layout reserved for the icon on the left.
            BasicGraphicsUtils.drawStringUnderlineCharAt(g, text, mnemIndex, textRect.x - iconWidth, textRect.y + adjustment);
        } else {
            /** paint the text disabled
             */
            g.setColor(getDisabledTextColor());
            BasicGraphicsUtils.drawStringUnderlineCharAt(g, text, mnemIndex, textRect.x - iconWidth, textRect.y + adjustment);
        }
    }

    /** modified method to paint icon
     */
    protected void paintIcon(final Graphics g, final JComponent c, final Rectangle iconRect) {
        final AbstractButton b = (AbstractButton) c;
        final ButtonModel model = b.getModel();
        Icon icon = b.getIcon();
        Icon tmpIcon = null;

        if (icon == null) {
            return;
        }

        // Chooses a state-specific icon variant; when that variant is unset, the default icon is
        // kept below.
        if (!model.isEnabled()) {
            if (model.isSelected()) {
                tmpIcon = b.getDisabledSelectedIcon();
            } else {
                tmpIcon = b.getDisabledIcon();
            }
        } else if (model.isPressed() && model.isArmed()) {
            tmpIcon = b.getPressedIcon();
            if (tmpIcon != null) {
                // revert back to 0 offset
                clearTextShiftOffset();
            }
        } else if (b.isRolloverEnabled() && model.isRollover()) {
            if (model.isSelected()) {
                tmpIcon = b.getRolloverSelectedIcon();
            } else {
                tmpIcon = b.getRolloverIcon();
            }
        } else if (model.isSelected()) {
            tmpIcon = b.getSelectedIcon();
        }

        if (tmpIcon != null) {
            icon = tmpIcon;
        }

        /** 
         * Right-justify the icon inside the button.
         */
        final Dimension size = b.getSize();
        final int y = iconRect.y;
        // iconRect.x is ignored: a 100-pixel-wide button with a 16-pixel icon rect gives x = 100 -
        // 16 - 5 = 79, while y keeps the layout's value.
        final int x = size.width - iconRect.width - iconGap;

        // While pressed and armed, the icon moves down and right by the text shift offset, which
        // is zero if it was cleared above.
        if (model.isPressed() && model.isArmed()) {
            icon.paintIcon(c, g, x + getTextShiftOffset(), y + getTextShiftOffset());
        } else {
            icon.paintIcon(c, g, x, y);
        }
    }
}
