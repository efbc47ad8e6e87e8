package com.nokia.em.bts.coreasset.scenario.btstests.rftest;

/**
 * This class represents a Cell in RF Test data.
 * Instance of this class should be passed to <code>RFTest</code> constructor.
 *
 */
public final class RFCell {

    /**
     * -1 means "not set"; the formatter leaves out any field still holding -1.
     */
    private int myLcrId = -1;

    /**
     * The float uses the same -1 sentinel, so a real transmit power of exactly -1 is never written
     * to XML.
     */
    private float myTxPower = -1.f;

    private int myStartFrequency = -1;

    private int myStopFrequency = -1;

    /**
     * Construct a new <code>RFCell</code> instance.
     * @param lcrId int
     * @param txPower float
     * @param startFrequency int
     * @param stopFrequency int
     */
    public RFCell(int lcrId,
        float txPower,
        int startFrequency,
        int stopFrequency) {
        myLcrId = lcrId;
        myTxPower = txPower;
        myStartFrequency = startFrequency;
        myStopFrequency = stopFrequency;
    }

    /**
     * Construct <code>RFCell</code> instance.
     * @param lcrId int
     * @param txPower float
     */
    public RFCell(int lcrId, float txPower) {
        myLcrId = lcrId;
        myTxPower = txPower;
    }

    /**
     * Construct <code>RFCell</code> instance with only the cell id.
     * @param lcrId int
     */
    public RFCell(int lcrId) {
        myLcrId = lcrId;
    }

    public int getLcrId() {
        return myLcrId;
    }

    public float getTxPower() {
        return myTxPower;
    }

    public int getStartFrequency() {
        return myStartFrequency;
    }

    public int getStopFrequency() {
        return myStopFrequency;
    }

}
