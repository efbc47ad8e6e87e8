package com.nokia.em.bts.coreasset.application.tools;

import java.util.List;

/**
 * TestModel tools result class.
 */
public class TestModelResult extends FeedbackResult
    {
    /**
     * Null unless an RX test was run; TestModelImpl uses null to choose the TX or the RX report.
     */
    private List<RXTestResult> myRXResults = null;
    private String myOffset;
    /**
     * Kept in tenths of MHz; TestModelImpl divides by 10 for display.
     */
    private int myFrequency;
    private TXTestResult myTXResult = null;

    /**
     * Return TX result Object
     * 
     * @return TXTestResult
     */
    public TXTestResult getTXResult()
        {
        return myTXResult;
        }

    /**
     * Sets TX result object
     * 
     * @param txResult
     *            object
     */
    public void setTXResult(final TXTestResult txResult)
        {
        this.myTXResult = txResult;
        }

    /**
     * Creates a new TestModelResult for a BTS.
     *
     * @param btsAddress
     *            BTS address
     */
    public TestModelResult(final String btsAddress)
        {
        super(btsAddress);
        }

    /**
     * Sets test results.
     *
     * @param rxResults
     *            List<RXTestResult>
     */
    public void setRXResults(final List<RXTestResult> rxResults)
        {
        myRXResults = rxResults;
        }

    /**
     * Gets all test results.
     *
     * @return List
     */
    public List<RXTestResult> getRXResults()
        {
        return myRXResults;
        }

    public String getOffset()
        {
        return myOffset;
        }

    public void setOffset(final String resourceBlockOffset)
        {
        myOffset = resourceBlockOffset;
        }

    public int getFrequency()
        {
        return myFrequency;
        }

    public void setFrequency(final int carrierFrequency)
        {
        myFrequency = carrierFrequency;
        }
    }
