package com.nokia.em.bts.coreasset.scenario.softwaremanagement;

/**
 * Told when the BTS resets (and its coverage goes down) after a software update.
 */
public interface ResetCoverageListener {

    /**
     * @param tofSeconds the time the BTS reports for the reset, in seconds
     */
    void resetting(int tofSeconds);
}
