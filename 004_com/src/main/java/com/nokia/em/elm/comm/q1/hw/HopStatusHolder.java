/*
 * Holds one radio hop's status as seen from both ends: transmit and receive flags, levels, power
 * state, link state, status text and the near-end and far-end SDNs. Getters are public but setters
 * are package-private, so only code in this package fills it in while other code reads it. The
 * link SDN is fixed at construction, and every other field starts in a neutral state until a
 * setter writes it.
 */
package com.nokia.em.elm.comm.q1.hw;

import com.nokia.em.elm.model.hw.RadioLink;

public class HopStatusHolder
{
    private boolean transmitting;
    private boolean receiving;
    private int rxLevel;
    private int txLevel;
    private boolean txPowerOn;
    private boolean farTxPowerOn;
    private String statusText;
    private boolean farEndTransmitting;
    private boolean farEndReceiving;
    private int farEndRxLevel;
    private int farEndTxLevel;
    private String farEndSdn;
    private RadioLink.LinkState linkStatus;
    private String nearEndSdn;
    /**
     * Identifies the link this holder describes; it is the only field that cannot change after
     * construction.
     */
    private final String linkSdn;
    
    HopStatusHolder(String linkSdn)
    {
        farEndReceiving = transmitting = receiving = false;
        // All four levels start at Integer.MIN_VALUE, so a reader sees that value for any level no
        // setter has written yet.
        txLevel = rxLevel = farEndRxLevel = farEndTxLevel = Integer.MIN_VALUE;
        // Link state starts as LINK_STATE_UNKNOWN, while statusText, nearEndSdn and farEndSdn are
        // left null.
        linkStatus = RadioLink.LinkState.LINK_STATE_UNKNOWN;
        farEndTransmitting = txPowerOn = farTxPowerOn = false;
        this.linkSdn = linkSdn;
    }
    
    public final boolean isFarEndReceiving()
    {
        return farEndReceiving;
    }
    
    final void setFarEndReceiving(boolean farEndReceiving)
    {
        this.farEndReceiving = farEndReceiving;
    }
    
    public final int getFarEndRxLevel()
    {
        return farEndRxLevel;
    }
    
     public final int getFarEndTxLevel()
    {
        return farEndTxLevel;
    }
    
    final void setFarEndRxLevel(int farEndRxLevel)
    {
        this.farEndRxLevel = farEndRxLevel;
    }
    
    final void setFarEndTxLevel(int farEndTxLevel)
    {
        this.farEndTxLevel = farEndTxLevel;
    }
    
    public final String getFarEndSdn()
    {
        return farEndSdn;
    }
    
    final void setFarEndSdn(String farEndSdn)
    {
        this.farEndSdn = farEndSdn;
    }
    
    public final boolean isFarEndTransmitting()
    {
        return farEndTransmitting;
    }
    
    final void setFarEndTransmitting(boolean farEndTransmitting)
    {
        this.farEndTransmitting = farEndTransmitting;
    }
    
    public final RadioLink.LinkState getLinkStatus()
    {
        return linkStatus;
    }
    
    final void setLinkStatus(RadioLink.LinkState linkStatus)
    {
        this.linkStatus = linkStatus;
    }
    
    public final String getNearEndSdn()
    {
        return nearEndSdn;
    }
    
    final void setNearEndSdn(String nearEndSdn)
    {
        this.nearEndSdn = nearEndSdn;
    }
    
    public final boolean isReceiving()
    {
        return receiving;
    }
    
    final void setReceiving(boolean receiving)
    {
        this.receiving = receiving;
    }
    
    public final int getRxLevel()
    {
        return rxLevel;
    }
    
    final void setRxLevel(int rxLevel)
    {
        this.rxLevel = rxLevel;
    }
    
    public final int getTxLevel()
    {
        return txLevel;
    }
    
    final void setTxLevel(int txLevel)
    {
        this.txLevel = txLevel;
    }
    
    /**
     * Named with get rather than is, unlike the other boolean readers, so callers must use this
     * exact name.
     */
    public final boolean getTxPowerOn()
    {
        return txPowerOn;
    }
    
    final void setTxPowerOn(boolean txPowerOn)
    {
        this.txPowerOn = txPowerOn;
    }
    
    /**
     * Reads the farTxPowerOn field, which only setFarEndTxPowerOn writes.
     */
    public final boolean getFarEndTxPowerOn()
    {
        return farTxPowerOn;
    }
    
    final void setFarEndTxPowerOn(boolean txPowerOn)
    {
        this.farTxPowerOn = txPowerOn;
    }
    
    public final boolean isTransmitting()
    {
        return transmitting;
    }
    
    final void setTransmitting(boolean transmitting)
    {
        this.transmitting = transmitting;
    }
    
    public final String getLinkSdn()
    {
		return linkSdn;
	}

	/**
	 * statusText stays null until this is called; nothing in this class derives it from the other
	 * fields.
	 */
	final void setStatusText(String text)
    {
        statusText = text;
    }
    
    public final String getStatusText()
    {
        return statusText;
    }
}
