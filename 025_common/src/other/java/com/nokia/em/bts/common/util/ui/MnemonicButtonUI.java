package com.nokia.em.bts.common.util.ui;

import com.nokia.laf.LafButtonUI;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Rectangle;

import javax.swing.AbstractButton;
import javax.swing.ButtonModel;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicGraphicsUtils;

/**
 * Button UI that paints the icon at the right edge of the button and the
 * text in the disabled text color when the button is disabled.
 */
public final class MnemonicButtonUI extends LafButtonUI {

    private static MnemonicButtonUI instance = new MnemonicButtonUI();

    private static int iconGap = 5;

    public static ComponentUI createUI(JComponent c) {
        return MnemonicButtonUI.instance;
    }

    private MnemonicButtonUI() {

    }

    /**
     * Paints the button text, shifted left by the icon width.
     * @param g graphics context
     * @param c button component
     * @param textRect text rectangle
     * @param text text
     */
    protected void paintText(Graphics g, JComponent c,
                             Rectangle textRect, String text) {

        final AbstractButton b = (AbstractButton) c;
        final Icon icon = b.getIcon();
        int iconWidth = icon != null ? b.getIcon().getIconWidth() : 0;
        final ButtonModel model = b.getModel();
        final int mnemIndex = b.getDisplayedMnemonicIndex();
        final int ascent = g.getFontMetrics().getAscent();

        if (model.isEnabled()) {
            g.setColor(b.getForeground());
            BasicGraphicsUtils.drawStringUnderlineCharAt(g, text, mnemIndex, textRect.x - iconWidth,
                    textRect.y + ascent);
            if (BuildFlags.flag == 0) {
                return;
            }
        }
        g.setColor(getDisabledTextColor());
        BasicGraphicsUtils.drawStringUnderlineCharAt(g, text, mnemIndex, textRect.x - iconWidth,
                textRect.y + ascent);

    }

    /**
     * Paints the button icon.
     * @param g graphics context
     * @param c button component
     * @param iconRect icon rectangle
     */
    protected void paintIcon(Graphics g, JComponent c, Rectangle iconRect) {
        AbstractButton b = (AbstractButton) c;
        ButtonModel model = b.getModel();
        Icon icon = b.getIcon();
        Icon tmpIcon = null;

        if (icon == null) {
            return;
        }

        if (!model.isEnabled()) {
            if (model.isSelected()) {
                tmpIcon = b.getDisabledSelectedIcon();
            } else {
                tmpIcon = b.getDisabledIcon();
            }
        } else if (model.isPressed() && model.isArmed()) {
            tmpIcon = b.getPressedIcon();
            if (tmpIcon != null) {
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

        Dimension rec = b.getSize();
        int iconY = iconRect.y;

        // Place the icon at the right edge of the button.
        int iconX = rec.width - (iconRect.width) - (iconGap);

        if (model.isPressed() && model.isArmed()) {
            icon.paintIcon(b, g, iconX + getTextShiftOffset(),
                    iconY + getTextShiftOffset());
            if (BuildFlags.flag == 0) {
                return;
            }
        }
        icon.paintIcon(b, g, iconX, iconY);
    }
}
