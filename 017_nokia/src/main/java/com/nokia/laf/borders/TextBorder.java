package com.nokia.laf.borders;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.border.AbstractBorder;
import javax.swing.plaf.UIResource;

import com.nokia.laf.LafDefaults;

/**
 * The frame of a text component: the border colour, the focus colour while it has the focus, the disabled colour while it is disabled.
 */
public class TextBorder extends AbstractBorder implements UIResource {

    public Insets getBorderInsets(Component c, Insets insets) {
        // Three pixels at the sides and two at top and bottom keep the text off the one-pixel
        // frame.
        insets.set(2, 3, 2, 3);
        return insets;
    }

    public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
        // Disabled is checked first, so a disabled component never shows the focus colour, even
        // while it holds the focus.
        Color color = !c.isEnabled() ? LafDefaults.getDisabledColor() : c.hasFocus() ? LafDefaults.focusColor : LafDefaults.getBorderColor();
        g.setColor(color);
        g.drawRect(x, y, width - 1, height - 1);
    }
}
