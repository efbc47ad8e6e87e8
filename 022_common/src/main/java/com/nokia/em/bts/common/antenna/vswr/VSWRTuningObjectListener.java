package com.nokia.em.bts.common.antenna.vswr;

/**
 * Listener of a VSWRTuningObject: told of the tuning states the BTS reports for an antenna and of
 * changed table values.
 */
public interface VSWRTuningObjectListener
{
    /**
     * A tuning state was reported.
     * 
     * @param state the state code (0 start tuning ok, 1 no licence in BTS, ...)
     * @param id the id of the tuned object
     */
    public void objectChanged(int state, int id);

    /**
     * A value of the tuning table changed.
     * 
     * @param rowIndex the row of the tuned object
     * @param column the changed column
     * @param value the new value
     */
    public void objectChanged(int rowIndex, int column, Object value);
}
