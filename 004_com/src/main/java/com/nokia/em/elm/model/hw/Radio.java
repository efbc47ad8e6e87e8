package com.nokia.em.elm.model.hw;

/**
 * Instead of unit, provides interface to most essential bits 
 * of the RadioImpl.
 */
public interface Radio extends ElmUnit {

    /** Tells: whether the laser is on 
     * @return true value indicates whether the laser is enabled 
     * (the radio is on or radio is off). */
    public boolean getTxPower();

    /** Gets the actual RX level. */
    public int getRxLevel();

    /** Gets the TX level. */
    public int getTxLevel();

    /** Returns true if the radio is sending. */
    public boolean isTransmitting();

    /** Returns true if the radio is receiving. */
    public boolean isReceiving();

    /** 
     * @return returns the hopNumber of this unit
     */
    public int getHopNumber();

    /** Checks if Unit is far end Unit.
     * @return true if this unit is far end unit, false otherwise. */
    public boolean isFarEndUnit();

}
