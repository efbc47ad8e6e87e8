package com.nokia.em.arieltrs.gui.widgets;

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

/**
 * Button UI that paints the icon at the right edge of the button. Extends <code>NetButtonUI</code>.
 * 
 */
public class ComboBoxButtonUI extends NetButtonUI {

    /**
     * One stateless instance is shared by every button, so per-button state must not be kept in
     * fields.
     */
    private static ComboBoxButtonUI comboBoxButtonUI = new ComboBoxButtonUI();

    private static int myMarginValue = 5;

    /**
     * Returns the shared UI instance.
     * 
     * @param c The component associated to the way of painting.
     * @return The comboBoxButtonUI object.
     */
    public static ComponentUI createUI(JComponent c) {
        return comboBoxButtonUI;
    }

    /**
     * Private constructor that shouldn't be used (static factory should be used).
     */
    private ComboBoxButtonUI() {
        super();
    }

    /**
     * Draws the button text.
     * 
     * @param g a <code>Graphics</code> object.
     * @param c the component for this <code>UI</code>.
     * @param textRect <code>Rectangle</code> containing <code>Text</code> area.
     * @param text String to paint.
     */
    protected void paintText(Graphics g, JComponent c, Rectangle textRect, String text) {
        final AbstractButton b = (AbstractButton) c;

        // ICON
        int iconw = 0;
        if (b.getIcon() != null) iconw = b.getIcon().getIconWidth();

        final ButtonModel model = b.getModel();
        final int mnemIndex = b.getDisplayedMnemonicIndex();
        final FontMetrics fm = g.getFontMetrics();
        // The text is shifted left by the icon width because the icon is painted at the right
        // edge; e.g. a 16-pixel icon moves the text 16 pixels left.
        final int textPostX = textRect.x - iconw;
        final int textPostY = textRect.y + fm.getAscent();

        if (model.isEnabled()) {

            // Enable state
            g.setColor(b.getForeground());
            BasicGraphicsUtils.drawStringUnderlineCharAt(g, text, mnemIndex, textPostX, textPostY);
        }
        else {
            // Disabled state
            g.setColor(getDisabledTextColor());
            BasicGraphicsUtils.drawStringUnderlineCharAt(g, text, mnemIndex, textPostX, textPostY);
        }
    }

    /**
     * Draws the icon without any text.
     * 
     * @param g a <code>Graphics</code> object.
     * @param c the component for this <code>UI</code>.
     * @param iconRect <code>Rectangle</code> containing the icon area.
     */
    protected void paintIcon(final Graphics g, final JComponent c, final Rectangle iconRect) {

        final AbstractButton b = (AbstractButton) c;
        final ButtonModel model = b.getModel();

        Icon icon = b.getIcon();
        Icon stateIcon = null;

        if (icon == null) {
            return;
        }

        // Select image to show
        if (!model.isEnabled()) {
            // Not enabled
            stateIcon = model.isSelected() ? b.getDisabledSelectedIcon() : b.getDisabledIcon();
        }
        else if (model.isPressed() && model.isArmed()) {
            stateIcon = b.getPressedIcon();
            if (stateIcon != null) {
                // A pressed icon is shown, so the label is not shifted
                clearTextShiftOffset();
            }
        }
        else if (b.isRolloverEnabled() && model.isRollover()) {
            stateIcon = model.isSelected() ? b.getRolloverSelectedIcon() : b.getRolloverIcon();
        }
        else if (model.isSelected()) {
            stateIcon = b.getSelectedIcon();
        }

        if (stateIcon != null) {
            icon = stateIcon;
        }

        Dimension dim = b.getSize();

        int positionY = iconRect.y;
        // draw icon to the right
        int positionX = dim.width - iconRect.width - myMarginValue;

        // If we have a selection, then draw a depressed button.
        if (model.isPressed() && model.isArmed()) {
            // The pressed look is a diagonal offset by the text shift amount, which is zero if it
            // was cleared above.
            icon.paintIcon(b, g, positionX + this.getTextShiftOffset(), positionY + this.getTextShiftOffset());
        }
        else {
            icon.paintIcon(b, g, positionX, positionY);
        }
    }
}
