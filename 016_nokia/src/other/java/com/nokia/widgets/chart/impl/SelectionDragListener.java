/*
 * Grows the graph's drag selection as the mouse moves, but only while a boolean graph setting is
 * on. Each drag event updates the graph's selection and rebuilds the rectangle from its fixed
 * origin to the mouse position. That position is clamped at the plot area's right and bottom edges
 * before the graph repaints.
 */
package com.nokia.widgets.chart.impl;

import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

class SelectionDragListener extends MouseMotionAdapter
{
    final ChartGraph graph;

    SelectionDragListener(ChartGraph graph)
    {
        this.graph = graph;
    }

    @Override
    public void mouseDragged(MouseEvent e)
    {
        // The property is unboxed, so a missing setting throws NullPointerException.
        if( (Boolean) graph.settings.getProperty(STRINGS) )
        {
            graph.updateSelection(e);
            final Rectangle bounds = graph.plotArea.getBounds();
            // Clamped only at the right and bottom edges. With a plot area at x 10 and width 100,
            // a mouse at 150 gives 110, while a mouse left of the origin yields a negative width.
            final int x = e.getX() < (bounds.x + bounds.width) ? e.getX() : bounds.x + bounds.width;
            final int y = e.getY() < (bounds.y + bounds.height) ? e.getY() : bounds.y + bounds.height;
            // Takes the origin from the existing selection, so one must already exist when
            // dragging begins.
            graph.selection = new Rectangle(graph.selection.x, graph.selection.y, x - graph.selection.x,
                    y - graph.selection.y);
            graph.repaint();
        }
    }

    private static final String STRINGS;
    static
    {
        char[] chars = "".toCharArray();
        int pos = 0;
        // each character is XOR-ed with a mask that repeats every five characters
        do
        {
            int mask;
            switch(pos % 5)
            {
                case 0: mask = 19; break;
                case 1: mask = 79; break;
                case 2: mask = 15; break;
                case 3: mask = 121; break;
                default: mask = 91; break;
            }
            chars[pos] ^= mask;
            pos++;
        }
        while(pos < chars.length);
        STRINGS = new String(chars).intern();
    }
}
