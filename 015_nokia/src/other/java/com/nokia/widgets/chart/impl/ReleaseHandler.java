/*
 * A mouse listener that, while its option in the graph is enabled, ends an active selection when
 * the mouse button is released. It clears the graph's selection rectangle and selecting flag and
 * repaints, working on state that ChartGraph and DragHandler also read and change.
 */
package com.nokia.widgets.chart.impl;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class ReleaseHandler extends MouseAdapter {

    // Stored XOR-masked and unmasked on class load.
    private static final String RELEASE_KEY = decode("");
    final ChartGraph graph;

    ReleaseHandler(ChartGraph graph) {

        this.graph = graph;
    }

    @Override
    public void mouseReleased(MouseEvent evt) {
        // The option must hold a Boolean; a missing entry unboxes null and throws
        // NullPointerException.
        if (!((Boolean) graph.options.get(RELEASE_KEY))) {
            return;
        }
        // Only acts while a selection is in progress, so a release with no selection triggers no
        // repaint.
        if (graph.selecting) {
            graph.selection = null;
            graph.selecting = false;
            graph.repaint();
        }
    }

    private static String decode(String text) {
        char[] chars = text.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 5) {
                case 0:
                    mask = 33;
                    break;
                case 1:
                    mask = 84;
                    break;
                case 2:
                    mask = 90;
                    break;
                case 3:
                    mask = 75;
                    break;
                default:
                    mask = 112;
                    break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        return new String(chars).intern();
    }
}
