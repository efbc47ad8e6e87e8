package com.nokia.em.bts.coreasset.scenario.btstests.sfpdatamonitoring.parser;

/**
 * 
 * Implementation of {@link HistogramDataItem}
 *         
 */
public class HistogramDataItemImpl implements HistogramDataItem
{
    private static final long serialVersionUID = 1L;

    /**
     * Range bounds and counter are kept as the raw text from the stream; no numeric parsing or
     * ordering check is done here.
     */
    private String myRangeStart;
    private String myRangeEnd;
    private String myRangeCounter;
    /**
     * Starts as EMPTY rather than null, so getRangeFlag never returns null unless
     * setRangeFlag(null) is called.
     */
    private RangeFlag myRangeFlag = RangeFlag.EMPTY;

    /**
     * {@inheritDoc}
     */
    public String getRangeStart()
    {
        return this.myRangeStart;
    }

    /**
     * {@inheritDoc}
     */
    public String getRangeEnd()
    {
        return this.myRangeEnd;
    }

    /**
     * {@inheritDoc}
     */
    public String getRangeCounter()
    {
        return this.myRangeCounter;
    }

    /**
     * {@inheritDoc}
     */
    public RangeFlag getRangeFlag()
    {
        return this.myRangeFlag;
    }

    /**
     * Set the Start range for Histogram Data item
     * @param rangeStart
     */
    public void setRangeStart(String rangeStart)
    {
        this.myRangeStart = rangeStart;
    }

    /**
     * Set the End range for Histogram Data item
     * @param rangeEnd
     */
    public void setRangeEnd(String rangeEnd)
    {
        this.myRangeEnd = rangeEnd;
    }

    /**
     * Set the Counter range for Histogram Data item
     * @param rangeCounter
     */
    public void setRangeCounter(String rangeCounter)
    {
        this.myRangeCounter = rangeCounter;
    }

    /**
     * Set the Range state for Histogram Data item
     * @param rangeFlag
     */
    public void setRangeFlag(RangeFlag rangeFlag)
    {
        // Null is accepted and replaces the EMPTY default.
        this.myRangeFlag = rangeFlag;
    }

}
