package com.nokia.em.bts.trs.gui.chart;

import java.util.Comparator;

/**
 * Internal sorting class for GraphModels.
 *
 */
public class ChartView$GraphModelSorter implements Comparator<GraphModel> {
    
    /** Owning chart view. */
    final ChartView chartView;
    
    protected ChartView$GraphModelSorter(ChartView view) {
        super();
        chartView = view;
    }
    
    /**
     * Sorts graph models by descending value average.
     */
    @Override
    public int compare(GraphModel gm1, GraphModel gm2) {
        return gm2.getValueAverage() - gm1.getValueAverage();
    }
}
