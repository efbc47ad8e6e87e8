package com.nokia.em.poseidon.trs.model.sync;

/** 
 * Timing source driven by an external clock with a configurable clock frequency.
 */
public interface ExternalClock extends TimingSource
{
    /**
     * Marks external clock frequency to unknown.
     */
    public static final int EXTERNAL_CLOCK_FREQUENCY_UNKNOWN = 0;
    /**
     * Marks external clock frequency 2 MHz.
     */
    public static final int EXTERNAL_CLOCK_FREQUENCY_TWO_MHZ = 1;
    
    /**
     * Marks external clock frequency 2 Mb.
     */
    public static final int EXTERNAL_CLOCK_FREQUENCY_TWO_MBIT = 2;
    
    /**
     * Marks external clock frequency 1.5 MHz.
     */
    public static final int EXTERNAL_CLOCK_FREQUENCY_ONEANDAHALF_MHZ = 3;
    
    /**
     * Marks external clock frequency 64 kHz.
     */
    public static final int EXTERNAL_CLOCK_FREQUENCY_SIXTYFOUR_KHZ = 4;
    
    /**
     * Returns the clock frequency of the external clock.
     * 
     * @return int returns the clock frequency of the external clock
     */
    public int getClockFrequency();
    
    /**
     * Sets the clock frequency of the external clock.
     * 
     * @param frequency The clock frequency to set.
     */
    public void setClockFrequency(int frequency);
}
