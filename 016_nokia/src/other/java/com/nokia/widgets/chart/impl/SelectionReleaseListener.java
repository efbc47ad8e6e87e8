/*
 * Clears the graph's drag selection on mouse release and repaints so the rectangle disappears.
 * This happens only when a boolean graph setting is on and a drag was in progress.
 */
package com.nokia.widgets.chart.impl;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class SelectionReleaseListener extends MouseAdapter
{
    final ChartGraph graph;

    SelectionReleaseListener(ChartGraph graph)
    {
        this.graph = graph;
    }

    @Override
    public void mouseReleased(MouseEvent e)
    {
        // Unboxing means a missing setting throws NullPointerException.
        if( (Boolean) graph.settings.getProperty(STRINGS) ) 
        {
            // A release with no drag in progress leaves the selection as it is and triggers no
            // repaint.
            if(graph.dragging)
            {
                graph.selection = null;
                graph.dragging = false;
                graph.repaint();
            }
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
                case 0: mask = 51; break;
                case 1: mask = 91; break;
                case 2: mask = 70; break;
                case 3: mask = 112; break;
                default: mask = 87; break;
            }
            chars[pos] ^= mask;
            pos++;
        }
        while(pos < chars.length);
        STRINGS = new String(chars).intern();
    }
}
