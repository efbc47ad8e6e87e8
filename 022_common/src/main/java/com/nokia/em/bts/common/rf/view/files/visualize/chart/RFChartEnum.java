/*
 * Connects each chart kind to its chart class. Every call to a constant's getChart makes a new
 * instance, so two visualizations never share one chart's view or fields.
 */
package com.nokia.em.bts.common.rf.view.files.visualize.chart;

/**
 * RFChartEnum
 */
public enum RFChartEnum {
    RFSCAN {
        @Override
        public RFChart getChart() {
            return new RFScanChart();
        }

    },
    DESENS {
        @Override
        public RFChart getChart() {
            return new RFDesensitizationChart();
        }

    },

    DTP {
        @Override
        public RFChart getChart() {
            return new RFDTPChart();
        }
    },

    DTP_CALIBRATE {
        @Override
        public RFChart getChart() {
            return new RFDTPCalibrationChart();
        }
    };
    /**
     * Returns specific chart type
     */
    public abstract RFChart getChart();
}
