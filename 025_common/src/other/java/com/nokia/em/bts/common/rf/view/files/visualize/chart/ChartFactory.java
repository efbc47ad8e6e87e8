/*
 * Maps each supported RfMode to a ChartType in a static table filled once at class load, and
 * builds a chart by taking that type's chart and loading it with the given data type and samples.
 */
package com.nokia.em.bts.common.rf.view.files.visualize.chart;

import com.nokia.em.bts.common.rf.RfMode;
import com.nokia.em.bts.common.rf.service.util.SampleSet;

import java.util.HashMap;
import java.util.Map;

public final class ChartFactory  {

    private static final Map<RfMode, ChartType> chartsByMode = new HashMap<>();

    static {
        chartsByMode.put(RfMode.RFSCAN, ChartType.RFSCAN);
        chartsByMode.put(RfMode.DESENS, ChartType.DESENS);
        chartsByMode.put(RfMode.DTP, ChartType.DTP);
        chartsByMode.put(RfMode.DTP_CALIBRATE, ChartType.DTP_CALIBRATE);
    }

    private ChartFactory() {
        // NOP
    }

    public static Chart create(final RfMode mode, final String type, final SampleSet samples) {

        // A mode that is not in the table makes get return null, so this line throws
        // NullPointerException; only RFSCAN, DESENS, DTP and DTP_CALIBRATE are mapped.
        final Chart chart = chartsByMode.get(mode).getChart();
        chart.setData(type, samples);
        return chart;
    }

    public static Chart create(final RfMode mode, final String type) {
        return create(mode, type, null);
    }
}
