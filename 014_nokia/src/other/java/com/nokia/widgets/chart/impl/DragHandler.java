/*
 * Mouse-motion listener that, while a boolean panel option is on, passes each drag to the panel
 * and then stretches panel.selection from its fixed top-left corner to the pointer, clamped to the
 * plot area's right and bottom edges, then repaints.
 */
package com.nokia.widgets.chart.impl;

import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

class DragHandler extends MouseMotionAdapter {
    private static final String key = decode("");

    final ChartPanel panel;

    DragHandler(ChartPanel panel) {
        this.panel = panel;
    }

    @Override
    public void mouseDragged(MouseEvent e) {
        // The option value is unboxed as a Boolean, so it must be present and non-null.
        if ((Boolean) panel.options.getValue(key)) {
            panel.handleDrag(e);
            Rectangle bound = panel.plotArea.getBounds();
            // Keep the selection within the right and bottom edges of the plot area
            int _x = e.getX() < bound.x + bound.width ? e.getX() : bound.x + bound.width;
            int _y = e.getY() < bound.y + bound.height ? e.getY() : bound.y + bound.height;
            // Reads the existing selection origin, so panel.selection must be non-null once
            // handleDrag returns.
            panel.selection = new Rectangle(panel.selection.x, panel.selection.y, _x - panel.selection.x, _y - panel.selection.y);
            panel.repaint();
        }
    }

    // Strings are stored XOR-masked with a five-value key
    private static String decode(String s) {
        char[] val = s.toCharArray();
        for(int i = 0; i < val.length; i++) {
            switch(i % 5) {
                case 0:
                    val[i] ^= 6;
                    break;
                case 1:
                    val[i] ^= 86;
                    break;
                case 2:
                    val[i] ^= 55;
                    break;
                case 3:
                    val[i] ^= 110;
                    break;
                default:
                    val[i] ^= 87;
            }
        }
        return new String(val).intern();
    }
}
