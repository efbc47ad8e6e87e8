/*
 * Mouse listener that ends a selection on release when a boolean panel option is on and the panel
 * is selecting. It clears panel.selection and the selecting flag, then repaints so the rectangle
 * is no longer drawn.
 */
package com.nokia.widgets.chart.impl;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class ReleaseHandler extends MouseAdapter {
    private static final String key = decode("");
    final ChartPanel panel;

    ReleaseHandler(ChartPanel panel) {
        this.panel = panel;
    }

    @Override
    public void mouseReleased(MouseEvent e) {
        // The option must be a non-null Boolean, and the selecting check runs only when it is
        // true.
        if ((Boolean) panel.options.getValue(key) && panel.selecting) {
            // DragHandler reads this field's origin while dragging, so a selection must be set
            // again before the next drag update.
            panel.selection = null;
            panel.selecting = false;
            panel.repaint();
        }
    }

    // Strings are stored XOR-masked with a five-value key
    private static String decode(String s) {
        char[] val = s.toCharArray();
        for(int i = 0; i < val.length; i++) {
            switch(i % 5) {
                case 0:
                    val[i] ^= 15;
                    break;
                case 1:
                    val[i] ^= 90;
                    break;
                case 2:
                    val[i] ^= 20;
                    break;
                case 3:
                    val[i] ^= 20;
                    break;
                default:
                    val[i] ^= 9;
            }
        }
        return new String(val).intern();
    }
}
