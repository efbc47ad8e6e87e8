/*
 * Button UI that draws the text shifted left by the icon width and places the icon near the right
 * edge of the button. createUI hands out one shared instance, paintIcon picks the icon variant
 * that matches the button model state, and paintText underlines the mnemonic character.
 */
package com.nokia.em.bts.common.util.ui;

import com.jalsalor.laf.BaseButtonUI;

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
 * Mnemonic button UI implementation. This implementation paints the icon always
 * at the right-hand side of the button and shifts the text left by the icon
 * width.
 */
public final class MnemonicButtonUI extends BaseButtonUI {

    /**
     * The same object is returned for every component, so per-button data cannot be kept in fields
     * here.
     */
    private static MnemonicButtonUI instance = new MnemonicButtonUI();

    /**
     * Pixels left between the icon and the button's right edge.
     */
    private static int iconGap = 5;

    public static ComponentUI createUI(JComponent c) {
        return instance;
    }

    private MnemonicButtonUI() {};

    protected void paintText(Graphics g, JComponent c, Rectangle textRect, String text) {

        AbstractButton button = (AbstractButton)c;

        int iconWidth = 0;
        if (button.getIcon() != null) {
            iconWidth = button.getIcon().getIconWidth();
        }
        ButtonModel model = button.getModel();
        int index = button.getDisplayedMnemonicIndex();

        FontMetrics fm = g.getFontMetrics();
        // Example: textRect.x 30 with a 16-pixel icon draws the text at x 14.
        int textX = textRect.x - iconWidth;
        // The drawing call expects a baseline, so the font ascent is added to the rectangle's top.
        int textY = textRect.y + fm.getAscent();

        if (model.isEnabled()) {
            /* paint the text normally */
            g.setColor(button.getForeground());
            // An index outside the text draws the string with no underline.
            BasicGraphicsUtils.drawStringUnderlineCharAt(g, text, index, textX, textY);

        } else {
            /* paint the text disabled */
            g.setColor(getDisabledTextColor());
            BasicGraphicsUtils.drawStringUnderlineCharAt(g, text, index, textX, textY);
        }
    }

    protected void paintIcon(Graphics g, JComponent c, Rectangle iconRect) {

        AbstractButton b = (AbstractButton)c;
        ButtonModel model = b.getModel();
        Icon tmpIcon = null, icon = null;

        // Without a default icon, nothing is painted, even if pressed or rollover variants are
        // set.
        if ((icon = b.getIcon()) == null) { return; }

        // Precedence is disabled, then pressed and armed, then rollover, then selected; a null
        // variant falls back to the default icon.
        if (!model.isEnabled()) {
            // disabled icon
            if (model.isSelected()) {
                tmpIcon = b.getDisabledSelectedIcon();
            } else {
                tmpIcon = b.getDisabledIcon();
            }

        } else if (model.isPressed() && model.isArmed()) {
            // pressed icon
            tmpIcon = b.getPressedIcon();
            // The shift offset is cleared only when a pressed icon replaces the default.
            if (tmpIcon != null) {
                // revert back to 0 offset
                clearTextShiftOffset();
            }
        } else if (b.isRolloverEnabled() && model.isRollover()) {
            // rollover icon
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

        final Dimension size = b.getSize();

        int locationY = iconRect.y;
        // X is taken from the right edge, not iconRect.x: a 100-wide button with a 16-wide icon
        // paints at 100 - 16 - 5 = 79.
        int locationX = size.width - iconRect.width - iconGap;

        // A pressed, armed button moves the icon right and down by the text shift offset.
        if (model.isPressed() && model.isArmed()) {
            icon.paintIcon(b, g, locationX + getTextShiftOffset(), locationY + getTextShiftOffset());

        } else {
            icon.paintIcon(b, g, locationX, locationY);
        }
    }
}
