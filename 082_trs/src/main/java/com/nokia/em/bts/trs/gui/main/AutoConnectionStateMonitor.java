package com.nokia.em.bts.trs.gui.main;

/** Monitor indicates if autoconnection is performed. */
public interface AutoConnectionStateMonitor {
    /**
     * Check if autoconnection is running.
     * @return whenever autoconnection is run or not
     */
     boolean isRunning();
}
