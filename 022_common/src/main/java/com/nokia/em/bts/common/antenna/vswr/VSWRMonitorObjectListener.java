package com.nokia.em.bts.common.antenna.vswr;

/**
 * The VSWRMonitorObjectListener interface contains a method that the
 * VSWRMonitorObject will fire in an event of one of its settings changing. The
 * object that is interested in listening to the events from some has to
 * implement this interface, and must register as a VSWRMonitorObject
 * listener .
 * 
 */
public interface VSWRMonitorObjectListener
{
    /**
     * These codes are start and stop monitoring outcomes, separate from the column index passed to
     * objectChanged.
     */
    public static final int START_MONITOR_OK = 0;
    public static final int START_MONITOR_FAILED_NO_LICENCE = 1;
    public static final int START_MONITOR_FAILED = 2;
    public static final int STOP_MONITOR_OK = 3;
    public static final int STOP_MONITOR_FAILED = 4;

    /**
     * Method is called when object value has changed.
     * 
     * @param rowIndex Row index of the control panel
     * @param column Column that was changed
     * @param value The new value
     */
    public void objectChanged(int rowIndex, int column, Object value);
}
