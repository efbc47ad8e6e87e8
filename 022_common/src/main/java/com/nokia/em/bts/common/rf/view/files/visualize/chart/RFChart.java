/*
 * Builds a chart in two steps: it first reads the metadata into fields, then builds the view from
 * the named file. Subclasses can therefore use state taken from the metadata while they build the
 * view.
 */
package com.nokia.em.bts.common.rf.view.files.visualize.chart;

import com.nokia.em.bts.common.rf.service.util.RFTestMetadata;

import javax.swing.JComponent;

/**
 * RFBaseChart
 */
public abstract class RFChart {

    public void createChart(String filename, RFTestMetadata metaData) {
        initializeDataFromMetadata(metaData);
        createChartView(filename);
    }

    public abstract void initializeDataFromMetadata(RFTestMetadata metaData);

    public abstract void createChartView(String filename);

    public abstract JComponent getChartView();

    public abstract JComponent getChartSparkLine();

}
