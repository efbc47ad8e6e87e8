/*
 * A single shared button UI that draws the label text shifted left by the icon's width and paints
 * the icon against the button's right edge, inset by a fixed margin. paintIcon picks an icon for
 * the model state (disabled, pressed, rollover, selected) or keeps the default icon, and adds the
 * text shift offset only while the button is both pressed and armed.
 */
package com.nokia.em.bts.common.util.ui;

import com.jalsalor.laf.NetButtonUI;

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

public class ComboBoxButtonUI extends NetButtonUI
{
    /**
     * createUI returns this one instance for every component, and the private constructor prevents
     * others, so per-button data must come from the component passed in.
     */
    private static ComboBoxButtonUI comboBoxButtonUI = new ComboBoxButtonUI();
    /**
     * Pixels between the icon and the button's right edge; e.g. width 120 and icon width 16 give x
     * = 120 - 16 - 5 = 99.
     */
    private static int myMarginValue = 5;

    public static ComponentUI createUI(JComponent c)
    {
        return comboBoxButtonUI;
    }

    private ComboBoxButtonUI()
    {
    }

    protected void paintText(Graphics g, JComponent c, Rectangle textRect, String text)
    {
        AbstractButton b = (AbstractButton) c;

        // Offset text width by icon width.
        Icon imageIcon = b.getIcon();
        int offset = 0;
        // With no icon the offset stays 0 and text starts at textRect.x; with a 16-pixel icon and
        // textRect.x 24 it starts at 8.
        if (imageIcon != null)
        {
            offset = b.getIcon().getIconWidth();

        }

        ButtonModel model = b.getModel();
        int mnemonicIndex = b.getDisplayedMnemonicIndex();

        FontMetrics fm = g.getFontMetrics();
        int ascent = fm.getAscent();

        if (model.isEnabled())
        {
            // *** paint the text normally
            g.setColor(b.getForeground());
            // drawStringUnderlineCharAt takes a baseline y, hence textRect.y plus the font ascent.
            BasicGraphicsUtils.drawStringUnderlineCharAt(g, text, mnemonicIndex, textRect.x
                    - offset, textRect.y + ascent);
        }
        else
        {
            // *** paint the text disabled
            g.setColor(getDisabledTextColor());
            BasicGraphicsUtils.drawStringUnderlineCharAt(g, text, mnemonicIndex, textRect.x
                    - offset, textRect.y + ascent);
        }

    }

    protected void paintIcon(Graphics g, JComponent c, Rectangle iconRect)
    {
        AbstractButton b = (AbstractButton) c;
        ButtonModel model = b.getModel();
        Icon icon = b.getIcon();
        Icon tmpIcon = null;

        if (icon == null)
        {
            return;
        }

        // The disabled check comes first, so a disabled button never shows its pressed or rollover
        // icon.
        if (!model.isEnabled())
        {
            if (model.isSelected())
            {
                tmpIcon = b.getDisabledSelectedIcon();
            }
            else
            {
                tmpIcon = b.getDisabledIcon();
            }
        }
        else if (model.isPressed() && model.isArmed())
        {
            tmpIcon = b.getPressedIcon();
            // The shift is cleared only when a pressed icon exists, so that icon is painted
            // without the pressed offset.
            if (tmpIcon != null)
            {
                // revert back to 0 offset
                clearTextShiftOffset();
            }
        }
        else if (b.isRolloverEnabled() && model.isRollover())
        {
            if (model.isSelected())
            {
                tmpIcon = b.getRolloverSelectedIcon();
            }
            else
            {
                tmpIcon = b.getRolloverIcon();
            }
        }
        else if (model.isSelected())
        {
            tmpIcon = b.getSelectedIcon();
        }

        // With no icon for the state, the button's default icon is painted.
        if (tmpIcon != null)
        {
            icon = tmpIcon;
        }

        Dimension size = b.getSize();

        // the icon is painted at the right edge of the button
        if (model.isPressed() && model.isArmed())
        {
            icon.paintIcon(c, g, size.width - iconRect.width - myMarginValue + getTextShiftOffset(), iconRect.y + getTextShiftOffset());
        }
        else
        {
            icon.paintIcon(c, g, size.width - iconRect.width - myMarginValue, iconRect.y);
        }
    }
}
