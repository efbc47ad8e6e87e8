/*
 * Serializable holder for four float arrays describing a waveform, stored by reference. It also
 * offers linear scans that return the smallest and largest entry of values.
 */
package com.nokia.em.bts.common.rf.service.visualizer.dataobject;

import java.io.Serializable;

/**
 * Container for the sample arrays of a waveform.
 */
public class WaveformData implements Serializable {
    private float[] values;
    private float[] xAxis;
    private float[] yAxis;
    private float[] weights;

    public WaveformData(final float[] values, final float[] xAxis, final float[] yAxis, final float[] weights) {
        this.values = values;
        this.xAxis = xAxis;
        this.yAxis = yAxis;
        this.weights = weights;
    }

    public float[] getValues() {
        return values;
    }

    public float[] getXAxis() {
        return xAxis;
    }

    public float[] getYAxis() {
        return yAxis;
    }

    public float[] getWeights() {
        return weights;
    }

    public Number getMinValue() {
        boolean flag = DesensitizationEntry.toggleFlag;

        // Starting at Double.MAX_VALUE means an empty array returns Double.MAX_VALUE; for values
        // {3, -1, 2} the scan returns -1.
        double minValue = Double.MAX_VALUE;
        for (float value : values) {
            if (value < minValue) {
                minValue = value;
            }
            if (flag) {
                break;
            }
        }

        return minValue;
    }

    public Number getMaxValue() {
        boolean flag = DesensitizationEntry.toggleFlag;

        // Starting at 0 means an empty array returns 0, and an entry replaces it only when
        // strictly greater: {3, -1, 2} gives 3, while {-4, -2} gives 0.
        double maxValue = 0;
        for (float value : values) {
            if (value > maxValue) {
                maxValue = value;
            }
            if (flag) {
                break;
            }
        }

        return maxValue;
    }
}
