/*
 * Callback contract through which an XYDataSet reports whole-set changes and changes to a single
 * series.
 */
package com.nokia.em.poseidon.widgets.chart.data;

public interface DataSetListener {
    void dataSetUpdated(XYDataSet xyDataSet);

    void seriesUpdated(XYSeries xySeries);
}
