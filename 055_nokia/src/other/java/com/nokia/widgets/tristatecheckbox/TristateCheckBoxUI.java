package com.nokia.widgets.tristatecheckbox;

import com.nokia.laf.NetCheckBoxUI;

import java.awt.Graphics;
import java.awt.Rectangle;

import javax.swing.AbstractButton;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.plaf.ComponentUI;

/**
 * The UI delegate for TristateCheckBox.
 */
public class TristateCheckBoxUI extends NetCheckBoxUI {
    /** Singleton instance for TristateCheckBoxUI. */
    private final static TristateCheckBoxUI theCheckBoxUI = new TristateCheckBoxUI();

    /**
     * Creates the UI delegate for the given component.
     * @param c the tristatecheckbox which will use this UI
     * @return the UI object
     */
    public static ComponentUI createUI(JComponent c) {
        // One shared delegate serves every tristate checkbox, so it must hold no per-component
        // state.
        return theCheckBoxUI;
    }

    /**
     * Paints the tristatecheckbox icon; ie. the icon which corresponds to the current toggle state, depending on whether
     * the state is "on, "off" or "pending".
     * @param g The {@link Graphics}
     * @param b The {@link AbstractButton}
     * @param iconRect The rectangle to paint the icon
     */
    protected void paintIcon(Graphics g, AbstractButton b, Rectangle iconRect) {

        // Get the button model
        TristateButtonModel model = (TristateButtonModel) b.getModel();

        // Only the pending state is painted here; on and off go to the superclass.
        Icon altIcon = null;

        if (model.isPending()) {
            TristateCheckBox button = (TristateCheckBox) b;
            // Choose the "pending" icon matching the model state; fall back to the default icon if none is set.
            if (!model.isEnabled()) {
                altIcon = button.getDisabledPendingIcon();
            } else if (model.isPressed() && model.isArmed()) {
                if (button.hasFocus()) {
                    altIcon = button.getFocusedPressedPendingIcon();
                } else {
                    altIcon = button.getPressedPendingIcon();
                }
            } else if (b.isRolloverEnabled() && model.isRollover()) {
                altIcon = button.getRolloverPendingIcon();
            } else if (button.hasFocus()) {
                altIcon = button.getFocusedPendingIcon();
            } else {
                altIcon = button.getPendingIcon();
            }

            // If the icon for this state is unset, the plain button icon is used; if that is null
            // too, nothing is painted.
            if (altIcon == null) {
                altIcon = button.getIcon();
            }

            if (altIcon != null) {
                // Inside a table, the icon shifts by one pixel right and down.
                int offset = (b.getParent() instanceof JTable) ? 1 : 0;
                altIcon.paintIcon(b, g, iconRect.x + offset, iconRect.y + offset);
            }
        } else {
            // Leave the rest to the superclass
            super.paintIcon(g, b, iconRect);
        }
    }

}
