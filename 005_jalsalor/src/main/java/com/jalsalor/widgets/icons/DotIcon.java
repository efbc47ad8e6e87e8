package com.jalsalor.widgets.icons;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.RenderingHints;

import javax.swing.Icon;

/**
 * A small round dot, or icons composed into one: a single icon centred in a fixed area, or two
 * icons side by side with gaps and insets around them.
 */
public class DotIcon implements Icon {
    /**
     * The side of the default dot in pixels.
     */
    private static final int DOT_SIZE = 6;

    private final Icon first;
    private final Icon second;
    private final int width;
    private final int height;
    private int horizontalGap;
    private int verticalGap;
    private Insets insets = new Insets(0, 0, 0, 0);

    /** A dot painted in the component's foreground. */
    public DotIcon() {
        // With no icon, a filled oval of the full width and height is painted.
        this(DOT_SIZE, DOT_SIZE, null);
    }

    /** The icon centred in an area of the given size. */
    public DotIcon(int width, int height, Icon icon) {
        this.first = icon;
        this.second = null;
        this.width = width;
        this.height = height;
    }

    /** The two icons side by side. */
    public DotIcon(Icon first, Icon second) {
        this.first = first;
        this.second = second;
        // Not read in this mode; both sizes are computed from the two icons, gaps and insets.
        this.width = -1;
        this.height = -1;
    }

    public void setHorizontalGap(int gap) {
        horizontalGap = gap;
    }

    public void setVerticalGap(int gap) {
        verticalGap = gap;
    }

    public void setInsets(Insets insets) {
        this.insets = insets;
    }

    public int getIconWidth() {
        if (second == null) {
            return width;
        }
        // With insets of 2 each side, icons of 16 and 8 and a gap of 4, the width is 2 + 16 + 4 +
        // 8 + 2 = 32.
        return insets.left + first.getIconWidth() + horizontalGap + second.getIconWidth() + insets.right;
    }

    public int getIconHeight() {
        if (second == null) {
            return height;
        }
        // The vertical gap is counted twice, once above and once below.
        return insets.top + Math.max(first.getIconHeight(), second.getIconHeight()) + 2 * verticalGap
                + insets.bottom;
    }

    public void paintIcon(Component c, Graphics g, int x, int y) {
        if (second != null) {
            // Each icon is centred on its own within the whole height.
            int h = getIconHeight();
            int x1 = x + insets.left;
            first.paintIcon(c, g, x1, y + (h - first.getIconHeight()) / 2);
            second.paintIcon(c, g, x1 + first.getIconWidth() + horizontalGap,
                    y + (h - second.getIconHeight()) / 2);
        } else if (first != null) {
            first.paintIcon(c, g, x + (width - first.getIconWidth()) / 2,
                    y + (height - first.getIconHeight()) / 2);
        } else {
            Graphics2D g2 = (Graphics2D) g.create();
            g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
            // Without a component the dot is black.
            g2.setColor(c != null ? c.getForeground() : java.awt.Color.BLACK);
            g2.fillOval(x, y, width, height);
            g2.dispose();
        }
    }
}
