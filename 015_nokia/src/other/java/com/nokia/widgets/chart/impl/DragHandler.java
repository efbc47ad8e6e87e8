/*
 * A mouse-motion listener that, while its option in the graph is enabled, extends the graph's
 * selection rectangle on each drag event. Each drag snaps to the data first, clamps the pointer to
 * the plot area's right and bottom edges, resizes the selection from its existing corner and
 * repaints. It reads and replaces state held in ChartGraph.
 */
package com.nokia.widgets.chart.impl;

import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

class DragHandler extends MouseMotionAdapter {

    // Stored XOR-masked and unmasked on class load.
    private static final String DRAG_KEY = decode("");
    final ChartGraph graph;

    DragHandler(ChartGraph graph) {

        this.graph = graph;
    }

    @Override
    public void mouseDragged(MouseEvent evt) {
        // The option must be present and hold a Boolean; unboxing a missing entry throws
        // NullPointerException.
        if (!((Boolean) graph.options.get(DRAG_KEY))) {
            return;
        }

        graph.snapToData(evt);

        Rectangle plotArea = graph.plot.getArea();
        // Clamps only the right edge: with a plot area at x=10 and width=100, a drag to x=150
        // gives endX=110, while a drag to x=5 is kept as 5.
        int endX = evt.getX() < plotArea.x + plotArea.width ? evt.getX() : plotArea.x + plotArea.width;

        int endY = evt.getY() < plotArea.y + plotArea.height ? evt.getY() : plotArea.y + plotArea.height;

        // The corner set before the drag is kept as the anchor; dragging left of or above it
        // yields a negative width or height.
        graph.selection = new Rectangle(graph.selection.x, graph.selection.y, endX - graph.selection.x, endY - graph.selection.y);

        graph.repaint();
    }

    private static String decode(String text) {
        char[] chars = text.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 5) {
                case 0:
                    mask = 62;
                    break;
                case 1:
                    mask = 123;
                    break;
                case 2:
                    mask = 60;
                    break;
                case 3:
                    mask = 117;
                    break;
                default:
                    mask = 59;
                    break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        return new String(chars).intern();
    }
}
