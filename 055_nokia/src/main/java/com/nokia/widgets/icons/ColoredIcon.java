package com.nokia.widgets.icons;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;

/**
 * An icon of a fixed size that shows a colour swatch, or another icon centred in it. The inset
 * is the gap kept free on every side.
 */
public class ColoredIcon implements Icon {

    private final int width;
    private final int height;
    private final Color color;
    private final Icon icon;
    private final int inset;

    public ColoredIcon(int width, int height, Color color, int inset) {
        this(width, height, color, null, inset);
    }

    public ColoredIcon(int width, int height, Icon icon, int inset) {
        this(width, height, null, icon, inset);
    }

    private ColoredIcon(int width, int height, Color color, Icon icon, int inset) {
        this.width = width;
        this.height = height;
        this.color = color;
        this.icon = icon;
        this.inset = inset;
    }

    public void paintIcon(Component c, Graphics g, int x, int y) {
        if (icon != null) {
            icon.paintIcon(c, g, x + (width - icon.getIconWidth()) / 2, y + (height - icon.getIconHeight()) / 2);
        } else if (color != null) {
            Color old = g.getColor();
            g.setColor(color);
            g.fillRect(x + inset, y + inset, width - 2 * inset, height - 2 * inset);
            g.setColor(color.darker());
            g.drawRect(x + inset, y + inset, width - 2 * inset - 1, height - 2 * inset - 1);
            g.setColor(old);
        }
    }

    public int getIconWidth() {
        return width;
    }

    public int getIconHeight() {
        return height;
    }
}
