/*
 * One paint delegate is shared by every TriStateCheckBox, because createUI always returns the same
 * instance, so it keeps no per-component state. For a pending box it chooses the icon by priority:
 * disabled, then pressed and armed (focused or not), then rollover, then focused, then plain, and
 * it falls back to the button's normal icon. Boxes that are not pending use the inherited
 * painting.
 */
package com.jalsalor.widgets.tristatecheckbox;

import com.jalsalor.laf.PrefixedUI;

import java.awt.Graphics;
import java.awt.Rectangle;

import javax.swing.AbstractButton;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.plaf.ComponentUI;

public class TriStateCheckBoxUI extends PrefixedUI {

    private static final TriStateCheckBoxUI instance = new TriStateCheckBoxUI();

    public static ComponentUI createUI(JComponent component) {
        return instance;
    }

    @Override
    protected void paintIcon(Graphics g, AbstractButton b, Rectangle iconRect) {
        TriStateCheckBoxModel model = (TriStateCheckBoxModel) b.getModel();
        TriStateCheckBox checkBox = null;
        Icon icon = null;
        if (model.isPending()) {
            // The cast happens only in the pending branch; the model cast above already assumes
            // the component is a TriStateCheckBox.
            checkBox = (TriStateCheckBox) b;
            if (!model.isEnabled()) {
                icon = checkBox.getDisabledPendingIcon();
            } else if (model.isPressed() && model.isArmed()) {
                if (checkBox.hasFocus()) {
                    icon = checkBox.getPressedFocusedIcon();
                } else {
                    icon = checkBox.getPressedPendingIcon();
                }
            } else if (b.isRolloverEnabled() && model.isRollover()) {
                icon = checkBox.getRolloverPendingIcon();
            } else if (checkBox.hasFocus()) {
                icon = checkBox.getFocusedIcon();
            } else {
                icon = checkBox.getPendingIcon();
            }

            // If both the pending icon and the normal icon are null, nothing is painted for the
            // icon.
            if (icon == null) {
                icon = checkBox.getIcon();
            }

            if (icon != null) {
                // Inside a table the icon is shifted by one pixel.
                int offset = b.getParent() instanceof JTable ? 1 : 0;
                icon.paintIcon(b, g, iconRect.x + offset, iconRect.y + offset);
            }
        } else {
            super.paintIcon(g, b, iconRect);
        }
    }
}
