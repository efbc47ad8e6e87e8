/*
 * Paints buttons with the icon placed against the right side and the mnemonic character underlined
 * in the label. One shared instance serves every button, so it keeps no per-button state.
 * paintText shifts the label left by the icon's width, and paintIcon picks the icon for the
 * button's current state and places it using the button width.
 */
package com.nokia.em.bts.common.util.ui;

import com.nokia.laf.NokiaButtonUI;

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

public final class MnemonicButtonUI extends NokiaButtonUI {

    /**
     * createUI returns this same instance for every component.
     */
    private static MnemonicButtonUI INSTANCE = new MnemonicButtonUI();
    /**
     * Pixels subtracted when placing the icon: for a button 100 wide with a text rectangle 40
     * wide, the icon's left edge is at x 55.
     */
    private static int iconGap = 5;

    public static ComponentUI createUI(final JComponent c) {
        return INSTANCE;
    }

    private MnemonicButtonUI() {
        super();
    }

    /**
     * The text is drawn at r.x minus the icon width, so with r.x 30 and a 16-pixel icon it starts
     * at x 14, with its baseline at r.y plus the font ascent. A negative mnemonic index draws no
     * underline.
     */
    protected void paintText(final Graphics g, final JComponent c, final Rectangle r, final String s) {
        final AbstractButton b = (AbstractButton) c;
        Icon i = b.getIcon();
        int iconWidth = 0;
        if (i != null) {
            iconWidth = b.getIcon().getIconWidth();
        }
        final ButtonModel model = b.getModel();
        final int mon = b.getDisplayedMnemonicIndex();
        final FontMetrics fm = g.getFontMetrics();
        final int ascent = fm.getAscent();
        if (model.isEnabled()) {
            g.setColor(b.getForeground());
            BasicGraphicsUtils.drawStringUnderlineCharAt(g, s, mon, r.x - iconWidth, r.y + ascent);
        } else {
            g.setColor(getDisabledTextColor());
            BasicGraphicsUtils.drawStringUnderlineCharAt(g, s, mon, r.x - iconWidth, r.y + ascent);
        }
    }

    protected void paintIcon(final Graphics g, final JComponent c, final Rectangle textRect) {
        final AbstractButton b = (AbstractButton) c;
        final ButtonModel model = b.getModel();

        Icon icon = b.getIcon();
        Icon tmpIcon = null;
        if (icon == null) {
            return;
        }

        // Precedence is disabled, then pressed and armed, then rollover, then selected; when the
        // chosen variant is null the default icon is kept, so a disabled button with no disabled
        // icon shows its normal icon.
        if (!model.isEnabled()) {
            if (model.isSelected()) {
                tmpIcon = b.getDisabledSelectedIcon();
            } else {
                tmpIcon = b.getDisabledIcon();
            }
        } else if (model.isPressed() && model.isArmed()) {
            tmpIcon = b.getPressedIcon();
            // Zeroing the shift offset means the later pressed-state shift adds nothing, so a
            // pressed icon is drawn in place; without one the default icon is nudged by the
            // offset.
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

        final Dimension dim = b.getSize();
        // The icon's top lines up with the top of the text rectangle.
        final int y = textRect.y;
        final int x = dim.width - textRect.width - iconGap;

        if (model.isPressed() && model.isArmed()) {
            icon.paintIcon(c, g, x + getTextShiftOffset(),
                    y + getTextShiftOffset());
        } else {
            icon.paintIcon(c, g, x, y);
        }
    }
}
