/*
 * Read-only view of one frequency difference measurement: the two frequencies it spans, its
 * timestamp, difference statistics as boxed Floats that may be null, sample counts, and counts
 * keyed by band name.
 */
package com.nokia.em.bts.coreasset.scenario.frequencydifferencedata;

import java.util.Date;
import java.util.Map;

public interface FrequencyDifferenceData
{
    /**
     * The mode codes are plain ints, and 6 has no constant, so code that switches on them must not
     * assume a contiguous range.
     */
    public static final int MODE_A = 1;
    public static final int MODE_B = 2;
    public static final int MODE_C = 3;
    public static final int MODE_E = 4;
    public static final int MODE_D = 5;
    public static final int MODE_F = 7;
    
    public Float getDifferenceValue();
    public int getFrequencyFrom();
    public int getFrequencyTo();
    public Date getTimestamp();
    public Float getAverageDifference();
    public int getSampleCount();
    public int getMaxSamples();
    public Float getMinDifference();
    public Map<String, Integer> getBandCounts();
}
