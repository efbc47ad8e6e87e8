/*
 * Holds one frequency difference measurement behind FrequencyDifferenceInfo getters: start and end
 * frequency, an index range, a timestamp, sample count, rate, average and a map of named integer
 * differences. Constructing a record also inverts the shared static
 * FrequencyDifferenceDataSaver.modeFlag whenever BTSCoreFactory.runMode is non-zero. That flag
 * decides how FrequencyDifferenceScenario.loadStoredValue finishes.
 */
package com.nokia.em.bts.coreasset.scenario.frequencydifferencedata;

import java.util.Date;
import java.util.Map;

import com.nokia.em.bts.coreasset.BTSCoreFactory;

public class FrequencyDifferenceRecord
    implements FrequencyDifferenceInfo
{

    public FrequencyDifferenceRecord(Float startFrequency, int startIndex, int endIndex, Date timestamp, Float endFrequency, int sampleCount, int rate, 
            Float average, Map<String, Integer> differences)
    {
        // The flag is read before any field is set and inverted at the end. With a non-zero run
        // mode, two constructions in a row leave it as it was; with run mode 0 it is untouched.
        boolean flag = FrequencyDifferenceDataSaver.modeFlag;
        this.startFrequency = null;
        this.endFrequency = null;
        this.average = null;
        this.startFrequency = startFrequency;
        this.startIndex = startIndex;
        this.endIndex = endIndex;
        this.timestamp = timestamp;
        this.endFrequency = endFrequency;
        this.sampleCount = sampleCount;
        this.rate = rate;
        this.average = average;
        // The caller's map is stored as passed, so later changes to it show through
        // getDifferences.
        this.differences = differences;
        if(BTSCoreFactory.runMode != 0)
            FrequencyDifferenceDataSaver.modeFlag = !flag;
    }

    @Override
    public Float getStartFrequency()
    {
        return startFrequency;
    }

    @Override
    public int getStartIndex()
    {
        return startIndex;
    }

    @Override
    public int getEndIndex()
    {
        return endIndex;
    }

    @Override
    public Date getTimestamp()
    {
        return timestamp;
    }

    @Override
    public Float getEndFrequency()
    {
        return endFrequency;
    }

    @Override
    public int getSampleCount()
    {
        return sampleCount;
    }

    @Override
    public int getRate()
    {
        return rate;
    }

    @Override
    public Float getAverage()
    {
        return average;
    }

    @Override
    public Map<String, Integer> getDifferences()
    {
        return differences;
    }

    private Float startFrequency;
    private int startIndex;
    private int endIndex;
    private Date timestamp;
    private Float endFrequency;
    private int sampleCount;
    private int rate;
    private Float average;
    private Map<String, Integer> differences;
}
