package com.nokia.laf.borders;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.KeyboardFocusManager;

import javax.swing.SwingUtilities;
import javax.swing.border.AbstractBorder;
import javax.swing.plaf.UIResource;

import com.nokia.laf.LafDefaults;

/**
 * The rounded frame of a combo box: the border colour, or the focus colour while the combo box or its editor has the focus.
 */
public class ComboBorder extends AbstractBorder implements UIResource {

    public Insets getBorderInsets(Component c, Insets insets) {
        insets.set(2, 2, 2, 2);
        return insets;
    }

    public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
        // The focus owner is checked rather than c.hasFocus(), because an editable combo box's
        // editor holds the focus, not the combo box.
        Component owner = KeyboardFocusManager.getCurrentKeyboardFocusManager().getFocusOwner();
        boolean focused = owner != null && (owner == c || SwingUtilities.isDescendingFrom(owner, c));
        // Disabled is checked first, so a disabled combo box never shows the focus colour.
        Color color = !c.isEnabled() ? LafDefaults.getDisabledColor() : focused ? LafDefaults.focusColor : LafDefaults.getBorderColor();
        g.setColor(color);
        int arc = LafDefaults.getArcSize();
        // width - 1 and height - 1 keep the right and bottom strokes inside the component.
        g.drawRoundRect(x, y, width - 1, height - 1, arc, arc);
    }
}
