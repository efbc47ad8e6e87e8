package com.nokia.em.bts.trs.model.sync;

/**
 * Model interface for an external clock. Operations that can be done on this object:
 * <ul>
 * <li>{@link #setClockFrequency(int)}
 * </ul>
 * 
 * See also {@link com.nokia.em.bts.trs.model.ModelObject}
 * 
 * @see com.nokia.em.bts.trs.model.ModelObject
 * @see TimingSource
 */
public interface ExternalClock extends TimingSource {

    /**
     * Frequency codes stored by getClockFrequency and setClockFrequency; 0 means the frequency is
     * unknown and is also the field's initial value.
     */
    public final static int EXTERNAL_CLOCK_FREQUENCY_UNKNOWN         = 0;
    public final static int EXTERNAL_CLOCK_FREQUENCY_TWO_MHZ       = 1;
    public final static int EXTERNAL_CLOCK_FREQUENCY_TWO_MBIT     = 2;
    public final static int EXTERNAL_CLOCK_FREQUENCY_ONEANDAHALF_MHZ= 3;
    public final static int EXTERNAL_CLOCK_FREQUENCY_SIXTYFOUR_KHZ   = 4;

    int getClockFrequency();

    void setClockFrequency(int myClockFrequency);

}
