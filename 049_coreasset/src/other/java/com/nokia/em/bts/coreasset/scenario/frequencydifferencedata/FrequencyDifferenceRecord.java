/*
 * Plain value object for FrequencyDifferenceData: the constructor takes every field, each getter
 * returns its field unchanged, and there are no setters. The map and Date are stored by reference,
 * so any later change the caller makes to them shows through the getters. The three statistics
 * fields are boxed Floats and may be null.
 */
package com.nokia.em.bts.coreasset.scenario.frequencydifferencedata;

import java.util.Date;
import java.util.Map;

public class FrequencyDifferenceRecord implements FrequencyDifferenceData
{
    private Float differenceValue;
    private int frequencyFrom;
    private int frequencyTo;
    private Date timestamp;
    private Float averageDifference;
    private int sampleCount;
    private int maxSamples;
    private Float minDifference;
    private Map<String, Integer> bandCounts;
    
    /**
     * Stores the arguments as given, without checks; for example, frequencyFrom need not be below
     * frequencyTo, and sampleCount is not compared with maxSamples. The Float fields are first set
     * to null and then overwritten, so they end up equal to the arguments.
     */
    public FrequencyDifferenceRecord(final Float differenceValue, final int frequencyFrom, final int frequencyTo, final Date timestamp, final Float averageDifference, final int sampleCount, final int maxSamples, final Float minDifference, final Map<String, Integer> bandCounts) {
        this.differenceValue = null;
        this.averageDifference = null;
        this.minDifference = null;
        this.differenceValue = differenceValue;
        this.frequencyFrom = frequencyFrom;
        this.frequencyTo = frequencyTo;
        this.timestamp = timestamp;
        this.averageDifference = averageDifference;
        this.sampleCount = sampleCount;
        this.maxSamples = maxSamples;
        this.minDifference = minDifference;
        this.bandCounts = bandCounts;
    }
    
    @Override
    public Float getDifferenceValue() {
        return this.differenceValue;
    }
    
    @Override
    public int getFrequencyFrom() {
        return this.frequencyFrom;
    }
    
    @Override
    public int getFrequencyTo() {
        return this.frequencyTo;
    }
    
    @Override
    public Date getTimestamp() {
        return this.timestamp;
    }
    
    @Override
    public Float getAverageDifference() {
        return this.averageDifference;
    }
    
    @Override
    public int getSampleCount() {
        return this.sampleCount;
    }
    
    @Override
    public int getMaxSamples() {
        return this.maxSamples;
    }
    
    @Override
    public Float getMinDifference() {
        return this.minDifference;
    }
    
    @Override
    public Map<String, Integer> getBandCounts() {
        // Returns the stored map itself, not a copy, so a caller can change this record's counts.
        return this.bandCounts;
    }
}
