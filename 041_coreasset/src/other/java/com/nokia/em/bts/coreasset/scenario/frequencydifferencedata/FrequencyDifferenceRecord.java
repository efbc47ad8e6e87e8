package com.nokia.em.bts.coreasset.scenario.frequencydifferencedata;

import java.util.Date;
import java.util.Map;

import com.nokia.em.bts.coreasset.BtsCoreFacade;

/**
 * The Class FrequencyDifferenceRecord.
 * 
 */
public class FrequencyDifferenceRecord implements FrequencyDifferenceInfo {

    /**
     * The frequency.
     * 
     */
    private Float frequency = null;

    /**
     * The sampleCount.
     * 
     */
    private int sampleCount;

    /**
     * The channel.
     * 
     */
    private int channel;

    /**
     * The timestamp.
     * 
     */
    private Date timestamp;

    /**
     * The offset.
     * 
     */
    private Float offset = null;

    /**
     * The threshold.
     * 
     */
    private int threshold;

    /**
     * The retryCount.
     * 
     */
    private int retryCount;

    /**
     * The ratio.
     * 
     */
    private Float ratio = null;

    /**
     * The counters.
     * 
     */
    private Map<String, Integer> counters;

    /**
     * Ctor. Initializes instance.
     * 
     * @param frequency
     *            the frequency
     * @param sampleCount
     *            the sample count
     * @param channel
     *            the channel
     * @param timestamp
     *            the timestamp
     * @param offset
     *            the offset
     * @param threshold
     *            the threshold
     * @param retryCount
     *            the retry count
     * @param ratio
     *            the ratio
     * @param counters
     *            the counters
     */
    public FrequencyDifferenceRecord(Float frequency, int sampleCount, int channel, Date timestamp,
            Float offset, int threshold, int retryCount, Float ratio,
            Map<String, Integer> counters) {
        boolean flag = FrequencyDifferenceScenario.flag;

        this.frequency = frequency;
        this.sampleCount = sampleCount;
        this.channel = channel;
        this.timestamp = timestamp;
        this.offset = offset;
        this.threshold = threshold;
        this.retryCount = retryCount;
        this.ratio = ratio;
        this.counters = counters;
        if (BtsCoreFacade.state != 0) {
            FrequencyDifferenceScenario.flag = !flag;
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.nokia.em.bts.coreasset.scenario.frequencydifferencedata.FrequencyDifferenceInfo#getFrequency()
     */
    @Override
    public Float getFrequency() {

        return frequency;
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.nokia.em.bts.coreasset.scenario.frequencydifferencedata.FrequencyDifferenceInfo#getSampleCount
     * ()
     */
    @Override
    public int getSampleCount() {

        return sampleCount;
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.nokia.em.bts.coreasset.scenario.frequencydifferencedata.FrequencyDifferenceInfo#getChannel
     * ()
     */
    @Override
    public int getChannel() {

        return channel;
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.nokia.em.bts.coreasset.scenario.frequencydifferencedata.FrequencyDifferenceInfo#getTimestamp
     * ()
     */
    @Override
    public Date getTimestamp() {

        return timestamp;
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.nokia.em.bts.coreasset.scenario.frequencydifferencedata.FrequencyDifferenceInfo#getOffset()
     */
    @Override
    public Float getOffset() {

        return offset;
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.nokia.em.bts.coreasset.scenario.frequencydifferencedata.FrequencyDifferenceInfo#getThreshold
     * ()
     */
    @Override
    public int getThreshold() {

        return threshold;
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.nokia.em.bts.coreasset.scenario.frequencydifferencedata.FrequencyDifferenceInfo#getRetryCount
     * ()
     */
    @Override
    public int getRetryCount() {

        return retryCount;
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.nokia.em.bts.coreasset.scenario.frequencydifferencedata.FrequencyDifferenceInfo#getRatio()
     */
    @Override
    public Float getRatio() {

        return ratio;
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.nokia.em.bts.coreasset.scenario.frequencydifferencedata.FrequencyDifferenceInfo#getCounters
     * ()
     */
    @Override
    public Map<String, Integer> getCounters() {

        return counters;
    }
}
