/*
 * Serializable bundle of one trace's waveform samples, axis, analysis calculator and minimum and
 * maximum bounds, set in one constructor call and read back through getters.
 */
package com.nokia.em.bts.common.rf.service.visualizer.dataobject;

import com.nokia.em.bts.common.rf.service.visualizer.analyzer.calculator.AnalysisCalculator;

import java.io.Serializable;

/**
 * Container for the data of a single trace.
 */
public class TraceData implements Serializable {
    private WaveformData samples;
    private Axis axis;
    private AnalysisCalculator calculator;
    /**
     * Number allows integer or floating bounds; both are stored as given and are not derived from
     * the samples.
     */
    private Number minimum;
    private Number maximum;

    /**
     * Leaves every field null, and since there are no setters, such an instance only ever returns
     * null.
     */
    public TraceData() {

    }

    public TraceData(final WaveformData samples, final Axis axis, final AnalysisCalculator calculator,
            final Number minimum, final Number maximum) {
        this.samples = samples;
        this.axis = axis;
        this.calculator = calculator;
        this.minimum = minimum;
        this.maximum = maximum;
    }

    public WaveformData getSamples() {
        return samples;
    }

    public Axis getAxis() {
        return axis;
    }

    public AnalysisCalculator getCalculator() {
        return calculator;
    }

    public Number getMinimum() {
        return minimum;
    }

    public Number getMaximum() {
        return maximum;
    }
}
