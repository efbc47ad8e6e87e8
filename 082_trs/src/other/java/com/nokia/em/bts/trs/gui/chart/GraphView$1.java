/*
 * Repaints the owning GraphView through paintGraph whenever the listened component is resized or
 * shown, so the drawing follows its size and visibility.
 */
package com.nokia.em.bts.trs.gui.chart;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

/**
 * Resize & show listener to paint the graph.
 */
class GraphView$1 extends ComponentAdapter {
    
    final GraphView graphView;

    GraphView$1(GraphView view) {
        super();
        graphView = view;
    }
    
    @Override
    public void componentResized(ComponentEvent e) {
        graphView.paintGraph();
    }
    
    @Override
    public void componentShown(ComponentEvent e) {
        graphView.paintGraph();
    }
}
