package com.nokia.em.bts.coreasset.application.tools;

import java.util.Date;

/**
 * Result data object of one RX (uplink throughput) test report, as received at a given time.
 */
public class RXTestResult
{
    private static final String STATUS_OK = "OK";

    private Date myDate;
    private String myResultStatus;
    private int myLcrId;
    private float myThroughputPercentage;
    private long myReceivedBits;
    private long myDefectedBits;
    private long myReceivedBlocks;
    private long myUnreceivedBlocks;

    /**
     * Creates an instance of result object with params.
     *
     * @param date time the report arrived
     * @param resultStatus result status of the report
     * @param lcrId local cell resource id
     * @param throughputPercentage throughput percentage
     * @param receivedBits received bits
     * @param defectedBits defected bits
     * @param receivedBlocks received blocks
     * @param unreceivedBlocks unreceived blocks
     */
    public RXTestResult(Date date, String resultStatus, int lcrId, float throughputPercentage,
            long receivedBits, long defectedBits, long receivedBlocks, long unreceivedBlocks)
    {
        myDate = date;
        myResultStatus = resultStatus;
        myLcrId = lcrId;
        myThroughputPercentage = throughputPercentage;
        myReceivedBits = receivedBits;
        myDefectedBits = defectedBits;
        myReceivedBlocks = receivedBlocks;
        myUnreceivedBlocks = unreceivedBlocks;
    }

    /**
     * A report is OK when its result status is "OK", in any case.
     *
     * @return true if OK
     */
    public boolean isOK()
    {
        // The constant is the receiver, so a null status gives false instead of an exception.
        return STATUS_OK.equalsIgnoreCase(myResultStatus);
    }

    /**
     * Adds the counters of another report to this one; the throughput is then computed again from
     * the summed blocks.
     *
     * @param other the report to add
     */
    public void add(RXTestResult other)
    {
        // Only the counters are summed; date, status and lcrId stay those of this report.
        myReceivedBits += other.getReceivedBits();
        myDefectedBits += other.getDefectedBits();
        myReceivedBlocks += other.getReceivedBlocks();
        myUnreceivedBlocks += other.getUnreceivedBlocks();
        // Example: 90 received plus 10 unreceived blocks give 100, and 90 * 100.0 / 100 = 90.0
        // percent.
        long blocks = myReceivedBlocks + myUnreceivedBlocks;
        // With no blocks at all the previous percentage is kept instead of dividing by zero.
        if (blocks > 0)
        {
            // The 100.0 makes the division floating point. Long division would drop the fraction,
            // so 2 of 3 blocks would give 66 instead of 66.666...
            myThroughputPercentage = (float) (myReceivedBlocks * 100.0 / blocks);
        }
    }

    public Date getDate()
    {
        return myDate;
    }

    public String getResultStatus()
    {
        return myResultStatus;
    }

    public int getLcrId()
    {
        return myLcrId;
    }

    public float getThroughputPercentage()
    {
        return myThroughputPercentage;
    }

    public long getReceivedBits()
    {
        return myReceivedBits;
    }

    public long getDefectedBits()
    {
        return myDefectedBits;
    }

    public long getReceivedBlocks()
    {
        return myReceivedBlocks;
    }

    public long getUnreceivedBlocks()
    {
        return myUnreceivedBlocks;
    }
}
