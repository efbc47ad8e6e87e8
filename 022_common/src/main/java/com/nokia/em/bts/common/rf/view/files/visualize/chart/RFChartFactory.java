/*
 * Turns a test type into a ready chart. The static map converts the test enum to a chart enum,
 * that enum makes a new chart, and createChart fills it from the metadata and the file before it
 * is returned.
 */
package com.nokia.em.bts.common.rf.view.files.visualize.chart;

import com.nokia.em.bts.common.rf.RFTestEnum;
import com.nokia.em.bts.common.rf.service.util.RFTestMetadata;

import java.util.HashMap;
import java.util.Map;

/**
 * RFChartFactory
 */
public final class RFChartFactory {

    private static final Map<RFTestEnum, RFChartEnum> theChartMap = new HashMap<>();

    static {
        theChartMap.put(RFTestEnum.RFSCAN, RFChartEnum.RFSCAN);
        theChartMap.put(RFTestEnum.DESENS, RFChartEnum.DESENS);
        theChartMap.put(RFTestEnum.DTP, RFChartEnum.DTP);
        theChartMap.put(RFTestEnum.DTP_CALIBRATE, RFChartEnum.DTP_CALIBRATE);
    }

    private RFChartFactory() {
    }

    public static RFChart getChart(RFTestEnum testType, String filename, RFTestMetadata metaData) {
        // Only the four test types put in the map above have an entry here.
        RFChart chart = theChartMap.get(testType).getChart();
        chart.createChart(filename, metaData);
        return chart;
    }

    /**
     * Sends null metadata on unchanged to the chart's initializeDataFromMetadata.
     */
    public static RFChart getChart(RFTestEnum testType, String filename) {
        return getChart(testType, filename, null);
    }
}
