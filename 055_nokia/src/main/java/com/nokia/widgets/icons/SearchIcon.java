package com.nokia.widgets.icons;

import java.awt.BasicStroke;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

import javax.swing.Icon;

/**
 * A magnifying glass, 16x16, in the control text colour.
 */
public class SearchIcon implements Icon {

    /**
     * A ring 8 across at (2, 2). The handle runs from the corner of its bounding box at (10, 10)
     * to (14, 14), inside the 16 square.
     */
    public void paintIcon(Component c, Graphics g, int x, int y) {
        Graphics2D g2 = (Graphics2D) g.create();
        try {
            g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
            g2.setColor(IconFactory.foreground());
            g2.setStroke(new BasicStroke(1.5f));
            g2.drawOval(x + 2, y + 2, 8, 8);
            // Round caps and joins, so the ends of the thicker handle are not cut square.
            g2.setStroke(new BasicStroke(2.5f, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
            g2.drawLine(x + 10, y + 10, x + 14, y + 14);
        } finally {
            g2.dispose();
        }
    }

    public int getIconWidth() {
        return 16;
    }

    public int getIconHeight() {
        return 16;
    }
}
