/*
 * Repaints the graph whenever the watched component is resized or shown, so the chart is redrawn
 * at its current size.
 */
package com.nokia.widgets.chart.impl;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

class ResizeRepaintListener extends ComponentAdapter {
    final ChartGraph graph;
    
    ResizeRepaintListener(ChartGraph graph) {
        this.graph = graph;
    }
    
    @Override
    public void componentResized(ComponentEvent e) {
        graph.repaint();
    }
    
    @Override
    public void componentShown(ComponentEvent e) {
        graph.repaint();
    }
}
