package com.nokia.em.bts.common.antenna.pim;

/**
 * A listener interface for monitor object model
 *
 */
public interface MonitorObjectListener
{
    /** Start monitor action finished successfully */
    public static final int START_MONITOR_OK = 0;
    /** Start monitor action failed as there is no license found */
    public static final int START_MONITOR_FAILED_NO_LICENCE = 1;
    /** Start monitor action finished failed */
    public static final int START_MONITOR_FAILED = 2;
    /** Stop monitor action finished successfully */
    public static final int STOP_MONITOR_OK = 3;
    /** Stop monitor action finished failed */
    public static final int STOP_MONITOR_FAILED = 4;

    /**
     * Inform object of changes
     *
     * @param row
     *            The row index of the table the object is placed at
     * @param column
     *            The column index of the table the object is placed at
     * @param value
     *            The new value of the object
     */
    public void objectChanged(int row, int column, Object value);

}
